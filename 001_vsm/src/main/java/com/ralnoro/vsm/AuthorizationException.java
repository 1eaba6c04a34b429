/*
 * Unchecked exception that carries the name of the permission a caller lacked. It sets no message,
 * so toString is where the permission shows up.
 */
package com.ralnoro.vsm;

public class AuthorizationException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private String requiredPermission;


    public AuthorizationException(String requiredPermission) {
		super();
        
        this.requiredPermission = requiredPermission;
	}

    /**
     * Returns the permission exactly as it was passed in, which may be null.
     */
    public String getRequiredPermission() {
        return requiredPermission;
    }

    @Override
    public String toString() {
        return "AuthorizationException [requiredPermission="
                + requiredPermission + "]";
    }



    public enum ItemType {QueryFolder, TableFolder, PrimaryTableLibrary, StagingTableLibrary};
}

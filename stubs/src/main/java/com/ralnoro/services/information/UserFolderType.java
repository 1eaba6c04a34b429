/*
 * Stand-in for the metadata services' user folder kinds (the outside services client is not
 * available).
 */
package com.ralnoro.services.information;

public enum UserFolderType {
	/** The user's home folder, "My Folder". */
	MYFOLDER
}

/*
 * Stand-in for the metadata server's PropertySet remote type (the outside metadata client is not
 * available).
 */
package com.ralnoro.metadata.remote;

public class PropertySet extends Root {

	public PropertySet() {
		super("PropertySet");
	}

	public void setSetRole(String role) {
		setAttribute("SetRole", role);
	}

	public void setPropertySetName(String name) {
		setAttribute("PropertySetName", name);
	}

	public String getPropertySetName() {
		return getAttribute("PropertySetName");
	}
}

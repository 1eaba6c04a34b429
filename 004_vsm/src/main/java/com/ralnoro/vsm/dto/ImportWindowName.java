package com.ralnoro.vsm.dto;

/**
 * Name of a window being imported and the name it will get: when changeRequired is set, the name
 * clashes with an existing window and newName holds a free one.
 */
public class ImportWindowName {
	private String name;
	private boolean changeRequired;
	/**
	 * Meaningful only when changeRequired is true; otherwise the window keeps name and this stays
	 * unset.
	 */
	private String newName;

	public ImportWindowName() {}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChangeRequired() {
		return changeRequired;
	}

	public void setChangeRequired(boolean changeRequired) {
		this.changeRequired = changeRequired;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}
}

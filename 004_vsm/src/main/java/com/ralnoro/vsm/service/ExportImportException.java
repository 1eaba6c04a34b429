/*
 * Unchecked exception for export and import failures. It carries an error key from the constants
 * below and the affected name, and optionally a list of duplicate names or a missing table name.
 * The constructor that takes an OmrTableDependenciesException picks its key from that exception's
 * state.
 */
package com.ralnoro.vsm.service;

import java.util.ArrayList;

public class ExportImportException extends RuntimeException {


	private static final long serialVersionUID = 1L;

	public final static String INVALID_XML = "ExceptionHandler.exportImportException.invalidXML.txt";

	public final static String INVALID_RELEASE_XML = "ExceptionHandler.exportImportException.invalidReleaseXML.txt";

	public final static String OMR_ERROR = "ExceptionHandler.exportImportException.OMRError.fmt.txt";

	public final static String OMR_ERROR_MISSING_TABLE = "ExceptionHandler.exportImportException.OMRMissingTable.fmt.txt";

	public final static String DUPLICATE_NAMES = "ExceptionHandler.exportImportException.duplicateNames.fmt.txt";

	public final static String LKP_MISSING_VALUE = "ExceptionHandler.exportImportException.LKPMissingValue.txt";

	public final static String INVALID_DEPLOYMENT = "ExceptionHandler.exportImportException.invalidDeployment.txt";

	private String errKey = null;
	private String name = null;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read it directly.
	 */
	ArrayList<String> duplicateNames = null;

	// set for OMR related errors
	private String missingTableName = null;






	public ExportImportException() {
		super();
	}

	/**
	 * Key-taking constructors call the no-argument super constructor, so the message stays null.
	 */
	public ExportImportException(String errKey, String name) {
		this.errKey = errKey;
		this.name = name;
	}

	public ExportImportException(String errKey, String name, ArrayList<String> duplicateNames) {

		this.errKey = errKey;
		this.name = name;
		this.duplicateNames = duplicateNames;

	}

	public ExportImportException(String message) {
		super(message);
	}

	public ExportImportException(Throwable cause) {
		super(cause);
	}

	public ExportImportException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Uses OMR_ERROR_MISSING_TABLE and copies the table name when the source names a missing
	 * table. Otherwise it uses OMR_ERROR and leaves missingTableName null.
	 */
	public ExportImportException(OmrTableDependenciesException omrTableDependenciesException, String name) {
		if (omrTableDependenciesException.getMissingTableName() != null) {
			this.setErrKey(OMR_ERROR_MISSING_TABLE);
			this.missingTableName = omrTableDependenciesException.getMissingTableName();
		} else {
			setErrKey(OMR_ERROR);
		}
		this.name = name;
	}


	public String getErrKey() {
		return errKey;
	}


	public void setErrKey(String errKey) {
		this.errKey = errKey;
	}




	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getDuplicateNames() {
		return duplicateNames;
	}

	public void setDuplicateNames(ArrayList<String> duplicateNames) {
		this.duplicateNames = duplicateNames;
	}

	/**
	 * duplicateNames must be set, since the loop iterates it. Each name is followed by a space,
	 * then the result is wrapped: ["a","b"] gives "a b ", then "(a b  )", and an empty list gives
	 * "( )".
	 */
	public String getDuplicateNamesString() {
		String duplicateNamesStr = "";
		for (String wName : duplicateNames) {
			duplicateNamesStr = duplicateNamesStr + wName + " ";
		}

		duplicateNamesStr = "(" + duplicateNamesStr + " )";
		return duplicateNamesStr;

	}

	public String getMissingTableName() {
		return missingTableName;
	}

	public void setMissingTableName(String missingTableName) {
		this.missingTableName = missingTableName;
	}



}

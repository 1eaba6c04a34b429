package com.ralnoro.vsm.lasr;

/**
 * Thrown when attempting to access a column for which the distinct values count is needed, but it is missing or the
 * cofiguration needed to perform the document count aggregate request is missing or incomplete.
 */
public class DistinctValuesCountLookupException extends LASRRuntimeException {

	private String columnName;
	private String windowNameOrId;

	/**
	 * Keeps the underlying failure as the cause so its stack trace is not lost when rethrown as a
	 * runtime exception.
	 */
	public DistinctValuesCountLookupException(String columnName, String windowNameOrId, Throwable t) {
		super(t);
		this.columnName = columnName;
		this.windowNameOrId = windowNameOrId;

	}

	public DistinctValuesCountLookupException(String columnName, String windowNameOrId) {
		super();
		this.columnName = columnName;
		this.windowNameOrId = windowNameOrId;

	}

	/**
	 * Leaves the window name or id null, so callers reading getWindowNameOrId must allow for a
	 * missing window.
	 */
	public DistinctValuesCountLookupException(String columnName) {
		super();
		this.columnName = columnName;

	}

	public String getColumnName() {
		return columnName;
	}

	public String getWindowNameOrId() {
		return windowNameOrId;
	}

}

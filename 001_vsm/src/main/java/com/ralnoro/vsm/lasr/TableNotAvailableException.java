/*
 * A LASRRuntimeException that also carries the affected table's name and whether it was temporary.
 * Both are fixed at construction and exposed through getters.
 */
package com.ralnoro.vsm.lasr;

public class TableNotAvailableException extends LASRRuntimeException {
	private static final long serialVersionUID = 1L;

	private final boolean _tempTable;
	private final String _tableName;

	public TableNotAvailableException(final String tableName, final boolean isTempTable, final Throwable cause) {
		super(cause);
		_tableName = tableName;
		_tempTable = isTempTable;
	}

	public String getTableName() {
		return _tableName;
	}

	public boolean isTempTable() {
		return _tempTable;
	}

}

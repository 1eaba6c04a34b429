/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: appends records to a
 * table, one value per column in the order the append options named them. A column that holds
 * only missing values takes the type of the first value set into it.
 */
package com.ralnoro.lasr;

import java.util.List;

public class LASRPreparedAppender {

	private final MemoryTable table;
	private final int[] columns;
	private Object[] record;

	LASRPreparedAppender(MemoryTable table, List<String> varNames) {
		this.table = table;
		this.columns = new int[varNames.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = table.require(varNames.get(i));
		}
		record = blank();
	}

	private Object[] blank() {
		Object[] blank = new Object[table.columns.size()];
		for (int i = 0; i < blank.length; i++) {
			blank[i] = MemoryTable.missing(table.columns.get(i));
		}
		return blank;
	}

	public void setDouble(int col, double value) {
		set(col, Double.isNaN(value) ? null : Double.valueOf(value), true);
	}

	public void setString(int col, String value) {
		set(col, value == null ? "" : value, false);
	}

	private void set(int col, Object value, boolean numeric) {
		int c = columns[col];
		synchronized (table) {
			if (table.columns.get(c).numeric != numeric) {
				table.retype(c, numeric);
			}
		}
		record[c] = value;
	}

	public void appendRecord() {
		synchronized (table) {
			table.rows.add(record);
		}
		record = blank();
	}

	public void close() {
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the counts of one group.
 * Cells run row by row over the row levels and column levels (a one-way table has one of them);
 * the totals hold the group's row count.
 */
package com.ralnoro.lasr.messages;

public class LASRCrosstabInfo extends ResponseMessage {

	private final String[] groupByNames;
	private final String[] rowFormattedValue;
	private final String[] columnFormattedValue;
	private final double[] cells;
	private final double[] totals;

	public LASRCrosstabInfo(String[] groupByNames, String[] rowFormattedValue, String[] columnFormattedValue, double[] cells, double[] totals) {
		this.groupByNames = groupByNames;
		this.rowFormattedValue = rowFormattedValue;
		this.columnFormattedValue = columnFormattedValue;
		this.cells = cells;
		this.totals = totals;
	}

	public String[] getGroupByNames() {
		return groupByNames;
	}

	public String[] getRowFormattedValue() {
		return rowFormattedValue;
	}

	public String[] getColumnFormattedValue() {
		return columnFormattedValue;
	}

	public int getActualCellCount() {
		return cells.length;
	}

	public double[] getCells() {
		return cells;
	}

	public double[] getTotals() {
		return totals;
	}
}

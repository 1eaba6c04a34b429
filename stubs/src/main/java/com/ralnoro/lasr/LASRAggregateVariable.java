/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one variable of the
 * aggregate action and its aggregator code (1 N, 2 NMISS, 4 NDISTINCT, 8 SUM, 16 MEAN, 32 STD,
 * 32768 MIN, 65536 MAX, 262144 LAST, 1048576 FIRST, 33554432 MODE).
 */
package com.ralnoro.lasr;

public class LASRAggregateVariable {

	private String varName;
	private int aggregator;

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public int getAggregator() {
		return aggregator;
	}

	public void setAggregator(int aggregator) {
		this.aggregator = aggregator;
	}
}

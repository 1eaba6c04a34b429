/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the set table
 * action (the tables whose rows are appended).
 */
package com.ralnoro.lasr;

import java.util.List;

public class LASRSetTableOptions extends LASRActionOptions {

	private List<String> secondaryTableNames;

	public List<String> getSecondaryTableNames() {
		return secondaryTableNames;
	}

	public void setSecondaryTableNames(List<String> secondaryTableNames) {
		this.secondaryTableNames = secondaryTableNames;
	}
}

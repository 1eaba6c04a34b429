/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the promote
 * action (the permanent name "TAG.NAME" the temp table takes).
 */
package com.ralnoro.lasr;

public class LASRPromoteTempTableOptions extends LASRActionOptions {

	private String targetName;

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the distinct
 * count action. The lower limit is kept; every value is counted regardless.
 */
package com.ralnoro.lasr;

public class LASRDistinctCountOptions extends LASRActionOptions {

	private int lowerLimit;

	public int getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(int lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
}

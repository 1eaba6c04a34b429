/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one bin of a histogram.
 */
package com.ralnoro.lasr.messages;

public class LASRHistoGramInfo extends ResponseMessage {

	private final double binMin;
	private final double binMax;
	private final double count;
	private final double percent;

	public LASRHistoGramInfo(double binMin, double binMax, double count, double percent) {
		this.binMin = binMin;
		this.binMax = binMax;
		this.count = count;
		this.percent = percent;
	}

	public double getBinMin() {
		return binMin;
	}

	public double getBinMax() {
		return binMax;
	}

	public double getBinMid() {
		return (binMin + binMax) / 2;
	}

	public double getCount() {
		return count;
	}

	public double getPercent() {
		return percent;
	}
}

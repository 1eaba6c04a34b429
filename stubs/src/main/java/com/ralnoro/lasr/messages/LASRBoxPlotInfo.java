/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the quartiles of one
 * numeric variable (empirical distribution, averaging at ties of n*p; NaN without values).
 */
package com.ralnoro.lasr.messages;

import java.util.Arrays;

public class LASRBoxPlotInfo extends ResponseMessage {

	private final String name;
	private final double q1;
	private final double q2;
	private final double q3;

	public LASRBoxPlotInfo(String name, double[] values) {
		this.name = name;
		double[] sorted = values.clone();
		Arrays.sort(sorted);
		q1 = percentile(sorted, 0.25);
		q2 = percentile(sorted, 0.5);
		q3 = percentile(sorted, 0.75);
	}

	private static double percentile(double[] x, double p) {
		if (x.length == 0) {
			return Double.NaN;
		}
		double np = x.length * p;
		int j = (int) Math.floor(np);
		if (np > j) {
			return x[j];
		}
		return j == 0 ? x[0] : (x[j - 1] + x[Math.min(j, x.length - 1)]) / 2;
	}

	public String getName() {
		return name;
	}

	public double getQ1() {
		return q1;
	}

	public double getQ2() {
		return q2;
	}

	public double getQ3() {
		return q3;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: summary statistics of one
 * numeric variable in one group, computed from its non-missing values. With no values, the sum is
 * 0 and the other statistics are missing (NaN). The histogram has 10 equal bins from the minimum.
 */
package com.ralnoro.lasr.messages;

import org.apache.commons.math3.distribution.TDistribution;

public class LASRVarInfo extends ResponseMessage {

	private static final int HIST_BINS = 10;

	private final String name;
	private final String[] groupByNames;
	private final long n;
	private final long nmiss;
	private double min = Double.NaN;
	private double max = Double.NaN;
	private double sum;
	private double mean = Double.NaN;
	private double uss;
	private double css = Double.NaN;
	private double var = Double.NaN;
	private double std = Double.NaN;
	private double stderr = Double.NaN;
	private double cv = Double.NaN;
	private double t = Double.NaN;
	private double prt = Double.NaN;
	private double[] hist = new double[0];
	private double binstart = Double.NaN;
	private double binwidth = Double.NaN;

	public LASRVarInfo(String name, String[] groupByNames, double[] values, long nmiss) {
		this.name = name;
		this.groupByNames = groupByNames;
		this.n = values.length;
		this.nmiss = nmiss;
		if (n == 0) {
			return;
		}
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		for (double v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
			sum += v;
			uss += v * v;
		}
		mean = sum / n;
		css = 0;
		for (double v : values) {
			css += (v - mean) * (v - mean);
		}
		binstart = min;
		binwidth = max > min ? (max - min) / HIST_BINS : 1;
		hist = new double[HIST_BINS];
		for (double v : values) {
			hist[Math.min(HIST_BINS - 1, (int) ((v - min) / binwidth))]++;
		}
		if (n > 1) {
			var = css / (n - 1);
			std = Math.sqrt(var);
			stderr = std / Math.sqrt(n);
			cv = mean != 0 ? 100 * std / mean : Double.NaN;
			if (stderr > 0) {
				t = mean / stderr;
				prt = 2 * new TDistribution(null, n - 1).cumulativeProbability(-Math.abs(t));
			}
		}
	}

	public String getName() {
		return name;
	}

	/** the formatted values of the group-by variables, in their order (empty without groups) */
	public String[] getGroupByNames() {
		return groupByNames;
	}

	public long getN() {
		return n;
	}

	public long getNmiss() {
		return nmiss;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getSum() {
		return sum;
	}

	public double getMean() {
		return mean;
	}

	public double getUss() {
		return uss;
	}

	public double getCss() {
		return css;
	}

	public double getVar() {
		return var;
	}

	public double getStd() {
		return std;
	}

	public double getStderr() {
		return stderr;
	}

	public double getCv() {
		return cv;
	}

	public double getT() {
		return t;
	}

	public double getPrt() {
		return prt;
	}

	public double[] getHist() {
		return hist;
	}

	public double getBinstart() {
		return binstart;
	}

	public double getBinwidth() {
		return binwidth;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the histogram
 * action. Bound type, mid type, outlier bin and rounding factor are kept but do not change the bins.
 */
package com.ralnoro.lasr;

public class LASRHistoGramOptions extends LASRActionOptions {

	private String var;
	private int nbins = 10;
	private double[] bins;
	private int boundType;
	private int midType;
	private int outlierBin;
	private int noEmptyBin;
	private double roundingFactor;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public int getNbins() {
		return nbins;
	}

	public void setNbins(int nbins) {
		this.nbins = nbins;
	}

	public double[] getBins() {
		return bins;
	}

	public void setBins(double[] bins) {
		this.bins = bins;
	}

	public int getBoundType() {
		return boundType;
	}

	public void setBoundType(int boundType) {
		this.boundType = boundType;
	}

	public int getMidType() {
		return midType;
	}

	public void setMidType(int midType) {
		this.midType = midType;
	}

	public int getOutlierBin() {
		return outlierBin;
	}

	public void setOutlierBin(int outlierBin) {
		this.outlierBin = outlierBin;
	}

	public int getNoEmptyBin() {
		return noEmptyBin;
	}

	public void setNoEmptyBin(int noEmptyBin) {
		this.noEmptyBin = noEmptyBin;
	}

	public double getRoundingFactor() {
		return roundingFactor;
	}

	public void setRoundingFactor(double roundingFactor) {
		this.roundingFactor = roundingFactor;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the aggregate
 * action. The id variable and range, the keep variables, the window bin end and the interval names
 * are applied; the bin starts, bin end, alignment and aggregate flags are kept but not applied; see
 * LASRClient.aggregate.
 */
package com.ralnoro.lasr;

import java.util.List;

public class LASRAggregateOptions extends LASRActionOptions {

	private List<LASRAggregateVariable> aggregateVars;
	private int aggregateFlags;
	private String idVarName;
	private String intervalName;
	private String windowIntervalName;
	private double binStart;
	private double binEnd;
	private double windowBinStart;
	private double windowBinEnd;
	private int alignType;
	private double idStart;
	private double idEnd;
	private String[] keepVarNames;
	private String edgeIdVarName;

	public List<LASRAggregateVariable> getAggregateVars() {
		return aggregateVars;
	}

	public void setAggregateVars(List<LASRAggregateVariable> aggregateVars) {
		this.aggregateVars = aggregateVars;
	}

	public void setAggregateFlags(int aggregateFlags) {
		this.aggregateFlags = aggregateFlags;
	}

	public String getIdVarName() {
		return idVarName;
	}

	public void setIdVarName(String idVarName) {
		this.idVarName = idVarName;
	}

	public String getIntervalName() {
		return intervalName;
	}

	public void setIntervalName(String intervalName) {
		this.intervalName = intervalName;
	}

	public String getWindowIntervalName() {
		return windowIntervalName;
	}

	public void setWindowIntervalName(String windowIntervalName) {
		this.windowIntervalName = windowIntervalName;
	}

	public void setBinStart(double binStart) {
		this.binStart = binStart;
	}

	public void setBinEnd(double binEnd) {
		this.binEnd = binEnd;
	}

	public void setWindowBinStart(double windowBinStart) {
		this.windowBinStart = windowBinStart;
	}

	public double getWindowBinEnd() {
		return windowBinEnd;
	}

	public void setWindowBinEnd(double windowBinEnd) {
		this.windowBinEnd = windowBinEnd;
	}

	public void setAlignType(int alignType) {
		this.alignType = alignType;
	}

	public double getIdStart() {
		return idStart;
	}

	public void setIdStart(double idStart) {
		this.idStart = idStart;
	}

	public double getIdEnd() {
		return idEnd;
	}

	public void setIdEnd(double idEnd) {
		this.idEnd = idEnd;
	}

	public String[] getKeepVarNames() {
		return keepVarNames;
	}

	public void setKeepVarNames(String[] keepVarNames) {
		this.keepVarNames = keepVarNames;
	}

	public String getEdgeIdVarName() {
		return edgeIdVarName;
	}

	public void setEdgeIdVarName(String edgeIdVarName) {
		this.edgeIdVarName = edgeIdVarName;
	}
}

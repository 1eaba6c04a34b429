/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: information on one table.
 * The creation time is in seconds since 1960-01-01 (local wall clock).
 */
package com.ralnoro.lasr.messages;

import java.util.ArrayList;
import java.util.List;

public class LASRTableInfo extends ResponseMessage {

	private final String name;
	private final long nrecs;
	private final int nvars;
	private final List<String> partitionVarNames;
	private final double creationTime;

	public LASRTableInfo(String name, long nrecs, int nvars, List<String> partitionVarNames, double creationTime) {
		this.name = name;
		this.nrecs = nrecs;
		this.nvars = nvars;
		this.partitionVarNames = new ArrayList<String>(partitionVarNames);
		this.creationTime = creationTime;
	}

	public String getName() {
		return name;
	}

	public long getNrecs() {
		return nrecs;
	}

	public int getNvars() {
		return nvars;
	}

	public List<String> getPartitionVarNamesAsList() {
		return partitionVarNames;
	}

	public double getCreationTime() {
		return creationTime;
	}
}

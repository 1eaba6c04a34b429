/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the groups (formatted
 * values of the group-by variables) and the number of rows in each.
 */
package com.ralnoro.lasr.messages;

import java.util.List;

public class LASRGroupByInfo extends ResponseMessage {

	private final List<String[]> groups;
	private final long[] counts;

	public LASRGroupByInfo(List<String[]> groups, long[] counts) {
		this.groups = groups;
		this.counts = counts;
	}

	public List<String[]> getGroups() {
		return groups;
	}

	public long[] getCounts() {
		return counts;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the number of distinct
 * values of one variable.
 */
package com.ralnoro.lasr.messages;

public class LASRDistinctCountInfo extends ResponseMessage {

	private final String name;
	private final long count;

	public LASRDistinctCountInfo(String name, long count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public long getCount() {
		return count;
	}
}

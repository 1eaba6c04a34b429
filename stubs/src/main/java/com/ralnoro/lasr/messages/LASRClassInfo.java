/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one level (formatted
 * value) of a variable and the number of rows holding it.
 */
package com.ralnoro.lasr.messages;

public class LASRClassInfo extends ResponseMessage {

	private final String name;
	private final long actualResponseCount;

	public LASRClassInfo(String name, long actualResponseCount) {
		this.name = name;
		this.actualResponseCount = actualResponseCount;
	}

	public String getName() {
		return name;
	}

	public long getActualResponseCount() {
		return actualResponseCount;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one column of a table
 * (type 1 numeric, 2 character).
 */
package com.ralnoro.lasr.messages;

public class LASRColInfo extends ResponseMessage {

	private final String name;
	private final int type;
	private final int length;
	private final String format;
	private final String label;

	public LASRColInfo(String name, int type, int length, String format, String label) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.format = format;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public String getFormat() {
		return format;
	}

	public String getLabel() {
		return label;
	}
}

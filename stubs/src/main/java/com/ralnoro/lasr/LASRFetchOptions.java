/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the fetch
 * action (rows from/to, 0-based and inclusive).
 */
package com.ralnoro.lasr;

public class LASRFetchOptions extends LASRActionOptions {

	private long from;
	private long to = -1;

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}
}

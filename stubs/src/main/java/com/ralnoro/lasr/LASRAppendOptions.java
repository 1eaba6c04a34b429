/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the append
 * action (the column order of the appender; the buffer size is kept but unused).
 */
package com.ralnoro.lasr;

public class LASRAppendOptions extends LASRActionOptions {

	private int appendBufferSize;

	public int getAppendBufferSize() {
		return appendBufferSize;
	}

	public void setAppendBufferSize(int appendBufferSize) {
		this.appendBufferSize = appendBufferSize;
	}
}

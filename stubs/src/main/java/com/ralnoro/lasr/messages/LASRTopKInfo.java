/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the result of the top-K
 * action, as tables ("TOPK" first, then "TOPKMISC").
 */
package com.ralnoro.lasr.messages;

public class LASRTopKInfo extends ResponseMessage {

	private final TKTab[] tables;

	public LASRTopKInfo(TKTab[] tables) {
		this.tables = tables;
	}

	public TKTab[] getTables() {
		return tables;
	}
}

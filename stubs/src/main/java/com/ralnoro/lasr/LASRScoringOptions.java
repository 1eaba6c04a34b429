/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the score
 * action (the code, the variables copied and the symbols it creates).
 */
package com.ralnoro.lasr;

import java.util.Arrays;
import java.util.List;

public class LASRScoringOptions extends LASRActionOptions {

	private String scoringCode;
	private List<String> symbolNames;
	private int maxResponseCount;

	public String getScoringCode() {
		return scoringCode;
	}

	public void setScoringCode(String scoringCode) {
		this.scoringCode = scoringCode;
	}

	public List<String> getSymbolNames() {
		return symbolNames;
	}

	public void setSymbolNames(List<String> symbolNames) {
		this.symbolNames = symbolNames;
	}

	public void setSymbolNames(String[] symbolNames) {
		this.symbolNames = symbolNames == null ? null : Arrays.asList(symbolNames);
	}

	public int getMaxResponseCount() {
		return maxResponseCount;
	}

	public void setMaxResponseCount(int maxResponseCount) {
		this.maxResponseCount = maxResponseCount;
	}
}

/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the base of the results.
 * An action that writes a temp table names it here, with its table information.
 */
package com.ralnoro.lasr.messages;

public class ResponseMessage {

	private String[] tempTableNames = new String[0];
	private LASRTableInfo[] tempTableInfo = new LASRTableInfo[0];

	public String[] getTempTableNames() {
		return tempTableNames;
	}

	public LASRTableInfo[] getTempTableInfo() {
		return tempTableInfo;
	}

	public void setTempTable(LASRTableInfo info) {
		tempTableNames = new String[] { info.getName() };
		tempTableInfo = new LASRTableInfo[] { info };
	}
}

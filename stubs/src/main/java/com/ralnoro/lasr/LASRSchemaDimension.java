/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one dimension table of a
 * star schema, joined on fact.factKey = dimension.dimKey.
 */
package com.ralnoro.lasr;

public class LASRSchemaDimension {

	private String tableName;
	private String factKey;
	private String dimKey;
	private String dimName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getFactKey() {
		return factKey;
	}

	public void setFactKey(String factKey) {
		this.factKey = factKey;
	}

	public String getDimKey() {
		return dimKey;
	}

	public void setDimKey(String dimKey) {
		this.dimKey = dimKey;
	}

	public String getDimName() {
		return dimName;
	}

	public void setDimName(String dimName) {
		this.dimName = dimName;
	}
}

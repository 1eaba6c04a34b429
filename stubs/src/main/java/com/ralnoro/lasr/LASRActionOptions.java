/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the settings shared by
 * every action. Flags 128 means missing values count (as a value or a group); flags2 bit 0x10000000
 * means the action writes its output to a new temp table.
 */
package com.ralnoro.lasr;

import java.util.Arrays;
import java.util.List;

public class LASRActionOptions {

	private byte[] signature;
	private String xvar;
	private int flags;
	private int flags2;
	private String whereClause;
	private List<String> tempComputedColumnNames;
	private String tempComputedColumnExpression;
	private List<String> varNames;
	private List<String> groupByVarNames;
	private List<String> orderByVarNames;

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public String getXvar() {
		return xvar;
	}

	public void setXvar(String xvar) {
		this.xvar = xvar;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void addFlags(int flags) {
		this.flags |= flags;
	}

	public int getFlags2() {
		return flags2;
	}

	public void setFlags2(int flags2) {
		this.flags2 = flags2;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public List<String> getTempComputedColumnNames() {
		return tempComputedColumnNames;
	}

	public void setTempComputedColumnNames(List<String> names) {
		this.tempComputedColumnNames = names;
	}

	public void setTempComputedColumnNames(String[] names) {
		this.tempComputedColumnNames = names == null ? null : Arrays.asList(names);
	}

	public String getTempComputedColumnExpression() {
		return tempComputedColumnExpression;
	}

	public void setTempComputedColumnExpression(String expression) {
		this.tempComputedColumnExpression = expression;
	}

	public List<String> getVarNames() {
		return varNames;
	}

	public void setVarNames(List<String> varNames) {
		this.varNames = varNames;
	}

	public void setVarNames(String[] varNames) {
		this.varNames = varNames == null ? null : Arrays.asList(varNames);
	}

	public List<String> getGroupByVarNames() {
		return groupByVarNames;
	}

	public void setGroupByVarNames(List<String> names) {
		this.groupByVarNames = names;
	}

	public void setGroupByVarNames(String[] names) {
		this.groupByVarNames = names == null ? null : Arrays.asList(names);
	}

	public List<String> getOrderByVarNames() {
		return orderByVarNames;
	}

	public void setOrderByVarNames(List<String> names) {
		this.orderByVarNames = names;
	}
}

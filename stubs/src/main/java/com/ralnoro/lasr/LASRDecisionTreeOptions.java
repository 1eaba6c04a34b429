/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the decision
 * tree and tree scoring actions. Tree flag 4 leaves out rows with a missing input or target; the
 * scoring flags (2, 16) and multiVar, optLevel, pruneTree are kept but not applied.
 */
package com.ralnoro.lasr;

import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;

import java.util.Arrays;
import java.util.List;

public class LASRDecisionTreeOptions extends LASRActionOptions {

	private String targetVarName;
	private List<String> nominalVarNames;
	private int treeFlag;
	private int bins = 20;
	private int leafSize = 1;
	private int maxBranches = 2;
	private int maxLevel = 6;
	private int multiVar;
	private int optLevel;
	private int pruneTree;
	private List<String> tempTableVarNames;
	private LASRDecisionTreeNodeInfo[] scoringTreeNodes;

	public String getTargetVarName() {
		return targetVarName;
	}

	public void setTargetVarName(String targetVarName) {
		this.targetVarName = targetVarName;
	}

	public List<String> getNominalVarNames() {
		return nominalVarNames;
	}

	public void setNominalVarNames(List<String> nominalVarNames) {
		this.nominalVarNames = nominalVarNames;
	}

	public int getTreeFlag() {
		return treeFlag;
	}

	public void setTreeFlag(int treeFlag) {
		this.treeFlag = treeFlag;
	}

	public void addTreeFlag(int treeFlag) {
		this.treeFlag |= treeFlag;
	}

	public int getBins() {
		return bins;
	}

	public void setBins(int bins) {
		this.bins = bins;
	}

	public int getLeafSize() {
		return leafSize;
	}

	public void setLeafSize(int leafSize) {
		this.leafSize = leafSize;
	}

	public int getMaxBranches() {
		return maxBranches;
	}

	public void setMaxBranches(int maxBranches) {
		this.maxBranches = maxBranches;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public void setMultiVar(int multiVar) {
		this.multiVar = multiVar;
	}

	public void setOptLevel(int optLevel) {
		this.optLevel = optLevel;
	}

	public void setPruneTree(int pruneTree) {
		this.pruneTree = pruneTree;
	}

	public List<String> getTempTableVarNames() {
		return tempTableVarNames;
	}

	public void setTempTableVarNames(String[] tempTableVarNames) {
		this.tempTableVarNames = tempTableVarNames == null ? null : Arrays.asList(tempTableVarNames);
	}

	public LASRDecisionTreeNodeInfo[] getScoringTreeNodes() {
		return scoringTreeNodes;
	}

	public void setScoringTreeNodes(LASRDecisionTreeNodeInfo[] scoringTreeNodes) {
		this.scoringTreeNodes = scoringTreeNodes;
	}
}

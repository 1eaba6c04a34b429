/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: one node of a decision
 * tree. Ids run 0..n-1, the root is 0 (parent -1, level 0). A child names the variable its parent
 * split on and its part of it: a numeric range [lower, upper), or character levels (bounds {0}).
 * The root also holds the number of levels and the variable importance table.
 */
package com.ralnoro.lasr.messages;

import java.util.ArrayList;
import java.util.List;

public class LASRDecisionTreeNodeInfo {

	private int nodeID;
	private int parentID = -1;
	private int levelID;
	private int treeLevel;
	private String nodeType = "LEAF";
	private String parentVarName = "";
	private double[] lowerBounds = { 0.0 };
	private double[] upperBounds = { 0.0 };
	private String[] varLevelNames = new String[0];
	private final List<Integer> childIDs = new ArrayList<Integer>();
	private int dataRecs;
	private double gainRatio;
	private int numMissing;
	private double std = Double.NaN;
	private double mean = Double.NaN;
	private double[] classificationRatio = new double[0];
	private String[] targetLevelNames = new String[0];
	private String dominantTargetVarName = "";
	private TKTab[] tables;

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public int getLevelID() {
		return levelID;
	}

	public void setLevelID(int levelID) {
		this.levelID = levelID;
	}

	public int getTreeLevel() {
		return treeLevel;
	}

	public void setTreeLevel(int treeLevel) {
		this.treeLevel = treeLevel;
	}

	public String getNodeName() {
		return "Node " + nodeID;
	}

	/** "LEAF" or "BRANCH" */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getParentVarName() {
		return parentVarName;
	}

	public void setParentVarName(String parentVarName) {
		this.parentVarName = parentVarName;
	}

	public double[] getLowerBounds() {
		return lowerBounds;
	}

	public double[] getUpperBounds() {
		return upperBounds;
	}

	public void setBounds(double lower, double upper) {
		this.lowerBounds = new double[] { lower };
		this.upperBounds = new double[] { upper };
	}

	public String[] getVarLevelNames() {
		return varLevelNames;
	}

	public void setVarLevelNames(String[] varLevelNames) {
		this.varLevelNames = varLevelNames;
	}

	public List<Integer> getChildIDsAsList() {
		return childIDs;
	}

	public int getDataRecs() {
		return dataRecs;
	}

	public void setDataRecs(int dataRecs) {
		this.dataRecs = dataRecs;
	}

	public double getGainRatio() {
		return gainRatio;
	}

	public void setGainRatio(double gainRatio) {
		this.gainRatio = gainRatio;
	}

	public int getNumMissing() {
		return numMissing;
	}

	public void setNumMissing(int numMissing) {
		this.numMissing = numMissing;
	}

	/** the mean and standard deviation of a numeric target in the node (NaN for a character one) */
	public double getStd() {
		return std;
	}

	public double getMean() {
		return mean;
	}

	public void setMeanAndStd(double mean, double std) {
		this.mean = mean;
		this.std = std;
	}

	/** the share of each target level in the node, aligned with getTargetLevelNames (live array) */
	public double[] getClassificationRatio() {
		return classificationRatio;
	}

	public List<Double> getClassificationRatioAsList() {
		List<Double> list = new ArrayList<Double>();
		for (double r : classificationRatio) {
			list.add(r);
		}
		return list;
	}

	public void setClassificationRatio(double[] classificationRatio) {
		this.classificationRatio = classificationRatio;
	}

	public String[] getTargetLevelNames() {
		return targetLevelNames;
	}

	public List<String> getTargetLevelNamesAsList() {
		List<String> list = new ArrayList<String>();
		for (String name : targetLevelNames) {
			list.add(name);
		}
		return list;
	}

	public void setTargetLevelNames(String[] targetLevelNames) {
		this.targetLevelNames = targetLevelNames;
	}

	public String getDominantTargetVarName() {
		return dominantTargetVarName;
	}

	public void setDominantTargetVarName(String dominantTargetVarName) {
		this.dominantTargetVarName = dominantTargetVarName;
	}

	public TKTab[] getTables() {
		return tables;
	}

	public void setTables(TKTab[] tables) {
		this.tables = tables;
	}
}

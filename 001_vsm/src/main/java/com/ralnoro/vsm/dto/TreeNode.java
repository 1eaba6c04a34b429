/*
 * Builds one node of a display tree by copying identity, split statistics, bounds, level names and
 * target-level data out of a LASRDecisionTreeNodeInfo in the converting constructor. The caller
 * assembles the tree shape afterwards through addChild or setChildren; the constructor never
 * creates children. The Rule and range type are only stored, never read here. Getters return the
 * live lists, not copies.
 */
package com.ralnoro.vsm.dto;

import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.vsm.domain.Rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeNode {

	private int id;
	private String name;
	private String parentVarName;
	private String type;
	private int dataRecs;
	private double lowerBounds;
	private double upperBounds;
	private String[] nominalSplitValues;
	private double gainRatio;
	private double std;
	private double mean;
	private List<Double> classificationRatios = new ArrayList<>();
	private List<String> targetLevelNames = new ArrayList<>();
	private String dominantTargetValue;
	private int missing;
	private Rule rule;
	private String rangeType;

	private List<TreeNode> children = new ArrayList<>();

	public TreeNode() {
	}

	/**
	 * When parentIsInteger is true, both bounds are rounded up with Math.ceil, so a split at 3.2
	 * becomes 4; rangeType is stored unchanged.
	 */
	public TreeNode(LASRDecisionTreeNodeInfo aNode, boolean parentIsInteger, String rangeType) {
		this.id = aNode.getNodeID();
		this.name = aNode.getNodeName();
		this.type = aNode.getNodeType();
		this.dataRecs = aNode.getDataRecs();
		this.gainRatio = aNode.getGainRatio();
		this.parentVarName = aNode.getParentVarName();
		this.missing = aNode.getNumMissing();
		this.rangeType = rangeType;

		// Only the first lower bound is kept, and an empty array leaves lowerBounds at its default
		// of 0.
		if (aNode.getLowerBounds().length > 0) {
			this.lowerBounds = parentIsInteger ? Math.ceil(aNode.getLowerBounds()[0]) : aNode.getLowerBounds()[0];
		}
		// Only the last upper bound is kept, so bounds [1, 5, 9] give 9; an empty array leaves 0,
		// which the ceil below keeps at 0.
		if (aNode.getUpperBounds().length > 0) {
			this.upperBounds = aNode.getUpperBounds()[aNode.getUpperBounds().length-1];
		}
		if (parentIsInteger) {
			this.upperBounds = Math.ceil(this.upperBounds);
		}

		// Level names are read only while both bounds are still exactly 0, as happens after two
		// empty bound arrays; otherwise nominalSplitValues stays null.
		if (this.lowerBounds == 0 && this.upperBounds == 0 && aNode.getVarLevelNames().length > 0) {
			String[] tempVals = aNode.getVarLevelNames();
			// Sorting in natural String order comes before truncation, so the names kept are the
			// alphabetically first ones.
			Arrays.sort(tempVals);
			// More than 100 names are cut to subList(0, 99), which is the first 99 sorted names:
			// 150 names give 99, while exactly 100 names are all kept.
			if (tempVals.length > 100) {
				List<String> tempList = Arrays.asList(tempVals).subList(0, 99);
				tempVals = tempList.toArray(new String[tempList.size()]);
			}
			setNominalSplitValues(tempVals);

		}

		this.std = aNode.getStd();
		this.mean = aNode.getMean();
		// Ratios are appended to the list created at field initialisation, keeping the source
		// order.
		this.classificationRatios.addAll(aNode.getClassificationRatioAsList());
		if (aNode.getTargetLevelNamesAsList().size() > 0) {
			// Null target names become empty strings and the rest are trimmed, so there is one
			// entry per source name, in the same order.
			for (String name : aNode.getTargetLevelNamesAsList()) {
				this.targetLevelNames.add(name == null ? "" : name.trim());
			}
		}
		this.dominantTargetValue = aNode.getDominantTargetVarName().trim();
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

	/**
	 * Appends to the current children list; after setChildren, that is the list the caller passed
	 * in.
	 */
	public void addChild(TreeNode aNode) {
		children.add(aNode);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentVarName() {
		return this.parentVarName;
	}

	public void setParentVarName(String name) {
		this.parentVarName = name;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getLowerBounds() {
		return lowerBounds;
	}

	public void setLowerBounds(double lowerBounds) {
		this.lowerBounds = lowerBounds;
	}

	public double getUpperBounds() {
		return upperBounds;
	}

	public void setUpperBounds(double upperBounds) {
		this.upperBounds = upperBounds;
	}

	public double getStd() {
		return std;
	}

	public void setStd(double std) {
		this.std = std;
	}

	public double getMean() {
		return mean;
	}

	public void setMean(double mean) {
		this.mean = mean;
	}

	public List<Double> getClassificationRatios() {
		return classificationRatios;
	}

	public void setClassificationRatios(List<Double> classificationRatios) {
		this.classificationRatios = classificationRatios;
	}

	public List<String> getTargetLevelNames() {
		return targetLevelNames;
	}

	public void setTargetLevelNames(List<String> targetLevelNames) {
		this.targetLevelNames = targetLevelNames;
	}

	public String getDominantTargetValue() {
		return dominantTargetValue;
	}

	public void setDominantTargetValue(String dominantTargetValue) {
		this.dominantTargetValue = dominantTargetValue;
	}

	/**
	 * @return the nominalSplitValues
	 */
	public String[] getNominalSplitValues() {
		return nominalSplitValues;
	}

	/**
	 * @param nominalSplitValues the nominalSplitValues to set
	 */
	public void setNominalSplitValues(String[] nominalSplitValues) {
		this.nominalSplitValues = nominalSplitValues;
	}

	/**
	 * @return the missing
	 */
	public int getMissing() {
		return missing;
	}

	/**
	 * @param missing the missing to set
	 */
	public void setMissing(int missing) {
		this.missing = missing;
	}

	/**
	 * @return the rule
	 */
	public Rule getRule() {
		return rule;
	}

	/**
	 * @param rule the rule to set
	 */
	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/**
	 * @return the rangeType
	 */
	public String getRangeType() {
		return rangeType;
	}

	/**
	 * @param rangeType the rangeType to set
	 */
	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

}

/*
 * Turns grouped summary results into a tree of value combinations with counts. Each LASRVarInfo is
 * one combination: its i-th group value belongs to the i-th request column and becomes a node at
 * depth i+1. Combinations with the same leading conditions share nodes, which are matched by
 * display label. The leaf of each combination adds its sum to its count. A recursive pass then
 * replaces every inner node's count with the total of its leaves, and a second pass splits each
 * node's share evenly among its children. Numeric group values are bin indexes, turned into range
 * conditions from the column's bin boundaries.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UniqueCombosTreeBuilder {
	private static final Logger log = LoggerFactory.getLogger(UniqueCombosTreeBuilder.class);
	
	private LASRVarInfo[] varInfos;
	private List<ComboRequestColumn> reqCols;
	/**
	 * Looked up by operator text ("<", ">=", "=", "AND", "IS MISSING"); an absent key leaves that
	 * node's operator null.
	 */
	private Map<String, Operator> operatorMap;
	public UniqueCombosTreeBuilder(LASRVarInfo[] inVarInfos, List<ComboRequestColumn> inReqCols, Map<String, Operator> inOperatorMap) {
		this.varInfos = inVarInfos;
		this.reqCols = inReqCols;
		this.operatorMap = inOperatorMap;
	}
	
	public UniqueComboTreeNode buildHierarchy() {
		UniqueComboTreeNode rootCell = new UniqueComboTreeNode(0L, null, null, null, null, 0, null, null);
		
		long missingSkipCount = 0L;
		long missingSkipTotal = 0L;
		
		for(int j = 0; j < varInfos.length; j++) {
			LASRVarInfo varInfo = varInfos[j];
			
			UniqueComboTreeNode currParentCell = rootCell;
			// Group values are matched to request columns by position, so reqCols must have at
			// least as many entries as each combination has group values.
			for(int i = 0; i < varInfo.getGroupByNames().length; i++) {
				Operator currOperator = null;
				String currrhsExpression = null;
				String englishVal = null;
				String currOperatorRHSStr = null;
				List<RuleCondition> childConds = null;
				
				ComboRequestColumn reqCol = reqCols.get(i);
				String groupValue = varInfo.getGroupByNames()[i].trim();
				
				int binIdx = -1;
				if(reqCol.getDataType() == DataType.NUMERIC) {
					// Numeric group values are bin indexes; text that is not an integer throws
					// NumberFormatException.
					binIdx = Integer.parseInt(groupValue);
				}
				
				// A numeric index of -1 becomes an IS MISSING node labelled MISSING with no
				// right-hand expression, and so does any numeric value when the column has no bin
				// boundaries.
				if((binIdx != -1 && reqCol.getBinBoundaries().size() != 0) || reqCol.getDataType() != DataType.NUMERIC) {
					// non-numeric value, or numeric value that falls into a bin
					{
						Map<String, Object> opAndRHS = assignOpAndRHS(binIdx, reqCol, groupValue);
						currOperator = (Operator)opAndRHS.get("operator");
						currrhsExpression = (String)opAndRHS.get("rhsExpression");
						englishVal = (String)opAndRHS.get("operatorRHSStrEn");
						currOperatorRHSStr = (String)opAndRHS.get("operatorRHSStr");
						childConds = (List<RuleCondition>)opAndRHS.get("childConditions");
					}
				} else {
					// numeric missing value or no bins
					currOperator = operatorMap.get("IS MISSING");
					currOperatorRHSStr = "MISSING";
				}
				

				// Siblings are keyed by label, so combinations (A, bin 0) and (A, bin 1) share one
				// "A" node that has two children.
				UniqueComboTreeNode currCell = findChild(currParentCell, currOperatorRHSStr);
				if(currCell == null) {
					currCell = new UniqueComboTreeNode(0L, reqCol.getPhysColumnName(), currOperator, currrhsExpression, currOperatorRHSStr, binIdx, childConds, englishVal);
					currParentCell.getChildren().add(currCell);
				}
				
				if(i == varInfo.getGroupByNames().length - 1) {
					// Only the last level adds the combination's sum. The cast to long drops any
					// fraction, and inner counts are set later.
					currCell.setCount(currCell.getCount() + (long)varInfo.getSum());
				} 
				
				currParentCell = currCell;
			}
		}
		
		log.debug("Dropped " + missingSkipCount + " combinations for a total of " + missingSkipTotal + " records");
		// Leaves keep their summed counts; every node with children, the root included, is
		// overwritten with the total of its leaves.
		getRecordCount(rootCell);

		rootCell.setShareOfParentCount(rootCell.getCount());
		// Shares are split evenly, not by count. A root with count 100 and 4 children gives each
		// child 25, and one of those with 2 children gives each of its children 12.5.
		assignShareOfParentCount(rootCell, rootCell.getChildren());
		
		return rootCell;
	}

	@SuppressWarnings("unused")
	private boolean groupByContainsNumericMissing(int idx) {
		LASRVarInfo varInfo = varInfos[idx];
		for(int i = 0; i < varInfo.getGroupByNames().length; i++) {
			ComboRequestColumn reqCol = reqCols.get(i);
			
			if(reqCol.getDataType() == DataType.NUMERIC) {
				int groupByVal = Integer.parseInt(varInfo.getGroupByNames()[i].trim());
				if(reqCol.getDataType() == DataType.NUMERIC && groupByVal == -1) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	private void assignShareOfParentCount(UniqueComboTreeNode parent, List<UniqueComboTreeNode> children) {
		for(UniqueComboTreeNode child : children) {
			int numChildren = parent.getChildren().size();
			// numChildren is the parent's child count, which is the size of the list being
			// iterated in every call made here.
			double shareOfParentCount = parent.getShareOfParentCount() / numChildren;
			child.setShareOfParentCount(shareOfParentCount);
			
			if(child.getChildren().size() > 0) {
				assignShareOfParentCount(child, child.getChildren());
			}
		}
	}

	/**
	 * Returns a map with the keys operator, rhsExpression, operatorRHSStr, operatorRHSStrEn and,
	 * for middle bins only, childConditions. Numbers are formatted with %f to six decimals.
	 * rhsExpression and the En strings use Locale.ENGLISH, while operatorRHSStr uses the default
	 * locale and also serves as the tree key.
	 */
	private Map<String, Object> assignOpAndRHS(int idx, ComboRequestColumn reqCol, String strVal) {
		Map<String, Object> retVal = new HashMap<String, Object>();
		List<OutputColumnBin> binBounds = reqCol.getBinBoundaries();
		
		DataType dataType = reqCol.getDataType();
		boolean lowCardNumeric = false;
		if(dataType == DataType.NUMERIC) {
			double minVald = binBounds.get(idx).getMinValue();
			double maxVald = binBounds.get(idx).getMaxValue();
			// A bin whose min equals its max holds a single value. Unless it is the last bin, its
			// upper bound becomes the next bin's minimum, so bins [1,1] then [2,5] give the first
			// bin the range 1 to 2.
			if(minVald == maxVald && idx < binBounds.size()-1) {
				lowCardNumeric = true;
				maxVald = binBounds.get(idx + 1).getMinValue();
			}
			
			String minVal = String.format("%f", minVald);
			String maxVal = String.format("%f", maxVald);
			String minValEn = String.format(Locale.ENGLISH, "%f", minVald);
			String maxValEn = String.format(Locale.ENGLISH, "%f", maxVald);
			
			// The first bin is checked before the last, so a single bin becomes an equality on its
			// maximum rather than >= its minimum.
			if(idx == 0) {
				retVal.put("rhsExpression", maxValEn); 
				if(binBounds.size() > 1) {
					retVal.put("operator", operatorMap.get("<"));
					retVal.put("operatorRHSStr", "< " + maxVal);
					retVal.put("operatorRHSStrEn", "< " + maxValEn);
				} else {
					retVal.put("operator", operatorMap.get("="));
					retVal.put("operatorRHSStr", maxVal);
					retVal.put("operatorRHSStrEn", maxValEn);
				}
			} else if(idx == binBounds.size() - 1) {
				retVal.put("operator", operatorMap.get(">="));
				retVal.put("rhsExpression", minValEn);
				retVal.put("operatorRHSStr", ">= " + minVal);
				retVal.put("operatorRHSStrEn", ">= " + minValEn);
			} else {
				// Middle bins carry no rhsExpression; their range lives in the two child
				// conditions >= min and < max, and a single-value bin is labelled with just that
				// value.
				retVal.put("operator", operatorMap.get("AND"));
				if(minVald == maxVald || lowCardNumeric) {
					retVal.put("operatorRHSStr", minVal);
					retVal.put("operatorRHSStrEn", minValEn);
				} else {
					retVal.put("operatorRHSStr", minVal + "..." + maxVal);
					retVal.put("operatorRHSStrEn", minValEn + "..." + maxValEn);
				}
				
				List<RuleCondition> childConditions = new ArrayList<RuleCondition>();
				childConditions.add(new RuleCondition(operatorMap.get(">="), minValEn));
				childConditions.add(new RuleCondition(operatorMap.get("<"), maxValEn));
				retVal.put("childConditions", childConditions);
			}
		} else {
			// A non-numeric value becomes an equality on the trimmed group value, which is used
			// for the expression and for both labels.
			retVal.put("operator", operatorMap.get("="));
			retVal.put("rhsExpression", strVal); 
			retVal.put("operatorRHSStr", strVal);
			retVal.put("operatorRHSStrEn", strVal);
		}
		
		return retVal;
	}
	
	/**
	 * Recursively totals the leaf counts under parentCell, stores that total as the node's count
	 * and returns it.
	 */
	private long getRecordCount(UniqueComboTreeNode parentCell) {
		long recCnt = 0;
		for(UniqueComboTreeNode childCell : parentCell.getChildren()) {
			if(childCell.getChildren().size() != 0) {
				recCnt += getRecordCount(childCell);
			} else {
				recCnt += childCell.getCount();
			}
		}
		parentCell.setCount(recCnt);
		return recCnt;
	}
	
	/**
	 * Linear scan that returns the first child whose label equals the given one, or null if none
	 * does; each child's label must be non-null.
	 */
	private UniqueComboTreeNode findChild(UniqueComboTreeNode parentCell, String childOperatorRHSStr) {
		for(UniqueComboTreeNode child : parentCell.getChildren()) {
			if(child.getOperatorRHSStr().equals(childOperatorRHSStr)) {
				return child;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	private NumberFormat getNumberFormat(String format) {
		if("DOLLAR32.2".equals(format)) {
			return new DecimalFormat("$#,###.00;($#,###.00)");
		} else 
		if("PERCENT32.2".equals(format)) {
			return new DecimalFormat("##0.00%;(##0.00%)");
		} else
		if("BEST32.".equals(format)){
			DecimalFormat df = new DecimalFormat("############.##");
			df.setGroupingUsed(false);
			return df;
		} else
			return new DecimalFormat("#,###.##;(#,###.##)");
	}
}

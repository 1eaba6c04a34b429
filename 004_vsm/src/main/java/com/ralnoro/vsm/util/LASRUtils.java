/*
 * Static helpers that build option objects for histogram, box-plot and summary requests on a
 * Table, pass them to a LASRClientOperations client and return its result arrays unchanged. A
 * separate routine shortens column names to 32 characters and keeps them distinct. The three
 * histogram overloads all go through one private helper that fills the shared settings, so they
 * differ only in whether they supply explicit bin bounds, a where clause, or neither.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.lasr.LASRBoxPlotOptions;
import com.ralnoro.lasr.LASRHistoGramOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRHistoGramInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.lasr.LASRClientOperations;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class LASRUtils {

	private LASRUtils() {
	}

	/**
	 * Returns a map from each input position to a name of at most 32 characters; null or empty
	 * input gives an empty map. The first pass records every truncated name with marker 0, and the
	 * second pass sets the marker to 1 when a name is first emitted. A repeat has its last
	 * characters replaced by a counter until the result is free. For example, ["ABC","ABC"] gives
	 * {0:"ABC", 1:"AB1"}, and a third "ABC" would try "AB1", find it taken, and use "AB2".
	 */
	public static Map<Integer, String> getJoinColumnNames(List<String> names) {
		int maxLength = 32;
		Map<Integer, String> newNames = new HashMap<Integer, String>();
		if(CollectionUtils.isNotEmpty(names)) {
			Map<String, Integer> uniqueNames = new HashMap<String, Integer>();
	       	for(String name : names) {
	       		uniqueNames.put(StringUtils.substring(name, 0, maxLength), Integer.valueOf(0));
	       	}
			int i = 0;
	       	for(String name : names) {
	       		Integer itr = Integer.valueOf(1);
	        	String newName = StringUtils.substring(name, 0, maxLength);
	       		String baseName = newName;
	       		int len = newName.length();
	        	if(uniqueNames.get(newName) == 0) {
	        		uniqueNames.put(newName, 1);
	        	} else if(uniqueNames.get(newName) == 1) {
	        		do {
	// The counter's digit count sets how many trailing characters are dropped, so the new name
	// stays as long as the truncated one; from 10 on, two characters are cut.
	Integer itrLength = itr.toString().length();
	        			String prefix = baseName.substring(0, len-itrLength);
	        			newName = prefix + itr;
	        			itr++;
	        		}while(uniqueNames.get(newName) != null && uniqueNames.get(newName) == 1);
	        		uniqueNames.put(newName, 1);
	        	}
	        	newNames.put(i++, newName);
	       	}
	   	}
		return newNames;
	}

	/*********************************************************
	*   Calls Histogram for a single column                 *
	**********************************************************/
	private static LASRHistoGramInfo[] callGetHistogramHelper(Table table, String colName, int nbrBins,
			LASRHistoGramOptions histOpts, LASRClientOperations lasrClient) {
		// Overwrites the variable and bin count on the passed options and sets the bound and
		// midpoint types to 1, keeping any bin bounds or where clause the caller already set.
		histOpts.setVar(colName);
		histOpts.setNbins(nbrBins);
		histOpts.setBoundType(1);
		histOpts.setMidType(1);
		// Sets only the lowest bit of flags2 and keeps any bits already present.
		histOpts.setFlags2(histOpts.getFlags2() | 1);
		return lasrClient.getHistoGram(table, histOpts);
	}

	/*********************************************************
	*   Calls Histogram using the binBounds for each column *
	**********************************************************/
	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, double[] binBounds, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		histOpts.setBins(binBounds);
		// The bin count is the length of the bounds array.
		return callGetHistogramHelper(table, colName, binBounds.length, histOpts, lasrClient);
	}

	/*********************************************************
	*   Calls Histogram using the nBins for each column     *
	**********************************************************/
	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, int nbrBins, String whereClause, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		// A null or blank where clause is not set, so the options keep their default.
		if(StringUtils.isNotBlank(whereClause)) {
			histOpts.setWhereClause(whereClause);
		}
		return callGetHistogramHelper(table, colName, nbrBins, histOpts, lasrClient);
	}

	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, int nbrBins, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		return callGetHistogramHelper(table, colName, nbrBins, histOpts, lasrClient);
	}

	/*****************************************************************************************
	*   Calls getBoxplot that accepts a list of metric columns                               *
	*****************************************************************************************/
	public static LASRBoxPlotInfo[] callGetBoxplot(Table table, List<String> colNames, LASRClientOperations lasrClient) {
		LASRBoxPlotOptions opts = new LASRBoxPlotOptions();
		opts.setVarNames(colNames);
		return lasrClient.getBoxPlot(table, opts);
	}

	/*********************************************************
	*   Calls Summary with group by columns                 *
	**********************************************************/
	public static LASRVarInfo[] callGetSummary(Table table, List<String> analysisColNames, List<String> groupColNames,
			List<String> tempVarNames, String tempExpr, String whereClause, LASRClientOperations lasrClient) {
		LASRSummaryOptions opts = new LASRSummaryOptions();
		opts.setVarNames(analysisColNames);
		opts.setGroupByVarNames(groupColNames);
		opts.setTempComputedColumnNames(tempVarNames);
		opts.setTempComputedColumnExpression(tempExpr);
		if(StringUtils.isNotBlank(whereClause)) {
			opts.setWhereClause(whereClause);
		}
		return lasrClient.getSummary(table, opts);		
	}

	public static LASRVarInfo[] callGetSummary(Table table, String[] analysisColNames, String[] groupColNames,
									String[] tempVarNames, String tempExpr, String whereClause, LASRClientOperations lasrClient) {
		// Each array must be non-null, because Arrays.asList rejects a null array.
		return callGetSummary(table, Arrays.asList(analysisColNames), Arrays.asList(groupColNames),
				Arrays.asList(tempVarNames), tempExpr, whereClause, lasrClient);
	}

}

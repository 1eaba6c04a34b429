package com.ralnoro.vsm.util;

import com.ralnoro.lasr.LASRBoxPlotOptions;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRHistoGramOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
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

/**
 * A utility class providing helper methods to the LASR client for performing common LASR operations.  
 *
 */
public class LASRUtils {
	
	/**
	 * To make sure that join columns all have unique names, names truncated to 32 characters that were
	 * already seen get a numeric suffix that replaces their last characters.
	 *
	 */
	public static Map<Integer, String> getJoinColumnNames(List<String> names){
		// Names are cut to 32 characters before uniqueness is checked, so names differing only
		// after character 32 collide.
		int maxLength = 32; //max length of a column name
		Map<Integer, String> newNames = new HashMap<Integer, String>(); //mapping of index to newly generated column names for join
		
		if (CollectionUtils.isNotEmpty(names)) {
			Map<String, Integer> uniqueNames = new HashMap<String, Integer>();
			// First pass registers every truncated name with 0, so suffixed names can be checked
			// against names that appear later in the list.
			for (String name : names) {
				uniqueNames.put(StringUtils.substring(name, 0,  maxLength), 0);	//name is max 32 characters long
			}
			
			Integer suffix;
			String newName, baseName;
			int index = 0, len;
			for (String name : names) {
				suffix = 1;
				newName = StringUtils.substring(name, 0,  maxLength);	//name is max 32 characters long
				baseName = newName;
				len = newName.length();
				// A name that is null truncates to null, so len below throws NullPointerException.
				if (uniqueNames.get(newName) == 0) {	//not already seen
					uniqueNames.put(newName, 1);
				}else if (uniqueNames.get(newName) == 1){	//already seen
					do {
						int suffixLength = suffix.toString().length();
						// The suffix replaces trailing characters to stay within the limit; with
						// two "ABC" names, the second becomes "AB1", and at suffix 10, "A10".
						newName = baseName.substring(0, len-suffixLength) + suffix;
						++suffix;
					}while (uniqueNames.get(newName) != null && uniqueNames.get(newName) == 1);
					uniqueNames.put(newName, 1);
				}
				newNames.put(index++, newName);
			}
		}
		
		return newNames;
	}
	
	/**
	 * 
	 * @param table the table to get the data from
	 * @param colName the name to get histogram
	 * @param nbrBins the # of bin to perform
	 * @param histOpts the option with bin or not specified, can't be both
	 * @param lasrClient the utility to call LASR service
	 * @return the frequency results of the pseudo histogram
	 */
	private static LASRHistoGramInfo[] callGetHistogramHelper(Table table, String colName, int nbrBins, LASRHistoGramOptions histOpts, LASRClientOperations lasrClient) {
		histOpts.setVar(colName);
		histOpts.setNbins(nbrBins);
		// Bound and midpoint types and flag bit 0x0001 are fixed for every histogram built here;
		// other bits of flags2 are kept.
		histOpts.setBoundType(1);
		histOpts.setMidType(1);
		histOpts.setFlags2(histOpts.getFlags2()|0x0001);
		return lasrClient.getHistoGram(table, histOpts);
	}
	
	/**
	 * Calls the LASR service to obtain the histogram.  This method builds a data distribution bar chart based on the provided bins.
	 * 
	 * @param table - the FQID to the table on which the histogram would be built.
	 * @param colName - the FQID to the column on which the histogram would be built.
	 * @param binBounds - the bin boundaries for bar chart. The bin boundaries are represented by an array of increasing numbers.
	 * @return LASRHistoGramInfo[] - array of LASR histogram objects containing the histogram data.
	 */
	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, double[] binBounds, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		histOpts.setBins(binBounds);
		// The number of bins passed is the count of boundary values, not the number of intervals
		// between them.
		return callGetHistogramHelper(table, colName, binBounds.length, histOpts, lasrClient);
	}
	
	
	/**
	 * Calls the LASR service to obtain the histogram.  This method builds a data distribution bar chart.
	 * 
	 * @param table - the FQID to the table on which the histogram would be built.
	 * @param colName - the FQID to the column on which the histogram would be built.
	 * @param nbrBins - the # of bins the user wishes to use for bar chart.
	 * @param whereClause - a valid SAS where clause without the where keyword. 
	 * @return LASRHistoGramInfo[] - array of LASR histogram objects containing the histogram data.
	 */
	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, int nbrBins, String whereClause, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		
		// A blank where clause is left unset, so the histogram covers the whole table.
		if (StringUtils.isNotBlank(whereClause)) {
			histOpts.setWhereClause(whereClause);
		}
		return callGetHistogramHelper(table, colName, nbrBins, histOpts, lasrClient);
	}
	
	/**
	 * Calls the LASR service to obtain the histogram.  This method builds a data distribution bar chart.
	 * 
	 * @param table - the FQID to the table on which the histogram would be built.
	 * @param colName - the FQID to the column on which the histogram would be built.
	 * @param nbrBins - the # of bins the user wishes to use for bar chart.
	 * @return LASRHistoGramInfo[] - array of LASR histogram objects containing the histogram data.
	 */
	public static LASRHistoGramInfo[] callGetHistogram(Table table, String colName, int nbrBins, LASRClientOperations lasrClient) {
		LASRHistoGramOptions histOpts = new LASRHistoGramOptions();
		return callGetHistogramHelper(table, colName, nbrBins, histOpts, lasrClient);
	}
	
	/**
	 * Calls the LASR service to obtain the box plot for the given columns.
	 * 
	 * @param table - FQID of the table to plot.
	 * @param colNames - list of column names to be used for computing the box plot
	 * @param lasrClient - the utility to call LASR service
	 * @return LASRBoxPlotInfo[] - array of LASR box plot objects containing the box plot data.
	 */
	public static LASRBoxPlotInfo[] callGetBoxplot(Table table, List<String> colNames, LASRClientOperations lasrClient) {
		LASRBoxPlotOptions opts = new LASRBoxPlotOptions();
		opts.setVarNames(colNames);
		return lasrClient.getBoxPlot(table, opts);
	}
	
	/**
	 * Calls the LASR service to obtain summary statistics over the requested columns for that subsetted data. 
	 *
	 * @param table
	 *          - The table FQID to run the summary on
	 * @param analysisColNames
	 * 			        - the actual column names to apply summary operations to
	 * @param groupColNames
	 * 			        - the columns to group by
	 * @param tempVarNames
	 * 			        - temporary computed columns used for filter but with alias specified in groupByVarNames
	 * @param tempExpr
	 * 			        - expressions used to generate temp computed columns, should include alias to group column in groupByVarNames
	 * @param whereClause
	 *          - Valid SAS where clause without the where keyword
	 * @return LASRVarInfo[] - array of variable summary statistics requested, including sum, min, max, mean, std, cnt.
	 */
	public static LASRVarInfo[] callGetSummary(Table table, List<String> analysisColNames, List<String> groupColNames, List<String> tempVarNames, String tempExpr, String whereClause, LASRClientOperations lasrClient) {
		LASRSummaryOptions opts = new LASRSummaryOptions();
		opts.setVarNames(analysisColNames); 
		opts.setGroupByVarNames(groupColNames);
		opts.setTempComputedColumnNames(tempVarNames);
		opts.setTempComputedColumnExpression(tempExpr);
		
		if (StringUtils.isNotBlank(whereClause)) {
			opts.setWhereClause(whereClause);
		}		
			
		return lasrClient.getSummary(table, opts);
	}
	
	/**
	 * Calls the LASR service to obtain summary statistics over the requested columns. 
	 *
	 * @param table
	 *          - The table FQID to run the summary on
	 * @param analysisColNames
	 * 			        - the actual column names to apply summary operations to
	 * @param groupColNames
	 * 			        - the columns to group by
	 * @param tempVarNames
	 * 			        - temporary computed columns used for filter but with alias specified in groupByVarNames
	 * @param tempExpr
	 * 			        - expressions used to generate temp computed columns, should include alias to group column in groupByVarNames
	 * @param whereClause
	 *          - Valid SAS where clause without the where keyword
	 * @return LASRVarInfo[] - array of variable summary statistics requested, including sum, min, max, mean, std, cnt.
	 */
	public static LASRVarInfo[] callGetSummary(Table table, String[] analysisColNames, String[] groupColNames, String[] tempVarNames, String tempExpr, String whereClause, LASRClientOperations lasrClient) {
		// Any null array throws NullPointerException in Arrays.asList.
		return callGetSummary(table, Arrays.asList(analysisColNames), Arrays.asList(groupColNames), Arrays.asList(tempVarNames), tempExpr, whereClause, lasrClient);
	}
	
	
	/**
	 * Calls the LASR service to obtain distinct values for one or more columns. 
	 * @param table - The table FQID to run the getDistinctCount on
	 * @param colNames - A list of column names to get the distinct count for.
	 * @return LASRDistinctCountInfo[] - array of distinct value information requested.
	 * 
	 */
	public static LASRDistinctCountInfo[] callGetDistinct(Table table, List<String> colNames, LASRClientOperations lasrClient) {
		LASRDistinctCountOptions opts = new LASRDistinctCountOptions();
		opts.setVarNames(colNames);
		return lasrClient.getDistinctCount(table, opts);
	}
	
	private LASRUtils() {
	}

}

/*
 * Declares the table operations the application runs against a LASR server. Each takes the domain
 * Table plus an options object and returns a matching result type from the lasr messages package.
 * LASRClientFactory builds a LASRClient for a host and port, hands it to an implementation through
 * setDelegate and returns that implementation, so callers work through this type instead of the
 * client. Failures are declared as LASRRuntimeException. Several calls come in pairs where one
 * overload omits the options, and a few return plain counts or strings instead of info objects.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRAddComputedColumnOptions;
import com.ralnoro.lasr.LASRAddSortOrderOptions;
import com.ralnoro.lasr.LASRAggregateOptions;
import com.ralnoro.lasr.LASRAppendOptions;
import com.ralnoro.lasr.LASRBoxPlotOptions;
import com.ralnoro.lasr.LASRClientInterface;
import com.ralnoro.lasr.LASRClusterOptions;
import com.ralnoro.lasr.LASRContourOptions;
import com.ralnoro.lasr.LASRCreateTableOptions;
import com.ralnoro.lasr.LASRCrosstabOptions;
import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.lasr.LASRDeleteRowsOptions;
import com.ralnoro.lasr.LASRDirectOptions;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRExternalOptions;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.LASRForecastOptions;
import com.ralnoro.lasr.LASRFrequencyOptions;
import com.ralnoro.lasr.LASRGroupByOptions;
import com.ralnoro.lasr.LASRHistoGramOptions;
import com.ralnoro.lasr.LASRKernelDensityEstimationOptions;
import com.ralnoro.lasr.LASRMDSummaryOptions;
import com.ralnoro.lasr.LASRNewServerOptions;
import com.ralnoro.lasr.LASROptimizeOptions;
import com.ralnoro.lasr.LASRPSplineOptions;
import com.ralnoro.lasr.LASRParallelCoordinatesOptions;
import com.ralnoro.lasr.LASRPartitionOptions;
import com.ralnoro.lasr.LASRPercentileOptions;
import com.ralnoro.lasr.LASRPreparedAppender;
import com.ralnoro.lasr.LASRPromoteTempTableOptions;
import com.ralnoro.lasr.LASRRealScatterPlotOptions;
import com.ralnoro.lasr.LASRRegCorrOptions;
import com.ralnoro.lasr.LASRSaveOptions;
import com.ralnoro.lasr.LASRScatterPlotMatrixOptions;
import com.ralnoro.lasr.LASRScatterPlotOptions;
import com.ralnoro.lasr.LASRSchemaDefinitionOptions;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSetParmOptions;
import com.ralnoro.lasr.LASRSetTableOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.LASRTerminateOptions;
import com.ralnoro.lasr.LASRTopKOptions;
import com.ralnoro.lasr.LASRTreeMapOptions;
import com.ralnoro.lasr.LASRUpdateOptions;
import com.ralnoro.lasr.messages.LASRAddSortOrderInfo;
import com.ralnoro.lasr.messages.LASRAggregateInfo;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRClassInfo;
import com.ralnoro.lasr.messages.LASRClusterInfo;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRContourInfo;
import com.ralnoro.lasr.messages.LASRCrosstabInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeScoringSummaryInfo;
import com.ralnoro.lasr.messages.LASRDeleteRowsInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
import com.ralnoro.lasr.messages.LASRDistributionInfo;
import com.ralnoro.lasr.messages.LASREmptyReturnInfo;
import com.ralnoro.lasr.messages.LASRExternalInfo;
import com.ralnoro.lasr.messages.LASRFetchInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRForecastInfo;
import com.ralnoro.lasr.messages.LASRGroupByInfo;
import com.ralnoro.lasr.messages.LASRHistoGramInfo;
import com.ralnoro.lasr.messages.LASRKernelDensityEstimationInfo;
import com.ralnoro.lasr.messages.LASRMDSummaryInfo;
import com.ralnoro.lasr.messages.LASROptimizeInfo;
import com.ralnoro.lasr.messages.LASRPSplineInfo;
import com.ralnoro.lasr.messages.LASRParallelCoordinatesInfo;
import com.ralnoro.lasr.messages.LASRPartitionInfo;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;
import com.ralnoro.lasr.messages.LASRPercentileInfo;
import com.ralnoro.lasr.messages.LASRRealScatterPlotInfo;
import com.ralnoro.lasr.messages.LASRRegCorrInfo;
import com.ralnoro.lasr.messages.LASRSaveInfo;
import com.ralnoro.lasr.messages.LASRScatterPlotInfo;
import com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.lasr.messages.LASRSortOrderInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.lasr.messages.LASRTopKInfo;
import com.ralnoro.lasr.messages.LASRTreeMapInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.vsm.domain.Table;

public interface LASRClientOperations {
	/**
	 * The factory calls this on each template right after fetching it and before returning it to
	 * any caller.
	 */
	void setDelegate(final LASRClientInterface delegate);

	/**
	 * Returns LASREmptyReturnInfo, as do directLASR, promoteTempTable, removeComputedColumn, both
	 * removeTable forms, setParm and createTable.
	 */
	public LASREmptyReturnInfo addComputedColumn(Table table, LASRAddComputedColumnOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Answers with a LASRAddSortOrderInfo, whereas getSortOrderInfo returns existing orders as an
	 * array of LASRSortOrderInfo.
	 */
	public LASRAddSortOrderInfo addSortOrder(Table table, LASRAddSortOrderOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Answers with a LASRDeleteRowsInfo object rather than a plain count, unlike update, which
	 * returns a long.
	 */
	public LASRDeleteRowsInfo deleteRows(Table table, LASRDeleteRowsOptions lasrOpt) throws LASRRuntimeException;

	public LASREmptyReturnInfo directLASR(Table table, LASRDirectOptions lasrOpt) throws LASRRuntimeException;

	public LASRExternalInfo executeExternal(Table table, LASRExternalOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * fetchResultSet and fetchRows share LASRFetchOptions but return different types: a
	 * LASRFetchResultSet here and a LASRFetchInfo below.
	 */
	public LASRFetchResultSet fetchResultSet(Table table, LASRFetchOptions lasrOpt) throws LASRRuntimeException;

	public LASRFetchInfo fetchRows(Table table, LASRFetchOptions lasrOpt) throws LASRRuntimeException;

	public LASRForecastInfo[] forecast(Table table, LASRForecastOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Array-returning calls such as this one give back several info objects for one request, while
	 * calls like getContour return a single object.
	 */
	public LASRBoxPlotInfo[] getBoxPlot(Table table, LASRBoxPlotOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Some calls, such as this one, getColumnInfo, getNumRows, getSortOrderInfo and getTableInfo,
	 * take the generic LASRActionOptions instead of a dedicated options class.
	 */
	public LASRClassInfo[] getClassLevels(Table table, LASRActionOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Overload with no options; the implementation chooses what options it uses, as with the other
	 * option-less overloads here.
	 */
	public LASRClassInfo[] getClassLevels(Table table) throws LASRRuntimeException;

	public LASRClusterInfo[] getCluster(Table table, LASRClusterOptions lasrOpt) throws LASRRuntimeException;

	public LASRColInfo[] getColumnInfo(Table table, LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public LASRColInfo[] getColumnInfo(Table table) throws LASRRuntimeException;

	/**
	 * Returns a single LASRContourInfo rather than an array.
	 */
	public LASRContourInfo getContour(Table table, LASRContourOptions lasrOpt) throws LASRRuntimeException;

	public LASRCrosstabInfo[] getCrosstab(Table table, LASRCrosstabOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * getDecisionTree and getDecisionTreeScoring share LASRDecisionTreeOptions; the first returns
	 * an array of node infos and the second a single scoring summary.
	 */
	public LASRDecisionTreeNodeInfo[] getDecisionTree(Table table, LASRDecisionTreeOptions lasrOpt) throws LASRRuntimeException;

	public LASRDecisionTreeScoringSummaryInfo getDecisionTreeScoring(Table table, LASRDecisionTreeOptions lasrOpt) throws LASRRuntimeException;

	public LASRDistinctCountInfo[] getDistinctCount(Table table, LASRDistinctCountOptions lasrOpt) throws LASRRuntimeException;

	public LASRDistinctCountInfo[] getDistinctCount(Table table) throws LASRRuntimeException;

	/**
	 * Takes no options and has no overload that accepts them, as with getPartitionInfo.
	 */
	public LASRDistributionInfo[] getDistributionInfo(Table table) throws LASRRuntimeException;

	/**
	 * Returns LASRClassInfo elements, the same type getClassLevels returns.
	 */
	public LASRClassInfo[] getFrequency(Table table, LASRFrequencyOptions lasrOpt) throws LASRRuntimeException;

	public LASRHistoGramInfo[] getHistoGram(Table table, LASRHistoGramOptions lasrOpt) throws LASRRuntimeException;

	public LASRKernelDensityEstimationInfo getKernelDensityEstimation(Table table, LASRKernelDensityEstimationOptions lasrOpt) throws LASRRuntimeException;

	public LASRMDSummaryInfo[] getMDSummary(Table table, LASRMDSummaryOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Returns a primitive long, so a missing result cannot be signalled by null.
	 */
	public long getNumRows(Table table, LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public long getNumRows(Table table) throws LASRRuntimeException;

	public LASRPSplineInfo[] getPSpline(Table table, LASRPSplineOptions lasrOpt) throws LASRRuntimeException;

	public LASRParallelCoordinatesInfo getParallelCoordinates(Table table, LASRParallelCoordinatesOptions lasrOpt) throws LASRRuntimeException;

	public LASRPartitionInfo[] getPartitionInfo(Table table) throws LASRRuntimeException;

	public LASRPercentileInfo[] getPercentiles(Table table, LASRPercentileOptions lasrOpt) throws LASRRuntimeException;

	public LASRRealScatterPlotInfo[] getRealScatterPlot(Table table, LASRRealScatterPlotOptions lasrOpt) throws LASRRuntimeException;

	public LASRRegCorrInfo[] getRegCorr(Table table, LASRRegCorrOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * getScatterPlot and getScatterPlotMatrix both return LASRScatterPlotInfo arrays but take
	 * different options classes.
	 */
	public LASRScatterPlotInfo[] getScatterPlot(Table table, LASRScatterPlotOptions lasrOpt) throws LASRRuntimeException;

	public LASRScatterPlotInfo[] getScatterPlotMatrix(Table table, LASRScatterPlotMatrixOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * One of the calls that take no Table, along with the table-less getTableInfo forms, setParm
	 * and both terminate forms.
	 */
	public LASRServerInfo getServerInfo() throws LASRRuntimeException;

	public LASRServerInfo getServerInfo(LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public LASRSortOrderInfo[] getSortOrderInfo(Table table, LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public LASRSortOrderInfo[] getSortOrderInfo(Table table) throws LASRRuntimeException;

	public LASRVarInfo[] getSummary(Table table, LASRSummaryOptions lasrOpt) throws LASRRuntimeException;

	public LASRVarInfo[] getSummary(Table table) throws LASRRuntimeException;

	/**
	 * getTableInfo has four overloads: without a Table it returns an array, and with a Table it
	 * returns a single LASRTableInfo.
	 */
	public LASRTableInfo[] getTableInfo() throws LASRRuntimeException;

	public LASRTableInfo[] getTableInfo(LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public LASRTableInfo getTableInfo(Table table, LASRActionOptions lasrOpt) throws LASRRuntimeException;

	public LASRTableInfo getTableInfo(Table table) throws LASRRuntimeException;

	public LASRTopKInfo[] getTopK(Table table, LASRTopKOptions lasrOpt) throws LASRRuntimeException;

	public LASRTreeMapInfo getTreeMap(Table table, LASRTreeMapOptions lasrOpt) throws LASRRuntimeException;

	/**
	 * Returns one LASRGroupByInfo, unlike most analytic calls here, which return arrays.
	 */
	public LASRGroupByInfo groupBy(Table table, LASRGroupByOptions groupByOptions) throws LASRRuntimeException;

	/**
	 * Takes a Table yet returns a plain String rather than an info object.
	 */
	public String newServer(Table table, LASRNewServerOptions properties) throws LASRRuntimeException;

	public LASROptimizeInfo[] optimize(Table table, LASROptimizeOptions properties) throws LASRRuntimeException;

	public LASRPartitionTableInfo partitionTable(Table table, LASRPartitionOptions properties) throws LASRRuntimeException;

	/**
	 * Returns a LASRPreparedAppender from the lasr package rather than a result message, for the
	 * caller to use afterwards.
	 */
	public LASRPreparedAppender prepareAppend(Table table, LASRAppendOptions properties) throws LASRRuntimeException;

	public LASREmptyReturnInfo promoteTempTable(Table table, LASRPromoteTempTableOptions properties) throws LASRRuntimeException;

	public LASREmptyReturnInfo removeComputedColumn(Table table, LASRActionOptions properties) throws LASRRuntimeException;

	public LASREmptyReturnInfo removeTable(Table table, LASRActionOptions properties) throws LASRRuntimeException;

	public LASREmptyReturnInfo removeTable(Table table) throws LASRRuntimeException;

	/**
	 * Like removeTable, saveTable has a shorthand overload that takes only the Table.
	 */
	public LASRSaveInfo saveTable(Table table, LASRSaveOptions properties) throws LASRRuntimeException;

	public LASRSaveInfo saveTable(Table table) throws LASRRuntimeException;

	public LASRScoringInfo score(Table table, LASRScoringOptions properties) throws LASRRuntimeException;

	public LASREmptyReturnInfo setParm(LASRSetParmOptions properties) throws LASRRuntimeException;

	/**
	 * Returns nothing, so success means only that no LASRRuntimeException was thrown.
	 */
	public void terminate() throws LASRRuntimeException;

	public void terminate(LASRTerminateOptions properties) throws LASRRuntimeException;

	public long update(Table table, LASRUpdateOptions properties) throws LASRRuntimeException;

	/**
	 * Declares no throws clause, unlike every other operation here except setDelegate.
	 */
	public LASRSchemaDefinitionInfo defineSchema(Table table, LASRSchemaDefinitionOptions opts);
	/**
	 * Answers with a single LASRTableInfo, the same type getTableInfo(Table) returns.
	 */
	public LASRTableInfo setTable(Table table, LASRSetTableOptions opts) throws LASRRuntimeException;
	public LASRAggregateInfo[] aggregate (Table table, LASRAggregateOptions opts) throws LASRRuntimeException;
	/**
	 * Marks its parameters final, which in an interface does not bind implementations.
	 */
	public LASREmptyReturnInfo createTable(final Table table, final LASRCreateTableOptions properties) throws LASRRuntimeException;
}

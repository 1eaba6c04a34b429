/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: the actions of the client.
 * A table is named "<tag>.<NAME>" (a temp table by its bare name); a table the server does not hold
 * raises the unchecked LASRTableNotFoundException.
 */
package com.ralnoro.lasr;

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

public interface LASRClientInterface {

	LASREmptyReturnInfo addComputedColumn(String table, LASRAddComputedColumnOptions options);

	LASRAddSortOrderInfo addSortOrder(String table, LASRAddSortOrderOptions options);

	LASRAggregateInfo[] aggregate(String table, LASRAggregateOptions options);

	LASREmptyReturnInfo createTable(String table, LASRCreateTableOptions options);

	LASRSchemaDefinitionInfo defineSchema(String table, LASRSchemaDefinitionOptions options);

	LASRDeleteRowsInfo deleteRows(String table, LASRDeleteRowsOptions options);

	LASREmptyReturnInfo directLASR(String table, LASRDirectOptions options);

	LASRExternalInfo executeExternal(String table, LASRExternalOptions options);

	LASRFetchResultSet fetchResultSet(String table, LASRFetchOptions options);

	LASRFetchInfo fetchRows(String table, LASRFetchOptions options);

	LASRForecastInfo[] forecast(String table, LASRForecastOptions options);

	LASRBoxPlotInfo[] getBoxPlot(String table, LASRBoxPlotOptions options);

	LASRClassInfo[] getClassLevels(String table, LASRActionOptions options);

	LASRClassInfo[] getClassLevels(String table);

	LASRClusterInfo[] getCluster(String table, LASRClusterOptions options);

	LASRColInfo[] getColumnInfo(String table, LASRActionOptions options);

	LASRColInfo[] getColumnInfo(String table);

	LASRContourInfo getContour(String table, LASRContourOptions options);

	LASRCrosstabInfo[] getCrosstab(String table, LASRCrosstabOptions options);

	LASRDecisionTreeNodeInfo[] getDecisionTree(String table, LASRDecisionTreeOptions options);

	LASRDecisionTreeScoringSummaryInfo getDecisionTreeScoring(String table, LASRDecisionTreeOptions options);

	LASRDistinctCountInfo[] getDistinctCount(String table, LASRDistinctCountOptions options);

	LASRDistinctCountInfo[] getDistinctCount(String table);

	LASRDistributionInfo[] getDistributionInfo(String table);

	LASRClassInfo[] getFrequency(String table, LASRFrequencyOptions options);

	LASRHistoGramInfo[] getHistoGram(String table, LASRHistoGramOptions options);

	LASRKernelDensityEstimationInfo getKernelDensityEstimation(String table, LASRKernelDensityEstimationOptions options);

	LASRMDSummaryInfo[] getMDSummary(String table, LASRMDSummaryOptions options);

	long getNumRows(String table, LASRActionOptions options);

	long getNumRows(String table);

	LASRPSplineInfo[] getPSpline(String table, LASRPSplineOptions options);

	LASRParallelCoordinatesInfo getParallelCoordinates(String table, LASRParallelCoordinatesOptions options);

	LASRPartitionInfo[] getPartitionInfo(String table);

	LASRPercentileInfo[] getPercentiles(String table, LASRPercentileOptions options);

	LASRRealScatterPlotInfo[] getRealScatterPlot(String table, LASRRealScatterPlotOptions options);

	LASRRegCorrInfo[] getRegCorr(String table, LASRRegCorrOptions options);

	LASRScatterPlotInfo[] getScatterPlot(String table, LASRScatterPlotOptions options);

	LASRScatterPlotInfo[] getScatterPlotMatrix(String table, LASRScatterPlotMatrixOptions options);

	LASRServerInfo getServerInfo();

	LASRServerInfo getServerInfo(LASRActionOptions options);

	LASRSortOrderInfo[] getSortOrderInfo(String table, LASRActionOptions options);

	LASRSortOrderInfo[] getSortOrderInfo(String table);

	LASRVarInfo[] getSummary(String table, LASRSummaryOptions options);

	LASRVarInfo[] getSummary(String table);

	LASRTableInfo[] getTableInfo();

	LASRTableInfo[] getTableInfo(LASRActionOptions options);

	LASRTableInfo getTableInfo(String table, LASRActionOptions options);

	LASRTableInfo getTableInfo(String table);

	LASRTopKInfo[] getTopK(String table, LASRTopKOptions options);

	LASRTreeMapInfo getTreeMap(String table, LASRTreeMapOptions options);

	LASRGroupByInfo groupBy(String table, LASRGroupByOptions options);

	String newServer(String table, LASRNewServerOptions options);

	LASROptimizeInfo[] optimize(String table, LASROptimizeOptions options);

	LASRPartitionTableInfo partitionTable(String table, LASRPartitionOptions options);

	LASRPreparedAppender prepareAppend(String table, LASRAppendOptions options);

	LASREmptyReturnInfo promoteTempTable(String table, LASRPromoteTempTableOptions options);

	LASREmptyReturnInfo removeComputedColumn(String table, LASRActionOptions options);

	LASREmptyReturnInfo removeTable(String table, LASRActionOptions options);

	LASREmptyReturnInfo removeTable(String table);

	LASRSaveInfo saveTable(String table, LASRSaveOptions options);

	LASRSaveInfo saveTable(String table);

	LASRScoringInfo score(String table, LASRScoringOptions options);

	LASREmptyReturnInfo setParm(LASRSetParmOptions options);

	LASRTableInfo setTable(String table, LASRSetTableOptions options);

	void terminate();

	void terminate(LASRTerminateOptions options);

	long update(String table, LASRUpdateOptions options);
}

/*
 * Adapts a LASRClientInterface delegate so callers pass domain Table objects instead of raw LASR
 * table names, and get unchecked exceptions instead of whatever the delegate throws. Every method
 * that takes a table resolves the name with getLasrTableName, passes it on with the caller's
 * options reference, and returns the delegate's result unchanged. A LASRTableNotFoundException
 * becomes a TableNotAvailableException that carries the domain name and temp flag. Any other
 * Exception, runtime ones included, becomes a LASRRuntimeException. Calls at the server level take
 * no table and get only the second translation, and setDelegate must run before any of them
 * because the delegate field is the only state per instance.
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
import com.ralnoro.lasr.LASRTableNotFoundException;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Configurable;

/**
 * Allows optional management of LASR calls via an abstraction in spring.
 * 
 */
@Configurable
public class LASRClientTemplate implements LASRClientOperations {

	/**
	 * Static and shared by every instance of the class; score is the only method that writes to
	 * it.
	 */
	private final static Logger logger = LoggerFactory.getLogger(LASRClientTemplate.class);

	/**
	 * The one backing client for all operations. It stays null until setDelegate runs, and each
	 * method dereferences it inside its try block. An unset delegate therefore reaches callers as
	 * a LASRRuntimeException wrapping a NullPointerException, not as a bare NullPointerException.
	 */
	private LASRClientInterface _delegate;

	@Override
	public void setDelegate(LASRClientInterface delegate) {
		// Replaces the reference with no null check and without terminating the previous client.
		// Later calls go to the new delegate, and the old one is left to whoever created it.
		this._delegate = delegate;
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#addComputedColumn(String,
	 *      LASRAddComputedColumnOptions)
	 */
	@Override
	public LASREmptyReturnInfo addComputedColumn(
			com.ralnoro.vsm.domain.Table table, LASRAddComputedColumnOptions options) {
		// Every method that takes a table has this shape: resolve the LASR name from the domain
		// Table, pass it with the options unchanged, return the delegate's result as is. The
		// table-not-found catch is listed before the general one so it is matched first. An
		// exception thrown from one catch clause is not caught by a later clause of the same try,
		// so the TableNotAvailableException below leaves the method without being wrapped again.
		try {
			return _delegate.addComputedColumn(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			// Reports the domain name from getName, not the LASR name that was sent to the
			// delegate, along with the temp flag, and keeps the original as cause. For example, if
			// the delegate does not find a table whose isTempTable is true, the caller gets a
			// TableNotAvailableException built from that table's getName(), true, and the
			// LASRTableNotFoundException.
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			// Catches every other Exception, unchecked ones included, so a failure in
			// getLasrTableName or in the delegate reaches callers as a LASRRuntimeException with
			// the original kept as its cause.
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#addSortOrder(String,
	 *      LASRAddSortOrderOptions)
	 */
	@Override
	public LASRAddSortOrderInfo addSortOrder(com.ralnoro.vsm.domain.Table table,
			LASRAddSortOrderOptions options) {
		try {
			// The LASRAddSortOrderInfo goes back exactly as the delegate built it; nothing here
			// checks or copies it, so a null from the delegate reaches the caller as null.
			return _delegate.addSortOrder(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#deleteRows(String,
	 *      LASRDeleteRowsOptions)
	 */
	@Override
	public LASRDeleteRowsInfo deleteRows(com.ralnoro.vsm.domain.Table table,
			LASRDeleteRowsOptions options) {
		try {
			// Only translates exceptions; whatever the delegate reports about the rows it removed
			// is in the returned LASRDeleteRowsInfo, which is not inspected here.
			return _delegate.deleteRows(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#directLASR(String,
	 *      LASRDirectOptions)
	 */
	@Override
	public LASREmptyReturnInfo directLASR(com.ralnoro.vsm.domain.Table table,
			LASRDirectOptions options) {
		try {
			// Only a table-not-found condition gets its own type; every other failure of this call
			// comes back as the generic LASRRuntimeException, so callers can tell those apart only
			// through the cause.
			return _delegate.directLASR(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#executeExternal(String,
	 *      LASRExternalOptions)
	 */
	@Override
	public LASRExternalInfo executeExternal(com.ralnoro.vsm.domain.Table table,
			LASRExternalOptions options) {
		try {
			// Passes the external options by reference and returns the delegate's LASRExternalInfo
			// unchanged, with the same two-way exception mapping as the other table calls.
			return _delegate.executeExternal(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#fetchResultSet(String,
	 *      LASRFetchOptions)
	 */
	@Override
	public LASRFetchResultSet fetchResultSet(com.ralnoro.vsm.domain.Table table,
			LASRFetchOptions options) {
		try {
			// Returns the result set object itself. Exceptions raised later, while the caller
			// reads from it, happen outside this try block and are not translated by this class.
			return _delegate.fetchResultSet(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#fetchRows(String, LASRFetchOptions)
	 */
	@Override
	public LASRFetchInfo fetchRows(com.ralnoro.vsm.domain.Table table,
			LASRFetchOptions options) {
		try {
			// Takes the same LASRFetchOptions type as fetchResultSet but calls the delegate's
			// fetchRows and returns a LASRFetchInfo, with identical exception handling.
			return _delegate.fetchRows(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#forecast(String,
	 *      LASRForecastOptions)
	 */
	@Override
	public LASRForecastInfo[] forecast(com.ralnoro.vsm.domain.Table table,
			LASRForecastOptions options) {
		try {
			// The LASRForecastInfo array is returned as the delegate produced it, so an empty or
			// null array passes straight through to the caller.
			return _delegate.forecast(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * Forwards the LASR name and box-plot options to the delegate's getBoxPlot and returns its
	 * array unchanged. A table the delegate does not find becomes a TableNotAvailableException,
	 * and any other failure becomes a LASRRuntimeException.
	 */
	@Override
	public LASRBoxPlotInfo[] getBoxPlot(com.ralnoro.vsm.domain.Table table,
			LASRBoxPlotOptions options) {
		try {
			return _delegate.getBoxPlot(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getClassLevels(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASRClassInfo[] getClassLevels(com.ralnoro.vsm.domain.Table table,
			LASRActionOptions options) {
		try {
			// The variant with options. The overload below calls the delegate's own one-argument
			// getClassLevels; it does not route through this method with null options.
			return _delegate.getClassLevels(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getClassLevels(String)
	 */
	@Override
	public LASRClassInfo[] getClassLevels(com.ralnoro.vsm.domain.Table table) {
		try {
			// Calls the delegate's single-argument overload, so any defaults that apply when no
			// options are given are decided by the delegate, not here.
			return _delegate.getClassLevels(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getCluster(String,
	 *      LASRClusterOptions)
	 */
	@Override
	public LASRClusterInfo[] getCluster(com.ralnoro.vsm.domain.Table table,
			LASRClusterOptions options) {
		try {
			// The cluster array comes straight from the delegate. As in every table call, a table
			// that is not found is reported under its domain name, not its LASR name.
			return _delegate.getCluster(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getColumnInfo(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASRColInfo[] getColumnInfo(com.ralnoro.vsm.domain.Table table,
			LASRActionOptions options) {
		try {
			// The options variant of getColumnInfo. It and the overload below reach separate
			// delegate methods and share only the exception handling.
			return _delegate.getColumnInfo(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getColumnInfo(String)
	 */
	@Override
	public LASRColInfo[] getColumnInfo(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options; an absent table is translated the same way as in the
			// options variant.
			return _delegate.getColumnInfo(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getContour(String,
	 *      LASRContourOptions)
	 */
	@Override
	public LASRContourInfo getContour(com.ralnoro.vsm.domain.Table table,
			LASRContourOptions options) {
		try {
			// Returns a single LASRContourInfo rather than an array, passed through unchanged from
			// the delegate.
			return _delegate.getContour(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getCrosstab(String,
	 *      LASRCrosstabOptions)
	 */
	@Override
	public LASRCrosstabInfo[] getCrosstab(com.ralnoro.vsm.domain.Table table,
			LASRCrosstabOptions options) {
		try {
			// The crosstab array is returned without change; an exception is the only outcome this
			// wrapper alters.
			return _delegate.getCrosstab(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getDecisionTree(String,
	 *      LASRDecisionTreeOptions)
	 */
	@Override
	public LASRDecisionTreeNodeInfo[] getDecisionTree(
			com.ralnoro.vsm.domain.Table table, LASRDecisionTreeOptions options) {
		try {
			// This method and getDecisionTreeScoring below take the same LASRDecisionTreeOptions
			// type but call different delegate methods. This one returns an array of node infos;
			// the other returns a single summary.
			return _delegate.getDecisionTree(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getDecisionTreeScoring(String,
	 *      LASRDecisionTreeOptions)
	 */
	@Override
	public LASRDecisionTreeScoringSummaryInfo getDecisionTreeScoring(
			com.ralnoro.vsm.domain.Table table, LASRDecisionTreeOptions options) {
		try {
			// Returns one LASRDecisionTreeScoringSummaryInfo from the delegate's
			// getDecisionTreeScoring; the table-not-found mapping is the same as for
			// getDecisionTree.
			return _delegate.getDecisionTreeScoring(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getDistinctCount(String,
	 *      LASRDistinctCountOptions)
	 */
	@Override
	public LASRDistinctCountInfo[] getDistinctCount(
			com.ralnoro.vsm.domain.Table table, LASRDistinctCountOptions options) {
		try {
			// The options variant of getDistinctCount; the overload below calls the delegate's
			// one-argument form instead.
			return _delegate.getDistinctCount(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getDistinctCount(String)
	 */
	@Override
	public LASRDistinctCountInfo[] getDistinctCount(
			com.ralnoro.vsm.domain.Table table) {
		try {
			// Passes only the resolved name, so the delegate chooses what to count; exceptions are
			// translated as in the options variant.
			return _delegate.getDistinctCount(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getDistributionInfo(String)
	 */
	@Override
	public LASRDistributionInfo[] getDistributionInfo(
			com.ralnoro.vsm.domain.Table table) {
		try {
			// Only a no-options form exists here, so the resolved LASR name is the only argument
			// the delegate gets.
			return _delegate.getDistributionInfo(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getFrequency(String,
	 *      LASRFrequencyOptions)
	 */
	@Override
	public LASRClassInfo[] getFrequency(com.ralnoro.vsm.domain.Table table,
			LASRFrequencyOptions options) {
		try {
			// Returns LASRClassInfo[], the same element type that getClassLevels returns, taken
			// unchanged from the delegate's getFrequency.
			return _delegate.getFrequency(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getHistoGram(String,
	 *      LASRHistoGramOptions)
	 */
	@Override
	public LASRHistoGramInfo[] getHistoGram(com.ralnoro.vsm.domain.Table table,
			LASRHistoGramOptions options) {
		try {
			// The histogram array comes back as the delegate built it, with the usual translation
			// of exceptions.
			return _delegate.getHistoGram(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getKernelDensityEstimation(String,
	 *      LASRKernelDensityEstimationOptions)
	 */
	@Override
	public LASRKernelDensityEstimationInfo getKernelDensityEstimation(
			com.ralnoro.vsm.domain.Table table,
			LASRKernelDensityEstimationOptions options) {
		try {
			// Returns a single LASRKernelDensityEstimationInfo, not an array; the name and options
			// are passed through unchanged.
			return _delegate.getKernelDensityEstimation(
					table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getMDSummary(String,
	 *      LASRMDSummaryOptions)
	 */
	@Override
	public LASRMDSummaryInfo[] getMDSummary(com.ralnoro.vsm.domain.Table table,
			LASRMDSummaryOptions options) {
		try {
			// The array of LASRMDSummaryInfo is returned as is; a table that is not found maps to
			// TableNotAvailableException.
			return _delegate.getMDSummary(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getNumRows(String,
	 *      LASRActionOptions)
	 */
	@Override
	public long getNumRows(com.ralnoro.vsm.domain.Table table,
			LASRActionOptions options) {
		try {
			// Returns a primitive long, so a null result is impossible. On failure the method
			// throws rather than returning a sentinel count.
			return _delegate.getNumRows(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getNumRows(String)
	 */
	@Override
	public long getNumRows(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options; it also returns a primitive long and throws on failure.
			return _delegate.getNumRows(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getPSpline(String,
	 *      LASRPSplineOptions)
	 */
	@Override
	public LASRPSplineInfo[] getPSpline(com.ralnoro.vsm.domain.Table table,
			LASRPSplineOptions options) {
		try {
			// The PSpline array is passed back unchanged; both catch branches behave as in the
			// other table methods.
			return _delegate.getPSpline(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getParallelCoordinates(String,
	 *      LASRParallelCoordinatesOptions)
	 */
	@Override
	public LASRParallelCoordinatesInfo getParallelCoordinates(
			com.ralnoro.vsm.domain.Table table, LASRParallelCoordinatesOptions options) {
		try {
			// Returns a single LASRParallelCoordinatesInfo from the delegate, with no
			// post-processing.
			return _delegate.getParallelCoordinates(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getPartitionInfo(String)
	 */
	@Override
	public LASRPartitionInfo[] getPartitionInfo(com.ralnoro.vsm.domain.Table table) {
		try {
			// This takes no options and returns LASRPartitionInfo[], whereas partitionTable
			// further down takes LASRPartitionOptions and returns a single LASRPartitionTableInfo.
			return _delegate.getPartitionInfo(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getPercentiles(String,
	 *      LASRPercentileOptions)
	 */
	@Override
	public LASRPercentileInfo[] getPercentiles(com.ralnoro.vsm.domain.Table table,
			LASRPercentileOptions options) {
		try {
			// The percentile array is returned as the delegate produced it; only exceptions are
			// changed.
			return _delegate.getPercentiles(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getRealScatterPlot(String,
	 *      LASRRealScatterPlotOptions)
	 */
	@Override
	public LASRRealScatterPlotInfo[] getRealScatterPlot(
			com.ralnoro.vsm.domain.Table table, LASRRealScatterPlotOptions options) {
		try {
			// Calls the delegate's getRealScatterPlot, which is separate from getScatterPlot, and
			// returns its LASRRealScatterPlotInfo array unchanged.
			return _delegate.getRealScatterPlot(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getRegCorr(String,
	 *      LASRRegCorrOptions)
	 */
	@Override
	public LASRRegCorrInfo[] getRegCorr(com.ralnoro.vsm.domain.Table table,
			LASRRegCorrOptions options) {
		try {
			// The LASRRegCorrInfo array passes straight through; a table the delegate does not
			// find is reported by its domain name.
			return _delegate.getRegCorr(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getScatterPlot(String,
	 *      LASRScatterPlotOptions)
	 */
	@Override
	public LASRScatterPlotInfo[] getScatterPlot(
			com.ralnoro.vsm.domain.Table table, LASRScatterPlotOptions options) {
		try {
			// Returns LASRScatterPlotInfo[], the same element type that getScatterPlotMatrix
			// returns below.
			return _delegate.getScatterPlot(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getScatterPlotMatrix(String,
	 *      LASRScatterPlotMatrixOptions)
	 */
	@Override
	public LASRScatterPlotInfo[] getScatterPlotMatrix(
			com.ralnoro.vsm.domain.Table table,
			LASRScatterPlotMatrixOptions options) {
		try {
			// Uses LASRScatterPlotMatrixOptions but yields LASRScatterPlotInfo[], the same element
			// type as getScatterPlot.
			return _delegate.getScatterPlotMatrix(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getServerInfo()
	 */
	@Override
	public LASRServerInfo getServerInfo() {
		try {
			// A call at the server level with no table, so there is no table-not-found branch. Any
			// failure, a LASRTableNotFoundException included, becomes a LASRRuntimeException.
			return _delegate.getServerInfo();
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getServerInfo(LASRActionOptions)
	 */
	@Override
	public LASRServerInfo getServerInfo(LASRActionOptions options) {
		try {
			// The options variant of getServerInfo. It likewise has only the generic wrapping,
			// because no domain table exists to report.
			return _delegate.getServerInfo(options);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getSortOrderInfo(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASRSortOrderInfo[] getSortOrderInfo(
			com.ralnoro.vsm.domain.Table table, LASRActionOptions options) {
		try {
			// The options variant of getSortOrderInfo. The one-argument overload below calls the
			// delegate's own one-argument method.
			return _delegate.getSortOrderInfo(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getSortOrderInfo(String)
	 */
	@Override
	public LASRSortOrderInfo[] getSortOrderInfo(com.ralnoro.vsm.domain.Table table) {
		try {
			// Passes only the resolved name; an absent table still maps to
			// TableNotAvailableException.
			return _delegate.getSortOrderInfo(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getSummary(String,
	 *      LASRSummaryOptions)
	 */
	@Override
	public LASRVarInfo[] getSummary(com.ralnoro.vsm.domain.Table table,
			LASRSummaryOptions options) {
		try {
			// The summary comes back as LASRVarInfo[], unchanged from the delegate.
			return _delegate.getSummary(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getSummary(String)
	 */
	@Override
	public LASRVarInfo[] getSummary(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options; it returns the same LASRVarInfo[] type and translates
			// exceptions the same way.
			return _delegate.getSummary(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTableInfo()
	 */
	@Override
	public LASRTableInfo[] getTableInfo() {
		try {
			// Asks the delegate for table info without naming a table, so only the generic
			// wrapping applies. The overloads that take a table return a single LASRTableInfo
			// instead of an array.
			return _delegate.getTableInfo();
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTableInfo(LASRActionOptions)
	 */
	@Override
	public LASRTableInfo[] getTableInfo(LASRActionOptions options) {
		try {
			// The options variant of the table listing at the server level; it also has no
			// table-not-found branch.
			return _delegate.getTableInfo(options);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTableInfo(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASRTableInfo getTableInfo(com.ralnoro.vsm.domain.Table table,
			LASRActionOptions options) {
		try {
			// Returns one LASRTableInfo for the resolved table name; a name the delegate does not
			// find becomes TableNotAvailableException.
			return _delegate.getTableInfo(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTableInfo(String)
	 */
	@Override
	public LASRTableInfo getTableInfo(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options for a single table, translated the same way.
			return _delegate.getTableInfo(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTopK(String, LASRTopKOptions)
	 */
	@Override
	public LASRTopKInfo[] getTopK(com.ralnoro.vsm.domain.Table table,
			LASRTopKOptions options) {
		try {
			// The top-K array is returned as is; only exceptions are translated.
			return _delegate.getTopK(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#getTreeMap(String,
	 *      LASRTreeMapOptions)
	 */
	@Override
	public LASRTreeMapInfo getTreeMap(com.ralnoro.vsm.domain.Table table,
			LASRTreeMapOptions options) {
		try {
			// Returns a single LASRTreeMapInfo from the delegate, with no changes.
			return _delegate.getTreeMap(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#groupBy(String, LASRGroupByOptions)
	 */
	@Override
	public LASRGroupByInfo groupBy(com.ralnoro.vsm.domain.Table table,
			LASRGroupByOptions options) {
		try {
			// Returns a single LASRGroupByInfo, passed through unchanged.
			return _delegate.groupBy(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#newServer(String,
	 *      LASRNewServerOptions)
	 */
	@Override
	@Deprecated
	public String newServer(com.ralnoro.vsm.domain.Table table,
			LASRNewServerOptions options) {
		try {
			// Marked @Deprecated, yet it still forwards the LASR table name and returns the
			// delegate's String unchanged, with the same exception translation.
			return _delegate.newServer(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#optimize(String, LASROptimizeOptions)
	 */
	@Override
	public LASROptimizeInfo[] optimize(com.ralnoro.vsm.domain.Table table,
			LASROptimizeOptions options) {
		try {
			// The LASROptimizeInfo array passes straight through from the delegate.
			return _delegate.optimize(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#partitionTable(String,
	 *      LASRPartitionOptions)
	 */
	@Override
	public LASRPartitionTableInfo partitionTable(com.ralnoro.vsm.domain.Table table,
			LASRPartitionOptions options) {
		try {
			// Returns the single LASRPartitionTableInfo the delegate gives back for the resolved
			// name.
			return _delegate.partitionTable(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#prepareAppend(String,
	 *      LASRAppendOptions)
	 */
	@Override
	public LASRPreparedAppender prepareAppend(com.ralnoro.vsm.domain.Table table,
			LASRAppendOptions options) {
		try {
			// Returns the appender object the delegate prepared. Failures while rows are later
			// appended through it happen outside this try block and reach the caller untranslated.
			return _delegate.prepareAppend(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#promoteTempTable(String,
	 *      LASRPromoteTempTableOptions)
	 */
	@Override
	public LASREmptyReturnInfo promoteTempTable(
			com.ralnoro.vsm.domain.Table table, LASRPromoteTempTableOptions options) {
		try {
			// If the delegate does not find the table, the TableNotAvailableException still
			// records isTempTable, so callers can see whether the table they tried to promote was
			// flagged as temp.
			return _delegate.promoteTempTable(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#removeComputedColumn(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASREmptyReturnInfo removeComputedColumn(
			com.ralnoro.vsm.domain.Table table, LASRActionOptions options) {
		try {
			// Forwards only the table name and the generic LASRActionOptions; which column to
			// remove is decided by what the caller put in those options.
			return _delegate.removeComputedColumn(table.getLasrTableName(),
					options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#removeTable(String,
	 *      LASRActionOptions)
	 */
	@Override
	public LASREmptyReturnInfo removeTable(com.ralnoro.vsm.domain.Table table,
			LASRActionOptions options) {
		try {
			// Removing a table the delegate does not find raises TableNotAvailableException
			// instead of returning quietly, so callers that treat removal as repeatable must catch
			// it.
			return _delegate.removeTable(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#removeTable(String)
	 */
	@Override
	public LASREmptyReturnInfo removeTable(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options; it behaves the same way when the table is absent.
			return _delegate.removeTable(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#saveTable(String, LASRSaveOptions)
	 */
	@Override
	public LASRSaveInfo saveTable(com.ralnoro.vsm.domain.Table table,
			LASRSaveOptions options) {
		try {
			// Returns the LASRSaveInfo the delegate produced for the resolved table name.
			return _delegate.saveTable(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#saveTable(String)
	 */
	@Override
	public LASRSaveInfo saveTable(com.ralnoro.vsm.domain.Table table) {
		try {
			// The variant without options; the delegate's one-argument saveTable chooses the
			// defaults.
			return _delegate.saveTable(table.getLasrTableName());
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#defineSchema(String,
	 *      LASRSchemaDefinitionOptions)
	 */
	@Override
	public LASRSchemaDefinitionInfo defineSchema(
			com.ralnoro.vsm.domain.Table table, LASRSchemaDefinitionOptions options) {
		try {
			// Returns the delegate's LASRSchemaDefinitionInfo unchanged; exceptions are translated
			// as for the other table methods.
			return _delegate.defineSchema(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#score(String, LASRScoringOptions)
	 */
	@Override
	public LASRScoringInfo score(com.ralnoro.vsm.domain.Table table,
			LASRScoringOptions options) {
		try {
			// The only method with extra work on failure: the general catch logs before wrapping.
			return _delegate.score(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			// Writes the full scoring code at error level so a failed submission can be inspected.
			// This runs only on the general failure path; the table-not-found path above logs
			// nothing.
			logger.error("Complete score code submitted:  \n"
					+ options.getScoringCode() + "\n");
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#setParm(LASRSetParmOptions)
	 */
	@Override
	public LASREmptyReturnInfo setParm(LASRSetParmOptions options) {
		try {
			// Takes no table, so any failure is wrapped in LASRRuntimeException without a
			// table-not-found branch.
			return _delegate.setParm(options);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#terminate()
	 */
	@Override
	public void terminate() {
		try {
			// Returns nothing, so success simply means no exception. On failure the delegate
			// reference is kept, so later calls still reach the same client.
			_delegate.terminate();
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#terminate(LASRTerminateOptions)
	 */
	@Override
	public void terminate(LASRTerminateOptions options) {
		try {
			// The options variant of terminate. It also leaves the delegate field unchanged
			// whether or not the call succeeds.
			_delegate.terminate(options);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#update(String, LASRUpdateOptions)
	 */
	@Override
	public long update(com.ralnoro.vsm.domain.Table table, LASRUpdateOptions options) {
		try {
			// Returns the delegate's long result as a primitive; a failure throws instead of
			// returning a count.
			return _delegate.update(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#setTable(String, LASRSetTableOptions)
	 */
	@Override
	public LASRTableInfo setTable(com.ralnoro.vsm.domain.Table table,
			LASRSetTableOptions options) {
		try {
			// Returns the LASRTableInfo the delegate gives back after applying the options to the
			// resolved table.
			return _delegate.setTable(table.getLasrTableName(), options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#aggregate(String,
	 *      LASRAggregateOptions)
	 */
	@Override
	public LASRAggregateInfo[] aggregate(com.ralnoro.vsm.domain.Table table,
			LASRAggregateOptions options) {
		try {
			// The same pattern with the resolved name held in a local first; neither the order of
			// the calls nor the exception mapping changes.
			String lasrName = table.getLasrTableName();
			return _delegate.aggregate(lasrName, options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

	/**
	 * @see com.ralnoro.lasr.LASRClientInterface#createTable(String,
	 *      LASRCreateTableOptions)
	 */
	@Override
	public LASREmptyReturnInfo createTable(com.ralnoro.vsm.domain.Table table,
			LASRCreateTableOptions options) {
		try {
			// A LASRTableNotFoundException from the delegate is reported as
			// TableNotAvailableException even for creation, using the domain name and temp flag as
			// elsewhere.
			String lasrName = table.getLasrTableName();
			return _delegate.createTable(lasrName, options);
		} catch (LASRTableNotFoundException e) {
			throw new TableNotAvailableException(table.getName(),
					table.isTempTable(), e);
		} catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

}

/*
 * Serves JSON endpoints for building, previewing, profiling and promoting analysis windows,
 * handing the real work to LASRService, ScenarioService and DeploymentService. Two kinds of shared
 * state link the handlers. One is a per-thread Table read from LASRWindowTableThreadLocal. The
 * other is a set of WindowWorkTable objects that WebUtils keeps against the request: a window
 * output table, the window's input table and a window-simulation table. runWindow and createWindow
 * build a table and store it through saveTempTableToSession, so the preview, decision-tree and
 * cross-tab handlers that read the stored table work only after one of those calls has succeeded.
 */
package com.ralnoro.vsm.web;

import com.ralnoro.lasr.LASRDecisionTreeOptions;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.UniqueComboTreeNode;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.dto.ConditionRecordCount;
import com.ralnoro.vsm.lasr.LASRWindowTableThreadLocal;
import com.ralnoro.vsm.service.ConfigurationService;
import com.ralnoro.vsm.service.DeploymentService;
import com.ralnoro.vsm.service.LASRService;
import com.ralnoro.vsm.service.ScenarioService;
import com.ralnoro.vsm.service.TableService;
import com.ralnoro.vsm.util.WindowGenerator;
import com.ralnoro.vsm.web.util.LASRControllerRequestBody;
import com.ralnoro.vsm.web.util.WebUtils;
import com.ralnoro.vsm.web.util.WindowWorkTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller for LASR
 *
 */
@Controller
@RequestMapping("/")
public class LASRController {
	private static final Logger LOGGER = LoggerFactory.getLogger(LASRController.class);
	/**
	 * Master switch for reuse. When false, createWindow always rebuilds the window whatever the
	 * useCache path flag says.
	 */
	private static final boolean USE_CACHE = true;

	private LASRService lasrService;
	private ScenarioService scenarioService;
	private DeploymentService deploymentService;
	private TableService tableService;
    private ConfigurationService configurationService;

	@Autowired
	public void setScenarioService(ScenarioService scenarioService) {
		this.scenarioService = scenarioService;
	}

	@Autowired
	public void setDeploymentService(DeploymentService deploymentService) {
		this.deploymentService = deploymentService;
	}

	@Autowired
	public void setLasrService(LASRService lasrService) {
		this.lasrService = lasrService;
	}

	@Autowired
	public void setTableService(TableService tableService) {
		this.tableService = tableService;
	}

    /**
     * Shares its name with the TableService setter, but the parameter type differs, so this is a
     * separate overload and configurationService is assigned only here.
     */
    @Autowired
    public void setTableService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Scans every configuration property for distinct_value.limit and parses its value as a long.
     * The loop does not stop at a match, so the last matching property wins. An unparsable value
     * is logged and leaves the previous limit in place, for example "abc" keeps 500.
     */
    private long getDistinctValueCountLimit(){
        long limit = 500;
        List<ConfigurationProperty> configProps = configurationService.getConfigurationProperties();
        int value = 0;
        if(configProps != null){
            for(ConfigurationProperty prop : configProps){
               if("distinct_value.limit".equals(prop.getName())){
                   try {
                       limit = Long.parseLong(prop.getValue());
                   } catch(NumberFormatException e) {
                       String msg = "ERROR:  Returned value for distinct_value.limit not an integer!  Using 500 as the default.";
                       LOGGER.error(msg);
                   }
               }
            }
            // A parsed value of zero or less falls back to 500, so "0" or "-3" both give 500. This
            // check runs only when the property list is non-null; a null list returns the initial
            // 500 anyway.
            if(((long) 0) >= limit){
                limit = 500L;
            }
        }
        return limit;
    }

	/**
	 * Profiles the posted output columns against the per-thread window table, and binBound from
	 * the path goes straight to the service. For example, POST /summaryStatsAndDistributions/10
	 * with two columns yields one entry per column as built by the service.
	 */
	@RequestMapping(value = "/summaryStatsAndDistributions/{binBound}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Map<String, Object>> getSummaryStatsAndDistributions(@RequestBody OutputColumn[] columns,
			@PathVariable int binBound) {

		// Retrieve temp table from the thread local
		Table table = LASRWindowTableThreadLocal.get();
		// With no table bound to the current thread the caller gets an empty JSON object instead
		// of an error.
		if (table == null)
			return Collections.emptyMap();

		return lasrService.getSummaryStatsAndDistributions(table, Arrays.asList(columns), binBound);
	}

	/**
	 * Wraps the service's statistics for a single column under the key "summaryStats", so the
	 * response looks like {"summaryStats": ...}.
	 */
	@RequestMapping(value = "/summaryStats/{columnName}", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody
	Map<String, Object> getSummaryByTimeWithStatsByName(@PathVariable String columnName) {
		// Retrieve temp table from the thread local
		Table table = LASRWindowTableThreadLocal.get();
		if (table == null)
			return Collections.emptyMap();
		Map<String, Object> results = new HashMap<String, Object>();

		results.put("summaryStats", lasrService.getSummaryStatistics(table, columnName));

		return results;
	}

	/**
	 * Same lookup and empty-map fallback as getSummaryStatsAndDistributions, but asks only for the
	 * distributions.
	 */
	@RequestMapping(value = "/distributions/{binBound}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, List<Map<String, Object>>> getDistributions(@RequestBody OutputColumn[] columns,
			@PathVariable int binBound) {

		// Retrieve temp table from the thread local
		Table tempTable = LASRWindowTableThreadLocal.get();
		if (tempTable == null) {
			return Collections.emptyMap();
		}
		return lasrService.getDistributions(tempTable, Arrays.asList(columns), binBound);
	}

	/**
	 * Counts the rows that previewData would page through for the same column names, order-by
	 * columns, where clause and output columns. The paging arguments are fixed at start 0 and one
	 * row, so only the filter inputs vary between calls. It returns 0 when the thread holds no
	 * table.
	 */
	@RequestMapping(value = "/previewDataNumRows", method = RequestMethod.POST)
	@ResponseBody
	public long previewDataNumRows(@RequestBody LASRControllerRequestBody requestBody) {
		// Retrieve temp table from the thread local
		Table table = LASRWindowTableThreadLocal.get();
		if (table == null) {
			return 0;
		}

		return lasrService.getPreviewDataRowCount(table, requestBody.getColumnNames(),
				requestBody.getOrderByColumnNames(), 0L, 1L, requestBody.getWhereClause(),
				requestBody.getOutputColumns());
	}

	// TODO: The response for this should ideally be a simple array of maps (rows) where
	// the first level is an attribute name and the second level contains the values
	@RequestMapping(value = "/previewData/{startRow}/{numRows}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	List<Map<String, Object>> previewData(@PathVariable Long startRow, @PathVariable Long numRows,
			@RequestBody LASRControllerRequestBody requestBody) {
		// Retrieve temp table from the thread local
		Table table = LASRWindowTableThreadLocal.get();
		// With no per-thread table the page is an empty list. Otherwise startRow and numRows from
		// the URL, for example /previewData/100/50, are passed unchanged to the service together
		// with the body's filter inputs.
		if (table == null) {
			return Collections.emptyList();
		}

		return lasrService.previewData(table, requestBody.getColumnNames(), requestBody.getOrderByColumnNames(),
				startRow, numRows, requestBody.getWhereClause(), requestBody.getOutputColumns());
	}

	/**
	 * Same as previewDataNumRows, but counts against the window-simulation table that WebUtils
	 * keeps for the request rather than the per-thread table. It yields 0 when either the holder
	 * or its table is null.
	 */
	@RequestMapping(value = "/previewWinSimDataNumRows", method = RequestMethod.POST)
	@ResponseBody
	public long previewWinSimDataNumRows(@RequestBody LASRControllerRequestBody requestBody, HttpServletRequest request) {
		WindowWorkTable winSimWorkTable = WebUtils.getWinSimWorkTable(request);
		long numWinSimRows;

		if ((winSimWorkTable == null) || (winSimWorkTable.getTable() == null)) {
			numWinSimRows = 0;
		} else {
		    numWinSimRows = lasrService.getPreviewDataRowCount(winSimWorkTable.getTable(), requestBody.getColumnNames(),
			    requestBody.getOrderByColumnNames(), 0L, 1L, requestBody.getWhereClause(), 
			    requestBody.getOutputColumns());
		}

		return numWinSimRows;
	}

	// TODO: The response for this should ideally be a simple array of maps (rows) where
	// the first level is an attribute name and the second level contains the values
	@RequestMapping(value = "/previewWinSimData/{startRow}/{numRows}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	List<Map<String, Object>> previewWinSimData(@PathVariable Long startRow, @PathVariable Long numRows, 
		@RequestBody LASRControllerRequestBody requestBody, HttpServletRequest request) {
		// Pages through the window-simulation table. A missing holder or a null table gives an
		// empty list, so a client can call this before any simulation exists.
		WindowWorkTable winSimWorkTable = WebUtils.getWinSimWorkTable(request);
		List<Map<String, Object>> winSimRows;

		if ((winSimWorkTable == null) || (winSimWorkTable.getTable() == null)) {
			winSimRows = Collections.emptyList();
		} else {
		    winSimRows = lasrService.previewData(winSimWorkTable.getTable(), requestBody.getColumnNames(), 
			    requestBody.getOrderByColumnNames(), startRow, numRows,  requestBody.getWhereClause(), 
			    requestBody.getOutputColumns());
		}

		return winSimRows;
	}

	/**
	 * Promotes the window-simulation table and then a matching rules table. The deployment is
	 * reloaded by the id carried in the body so the service gets the full object. The returned map
	 * is the service's result for the simulation table, with "winSimTableName" added on success,
	 * or a map holding only status 0 when no simulation table exists.
	 */
	@RequestMapping(value = "/promoteWindowSimulationTable", method = RequestMethod.POST)
	public @ResponseBody
	HashMap<String, Object> promoteWindowSimulationTable(@RequestBody LASRControllerRequestBody requestBody, HttpServletRequest request) {
		HashMap<String, Object> results = null;
		String winSimTableName = null;
		WindowWorkTable winSimWorkTable = WebUtils.getWinSimWorkTable(request);
		HashMap<String, List<ScenarioShadow>> winSimScenarioMap = WebUtils.getWinSimScenarioMap(request);
        
		if ((winSimWorkTable == null) || (winSimWorkTable.getTable() == null)) {
			results = new HashMap<String, Object>();
			results.put("status", new Long(0));
		} else {
			// get the full deployment object by id
                        Deployment deployment = this.deploymentService.getDeployment(requestBody.getDeployment().getId());            
                        
			// The rules temp table is derived from the simulation table before that table is
			// promoted, so it is built from the same source regardless of the promotion's outcome.
			Table winSimTmpTable  = winSimWorkTable.getTable();
			Table winSimRulesTmpTable = lasrService.createWinSimRulesTmpTable(winSimTmpTable);
			// Both promoted names derive from the body's window name. For a window named "W1" the
			// tables are promoted as "W1_SIM" and then "W1_RLS".
			winSimTableName = requestBody.getWindowName() + "_SIM";
			results = lasrService.promoteWindowSimulationTable(deployment, winSimTmpTable, winSimTableName);
			// The service map must hold a Long under "status". The cast and longValue() require
			// it, and a value of 1 is treated as success.
			Long status = (Long) results.get("status");
			
			if (status.longValue() == 1) {
				String winSimTableFullName = (String)results.get("tableNameFull");
				results.put("winSimTableName", winSimTableFullName);
				// Rules are produced from the deployment, the window name and the scenario map
				// that WebUtils holds for the request, then written into the rules temp table.
				List<HashMap<String, Object>> winSimRules = this.deploymentService.getWindowSimulationRules(deployment, requestBody.getWindowName(), winSimScenarioMap);
				lasrService.addWinSimRulesToTmpTable(winSimRulesTmpTable, winSimRules);
				String winSimRulesTableName = requestBody.getWindowName() + "_RLS";
	            // The rules promotion's own result is not merged into results, so the response
	            // reports only the simulation table's status and names.
	            lasrService.promoteWindowSimulationTable(deployment, winSimRulesTmpTable, winSimRulesTableName);
				// The simulation work table is discarded only after a status of 1. On any other
				// status it stays available, and a later call can try again.
				WebUtils.removeWinSimWorkTable(request);
			}
		}

		return results;
	}

	/**
	 * Delegates with scenarioIndex -2. That value fails both the ">= 0" test and the "== -1" test
	 * in the main overload, so this route either builds the window or reuses the stored table and
	 * never runs scenarios.
	 */
	@RequestMapping(value = "/runWindow", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Object> runWindow(@RequestBody ScenarioWindow window, HttpServletRequest request) {
		return runWindow(window, -2, request);
	}

	@RequestMapping(value = "/runWindow/{scenarioIndex}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Object> runWindow(@RequestBody ScenarioWindow window, @PathVariable int scenarioIndex, HttpServletRequest request) {
		// Chooses one of three paths and reports the row count plus the table produced, if any. If
		// no usable stored table matches the window, the window is built and stored. For an index
		// of -1, or a non-negative index that WindowGenerator validates, scenarios run on the
		// stored table. Otherwise the stored table's row count is reused.
		WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
		long rowCount = 0;
		Table table = null;
		// The false third argument differs from createWindow's true, so the two endpoints can
		// judge the same stored table differently.
		if (!WebUtils.isWindowWorkTableAvailable(window, windowWorkTable, false)) {
			LOGGER.debug("runWindow: WINDOW WORK TABLE NOT AVAILABLE");
			// Inputs are loaded onto the window first because the service then builds the table
			// from that same window object.
			scenarioService.loadWindowInputs(window);
			table = lasrService.createWindow(window, scenarioIndex);
			rowCount = saveTempTableToSession(table, window, request);
		}
		// run scenarios
		else if (scenarioIndex >= 0 && WindowGenerator.validateScenarios(window.getScenarios(), scenarioIndex) || scenarioIndex == -1) {
			// Because && binds tighter than ||, index -1 reaches this branch without validation,
			// while index 2 runs only if validateScenarios accepts it for the window's scenarios.
			LOGGER.debug("runWindow: RUNNING SCENARIOS");
			// Scenarios run against the stored window table, and the resulting table replaces the
			// stored one through saveTempTableToSession.
			table = lasrService.runScenarios(window, windowWorkTable.getTable(), scenarioIndex, true);
			rowCount = saveTempTableToSession(table, window, request);
		}
		// use existing temp table
		else {
			LOGGER.debug("runWindow: USING EXISTING TEMP TABLE");
			// Nothing is rebuilt here, so the "table" entry in the response stays null and only
			// rowCount carries information.
			rowCount = windowWorkTable.getTable().getRowCount();
		}

		Map<String, Object> retMap = new HashMap<String, Object>();
		retMap.put("rowCount", rowCount);
		retMap.put("table", table);
		return retMap;
	}

	/**
	 * Loads the stored window by id and then follows the same three-way logic as the body-based
	 * overload.
	 */
	@RequestMapping(value = "/runWindow/{id}/{scenarioIndex}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Object> runWindow(HttpServletRequest request, @PathVariable long id, @PathVariable int scenarioIndex) {
		ScenarioWindow window = scenarioService.getScenarioWindow(id);
		return runWindow(window, scenarioIndex, request);
	}

	/**
	 * Passes the body's table and column straight to the service, which computes the date range.
	 */
	@RequestMapping(value = "/getTableDateRange", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Date> getTableDateRange(@RequestBody LASRControllerRequestBody requestBody) {
		return lasrService.getTableDateRange(requestBody.getTable(), requestBody.getColumn());
	}

	@RequestMapping(value = "/getWindowDateRange/{scenarioWindowId}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Date> getWindowDateRange(@RequestBody LASRControllerRequestBody requestBody, @PathVariable Long scenarioWindowId) {
		Map<String, Date> dateMap=null;
		// An id of -1 means the caller is working on a bare input table, so the table and column
		// come from the body. Any other id loads the stored window, and only the body's column is
		// used.
		if (scenarioWindowId == -1) {
			// For an input table
			dateMap =lasrService.getTableDateRange(requestBody.getTable(), requestBody.getColumn());
		}else{
			ScenarioWindow window = scenarioService.getScenarioWindow(scenarioWindowId);
			dateMap = lasrService.getWindowDateRange(window, requestBody.getColumn());
		}

		return dateMap;
	}

	/**
	 * Multi-table form of getTableDateRange, taking parallel table and column lists from the body.
	 */
	@RequestMapping(value = "/getTablesDateRange", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Date> getTablesDateRange(@RequestBody LASRControllerRequestBody requestBody) {
		return lasrService.getTablesDateRange(requestBody.getTables(), requestBody.getColumns());
	}

	/**
	 * Multi-window form, taking the body's shadow windows and column list.
	 */
	@RequestMapping(value = "/getWindowsDateRange", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Date> getWindowsDateRange(@RequestBody LASRControllerRequestBody requestBody) {
		return lasrService.getWindowsDateRange(requestBody.getShadowWindows(), requestBody.getColumns());
	}

	/**
	 * Clears only the window output table; the input table and the simulation table that WebUtils
	 * keeps are left as they are.
	 */
	@RequestMapping(value = "/removeWindowWorkTable", method = RequestMethod.POST, produces = "application/json")
    public @ResponseBody
	void removeWindowWorkTable(HttpServletRequest request) {
		WebUtils.removeWindowWorkTable(request);
	}

	/**
	 * Returns the window's row count, its input table's row count and a mapping of output column
	 * names to their expression and aggregation. The stored table is reused only when USE_CACHE,
	 * the useCache path flag and the availability check all agree; otherwise inputs are loaded and
	 * the window is rebuilt and stored.
	 */
	@RequestMapping(value = "/createWindow/{useCache}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Object> createWindow(@PathVariable boolean useCache, @RequestBody ScenarioWindow window, HttpServletRequest request) {
		long rowCount = 0;
		WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
		if (USE_CACHE && useCache && WebUtils.isWindowWorkTableAvailable(window, windowWorkTable, true)) {
			LOGGER.debug("createWindow: JUST RETURNING WINDOW FROM SESSION");
			rowCount = windowWorkTable.getTable().getRowCount();
			// On the cached path the service adjusts the posted window's output columns before the
			// mappings below read them, so both paths map the same kind of window.
			lasrService.addDefaultOutputColumns(window);
		} else {
			if (!useCache) {
				LOGGER.debug("createWindow: CACHING DISABLED,  RE-RUNNING WINDOW");
			} else {
				LOGGER.debug("createWindow: WINDOW WORK TABLE NOT AVAILABLE");
			}
			scenarioService.loadWindowInputs(window);
			Table table = lasrService.createWindow(window);
			rowCount = saveTempTableToSession(table, window, request);
		}

		// Build a map of column name -> expression/aggregation mappings and add it to the result.
		Map<String, Object> columnMappings = new HashMap<String, Object>();
		// Each entry has the form name -> {expression, aggregation}. For example, a column "amt"
		// with aggregation SUM becomes "amt": {"expression": ..., "aggregation": "SUM"}. A
		// repeated name keeps only the last column's metadata.
		for (OutputColumn oc : window.getOutputColumns()) {
			Map<String, Object> meta = new HashMap<String, Object>();
			meta.put("expression", oc.getExpression());
			meta.put("aggregation", oc.getAggrFunction());
			columnMappings.put(oc.getName(), meta);
		}
		// Requires the window to carry an input table. A negative count from it is reported as 0.
		long inputTableRowCount = window.getInputTable().getRowCount();
		// Never return a negative count to the user
		if (inputTableRowCount < 0)
			inputTableRowCount = 0l;

		Map<String, Object> result = new HashMap<>();
		result.put("rowCount", rowCount);
		result.put("inputTableRowCount", inputTableRowCount);
		result.put("columnMappings", columnMappings);
		return result;
	}

	@RequestMapping(value = "/validateTransactionKeyCol/{id}", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	void validateTransactionKeyCol(@RequestBody LASRControllerRequestBody requestBody, @PathVariable Long id) {
		// As in getWindowDateRange, -1 selects the body's table and column, and any other id
		// validates the column against the stored window.
		if (id == -1)
			lasrService.validateTableTransactionKeyCol(requestBody.getTable(), requestBody.getColumn());
		else {
			ScenarioWindow window = scenarioService.getScenarioWindow(id);
			lasrService.validateTransactionKeyCol(window, requestBody.getColumn());
		}
	}

	/**
	 * Get distinct value counts for all columns used in a particular window.
	 * @param scenarioWindow The base {@code ScenarioWindow} definition data.
	 * @param id  The ID of the window.  If -1, then this is an "in-memory" instance
	 * @param aggregate Whether or not values should be rolled-up into "Other".
	 * @param request  The HTTPServletRequest.  Used to find the input table
	 *                 that backs a "transient" window.
	 * @return A {@code Map} of column names associated to their distinct value count.
	 */
	@RequestMapping(value = "windows/{id}/distinctValues/count", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	Map<String, Long> distinctValueCountsForWindow(@RequestBody ScenarioWindow scenarioWindow, 
			@PathVariable long id, 
			@RequestParam boolean aggregate,
			HttpServletRequest request) {

		// Any exception, whether from resolving the window or from the service, is logged as a
		// warning and turned into an empty map. A client therefore cannot tell a failure from a
		// window with no columns.
		try {			
		    ScenarioWindow window = setInputTableForDistinct(id, scenarioWindow, request);
		    return lasrService.getDistinctCounts(window, aggregate);
		} catch (Exception e) {
			LOGGER.warn("Couldn't get distinct value counts for window \"" + scenarioWindow.getName() + "\".  Returning an empty map.", e);
			return Collections.emptyMap();
		}
	    
	}
	
	/**
	 * Get distinct values for one particular window column. 
	 * @param id  The ID of the window.
	 * @param scenarioWindow The base {@code ScenarioWindow} definition data.
	 * @param aggregate Roll-up the count for all other values into "Other".
	 * @param limit The limit on the number of returned values.
	 * @param colName The name of the "column", or attribute, whose values should be retrieved.
	 * @param request  The HTTPServletRequest.  Used to find the input table
	 *                 that backs a "transient" window.
	 * @return A {@code List} of distinct values.  Will return an empty list if
	 *         there's any error.
	 */
	@SuppressWarnings("rawtypes")
	@RequestMapping(value = "windows/{id}/columns/{colName}/distinctValues", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody
	List distinctValuesForColumn(@PathVariable long id, 
			@PathVariable String colName,
			@RequestParam("aggregate") boolean aggregate,
			@RequestParam("limit") int limit,
			@RequestBody ScenarioWindow scenarioWindow,
			HttpServletRequest request) {
		// Follows the same resolution and catch-all as distinctValueCountsForWindow, but yields an
		// empty list on failure.
		try {			
		    ScenarioWindow window = setInputTableForDistinct(id, scenarioWindow, request);
		    return lasrService.getDistinctValues(window, colName, limit, aggregate);
		} catch (Exception e) {
			LOGGER.warn("Couldn't get distinct values for window \"" + scenarioWindow.getName() + "\".  Returning an empty list.", e);
			return Collections.emptyList();
		}
	}
        
        /**
         * Builds decision-tree options from the body's option map and runs the tree on the stored
         * window table. The table holder must exist, and so must the body's window, because its
         * input table is passed on.
         */
        @RequestMapping(value = "/getDecisionTree", method = RequestMethod.POST, produces = "application/json")
        public @ResponseBody
        Map<String, Object> getDecisionTree(@RequestBody LASRControllerRequestBody requestBody, HttpServletRequest request) {
            WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);      
            Table table = windowWorkTable.getTable();
            
            Map<String, Object> inOpts = requestBody.getLasrDTOptions();

            LASRDecisionTreeOptions opts = new LASRDecisionTreeOptions();

            // Each numeric option must arrive as an Integer object. Casting an Object with (int)
            // unboxes an Integer, throws ClassCastException for any other type and throws
            // NullPointerException for a missing key.
            opts.setBins((int)inOpts.get("binCount"));
            opts.setLeafSize((int)inOpts.get("leafSize"));
            opts.setMaxBranches((int)inOpts.get("maxBranches"));
            opts.setMaxLevel((int)inOpts.get("maxLevel"));
            // The boolean options are turned into the 1/0 integers the options object takes, so
            // multiVar true becomes 1. A missing key throws NullPointerException on unboxing.
            int multiVar = ((boolean)inOpts.get("multiVar")==true ? 1 : 0);
            opts.setMultiVar(multiVar);
            int optLevel = ((boolean)inOpts.get("optLevel")==true ? 1 : 0);
            opts.setOptLevel(optLevel);
            int pruneTree = ((boolean)inOpts.get("pruneTree")==true ? 1 : 0);
            opts.setPruneTree(pruneTree);
            opts.setTreeFlag(128);
            
            // useMissingVar and aggressiveSearch are cast to Boolean without unboxing, so a
            // missing key reaches the service as null.
            return lasrService.getDecisionTree(table, requestBody.getTargetColumn(), requestBody.getTargetValue(),
                requestBody.getAllInputColumns(), requestBody.getNominalColumns(), 
                (Boolean)inOpts.get("useMissingVar"), (Boolean)inOpts.get("aggressiveSearch"), 
                opts, requestBody.getWindow(), requestBody.getWindowName(), requestBody.getWindow().getInputTable(), requestBody.getTables());

        }
        
	/**
	 * Shares its Java name with the handler below. The two are separate overloads, and Spring
	 * routes them by their different paths.
	 */
	@RequestMapping(value="/getRecordCountForConditionFilter", method=RequestMethod.POST, produces ="application/json")
	public @ResponseBody List<ConditionRecordCount> getWindowColumnValueCombos(@RequestBody RuleCondition condition){
	    return lasrService.getRecordCountForConditionFilter(condition);
	}
	
	/**
	 * Passes the scenario name from the path and the body's combination columns, where clause and
	 * output columns straight to the service.
	 */
	@RequestMapping(value="/getWindowColumnValueCombos/{scenarioName}", method = RequestMethod.POST, produces="application/json") 
	public @ResponseBody UniqueComboTreeNode getWindowColumnValueCombos(@PathVariable String scenarioName, @RequestBody LASRControllerRequestBody reqBody){
	      return lasrService.getWindowColumnValueCombos(scenarioName, 
	              reqBody.getComboRequestColumns(), 
	              reqBody.getWhereClause(), reqBody.getOutputColumns());
	}
	
	/**
	 * Returns the service's distinct-value map for one column, limited by the limit in the path. A
	 * table in the body takes priority; failing that, the per-thread window table is used.
	 */
	@RequestMapping(value = "/getUniqueValuesSingleColumn/{colName}/{limit}", method = RequestMethod.POST, produces = "application/json") 
        public @ResponseBody Map<String, Object> getUniqueValuesSingleColumn(@PathVariable String colName, @PathVariable int limit, @RequestBody LASRControllerRequestBody reqBody) {
		// perform some error checking, extract details to local variables and derive an appropriate table
		String whereClause = ( reqBody != null ? reqBody.getWhereClause() : null );
		Table table = ( (reqBody != null) ? reqBody.getTable() : null); 
		if (table == null) {
			// check if we are running in a window context.
        	table = LASRWindowTableThreadLocal.get();
			// The empty branch keeps the thread-local table already assigned; only a missing one
			// leads to the exception below.
			if( table != null) {
				// there is a table available from a window.  
			} else {
				//no table passed in and no window temp table available 
				throw new IllegalArgumentException("No table passed to getUniqueValuesSingleColumn() " +
						"and no window temp table available");
			}
		}
		
		// The guard skips building the log string when debug logging is off.
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("In getUniqueValuesSingleColumn(), whereClause=" + whereClause);
		}
		
		// ask the LASR service for the distinct values of the column
		Map<String, Object> results = lasrService.getDistinctValues(table, colName, limit, whereClause);
		return results;
	}
	
	/**
	 * Returns the per-thread table unless its id differs from tableId, in which case the table
	 * with tableId is loaded. A null per-thread table yields null without any lookup, and a table
	 * with a null id is kept as is. For example, a thread table with id 7 and tableId 9 loads
	 * table 9.
	 */
	private Table getTable(int tableId) {
		Table table = LASRWindowTableThreadLocal.get();
		if(null != table) {
			Long id = table.getId();
			if(null != id && id != (long)tableId) {
				table = tableService.findById(tableId);
			}
		}
		return table;
	}
	
	/**
	 * Computes cross-tab statistics for the body's target column name, nominal columns and rules
	 * over the stored window table. A null table inside the holder raises
	 * IllegalArgumentException, and the service receives the fixed value 5 as its second argument.
	 */
	@RequestMapping(value="/getCrossTabStatsForTarget", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody ArrayList<HashMap<String,Object>> getCrossTabStatsForTarget(@RequestBody LASRControllerRequestBody reqBody, HttpServletRequest request) {
		
		Table table;
		WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
		table = windowWorkTable.getTable();
		
		if(table == null ) {
			throw new IllegalArgumentException("No window output table available to getCrossTabStatsForTarget()");
		}

		List<Rule>rules = reqBody.getRules();
		String targetColumn = reqBody.getTargetColumn().getName();
		List<Column> nominalColumns = reqBody.getNominalColumns();
		reqBody.getTargetValue();
		
		return lasrService.getCrossTabStatsForTarget(table, 5, nominalColumns, targetColumn, rules);
	}
	
	/**
	 * Uses the same stored-table guard as getCrossTabStatsForTarget, then asks the service for
	 * population counts of the body's rules.
	 */
	@RequestMapping(value="/getStatsForScenario", method = RequestMethod.POST, produces = "application/json")
	public @ResponseBody Map<String,Object> getStatsForScenario(@RequestBody LASRControllerRequestBody reqBody, HttpServletRequest request) {
		Table table;
		WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
		table = windowWorkTable.getTable();
		
		if(table == null ) {
			throw new IllegalArgumentException("No window output table available to getStatsForScenario()");
		}

		List<Rule>rules = reqBody.getRules();
	
		return lasrService.getPopCountsforScenario(rules, table);
	}

	/**
	 * Decides which window the distinct-value endpoints query. For id -1 the posted window gets
	 * the stored input table set on it, which mutates the request object. For a posted window
	 * whose id is null or differs, the stored window is loaded and the posted one is dropped. For
	 * example, id 12 with a posted id of 12 uses the posted window, while a posted id of 5 loads
	 * window 12. Otherwise the posted window is returned unchanged.
	 */
	private ScenarioWindow setInputTableForDistinct(long id, ScenarioWindow scenarioWindow, HttpServletRequest request) {
	    //If id == -1 then we know this is backed by the input table.
	    if (-1 == id) {
	        LOGGER.debug("Setting input window from Session");
	        WindowWorkTable windowInputTable = WebUtils.getWindowInputTable(request);
	        scenarioWindow.setInputTable(windowInputTable.getTable());
	    } else if (null == scenarioWindow.getId() || id != scenarioWindow.getId()) {
	        LOGGER.debug("getting Scenario Window for id = [" + id + "]");
	        scenarioWindow = scenarioService.getScenarioWindow(id);
	    }
	    return scenarioWindow;
	}
	

    /**
     * A null table stores nothing and returns 0, so whatever tables were stored earlier stay in
     * place. Otherwise two holders are saved, the built table tagged with the window id and the
     * window's input table tagged with its output table id. The second is what
     * setInputTableForDistinct reads when id is -1.
     */
    private long saveTempTableToSession(Table table, ScenarioWindow window, HttpServletRequest request) {
        long rowCount = 0;
        if (table != null) {
            // store new temp table
            rowCount = table.getRowCount();
            WebUtils.saveWindowWorkTable(new WindowWorkTable(table, window.getId()), request);
            WebUtils.saveWindowInputTable(new WindowWorkTable(window.getInputTable(), window.getOutputTableId()), request);
        }

        return rowCount;
	}

	// Input: 	Map of lasrDTOptions from front end
        @SuppressWarnings({ "unchecked", "rawtypes" })
        @RequestMapping(value="/getCrossTabStatsForTargetCol", method = RequestMethod.POST, produces = "application/json")
        public @ResponseBody List getCrossTabStatsForTargetCol(
            @RequestBody LASRControllerRequestBody reqBody, HttpServletRequest request
        ) {
            // Requires a stored window table and a target column in the body; the option map is
            // optional.
            Table table;

            WindowWorkTable windowWorkTable = WebUtils.getWindowWorkTable(request);
            table = windowWorkTable.getTable();

            if(table == null ) {
                throw new IllegalArgumentException("No window output table available to getCrossTabStatsForTargetCol()");
            }

            Map<String, Object> inOpts = reqBody.getLasrDTOptions();
            
            String targetColumn = reqBody.getTargetColumn().getName();

            List map;
            // Without any options, missing values are included by default (true). With options
            // present, the map's useMissingVar is passed as is, including null when the key is
            // absent.
            if (inOpts == null) {
                Boolean useMissingVar = true;
                map = lasrService.getCrossTabStatsForTargetCol(table, targetColumn, useMissingVar);
            } else {
                map = lasrService.getCrossTabStatsForTargetCol(table, targetColumn, (Boolean)inOpts.get("useMissingVar"));
            }

            return map;
        }

}

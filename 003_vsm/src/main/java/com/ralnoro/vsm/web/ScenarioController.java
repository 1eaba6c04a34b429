/*
 * Spring MVC controller that serves JSON, and a few plain-text, endpoints for scenarios, scenario
 * windows, their output and action columns, lookup lists, name checks and the tables a window can
 * read from. Most handlers load or save through ScenarioService or TableService and return the
 * result as the response body. getScenarioDependencies combines several calls: it runs a window
 * through LASRController, then reuses this controller's own getOutputColumns and name-listing
 * methods. Some handlers read a table tied to the current request, from WebUtils or
 * LASRWindowTableThreadLocal. Two handlers set a "getDistinctCounts" request attribute before they
 * call their service.
 */
package com.ralnoro.vsm.web;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.EditControlType;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.ExecutionFrequency;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowOutputType;
import com.ralnoro.vsm.lasr.LASRWindowTableThreadLocal;
import com.ralnoro.vsm.service.DuplicateNameException;
import com.ralnoro.vsm.service.ScenarioService;
import com.ralnoro.vsm.service.TableService;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.web.util.ScenarioControllerRequestBody;
import com.ralnoro.vsm.web.util.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Mapped at the root path, so each handler's own mapping is the full URL. The two services arrive
 * through setter injection and LASRController through field injection.
 */
@Controller
@RequestMapping("/")
public class ScenarioController {

    /**
     * Used only for debug output, when bins are saved and when output columns are deleted.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(ScenarioController.class);

    /**
     * OK and DUP_NAME are the plain-text replies of the two validateName handlers that check
     * names.
     */
    private static final String OK = "OK";
    private static final String DUP_NAME = "DUP_NAME";

    /**
     * Set once by setScenarioService and used by nearly every handler.
     */
    private ScenarioService scenarioService;
    /**
     * Set by setTableService. Used for input tables and table lookups in getWindowInputs, getTable
     * and getTableWithDistinctCounts.
     */
    private TableService tableService;

    @Autowired
    private LASRController lasrController;

    @Autowired
    public void setScenarioService(ScenarioService scenarioService) {
        this.scenarioService = scenarioService;
    }

    @Autowired
    public void setTableService(TableService tableService) {
        this.tableService = tableService;
    }

    @RequestMapping(value = "/scenario/{id}", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    Scenario getScenario(@PathVariable long id, HttpServletRequest request) {

        return (scenarioService.getScenario(id));
    }

    /**
     * The request body bundles the scenario with a list of bin column maps. The scenario is saved
     * first because the bins are stored against the window id of the saved scenario.
     */
    @RequestMapping(value = "/scenario", method = RequestMethod.PUT, consumes = "application/json")
    public @ResponseStatus(HttpStatus.OK) @ResponseBody
    Scenario saveScenario(@RequestBody ScenarioControllerRequestBody requestBody) {

        Scenario updScenario = scenarioService.saveScenario(requestBody.getScenario());
        List<HashMap> updBinCols = requestBody.getBinColumns();
        // The second service call is made only when at least one bin map came in. An empty list
        // saves just the scenario.
        if (updBinCols.size() > 0) {
            LOGGER.debug("About to call saveBinsForScenario() with bins=" + updBinCols);
            // The window id comes from the scenario the service returned, not from the request
            // body, so the bins follow whatever the save resolved.
            scenarioService.saveBinsForScenario(
                    updScenario.getScenarioWindowId(), updBinCols);

        }
        return updScenario;
    }

    /**
     * Both the id and the version path segments go to the service, for example DELETE
     * /scenario/12/3. The service's result map is returned as JSON.
     */
    @RequestMapping(value = "/scenario/{id}/{version}", method = RequestMethod.DELETE)
    public @ResponseBody
    Map<String, Object> deleteScenario(@PathVariable long id, @PathVariable int version) {

        return (scenarioService.deleteScenario(id, version));
    }

    @RequestMapping(value = "/win/{id}", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    ScenarioWindow getScenarioWindow(@PathVariable long id, HttpServletRequest request) {

        return scenarioService.getScenarioWindow(id);
    }

    // Flags the request so that distinct counts are computed for the window's columns.
    @RequestMapping(value = "/win/{id}/getDistinctCounts", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    ScenarioWindow getScenarioWindowWithDistinctCounts(@PathVariable long id, HttpServletRequest request) {

        // The attribute is placed on the request this call is serving, so it must be set before
        // getScenarioWindow runs.
        request.setAttribute("getDistinctCounts", Boolean.TRUE);
        return scenarioService.getScenarioWindow(id);
    }

    @RequestMapping(value = "/win", method = RequestMethod.PUT, consumes = "application/json")
    public @ResponseStatus(HttpStatus.OK) @ResponseBody
    ScenarioWindow saveWindow(@RequestBody ScenarioWindow window, HttpServletRequest request) {

        return scenarioService.saveScenarioWindow(window);
    }

    /**
     * The window's inputs are loaded before it is promoted. Promotion runs on the window only
     * after loadWindowInputs has been called on it.
     */
    @RequestMapping(value = "/promoteWindow", method = RequestMethod.POST)
    public @ResponseStatus(HttpStatus.OK) @ResponseBody
    void promoteWindow(@RequestBody ScenarioWindow window) {
        scenarioService.loadWindowInputs(window);
        scenarioService.promoteWindow(window);
    }

    @RequestMapping(value = "/win", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    List<Map<String, Object>> getScenarioWindows() {

        return (scenarioService.getScenarioWindowsAsMap());

    }

    /**
     * Answers 204 No Content with an empty body when the service returns without throwing.
     */
    @RequestMapping(value = "/win/{id}/{version}", method = RequestMethod.DELETE)
    public @ResponseStatus(HttpStatus.NO_CONTENT)
    void deleteScenarioWindow(@PathVariable long id, @PathVariable int version) {

        scenarioService.deleteScenarioWindow(id, version);
    }

    @RequestMapping(value = "/win/recent", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    List<Map<String, Object>> getRecentScenarioWindows() {

        return (scenarioService.getUserRecentScenarioWindowsAsMap());

    }

    @RequestMapping(value = "/win/{id}/outputColumns", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    List<OutputColumn> getOutputColumns(@PathVariable long id) {
        return (scenarioService.getOutputColumns(id));
    }
    /**
     * includeUsage is parsed from the path as a boolean, e.g. /win/5/actionColumns/true. The
     * window is loaded by id first and then handed to the service together with the flag.
     */
    @RequestMapping(value = "/win/{id}/actionColumns/{includeUsage}", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    Map<String, Object> getWindowActionColumns(@PathVariable long id, @PathVariable boolean includeUsage) {
        ScenarioWindow win = scenarioService.getScenarioWindow(id);
        return (scenarioService.getWindowActionColumns(win, includeUsage));
    }

    @RequestMapping(value = "/win/{id}/getOutputTableColumnsForWindow", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<Map<String, Object>> getOutputTableColumnsForWindow(@PathVariable long id) {

        ScenarioWindow win = scenarioService.getScenarioWindow(id);
        return scenarioService.getOutputTableColumnsForWindow(win);
    }

    /**
     * The table comes from the work table bound to this request, not from the window.
     * reqScenarioExecOrder is passed to the service unchanged.
     */
    @RequestMapping(value = "/win/{windowId}/{reqScenarioExecOrder}/getOutputTableColumnsWithClassification", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<Map<String, Object>> getOutputTableColumnsWithClassification(@PathVariable long windowId,
                                                                                          @PathVariable int reqScenarioExecOrder, HttpServletRequest request) {

        Table table = WebUtils.getWindowWorkTable(request).getTable();

        // Throws IllegalArgumentException before the window is looked up when the request's work
        // table holds no table.
        if (table == null) {
            throw new IllegalArgumentException("No table available in thread local for getOutputTableColumnsWithClassification()");
        }
        ScenarioWindow win = scenarioService.getScenarioWindow(windowId);
        return scenarioService.getOutputTableColumnsWithClassification(win, table, reqScenarioExecOrder);
    }

    /**
     * Each submitted column is saved on its own. A duplicate name marks that one entry as failed
     * and the loop goes on with the rest.
     */
    @RequestMapping(value = "/win/{id}/outputTableColumn", method = RequestMethod.PUT, produces = "application/json")
    public @ResponseBody List<HashMap<String, Object>> saveOutputTableColumnsForWindow(@PathVariable long id, @RequestBody Column[] cols) {

        // The same table instance is passed to every saveActionColumn call in the loop.
        Table sessionTbl = LASRWindowTableThreadLocal.get();
        ScenarioWindow win = scenarioService.getScenarioWindow(id);
        List<HashMap<String, Object>> outList = new ArrayList<HashMap<String, Object>>();
        // One result map per column, in input order. Example: three columns where the second has a
        // duplicate name give success true, then success false with reason DUPE_NAME, then success
        // true.
        for (Column col : cols) {
            HashMap<String, Object> outEl = new HashMap<String, Object>();
            try {
                outEl.put("column", scenarioService.saveActionColumn(col, win, sessionTbl));
                outEl.put("success", true);
            } catch (DuplicateNameException dne) {
                // On a duplicate, the column as submitted is echoed back, since the service
                // produced no saved column for it.
                outEl.put("column", col);
                outEl.put("success", false);
                outEl.put("reason", "DUPE_NAME");
            }
            outList.add(outEl);
        }
        return outList;
    }

    /**
     * Bound to POST with an array of column ids in the body. Each id is deleted separately and the
     * service's map for it is added to the reply in input order.
     */
    @RequestMapping(value = "/win/{id}/outputTableColumn", method = RequestMethod.POST, produces = "application/json")
    public @ResponseBody List<Map<String, Object>> deleteOutputTableColumnsForWindow(
            @PathVariable Long id, @RequestBody Long[] colIds) {

        ScenarioWindow win = scenarioService.getScenarioWindow(id);

        List<Map<String, Object>> outMsgs = new ArrayList<Map<String, Object>>();
        for (Long colId : colIds) {
            // Logs each id before its delete is attempted, so the log shows which id was being
            // processed.
            LOGGER.debug("in deleteOutputTableColumnsForWindow():  colId=" + colId);
            outMsgs.add(scenarioService.deleteOutputTableColumnForWindow(colId, win));
        }
        return outMsgs;

    }

    /**
     * The following handlers return lookup lists straight from ScenarioService, each under its own
     * GET path.
     */
    @RequestMapping(value = "/operators", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<Operator> getOperators() {

        return (scenarioService.getOperators());

    }

    @RequestMapping(value = "/entityTypes", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<EntityType> getEntityTypes() {

        return (scenarioService.getEntityTypes());

    }

    @RequestMapping(value = "/entityTimeUnits", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<EntityTimeUnit> getEntityTimeUnits() {

        return (scenarioService.getEntityTimeUnits());

    }

    @RequestMapping(value = "/windowOutputTypes", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<WindowOutputType> getWindowOutputTypes() {

        return (scenarioService.getWindowOutputTypes());

    }

    @RequestMapping(value = "/scenarioTypes", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<ScenarioType> getScenarioTypes() {

        return (scenarioService.getScenarioTypes());

    }

    @RequestMapping(value = "/executionFrequencies", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<ExecutionFrequency> getExecutionFrequencies() {

        return (scenarioService.getExecutionFrequencies());

    }

    @RequestMapping(value = "/editControlTypes", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody List<EditControlType> getEditControlTypes() {

        return (scenarioService.getEditControlTypes());

    }


    /**
     * Replies OK when validateScenarioName returns normally and DUP_NAME when it throws
     * DuplicateNameException. Any other exception is not caught here.
     */
    @RequestMapping(value = "scenario/validateName/{windowId}/{scenarioId}/{name}", method = RequestMethod.GET, produces = "application/text")
    public @ResponseBody
    String validateName(@PathVariable Long windowId, @PathVariable Long scenarioId, @PathVariable String name) {

        String retval;
        try {
            scenarioService.validateScenarioName(windowId, scenarioId, name);
            retval = OK;
        } catch (DuplicateNameException e) {
            retval = DUP_NAME;
        }
        return retval;
    }

    /**
     * Shares the validateName name but lists the scenario names of a window.
     * getScenarioDependencies calls it directly.
     */
    @RequestMapping(value = "window/{windowId}/listScenarioNames", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    List<String> validateName(@PathVariable Long windowId) {
        return scenarioService.listScenarioNamesForWindow(windowId);
    }


    /**
     * Same OK or DUP_NAME reply as the scenario check, but for a window name and without a
     * scenario id.
     */
    @RequestMapping(value = "win/validateName/{windowId}/{name}", method = RequestMethod.GET, produces = "application/text")
    public @ResponseBody
    String validateName(@PathVariable Long windowId, @PathVariable String name) {

        String retval;
        try {
            scenarioService.validateWindowName(windowId, name);
            retval = OK;
        } catch (DuplicateNameException e) {
            retval = DUP_NAME;
        }
        return retval;
    }

    /**
     * Gathers three results in one reply under runWindowResult, outputColumnsResult and
     * listScenarioNamesResult. The window is run first, then the output columns and scenario names
     * are fetched with the same id.
     */
    @RequestMapping(value = "/getScenarioDependencies/{id}/{scenarioCount}", method = RequestMethod.POST, produces = "application/json")
    public @ResponseBody
    Map<String, Object> getScenarioDependencies(@PathVariable long id, @PathVariable int scenarioCount, HttpServletRequest request) {
        ScenarioWindow window = scenarioService.getScenarioWindow(id);
        Map<String, Object> returnVal = new HashMap<>();
        // The "rowCount" entry of the run result is cast to Long, so it has to hold a Long or
        // null.
        Long count = (Long) lasrController.runWindow(window, scenarioCount, request).get("rowCount");
        // These are plain Java calls to this controller's own handlers, not further HTTP requests.
        List<OutputColumn> columns = getOutputColumns(id);
        List<String> nameValidation = validateName(id);

        returnVal.put("runWindowResult", count);
        returnVal.put("outputColumnsResult", columns);
        returnVal.put("listScenarioNamesResult", nameValidation);

        return returnVal;
    }

    /**
     * Builds one list holding the input tables first, then the scenario windows. The id values are
     * positions shared across both groups: with 2 tables and 3 windows, the tables get 0 and 1 and
     * the windows get 2, 3 and 4.
     */
    @RequestMapping(value = "/windowInputs", method = RequestMethod.GET, produces = "application/json")
    public @ResponseBody
    List<Map<String, Object>> getWindowInputs() {
        List<Table> inputTables = tableService.getInputTables();
        List<ScenarioWindow> windows = scenarioService.getScenarioWindows();
        List<Map<String, Object>> windowInputs = new ArrayList<>();
        // A single counter runs through both loops, so each id in the list is unique.
        int index = 0;
        for (Table table : inputTables) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", index++);
            map.put("type", "table");
            map.put("name", table.getName());
            map.put("tableId", table.getFqid());
            windowInputs.add(map);
        }
        for (ScenarioWindow window : windows) {
            List<String> partitionKeyColumnNames = new ArrayList<>();
            // Only the names of the partition key columns are sent to the client.
            for (Column c : window.getPartitionKeyColumns()) {
                partitionKeyColumnNames.add(c.getName());
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", index++);
            map.put("type", "window");
            map.put("name", window.getName());
            // A window's tableId is built as the output table's folder path plus "/" plus its
            // name, whereas a table entry uses getFqid.
            map.put("tableId", window.getOutputTable().getFolderPath() + "/" + window.getOutputTable().getName());
            map.put("partitionKeyColumnNames", partitionKeyColumnNames);
            // The full window is added as well, wrapped in a SimplePropertyBeanMap.
            map.put("window", new SimplePropertyBeanMap(window));
            windowInputs.add(map);
        }
        return windowInputs;
    }

    /**
     * The table id arrives as the raw text body of a POST rather than as a path segment.
     */
    @RequestMapping(value = "/table", method = RequestMethod.POST, consumes = "application/text", produces = "application/json")
    public @ResponseBody
    Table getTable(@RequestBody String tableId) {
        return tableService.getTable(tableId);
    }

    @RequestMapping(value = "/tableWithDistinctCounts", method = RequestMethod.POST, consumes = "application/text", produces = "application/json")
    public @ResponseBody
    Table getTableWithDistinctCounts(@RequestBody String tableId, HttpServletRequest request) {
        // Sets the same attribute as getScenarioWindowWithDistinctCounts, before the table is
        // fetched.
        request.setAttribute("getDistinctCounts", Boolean.TRUE);
        return tableService.getTable(tableId);
    }
}

package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.EditControlType;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.ExecutionFrequency;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.domain.WindowOutputType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for persisting scenario windows, scenarios and their columns; the save and delete
 * methods compare version ids to detect concurrent edits.
 */
public interface ScenarioService {

    /**
     * Look-up name for this bean
     */
    public final static String BEAN_NAME = "scenarioService";

    /**
     * Method for retreiving all Scenario Windows in the system to add them in a JQGrid
     *
     * @return List of Scenario Window domain objects
     */
    public List<ScenarioWindow> getScenarioWindows();


    /**
     * Method for retreiving all Scenario Windows as Map to add them in a JQGrid
     *
     * @return List of Scenario Window map objects
     */
    public List<Map<String, Object>> getUserScenarioWindowsAsMap();

    /**
     * Method for retrieving a single Scenario Window by ID
     *
     * @param windowId the Scenario Window id
     * @return the Scenario Window instance with the given id
     */
    public ScenarioWindow getScenarioWindow(Long windowId);

    /**
     * Method for saving the Tables with WindowKey and InputKey associted to a Scenario Window
     *
     * @param winInputs the input tables associated to window
     */
    public void updateTables(List<WindowInput> winInputs);

    /**
     * Method for saving a Scenario Window
     *
     * @param scenarioWindow the Scenario Window to be saved
     * @return the saved Scenario Window instance
     * @throws OptimisticLockException In case the scenario window to save has been changed from another session
     */
    public ScenarioWindow saveScenarioWindow(ScenarioWindow scenarioWindow) throws OptimisticLockException;

    /**
     * Deletes a Scenario Window by id
     *
     * @param windowId The Scenario Window id
     * @param versionId the current modification version of the window to delete
     * @throws OptimisticLockException In case the scenario window to delete has been changed from another session
     */
    public void deleteScenarioWindow(Long windowId, Integer versionId) throws OptimisticLockException;

    /**
     * Method for saving a Column with its Bins
     *
     * @param windowId The Scenario Window id
     * @param columnId The Scenario Window Column id
     * @param bins List of bins ranges to save attached to the column
     * @return The saved Scenario Window Column
     * @throws OptimisticLockException In case the scenario window column to save has been changed from another session
     */
    public OutputColumn saveScenarioWindow(Long windowId, Long columnId, List<OutputColumnBin> bins) throws OptimisticLockException;

    /**
     * Method for retrieving a scenario by the given id
     *
     * @param scenarioId The scenario id
     * @return the Scenario instance
     */
    public Scenario getScenario(Long scenarioId);

    /**
     * Method for saving a Scenario to the repository
     *
     * @param scenario The Scenario instance to save
     * @return the saved Scenario instance
     * @throws OptimisticLockException In case the scenario to save has been changed from another session
     */
    public Scenario saveScenario(Scenario scenario) throws OptimisticLockException;

    /**
     * Removes a scenario
     *
     * @param scenarioId the Scenario id
     * @param versionId the current modification version of the scenario to delete
     * @return The removed scenario unique id casted as string attached to a response key
     * @throws OptimisticLockException In case the scenario to delete has been changed from another session
     */
    public Map<String, Object> deleteScenario(Long scenarioId, Integer versionId) throws OptimisticLockException;

    /**
     * Method for retrieving the ID list and Name list of the essential and nonessential
     * output columns associated with a window. This is used in the window for the purpose of
     * deleting output columns
     *
     * @param scenarioWindow the Scenario Window to be saved
     * @param isEssentialVariableMode whether we are in essential variable mode or not
     * @return the Map with two lists for essential & nonessential columns
     */
    public Map<String, Object> getWindowActionColumns(ScenarioWindow scenarioWindow, boolean isEssentialVariableMode);

    /**
     * Method for returning a list of output columns for a given window. Returns a list of Map objects.
     *     This is specifically intended to be used by the ActionColumnsTreeModel nodes for ta window.
     *
     * @param sWindow The window
     * @return List<Map<String, Object>> The list of output columns for the scenario.
     */
    public List<Map<String, Object>> getOutputTableColumnsForWindow(ScenarioWindow sWindow);

    /**
     * Method for returning a map of output columns for a given window. Returns a list of Map objects.
     *    And additional attribute to each map, is the individual classification of each column.
     *    This classification can be: actionClassification, essentialClassification or performanceClassification.
     *    These classifications are required by the Output Action Columns Tab in the Window.
     *
     * @param sWindow The window
     * @param outputTable The window output table
     * @param tableIdx The output table index in the window
     * @return List<Map<String, Object>> The list of decorated output columns for the scenario.
     */
    public List<Map<String, Object>> getOutputTableColumnsWithClassification(ScenarioWindow sWindow, Table outputTable, int tableIdx);

    /**
     * Save action column and add it to the window's output table. The table needs to exist already
     *
     * @param column Action column to save
     * @param outputTable2Add The table the column will be added to
     * @param window The window
     * @return Column The column added
     * @throws VSMException if fails adding column to table
     */
    public Column saveActionColumn(Column column, ScenarioWindow window, Table outputTable2Add);

    /**
     * We need to allow a user to delete action columns from the output table of the window
     *
     * @param columnID The column ID to delete
     * @param window The window it belongs to
     * @return Map with key as RESPONSE_KEY and ID of column to delete
     */
    public Map<String, Object> deleteOutputTableColumnForWindow(Long columnID, ScenarioWindow window);

    /**
     * Method for retrieving an EntityTimeUnit by its name
     *
     * @param name its name
     * @return the EntityTimeUnit instance with the given name
     */
    public EntityTimeUnit getEntityTimeUnit(String name);

    /**
     * Method for retrieving an Operator by its name
     *
     * @param name its name
     * @return the Operator instance with the given name
     */
    public Operator getOperator(String name);

    /**
     * Method for retrieving all the Operators in the system
     *
     * @return the collection of Operator instance
     */
    public List<Operator> getOperators();

    /**
     * Method for retrieving all the EntityType's in the system
     *
     * @return the collection of EntityType instance
     */
    public List<EntityType> getEntityTypes();

    /**
     * List the Scenario Windows created by the current logged user as a list of Map objects
     *
     * @return The list of window domain objects
     */
    public List<Map<String, Object>> getUserRecentScenarioWindowsAsMap();

    /**
     * List columns from a Scenario Window except the bust output
     *
     * @param windowId
     * @return The list of columns from the Scenario Window
     */
    public List<OutputColumn> getOutputColumns(Long windowId);

    /**
     * Method for retrieving all the window output type in the system
     *
     * @return List<WindowOutputType>
     */
    public List<WindowOutputType> getWindowOutputTypes();

    /**
     * Method for retrieving all Entity TimeUnit's in the system
     *
     * @return List of EntityTimeUnit
     */
    public List<EntityTimeUnit> getEntityTimeUnits();

    /**
     * Method for retrieving all Scenario Types
     *
     * @return List of windows
     */
    public List<ScenarioType> getScenarioTypes();

   /**
    * Method for retrieving all Window Edit Control Types
    *
    * @return List of window
    */
    public List<EditControlType> getEditControlTypes();

    /**
     * Validate if the given name already exists
     *
     * @param name The window name
     * @throws ValidationException if the window name already exists
     */
    public void validateWindowName(Long windowId, String name);

    /**
     * Validate if the given name already exists
     *
     * @param winId The window ID of the scenario
     * @param scnId The scenario ID
     * @param name The scenario name
     *
     * @throws ValidationException if the scenario name already exists for the given window
     */
    public void validateScenarioName(Long winId, Long scnId, String name);

    /**
     * List scenario names for a given scenario window
     *
     * @param winId The windown ID to get scenario names for
     * @return List of scenario names in the window
     */
    public List<String> listScenarioNamesForWindow(Long winId);

    /**
     * Method for retrieving all the Execution Frequency
     *
     * @return the collection of Execution Frequency instance
     */
    public List<ExecutionFrequency> getExecutionFrequencies();

    /**
     * Returns the List of scenario Windows
     * @param windowIds
     * @return List scenario windows
     */
    public List<ScenarioWindow> getScenarioWindows(Long[] windowIds);

    /**
     * Save in ab_bin the JMP_BKLT_FLG property for the selected bins of a scenario
     * @param columnId
     * @param columns
     *
     */
    public void saveBinsForScenario(Long columnId, List<HashMap> columns);

    /**
     * Stream to the client all the window stored in the repository
     *
     * @return List<Map<String, Object>> windows
     */
    public List<Map<String, Object>> getScenarioWindowsAsMap();

    /**
     * Promote the window for the current user
     *
     * @param scenarioWindow The window
     * @throws VSMException if promoting fails
     */
    void promoteWindow(ScenarioWindow scenarioWindow);
    
    /**
     * Load the window input table with the inputs. 
     * @param window
     * @throws VSMException
     */
    void loadWindowInputs(ScenarioWindow window);
    
    /**
     * Build the input table based on the inputs of the windows. The inputs need to be already saved
     * so that we aren't dependent on the UI order here.
     * @param window The window we are building input table for
     * @throws VSMException if there is at least one column mismatch
     */
    void buildInputTable(ScenarioWindow window);
    
    /**
     * Get a list of scenario windows from a list of names.
     * @param windowNames The names of the windows
     * @return The list of scenario windows
     */
    public List<ScenarioWindow> getScenarioWindowsListByNames(List<String> windowNames);
}

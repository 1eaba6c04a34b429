/*
 * Declares management of scenarios and scenario windows: loading, saving, validating and deleting
 * them, plus their output and action columns and bins. It also provides lookup lists for
 * operators, types and units, and builds, merges and promotes window inputs. The delete methods
 * take the version the caller last read, and they and the save methods may throw
 * OptimisticLockException.
 */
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

public interface ScenarioService {

	String BEAN_NAME = "scenarioService";

	List<ScenarioWindow> getScenarioWindows();

	List<Map<String, Object>> getUserScenarioWindowsAsMap();

	ScenarioWindow getScenarioWindow(Long id);
	
	/**
	 * Takes both an id and a name, and answers with a boolean.
	 */
	boolean scenarioWindowExists(Long id, String name);

	List<ScenarioWindow> getScenarioWindowsListByNames(List<String> names);
	
	void mergeOMRTableData(ScenarioWindow scenarioWindow, boolean merge);

	void updateTables(List<WindowInput> inputs);

	ScenarioWindow saveScenarioWindow(ScenarioWindow window) throws OptimisticLockException;
	
	void deleteScenarioWindow(Long windowId, Integer version) throws OptimisticLockException;

	/**
	 * Shares the saveScenarioWindow name but takes a window id, a column id and a bin list, and
	 * returns an OutputColumn.
	 */
	OutputColumn saveScenarioWindow(Long windowId, Long ColumnId, List<OutputColumnBin> listBins) throws OptimisticLockException;

	Scenario getScenario(Long scenarioId);

	Scenario saveScenario(Scenario scenario) throws OptimisticLockException;

	Map<String, Object> deleteScenario( Long scenarioId, Integer version) throws OptimisticLockException;

	Map<String, Object> getWindowActionColumns(ScenarioWindow window, boolean fromUI);
	
	public List<Map<String, Object>> getOutputTableColumnsForWindow(ScenarioWindow scenarioWindow);
	
	public List<Map<String, Object>> getOutputTableColumnsWithClassification(ScenarioWindow scenarioWindow, Table table, int classification);

	Column saveActionColumn(Column column, ScenarioWindow window, Table table);
	
	Map<String, Object> deleteOutputTableColumnForWindow(Long columnId, ScenarioWindow scenarioWindow);
	
	EntityTimeUnit getEntityTimeUnit(String name);
	
	Operator getOperator(String name);
	
	List<Operator> getOperators();
	
	List<EntityType> getEntityTypes();

	List<Map<String, Object>> getUserRecentScenarioWindowsAsMap();

	List<OutputColumn> getOutputColumns(Long windowId);

	List<WindowOutputType> getWindowOutputTypes();

	List<EntityTimeUnit> getEntityTimeUnits();

	List<ScenarioType> getScenarioTypes();

	List<EditControlType> getEditControlTypes();

	/**
	 * Unlike scenarioWindowExists, the name validators return nothing, so they cannot report an
	 * outcome through a return value.
	 */
	public void validateWindowName(Long windId, String windName);

	List<String> getColumnDependencies(ScenarioWindow win);

	void validateScenarioName(Long scenId, Long windId, String scenName);

	List<String> listScenarioNamesForWindow(Long windId);
	
	List<ExecutionFrequency> getExecutionFrequencies();	

	/**
	 * Overload that takes an array of dataset ids; the no-argument form takes no filter.
	 */
	List<ScenarioWindow> getScenarioWindows(Long[] datasetIDs);
	
	/**
	 * Bins arrive as raw HashMaps, so the compiler checks neither their keys nor their values.
	 */
	void saveBinsForScenario(Long columnId, List<HashMap> bins);
	
	List<Map<String, Object>> getScenarioWindowsAsMap();
	
	void promoteWindow(ScenarioWindow scenarioWindow);
	
	void loadWindowInputs(ScenarioWindow scenarioWindow);

	void buildInputTable(ScenarioWindow scenarioWindow);

	Map<String, Object> removeDimensionTable(Long windowId, Long oldId, Long newId);

}

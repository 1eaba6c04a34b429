package com.ralnoro.vsm.dto;

import java.util.HashMap;

/**
 * Keys, suffixes and column names for a window simulation export, plus a per-thread map that holds
 * that export's state.
 */
public class WindowSimulationExport {

	/**
	 * Input and derived column name (includes updates and rules) to tmp column name
	 */
	public static final String WIN_SIM_TMP_TABLE = "winSimTmpTable";

	/**
	 * List of export (csv) columns.
	 */
	public static final String WIN_SIM_EXP_COLUMNS = "winSimExpColumns";

	
	/**
	 * Scenario Map
	 */
	public static final String WIN_SIM_SCENARIO_MAP = "winSimScenarioMap";

	/**
	 * Suffixes added to a base table name, for example "T" becomes "T_SIM" and "T_RLS".
	 */
	public static final String SIM_TABLE_SUFFIX = "_SIM";
	public static final String SIM_RULES_SUFFIX = "_RLS";
	
	
	/**
	 * These names are public but not final, so any code can reassign them at runtime for every
	 * user.
	 */
	public static String VSD_TRIAL_RUN_NUMBER = "VSD_TRIAL_RUN_NUMBER";
	public static String VSD_TRIAL_RUN_CREATED = "VSD_TRIAL_RUN_CREATED";
	public static String VSD_DEPLOYMENT_ID = "VSD_DEPLOYMENT_ID";
	public static String VSD_DEPLOYMENT_NAME = "VSD_DEPLOYMENT_NAME";
	public static String VSD_WINDOW_ID = "VSD_WINDOW_ID";
	public static String VSD_SCENARIO_NAME = "VSD_SCENARIO_NAME";
	public static String VSD_RULE_ID = "VSD_RULE_ID";
	public static String VSD_RULE_CONDITIONS = "VSD_RULE_CONDITIONS";
	public static String ADD_VSD_WIN_SIM_EXP_COLS = "addVsdWinSimExpCols";
	
	/**
	 * Maximum length allowed for the rule conditions value.
	 */
	public static final int RULE_CONDITIONS_MAX_LENGTH = 2048;
	
	/**
	 * The two row-selection modes: 0 exports only alerting rows and 1 exports every row.
	 */
	public static final int ALERTS_ONLY = 0;
	public static final int ALL_ROWS = 1;

	public static final String VSD_SIM_TABLE_DESC = "Visual Scenario Designer Simulation Table";
	public static final String VSD_RLS_TABLE_DESC = "Visual Scenario Designer Rules Table";

	
	/**
	 * Each thread sees only the map it set itself; get returns null until setThreadLocal is called
	 * on that thread.
	 */
	private static final ThreadLocal<HashMap<String, Object>> winSimExp =
		new ThreadLocal<HashMap<String, Object>>();
	
    /**
     * Gets the current Thread Local value.
     *
     * @return Current Thread Local value
     */
    public static HashMap<String, Object> getThreadLocal() {
        return winSimExp.get();
    }
 
 
    /**
     * Sets the Thread Local to the specified value.
     *
     * @param aWinSimExp
     *            The new Thread Local value
     */
    public static void setThreadLocal(HashMap<String, Object> aWinSimExp) {
    	// The map is shared by reference, so later changes made through getThreadLocal on this
    	// thread change it.
    	winSimExp.set(aWinSimExp);
    }
     
 
    /**
     * Removes the Thread Local value.
     */
    public static void removeThreadLocal() {
    	// Must be called when the work finishes, or on pooled threads the map remains for the next
    	// task run on that thread.
    	winSimExp.remove();
    }
		
}

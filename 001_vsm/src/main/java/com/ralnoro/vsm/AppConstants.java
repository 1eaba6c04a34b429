package com.ralnoro.vsm;

/**
 * All application constants are put in this file.
 */
public class AppConstants {

	// List the private constructor to prevent the creation
	private AppConstants(){}
	
	// Session attribute name for the cached LASR window table
	public static final String LASR_WINDOW_TABLE_SESSION_ATTRIBUTE_NAME = "com.ralnoro.vsm.lasrWindowTable";

	// We can not store more than this in a varchar database field
	public static final int MAX_DB_VARCHAR_LENGTH = 4000;
	
	// The longest that a computed window name can be
	public static final int WINDOW_NAME_MAX_LENGTH = 25;
	
	// This is the only branching method the application uses for Tree generation
	public static final int DECISION_TREE_MAX_BRANCHES = 2;
	
	// This is the minimum number of rows that can be placed in a node
	public static final int DECISION_TREE_MIN_LEAF_SIZE = 10;
	
	// This is the max levels of hierarchy
	public static final int DECISION_TREE_MAX_LEVELS = 4;
	
	// This is the parent index for the root
	public static final int DECISION_TREE_ROOT_PARENT_ID = -1;
	
	// This is the node index for the root
	public static final int DECISION_TREE_ROOT_INDEX = 0;
	
	// The SAS term for Leaf Nodes
	public static final String DECISION_TREE_NODE_TYPE_LEAF = "LEAF";

	// All CHAR targets cannot have more distinct values than this
	public static final int DECISION_TREE_MAX_CATEGORIES = 100;

	// Operator Values
	public static final String OPERATOR_EQUAL = "EQ";
	/**
	 * Operator tokens below are matched by string value, so changing a spelling changes the
	 * generated condition text.
	 */
	public static final String OPERATOR_IN = "IN";
	public static final String OPERATOR_NOT_IN = "NOT IN";
	public static final String OPERATOR_BETWEEN = "BETWEEN";
	public static final String OPERATOR_NOT_BETWEEN = "NOT BETWEEN";
	public static final String OPERATOR_AND = "AND";
	public static final String OPERATOR_OR = "OR";
	public static final String OPERATOR_NOT = "NOT";
	
	/**
	 * Comparison operators are the raw symbols, not mnemonic codes like EQ above.
	 */
	public static final String OPERATOR_LESS_THAN = "<";
	public static final String OPERATOR_GREATER_THAN = ">";
	public static final String OPERATOR_LESS_THAN_EQUAL = "<=";
	public static final String OPERATOR_GREATER_THAN_EQUAL = ">=";
	public static final String OPERATOR_NOT_MISSING = "NOT MISSING";
	public static final String OPERATOR_MISSING = "IS MISSING";
	/**
	 * Not-equals has two spellings: this one is for display, where the less-than sign must be
	 * escaped in HTML.
	 */
	public static final String OPERATOR_NOT_EQUALS_DISPLAY = "<>";  // need to cnvt < to &lt; for display
	/**
	 * The form used when building LASR expressions; keep it distinct from the display form.
	 */
	public static final String OPERATOR_NOT_EQUALS_LASR = "^=";

	// Aggregation Functions
	public static final String AGGREGATION_FUNCTION_SUM = "SUM";
	/**
	 * Count is spelled "N", not "COUNT", so name lookups must use this constant.
	 */
	public static final String AGGREGATION_FUNCTION_MAX = "MAX";
	public static final String AGGREGATION_FUNCTION_MIN = "MIN";
	public static final String AGGREGATION_FUNCTION_MEAN = "MEAN";
	public static final String AGGREGATION_FUNCTION_MODE = "MODE";
	public static final String AGGREGATION_FUNCTION_STD = "STD";
	public static final String AGGREGATION_FUNCTION_NDISTINCT = "NDISTINCT";
	public static final String AGGREGATION_FUNCTION_COUNT = "N";
	public static final String AGGREGATION_FUNCTION_NMISS = "NMISS";
	public static final String AGGREGATION_FUNCTION_FIRST = "FIRST";
	public static final String AGGREGATION_FUNCTION_LAST = "LAST";
	
	/**
	 * Three-letter suffixes appended to output column names per aggregation function; mode uses
	 * POP and mean uses AVG.
	 */
	public static final String LASR_OUTPUT_COLUMN_NDISTINCT_SUFFIX = "NDS";
	public static final String LASR_OUTPUT_COLUMN_FIRST_SUFFIX = "1ST";
	public static final String LASR_OUTPUT_COLUMN_LAST_SUFFIX = "LST";
	public static final String LASR_OUTPUT_COLUMN_NMISS_SUFFIX = "NMS";
	public static final String LASR_OUTPUT_COLUMN_MODE_SUFFIX = "POP";
	public static final String LASR_OUTPUT_COLUMN_MEAN_SUFFIX = "AVG";
	public static final String LASR_OUTPUT_COLUMN_COUNT_SUFFIX = "CNT";
	public static final String LASR_OUTPUT_COLUMN_SUM_SUFFIX = "SUM";
	public static final String LASR_OUTPUT_COLUMN_MAX_SUFFIX = "MAX";
	public static final String LASR_OUTPUT_COLUMN_MIN_SUFFIX = "MIN";
	public static final String LASR_OUTPUT_COLUMN_STD_SUFFIX = "STD";
	
	// Symbol Group Prefixes
	public static final String SYMBOL_COLUMN_AGGREGATION = "agg";
	/**
	 * Prefix for computed column symbols, paired with the aggregation prefix above.
	 */
	public static final String SYMBOL_COLUMN_COMPUTED_PREFIX = "comp";
	
	public static final String SCENARIO_ID_COLUMN_NAME = "vsd_scenario_id";
	public static final int SCENARIO_NAME_MAX_LENGTH = 250;
	
	/**
	 * SCENARIOS_RUN_NONE and SCENARIOS_RUN_OUTPUT_ONE_PER_ALERT are both 0, so a value alone does
	 * not say which setting it belongs to.
	 */
	public static final int SCENARIOS_RUN_NONE = 0;
	/**
	 * -1 is a sentinel meaning all scenarios rather than a count.
	 */
	public static final int SCENARIOS_RUN_ALL = -1;
	public static final int SCENARIOS_RUN_OUTPUT_ONE_PER_ALERT  = 0;
	public static final int SCENARIOS_RUN_OUTPUT_ONE_PER_INPUT_ROW  = 1;
	
	// SAS display formats
	public static final String FORMAT_INTEGER = "COMMA32.0";
	/**
	 * All formats use width 32; COMMA32.2 shows two decimals where COMMA32.0 shows none.
	 */
	public static final String FORMAT_NUMBER = "COMMA32.2";
	public static final String FORMAT_PERCENTAGE = "PERCENT32.2";
	public static final String FORMAT_CURRENCY = "DOLLAR32.2";
	public static final String FORMAT_NONE = "BEST32.";
	
	// How many bins will be used when integer numeric columns are converted to categorical
	public static final int CONTINUOUS_BINS_CUTOFF = 10;
	/**
	 * Limit on distinct values, separate from the bin count above.
	 */
	public static final int DISTINCT_COUNT_LIMIT = 65;
	
	// Window types
	public static final String WINDOW_TYPE_AGGREGATION = "AGGREGATION";
	/**
	 * Window type names are compared as strings, so keep them upper case.
	 */
	public static final String WINDOW_TYPE_SLIDING = "SLIDING";
	public static final String WINDOW_TYPE_ROLLING = "ROLLING";
	public static final String WINDOW_TYPE_TRANSFORMATION = "TRANSFORMATION";
	
	
	// Current application version
	public static final String CURRENT_VERSION = "6.3";
}

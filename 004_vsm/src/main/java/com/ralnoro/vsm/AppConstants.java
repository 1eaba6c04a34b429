/*
 * Shared, fixed settings for the application, all static and set once when the class loads. They
 * cover a set of reserved words, session attribute keys, length and size limits, decision-tree
 * parameters, and the operator and aggregation-function tokens with their output-column suffixes.
 * The rest are display format strings, scenario run and output flags, and the names of column and
 * window types.
 */
package com.ralnoro.vsm;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AppConstants {
	/**
	 * The private constructor stops instantiation, since the class only holds static members.
	 */
	private AppConstants() {
	}

	/**
	 * The raw word list, all lower case; the public set is built from it once, when the class is
	 * initialised.
	 */
	private final static String[] RESERVED_WORDS = { "and", "array", "begin", "boolean", "bytes", "call", "date",
			"else", "end", "for", "global", "goto", "hidden", "if", "integer", "not", "null", "or", "pointer",
			"private", "public", "real", "return", "static", "step", "string", "then", "to", "visible", "while",
			"__first_in_partition", "__last_in_partition", "do", "format", "label", "length", "output", "retain",
			"where", "substr", "vsd_deployment_id", "vsd_deployment_name", "vsd_window_id", "vsd_window_name",
			"vsd_scenario_id", "vsd_scenario_name", "vsd_scenario_fire", "vsd_risk_flg", "vsd_entity_key",
			"vsd_entity_type", "vsd_autogen_key", "vsd_auto_rec_count", "vsd_alert", "vsd_trial_run_number",
			"vsd_trial_run_created", "vsd_rule_id", "vsd_rule_conditions" };

	/**
	 * The copy is wrapped as unmodifiable, so callers can test membership but not add or remove
	 * words. HashSet.contains is case-sensitive: "AND" is not found unless the caller lower-cases
	 * it first.
	 */
	public final static Set<String> ALL_RESERVED_WORDS = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(RESERVED_WORDS)));
	/**
	 * Session attribute keys, prefixed with the package name so they stay apart from other
	 * attributes in the same session.
	 */
	public final static String LASR_WINDOW_TABLE_SESSION_ATTRIBUTE_NAME = "com.ralnoro.vsm.lasrWindowTable";
	public final static String LASR_WINDOW_INPUT_TABLE_SESSION_ATTRIBUTE_NAME = "com.ralnoro.vsm.lasrWindowInputTable";
	public final static int MAX_DB_VARCHAR_LENGTH = 4000;
	public final static int WINDOW_NAME_MAX_LENGTH = 25;
	public final static int TABLE_NAME_MAX_LENGTH = 32;
	public final static int LASR_STRING_MAX_LENGTH = 256;
	public final static int DECISION_TREE_MAX_BRANCHES = 2;
	public final static int DECISION_TREE_MIN_LEAF_SIZE = 10;
	public final static int DECISION_TREE_MAX_LEVELS = 4;
	/**
	 * The root sits at index 0, and its parent id is -1, so the parent id can never equal an index
	 * counted up from the root.
	 */
	public final static int DECISION_TREE_ROOT_PARENT_ID = -1;
	public final static int DECISION_TREE_ROOT_INDEX = 0;
	public final static String DECISION_TREE_NODE_TYPE_LEAF = "LEAF";
	public final static int DECISION_TREE_MAX_CATEGORIES = 100;
	/**
	 * Operator tokens; several are two words, such as "NOT IN" and "IS MISSING", so they must be
	 * matched as whole strings and not split on spaces.
	 */
	public final static String OPERATOR_EQUAL = "=";
	public final static String OPERATOR_IN = "IN";
	public final static String OPERATOR_NOT_IN = "NOT IN";
	public final static String OPERATOR_BETWEEN = "BETWEEN";
	public final static String OPERATOR_NOT_BETWEEN = "NOT BETWEEN";
	public final static String OPERATOR_AND = "AND";
	public final static String OPERATOR_OR = "OR";
	public final static String OPERATOR_NOT = "NOT";
	public static final String OPERATOR_LESS_THAN = "<";
	public static final String OPERATOR_GREATER_THAN = ">";
	public static final String OPERATOR_LESS_THAN_EQUAL = "<=";
	public static final String OPERATOR_GREATER_THAN_EQUAL = ">=";
	public static final String OPERATOR_NOT_MISSING = "NOT MISSING";
	public static final String OPERATOR_MISSING = "IS MISSING";

	/**
	 * Not-equals has two spellings: "<>" for display and "^=" for LASR expressions. Equals is "="
	 * in both.
	 */
	public static final String OPERATOR_NOT_EQUALS_DISPLAY = "<>";
	public static final String OPERATOR_NOT_EQUALS_LASR = "^=";
	public static final String OPERATOR_EQUALS_LASR = "=";

	public final static String AGGREGATION_FUNCTION_SUM = "SUM";
	public final static String AGGREGATION_FUNCTION_MAX = "MAX";
	public final static String AGGREGATION_FUNCTION_MIN = "MIN";
	public final static String AGGREGATION_FUNCTION_MEAN = "MEAN";
	public final static String AGGREGATION_FUNCTION_MODE = "MODE";
	public final static String AGGREGATION_FUNCTION_STD = "STD";
	public final static String AGGREGATION_FUNCTION_NDISTINCT = "NDISTINCT";
	/**
	 * The count function's keyword is "N", not "COUNT".
	 */
	public final static String AGGREGATION_FUNCTION_COUNT = "N";
	public final static String AGGREGATION_FUNCTION_NMISS = "NMISS";
	public final static String AGGREGATION_FUNCTION_FIRST = "FIRST";
	public final static String AGGREGATION_FUNCTION_LAST = "LAST";
	public final static String AGGREGATION_FUNCTION_UNIQUE_PER_GROUP = "UPP"; //Unique Per group.
	/**
	 * Three-letter column suffixes, one for each aggregation function. Mean maps to AVG and mode
	 * to POP rather than to their function names.
	 */
	final static public String LASR_OUTPUT_COLUMN_NDISTINCT_SUFFIX = "NDS";
	final static public String LASR_OUTPUT_COLUMN_FIRST_SUFFIX = "1ST";
	final static public String LASR_OUTPUT_COLUMN_LAST_SUFFIX = "LST";
	final static public String LASR_OUTPUT_COLUMN_NMISS_SUFFIX = "NMS";
	final static public String LASR_OUTPUT_COLUMN_MODE_SUFFIX = "POP";
	final static public String LASR_OUTPUT_COLUMN_MEAN_SUFFIX = "AVG";
	final static public String LASR_OUTPUT_COLUMN_COUNT_SUFFIX = "CNT";
	final static public String LASR_OUTPUT_COLUMN_SUM_SUFFIX = "SUM";
	final static public String LASR_OUTPUT_COLUMN_MAX_SUFFIX = "MAX";
	final static public String LASR_OUTPUT_COLUMN_MIN_SUFFIX = "MIN";
	final static public String LASR_OUTPUT_COLUMN_STD_SUFFIX = "STD";
	public final static String SYMBOL_COLUMN_AGGREGATION = "agg";
	public final static String SYMBOL_COLUMN_COMPUTED_PREFIX = "comp";
	public final static String SCENARIO_ID_COLUMN_NAME = "VSD_SCENARIO_ID";
	public final static int SCENARIO_NAME_MAX_LENGTH = 250;
	/**
	 * Both run selectors are negative, -2 for none and -1 for all, so neither can collide with a
	 * zero-or-greater value.
	 */
	public final static int SCENARIOS_RUN_NONE = -2;
	public final static int SCENARIOS_RUN_ALL = -1;
	/**
	 * The two output-timing choices are 0, after each scenario, and 1, after all scenarios have
	 * run.
	 */
	public final static int SCENARIOS_OUTPUT_AFTER_EACH_SCENARIO = 0;
	public final static int SCENARIOS_OUTPUT_AFTER_ALL_SCENARIOS_RUN = 1;
	/**
	 * Format strings of width 32, where the digit after the dot is the number of decimal places:
	 * COMMA32.2 shows two decimals and COMMA32.0 shows none.
	 */
	public final static String FORMAT_INTEGER = "COMMA32.0";
	public final static String FORMAT_NUMBER = "COMMA32.2";
	public final static String FORMAT_PERCENTAGE = "PERCENT32.2";
	public final static String FORMAT_CURRENCY = "DOLLAR32.2";
	public final static String FORMAT_NONE = "BEST32.";
	public final static int CONTINUOUS_BINS_CUTOFF = 10;
	public final static int DISTINCT_COUNT_LIMIT = 1025;
	public final static String CHARACTER_TYPE = "CHARACTER";
	public final static String NUMERIC_TYPE = "NUMERIC";
	public final static String WINDOW_TYPE_AGGREGATION = "AGGREGATION";
	public final static String WINDOW_TYPE_SLIDING = "SLIDING";
	public final static String WINDOW_TYPE_ROLLING = "ROLLING";
	public final static String WINDOW_TYPE_TRANSFORMATION = "TRANSFORMATION";
	public final static String VSD_CURRENT_VERSION = "6.3M1";
	public final static String VSD_63_VERSION = "6.3";

}

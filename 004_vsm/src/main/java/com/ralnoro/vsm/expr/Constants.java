/*
 * Declares shared string constants: the conditionBuilder error and argument-type text keys, plus
 * three uppercase type names. As interface fields they are implicitly public, static and final, so
 * code can read them directly or by implementing the interface.
 */
package com.ralnoro.vsm.expr;

/**
 * Make the constants available throughout the compilation unit.
 */
public interface Constants {

    /**
     * Each value is the key text itself and nothing here checks it, so renaming a constant keeps
     * its value while editing the string changes it for every user.
     */
    String CONDITION_BUILDER_ARGUMENT_TYPE_CHARACTER_TXT = "conditionBuilder_argument_type_character_txt";
    String CONDITION_BUILDER_TYPE_MISMATCH_PARSE_A_ERR_TXT ="conditionBuilder_typeMismatchParse_a_err_txt";

    String CONDITION_BUILDER_ARGUMENT_TYPE_DATE_TXT = "conditionBuilder_argument_type_date_txt";
    String CONDITION_BUILDER_ARGUMENT_TYPE_DATETIME_TXT = "conditionBuilder_argument_type_datetime_txt";
    String CONDITION_BUILDER_ARGUMENT_TYPE_TIME_TXT = "conditionBuilder_argument_type_time_txt";
    String CONDITION_BUILDER_ARGUMENT_TYPE_NUMBER_TXT = "conditionBuilder_argument_type_number_txt";
    String CONDITION_BUILDER_EXCEEDS_MAX_STRING_LENGTH_ERR_TXT = "conditionBuilder_exceeds_max_string_length_err_txt";
    String CONDITION_BUILDER_INVALID_MDY_ARG_PARSE_ERR_TXT = "conditionBuilder_invalid_mdy_arg_parse_err_txt";
    String CONDITION_BUILDER_INVALID_NUMERIC_MISSING_PARSE_ERR_TXT = "conditionBuilder_invalid_numeric_missing_parse_err_txt";
    String CONDITION_BUILDER_INVALID_OPERATOR_PARSE_ERR_TXT = "conditionBuilder_invalid_operator_parse_err_txt";
    String CONDITION_BUILDER_PARSE_ERR_TXT = "conditionBuilder_parse_err_txt";
    String CONDITIONBUILDER_DATES_AND_DATETIMES_INVALID_ERR_TXT = "conditionBuilder_dates_and_dateTimes_invalid_err_txt";
    /**
     * Values mix camelCase segments such as columnParse with underscored ones, so copy the exact
     * string instead of deriving it from the constant name.
     */
    String CONDITION_BUILDER_COLUMN_PARSE_ERR_TXT ="conditionBuilder_columnParse_err_txt";
    String CONDITION_BUILDER_DATE_PARSE_ERR_TXT ="conditionBuilder_dateParse_err_txt";
    String CONDITION_BUILDER_NUMERIC_PARSE_ERR_TXT ="conditionBuilder_numericParse_err_txt";
    String CONDITION_BUILDER_DATE_TIME_PARSE_ERR_TXT ="conditionBuilder_dateTimeParse_err_txt";
    String CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERR_TXT ="conditionBuilder_invalid_expression_parse_err_txt";


    /**
     * Each value equals its own constant name, with no conditionBuilder prefix.
     */
    String DATE = "DATE";
    String DATETIME = "DATETIME";
    String TIME = "TIME";
}

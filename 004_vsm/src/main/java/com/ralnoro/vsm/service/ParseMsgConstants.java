/*
 * Message key reported whenever the error listener has recorded a syntax error.
 */
package com.ralnoro.vsm.service;

public interface ParseMsgConstants {

    String GENERAL_ERROR_MSG = "conditionBuilder_parse_err_txt";
}

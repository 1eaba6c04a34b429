package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Thrown when the parser finds a reference to a column that is not known.
 */
public class ColumnNotFoundParseException extends ExpressionParseException {

	/**
	 * Note the argument swap: the message key goes first to the superclass, the column name
	 * second.
	 */
	public ColumnNotFoundParseException(String colName, String messageKey, ParserRuleContext ctx) {
		super(messageKey, colName, ctx);
	}

}

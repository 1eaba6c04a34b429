package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Thrown when the parser finds a date or datetime value that cannot be parsed.
 */
public class DateTimeParseException extends ExpressionParseException {

	/**
	 * Note the argument swap: the message key goes first to the superclass, the unparseable value
	 * second.
	 */
	public DateTimeParseException(String dateTime, String messageKey, ParserRuleContext ctx) {
		super(messageKey, dateTime, ctx);
	}
}

/*
 * Signals an invalid operator, handing the message key, operator text and rule context to its base
 * class.
 */
package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

public class InvalidOperatorParseException extends ExpressionParseException {

	public InvalidOperatorParseException(String operator, String key, ParserRuleContext ctx) {
		super(key, operator, ctx);
	}
}

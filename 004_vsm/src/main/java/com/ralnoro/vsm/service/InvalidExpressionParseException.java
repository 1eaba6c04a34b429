/*
 * Signals an invalid expression, handing the message key, expression text and rule context to its
 * base class.
 */
package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

public class InvalidExpressionParseException extends ExpressionParseException {

	public InvalidExpressionParseException(String expression, String key, ParserRuleContext ctx) {

		super(key, expression, ctx);
	}
}

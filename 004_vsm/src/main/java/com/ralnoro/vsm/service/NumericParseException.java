/*
 * Signals a numeric problem, handing the message key, the offending value and the rule context to
 * its base class.
 */
package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

public class NumericParseException extends ExpressionParseException {

	public NumericParseException(String numericVar, String key, ParserRuleContext ctx) {
		super(key, numericVar, ctx);
	}

}

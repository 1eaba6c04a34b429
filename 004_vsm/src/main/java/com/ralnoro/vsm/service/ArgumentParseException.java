/*
 * Reports a bad argument in a substrings expression; the usage text goes to the parent first and
 * the expression name second.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.expr.VsdExpressionParser;

public class ArgumentParseException extends ExpressionParseException {

	public ArgumentParseException(String exprName, String exprUsage, VsdExpressionParser.SubstringsContext context) {
		super(exprUsage, exprName, context);
	}

}

/*
 * Wraps the grammar rule to invoke, letting one parse routine drive several start rules.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.expr.VsdExpressionParser;

public interface ParseCommand {

	void execute(VsdExpressionParser expressionParser);

}

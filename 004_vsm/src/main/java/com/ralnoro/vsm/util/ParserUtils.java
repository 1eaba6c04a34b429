/*
 * Builds an expression parser over the given text by chaining a lexer, a token stream and the
 * parser; nothing is parsed until the caller invokes a grammar rule.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.expr.VsdExpressionLexer;
import com.ralnoro.vsm.expr.VsdExpressionParser;
import com.ralnoro.vsm.expr.antlr4.errors.VsdExpressionErrorListener;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.atn.PredictionMode;

public class ParserUtils {
	public static VsdExpressionParser GetParser(String expr) {
			
		VsdExpressionErrorListener listener = new VsdExpressionErrorListener();
		VsdExpressionLexer lexer = new VsdExpressionLexer(new ANTLRInputStream(expr));
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		VsdExpressionParser vsdExpressionParser = new VsdExpressionParser(tokens);

		// Exact ambiguity detection makes prediction report every true ambiguity to the error
		// listeners, at the cost of slower parsing.
		vsdExpressionParser.getInterpreter().setPredictionMode(PredictionMode.LL_EXACT_AMBIG_DETECTION);
		// Removing the default listeners leaves the VsdExpressionErrorListener as the only
		// receiver of syntax errors.
		vsdExpressionParser.removeErrorListeners();
		vsdExpressionParser.addErrorListener(listener);
		
		return vsdExpressionParser;
	}
}

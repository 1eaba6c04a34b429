package com.ralnoro.vsm.expr.antlr4.errors;

import com.ralnoro.vsm.service.VsdExpParseException;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;

/**
 * Collects the syntax errors of one parse instead of printing them, so the caller can report the
 * first one (its offending token and position) to the user.
 */
public class VsdExpressionErrorListener extends BaseErrorListener {

	/**
	 * Errors are only ever added, never cleared, so one listener serves one parse; reuse it and
	 * the old errors stay.
	 */
	private final List<VsdExpParseException> expParseExceptions = new ArrayList<VsdExpParseException>();

	/**
	 * Records the error and returns without throwing, so the parser recovers and later errors of
	 * the same input are collected too.
	 */
	@Override
	public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
			String msg, RecognitionException e) {
		// The parser passes the offending token; the text of the end of input is "<EOF>".
		String symbolText = "";
		if (offendingSymbol instanceof Token) {
			symbolText = ((Token) offendingSymbol).getText();
		} else if (offendingSymbol != null) {
			// A lexer error passes no token; the symbol text then stays empty.
			symbolText = offendingSymbol.toString();
		}
		expParseExceptions.add(new VsdExpParseException(msg, line, charPositionInLine, symbolText));
	}

	public boolean hasErrors() {
		return !expParseExceptions.isEmpty();
	}

	/**
	 * @return the collected errors, in the order they were reported
	 */
	public List<VsdExpParseException> getExpParseExceptions() {
		// This is the live list, not a copy; what a caller adds or removes changes hasErrors.
		return expParseExceptions;
	}
}

/*
 * Parses user-entered expressions with the generated VsdExpressionParser, attaching one listener
 * that does the work while the parse runs. The checking entry points wrap the start rule in a
 * ParseCommand and pass it through parse. That method turns recorded syntax errors, or a thrown
 * ExpressionParseException, into a ParseResponse. The translating entry points run the parse for
 * its side effects and read the rewritten text back from the listener's token stream rewriter.
 * Every path reads that listener back as parse listener 0.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.dto.ParseExpressionInfo;
import com.ralnoro.vsm.dto.ParseRhsExpressionOnlyInfo;
import com.ralnoro.vsm.expr.VsdExpressionESPListenerImpl;
import com.ralnoro.vsm.expr.VsdExpressionListenerImpl;
import com.ralnoro.vsm.expr.VsdExpressionParser;
import com.ralnoro.vsm.expr.VsdExpressionStorageListenerImpl;
import com.ralnoro.vsm.expr.VsdExpressionTranslatorListenerImpl;
import com.ralnoro.vsm.expr.VsdRhsExpressionOnlyListener;
import com.ralnoro.vsm.expr.antlr4.errors.VsdExpressionErrorListener;
import com.ralnoro.vsm.util.ParserUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.springframework.stereotype.Component;

@Component
public class ExpressionParsingServiceImpl implements ExpressionParsingService {
	
	

	/**
	 * Maps grammar rule indexes to rule names through the parser's generated ruleNames table and
	 * returns them as a set.
	 */
	public Set<String> getFunctionNames() {
		// parser rule indexes of the grammar rules that represent functions
		int ruleNumbers[] = new int[] {
			46, 47, 48, 52, 53, 67, 69, 70, 75, 76, 77, 78, 79, 81, 82, 83, 84, 85
		};
		
		// The TreeSet returns the names in alphabetical order and holds each name once.
		Set<String> functionNames = new TreeSet<String>();
		for (final int ruleNumber : ruleNumbers) {
			functionNames.add(VsdExpressionParser.ruleNames[ruleNumber]);
		}
		return functionNames;
	}

	/**
	 * Converts an ExpressionParseException thrown by a listener into a response. Both offsets come
	 * from the first token of the failing rule context: that token's start and stop character
	 * indexes.
	 */
	private ParseResponse getParseResponse(ExpressionParseException epe) {
		String msgKey = epe.getMessageKey();
		String[] args = epe.getArgs();
		String token = epe.getToken();
		int start = epe.getContext().getStart().getStartIndex();
		int stop = epe.getContext().getStart().getStopIndex();
		String exceptionName = epe.getClass().getName();
		return new ParseResponse(msgKey, args, token, start, stop, exceptionName);
	}
	
	public String[] getParsedExpression(List<OutputColumn> outputColumnList, String whereClause, String localeStr) {

		VsdExpressionParser vsdExpressionParser = getParser(outputColumnList, whereClause, localeStr);
		// The parse tree is not kept. The call matters because the translator listener rewrites
		// tokens while the parser runs, so the rewriter holds the result only after it returns.
		vsdExpressionParser.expression();
		// Index 0 is the listener attached by the three-argument getParser, provided ParserUtils
		// adds no parse listener before it.
		VsdExpressionTranslatorListenerImpl translatorListener = (VsdExpressionTranslatorListenerImpl)vsdExpressionParser.getParseListeners().get(0);
		translatorListener.getExprType();
		return new String[] {translatorListener.getTokenStreamRewriter().getText(), translatorListener.getExprType()};
	}	
	
	public String[] getParsedExpressionForESP(List<OutputColumn> outputColumnList, String whereClause, String localeStr) {
		// The fourth argument only selects the overload that attaches the ESP listener; its value
		// is not read there.
		VsdExpressionParser vsdExpressionParser = getParser(outputColumnList, whereClause, localeStr, true);
		vsdExpressionParser.expression();		
		VsdExpressionESPListenerImpl espListener = (VsdExpressionESPListenerImpl)vsdExpressionParser.getParseListeners().get(0);		
		return new String[] {espListener.getTokenStreamRewriter().getText(), espListener.getExprType()};
	}

	/**
	 * Uses the same parse-then-read pattern with the storage listener, but returns only the
	 * rewritten text and no type.
	 */
	public String getStoreReadyExpression(String expression, String localeStr) {
		VsdExpressionParser vsdExpressionParser = getParser(expression, localeStr);
		vsdExpressionParser.expression();
		VsdExpressionStorageListenerImpl storageListener = (VsdExpressionStorageListenerImpl)vsdExpressionParser.getParseListeners().get(0);
		return storageListener.getTokenStreamRewriter().getText();
	}

	/**
	 * Each getParser overload builds a new parser over the given text and attaches a single
	 * listener, whose type decides what the parse produces.
	 */
	private VsdExpressionParser getParser(ParseExpressionInfo parseInfo) {
		VsdExpressionParser vsdExpressionParser = ParserUtils.GetParser(parseInfo.getExpression());
		vsdExpressionParser.addParseListener(new VsdExpressionListenerImpl(parseInfo, vsdExpressionParser.getInputStream()));
		return vsdExpressionParser;
	}

	private VsdExpressionParser getParser(ParseRhsExpressionOnlyInfo parseInfo) {
		VsdExpressionParser vsdExpressionParser = ParserUtils.GetParser(parseInfo.getExpression());
		vsdExpressionParser.addParseListener(new VsdRhsExpressionOnlyListener(parseInfo));
		return vsdExpressionParser;
	}

	private VsdExpressionParser getParser(List<OutputColumn> outputColumnList, String whereClause, String localeStr) {
		VsdExpressionParser vsdExpressionParser = ParserUtils.GetParser(whereClause);
		VsdExpressionTranslatorListenerImpl translatorListener = new VsdExpressionTranslatorListenerImpl(outputColumnList, vsdExpressionParser.getInputStream(), localeStr);
		vsdExpressionParser.addParseListener(translatorListener);
		return vsdExpressionParser;
	}

	private VsdExpressionParser getParser(List<OutputColumn> outputColumnList, String whereClause, String localeStr, Boolean isESPExpr) {
			
		VsdExpressionParser vsdExpressionParser = ParserUtils.GetParser(whereClause);
		VsdExpressionESPListenerImpl espListener = new VsdExpressionESPListenerImpl(outputColumnList, vsdExpressionParser.getInputStream(), localeStr);
		vsdExpressionParser.addParseListener(espListener);

		return vsdExpressionParser;
	}

	private VsdExpressionParser getParser(String expression, String localeStr) {
		VsdExpressionParser vsdExpressionParser = ParserUtils.GetParser(expression);
		vsdExpressionParser.addParseListener(new VsdExpressionStorageListenerImpl(vsdExpressionParser.getInputStream(), localeStr));
		return vsdExpressionParser;
	}

	/**
	 * Runs the command, then reports the first syntax error recorded by the error listener. With
	 * no error it returns a success response, which also carries the referenced columns when the
	 * listener is the RHS-only one.
	 */
	private ParseResponse parse(VsdExpressionParser vsdExpressionParser, ParseCommand cmd) {
		try {
			cmd.execute(vsdExpressionParser);
			// Casts error listener 0 to VsdExpressionErrorListener, so ParserUtils must install
			// that listener first or the cast fails.
			VsdExpressionErrorListener errorListener = (VsdExpressionErrorListener)vsdExpressionParser.getErrorListeners().get(0);
			if (errorListener.hasErrors()) {
				VsdExpParseException firstError = (VsdExpParseException)errorListener.getExpParseExceptions().get(0);
				String token = firstError.getOffendingSymbol();
				int start = firstError.getCharPosition();
				// Stop is start plus token length: an offending token "abc" at character 5 gives
				// start 5 and stop 8.
				ParseResponse parseResponse = new ParseResponse(ParseMsgConstants.GENERAL_ERROR_MSG, token, start, start+token.length(), firstError.getClass().getName());
				return parseResponse;
			}
			// A response built with no arguments has a null message key, which hasError reads as
			// success.
			ParseResponse parseResponse = new ParseResponse();
			ParseTreeListener parseListener = vsdExpressionParser.getParseListeners().get(0);
			if (parseListener instanceof VsdRhsExpressionOnlyListener) {
				parseResponse.setColumns(((VsdRhsExpressionOnlyListener)parseListener).getColumnsInExpr());
			}
			return parseResponse;
		} catch (ExpressionParseException epe) {
			return getParseResponse(epe);
		}

	}

	/**
	 * Checks a full expression using the listener built from ParseExpressionInfo.
	 */
	public ParseResponse parseExpression(ParseExpressionInfo parseInfo) {
		return parse(getParser(parseInfo), new ParseCommand () {

			@Override
			public void execute(VsdExpressionParser expressionParser) {
				expressionParser.expression();
			}
			
		});
	}

	/**
	 * Parses the same start rule as parseExpression but with the RHS-only listener, so the
	 * response can list the columns referenced.
	 */
	public ParseResponse parseRhsExpressionOnly(ParseRhsExpressionOnlyInfo parseInfo) {
		return parse(getParser(parseInfo), new ParseCommand () {

			@Override
			public void execute(VsdExpressionParser expressionParser) {
				expressionParser.expression();							
			}
			
		});
	}

	/**
	 * Uses the same listener as parseExpression but starts from the variableOrValue rule, so the
	 * input is matched against that rule and not against a whole expression.
	 */
	public ParseResponse parseVariableOrValue(ParseExpressionInfo parseInfo) {
		return parse(getParser(parseInfo), new ParseCommand () {

			@Override
			public void execute(VsdExpressionParser expressionParser) {
				expressionParser.variableOrValue();
			}
			
		});
	}

}

package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Thrown while an expression is parsed. Holds the message key (also the exception message), the
 * arguments for it, the offending token (may be null) and the parser context it was found in.
 */
public class ExpressionParseException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	private final String messageKey;
	private final String[] args;
	private final String token;
	// Parser contexts are not serializable.
	private final transient ParserRuleContext context;

	public ExpressionParseException(String messageKey, String token, ParserRuleContext ctx) {
		// Without arguments getArgs returns null, not an empty array.
		this(messageKey, null, token, ctx);
	}

	public ExpressionParseException(String messageKey, String[] args, String token, ParserRuleContext ctx) {
		// The message key is also the exception message.
		super(messageKey);
		this.messageKey = messageKey;
		// The array is kept as given, so later changes by the caller show through getArgs.
		this.args = args;
		this.token = token;
		this.context = ctx;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String[] getArgs() {
		return args;
	}

	public String getToken() {
		return token;
	}

	public ParserRuleContext getContext() {
		// Null after deserialization, since the field is transient.
		return context;
	}

}

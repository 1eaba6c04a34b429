/*
 * Signals a string over its length limit. The limit becomes the only message argument, so maxlen
 * 40 gives args {"40"}.
 */
package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

public class StringLengthParseException extends ExpressionParseException {

    public StringLengthParseException(String strVar, int maxlen,
            String messageKey, ParserRuleContext context) {
        super(messageKey, new String[] {"" + maxlen}, strVar, context);
    }

}

/*
 * Signals a type mismatch. One constructor takes a key and the mismatched column name or value;
 * the other also passes message arguments.
 */
package com.ralnoro.vsm.service;

import org.antlr.v4.runtime.ParserRuleContext;

public class TypeMismatchParseException extends ExpressionParseException {

   public TypeMismatchParseException(String colNameOrValue, String key, ParserRuleContext ctx) {
      super(key, colNameOrValue, ctx);
   }

public TypeMismatchParseException(String conditionBuilder_typeMismatchParse_a_err_txt, String[] args, String value, ParserRuleContext ctx) {
	super(conditionBuilder_typeMismatchParse_a_err_txt, args, value, ctx);
}
}

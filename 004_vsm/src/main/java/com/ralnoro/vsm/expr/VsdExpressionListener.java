package com.ralnoro.vsm.expr;

import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link VsdExpressionParser}.
 */
public interface VsdExpressionListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#vardatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#vardatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#mdyfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#mdyfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#sqrtfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#sqrtfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#addOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAddOper(@NotNull VsdExpressionParser.AddOperContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#addOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAddOper(@NotNull VsdExpressionParser.AddOperContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#substrings}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#substrings}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#stripfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#stripfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#powOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterPowOper(@NotNull VsdExpressionParser.PowOperContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#powOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitPowOper(@NotNull VsdExpressionParser.PowOperContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#stringfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#stringfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#varnum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVarnum(@NotNull VsdExpressionParser.VarnumContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#varnum}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVarnum(@NotNull VsdExpressionParser.VarnumContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#val}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVal(@NotNull VsdExpressionParser.ValContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#val}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVal(@NotNull VsdExpressionParser.ValContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#in}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIn(@NotNull VsdExpressionParser.InContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#in}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIn(@NotNull VsdExpressionParser.InContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#var}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVar(@NotNull VsdExpressionParser.VarContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#var}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVar(@NotNull VsdExpressionParser.VarContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#notmissingExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#notmissingExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#floorfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#floorfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#missingExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#missingExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractweekdayfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractweekdayfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#log10func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#log10func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractmonthfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractmonthfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#equalityExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#equalityExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#posnumargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#posnumargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#lowcasefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#lowcasefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractweekfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractweekfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#untypedFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#untypedFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#upcasefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#upcasefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#additiveExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#additiveExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#relationalExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#relationalExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#inputfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#inputfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#varOrVal}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#varOrVal}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#varfuncstr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#varfuncstr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#regdatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#regdatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#vardate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVardate(@NotNull VsdExpressionParser.VardateContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#vardate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVardate(@NotNull VsdExpressionParser.VardateContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractyearfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractyearfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#minusOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#minusOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#primaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#primaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#strings}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStrings(@NotNull VsdExpressionParser.StringsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#strings}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStrings(@NotNull VsdExpressionParser.StringsContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extracthourfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extracthourfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#listOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#listOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#vorvlistOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#vorvlistOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#negnumbs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#negnumbs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#extractdayfunc}
	 * .
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#extractdayfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#inOperator}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#inOperator}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#varOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#varOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#expression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpression(@NotNull VsdExpressionParser.ExpressionContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#expression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpression(@NotNull VsdExpressionParser.ExpressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#minfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#minfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#timepartfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#timepartfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#coalescefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#coalescefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#multiplicativeExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#multiplicativeExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#logfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#logfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#maxfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#maxfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#meanfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#meanfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#indexfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#indexfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#ceilfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#ceilfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#multOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMultOper(@NotNull VsdExpressionParser.MultOperContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#multOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMultOper(@NotNull VsdExpressionParser.MultOperContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#lengthnfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#lengthnfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#substrfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#substrfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#invertedPrimaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#invertedPrimaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#date}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDate(@NotNull VsdExpressionParser.DateContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#date}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDate(@NotNull VsdExpressionParser.DateContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#col}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCol(@NotNull VsdExpressionParser.ColContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#col}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCol(@NotNull VsdExpressionParser.ColContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#numColFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#numColFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#numFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#vdatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#vdatetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#intfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#intfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#num}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNum(@NotNull VsdExpressionParser.NumContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#num}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNum(@NotNull VsdExpressionParser.NumContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#vdate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterVdate(@NotNull VsdExpressionParser.VdateContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#vdate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitVdate(@NotNull VsdExpressionParser.VdateContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#numericOpers}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numericOpers}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractminutefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractminutefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#numfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#zero}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterZero(@NotNull VsdExpressionParser.ZeroContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#zero}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitZero(@NotNull VsdExpressionParser.ZeroContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#lengthfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#lengthfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#datefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#datefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#datetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#datetime}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#notMissingExpressions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#notMissingExpressions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#expfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#expfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#stringConcatExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#stringConcatExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#extractsecondfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#extractsecondfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#numargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumargs(@NotNull VsdExpressionParser.NumargsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumargs(@NotNull VsdExpressionParser.NumargsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#stringFunctions}
	 * .
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#stringFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#medianfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#medianfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#dateFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#dateFunctions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#currdatetimefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#currdatetimefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#list}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterList(@NotNull VsdExpressionParser.ListContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#list}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitList(@NotNull VsdExpressionParser.ListContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#powerExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#powerExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#numcolfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numcolfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#numericExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#numericExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#log2func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#log2func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#parenthesizedLogicalExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#parenthesizedLogicalExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#nonnegnumbs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#nonnegnumbs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#untypedfuncs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#untypedfuncs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#divOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDivOper(@NotNull VsdExpressionParser.DivOperContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#divOper}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDivOper(@NotNull VsdExpressionParser.DivOperContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#string}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterString(@NotNull VsdExpressionParser.StringContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#string}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitString(@NotNull VsdExpressionParser.StringContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#compressfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#compressfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#absfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#absfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#datepartfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#datepartfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#sumfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#sumfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#valOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#valOnly}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#times}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTimes(@NotNull VsdExpressionParser.TimesContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#times}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTimes(@NotNull VsdExpressionParser.TimesContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#compblfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#compblfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#parameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterParameter(@NotNull VsdExpressionParser.ParameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#parameter}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitParameter(@NotNull VsdExpressionParser.ParameterContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#negatedPrimaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#negatedPrimaryExpr}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#nonnegnumargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#nonnegnumargs}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#modfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#modfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#tranwrdfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#tranwrdfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#roundfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#roundfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#missingExpressions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#missingExpressions}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#dhmsfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#dhmsfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#logicalExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#logicalExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#currdatefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#currdatefunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#sasformattypes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#sasformattypes}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterFunc(@NotNull VsdExpressionParser.FuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#func}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitFunc(@NotNull VsdExpressionParser.FuncContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#regdate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterRegdate(@NotNull VsdExpressionParser.RegdateContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#regdate}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#time}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterTime(@NotNull VsdExpressionParser.TimeContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#time}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitTime(@NotNull VsdExpressionParser.TimeContext ctx);

	/**
	 * Enter a parse tree produced by {@link VsdExpressionParser#indexwfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx);

	/**
	 * Exit a parse tree produced by {@link VsdExpressionParser#indexwfunc}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx);

	/**
	 * Enter a parse tree produced by
	 * {@link VsdExpressionParser#booleanAndExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void enterBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx);

	/**
	 * Exit a parse tree produced by
	 * {@link VsdExpressionParser#booleanAndExpression}.
	 * 
	 * @param ctx
	 *            the parse tree
	 */
	void exitBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx);
}

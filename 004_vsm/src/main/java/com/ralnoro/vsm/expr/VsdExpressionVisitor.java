package com.ralnoro.vsm.expr;

import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link VsdExpressionParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface VsdExpressionVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a {@link VsdExpressionParser.VardatetimeContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#mdyfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#sqrtfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#addOper}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAddOper(@NotNull VsdExpressionParser.AddOperContext ctx);
	/**
	 * Visit a {@link VsdExpressionParser.SubstringsContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#stripfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#powOper}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPowOper(@NotNull VsdExpressionParser.PowOperContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#stringfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#varnum}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVarnum(@NotNull VsdExpressionParser.VarnumContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#val}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVal(@NotNull VsdExpressionParser.ValContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#in}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIn(@NotNull VsdExpressionParser.InContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#var}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVar(@NotNull VsdExpressionParser.VarContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#notmissingExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#floorfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#missingExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractweekdayfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#log10func}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractmonthfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#equalityExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#posnumargs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#lowcasefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractweekfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#untypedFunctions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#upcasefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#additiveExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#relationalExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#inputfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#varOrVal}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#varfuncstr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#regdatetime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx);
	/**
	 * Visit a {@link VsdExpressionParser.VardateContext} parse tree.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVardate(@NotNull VsdExpressionParser.VardateContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractyearfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#minusOper}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#primaryExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#strings}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStrings(@NotNull VsdExpressionParser.StringsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extracthourfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#listOnly}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#vorvlistOnly}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#negnumbs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractdayfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#inOperator}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#varOnly}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression(@NotNull VsdExpressionParser.ExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#minfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#timepartfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#coalescefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#multiplicativeExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#logfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#maxfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#meanfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#indexfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#ceilfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#multOper}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMultOper(@NotNull VsdExpressionParser.MultOperContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#lengthnfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#substrfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#invertedPrimaryExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#date}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDate(@NotNull VsdExpressionParser.DateContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#col}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCol(@NotNull VsdExpressionParser.ColContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numColFunctions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numFunctions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#vdatetime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#intfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#num}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNum(@NotNull VsdExpressionParser.NumContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#vdate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVdate(@NotNull VsdExpressionParser.VdateContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numericOpers}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractminutefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#zero}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitZero(@NotNull VsdExpressionParser.ZeroContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#lengthfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#datefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#datetime}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#notMissingExpressions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#expfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#stringConcatExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#extractsecondfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numargs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumargs(@NotNull VsdExpressionParser.NumargsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#stringFunctions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#medianfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#dateFunctions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#currdatetimefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#list}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitList(@NotNull VsdExpressionParser.ListContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#powerExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numcolfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#numericExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#log2func}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#parenthesizedLogicalExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#nonnegnumbs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#untypedfuncs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#divOper}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDivOper(@NotNull VsdExpressionParser.DivOperContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#string}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitString(@NotNull VsdExpressionParser.StringContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#compressfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#absfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#datepartfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#sumfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#valOnly}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#times}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTimes(@NotNull VsdExpressionParser.TimesContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#compblfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#parameter}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitParameter(@NotNull VsdExpressionParser.ParameterContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#negatedPrimaryExpr}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#nonnegnumargs}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#modfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#tranwrdfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#roundfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#missingExpressions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#dhmsfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#logicalExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#currdatefunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#sasformattypes}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#func}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunc(@NotNull VsdExpressionParser.FuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#regdate}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#time}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitTime(@NotNull VsdExpressionParser.TimeContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#indexwfunc}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx);
	/**
	 * Visit a parse tree produced by {@link VsdExpressionParser#booleanAndExpression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx);
}

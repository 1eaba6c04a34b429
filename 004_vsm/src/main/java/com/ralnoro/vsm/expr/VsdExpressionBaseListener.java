/*
 * Supplies an empty implementation of every callback in VsdExpressionListener, so a subclass
 * overrides only the parse-tree nodes it cares about and inherits do-nothing bodies for the rest.
 * A ParseTreeWalker drives it: for each rule node it calls enterEveryRule, then that node's own
 * enter method, walks the children, then the node's own exit method and finally exitEveryRule.
 * Token leaves go to visitTerminal and error leaves to visitErrorNode. The class holds no fields,
 * so with these defaults a walk has no effect and one instance can serve any number of walks.
 */
package com.ralnoro.vsm.expr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Because every interface method already has a body here, a subclass compiles whether it overrides
 * one callback or many, and overriding only one method of an enter/exit pair leaves the other as a
 * no-op.
 */
public class VsdExpressionBaseListener implements VsdExpressionListener {
	/**
	 * An enter callback runs before any child of the node is walked, so an override there cannot
	 * yet see anything a listener computes for the subtree; the paired exit callback runs only
	 * after every child has been visited.
	 */
	@Override public void enterVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx) { }
	@Override public void exitVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx) { }
	@Override public void enterMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx) { }
	@Override public void exitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx) { }
	@Override public void enterSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx) { }
	@Override public void exitSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx) { }
	/**
	 * For an AddOper node with two operand subtrees, the walker calls enterAddOper, then every
	 * callback of the first subtree, then every callback of the second, and last exitAddOper; a
	 * listener that pushes each operand's value on a stack finds both on top when exitAddOper
	 * runs, second operand uppermost.
	 */
	@Override public void enterAddOper(@NotNull VsdExpressionParser.AddOperContext ctx) { }
	@Override public void exitAddOper(@NotNull VsdExpressionParser.AddOperContext ctx) { }
	/**
	 * In any override, ctx.getStart() and ctx.getStop() give the first and last token the node
	 * covers, which is how a listener can report the source position of a construct it rejects.
	 */
	@Override public void enterSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx) { }
	@Override public void exitSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx) { }
	@Override public void enterStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx) { }
	@Override public void exitStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx) { }
	/**
	 * An override placed in enterPowOper sees the node before its operands are walked and one in
	 * exitPowOper sees it after; choosing the wrong one of the pair means reading results that are
	 * not computed yet.
	 */
	@Override public void enterPowOper(@NotNull VsdExpressionParser.PowOperContext ctx) { }
	@Override public void exitPowOper(@NotNull VsdExpressionParser.PowOperContext ctx) { }
	@Override public void enterStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx) { }
	@Override public void exitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx) { }
	@Override public void enterVarnum(@NotNull VsdExpressionParser.VarnumContext ctx) { }
	@Override public void exitVarnum(@NotNull VsdExpressionParser.VarnumContext ctx) { }
	/**
	 * Val and Var nodes are still rule nodes, so they get enter and exit calls plus one
	 * visitTerminal call per token beneath them, in the order enter, tokens, exit.
	 */
	@Override public void enterVal(@NotNull VsdExpressionParser.ValContext ctx) { }
	@Override public void exitVal(@NotNull VsdExpressionParser.ValContext ctx) { }
	@Override public void enterIn(@NotNull VsdExpressionParser.InContext ctx) { }
	@Override public void exitIn(@NotNull VsdExpressionParser.InContext ctx) { }
	@Override public void enterVar(@NotNull VsdExpressionParser.VarContext ctx) { }
	@Override public void exitVar(@NotNull VsdExpressionParser.VarContext ctx) { }
	/**
	 * Each ctx is one occurrence in the tree: if the construct appears three times,
	 * enterNotmissingExpr and exitNotmissingExpr each fire three times, once per node, in
	 * left-to-right order.
	 */
	@Override public void enterNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx) { }
	@Override public void exitNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx) { }
	@Override public void enterFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx) { }
	@Override public void exitFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx) { }
	@Override public void enterMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx) { }
	@Override public void exitMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx) { }
	/**
	 * When the tree is walked after parsing, the node is fully built by the time
	 * enterExtractweekdayfunc runs, so ctx.getParent() and ctx.getChildCount() are valid there;
	 * only values a listener itself derives for the children are missing.
	 */
	@Override public void enterExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx) { }
	@Override public void exitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx) { }
	@Override public void enterLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx) { }
	@Override public void exitLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx) { }
	@Override public void enterExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx) { }
	@Override public void exitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx) { }
	/**
	 * Nested nodes give nested calls: for an EqualityExpression node whose child is a
	 * RelationalExpression node, the order is enterEqualityExpression, enterRelationalExpression,
	 * exitRelationalExpression, exitEqualityExpression.
	 */
	@Override public void enterEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx) { }
	@Override public void exitEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx) { }
	@Override public void enterPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx) { }
	@Override public void exitPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx) { }
	@Override public void enterLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx) { }
	@Override public void exitLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx) { }
	@Override public void enterExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx) { }
	@Override public void exitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx) { }
	/**
	 * Callbacks fire only for nodes actually present in the tree; a parse with no UntypedFunctions
	 * node never reaches these two methods, so an override here must not be the only place that
	 * resets listener state.
	 */
	@Override public void enterUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx) { }
	@Override public void exitUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx) { }
	@Override public void enterUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx) { }
	@Override public void exitUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx) { }
	/**
	 * ParseTreeWalker.walk takes a single listener, so two independent analyses of the same tree
	 * need either two walks or one subclass that forwards each callback to both; each walk repeats
	 * the whole call sequence.
	 */
	@Override public void enterAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx) { }
	@Override public void exitAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx) { }
	@Override public void enterRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx) { }
	@Override public void exitRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx) { }
	@Override public void enterInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx) { }
	@Override public void exitInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx) { }
	/**
	 * Returning from any callback simply hands control back to the walker, which alone decides
	 * which node comes next; an override can read ctx's children but cannot reorder or skip them.
	 */
	@Override public void enterVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx) { }
	@Override public void exitVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx) { }
	@Override public void enterVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx) { }
	@Override public void exitVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx) { }
	/**
	 * If an instance is registered with the parser as a parse listener instead of being walked
	 * afterwards, callbacks fire while the parse is still running, so in enter methods such as
	 * enterRegdatetime the node's children may not exist yet.
	 */
	@Override public void enterRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx) { }
	@Override public void exitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx) { }
	@Override public void enterVardate(@NotNull VsdExpressionParser.VardateContext ctx) { }
	@Override public void exitVardate(@NotNull VsdExpressionParser.VardateContext ctx) { }
	@Override public void enterExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx) { }
	@Override public void exitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx) { }
	@Override public void enterMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx) { }
	@Override public void exitMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx) { }
	/**
	 * The same node object is passed to enterPrimaryExpr and the matching exitPrimaryExpr, so an
	 * override can store per-node data keyed by ctx in enter, for example in a map or the
	 * runtime's ParseTreeProperty, and read it back in exit.
	 */
	@Override public void enterPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx) { }
	@Override public void exitPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx) { }
	@Override public void enterStrings(@NotNull VsdExpressionParser.StringsContext ctx) { }
	@Override public void exitStrings(@NotNull VsdExpressionParser.StringsContext ctx) { }
	@Override public void enterExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx) { }
	@Override public void exitExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx) { }
	/**
	 * Since every callback returns void and the walker continues after each return, an override
	 * that must abort a walk, for example in exitListOnly, has to throw; the exception propagates
	 * out of walk and the remaining callbacks never run.
	 */
	@Override public void enterListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx) { }
	@Override public void exitListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx) { }
	@Override public void enterVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx) { }
	@Override public void exitVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx) { }
	@Override public void enterNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx) { }
	@Override public void exitNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx) { }
	@Override public void enterExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx) { }
	@Override public void exitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx) { }
	/**
	 * A subclass that adds fields becomes stateful, and then one instance must not be walked over
	 * two trees at the same time, because callbacks from both walks would update the same fields.
	 */
	@Override public void enterInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx) { }
	@Override public void exitInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx) { }
	@Override public void enterVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx) { }
	@Override public void exitVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx) { }
	/**
	 * By the time exitExpression runs, every callback in that node's subtree has finished, so it
	 * is where a subclass reads a result gathered for the whole Expression subtree; only
	 * exitEveryRule follows it for this node.
	 */
	@Override public void enterExpression(@NotNull VsdExpressionParser.ExpressionContext ctx) { }
	@Override public void exitExpression(@NotNull VsdExpressionParser.ExpressionContext ctx) { }
	@Override public void enterMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx) { }
	@Override public void exitMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx) { }
	@Override public void enterTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx) { }
	@Override public void exitTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx) { }
	@Override public void enterCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx) { }
	@Override public void exitCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx) { }
	/**
	 * With nested nodes the walker keeps each one open until its subtree is done: for three nested
	 * MultiplicativeExpression nodes, three enter calls happen before the first exit, and the
	 * exits come back innermost first.
	 */
	@Override public void enterMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx) { }
	@Override public void exitMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx) { }
	@Override public void enterLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx) { }
	@Override public void exitLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx) { }
	@Override public void enterMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx) { }
	@Override public void exitMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx) { }
	@Override public void enterMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx) { }
	@Override public void exitMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx) { }
	@Override public void enterIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx) { }
	@Override public void exitIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx) { }
	@Override public void enterCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx) { }
	@Override public void exitCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx) { }
	/**
	 * MultOper and DivOper each have their own context type and callback pair, so a subclass
	 * handles each operator kind in its own override rather than testing a token inside one shared
	 * method.
	 */
	@Override public void enterMultOper(@NotNull VsdExpressionParser.MultOperContext ctx) { }
	@Override public void exitMultOper(@NotNull VsdExpressionParser.MultOperContext ctx) { }
	@Override public void enterLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx) { }
	@Override public void exitLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx) { }
	@Override public void enterSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx) { }
	@Override public void exitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx) { }
	/**
	 * Each override receives the concrete context type, so code in exitInvertedPrimaryExpr can
	 * call that context's own accessors without the cast that enterEveryRule, which only gets a
	 * ParserRuleContext, would need.
	 */
	@Override public void enterInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx) { }
	@Override public void exitInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx) { }
	@Override public void enterDate(@NotNull VsdExpressionParser.DateContext ctx) { }
	@Override public void exitDate(@NotNull VsdExpressionParser.DateContext ctx) { }
	@Override public void enterCol(@NotNull VsdExpressionParser.ColContext ctx) { }
	@Override public void exitCol(@NotNull VsdExpressionParser.ColContext ctx) { }
	/**
	 * ctx.getText() in an override joins the node's token texts with nothing between them, so
	 * skipped or hidden-channel whitespace does not appear; spacing has to come from the token
	 * stream between getStart and getStop.
	 */
	@Override public void enterNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx) { }
	@Override public void exitNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx) { }
	@Override public void enterNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx) { }
	@Override public void exitNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx) { }
	@Override public void enterVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx) { }
	@Override public void exitVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx) { }
	@Override public void enterIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx) { }
	@Override public void exitIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx) { }
	@Override public void enterNum(@NotNull VsdExpressionParser.NumContext ctx) { }
	@Override public void exitNum(@NotNull VsdExpressionParser.NumContext ctx) { }
	@Override public void enterVdate(@NotNull VsdExpressionParser.VdateContext ctx) { }
	@Override public void exitVdate(@NotNull VsdExpressionParser.VdateContext ctx) { }
	@Override public void enterNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx) { }
	@Override public void exitNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx) { }
	@Override public void enterExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx) { }
	@Override public void exitExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx) { }
	@Override public void enterNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx) { }
	@Override public void exitNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx) { }
	/**
	 * With empty bodies here, a super call inside an override adds nothing and removing it changes
	 * nothing.
	 */
	@Override public void enterZero(@NotNull VsdExpressionParser.ZeroContext ctx) { }
	@Override public void exitZero(@NotNull VsdExpressionParser.ZeroContext ctx) { }
	@Override public void enterLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx) { }
	@Override public void exitLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx) { }
	@Override public void enterDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx) { }
	@Override public void exitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx) { }
	@Override public void enterDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx) { }
	@Override public void exitDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx) { }
	@Override public void enterNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) { }
	@Override public void exitNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) { }
	@Override public void enterExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx) { }
	@Override public void exitExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx) { }
	@Override public void enterStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx) { }
	@Override public void exitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx) { }
	@Override public void enterExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx) { }
	@Override public void exitExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx) { }
	/**
	 * Children are walked in the order they appear in ctx, so for a node with arguments a, b and c
	 * the callbacks of a all finish before any callback of b starts.
	 */
	@Override public void enterNumargs(@NotNull VsdExpressionParser.NumargsContext ctx) { }
	@Override public void exitNumargs(@NotNull VsdExpressionParser.NumargsContext ctx) { }
	@Override public void enterStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx) { }
	@Override public void exitStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx) { }
	@Override public void enterMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx) { }
	@Override public void exitMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx) { }
	@Override public void enterDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx) { }
	@Override public void exitDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx) { }
	@Override public void enterCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx) { }
	@Override public void exitCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx) { }
	/**
	 * A node that has no children still gets both calls, enterList immediately followed by
	 * exitList, so code in exit must cope with finding nothing collected for the subtree.
	 */
	@Override public void enterList(@NotNull VsdExpressionParser.ListContext ctx) { }
	@Override public void exitList(@NotNull VsdExpressionParser.ListContext ctx) { }
	@Override public void enterPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx) { }
	@Override public void exitPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx) { }
	@Override public void enterNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx) { }
	@Override public void exitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx) { }
	/**
	 * If a subclass overrides both enterEveryRule and enterNumericExpr, the generic hook runs
	 * first for that node, so state it sets is already visible inside enterNumericExpr.
	 */
	@Override public void enterNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx) { }
	@Override public void exitNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx) { }
	@Override public void enterLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx) { }
	@Override public void exitLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx) { }
	@Override public void enterParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx) { }
	@Override public void exitParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx) { }
	@Override public void enterNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx) { }
	@Override public void exitNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx) { }
	@Override public void enterUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx) { }
	@Override public void exitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx) { }
	@Override public void enterDivOper(@NotNull VsdExpressionParser.DivOperContext ctx) { }
	@Override public void exitDivOper(@NotNull VsdExpressionParser.DivOperContext ctx) { }
	@Override public void enterString(@NotNull VsdExpressionParser.StringContext ctx) { }
	@Override public void exitString(@NotNull VsdExpressionParser.StringContext ctx) { }
	@Override public void enterCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx) { }
	@Override public void exitCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx) { }
	@Override public void enterAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx) { }
	@Override public void exitAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx) { }
	@Override public void enterDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx) { }
	@Override public void exitDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx) { }
	/**
	 * An instance can be walked again over another tree, but any state a subclass gathered in
	 * overrides such as exitSumfunc carries over unless the subclass clears it before the next
	 * walk.
	 */
	@Override public void enterSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx) { }
	@Override public void exitSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx) { }
	@Override public void enterValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx) { }
	@Override public void exitValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx) { }
	@Override public void enterTimes(@NotNull VsdExpressionParser.TimesContext ctx) { }
	@Override public void exitTimes(@NotNull VsdExpressionParser.TimesContext ctx) { }
	@Override public void enterCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx) { }
	@Override public void exitCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx) { }
	@Override public void enterParameter(@NotNull VsdExpressionParser.ParameterContext ctx) { }
	@Override public void exitParameter(@NotNull VsdExpressionParser.ParameterContext ctx) { }
	@Override public void enterNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx) { }
	@Override public void exitNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx) { }
	@Override public void enterNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx) { }
	@Override public void exitNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx) { }
	@Override public void enterModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx) { }
	@Override public void exitModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx) { }
	@Override public void enterTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx) { }
	@Override public void exitTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx) { }
	@Override public void enterRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx) { }
	@Override public void exitRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx) { }
	@Override public void enterMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx) { }
	@Override public void exitMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx) { }
	@Override public void enterDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx) { }
	@Override public void exitDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx) { }
	/**
	 * A listener always visits every child, so a subclass evaluating a LogicalExpression cannot
	 * skip one of its subtrees the way short-circuit evaluation would; all child callbacks fire
	 * before exitLogicalExpression.
	 */
	@Override public void enterLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx) { }
	@Override public void exitLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx) { }
	@Override public void enterCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx) { }
	@Override public void exitCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx) { }
	@Override public void enterSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx) { }
	@Override public void exitSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx) { }
	@Override public void enterFunc(@NotNull VsdExpressionParser.FuncContext ctx) { }
	@Override public void exitFunc(@NotNull VsdExpressionParser.FuncContext ctx) { }
	@Override public void enterRegdate(@NotNull VsdExpressionParser.RegdateContext ctx) { }
	@Override public void exitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx) { }
	@Override public void enterTime(@NotNull VsdExpressionParser.TimeContext ctx) { }
	@Override public void exitTime(@NotNull VsdExpressionParser.TimeContext ctx) { }
	@Override public void enterIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx) { }
	@Override public void exitIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx) { }
	@Override public void enterBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx) { }
	@Override public void exitBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx) { }
	/**
	 * Runs for every rule node just before its specific enter method, with the node typed as
	 * ParserRuleContext; a depth counter raised here and lowered in exitEveryRule goes 1 for a
	 * root, 2 for its child, back to 1 and then 0.
	 */
	@Override public void enterEveryRule(@NotNull ParserRuleContext ctx) { }
	/**
	 * Runs for every rule node just after its specific exit method, so it sees the node once all
	 * child callbacks and that node's own exit override have finished.
	 */
	@Override public void exitEveryRule(@NotNull ParserRuleContext ctx) { }
	/**
	 * Called once per token leaf, between its parent's enter and exit calls and in tree order
	 * among that parent's rule children; for a node holding tokens a, b and c the calls are
	 * visitTerminal(a), visitTerminal(b), visitTerminal(c).
	 */
	@Override public void visitTerminal(@NotNull TerminalNode node) { }
	/**
	 * The walker calls this instead of visitTerminal for leaves the parser created while
	 * recovering from a syntax error; the default ignores them, so a walk over a tree with syntax
	 * errors completes and reports nothing unless this is overridden.
	 */
	@Override public void visitErrorNode(@NotNull ErrorNode node) { }
}

package com.ralnoro.vsm.expr;

import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * This is a do-nothing visitor for the VsdExpression grammar. Every rule method delegates to
 * visitChildren, so a subclass overrides only the rules it cares about and the rest still walk the
 * tree. visitChildren comes from AbstractParseTreeVisitor. It starts from defaultResult(), which
 * is null unless overridden, and folds each child's result in with aggregateResult(), which by
 * default keeps the newest one. A node with no children, or a subtree no subclass handles,
 * therefore yields null. Any node not overridden returns only the result of its last child. Its
 * earlier children are still visited, but their results are dropped.
 */
public class VsdExpressionBaseVisitor<T> extends AbstractParseTreeVisitor<T>
		implements VsdExpressionVisitor<T> {
	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx) {
		// A subclass that skips this rule gets the result of the last child, not a combined
		// date-time value.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx) {
		// Not overriding this means only the last argument's result comes back, and earlier
		// arguments are visited for side effects only.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx) {
		// With no override, the value returned is whatever the argument subtree produced.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitAddOper(@NotNull VsdExpressionParser.AddOperContext ctx) {
		// For an operator node, the default returns the last child's result. The caller sees that
		// value and not a sum, so evaluation needs an override.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx) {
		// If no child yields a result, null is returned, so callers must handle null when this
		// rule is left unhandled.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitPowOper(@NotNull VsdExpressionParser.PowOperContext ctx) {
		// As with the other operator nodes, the default hands back the last child's result and
		// never computes a power.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVarnum(@NotNull VsdExpressionParser.VarnumContext ctx) {
		// Leaf-only rules return null here: terminal nodes go through visitTerminal, whose default
		// also gives defaultResult().
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVal(@NotNull VsdExpressionParser.ValContext ctx) {
		// A subclass overriding only visitVar or visitVal, not this rule's parents, still reaches
		// them, because the parents keep descending through visitChildren.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitIn(@NotNull VsdExpressionParser.InContext ctx) {
		// The default walks the tested value and every list entry, but reports only the last
		// entry's result. A membership test needs an override.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVar(@NotNull VsdExpressionParser.VarContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNotmissingExpr(@NotNull VsdExpressionParser.NotmissingExprContext ctx) {
		// The same applies as for the missing test: the default passes the operand's result
		// through unchanged.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitFloorfunc(@NotNull VsdExpressionParser.FloorfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMissingExpr(@NotNull VsdExpressionParser.MissingExprContext ctx) {
		// Unhandled, this returns the operand's result and not a boolean, so a caller expecting a
		// truth value must override it.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLog10func(@NotNull VsdExpressionParser.Log10funcContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitEqualityExpression(@NotNull VsdExpressionParser.EqualityExpressionContext ctx) {
		// For a comparison, the default returns the right-hand side's result. Treating that as the
		// outcome gives wrong answers silently and raises no error.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitAdditiveExpression(@NotNull VsdExpressionParser.AdditiveExpressionContext ctx) {
		// Multi-term chains return only the final term's result by default. Earlier terms are
		// visited, and their results are thrown away.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRelationalExpression(@NotNull VsdExpressionParser.RelationalExpressionContext ctx) {
		// The default returns the right operand's result, so the comparison itself is never
		// applied.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitInputfunc(@NotNull VsdExpressionParser.InputfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVarOrVal(@NotNull VsdExpressionParser.VarOrValContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVardate(@NotNull VsdExpressionParser.VardateContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMinusOper(@NotNull VsdExpressionParser.MinusOperContext ctx) {
		// Unary minus is not applied by default; the operand's value comes back unchanged.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitPrimaryExpr(@NotNull VsdExpressionParser.PrimaryExprContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitStrings(@NotNull VsdExpressionParser.StringsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitListOnly(@NotNull VsdExpressionParser.ListOnlyContext ctx) {
		// List rules with several elements return just the last element's result by default.
		// Gathering the whole list needs an override.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNegnumbs(@NotNull VsdExpressionParser.NegnumbsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitInOperator(@NotNull VsdExpressionParser.InOperatorContext ctx) {
		// The default yields the last child's result. No membership test is made unless a subclass
		// does it.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVarOnly(@NotNull VsdExpressionParser.VarOnlyContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExpression(@NotNull VsdExpressionParser.ExpressionContext ctx) {
		// As a top-level entry point, the value returned here is what callers of visit() receive.
		// Null comes back when no override in the subtree produces a result.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMinfunc(@NotNull VsdExpressionParser.MinfuncContext ctx) {
		// Aggregate functions such as this one return only the last argument's result by default.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitTimepartfunc(@NotNull VsdExpressionParser.TimepartfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCoalescefunc(@NotNull VsdExpressionParser.CoalescefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMultiplicativeExpression(@NotNull VsdExpressionParser.MultiplicativeExpressionContext ctx) {
		// The default returns the last factor's result, so multiply and divide are not computed
		// without an override.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLogfunc(@NotNull VsdExpressionParser.LogfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMaxfunc(@NotNull VsdExpressionParser.MaxfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCeilfunc(@NotNull VsdExpressionParser.CeilfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMultOper(@NotNull VsdExpressionParser.MultOperContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitInvertedPrimaryExpr(@NotNull VsdExpressionParser.InvertedPrimaryExprContext ctx) {
		// Logical inversion is not applied by default: the inner expression's result is passed
		// back as is.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDate(@NotNull VsdExpressionParser.DateContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCol(@NotNull VsdExpressionParser.ColContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVdatetime(@NotNull VsdExpressionParser.VdatetimeContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNum(@NotNull VsdExpressionParser.NumContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitVdate(@NotNull VsdExpressionParser.VdateContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumericOpers(@NotNull VsdExpressionParser.NumericOpersContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumfunc(@NotNull VsdExpressionParser.NumfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitZero(@NotNull VsdExpressionParser.ZeroContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx) {
		// Concatenation is not done by default. Only the last piece's result is returned.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumargs(@NotNull VsdExpressionParser.NumargsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitStringFunctions(@NotNull VsdExpressionParser.StringFunctionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMedianfunc(@NotNull VsdExpressionParser.MedianfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDateFunctions(@NotNull VsdExpressionParser.DateFunctionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitList(@NotNull VsdExpressionParser.ListContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx) {
		// The default gives the exponent side's result, assuming it is the last child, and not the
		// power itself.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLog2func(@NotNull VsdExpressionParser.Log2funcContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitParenthesizedLogicalExpr(@NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx) {
		// Parentheses add no meaning of their own here. The default passes the inner result
		// through, which is usually what a subclass wants as well.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNonnegnumbs(@NotNull VsdExpressionParser.NonnegnumbsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDivOper(@NotNull VsdExpressionParser.DivOperContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitString(@NotNull VsdExpressionParser.StringContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitAbsfunc(@NotNull VsdExpressionParser.AbsfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitValOnly(@NotNull VsdExpressionParser.ValOnlyContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitTimes(@NotNull VsdExpressionParser.TimesContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitParameter(@NotNull VsdExpressionParser.ParameterContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNegatedPrimaryExpr(@NotNull VsdExpressionParser.NegatedPrimaryExprContext ctx) {
		// Negation is not applied by default. The operand's result is returned unchanged.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLogicalExpression(@NotNull VsdExpressionParser.LogicalExpressionContext ctx) {
		// Either operand may decide the outcome, but the default returns only the last child's
		// result. It always visits both sides and never short-circuits.
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSasformattypes(@NotNull VsdExpressionParser.SasformattypesContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitFunc(@NotNull VsdExpressionParser.FuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitTime(@NotNull VsdExpressionParser.TimeContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitBooleanAndExpression(@NotNull VsdExpressionParser.BooleanAndExpressionContext ctx) {
		// The default evaluates both operands, with no short-circuit, and returns only the
		// right-hand result.
		return visitChildren(ctx);
	}
}

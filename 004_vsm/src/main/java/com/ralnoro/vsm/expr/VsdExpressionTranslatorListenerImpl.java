package com.ralnoro.vsm.expr;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.service.DateTimeParseException;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.TokenStreamRewriter;
import org.antlr.v4.runtime.misc.NotNull;

/**
 * Listener implementation for translating item expressions into executable expressions, tracking the resulting expression type.
 */
public class VsdExpressionTranslatorListenerImpl extends VsdExpressionBaseListener {

    private final String localeString;

    private TokenStreamRewriter tokenStreamRewriter;

    /**
     * This flag and isCharCol describe only the most recently exited known column. At most one of
     * them is true after a known column is seen.
     */
    private boolean isNumericCol = false;

    private boolean isCharCol = false;

    private List<OutputColumn> columnList;

    /**
     * An empty string means the type is not yet known. Literals and columns set it only while it
     * is empty. Typed function exits overwrite it unconditionally, so the last such function
     * exited decides.
     */
    private String exprType = "";


    /**
     * Constructor.
     * 
     * @param columnList List of columns contained as a reference source, typically an input or output dataset.
     * @param inputStream Input stream of tokens from the parser. 
     * @param localeString Locale used to parse date and time literals.
     */
    public VsdExpressionTranslatorListenerImpl(final List<OutputColumn> columnList, final TokenStream inputStream,
                    final String localeString) {

        this.tokenStreamRewriter = new TokenStreamRewriter(inputStream);
        this.localeString = localeString;
        this.columnList = columnList;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the function names in this case.
     */
    @Override
    public void exitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx) {
        // This overwrites any type set by an earlier literal or column.
        this.exprType = "CHARACTER";
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the function names in this case.
     */
    @Override
    public void exitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx) {
        this.exprType = "CHARACTER";
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the function names in this case.
     */
    @Override
    public void exitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx) {
        this.exprType = "NUMERIC";
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the function names in this case.
     */
    @Override
    public void exitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx) {
        this.exprType = "NUMERIC";
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the function names in this case.
     */
    @Override
    public void exitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx) {
    }

    /**
     * {@inheritDoc}
     * <p>
     * Currently no required translation of the constant in this case.
     */
    @Override
    public void exitStrings(@NotNull VsdExpressionParser.StringsContext ctx) {
        // A string literal sets the type only when nothing has set it yet.
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Remove any commas from the numeric literal.
     */
    @Override
    public void exitNum(@NotNull VsdExpressionParser.NumContext ctx) {

        final String num = ctx.getText();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // Every comma is dropped, so "1,234.5" becomes "1234.5".
        final String formattedNum = num.replace(",", "");

        // The whole literal span is replaced, not just its first token.
        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), formattedNum);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Expand datetime structures to SAS datetime literals.
     */
    @Override
    public void exitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx) {

        final String datetimeStr = ctx.getText();
        // A null parse result throws and stops translation. The locale is resolved again for each
        // literal.
        final Locale locale = ExprUtils.getLocale(this.localeString);
        final Date datetime = ExprUtils.getDateTime(datetimeStr, locale);

        if (null == datetime) {
            throw new DateTimeParseException(datetimeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }

        final String sasDatetimeLiteral = ExprUtils.getSasDateTimeLiteral(locale, datetime);

        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDatetimeLiteral);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Expand date structures to SAS date literals.
     */
    @Override
    public void exitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx) {

        final String dateStr = ctx.getText();
        final Locale locale = ExprUtils.getLocale(this.localeString);
        final Date date = ExprUtils.getDate(dateStr, locale);

        if (null == date) {
            throw new DateTimeParseException(dateStr, "conditionBuilder_dateParse_err_txt", ctx);
        }

        final String sasDateLiteral = ExprUtils.getSasDateLiteral(locale, date);

        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDateLiteral);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Record the data type of the referenced column, which also sets the expression type if not yet known.
     */
    @Override
    public void exitCol(@NotNull VsdExpressionParser.ColContext ctx) {

        final String varName = ctx.getText();
        // The lookup ignores case, so "sales" matches a column named "SALES".
        final OutputColumn column = getColumnNamed(varName);

        // An unknown column leaves both flags and the expression type unchanged. Later missing
        // checks then follow whichever column was seen before it.
        if (null != column) {
            if (DataType.CHARACTER.equals(column.getDataType())) {
                this.isCharCol = true;
                this.isNumericCol = false;
                if (this.exprType.equals("")) {
                    this.exprType = "CHARACTER";
                }
            }
            else {
                this.isNumericCol = true;
                this.isCharCol = false;
                if (this.exprType.equals("")) {
                    this.exprType = "NUMERIC";
                }
            }

        }
    }

    private OutputColumn getColumnNamed(final String columnName) {
        // A null list means no column ever matches, so every column reference is left untyped.
        if (null == this.columnList) {
            return null;
        }

        for (final OutputColumn col : this.columnList) {
            // With duplicate names, the first match in list order wins.
            if (col.getName().equalsIgnoreCase(columnName)) {
                return col;
            }
        }

        return null;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Ensure missing literals match the required syntax in the context of the data type.
     */
    @Override
    public void exitMissingExpressions(@NotNull VsdExpressionParser.MissingExpressionsContext ctx) {

        ctx.getText();

        // The choice depends on the last column exited before this node. If no known column has
        // been seen, isCharCol is false and the numeric form is used.
        if (this.isCharCol) {
            // Only the stop token is replaced; earlier tokens of the expression are kept. A
            // character column gets a comparison with an empty string.
            this.tokenStreamRewriter.replace(ctx.getStop(), "= \"\"");
        }
        else {
            // A numeric column gets a comparison with the missing-value dot.
            this.tokenStreamRewriter.replace(ctx.getStop(), "= .");
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Ensure present literals match the required syntax in the context of the data type.
     */
    @Override
    public void exitNotMissingExpressions(@NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) {

        ctx.getText();

        if (this.isCharCol) {
            // This mirrors exitMissingExpressions with the not-equal operator, and it has the same
            // dependence on the last column seen.
            this.tokenStreamRewriter.replace(ctx.getStop(), "^= \"\"");
        }
        else {
            this.tokenStreamRewriter.replace(ctx.getStop(), "^= .");
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Expand time structures to SAS datetime literals.
     */
    @Override
    public void exitTime(@NotNull VsdExpressionParser.TimeContext ctx) {

        final String timeStr = ctx.getText();
        final Locale locale = ExprUtils.getLocale(this.localeString);
        // Time text is parsed as a date-time and emitted as a date-time literal.
        final Date time = ExprUtils.getDateTime(timeStr, locale);

        if (null == time) {
            throw new DateTimeParseException(timeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }

        final String sasDatetimeLiteral = ExprUtils.getSasDateTimeLiteral(locale, time);

        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDatetimeLiteral);
    }

    /**
     * Accessor.
     * 
     * @return tokenStreamRewriter
     */
    public TokenStreamRewriter getTokenStreamRewriter() {
        return this.tokenStreamRewriter;
    }

    /**
     * Accessor.
     * 
     * @return exprType
     */
    public String getExprType() {
        // This returns the empty string when no typed literal, known column or typed function was
        // encountered.
        return this.exprType;
    }


}

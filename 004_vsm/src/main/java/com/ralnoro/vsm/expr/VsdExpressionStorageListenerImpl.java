package com.ralnoro.vsm.expr;

import com.ralnoro.vsm.service.DateTimeParseException;

import java.util.Date;
import java.util.Locale;

import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.TokenStreamRewriter;
import org.antlr.v4.runtime.misc.NotNull;

/**
 * Generic listener implementation which builds data source item expressions for saving to data storage.
 * <p>
 * Expressions are built to be platform agnostic.
 */
public class VsdExpressionStorageListenerImpl extends VsdExpressionBaseListener {

    private final String localeString;

    private TokenStreamRewriter tokenStreamRewriter;

    /**
     * Constructor.
     * 
     * @param inputStream Input stream of tokens from the parser.
     * @param localeString Locale used to parse date and time literals.
     */
    public VsdExpressionStorageListenerImpl(final TokenStream inputStream, final String localeString) {
        // The rewriter only records edits over this stream. The rewritten text is read back
        // through getTokenStreamRewriter().
        this.tokenStreamRewriter = new TokenStreamRewriter(inputStream);
        this.localeString = localeString;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Expand datetime structures to SAS datetime literals.
     */
    @Override
    public void exitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx) {

        final String datetimeStr = ctx.getText();
        // The locale is resolved again on every literal rather than once per listener. Parsing and
        // formatting of one literal use the same locale.
        final Locale locale = ExprUtils.getLocale(this.localeString);
        final Date datetime = ExprUtils.getDateTime(datetimeStr, locale);

        // A null parse result aborts the tree walk with an exception, so no literal is saved in
        // its unparsed form.
        if (null == datetime) {
            throw new DateTimeParseException(datetimeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }

        final String sasDatetimeLiteral = ExprUtils.getSasDateTimeLiteral(locale, datetime);

        // The start-to-stop range replaces every token of the date-time structure with one
        // literal, not just its first token.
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
     * Upper case all column names.
     */
    @Override
    public void exitCol(@NotNull VsdExpressionParser.ColContext ctx) {

        final String varName = ctx.getText();
        // toUpperCase() with no argument uses the JVM default locale, not localeString.
        final String upcasedName = varName.toUpperCase();

        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), upcasedName);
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
        // Time text goes through the date-time parser, so a time is stored as a full date-time
        // literal.
        final Date time = ExprUtils.getDateTime(timeStr, locale);

        if (null == time) {
            throw new DateTimeParseException(timeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }

        final String sasDatetimeLiteral = ExprUtils.getSasDateTimeLiteral(locale, time);

        this.tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDatetimeLiteral);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Upper case all function names.
     */
    @Override
    public void enterFunc(@NotNull VsdExpressionParser.FuncContext ctx) {
        final String funcName = ctx.getStart().getText();
        final String upcasedName = funcName.toUpperCase();

        // Only the first token, the function name, is replaced. Argument tokens keep their
        // original text. Columns among the arguments are still upper-cased by exitCol.
        this.tokenStreamRewriter.replace(ctx.getStart(), upcasedName);
    }

    /**
     * Accessor.
     * 
     * @return tokenStreamRewriter
     */
    public TokenStreamRewriter getTokenStreamRewriter() {
        return this.tokenStreamRewriter;
    }

}

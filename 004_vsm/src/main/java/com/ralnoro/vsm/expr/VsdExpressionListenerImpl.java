/*
 * Validates a parsed condition expression against the column on its left-hand side and reports
 * each problem by throwing a parse exception that carries a message key. The listener is driven by
 * a parse-tree walk: enter* and exit* callbacks fire in tree order, and most of the checks happen
 * on exit, once a rule's full text is known. Each literal, function and column is checked against
 * the left-hand column's data type and format, using ExprUtils for the format tests. A few boolean
 * fields carry context between callbacks. The main pair, allowNumericOperators and
 * prevTokenNumOper, spots arithmetic operators that sit next to a non-numeric column, and
 * functions, values, parentheses and IN or missing-value expressions reset that pair.
 */
package com.ralnoro.vsm.expr;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.dto.ParseExpressionInfo;
import com.ralnoro.vsm.service.ColumnNotFoundParseException;
import com.ralnoro.vsm.service.DateTimeParseException;
import com.ralnoro.vsm.service.ExpressionParseException;
import com.ralnoro.vsm.service.InvalidExpressionParseException;
import com.ralnoro.vsm.service.InvalidOperatorParseException;
import com.ralnoro.vsm.service.NumericParseException;
import com.ralnoro.vsm.service.StringLengthParseException;
import com.ralnoro.vsm.service.TypeMismatchParseException;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.misc.NotNull;

/**
 * Extends the base listener, so every rule not overridden here falls back to the base class's
 * callbacks, and each override throws as soon as it finds an error, which ends the walk at the
 * first problem.
 */
public class VsdExpressionListenerImpl extends VsdExpressionBaseListener {

    /**
     * Format name passed to ExprUtils to decide whether a literal is a date in this form;
     * matchTypes also uses it.
     */
    private static final String SASDATE_FORMAT_STRING = "DATE9.";
    /**
     * Datetime counterpart of SASDATE_FORMAT_STRING, used by exitDatetime and matchTypes.
     */
    private static final String SASDATETIME_FORMAT_STRING = "DATETIME20.";

    /**
     * Message key for generic syntax failures, used whenever a context carries a recognition
     * exception.
     */
    private static final String CONDITION_BUILDER_EXCEPTION = "conditionBuilder_parse_err_txt";
    public static final String CONDITION_BUILDER_INVALID_OPERATOR_PARSE_ERROR = "conditionBuilder_invalid_operator_parse_err_txt";
    private static final String CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR = "conditionBuilder_invalid_expression_parse_err_txt";

    /**
     * Longest string literal text accepted by exitStrings, counted in characters of the rule text.
     */
    private static final int VARIABLE_LENGTH = 256;

    /**
     * The full expression text, which ExprUtils.invalidUseOfMissing inspects to judge whether a
     * missing value "." may stand where it appears.
     */
    private final String expression;
    private List<Column> columnList;
    /**
     * Operator of the condition; validateList compares it with IN and NOT IN, and it is also
     * passed into the invalid-expression and invalid-operator exceptions.
     */
    private String conditionOperatorName;
    /**
     * Set by entering a numeric-column function and cleared on leaving it. It applies only to
     * columns inside that function.
     */
    private boolean expectNumeric = false; // allow to be true only when we enter a numeric column context
    /**
     * Set on entering a numeric function and cleared by nothing in this class, so for the rest of
     * the walk string rules no longer require a character left-hand column.
     */
    private boolean expectNumericResult = false;
    /**
     * False right after a non-numeric column; the arithmetic operator exits throw while it is
     * false, so "c + 1" fails when c is a character column.
     */
    private boolean allowNumericOperators = true;
    /**
     * True right after an arithmetic operator exits; exitCol uses it to reject a non-numeric
     * column on an operator's right side, such as "1 + c".
     */
    private boolean prevTokenNumOper = false;
    /**
     * Left-hand column that every literal and function is checked against; the lookup is
     * case-insensitive and gives null when no column has that name.
     */
    private Column lhsColumn;
    private final String localeString;

    /**
     * Set on entering an untyped function and not cleared anywhere here; while set, exitStrings
     * accepts string results even against a non-character left-hand column.
     */
    private boolean inputFunction = false; // allow character results if inputFunction is involved...

    /**
     * The token stream argument is not kept, so all state comes from the info object.
     */
    public VsdExpressionListenerImpl( ParseExpressionInfo info, TokenStream inputStream) {

        this.columnList = info.getColumns();
        this.conditionOperatorName = info.getConditionOperatorName();
        // Resolved once here, so the callbacks below reuse the same Column object instead of
        // searching the list again.
        this.lhsColumn = getColumnNamed(info.getLhsColumnName());
        this.localeString = info.getLocaleString();
        this.expression = info.getExpression();
    }

    /**
     * Pairs with exitNumColFunctions to make the expectNumeric flag hold only between entering and
     * leaving one numeric-column function.
     */
    @Override
    public void enterNumColFunctions( @NotNull VsdExpressionParser.NumColFunctionsContext ctx) {
        this.expectNumeric = true;
    }

    @Override
    public void exitNumColFunctions( @NotNull VsdExpressionParser.NumColFunctionsContext ctx) {
        this.expectNumeric = false;
    }

    @Override
    public void enterNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx) {
        this.expectNumericResult = true;
    }

    @Override
    public void enterVar(@NotNull VsdExpressionParser.VarContext ctx) {
    }

    @Override
    public void enterUntypedFunctions(@NotNull VsdExpressionParser.UntypedFunctionsContext ctx) {
        this.inputFunction = true;
    }

    /**
     * Checks that a column reference names a known column, that it is numeric where a
     * numeric-column function needs it, and updates the operator flags. For "n + c", with n
     * numeric and c character: exitCol(n) sets allow to true, exitAddOper sets prev to true, then
     * exitCol(c) sees prev is true and throws. For "c + n", exitCol(c) clears allow, so
     * exitAddOper throws instead.
     */
    @Override
    public void exitCol( @NotNull VsdExpressionParser.ColContext ctx) {

        String varName = ctx.getText();
        
        if (variableNotAColumn(varName)) {
            throw new ColumnNotFoundParseException(varName, "conditionBuilder_columnParse_err_txt", ctx);
        }
        
        Column column = getColumnNamed(varName);
        // The lookup above has already proved that the column exists, so column is not null here.
        if (this.expectNumeric && !DataType.NUMERIC.equals(column.getDataType())) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                    new String[] {"conditionBuilder_argument_type_number_txt"}, varName, ctx);
        }

        //
        // allowNumericOperators gets used in exit* methods for the various operators (addOper, etc.)
        //
        if ( !DataType.NUMERIC.equals(column.getDataType()) ) {
            this.allowNumericOperators = false;
            if ( this.prevTokenNumOper ) {
                throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
            }
        } else {
            this.allowNumericOperators = true;
        }

        // Cleared on every column, so the operator flag only looks back one operand.
        this.prevTokenNumOper = false;

    }

    /**
     * Accepts a date literal only if ExprUtils says it has the DATE9. form, and only if the
     * left-hand column is numeric, since dates are stored as numbers.
     */
    @Override
    public void exitDate( @NotNull VsdExpressionParser.DateContext ctx) {
        String dateStr = ctx.getText();
        String format = SASDATE_FORMAT_STRING;

        if (ExprUtils.stringNotSasDateOrDateTime( dateStr, SASDATE_FORMAT_STRING)) {
            throw new DateTimeParseException(dateStr, "conditionBuilder_dateParse_err_txt", ctx);
        }

        // The message argument names the character type because the left-hand column is the
        // non-numeric one.
        if ( !DataType.NUMERIC.equals(this.lhsColumn.getDataType()) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                    new String[] {"conditionBuilder_argument_type_character_txt"},
                    dateStr, ctx);
        }
    }

    /**
     * A date function may be compared with a left-hand column that is plain numeric, date or time,
     * or datetime; any other column is a mismatch.
     */
    @Override
    public void exitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx) {
        String date = stripEOF(ctx.getText());

        // ANTLR stores a recognition error on the context when it recovers from a syntax error;
        // this turns that recovery into a hard failure.
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, date, ctx );
        }

        if ( (!ExprUtils.isNumeric( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) &&
             (!ExprUtils.isDateOrTime(this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) &&
             (!ExprUtils.isDateTime(this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_number_txt"}, date, ctx);
        }
    }

    /**
     * Same checks as exitDate, but the literal must match the DATETIME20. form and a failure uses
     * the datetime message key.
     */
    @Override
    public void exitDatetime( @NotNull VsdExpressionParser.DatetimeContext ctx) {
        String datetimeStr = ctx.getText();
        String format = SASDATETIME_FORMAT_STRING;

        if (ExprUtils.stringNotSasDateOrDateTime(datetimeStr, format)) {
            throw new DateTimeParseException(datetimeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }

        if ( !DataType.NUMERIC.equals(this.lhsColumn.getDataType()) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                    new String[] {"conditionBuilder_argument_type_character_txt"},
                    datetimeStr, ctx);
        }

    }

    /**
     * Both list forms share validateList, so a list gets the same operator and type checks
     * whichever way it was parsed.
     */
    @Override
    public void exitListOnly( @NotNull VsdExpressionParser.ListOnlyContext ctx) { 
        validateList(ctx);
    }

    @Override
    public void exitVorvlistOnly(@NotNull VsdExpressionParser.VorvlistOnlyContext ctx) { 
        validateList(ctx);
    }

    /**
     * A value list is only legal after IN or NOT IN, compared without regard to case. The whole
     * list text is then passed to matchTypes as a single value.
     */
    private void validateList(ParserRuleContext ctx) { 
        String value = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, value, ctx );
        }

        if ( !this.conditionOperatorName.equalsIgnoreCase("IN") && !this.conditionOperatorName.equalsIgnoreCase("NOT IN") ) {
            throw new InvalidOperatorParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_OPERATOR_PARSE_ERROR, ctx);
        }
        matchTypes( value, this.lhsColumn, ctx );
    }


    /**
     * Checks a numeric literal. A lone "." is a missing value, and whether it may appear depends
     * on the whole expression. Any other text must be a valid number for the current locale
     * string.
     */
    @Override
    public void exitNum( @NotNull VsdExpressionParser.NumContext ctx) {
        String num = ctx.getText();

        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, num, ctx );
        }

        if ( num.equals(".") ) {
            if ( ExprUtils.invalidUseOfMissing(this.expression, num) ) 
                throw new ExpressionParseException("conditionBuilder_invalid_numeric_missing_parse_err_txt", num, ctx );
        } else if ( !ExprUtils.isValidNumber( num, this.localeString ).validNum ) {
            throw new NumericParseException(num, "conditionBuilder_numericParse_err_txt", ctx);
        }
    }

    /**
     * A numeric function result may be compared with a left-hand column that is numeric or
     * date/time; unlike exitDatefunc, a datetime-only column is not listed here.
     */
    @Override
    public void exitNumfunc( @NotNull VsdExpressionParser.NumfuncContext ctx) { 
        String numFunc = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, numFunc, ctx );
        }

        if ( (!ExprUtils.isNumeric( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) &&
             (!ExprUtils.isDateOrTime(this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_character_txt"}, numFunc, ctx);
        }
    }

    /**
     * Same acceptance rule as exitNumfunc, but applied to the numeric-column function rule, whose
     * column argument exitCol has already checked.
     */
    @Override
    public void exitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx) {
        String value = ctx.getText();
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, value, ctx );
        }

        if ( (!ExprUtils.isNumeric( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) &&
             (!ExprUtils.isDateOrTime(this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_character_txt"}, value, ctx);
        }
    }

    /**
     * Parses the literal with the locale built from the locale string; a null result from
     * ExprUtils means the text could not be read as a datetime.
     */
    @Override
    public void exitRegdatetime( @NotNull VsdExpressionParser.RegdatetimeContext ctx) {
        String datetimeStr = ctx.getText();
        Locale locale = ExprUtils.getLocale(this.localeString);
        Date datetime = ExprUtils.getDateTime( datetimeStr, locale );
        if (null == datetime) {
            throw new DateTimeParseException(datetimeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }
    }

    /**
     * Same as exitRegdatetime but parses a date; it reuses the datetime message key.
     */
    @Override
    public void exitRegdate( @NotNull VsdExpressionParser.RegdateContext ctx) {
        String dateStr = ctx.getText();
        Locale locale = ExprUtils.getLocale(this.localeString);
        Date date = ExprUtils.getDate( dateStr, locale );
        if (null == date) {
            throw new DateTimeParseException(dateStr, "conditionBuilder_dateTimeParse_err_txt", ctx  );
        }
    }

    /**
     * Checks the syntax first, then that the left-hand column can hold a date, and last the month,
     * day and year arguments themselves, so a type mismatch is reported before any bad argument.
     */
    @Override
    public void exitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx) {
        String date = stripEOF(ctx.getText());

        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, date, ctx );
        }

        if ( (!ExprUtils.isNumeric( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) &&
             (!ExprUtils.isDateOrTime(this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_number_txt"}, date, ctx);
        }

        if (invalidArgs(ctx)) {
            throw new ExpressionParseException("conditionBuilder_invalid_mdy_arg_parse_err_txt", date, ctx );
        }
    }

    /**
     * A concatenated string is only accepted against a character left-hand column, unless a
     * numeric function was entered earlier in the walk.
     */
    @Override
    public void exitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx) {
        String strConcatFunc = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, strConcatFunc, ctx );
        }

        if ( (!this.expectNumericResult) && (!ExprUtils.isCharacter( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_number_txt"}, strConcatFunc, ctx);
        }
    }

    /**
     * String literals or functions pass against a non-character left-hand column only in a
     * numeric-function or untyped-function context, or when the text is exactly the quoted "True"
     * or "False". The quotes are part of the compared text.
     */
    @Override
    public void exitStrings( @NotNull VsdExpressionParser.StringsContext ctx) {

        String strFunc = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, strFunc, ctx );
        }

        if ((!this.expectNumericResult)
            && (!inputFunction)
            && (!ExprUtils.isCharacter( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType()))
            && (!strFunc.equals("\"True\"") && (!strFunc.equals("\"False\"")) ) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_number_txt"}, strFunc, ctx);
        }

        // Checked after the type test, so a long string of the wrong type reports the type
        // mismatch. For example, text of 257 characters exceeds the 256 limit.
        if ( strFunc.length() > VARIABLE_LENGTH ) {
            throw new StringLengthParseException(strFunc, VARIABLE_LENGTH, "conditionBuilder_exceeds_max_string_length_err_txt", ctx);
        }
    }

    /**
     * Time values are accepted only when ExprUtils classifies the left-hand column as a time
     * column.
     */
    @Override
    public void exitTimes( @NotNull VsdExpressionParser.TimesContext ctx) {

        String strFunc = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, strFunc, ctx );
        }

        if ( !ExprUtils.isTime( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_time_txt"}, strFunc, ctx);
        }
    }

 
    /**
     * Sets prevTokenNumOper before testing, so the next column sees it even though this check
     * passes. The other four operator exits below follow the same pattern.
     */
    @Override
    public void exitAddOper( @NotNull VsdExpressionParser.AddOperContext ctx) {
        this.prevTokenNumOper = true;
        if ( !this.allowNumericOperators ) {
            throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
        }
    }

    @Override
    public void exitMinusOper( @NotNull VsdExpressionParser.MinusOperContext ctx) {
        this.prevTokenNumOper = true;
        if ( !this.allowNumericOperators ) {
            throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
        }
    }

    @Override
    public void exitMultOper( @NotNull VsdExpressionParser.MultOperContext ctx) {
        this.prevTokenNumOper = true;
        if ( !this.allowNumericOperators ) {
            throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
        }
    }

    @Override
    public void exitDivOper( @NotNull VsdExpressionParser.DivOperContext ctx) {
        this.prevTokenNumOper = true;
        if ( !this.allowNumericOperators ) {
            throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
        }
    }

    @Override
    public void exitPowOper( @NotNull VsdExpressionParser.PowOperContext ctx) {
        this.prevTokenNumOper = true;
        if ( !this.allowNumericOperators ) {
            throw new InvalidExpressionParseException(this.conditionOperatorName, CONDITION_BUILDER_INVALID_EXPRESSION_PARSE_ERROR, ctx);
        }
    }

    /**
     * Functions reset the prevTokenNumOper flag and the allowNumericOperators flag.
     *
     */
    @Override
    public void exitFunc( @NotNull VsdExpressionParser.FuncContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    /**
     * Functions reset the prevTokenNumOper flag and the allowNumericOperators flag.
     *
     */
    @Override
    public void enterFunc( @NotNull VsdExpressionParser.FuncContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    /**
     * Resetting on both entry and exit keeps a character column inside or before the parentheses
     * from blocking arithmetic in the neighbouring operand.
     */
    @Override
    public void enterParenthesizedLogicalExpr( @NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    @Override
    public void exitParenthesizedLogicalExpr( @NotNull VsdExpressionParser.ParenthesizedLogicalExprContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    /**
     * IN, missing and not-missing expressions reset the operator flags the same way, so flags from
     * one side of such an expression never carry into the next.
     */
    @Override
    public void enterInOperator( @NotNull VsdExpressionParser.InOperatorContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    @Override
    public void exitInOperator( @NotNull VsdExpressionParser.InOperatorContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }
    @Override
    public void enterMissingExpressions( @NotNull VsdExpressionParser.MissingExpressionsContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    @Override
    public void exitMissingExpressions( @NotNull VsdExpressionParser.MissingExpressionsContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }
    @Override
    public void enterNotMissingExpressions( @NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    @Override
    public void exitNotMissingExpressions( @NotNull VsdExpressionParser.NotMissingExpressionsContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    /**
     * Values reset the prevTokenNumOper flag and the allowNumericOperators flag.
     *
     */
    @Override
    public void exitVal( @NotNull VsdExpressionParser.ValContext ctx) {
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
    }

    /**
     * Like exitStringConcatExpression, but a mismatch reports the character type key.
     */
    @Override
    public void exitStringfunc( @NotNull VsdExpressionParser.StringfuncContext ctx) {
        String strFunc = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, strFunc, ctx );
        }

        if ( (!this.expectNumericResult) && (!ExprUtils.isCharacter( this.lhsColumn.getColumnFormat(), this.lhsColumn.getDataType())) ) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {"conditionBuilder_argument_type_character_txt"}, strFunc, ctx);
        }


    }

    /**
     * Exit a parse tree produced by {@link VsdExpressionParser#valOnly}.
     *
     * @param ctx the parse tree
     */

    @Override
    public void exitValOnly( @NotNull VsdExpressionParser.ValOnlyContext ctx) {

        // Flags are reset before the syntax check, so they are cleared even when this method goes
        // on to throw.
        String value = stripEOF(ctx.getText());
        this.prevTokenNumOper = false;
        this.allowNumericOperators = true;
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, value, ctx );
        }

        // Checked before the type match, so a misplaced "." reports the missing-value error rather
        // than a type mismatch.
        if ( ExprUtils.invalidUseOfMissing(this.expression, value) ) 
            throw new ExpressionParseException("conditionBuilder_invalid_numeric_missing_parse_err_txt", value, ctx );

        matchTypes( value, this.lhsColumn, ctx);


    }


    /**
     * A lone column on the right side must exist and must match the left-hand column's type. The
     * error names the expected type, taken from the left-hand column.
     */
    @Override
    public void exitVarOnly( @NotNull VsdExpressionParser.VarOnlyContext ctx) {

        String columnName = stripEOF(ctx.getText());
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, columnName, ctx );
        }

        Column column = getColumnNamed(columnName);

        if ( column == null ) {
            throw new ColumnNotFoundParseException(columnName, "conditionBuilder_columnParse_err_txt", ctx);
        }

        if (!typesMatch( column, this.lhsColumn)) {
            throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                new String[] {getTypeKey(this.lhsColumn)}, columnName, ctx);
        }
    }


    /**
     * Only the syntax is checked; the extracted month is not compared with the left-hand column's
     * type.
     */
    @Override
    public void exitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx) { 
        String value = ctx.getText();
        if ( ctx.exception != null ) {
            throw new ExpressionParseException(CONDITION_BUILDER_EXCEPTION, value, ctx );
        }
    }

    private boolean isDateColumn() {
        return false;
    }

    @Override
    public void exitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx) { }
    @Override
    public void exitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx) { }
    @Override
    public void exitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx) { }
    @Override
    public void exitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx) { }


    /**
    * Invalid month, day, or year (mdy) args are errors.
    * @param ctx ParserRuleContext for the mdy token
    */

    private boolean invalidArgs(VsdExpressionParser.MdyfuncContext ctx) {
        // Reads the month, day and year from children 1, 3 and 5, which assumes that separator
        // tokens take the even positions between the arguments.
        String month = ctx.getChild(1).getText();
        String day   = ctx.getChild(3).getText();
        String year  = ctx.getChild(5).getText();
        // Only an argument that starts with a digit is range-checked; any other argument keeps the
        // default value of 1 and is skipped.
        Boolean monthIsDigit = Character.isDigit(month.charAt(0)); 
        Boolean dayIsDigit = Character.isDigit(day.charAt(0)); 
        Boolean yearIsDigit = Character.isDigit(year.charAt(0)); 
        int monthVal = 1;
        int dayVal = 1;
        int yearVal = 1;
        boolean retVal = false;

        try {
            if(monthIsDigit) {
                // A leading digit followed by non-digits makes parseInt throw a
                // NumberFormatException; such an argument counts as invalid.
                monthVal  = Integer.parseInt(month);
            }

            if(dayIsDigit) {
                dayVal  = Integer.parseInt(day);
            }

            if(yearIsDigit) {
                yearVal  = Integer.parseInt(year);
            }
        } catch (NumberFormatException e) {
            return true;
        }

        // Month must lie in 0..12 and day in 0..31; for example, month 13 or day 32 is invalid.
        if((monthIsDigit) && ((0 > monthVal) || (monthVal > 12)) ) {
            retVal = true;
        }

        if((dayIsDigit) && ((0 > dayVal) || (dayVal > 31)) ) {
            retVal = true;
        }

        // A year is valid only in 10..99 or 1000..9998. For example, 1999 passes, while 5, 500 and
        // 9999 each fail both ranges.
        if((yearIsDigit) && (((9 >= yearVal) || (100 <= yearVal)) && ((999 >= yearVal) || (yearVal >= 9999)) )) {
            retVal  = true;
        }

        return retVal;
    }

    /**
     * Linear, case-insensitive search. With duplicate names the first match in list order wins,
     * and an unknown name gives null.
     */
    private Column getColumnNamed( String columnName ) {

        for ( Column col : columnList ) {
            if ( col.getName().equalsIgnoreCase(columnName) ) {
                return col;
            }
        }
        return null;
    }

    /**
     * Picks the message key that describes a column's type. DATETIME is tested first because a
     * format such as "DATETIME20." also contains both "DATE" and "TIME"; for example, "DATE9."
     * gives the date key and "TIME8." the time key.
     */
    private String getTypeKey( Column column ) {
        DataType dataType = column.getDataType();
        String columnFormat = column.getColumnFormat();

        if ( DataType.NUMERIC.equals(dataType) ) {
            if ( isDateTime(columnFormat) ) {
                return "conditionBuilder_argument_type_datetime_txt";
            } else if ( isDate(columnFormat) ) {
                return "conditionBuilder_argument_type_date_txt";
            } else if ( isTime(columnFormat) ) {
                return "conditionBuilder_argument_type_time_txt";
            } else {
                return "conditionBuilder_argument_type_number_txt";
            }
        } else {
            return "conditionBuilder_argument_type_character_txt";
        }
    }

    // Does not check for invalid formats, assumes the format is correct
    private boolean isDate( String columnFormat ) {
        // Matching is by substring and case-sensitive, so "DATE9." counts as a date and
        // "DATETIME20." does not.
        return columnFormat.contains("DATE") && !columnFormat.contains("DATETIME");
    }

    /**
     * Any format containing DATE or TIME counts here, datetime formats included.
     */
    private boolean isDateOrTime( String colFormat ) {
        return  ( colFormat.contains("DATE") || colFormat.contains("TIME") );
    }

    private boolean isDateTime( String columnFormat ) {
        return columnFormat.contains("DATETIME");
    }

    /**
     * Excludes datetime formats so that "TIME8." is a time but "DATETIME20." is not.
     */
    private boolean isTime( String columnFormat ) {
        return columnFormat.contains("TIME") && !columnFormat.contains("DATETIME");
    }

    /**
     * Checks a right-hand value against the left-hand column, and the first matching type branch
     * decides which check applies. A numeric column accepts ".", quoted True or False, or a
     * locale-valid number. A character column needs a valid string. A date/time column accepts a
     * number, a DATE9. or DATETIME20. literal, text in the column's own format, or a locale date.
     * A column matching no branch goes unchecked.
     */
    void matchTypes( String value, Column lhsColumn, ParserRuleContext ctx) {
        String   lhsColFormat = lhsColumn.getColumnFormat();
        DataType lhsColType   = lhsColumn.getDataType();

        if ( ExprUtils.isNumeric( lhsColFormat, lhsColType )) {
            if ( !value.equals(".") && !value.equals("\"True\"") && !value.equals("\"False\"") && !ExprUtils.isValidNumber( value, this.localeString ).validNum) {
                throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                   new String[] {"conditionBuilder_argument_type_number_txt"}, value, ctx);
            }
        } else if ( ExprUtils.isCharacter( lhsColFormat, lhsColType )) {
            if ( !ExprUtils.isValidString( value )) {
                throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                   new String[] {"conditionBuilder_argument_type_character_txt"}, value, ctx);
            }
        } else if ( ExprUtils.isDateOrTime( lhsColFormat, lhsColType )) {
            if ( !ExprUtils.isValidNumber( value, this.localeString ).validNum ) {
                // Both SAS forms must fail before the column's own format and the locale-based
                // parse are tried, so any one accepted form is enough.
                if ( ExprUtils.stringNotSasDateOrDateTime(value, SASDATETIME_FORMAT_STRING ) &&
                ExprUtils.stringNotSasDateOrDateTime(value, SASDATE_FORMAT_STRING ) ) {
                    if (ExprUtils.stringNotSasDateOrDateTime(value, lhsColFormat ) &&
                       (!ExprUtils.stringIsDateOrDateTime( value, this.localeString, lhsColFormat, lhsColType )) ) {
                        throw new TypeMismatchParseException("conditionBuilder_typeMismatchParse_a_err_txt",
                           new String[] {"conditionBuilder_argument_type_date_txt"}, value, ctx);
                    }
                }
            }
        }
    }

    /**
     * ANTLR's getText includes "<EOF>" when a rule spans the end-of-file token; removing it keeps
     * that marker out of checks and messages.
     */
    private String stripEOF( String text ) {
        return text.replaceAll("<EOF>","");
    }

    /**
     * Two columns match when their data types are equal. When both are numeric and either format
     * is date or time, the formats must also be equal, ignoring case. For example, "DATE9." and
     * "date9." match, while "DATE9." and "BEST12." do not. Character columns match whatever their
     * formats are.
     */
    private boolean typesMatch( Column column, Column lhsColumn ) {

        String   colFormat    = column.getColumnFormat();
        DataType colType      = column.getDataType();
        String   lhsColFormat = lhsColumn.getColumnFormat();
        DataType lhsColType   = lhsColumn.getDataType();

       if ( colType.equals(lhsColType) ) {
            if (  DataType.NUMERIC.equals(colType) && ( isDateOrTime(colFormat) || isDateOrTime(lhsColFormat) )) {
                // check the view formats...
                return colFormat.equalsIgnoreCase(lhsColFormat);
            }
            return true;
       } else {
            return false;
       }
    }

    /**
     * True when no column in the list has this name, ignoring case.
     */
    private boolean variableNotAColumn( String varName ) {
        return (null == getColumnNamed(varName)); 
    }

}

package com.ralnoro.vsm.expr;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.dto.ParseRhsExpressionOnlyInfo;
import com.ralnoro.vsm.service.ColumnNotFoundParseException;
import com.ralnoro.vsm.service.DateTimeParseException;
import com.ralnoro.vsm.service.ExpressionParseException;
import com.ralnoro.vsm.service.InvalidExpressionParseException;
import com.ralnoro.vsm.service.InvalidOperatorParseException;
import com.ralnoro.vsm.service.NumericParseException;
import com.ralnoro.vsm.service.StringLengthParseException;
import com.ralnoro.vsm.service.TypeMismatchParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.NotNull;

/**
 * Walks one right-hand-side expression and throws a parse exception at the first node that breaks
 * a rule. Nothing is collected as a list of errors, so the first failure ends the walk. The state
 * is per expression, so an instance should not be reused for a second tree.
 */
public class VsdRhsExpressionOnlyListener extends VsdExpressionBaseListener {
  
  /** The expression. */
  private final String expression;
  
  /** All the columns from the variable table. */
  private List<Column> columnList;
  private Map<String, Column> columnMap = new HashMap<String, Column>();
  
  /** The columns mentioned in the expression. */
  private List<Column> columnsInExpr = new ArrayList<Column>();
  
  /** The operator type for the conditions. */
  private final String conditionOperatorName;

  /** Flag to tell us if we need to expect a number within a function. */
  private boolean expectNumeric = false;
  private boolean expectNumericResult = false;
  
  
  /** The expected type of the expression, from the ParseRhsExpressionOnlyInfo parameter. */
  /* this can be character or numeric */
  private String expressionType;

  /** This tracks if we have used an input function and do not know what we are expecting. */
  private boolean inputFunction = false;

  /** String representing what the user's locale is. */
  private final String localeString;

  /** Flag to tell us if we found a valid SAS date or datetime. */
  private boolean validDateOrDatetime = false;

  /** Flag to tell us if we found an aggregation that would force numeric result. */
  private boolean hasNumericAggregation = false;


  /**
   * Instantiates a new expression only listener.
   *
   * @param info the parsing parameters
   */
  public VsdRhsExpressionOnlyListener(ParseRhsExpressionOnlyInfo info) {
    this.columnList = info.getColumns();
    this.expressionType = info.getExpressionType();
    this.localeString = info.getLocaleString();
    this.conditionOperatorName = info.getConditionOperatorName();
    this.expression = info.getExpression();
    this.hasNumericAggregation = info.getHasNumericAggregation();
    // Keys are lower-cased so that exitCol can look a column up however the user cased it. If two
    // columns differ only by case, the later one replaces the earlier one.
    for (Column col : columnList) {
      columnMap.put(col.getName().toLowerCase(), getMinimal(col));
    }
  }

  /**
   * Keeps only name, type, length and format, so the columns handed back through getColumnsInExpr
   * carry no other attributes of the source column.
   */
  private Column getMinimal(Column col) {
    Column minimalColumn = new Column();
    minimalColumn.setName(col.getName());
    minimalColumn.setDataType(col.getDataType());
    minimalColumn.setDataLength(col.getDataLength());
    minimalColumn.setColumnFormat(col.getColumnFormat());
    return minimalColumn;
  }

  /**
   * Ensure that the types that are expected match with the actual column.
   *
   * @param column the column
   * @param ctx the context for the column
   */
  /* will expect something like x = 1 or x = "A" it always has an RHS */
  private void ensureTypesMatch(final Column column, final ParserRuleContext ctx) {
    column.getColumnFormat();

    final DataType colType = column.getDataType();
    if (DataType.NUMERIC.equals(colType)) {
      // A numeric column is accepted only when the expected type is a number. A column of any
      // other data type passes without a check.
      if (this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)) {
        /* ok */
      } else {
        throw new TypeMismatchParseException(
            "conditionBuilder_typeMismatchParse_a_err_txt",
            new String[] {"conditionBuilder_argument_type_character_txt"},
            stripEOF(ctx.getText()),
            ctx);
      }
    } else if (DataType.CHARACTER.equals(colType)) {
      /* a character column is accepted for text expressions or with a numeric aggregation */
      if (this.expressionType.equals(ParseRhsExpressionOnlyInfo.TEXT) || hasNumericAggregation) {
        /* ok */
      } else {
        throw new TypeMismatchParseException(
            "conditionBuilder_typeMismatchParse_a_err_txt",
            new String[] {"conditionBuilder_argument_type_number_txt"},
            stripEOF(ctx.getText()),
            ctx);
      }
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void enterNumColFunctions(
      @NotNull final VsdExpressionParser.NumColFunctionsContext ctx) {
    // The flag is set inside the function only; exitNumColFunctions clears it.
    expectNumeric = true;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitNumColFunctions(
      @NotNull final VsdExpressionParser.NumColFunctionsContext ctx) {
    expectNumeric = false;
  }

  /** {@inheritDoc} */
  @Override
  public void enterNumFunctions(
      @NotNull final VsdExpressionParser.NumFunctionsContext ctx) {
    // This makes date, datetime and string nodes acceptable even when the expected type is text,
    // because a numeric function consumes them.
    expectNumericResult = true;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void enterUntypedFunctions(
      @NotNull final VsdExpressionParser.UntypedFunctionsContext ctx) {
    /* this function can return either type of data, so we won't know until it is
     * used elsewhere */
    inputFunction = true;
  }


  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitCol(@NotNull final VsdExpressionParser.ColContext ctx) {
    // The raw node text is used as the name, so the lookup in columnsInExpr below matches only
    // because the map keys are lower-cased.
    String colName = ctx.getText();
    if (variableNotAColumn(colName)) {
      throw new ColumnNotFoundParseException(colName,
          "conditionBuilder_columnParse_err_txt",
          ctx);
    }

    final Column column = getColumnNamed(colName);
    // Set by enterNumColFunctions and cleared on leaving it, so a column inside such a function
    // must be numeric.
    if (expectNumeric && !DataType.NUMERIC.equals(column.getDataType())) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          colName,
          ctx);
    }

    /* logic for flags that prevent numeric operators if we have a column that is not numeric, and
     * prevents the parsing if we have a numeric operator followed by a non numeric column */
    if (!DataType.NUMERIC.equals(column.getDataType())) {
      /* this is not numeric, so do not let them use arithmetic operators */
      allowNumericOperators = false;
      // A numeric operator followed by a character column, as in x + name, fails here. A character
      // column followed by an operator fails in the operator exit methods instead.
      if (prevTokenNumOper) {
        /* a numeric operator precedes this non numeric column, so this is an error */
        throw new InvalidExpressionParseException(conditionOperatorName,
            "conditionBuilder_invalid_expression_parse_err_txt", ctx);
      }
    } else {
      /* this is a numeric column so allow numeric operators */
      allowNumericOperators = true;
    }
    // Cleared after every column, so an operator is only compared with the operand that comes
    // right after it.
    prevTokenNumOper = false;

    /* this col is accounted for as a column parameter, so lets reuse it later */
    columnsInExpr.add(columnMap.get(colName == null ? colName : colName.toLowerCase()));
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitDate(@NotNull final VsdExpressionParser.DateContext ctx) {
    /* make sure the date literal is a valid SAS date */
    final String dateStr = ctx.getText();
    // The date literal is checked with the DATE9. informat. The datetime literal below uses
    // DATETIME18 instead.
    String format = "DATE9.";
    if (ExprUtils.stringNotSasDateOrDateTime(dateStr, format)) {
      throw new DateTimeParseException(dateStr,
            "conditionBuilder_dateParse_err_txt", ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)
          && !inputFunction && !expectNumericResult) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_character_txt"},
          dateStr,
          ctx);
    }
    // Set only after both checks pass. matchTypes then lets a non-numeric literal stand as a
    // number.
    validDateOrDatetime = true; /* remember that we found a valid date */
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitDatefunc(@NotNull final VsdExpressionParser.DatefuncContext ctx) {
    final String date = stripEOF(ctx.getText());

    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          date,
          ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)
          && !inputFunction && !expectNumericResult) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          date,
          ctx);
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitDatetime(@NotNull final VsdExpressionParser.DatetimeContext ctx) {
    /* make sure the datetime literal is a valid SAS datetime */
    final String datetimeStr = ctx.getText();
    final String format = "DATETIME18";
    if (ExprUtils.stringNotSasDateOrDateTime(datetimeStr, format)) {
      throw new DateTimeParseException(datetimeStr,
          "conditionBuilder_dateTimeParse_err_txt", ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)
          && !inputFunction && !expectNumericResult) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_character_txt"},
          datetimeStr,
          ctx);
    }
    validDateOrDatetime = true; /* remember that we found a valid datetime */
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitMdyfunc(@NotNull final VsdExpressionParser.MdyfuncContext ctx) {
    final String date = stripEOF(ctx.getText());

    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          date,
          ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)
          && !inputFunction && !expectNumericResult) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          date,
          ctx);
    } else if (invalidArgs(ctx)) {
      /* the invalid arguments used */
      throw new ExpressionParseException(
          "conditionBuilder_invalid_mdy_arg_parse_err_txt",
          date,
          ctx);
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitListOnly(
      @NotNull final VsdExpressionParser.ListOnlyContext ctx) {

    validateList(ctx);
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitNumfunc(@NotNull final VsdExpressionParser.NumfuncContext ctx) {
    final String numFunc = this.stripEOF(ctx.getText());
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          numFunc,
          ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_character_txt"},
          numFunc,
          ctx);
    }
    /*
     * no need to call matchTypes(value, ctx); since there is no minus sign like issue, the
     * number functions are built out of numeric columns or numeric literals
     */
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitNumcolfunc(@NotNull final VsdExpressionParser.NumcolfuncContext ctx) {
    final String value = ctx.getText();
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          value,
          ctx);
    } else if (!this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_character_txt"},
          value,
          ctx);
    }
  }

  /**
   * Exit num.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitNum(@NotNull final VsdExpressionParser.NumContext ctx) {
    final String num = ctx.getText();

    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          num,
          ctx);
    }
    /* a lone period is the SAS missing value, anything else must be a valid number */
    if (num.equals(".")) {
      if (ExprUtils.invalidUseOfMissing(expression, num)) {
        throw new ExpressionParseException(
            "conditionBuilder_invalid_numeric_missing_parse_err_txt",
            num,
            ctx);
      }
    } else {
      // Number syntax depends on the locale, for example the decimal separator.
      if (!ExprUtils.isValidNumber(num, localeString).validNum) {
        throw new NumericParseException(num,
            "conditionBuilder_numericParse_err_txt", ctx);
      }
    }
  }

  /**
   * Exit regdate.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitRegdate(@NotNull final VsdExpressionParser.RegdateContext ctx) {
    final String dateStr = ctx.getText();
    final Locale locale = ExprUtils.getLocale(localeString);
    // A null result means the text did not parse under the user's locale. The same text can be
    // valid in one locale and invalid in another.
    final Date date = ExprUtils.getDate(dateStr, locale);
    if (null == date) {
      throw new DateTimeParseException(dateStr,
          "conditionBuilder_dateTimeParse_err_txt", ctx);
    }
    validDateOrDatetime = true;
  }

  /**
   * Exit regdatetime.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitRegdatetime(@NotNull final VsdExpressionParser.RegdatetimeContext ctx) {
    final String datetimeStr = ctx.getText();
    final Locale locale = ExprUtils.getLocale(localeString);
    final Date datetime = ExprUtils.getDateTime(datetimeStr, locale);
    if (null == datetime) {
      throw new DateTimeParseException(datetimeStr,
          "conditionBuilder_dateTimeParse_err_txt", ctx);
    }
    validDateOrDatetime = true;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitStringConcatExpression(@NotNull final VsdExpressionParser.StringConcatExpressionContext ctx) {
    final String strConcatFunc = stripEOF(ctx.getText());
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          strConcatFunc,
          ctx);
    } else if (!(expectNumericResult
          || this.expressionType.equals(ParseRhsExpressionOnlyInfo.TEXT))) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          strConcatFunc,
          ctx);
    }
    /*
     * no need to call matchTypes(value, ctx); since there is no minus sign like issue, the
     * string functions are built out of string columns or string literals
     */
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitStringfunc(@NotNull final VsdExpressionParser.StringfuncContext ctx) {
    final String strFunc = stripEOF(ctx.getText());
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          strFunc,
          ctx);
    } else if (!(expectNumericResult
          || this.expressionType.equals(ParseRhsExpressionOnlyInfo.TEXT))) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          strFunc,
          ctx);
    }
    /*
     * no need to call matchTypes(value, ctx); since there is no minus sign like issue, the
     * string functions are built out of string columns or string literals
     */
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public void exitStrings(@NotNull final VsdExpressionParser.StringsContext ctx) {
    final String strFunc = stripEOF(ctx.getText());
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          strFunc,
          ctx);
    } else if (!(expectNumericResult || inputFunction
          || this.expressionType.equals(ParseRhsExpressionOnlyInfo.TEXT))) {
      throw new TypeMismatchParseException(
          "conditionBuilder_typeMismatchParse_a_err_txt",
          new String[] {"conditionBuilder_argument_type_number_txt"},
          strFunc,
          ctx);
    } else if (strFunc.length() > 256) {
      throw new StringLengthParseException(strFunc, 256,
          "conditionBuilder_exceeds_max_string_length_err_txt", ctx);
    }
    /*
     * no need to call matchTypes(value, ctx); since there is no minus sign like issue, the
     * string functions are built out of string columns or string literals
     */
  }

  /**
   * Time multiplication is not allowed.
   *
   * @param ctx the context for times
   */
  @Override
  public void exitTimes(
      @NotNull final VsdExpressionParser.TimesContext ctx) {

    // Any times node fails unconditionally, with no message argument.
    throw new ExpressionParseException(
        "conditionBuilder_dates_and_dateTimes_invalid_err_txt", null, ctx);
  }

  /** Flag that tells us if the previous parsed token was a numeric operator. */
  private boolean prevTokenNumOper = false;

  /**
   * Exit add oper.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitAddOper(@NotNull final VsdExpressionParser.AddOperContext ctx) {
    // The flag is set before the check so that the next column sees that an operator came before
    // it. Each operator checks allowNumericOperators, which the most recent operand left behind.
    prevTokenNumOper = true;

    if (!allowNumericOperators) {
      throw new InvalidExpressionParseException(conditionOperatorName,
          "conditionBuilder_invalid_expression_parse_err_txt", ctx);
    }
  }

  /**
   * Exit minus oper.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitMinusOper(@NotNull final VsdExpressionParser.MinusOperContext ctx) {
    prevTokenNumOper = true;

    if (!allowNumericOperators) {
      throw new InvalidExpressionParseException(conditionOperatorName,
          "conditionBuilder_invalid_expression_parse_err_txt", ctx);
    }
  }

  /**
   * Exit mult oper.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitMultOper(@NotNull final VsdExpressionParser.MultOperContext ctx) {
    prevTokenNumOper = true;

    if (!allowNumericOperators) {
      throw new InvalidExpressionParseException(conditionOperatorName,
          "conditionBuilder_invalid_expression_parse_err_txt", ctx);
    }
  }

  /**
   * Exit div oper.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitDivOper(@NotNull final VsdExpressionParser.DivOperContext ctx) {
    prevTokenNumOper = true;

    if (!allowNumericOperators) {
      throw new InvalidExpressionParseException(conditionOperatorName,
          "conditionBuilder_invalid_expression_parse_err_txt", ctx);
    }
  }

  /**
   * Exit pow oper.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitPowOper(@NotNull final VsdExpressionParser.PowOperContext ctx) {
    prevTokenNumOper = true;

    if (!allowNumericOperators) {
      throw new InvalidExpressionParseException(conditionOperatorName,
          "conditionBuilder_invalid_expression_parse_err_txt", ctx);
    }
  }

  /**
   * Exit func.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitFunc(@NotNull final VsdExpressionParser.FuncContext ctx) {
    // Functions, parentheses, IN and missing tests start a new operand context. Resetting the
    // flags keeps a character operand inside them from blocking operators outside, and the other
    // way round.
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /** Flag that tells us if we allow numeric operators (+-/*^), false if previous operand is
   *  non numeric.
   */
  private boolean allowNumericOperators = true;

  /**
   * Enter func.
   *
   * @param ctx the ctx
   */
  @Override
  public void enterFunc(@NotNull final VsdExpressionParser.FuncContext ctx) {
    // Reset on entry as well as on exit, so a function's arguments are judged apart from any
    // operator that came before the function.
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Enter parenthesized logical expr.
   *
   * @param ctx the ctx
   */
  @Override
  public void enterParenthesizedLogicalExpr(@NotNull final VsdExpressionParser.ParenthesizedLogicalExprContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Exit parenthesized logical expr.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitParenthesizedLogicalExpr(@NotNull final VsdExpressionParser.ParenthesizedLogicalExprContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Enter in operator.
   *
   * @param ctx the ctx
   */
  @Override
  public void enterInOperator(@NotNull final VsdExpressionParser.InOperatorContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Exit in operator.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitInOperator(@NotNull final VsdExpressionParser.InOperatorContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }


  /**
   * Enter missing expressions.
   *
   * @param ctx the ctx
   */
  @Override
  public void enterMissingExpressions(@NotNull final VsdExpressionParser.MissingExpressionsContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Exit missing expressions.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitMissingExpressions(@NotNull final VsdExpressionParser.MissingExpressionsContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }


  /**
   * Enter not missing expressions.
   *
   * @param ctx the ctx
   */
  @Override
  public void enterNotMissingExpressions(
      @NotNull final VsdExpressionParser.NotMissingExpressionsContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Exit not missing expressions.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitNotMissingExpressions(
      @NotNull final VsdExpressionParser.NotMissingExpressionsContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }

  /**
   * Exit val.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitVal(@NotNull final VsdExpressionParser.ValContext ctx) {
    prevTokenNumOper = false;
    allowNumericOperators = true;
  }


  /**
   * Exit val only.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitValOnly(@NotNull final VsdExpressionParser.ValOnlyContext ctx) {
    // The flags are reset before the checks so that an operand which throws still leaves them in a
    // neutral state.
    final String value = stripEOF(ctx.getText());
    prevTokenNumOper = false;
    allowNumericOperators = true;

    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          value,
          ctx);
    } else if (ExprUtils.invalidUseOfMissing(expression, value)) {
      throw new ExpressionParseException(
          "conditionBuilder_invalid_numeric_missing_parse_err_txt",
          value,
          ctx);
    }
    matchTypes(value, ctx);
  }


  /**
   * Exit a column variable only.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitVarOnly(@NotNull final VsdExpressionParser.VarOnlyContext ctx) {
    final String columnName = stripEOF(ctx.getText());

    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          columnName,
          ctx);
    }

    /* the var will match against all available columns, and must match
    the type that is expected */
    final Column column = getColumnNamed(columnName);
    // This lookup ignores case and returns the full column from columnList, not the minimal copy.
    if (column == null) {
      throw new ColumnNotFoundParseException(columnName,
          "conditionBuilder_columnParse_err_txt",
          ctx);
    }
    ensureTypesMatch(column, ctx);
  }


  /**
   * Exit vorvlist only.
   *
   * @param ctx the ctx
   */
  @Override
  public void exitVorvlistOnly(
      @NotNull final VsdExpressionParser.VorvlistOnlyContext ctx) {
    validateList(ctx);
  }

  /*
   * Used to check if the numeric arguments to a mdy function are within the accepted ranges
   * month range is 0 <= month <= 12
   * day range is 0 <= day <= 31
   * year range is 10 <= year <= 99 or 1000 <= year <= 9998
   */
  private boolean invalidArgs(final VsdExpressionParser.MdyfuncContext ctx) {
    // Reads the month, day and year from child positions 1, 3 and 5, which assumes the separators
    // sit at the even positions between them.
    String month = ctx.getChild(1).getText();
    String day = ctx.getChild(3).getText();
    String year = ctx.getChild(5).getText();
    // An argument that does not start with a digit, such as a column name or a signed value, is
    // not range checked and keeps the placeholder value of 1.
    Boolean monthIsDigit = Character.isDigit(month.charAt(0));
    Boolean dayIsDigit = Character.isDigit(day.charAt(0));
    Boolean yearIsDigit = Character.isDigit(year.charAt(0));
    int monthVal = 1;
    int dayVal = 1;
    int yearVal = 1;
    boolean retVal = false;
    try {
      if (monthIsDigit) {
        // Integer.parseInt throws NumberFormatException for an argument that starts with a digit but
        // is not a plain integer, or that overflows int. Such an argument counts as invalid.
        monthVal = Integer.parseInt(month);
      }
      if (dayIsDigit) {
        dayVal = Integer.parseInt(day);
      }
      if (yearIsDigit) {
        yearVal = Integer.parseInt(year);
      }
    } catch (NumberFormatException e) {
      return true;
    }
    // The bounds are inclusive, so a month of 0 or a day of 0 passes this check.
    if (monthIsDigit && (0 > monthVal || monthVal > 12)) {
      retVal = true;
    }
    if (dayIsDigit && (0 > dayVal || dayVal > 31)) {
      retVal = true;
    }
    // The year is rejected only when it falls outside both 10..99 and 1000..9998. For example, 150
    // and 9999 are rejected, while 45 and 2024 are accepted.
    if (yearIsDigit && ((9 >= yearVal || 100 <= yearVal)
          && (999 >= yearVal || yearVal >= 9999))) {
      retVal = true;
    }
    return retVal;
  }

  /**
   * Find the column by name in the list of possible columns.
   *
   * @param columnName the name of the column for which we search
   * @return the column, or null if it cannot be found
   */
  private Column getColumnNamed(final String columnName) {
    for (Column col : columnList) {
      if (col.getName().equalsIgnoreCase(columnName)) {
        return col;
      }
    }
    return null;
  }

  /**
   * Gets the columns in expr.
   *
   * @return the columns used in the expression
   */
  public List<Column> getColumnsInExpr() {
    return columnsInExpr;
  }

  /**
   * Checks if is date or time.
   *
   * @param colFormat the sas column format
   * @return true, if is date or time
   */
  private boolean isDateOrTime(final String colFormat) {
    // The match is case-sensitive and works on substrings, so any format name that contains DATE
    // or TIME counts, for example DATETIME.
    return colFormat.contains("DATE") || colFormat.contains("TIME");
  }

  /**
   * Match the value against the expected expression type.
   *
   * @param value from parser
   * @param ctx the context for error tracking
   */
  void matchTypes(final String value, final ParserRuleContext ctx) {
    // A number expression accepts a missing value, any value once a valid date or datetime has
    // been seen earlier in the walk, or a valid number in the user's locale. An expected type that
    // is neither NUMBER nor TEXT is not checked.
    if (this.expressionType.equals(ParseRhsExpressionOnlyInfo.NUMBER)) {
      if (!value.equals(".")) {
        /* a missing value is allowed without checking to see if it is a number */
        if (!((validDateOrDatetime) || (ExprUtils.isValidNumber(value, localeString).validNum))) {
          throw new TypeMismatchParseException(
              "conditionBuilder_typeMismatchParse_a_err_txt",
              new String[] {"conditionBuilder_argument_type_number_txt"},
              value,
              ctx);
        }
      }
    } else if (this.expressionType.equals(ParseRhsExpressionOnlyInfo.TEXT)) {
      if (!ExprUtils.isValidString(value)) {
        throw new TypeMismatchParseException(
            "conditionBuilder_typeMismatchParse_a_err_txt",
            new String[] {"conditionBuilder_argument_type_character_txt"},
            value,
            ctx);
      }
    }
  }

  /**
   * Strip eof from the a RHS expression.
   *
   * @param text the text from which to strip EOF string
   * @return non EOF text if it has any
   */
  private String stripEOF(final String text) {
    // ANTLR puts <EOF> into getText when a rule consumes the end-of-input token, so it is removed
    // before the text is validated or shown in messages.
    return text.replaceAll("<EOF>", "");
  }

  /**
   * Validate the list.
   *
   * @param ctx the ctx
   */
  private void validateList(final ParserRuleContext ctx) {
    // Lists are allowed only with IN or NOT IN, compared without regard to case. The whole list
    // text is then type matched as one value.
    final String value = stripEOF(ctx.getText());
    if (ctx.exception != null) {
      throw new ExpressionParseException(
          "conditionBuilder_parse_err_txt",
          value,
          ctx);
    } else if (!(conditionOperatorName.equalsIgnoreCase("IN")
        || conditionOperatorName.equalsIgnoreCase("NOT IN"))) {
      throw new InvalidOperatorParseException(
          conditionOperatorName,
          "conditionBuilder_invalid_operator_parse_err_txt",
          ctx);
    }
    matchTypes(value, ctx);
  }

  /**
   * Checks if a variable is not one of the known columns.
   *
   * @param varName name of the variable we are looking for
   * @return false if it is found among the columns,
   *         else return true
   */
  private boolean variableNotAColumn(final String varName) {
    return null == getColumnNamed(varName);
  }

}

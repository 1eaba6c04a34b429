package com.ralnoro.vsm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.dto.ParseExpressionInfo;
import com.ralnoro.vsm.dto.ParseRhsExpressionOnlyInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The parse job as the expression parsing controller runs it: the right-hand side of a condition
 * checked against the table's columns and the left-hand column, and the translation for the
 * stream engine.
 */
public class ExpressionParsingServiceImplTest {

	private final ExpressionParsingService service = new ExpressionParsingServiceImpl();

	private static Column column(String name, DataType dataType, String format) {
		Column column = new Column(name, dataType);
		column.setColumnFormat(format);
		return column;
	}

	private final List<Column> columns = Arrays.asList(
			column("amount", DataType.NUMERIC, "BEST12."),
			column("name", DataType.CHARACTER, "$CHAR20."),
			column("txdate", DataType.NUMERIC, "DATE9."));

	/** Same shape as the controller's request body, with the locale the controller sets. */
	private ParseResponse parse(String lhsColumnName, String operator, String expression) {
		return service.parseExpression(new ParseExpressionInfo(expression, operator, columns, lhsColumnName, "en_US"));
	}

	private ParseResponse parseRhs(String expressionType, String operator, String expression) {
		return service.parseRhsExpressionOnly(new ParseRhsExpressionOnlyInfo(expressionType, operator, columns, expression, "en_US"));
	}

	@Test
	public void acceptsArithmeticOverAColumn() {
		ParseResponse response = parse("amount", ">", "amount * 2 + 1");
		assertTrue(response.getMsgKey(), response.hasNoError());
	}

	@Test
	public void acceptsAFunctionCall() {
		assertTrue(parse("name", "=", "upcase(strip(name))").hasNoError());
		assertTrue(service.getFunctionNames().contains("upcasefunc"));
	}

	@Test
	public void acceptsADateLiteral() {
		assertTrue(parse("txdate", ">", "'01JAN2020'd").hasNoError());
	}

	@Test
	public void reportsAnUnknownColumn() {
		ParseResponse response = parse("amount", "=", "bogus + 1");
		assertEquals("conditionBuilder_columnParse_err_txt", response.getMsgKey());
		assertEquals("bogus", response.getToken());
		assertEquals(ColumnNotFoundParseException.class.getName(), response.getExceptionName());
	}

	@Test
	public void reportsAWrongArgumentCountAsASyntaxError() {
		ParseResponse response = parse("amount", "=", "mod(amount)");
		assertEquals(ParseMsgConstants.GENERAL_ERROR_MSG, response.getMsgKey());
		assertEquals(")", response.getToken());
	}

	/** A bare list is the right-hand side of IN and NOT IN only. */
	@Test
	public void checksAListOnTheRightHandSideAgainstTheOperator() {
		assertTrue(parseRhs(ParseRhsExpressionOnlyInfo.TEXT, "IN", "'WEB', 'POS'").hasNoError());
		assertTrue(parse("name", "NOT IN", "'WEB', 'POS'").hasNoError());
		ParseResponse response = parseRhs(ParseRhsExpressionOnlyInfo.TEXT, "=", "'WEB', 'POS'");
		assertEquals(InvalidOperatorParseException.class.getName(), response.getExceptionName());
	}

	/** An mdy argument that is no plain integer is an invalid argument, reported as such. */
	@Test
	public void reportsAnMdyArgumentThatIsNoIntegerAsInvalid() {
		assertEquals("conditionBuilder_invalid_mdy_arg_parse_err_txt", parse("txdate", "=", "mdy(1.5, 1, 2020)").getMsgKey());
		assertEquals("conditionBuilder_invalid_mdy_arg_parse_err_txt", parseRhs(ParseRhsExpressionOnlyInfo.NUMBER, "=", "mdy(1.5, 1, 2020)").getMsgKey());
	}

	/** A date in a locale without date formats of its own is reported as no date. */
	@Test
	public void reportsADateOfALocaleWithoutDateFormatsAsNoDate() {
		ParseResponse response = service.parseExpression(new ParseExpressionInfo("01/02/2020", "=", columns, "txdate", "pt_BR"));
		assertEquals("conditionBuilder_dateTimeParse_err_txt", response.getMsgKey());
	}

	/** Only the columns inside a numeric-column function must be numeric. */
	@Test
	public void acceptsACharacterColumnAfterANumericColumnFunction() {
		assertTrue(parse("amount", "=", "int(amount) + length(name)").hasNoError());
		assertTrue(parseRhs(ParseRhsExpressionOnlyInfo.NUMBER, "=", "int(amount) + length(name)").hasNoError());
	}

	@Test
	public void checksALoneColumnAgainstTheExpressionType() {
		assertTrue(parseRhs(ParseRhsExpressionOnlyInfo.NUMBER, "=", "amount").hasNoError());
		ParseResponse response = parseRhs(ParseRhsExpressionOnlyInfo.NUMBER, "=", "name");
		assertEquals("conditionBuilder_typeMismatchParse_a_err_txt", response.getMsgKey());
		assertEquals("name", response.getToken());
	}

	@Test
	public void translatesAFunctionForTheStreamEngine() {
		List<OutputColumn> outputColumns = Arrays.asList(new OutputColumn("amount", DataType.NUMERIC, 0));
		String[] result = service.getParsedExpressionForESP(outputColumns, "sqrt(amount) > 2", "en_US");
		assertArrayEquals(new String[] {"pow(amount,0.5) > 2", "NUMERIC"}, result);
		// a half rounds up, as on the analytic server: round(7, 2) is 8
		assertEquals("if (amount-floor(amount/2)*2)/2 >= 0.5 then return (tointeger(amount/2)+1)*2 else return tointeger(amount/2)*2",
				service.getParsedExpressionForESP(outputColumns, "round(amount, 2)", "en_US")[0]);
	}

	/** An extract function of a column after a date literal, and dhms of a date column. */
	@Test
	public void translatesDateFunctionsOfAColumnForTheStreamEngine() {
		List<OutputColumn> outputColumns = Arrays.asList(new OutputColumn("txdate", DataType.NUMERIC, 0));
		assertEquals("txdate > todate('2020-01-01') and tointeger(formatdate(txdate,\"hh\")) > 3",
				service.getParsedExpressionForESP(outputColumns, "txdate > '01JAN2020'd and hour(txdate) > 3", "en_US")[0]);
		assertEquals("todate(txdate:1:2:3)", service.getParsedExpressionForESP(outputColumns, "dhms(txdate, 1, 2, 3)", "en_US")[0]);
	}
}

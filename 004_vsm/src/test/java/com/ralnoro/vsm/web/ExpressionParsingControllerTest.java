/*
 * Sends expressions to the expression parsing endpoints through MockMvc and checks the answer's
 * msgKey. The key is null when the expression parses, and names a message, with its arguments or
 * the offending token, when it does not. Every request goes through parse(), which asserts 200, so
 * a parse error comes back as a normal answer carrying an error key rather than as an error
 * status.
 */
package com.ralnoro.vsm.web;

import static org.hamcrest.CoreMatchers.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Expression parsing through ExpressionParsingController, with the locale the parsing filter takes
 * from the session.
 */
public class ExpressionParsingControllerTest extends AbstractControllerTest {

	/**
	 * The column list sent with every request: AMOUNT and QTY are NUMERIC and CHANNEL is
	 * CHARACTER, so expressions can refer to them by name and be type-checked against them.
	 */
	private static final String COLUMNS = "[{\"name\":\"AMOUNT\",\"dataType\":\"NUMERIC\",\"columnFormat\":\"DOLLAR12.2\"},"
			+ "{\"name\":\"QTY\",\"dataType\":\"NUMERIC\",\"columnFormat\":\"BEST12.\"},"
			+ "{\"name\":\"CHANNEL\",\"dataType\":\"CHARACTER\",\"columnFormat\":\"$8.\"}]";

	private ResultActions parse(String path, String expression, String more) throws Exception {
		// The expression is pasted into the JSON unescaped, so it must hold no double quote or
		// backslash. more must be one or more complete name:value pairs, because it follows a
		// comma inside the object.
		String body = "{\"expression\":\"" + expression + "\",\"columns\":" + COLUMNS + "," + more + "}";
		return mvc.perform(signedIn(put(path)).contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
	}

	@Test
	public void parsesExpressionsThroughTheController() throws Exception {
		// Checked by position only: anything that adds or reorders names before index 17 breaks
		// this line.
		mvc.perform(signedIn(get("/functionNames"))).andExpect(jsonPath("$[17]").value("upcasefunc"));

		// These extra fields make the request a condition "AMOUNT = ...", so a constant is checked
		// against AMOUNT's NUMERIC type.
		String amountEquals = "\"conditionOperatorName\":\"=\",\"lhsColumnName\":\"AMOUNT\"";
		parse("/parseConstantOrColumn", "100", amountEquals).andExpect(jsonPath("$.msgKey").value(nullValue()));
		// A quoted string against the numeric AMOUNT gives the type-mismatch key, whose first
		// argument is the key of the expected type.
		parse("/parseConstantOrColumn", "'WEB'", amountEquals)
				.andExpect(jsonPath("$.msgKey").value("conditionBuilder_typeMismatchParse_a_err_txt"))
				.andExpect(jsonPath("$.args[0]").value("conditionBuilder_argument_type_number_txt"));
		parse("/parseExpression", "AMOUNT * 2 + 1.5", amountEquals).andExpect(jsonPath("$.msgKey").value(nullValue()));
		// The answer lists the columns the expression uses, in order of appearance: AMOUNT first,
		// then QTY.
		parse("/parseRhsExpressionOnly", "AMOUNT * QTY", "\"expressionType\":\"number\",\"hasNumericAggregation\":false")
				.andExpect(jsonPath("$.msgKey").value(nullValue()))
				.andExpect(jsonPath("$.columns[0].name").value("AMOUNT"))
				.andExpect(jsonPath("$.columns[1].name").value("QTY"));
	}

	@Test
	public void answersABlankExpressionWithAParseError() throws Exception {
		// A blank expression leaves the parser at end of input, so the reported token is "<EOF>".
		parse("/parseRhsExpressionOnly", " ", "\"expressionType\":\"number\",\"hasNumericAggregation\":false")
				.andExpect(jsonPath("$.msgKey").value("conditionBuilder_parse_err_txt"))
				.andExpect(jsonPath("$.token").value("<EOF>"));
	}
}

/*
 * Exposes expression parsing to the UI as JSON: one GET lists function names, and three PUT
 * endpoints parse a submitted expression. Each PUT first writes the locale from
 * LocaleHolderForParsing onto the request object as a string. It then delegates to the matching
 * ExpressionParsingService method and returns its ParseResponse unchanged. That holder must
 * therefore be filled for the current request before these endpoints run.
 */
package com.ralnoro.vsm.web;

import com.ralnoro.vsm.dto.ParseExpressionInfo;
import com.ralnoro.vsm.dto.ParseRhsExpressionOnlyInfo;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ParseResponse;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;

import java.util.Locale;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/")
public class ExpressionParsingController {

	/**
	 * Set once through the autowired setter; every endpoint delegates to it.
	 */
	private ExpressionParsingService expressionParsingService;

	/**
	 * Returns the service's set as is, written as a JSON array.
	 */
	@RequestMapping(value = "/functionNames", method = RequestMethod.GET, produces = "application/json")
	public @ResponseBody Set<String> functionNames() {
		Set<String> result = expressionParsingService.getFunctionNames();
		return result;
	}

	@RequestMapping(value = "/parseConstantOrColumn", method = RequestMethod.PUT, consumes = "application/json", produces = "application/json")
	public @ResponseBody ParseResponse parseConstantOrColumn(@RequestBody ParseExpressionInfo info) {
		// As in the two methods below, the locale comes from the per-request holder (numeric
		// constants are checked against it).
		info.setLocaleString(LocaleHolderForParsing.get().toString());
		ParseResponse parseResponse = expressionParsingService.parseVariableOrValue(info);
		return parseResponse;
	}

	@RequestMapping(value = "/parseExpression", method = RequestMethod.PUT, consumes = "application/json", produces = "application/json")
	public @ResponseBody ParseResponse parseExpression(@RequestBody ParseExpressionInfo info) {
		// A null locale from the holder throws NullPointerException at toString before the service
		// is called.
		Locale locale = LocaleHolderForParsing.get();
		info.setLocaleString(locale.toString());
		return expressionParsingService.parseExpression(info);
	}

	@RequestMapping(value = "/parseRhsExpressionOnly", method = RequestMethod.PUT, consumes = "application/json", produces = "application/json")
	public @ResponseBody ParseResponse parseRhsExpressionOnly(@RequestBody ParseRhsExpressionOnlyInfo info) {
		Locale locale = LocaleHolderForParsing.get();
		info.setLocaleString(locale.toString());
		return expressionParsingService.parseRhsExpressionOnly(info);
	}

	@Autowired
	public void setExpressionParsingService(ExpressionParsingService expressionParsingService) {
		this.expressionParsingService = expressionParsingService;
	}

}

/*
 * Declares the expression-parsing operations. Some check user expressions and report the outcome
 * as a ParseResponse; others rewrite a where clause or expression into translated, ESP or storable
 * text.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.dto.ParseExpressionInfo;
import com.ralnoro.vsm.dto.ParseRhsExpressionOnlyInfo;

import java.util.List;
import java.util.Set;

public interface ExpressionParsingService {

    ParseResponse parseExpression(ParseExpressionInfo parseInfo);

    Set<String> getFunctionNames();

    ParseResponse parseVariableOrValue(ParseExpressionInfo parseInfo);

    /**
     * Returns two strings: index 0 holds the rewritten expression text and index 1 holds the
     * expression type.
     */
    String[] getParsedExpression(List<OutputColumn> outputColumnList, String whereClause, String localeStr);

    String[] getParsedExpressionForESP(List<OutputColumn> outputColumnList, String whereClause, String localeStr);

    ParseResponse parseRhsExpressionOnly(ParseRhsExpressionOnlyInfo parseInfo);

    String getStoreReadyExpression(String expression, String localeStr);

}

package com.ralnoro.vsm.esp;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A service that does creating ESP expressions from VSD elements.
 *
 */
public class ESPService {

	private static final char[] STRING_LITERAL_DELIM_CHARS = { '"', '\'' };
	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" }; 
	private static class Context {
		Contquery espQuery;
		boolean createFilteredScenarioOutOnlyWindow = true;
		Set<String> existingEspWindowNames = new HashSet<String>();
		Map<Long, WindowNode> sourceWindowMap = new HashMap<Long, WindowNode>(4);
		Map<Long, WindowContext> windowCtxMap = new HashMap<Long, WindowContext>(16);

		PseudoColumnFactory pseudoColumnFactory;
		WindowNode sourceComputeNode;
		boolean isWindowComputeColumnExpression;
		String windowFilterColumnCondition;
		Set<String> existingEspColumnNames = new HashSet<>();
		String dfExpression;
		String guardedSumExpression;
		String roundFunction;
	}

	//==========================================================================
	// Private Methods
	//==========================================================================

	/**
	 * Try to guard against expressions that result in divide by zero. No guard
	 * needs to be added for denominators whose value can be determined at
	 * compile time.
	 */
	private static String guardAgainstDivByZero(String exp) {
		Set<String> denoms = new HashSet<>();
		addAllDenoms(exp, denoms);

		if (denoms.isEmpty())
			return exp;

		List<String> orderedDenoms = new ArrayList<>(denoms);
		// The order is shorter first, then lexical, so the same set of denominators always gives
		// the same guard text even though a HashSet has no stable order.
		Collections.sort(orderedDenoms, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				if (o1.length() != o2.length())
					return o1.length() - o2.length();
				else
					return o1.compareTo(o2);
			}
		});
		StringBuilder sb = new StringBuilder();
		sb.append("if (");
		boolean first = true;
		for (String d : orderedDenoms) {
			if (!Util.isNumberLiteral(d)) {
				if (!first)
					sb.append(" or ");
				sb.append('(').append(d).append(" == 0)");
				first = false;
			}
		}
		// Each non-literal denominator gets its own "(d == 0)" test, joined by "or", and the whole
		// expression yields null when any of them is zero.
		sb.append(") then return null else return ").append(addGroupingParenIfNeeded(exp));
		// If every denominator is a number literal, nothing is emitted to test, so the original
		// expression is returned unchanged rather than a guard with an empty condition.
		return first ? exp : sb.toString();
	}

	/**
	 * If there are operators in the given expression then lets add grouping
	 * parens around it.
	 */
	private static String addGroupingParenIfNeeded(String exp) {
		List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
		if (tokens.size() > 1) {
			String trimmedExp = exp.trim();
			// An expression ending in ')' is assumed to be grouped already and is left as is.
			// Paren balance is not checked.
			if (trimmedExp.charAt(trimmedExp.length() - 1) == ')')
				return exp;
			return "(" + exp + ")"; // we will not nec. check if a number of
									// parens are balanced
		}
		return exp;
	}

	/**
	 * Recursively add all denominators to the given denoms set.
	 */
	private static void addAllDenoms(String exp, Set<String> denomSet) {
		// The search skips any '/' inside a quoted literal, so a literal such as "a/b" is never
		// treated as a division.
		int divOpIndex = indexOutsideOfStringLiteral(exp, "/", 0);
		if (divOpIndex >= 0) {
			String denom = getNextOperand(exp, divOpIndex);
			if (denom == null) {
				// A '/' with no operand after it, such as a trailing "x /", cannot be guarded and
				// is reported as an invalid expression.
				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
			}
			// Denominators are compacted before being stored, so "( b )" and "b" count as one
			// denominator and yield only one zero test.
			denomSet.add(compactExpression(denom));
			// Whitespace right after the '/' is skipped so the recursion resumes past the
			// denominator. The denominator itself starts after that whitespace.
			while (Character.isWhitespace(exp.charAt(divOpIndex + 1))) {
				++divOpIndex;
			}
			// Recursion continues only when text remains after this denominator. Each call handles
			// the first '/' outside string literals in the remaining text.
			if (divOpIndex + denom.length() + 1 < exp.length())
				addAllDenoms(exp.substring(divOpIndex + denom.length() + 1), denomSet);
		}
	}

	/**
	 * Strip the given expression of all grouping parens and whitespace.
	 * 
	 */
	private static String compactExpression(String exp) {
		if (exp.length() == 0)
			return exp;

		exp = trimParenPairAndWhitespace(exp);
		StringBuilder sb = new StringBuilder(exp.length());
		for (int i = 0; i < exp.length(); ++i) {
			char c = exp.charAt(i);
			if (!Character.isWhitespace(c))
				sb.append(c);
		}
		return sb.toString();
	}

	private static String trimParenPairAndWhitespace(String str) {
		if (str.length() == 0)
			return str;
		str = str.trim();

		// This strips only matching outer parens, repeatedly. For example, "((a + b))" becomes "a
		// + b". It does not check that the two parens pair with each other.
		if (str.charAt(0) == '(' && str.charAt(str.length() - 1) == ')')
			return trimParenPairAndWhitespace(str.substring(1, str.length() - 1));
		else
			return str;
	}

	/**
	 * Find out if the given character is a string literal delimiter.
	 */
	private static boolean isStringLiteralDelimiter(char c) {
		for (char strDelimChar : STRING_LITERAL_DELIM_CHARS) {
			if (strDelimChar == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Given an expression such as <code>"sum ( avg(a, b)   , 5)"</code>, this
	 * method will collect the function arguments in the given <code>argList</code>, viz.
	 * <code>"avg(a,b)"</code> and <code>"5"</code>. Whitespace outside of
	 * string literals is dropped from the arguments.
	 * 
	 * @param exp
	 *            the function expression
	 * @param offset
	 *            where to start looking for the opening paren
	 * @param argList
	 *            receives the collected arguments
	 * @return the position in the given <code>exp</code> just after the
	 *         closing paren of the function expression, or -1 if there is no
	 *         opening paren
	 */
	private static int collectFunctionArgs(String exp, int offset, List<String> argList) {
		// Scanning starts at the first '(' at or after offset, which is taken to be the call's
		// opening paren.
		int index = exp.indexOf('(', offset); // 0-based index in the
													// expression
		if (index < 0) {
			return -1;
		}
		index++;
		StringBuilder sb = new StringBuilder();
		int parenCount = 0; // nothing in a function
								// expression to start with
		char strLiteralStartChar = '\0';
		while (index < exp.length()) {
			char c = exp.charAt(index++);
			// Inside a literal, every character, including commas, parens and whitespace, is
			// copied verbatim until the same quote character closes it.
			if (strLiteralStartChar > '\0') {
				sb.append(c);
				if (c == strLiteralStartChar) {
					strLiteralStartChar = '\0';
				}
			} else if (isStringLiteralDelimiter(c)) {
				// The opening quote is not appended here, while the closing quote is appended,
				// because the literal branch handles it.
				strLiteralStartChar = c;
			} else if (Character.isWhitespace(c)) {
				// discard it outside of quotes
			} else if (c == ',') {
				// will skip this if it is within another expression
				if (parenCount == 0) {
					// Empty arguments, as in "f(a,,b)", are silently dropped rather than added as
					// empty strings.
					if (sb.length() > 0) {
						// add this as an argument
						argList.add(sb.toString());
					}
					sb = new StringBuilder();
				} else {
					sb.append(c);
				}
			} else if (c == ')') {
				// A ')' at depth zero closes the function call. The returned index points just
				// past it, so callers can continue scanning from there.
				if (parenCount == 0) {
					if (sb.length() > 0) {
						// add this as an argument
						argList.add(sb.toString());
					}
					break;
				} else {
					sb.append(c);
					--parenCount;
				}
			} else {
				sb.append(c);
				if (c == '(') {
					++parenCount;
				}
			}
		}
		if (strLiteralStartChar > '\0') {
			throw new IllegalArgumentException("Unterminated string literal");
		}
		// If the text ends while nested parens are still open, the expression is rejected. A
		// missing final ')' at depth zero is not treated as an error.
		if (parenCount > 0) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
		}
		return index;
	}

	/**
	 * Given and expression and an offset which is assumed to be the location of
	 * the operator character, return the previous operand.
	 */
	private static String getPreviousOperand(String exp, int offset) {
		// An operator at position zero has nothing before it, so there is no previous operand.
		if (offset == 0)
			return null;
		// The operand is gathered right to left and reversed at the end. For example, scanning "ab
		// * 3" back from '*' collects "ba", which returns "ab".
		StringBuilder sb = new StringBuilder();
		int parenCount = 0;
		char c = exp.charAt(offset);
		char strLiteralStartChar = '\0';
		if (isOperator(c))
			; // normal
		else
			throw new IllegalStateException("Offset position must be at an operator character");
		--offset;
		c = exp.charAt(offset);
		// skip first group operator
		if (c == '*') { // for STATFUN(a, b, c) ** 3
			;
		} else if (c == '|') { // for GEOM || 3
			;
		} else if (Character.isWhitespace(c)) {
			; // normal
		} else if (c == '(' || c == ',') {
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
		} else {
			sb.append(c);
			if (isStringLiteralDelimiter(c)) {
				strLiteralStartChar = c;
			} else if (c == ')') {
				++parenCount; // for STATFUN("DATA", a, b)* 3
			}
		}
		// This step skips whitespace to the operand's last character, unless that character was
		// already found at offset - 1. A literal or ')' found here switches the main loop into
		// literal or paren-tracking mode.
		if (strLiteralStartChar == '\0') {
			--offset;
			while (offset >= 0) {
				c = exp.charAt(offset);
				if (Character.isWhitespace(c)) {
					--offset;
				} else if (isOperator(c) || (c == ',' && sb.length() == 0)) {
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
				} else {
					sb.append(c);
					if (isStringLiteralDelimiter(c)) { // for "a b c" * 3
						strLiteralStartChar = c;
						break;
					} else if (c == ')') { // for STATFUN("DATA", a, b) * 3
						++parenCount;
						break;
					} else if (c == '(') {
						throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt",
								exp);
					} else {
						break;
					}
				}
			}
		}
		--offset;
		while (offset >= 0) {
			c = exp.charAt(offset);
			if (strLiteralStartChar > '\0') {
				sb.append(c);
				if (c == strLiteralStartChar) {
					strLiteralStartChar = '\0';
					// A literal that closes while parens are still open belongs to a function
					// argument, so scanning goes on to the matching '('.
					if (parenCount != 0)
						--offset;
					else
						break;
				} else {
					--offset;
				}
			} else if (isStringLiteralDelimiter(c)) {
				strLiteralStartChar = c;
				--offset; // skip this
			} else if (parenCount != 0) {
				// When scanning backwards, ')' opens a group and '(' closes one. For "STATFUN(a,
				// b) * 3" the whole call is taken as the operand.
				if (c == ')') {
					++parenCount;
					sb.append(c);
					--offset;
				} else if (c == '(') {
					--parenCount;
					sb.append(c);
					--offset;
				} else {
					sb.append(c);
					--offset;
				}
			} else if (Character.isWhitespace(c)) {
				// At depth zero, whitespace, a comma, '(' or another operator ends the operand.
				break;
			} else if (c == ',' || c == '(' || isOperator(c)) {
				break;
			} else {
				sb.append(c);
				if (c == ')') {
					++parenCount;
				}
				--offset;
			}
		}
		if (strLiteralStartChar > '\0') {
			throw new IllegalArgumentException("Unterminated string literal");
		}
		if (parenCount > 0) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
		}
		if (sb.length() == 0) {
			return null;
		} else {
			return sb.reverse().toString();
		}
	}

	private static String getNextOperand(String exp, int offset) {
		// An operator as the last character has nothing after it, so there is no next operand.
		if (offset == exp.length() - 1)
			return null;
		StringBuilder sb = new StringBuilder();
		int parenCount = 0;
		char c = exp.charAt(offset);
		char strLiteralStartChar = '\0';
		if (isOperator(c))
			; // normal
		else
			throw new IllegalStateException("Offset position must be at an operator character");
		++offset;
		c = exp.charAt(offset);
		// skip over first group operator
		if (c == '*') {
			; // for * MULTIPLIER
		} else if (c == '|') {
			; // for * || SOMETHING
		} else if (Character.isWhitespace(c)) {
			; // normal
		} else if (c == ')' || c == ',') {
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
		} else {
			sb.append(c);
			if (isStringLiteralDelimiter(c)) {
				strLiteralStartChar = c;
			} else if (c == '(') { // for * STATFUN(a b) * 3
				++parenCount;
			}
		}
		if (strLiteralStartChar == '\0') {
			while (++offset < exp.length()) {
				c = exp.charAt(offset);
				if (Character.isWhitespace(c))
					; // skip whitespace
				else if (isOperator(c) || (c == ',' && sb.length() == 0)) {
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
				} else {
					sb.append(c);
					if (isStringLiteralDelimiter(c)) {
						strLiteralStartChar = c;
						break;
					} else if (c == '(') {
						++parenCount;
						break;
					} else if (c == ')') {
						throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt",
								exp);
					} else {
						break;
					}
				}
			}
		}
		while (++offset < exp.length()) {
			c = exp.charAt(offset);
			if (strLiteralStartChar > '\0') {
				sb.append(c);
				if (c == strLiteralStartChar) {
					strLiteralStartChar = '\0';
					// Scanning stops after a closing quote only at depth zero. Inside parens, the
					// literal is just part of a larger argument list.
					if (parenCount != 0)
						;
					else
						break;
				}
			} else if (isStringLiteralDelimiter(c)) {
				strLiteralStartChar = c;
			} else if (parenCount != 0) {
				if (c == '(') {
					++parenCount;
					sb.append(c);
				} else if (c == ')') {
					--parenCount;
					sb.append(c);
				} else {
					sb.append(c);
				}
			} else if (Character.isWhitespace(c))
				break;
			else if (c == ',' || c == ')' || isOperator(c))
				break;
			else {
				sb.append(c);
				if (c == '(') {
					++parenCount;
				}
			}
		}
		if (strLiteralStartChar > '\0') {
			throw new IllegalArgumentException("Unterminated string literal");
		}
		if (parenCount > 0) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
		}
		if (sb.length() == 0) {
			return null;
		} else {
			return sb.toString();
		}
	}

	private static boolean isOperator(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/' || c == '&' || c == '|' || c == '%';
	}

	/**
	 * Determine if the given strToSearch string contains the given
	 * fragmentToSearch value outside of a quoted string literal, starting the
	 * search at the given offset.
	 * 
	 * @param strToSearch
	 *            may not be null
	 * @param fragmentToSearch
	 *            may not be null
	 * @param offset
	 *            the position in strToSearch to start searching at
	 * @return index of the found fragment, or -1 if it is not found
	 */
	private static int indexOutsideOfStringLiteral(String strToSearch, String fragmentToSearch, int offset) {
		char strLiteralStartChar = '\0';
		for (int i = offset; i < strToSearch.length(); ++i) {
			// Literals have no escape handling: the same quote character always ends the literal,
			// and the other quote kind is treated as ordinary text inside it.
			if (strLiteralStartChar > '\0') {
				if (strToSearch.charAt(i) == strLiteralStartChar) {
					strLiteralStartChar = '\0';
				}
			} else {
				char c = strToSearch.charAt(i);
				if (isStringLiteralDelimiter(c)) {
					strLiteralStartChar = c;
				} else if (hasMatchAt(i, strToSearch, fragmentToSearch)) {
					return i;
				}
			}
		}
		// A quote left open at the end of the string makes the whole search invalid, even if the
		// fragment was not found.
		if (strLiteralStartChar > '\0') {
			throw new IllegalArgumentException("Unterminated string literal");
		}
		return -1;
	}

	private static boolean hasMatchAt(int offset, String strToSearch, String fragmentToSearch) {
		if (Util.isNullOrEmpty(fragmentToSearch))
			throw new IllegalArgumentException("'fragmentToSearch' must not be null or empty");
		for (int i = 0; i < fragmentToSearch.length(); ++i) {
			// A fragment running past the end of the string counts as no match. It does not throw.
			if (!(offset + i < strToSearch.length()) || strToSearch.charAt(offset + i) != fragmentToSearch.charAt(i))
				return false;
		}
		return true;
	}

	/**
	 * Return an ESP string literal variant of the given string.
	 */
	private static String makeStrLiteral(String value) {
		// One leading and one trailing quote, of either kind, are removed independently, so
		// already-quoted input is not quoted twice.
		if (value.length() > 0) {
			if (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'') {
				value = value.substring(0, value.length() - 1);
			}
			if (value.charAt(0) == '"' || value.charAt(0) == '\'') {
				value = value.substring(1, value.length());
			}
			// The ESP literal must use a quote kind that the value does not contain. A value
			// holding both kinds cannot be expressed and is rejected.
			if (value.indexOf('"') >= 0) {
				if (value.indexOf('\'') < 0) {
					return "'" + value + "'";
				} else {
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidStringLiteral.fmt.txt",
							value);
				}
			}
		}
		// An empty value becomes the literal "".
		return "\"" + value + "\"";
	}

	private static String createESPAggrExpression(String aggrFunction, String expression) {
		// A blank aggregation defaults to ESP_aMax, the same as "MAX". Names are matched
		// case-sensitively, and any unlisted name throws.
		if (Util.isNullOrEmptyAfterTrim(aggrFunction))
			return "ESP_aMax(" + expression + ")";
		else if ("N".equals(aggrFunction))
			return "ESP_aCountNonNull(" + expression + ")";
		else if ("NDISTINCT".equals(aggrFunction))
			return "ESP_aCountDistinct(" + expression + ")";
		else if ("SUM".equals(aggrFunction))
			return "ESP_aSum(" + expression + ")";
		else if ("MIN".equals(aggrFunction))
			return "ESP_aMin(" + expression + ")";
		else if ("MAX".equals(aggrFunction))
			return "ESP_aMax(" + expression + ")";
		else if ("MEAN".equals(aggrFunction))
			return "ESP_aAve(" + expression + ")";
		else if ("STD".equals(aggrFunction))
			return "ESP_aStd(" + expression + ")";
		else if ("NMISS".equals(aggrFunction))
			return "ESP_aCountNull(" + expression + ")";
		else if ("FIRST".equals(aggrFunction))
			return "ESP_aFirst(" + expression + ")";
		else if ("LAST".equals(aggrFunction))
			return "ESP_aLast(" + expression + ")";
		else if ("MODE".equals(aggrFunction))
			return "ESP_aMode(" + expression + ")";
		else
			throw new IllegalArgumentException("Aggregation function '" + aggrFunction + "' is not supported");
	}

	private static List<? extends Condition> getChildConditions(Condition cond) {
		if (cond instanceof WindowConditionShadow) {
			return ((WindowConditionShadow) cond).getChildConditions();
		} else if (cond instanceof RuleConditionShadow) {
			return ((RuleConditionShadow) cond).getChildConditions();
		} else if (cond instanceof OutputColumnConditionShadow) {
			return ((OutputColumnConditionShadow) cond).getChildConditions();
		} else
			throw new IllegalArgumentException("Unknown condition type encountered: " + cond.getClass().getSimpleName());
	}

	private String createConditionExpression(Condition cond, Context ctx, ScenarioWindowShadow ws) {

		final StringBuilder sb = new StringBuilder();
		final List<OutputColumn> columns = getOutputColumns(ws);
		ExpressionParsingService epsi = new ExpressionParsingServiceImpl();

		// A condition without a first operand column is a group node, whose meaning comes only
		// from its child conditions.
		if (cond.getOperand1Column() == null) {
			// indicates that there are child conditions
			final String conj = getEspOperator(cond.getOperator());
			boolean first = true;
			// Each child is wrapped in parens only when there are several, so the conjunction's
			// precedence cannot mix with operators inside a child.
			boolean addParanthesis = getChildConditions(cond).size() > 1;
			for (Condition childCond : getChildConditions(cond)) {
				// Each child is built recursively first and then run through the expression parser
				// with the scenario's output columns and the current parsing locale. Only the
				// first result element is used.
				String childExpr = epsi.getParsedExpressionForESP(columns,
						createConditionExpression(childCond, ctx, ws),LocaleHolderForParsing.get().toString())[0];
				if (!first)
					sb.append(" ").append(conj).append(" ");
				if (addParanthesis)
					sb.append("(").append(childExpr).append(")");
				else
					sb.append(childExpr);
				first = false;
			}
		} else {
			// no child conditions
			addSimpleConditionExpression(sb, cond.getOperand1Column().getName(), cond.getOperand1Column().getDataType(),
					getEspOperator(cond.getOperator()), cond.getrhsExpression(), cond.getOperand3Constant(), ctx, ws);
		}

		return sb.toString();
	}

	/**
	 * Get the output columns of a Scenario, converted to OutputColumn objects.
	 */
	private List<OutputColumn> getOutputColumns(ScenarioWindowShadow ws) {
		List<OutputColumn> columns = new ArrayList<OutputColumn>();
		for (OutputColumnShadow ocs : ws.getOutputColumns()) {
			// convert
			OutputColumn col = new OutputColumn();
			col.setName(ocs.getName());
			col.setDataType(ocs.getDataType());
			col.setColumnFormat(ocs.getColumnFormat());
			columns.add(col);
		}

		return columns;
	}

	private void addSimpleConditionExpression(final StringBuilder sb, final String op1Name, final DataType op1DataType,
			final String operatorName, final Object op2Constant, final Object op3Constant, Context ctx, ScenarioWindowShadow ws) {
		if ("IS MISSING".equals(operatorName)) {
			sb.append("isnull(").append(op1Name).append(")");
		} else if ("NOT MISSING".equals(operatorName)) {
			sb.append("NOT isnull(").append(op1Name).append(")");
		} else if ("IN".equals(operatorName) || "NOT IN".equals(operatorName)) {
			if ("NOT IN".equals(operatorName))
				sb.append("NOT ");
			// For a CHARACTER column the comma-separated text is split into quoted items, and
			// empty items are dropped. Other types pass the list text through unchanged.
			sb.append("inlist(").append(op1Name).append(",");
			// add the values to the list
			if (DataType.CHARACTER.equals(op1DataType)) {
				String[] values = ((String) op2Constant).trim().split(",");
				boolean addComma = false;
				for (String v : values) {
					String trimmed = v.trim();
					if (trimmed.length() > 0) {
						if (addComma)
							sb.append(",");
						sb.append(makeStrLiteral(trimmed));
						addComma = true;
					}
				}
			} else
				sb.append(op2Constant);
			sb.append(")");
		} else if ("BETWEEN".equals(operatorName)) {
			// use (prod_type > 'x' AND prod_type <= 'y')
			sb.append("(").append(op1Name).append(" > ");
			if (DataType.CHARACTER.equals(op1DataType))
				sb.append(makeStrLiteral(((String) op2Constant).trim()));
			else
				sb.append(op2Constant);

			sb.append(" AND ").append(op1Name).append(" <= ");
			if (DataType.CHARACTER.equals(op1DataType))
				sb.append(makeStrLiteral(((String) op3Constant).trim()));
			else
				sb.append(op3Constant);
			sb.append(")");

		} else {

			sb.append(op1Name);
			sb.append(" ").append(operatorName).append(" ");
			String ESPFunction;

			switch (op1DataType) {
			case CHARACTER:

				ESPFunction = preProcessComplexExpression(((String) op2Constant),ws);
				sb.append(ESPFunction);
				
				break;

			case NUMERIC:
				 // Every space is removed from numeric right-hand sides before preprocessing.
				 // Character right-hand sides keep their spaces.
				 String expression = ((String) op2Constant).replace(" ", "");
				
				 ESPFunction = preProcessComplexExpression(expression,ws);
				sb.append(ESPFunction);
				
				break;

			default:
				// Only CHARACTER and NUMERIC first operands are supported for comparison
				// operators.
				throw new IllegalStateException("Encountered unsupported data type for operand1DataType");
			}
		}
	}
	private static String getDateParts(String expression) {

		StringBuilder sb = new StringBuilder();
		String arg = "";
		// The text is split on both ':' and ','. The first part yields the date, the later parts
		// are appended after ':' separators, and the result closes with "')".
		List<String> args = Arrays.asList(expression.split("[:,]"));
		
		for (int i = 0; i < args.size(); i++) {
			arg = args.get(i).toUpperCase();
			if (i == 0){
				boolean dateIsANumber = false;
				
				sb.append("todate(");
				
				if(arg.contains("'d") || arg.contains("'D") || expression.contains("'d") || expression.contains("'D") || expression.contains("DHMS"))
				{
					String date = null;
					if(arg.contains("'d") || arg.contains("'D"))
					{
						// The date is taken between the first quote and "'D". For example,
						// "'05JAN21'D" gives "05JAN21".
						date = arg.substring(arg.indexOf("'")+1, arg.indexOf("'D"));
					}
					else if(arg.contains("DHMS"))
					{
						date = arg.substring(arg.indexOf("DHMS")+5);
						sb.append("formatdate(" + date + ",'YYYY-MM-DD'))" );
					}
					else
					{
						date = arg.replace("'", "");
					}
					// Only a leading digit from 0 to 3 starts a day-month-year conversion. Other
					// date text writes no date after "todate(".
					if(date.substring(0,1).matches("[0123]"))
					{
						dateIsANumber = true;
					}
	
					if(dateIsANumber)
					{
						int ndxDay = 1;
						int ndxMonth = 4;
						
						// A second digit means a two-digit day, which moves the month and year
						// positions right by one. For example, "5JAN2021" reads the month at
						// positions 1 to 3.
						if(date.substring(1,2).matches("[0123456789]")){
							ndxDay = 2;
							ndxMonth = 5;
						}
						
						int day = Integer.parseInt(date.substring(0,ndxDay));
						// A month abbreviation not found in MONTHS gives 0.
						int month = Arrays.asList(MONTHS).indexOf(date.substring(ndxDay,ndxMonth).toUpperCase()) + 1;
						int year = Integer.parseInt(date.substring(ndxMonth));
						
						// A year of one or two digits is moved into the 2000s. For example,
						// "05JAN21" gives "'2021-1-5", with no zero padding on the month or day.
						if(Integer.toString(year).length() <= 2){
							year += 2000;
						}
						sb.append("'" + Integer.toString(year));
						sb.append("-" + Integer.toString(month));
						sb.append("-" + Integer.toString(day));				
					}
				}		
			} else if (i == args.size()-1){//last
				// In the last part, the text is cut at ')' if present, otherwise at the first
				// quote. This drops the closing delimiters of the source literal.
				if(arg.indexOf(")") > 0){
					arg = arg.substring(0,arg.indexOf(")"));
				}
				else{
					arg = arg.substring(0,arg.indexOf("'"));
				}
				sb.append(":"+arg);
			}	
			else if (i == 1) {
				sb.append(":"+arg);
			}
			else {
				sb.append(":"+arg);
			}
		}
		
		return sb.toString()+"')";
	}

}

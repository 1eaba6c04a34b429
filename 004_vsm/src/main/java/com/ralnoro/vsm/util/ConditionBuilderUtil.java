/*
 * Turns output-column, window and rule condition trees into SAS expression text, and collects the
 * left-hand columns of rule conditions. Each buildConditionText overload recurses into the child
 * conditions first. It joins their texts with the node's operator inside parentheses, then appends
 * buildConditionClause for the node's own comparison. Operator names pass through
 * getValidOperatorName, and character IN lists pass through addQuotes.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumnCondition;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.WindowCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionBuilderUtil {

	private final static Logger log = LoggerFactory.getLogger(ConditionBuilderUtil.class);

	private static final char SNGLQT = '\'';
	private static final String SPC = " ";
	private static final String CLOSE_PAREN = ")";
	private static final String OPEN_PAREN = "(";
	private static final String NUMERIC_MISSING_VALUE = ".";
	private static final String CHAR_MISSING_VALUE = "''";


	/**
	 * The class holds only static methods, so the private constructor blocks instantiation.
	 */
	private ConditionBuilderUtil() {
		super();
	}

	/**
	 * Example: an AND node with children rendering "(a = 1)" and "(b = 2)" gives "((a = 1)AND(b =
	 * 2))". The join adds no spaces around the operator. The node's own clause is empty when it
	 * has no first operand column.
	 */
	public static String buildConditionText(OutputColumnCondition cond)
	{
		StringBuilder condText = new StringBuilder();

		if(cond != null)
		{
			List<OutputColumnCondition> children = cond.getChildConditions();
			List<String> childrenCondText = new ArrayList<>();

			if(children != null)
			{
				for(OutputColumnCondition child : children)
				{
					childrenCondText.add(buildConditionText(child));
				}

			}

			// getOperator() is dereferenced without a null check, so every node, group or leaf,
			// needs an operator.
			String oper = getValidOperatorName(cond.getOperator().getName());

			if(CollectionUtils.isNotEmpty(childrenCondText))
			{
				String text = StringUtils.join(childrenCondText, oper);
				// With NOT, a single child "(x = 1)" becomes " NOT((x = 1))". The leading space
				// keeps the keyword apart from any text joined before it.
				if("NOT".equals(oper))
				{
					condText.append(SPC).append(oper);
				}
				condText.append(OPEN_PAREN).append(text).append(CLOSE_PAREN);

			}

			condText.append(buildConditionClause(cond));
		}

		return condText.toString();
	}

	/**
	 * Uses the same recursion and joining as the OutputColumnCondition overload, applied to window
	 * conditions.
	 */
	public static String buildConditionText(WindowCondition cond) {
		StringBuilder condText = new StringBuilder();

		if(cond != null)
		{
			List<WindowCondition> children = cond.getChildConditions();
			List<String> childrenCondText = new ArrayList<>();

			if(children != null)
			{
				for(WindowCondition child : children)
				{
					childrenCondText.add(buildConditionText(child));
				}

			}

			String oper = getValidOperatorName(cond.getOperator().getName());

			if(CollectionUtils.isNotEmpty(childrenCondText))
			{
				String text = StringUtils.join(childrenCondText, oper);
				if("NOT".equals(oper))
				{
					condText.append(SPC).append(oper);
				}
				condText.append(OPEN_PAREN).append(text).append(CLOSE_PAREN);

			}

			condText.append(buildConditionClause(cond));
		}

		return condText.toString();
	}

	/**
	 * Returns an empty builder when the first operand column is null. A second operand column
	 * gives "(c1 oper c2)". Otherwise the right-hand expression is the constant.
	 */
	private static StringBuilder buildConditionClause(Condition cond)
	{
		StringBuilder condText = new StringBuilder();
		String oper = getValidOperatorName(cond.getOperator().getName());
		Column c1 = (Column) cond.getOperand1Column();
		Column c2 = (Column) cond.getOperand2Column();
		String constant = cond.getrhsExpression();

		if(c1 != null)
		{
			condText.append(OPEN_PAREN);

			if(c2 != null)
			{
				condText.append(c1.getName()).append(SPC).append(oper).append(SPC).append(c2.getName());
			}
			else
			{
				if(c1.getDataType() == DataType.CHARACTER)
				{
					// Example: column NAME with constant "a, b" renders "(strip(NAME) IN
					// ('a','b'))".
					if("IN".equals(oper) || "NOT IN".equals(oper)) {
						condText.append("strip").append(OPEN_PAREN).append(c1.getName().trim()).append(CLOSE_PAREN).append(SPC).append(oper).append(SPC).append(OPEN_PAREN).append(addQuotes(constant)).append(CLOSE_PAREN);
					}
					else if("IS MISSING".equals(oper))
					{
						// A missing character value is tested against the empty quoted string.
						condText.append(c1.getName()).append(SPC).append("=").append(SPC).append(CHAR_MISSING_VALUE);
					}
					else if("NOT MISSING".equals(oper))
					{
						condText.append(c1.getName()).append(SPC).append("^=").append(SPC).append(CHAR_MISSING_VALUE);
					}
					else{
						// Other character comparisons append the constant exactly as given, with
						// no quoting added.
						condText.append("strip").append(OPEN_PAREN).append(c1.getName().trim()).append(CLOSE_PAREN).append(SPC).append(oper).append(SPC).append(constant);
					}
				}
				else
				{
					// Renders as constant < column <= constant2, and the NOT BETWEEN form is
					// the negation of that range.
					if ("BETWEEN".equals(oper) || "NOT BETWEEN".equals(oper)) {
						// The third operand is the upper bound. Example: constant 1, constant2 5
						// and column X give "( 1<X <=5)", or "(NOT( 1<X <=5))" for NOT BETWEEN.
						String constant2 = cond.getOperand3Constant();
						if ("NOT BETWEEN".equals(oper)) {
							condText.append("NOT").append(OPEN_PAREN);
						}
						condText.append(SPC).append(constant).append("<").append(c1.getName()).append(SPC).append("<=").append(constant2);
						if ("NOT BETWEEN".equals(oper)) {
							condText.append(CLOSE_PAREN);
						}
					} else if ("IN".equals(oper) || "NOT IN".equals(oper)) {
						condText.append(c1.getName()).append(SPC).append(oper).append(SPC).append(OPEN_PAREN).append(constant).append(CLOSE_PAREN);
					} else if("IS MISSING".equals(oper))
					{
						condText.append(c1.getName()).append(SPC).append("=").append(SPC).append(NUMERIC_MISSING_VALUE);
					}
					else if("NOT MISSING".equals(oper))
					{
						condText.append(c1.getName()).append(SPC).append("^=").append(SPC).append(NUMERIC_MISSING_VALUE);
					}
					else
					{
						condText.append(c1.getName()).append(SPC).append(oper).append(SPC).append(constant);

						// exclude missing values from less-than comparisons
						if("<".equals(oper) || "<=".equals(oper))
						{
							// Example: X < 10 becomes "(X < 10 AND (X ^= .))".
							condText.append(SPC).append("AND").append(SPC).append(OPEN_PAREN).append(c1.getName()).append(SPC).append("^=").append(SPC).append(NUMERIC_MISSING_VALUE).append(CLOSE_PAREN);
						}
					}
				}
			}

			condText.append(CLOSE_PAREN);

		}

		return condText;
	}

	/**
	 * Maps "<>" to "^=" and returns every other name unchanged. A null name throws
	 * NullPointerException.
	 */
	private static String getValidOperatorName(String oper)
	{
		if(oper.equals("<>"))
		{
			return "^=";
		}
		if(oper.equals("="))
		{
			return "=";
		}
		else
		{
			return oper;
		}
	}

	/**
	 * Doubles each single quote, so O'Neil becomes O''Neil.
	 */
	private static Object escapeSingleQuotes(String constant)
	{
		return StringUtils.replace(constant,   String.valueOf(SNGLQT), "''");
	}

	/**
	 * Splits on commas and trims each token. Tokens that start with a single quote or contain a
	 * double quote are kept as they are, and all others are wrapped in single quotes. Example: "a,
	 * 'b', \"c\"" gives "'a','b',\"c\"".
	 */
	private static String addQuotes(String inStr)
	{
		StringBuilder builder = new StringBuilder();
		int count = 0;

		StringTokenizer st = new StringTokenizer(inStr, ",");
		while (st.hasMoreTokens())
		{
			String tokenStr = st.nextToken().trim();
			// An empty token, such as from "a, " trimmed of spaces, is skipped.
			if (tokenStr.isEmpty())
			{
				continue;
			}

			// count only covers tokens already written, so skipped empty tokens never produce a
			// doubled or leading comma.
			if (count > 0)
			{
				builder.append(",");
			}

			char c = tokenStr.charAt(0);
			if (c == SNGLQT)
			{
				builder.append(tokenStr);
			}
			else
			{
				if (tokenStr.indexOf('\"') == -1)
				{
					builder.append("\'" + tokenStr + "\'");
				}
				else
				{
					builder.append(tokenStr);
				}
			}

			count++;

		}

		String finalStr = builder.toString();

		return finalStr;
	}
	
	/**
	 * Collects the first operand column of this node and of every descendant. A null condition
	 * yields an immutable empty set. The HashSet merges duplicates according to Column equality.
	 */
	public static Set<Column> getLHSColumns(RuleCondition cond)
	{
		if(cond == null)
		{
			return Collections.emptySet();
		}
		
		Set<Column> lhsColumns = new HashSet<Column>();
		
		if(cond.getChildConditions() != null)
		{
			for(RuleCondition child : cond.getChildConditions())
			{
				lhsColumns.addAll(getLHSColumns(child));
			}
		}
		
		if(cond.getOperand1Column() != null)
		{
			lhsColumns.add((Column) cond.getOperand1Column());
		}
		return lhsColumns;
	}
	
	/**
	 * Uses the same recursion and operator joining as the other overloads, applied to rule
	 * conditions.
	 */
	public static String buildConditionText(RuleCondition cond)
	{
		StringBuilder condText = new StringBuilder();
		
		if(cond != null)
		{
			List<RuleCondition> children = cond.getChildConditions();
			List<String> childrenCondText = new ArrayList<>();
			
			if(children != null)
			{
				for(RuleCondition child : children)
				{
					childrenCondText.add(buildConditionText(child));
				}
				
			}
			
			String oper = getValidOperatorName(cond.getOperator().getName());

			if(CollectionUtils.isNotEmpty(childrenCondText))
			{
				String text = StringUtils.join(childrenCondText, oper);
				if("NOT".equals(oper)) 
				{
					condText.append(SPC).append(oper);
				}
				condText.append(OPEN_PAREN).append(text).append(CLOSE_PAREN);
				
			}
			
			condText.append(buildConditionClause(cond));
		}
		
		return condText.toString();
	}

}

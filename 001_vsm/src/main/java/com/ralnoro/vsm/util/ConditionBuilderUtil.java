/*
 * Turns condition trees into condition text and collects the columns they test. Each public
 * buildConditionText overload works the same way. It renders the child conditions first, depth
 * first, and joins their text with the node's own operator inside one pair of parentheses. It then
 * appends the node's own clause, built from its first operand column and either a second column or
 * constants. Character constants are single-quoted with embedded quotes doubled, while numeric
 * constants and column names are inserted exactly as given. getLHSColumns walks a rule tree in the
 * same way to gather every first-operand column.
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

/**
 * Builds the SAS condition text for rule, window and output column conditions.
 */
public class ConditionBuilderUtil
{
   private static final Logger log = LoggerFactory.getLogger(ConditionBuilderUtil.class);
   private static final char SNGLQT = '\'';

   private static final String SPC = " ";
   private static final String CLOSE_PAREN = ")";
   private static final String OPEN_PAREN = "(";
   /**
    * Literal compared against for the missing-value operators: a period for numeric columns, and
    * an empty quoted string for character columns.
    */
   private static final String NUMERIC_MISSING_VALUE = ".";
   private static final String CHAR_MISSING_VALUE = "''";

   /**
    * Private so the class holds only static helpers and is never instantiated.
    */
   private ConditionBuilderUtil()
   {
      // do nothing
   }

   public static String buildConditionText(OutputColumnCondition cond)
   {
      StringBuilder condText = new StringBuilder();
      if (cond != null)
      {
         List<OutputColumnCondition> children = cond.getChildConditions();
         List<String> childrenCondText = new ArrayList<String>();
         if (children != null)
         {
            for (OutputColumnCondition child : children)
            {
               childrenCondText.add(buildConditionText(child));
            }
         }

         // The operator must be non-null, because getValidOperatorName dereferences its name; a
         // node with a null operator throws NullPointerException here.
         String oper = getValidOperatorName(cond.getOperator().getName());
         if (CollectionUtils.isNotEmpty(childrenCondText))
         {
            // The operator is joined without surrounding spaces. For example, children "(x = 1)"
            // and "(y = 2)" with operator "AND" give "(x = 1)AND(y = 2)", which is then wrapped as
            // "((x = 1)AND(y = 2))".
            String text = StringUtils.join(childrenCondText, oper);
            // For NOT, the operator is written once in front of the whole parenthesised group,
            // giving " NOT(...)".
            if ("NOT".equals(oper))
            {
               condText.append(SPC).append(oper);
            }
            condText.append(OPEN_PAREN).append(text).append(CLOSE_PAREN);
         }
         // A pure grouping node has no first operand column, so its clause is empty and only the
         // group text is returned.
         condText.append(buildConditionClause(cond));
      }
      return condText.toString();
   }

   public static String buildConditionText(WindowCondition cond)
   {
      StringBuilder condText = new StringBuilder();
      if (cond != null)
      {
         List<WindowCondition> children = cond.getChildConditions();
         List<String> childrenCondText = new ArrayList<String>();
         if (children != null)
         {
            for (WindowCondition child : children)
            {
               childrenCondText.add(buildConditionText(child));
            }
         }

         String oper = getValidOperatorName(cond.getOperator().getName());
         if (CollectionUtils.isNotEmpty(childrenCondText))
         {
            String text = StringUtils.join(childrenCondText, oper);
            if ("NOT".equals(oper))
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
    * Returns an empty builder when the first operand column is null. Otherwise the whole clause is
    * wrapped in one pair of parentheses, opened here and closed at the end.
    */
   private static StringBuilder buildConditionClause(Condition cond)
   {
      StringBuilder condText = new StringBuilder();
      String oper = getValidOperatorName(cond.getOperator().getName());

      Column c1 = (Column) cond.getOperand1Column();
      Column c2 = (Column) cond.getOperand2Column();
      String constant = cond.getOperand2Constant();
      if (c1 != null)
      {
         condText.append(OPEN_PAREN);
         if (c2 != null)
         {
            // A column-to-column comparison ignores the constants and the column data type.
            condText.append(c1.getName()).append(SPC).append(oper).append(SPC).append(c2.getName());
         }
         else
         {
            if (c1.getDataType() == DataType.CHARACTER)
            {
               // For character columns every constant is quoted. The missing-value tests are
               // written without strip, while the other comparisons apply strip to the column.
               if (!"IN".equals(oper) && !"NOT IN".equals(oper))
               {
                  if ("IS MISSING".equals(oper))
                  {
                     condText.append(c1.getName()).append(SPC).append("EQ").append(SPC).append(CHAR_MISSING_VALUE);
                  }
                  else if ("NOT MISSING".equals(oper))
                  {
                     condText.append(c1.getName()).append(SPC).append("^=").append(SPC).append(CHAR_MISSING_VALUE);
                  }
                  else
                  {
                     condText.append("strip").append("(").append(c1.getName().trim()).append(")").append(SPC)
                           .append(oper).append(SPC).append(addQuotesOper(constant));
                  }
               }
               else
               {
                  // For IN lists the constant is split on commas and each item is quoted. For
                  // example, "a, b" becomes strip(COL) IN ('a','b').
                  condText.append("strip").append("(").append(c1.getName().trim()).append(")")
                        .append(SPC + oper + SPC + "(" + addQuotes(constant) + ")");
               }
            }
            else
            {
               if ("BETWEEN".equals(oper) || "NOT BETWEEN".equals(oper))
               {
                  String constant2 = cond.getOperand3Constant();
                  // The lower bound is exclusive and the upper bound is inclusive. For example,
                  // constants "1" and "5" on column X give "1<X <=5", and NOT BETWEEN gives " NOT
                  // (1<X <=5)".
                  String range = constant + "<" + c1.getName() + SPC + "<=" + constant2;
                  condText.append(SPC + ("NOT BETWEEN".equals(oper) ? "NOT" + SPC + OPEN_PAREN + range + CLOSE_PAREN : range));
               }
               else
               {
                  if (!"IN".equals(oper) && !"NOT IN".equals(oper))
                  {
                     if ("IS MISSING".equals(oper))
                     {
                        condText.append(c1.getName()).append(SPC).append("EQ").append(SPC).append(NUMERIC_MISSING_VALUE);
                     }
                     else if ("NOT MISSING".equals(oper))
                     {
                        condText.append(c1.getName()).append(SPC).append("^=").append(SPC).append(NUMERIC_MISSING_VALUE);
                     }
                     else
                     {
                        condText.append(c1.getName()).append(SPC).append(oper).append(SPC).append(constant);
                        // for a "less than" operator append a check that the value is not missing,
                        // otherwise the missing value would also be "less than"
                        if ("<".equals(oper) || "<=".equals(oper))
                        {
                           condText.append(SPC).append("AND").append(SPC).append(OPEN_PAREN).append(c1.getName())
                                 .append(SPC).append("^=").append(SPC).append(NUMERIC_MISSING_VALUE).append(CLOSE_PAREN);
                        }
                     }
                  }
                  else
                  {
                     // Numeric IN lists are inserted unquoted exactly as given, for example "X IN
                     // (1,2,3)".
                     condText.append(c1.getName()).append(SPC).append(oper)
                           .append(SPC + "(" + constant + ")");
                  }
               }
            }
         }
         condText.append(CLOSE_PAREN);
      }

      return condText;
   }

   /**
    * Rewrites "<>" to the not-equal symbol "^=" and returns every other name unchanged. A null
    * name throws NullPointerException.
    */
   private static String getValidOperatorName(String oper)
   {
      if (oper.equals("<>"))
      {
         return "^=";
      }
      return oper;
   }

   /**
    * Doubles each single quote, so O'Neil becomes O''Neil.
    */
   private static Object escapeSingleQuotes(String constant)
   {
      return StringUtils.replace(constant, "" + SNGLQT, "" + SNGLQT + SNGLQT);
   }

   /**
    * StringTokenizer drops empty tokens, so "a,,b" yields two items. A comma inside a value always
    * splits it, and a null input throws NullPointerException.
    */
   private static String addQuotes(String inStr)
   {
      StringBuilder builder = new StringBuilder();
      int count = 0;
      StringTokenizer st = new StringTokenizer(inStr, ",");

      while (st.hasMoreTokens())
      {

         if (count > 0)
         {
            builder.append(",");
         }

         String tokenStr = st.nextToken().trim();
         builder.append(toQuotedLiteral(tokenStr));

         count++;
      }

      String finalStr = builder.toString();
      return finalStr;
   }

   /**
    * Quotes the whole constant as one literal, without splitting or trimming it.
    */
   private static String addQuotesOper(String inStr)
   {
      StringBuilder builder = new StringBuilder();

      builder.append(toQuotedLiteral(inStr));

      String finalStr = builder.toString();
      return finalStr;
   }

   private static String toQuotedLiteral(String value)
   {
      String text = value;
      // A value that is already wrapped in quotes is unwrapped and unescaped first, so it is not
      // quoted twice. For example, 'O''Neil' becomes O'Neil, then O''Neil, then 'O''Neil'. A
      // single quote character on its own has length 1, so it is escaped as data.
      if (text.length() > 1 && text.charAt(0) == SNGLQT && text.charAt(text.length() - 1) == SNGLQT)
      {
         text = StringUtils.replace(text.substring(1, text.length() - 1), "" + SNGLQT + SNGLQT, "" + SNGLQT);
      }
      return SNGLQT + String.valueOf(escapeSingleQuotes(text)) + SNGLQT;
   }

   /**
    * Returns an immutable empty set for null. Otherwise it returns a new HashSet holding the union
    * of the first-operand columns of the node and all its descendants, with duplicates collapsed
    * by Column equality.
    */
   public static Set<Column> getLHSColumns(RuleCondition cond)
   {
      if (cond == null)
      {
         return Collections.emptySet();
      }
      Set<Column> lhsColumns = new HashSet<Column>();
      if (cond.getChildConditions() != null)
      {
         for (RuleCondition child : cond.getChildConditions())
         {
            lhsColumns.addAll(getLHSColumns(child));
         }
      }
      if (cond.getOperand1Column() != null)
      {
         lhsColumns.add((Column) cond.getOperand1Column());
      }
      return lhsColumns;
   }

   public static String buildConditionText(RuleCondition cond)
   {
      StringBuilder condText = new StringBuilder();
      if (cond != null)
      {
         List<RuleCondition> children = cond.getChildConditions();
         List<String> childrenCondText = new ArrayList<String>();
         if (children != null)
         {
            for (RuleCondition child : children)
            {
               childrenCondText.add(buildConditionText(child));
            }
         }

         String oper = getValidOperatorName(cond.getOperator().getName());
         if (CollectionUtils.isNotEmpty(childrenCondText))
         {
            String text = StringUtils.join(childrenCondText, oper);
            if ("NOT".equals(oper))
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

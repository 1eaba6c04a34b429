/*
 * Translates a deployment of scenario windows into an ESP project of JAXB objects. The project is
 * then either marshalled to a writer inside an engine element or sent to a server over a socket or
 * HTTP, chosen by the ESP_VERSION property. Both entry points first run a check that only collects
 * message keys, and they stop if any remain. Building upper-cases names in place and records each
 * window's keys. It then chains source, filter, copy, aggregate, compute, join and union windows
 * through WindowNode links that later become edges. Per-build state sits in a ThreadLocal Context
 * that getESPProject sets and clears, and every window helper reads it.
 */
package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Deployment.TreeNode;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnOutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Conditions;
import com.ralnoro.vsm.esp.model.Contqueries;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Contquery.Edges;
import com.ralnoro.vsm.esp.model.Edge;
import com.ralnoro.vsm.esp.model.Engine;
import com.ralnoro.vsm.esp.model.Field;
import com.ralnoro.vsm.esp.model.Join;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Project;
import com.ralnoro.vsm.esp.model.Retention;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowAttr;
import com.ralnoro.vsm.esp.model.WindowCompute;
import com.ralnoro.vsm.esp.model.WindowCopy;
import com.ralnoro.vsm.esp.model.WindowFilter;
import com.ralnoro.vsm.esp.model.WindowJoin;
import com.ralnoro.vsm.esp.model.WindowSource;
import com.ralnoro.vsm.esp.model.WindowUnion;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service class for deploying to SAS Event Stream Processing Engine.
 */
public class ESPService {

  private static final Logger LOGGER = LoggerFactory
      .getLogger(ESPService.class);

  /**
   * One factory instance creates every JAXB model object used here: engine, project, queries,
   * windows, schemas, fields, joins, conditions and edges.
   */
  private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

  /**
   * Used only for the "2.3" protocol, which writes the project XML straight to a TCP socket.
   */
  private static final SocketFactory SOCKET_FACTORY = SocketFactory
      .getDefault();

  /**
   * Written to the engine's dateformat attribute when the caller's parameters have no non-blank
   * "dateFormat" entry.
   */
  private static final String DEFAULT_DATE_FORMAT =
      "%Y-%m-%dT%H:%M:%S";
  
  /**
   * Every source window is named with this prefix plus its table name; processJoin strips it again
   * when it reports a table in an error.
   */
  private static final String SOURCE_WIN_NAME_PREFIX = "SOURCE_";

  /**
   * A literal opened by one of these characters ends only at the next occurrence of the same
   * character, so for every scanner here a single quote inside a double-quoted literal is ordinary
   * text.
   */
  private static final char[] STRING_LITERAL_DELIM_CHARS = { '"', '\'' };

  /**
   * Output fields computed with these functions are typed INT_64 whatever the type of the
   * aggregated column.
   */
  private static final List<String> COUNTING_AGGR_FUNCS = Arrays.asList("N",
      "NDISTINCT", "NMISS");

  /**
   * The compatibility check trims the function name before looking it up here; each entry has its
   * own branch in createESPAggrExpression.
   */
  private static final List<String> SUPPORTED_AGGR_FUNCS = Arrays.asList(
      "MEAN", "N", "MAX", "MIN", "STD", "SUM", "NDISTINCT", "NMISS",
      "FIRST", "LAST", "MODE");

  /**
   * Looked up by getEspOperator with the VSD operator name. Names absent from the map, such as
   * AND, OR, IN or BETWEEN, pass through unchanged, so "NE" becomes "<>" while ">" stays ">".
   */
  private static final Map<String, String> VSD_TO_ESP_OPER_MAP =
      new HashMap<String, String>();
  static {
    VSD_TO_ESP_OPER_MAP.put("=", "==");
    VSD_TO_ESP_OPER_MAP.put("EQ", "==");
    VSD_TO_ESP_OPER_MAP.put("^=", "<>");
    VSD_TO_ESP_OPER_MAP.put("~=", "<>");
    VSD_TO_ESP_OPER_MAP.put("!=", "<>");
    VSD_TO_ESP_OPER_MAP.put("NE", "<>");
    VSD_TO_ESP_OPER_MAP.put("LT", "<");
    VSD_TO_ESP_OPER_MAP.put("GT", ">");
    VSD_TO_ESP_OPER_MAP.put("LE", "<=");
    VSD_TO_ESP_OPER_MAP.put("GE", ">=");
  }

  /**
   * A token counts as a variable when it starts with a letter or underscore. isConstantExpression
   * calls an expression constant when none of its tokens match, e.g. "2 * 3" but not "AMT * 3".
   */
  private static final Pattern VAR_NAME_PATTERN = Pattern
      .compile("^(\\p{IsAlpha}|_).*");

  /**
   * Written to the engine's on-project-fatal attribute by writeEngineXMLToStream.
   */
  private static final String ON_FATAL_ERROR_DIRECTIVE =
      "stop-and-remove";

  /**
   * Count field added by createAutoAggrNode to a grouped auto-aggregate; createJoinWindowNode
   * leaves it out of the fields it selects from the left side.
   */
  private static final String AUTO_RECORD_COUNT_FIELD_NAME =
      "VSD_AUTO_REC_COUNT";

  /**
   * Pseudo field carrying the scenario id; vsdToEspType types it INT_64 from the name alone, so
   * pseudo columns of either DataType with this name give the same ESP type.
   */
  private static final String SCEN_ID_FIELD_NAME = "VSD_SCENARIO_ID";

  private static final String SCEN_NAME_FIELD_NAME =
      "VSD_SCENARIO_NAME";

  /**
   * Pseudo key for tables without a transaction key; a source window whose first key column has
   * this name gets its autogen-key attribute set.
   */
  private static final String AUTOGEN_KEY_FIELD_NAME =
      "VSD_AUTOGEN_KEY";

  /**
   * Compared against trimmed, upper-cased output column names, action column names and expression
   * tokens; the four pseudo field names are included, so user columns cannot take them.
   */
  private static final List<String> DATAFLUX_EL_RESERVED_WORDS =
      Arrays.asList("AND", "DATE", "HIDDEN", "POINTER", "STEP", "ARRAY",
          "ELSE", "IF", "PRIVATE", "STRING", "BEGIN", "END", "INTEGER",
          "PUBLIC", "THEN", "BOOLEAN", "FOR", "NOT", "REAL", "TO",
          "BYTES", "GLOBAL", "NULL", "RETURN", "VISIBLE", "CALL", "GOTO",
          "OR", "STATIC", "WHILE", SCEN_ID_FIELD_NAME, SCEN_NAME_FIELD_NAME,
          AUTOGEN_KEY_FIELD_NAME, AUTO_RECORD_COUNT_FIELD_NAME);

  /**
   * Holds the Context of the build in progress; getESPProject sets it and removes it in a finally
   * block. Every helper that calls localCtx.get() must run between those two points, and builds on
   * separate threads each see their own Context.
   */
  private ThreadLocal<Context> localCtx = new ThreadLocal<>();

  /**
   * The repository service.
   */
  private Dao dao;

  /**
   * Set the repository service.
   * 
   * @param dao
   */
  public void setDao(Dao dao) {
    // Only pushDeploymentToESPServer uses the repository, to read the configuration properties.
    this.dao = dao;
  }

  /**
   * Returns the text between the first "<message>" and the first "</message>"; 9 is the length of
   * the opening tag, so "<r><message>OK</message></r>" gives "OK". When "</message>" is absent,
   * endIndex is -1 and substring throws StringIndexOutOfBoundsException.
   */
  private static String extractMessageFromXML(String xml) {
    int startIndex = xml.indexOf("<message>");
    int endIndex = xml.indexOf("</message>");
    return xml.substring(startIndex + 9, endIndex);
  }

  /**
   * A JAXBContext is created for the runtime class of the argument on each call, so the same
   * method serves an Engine and a bare Project; output is indented.
   */
  private static void marshalXml(Object espEngineOrProject, Writer writer)
      throws JAXBException {
    JAXBContext ctx = JAXBContext.newInstance(espEngineOrProject.getClass());
    Marshaller marshaller = ctx.createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
    marshaller.marshal(espEngineOrProject, writer);
  }

  /**
   * Upper-cases the deployment name and, through the helpers below, every window, table, column
   * and alias name and every output column name and expression, all in place. Later name lookups
   * compare with equals, so they rely on this having run first.
   */
  private static void preProcessDeploymentToUpperCaseNames(Deployment dep) {
    dep.setName(dep.getName().toUpperCase());
    Set<ScenarioWindowShadow> wsSet = dep.getWindows();
    for (ScenarioWindowShadow ws : wsSet) {
      preProcessWindowToUppercaseNames(ws);
    }
  }

  private static void preProcessWindowToUppercaseNames(ScenarioWindowShadow ws) {
    ws.setName(ws.getName().toUpperCase());
    // Either table may be null; the table helper skips null.
    preProcessTableToUpperCaseNames(ws.getInputTable());
    preProcessTableToUpperCaseNames(ws.getOutputTable());
    for (WindowInputShadow wis : ws.getWindowInputs()) {
      preProcessTableToUpperCaseNames(wis.getLeftHandTable());
      preProcessTableToUpperCaseNames(wis.getRightHandTable());
      // Aliases are optional, so null or empty ones are left as they are.
      if (!Util.isNullOrEmpty(wis.getLeftHandAlias())) {
        wis.setLeftHandAlias(wis.getLeftHandAlias().toUpperCase());
      }
      if (!Util.isNullOrEmpty(wis.getRightHandAlias())) {
        wis.setRightHandAlias(wis.getRightHandAlias().toUpperCase());
      }
    }
    for (OutputColumnShadow ocs : ws.getOutputColumns()) {
      ocs.setName(ocs.getName().toUpperCase());
      ocs.setExpression(ocs.getExpression().toUpperCase());
    }
  }

  private static void preProcessTableToUpperCaseNames(TableShadow ts) {
    if (ts != null) {
      ts.setName(ts.getName().toUpperCase());
      for (ColumnShadow cs : ts.getColumns()) {
        cs.setName(cs.getName().toUpperCase());
      }
    }
  }

  /**
   * True when every key field of the node is one of the join column names; a node without key
   * fields also counts. With keys {ID} and join columns [ID] the node is a dimension; with keys
   * {ID, TS} it is not, and processJoin then rejects it unless it is a rolling window.
   */
  private static boolean isDimensionNode(WindowNode node,
      List<String> joinCols) {
    for (WindowField f : node.fieldList) {
      if ((Boolean.TRUE.equals(f.key) && !joinCols.contains(f.name))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sorts shortest first. Collections.sort is stable, so equal lengths keep the map's key order.
   * The empty key of unconditioned output columns therefore sorts to the front, which
   * processOutputColumns tests.
   */
  private static void sortExpressionsByLength(List<String> expList) {
    Collections.sort(expList, new Comparator<String>() {
      public int compare(String o1, String o2) {
        return o1.length() - o2.length();
      }
    });
  }

  /**
   * Merges the distinct condition keys of all groups into one OR expression, each part in
   * parentheses, e.g. "(A == 1) OR (B > 2)" in HashSet order. A single key comes back without its
   * outer parentheses, e.g. "A == 1".
   */
  private static String getCombinedFilterExpressionForAllOutputColumnConditions(
      List<Map<String, List<OutputColumnShadow>>> groupedOcMaps) {
    Set<String> allExpSet = new HashSet<String>();
    for (Map<String, List<OutputColumnShadow>> ocsByExp : groupedOcMaps) {
      for (String exp : ocsByExp.keySet()) {
        allExpSet.add(exp);
      }
    }
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String exp : allExpSet) {
      if (!first) {
        sb.append(" OR ");
      }
      first = false;
      sb.append("(").append(exp).append(")");
    }
    // Only with several parts are the added parentheses kept, grouping each part against the OR.
    if (allExpSet.size() > 1) {
      return sb.toString();
    }
    return trimParenPairAndWhitespace(sb.toString());
  }

  /**
   * Keeps the window's scenarios that are flagged active in the deployment, in their original
   * order.
   */
  private static List<ScenarioShadow> getActiveScenarios(
      ScenarioWindowShadow ws) {
    List<ScenarioShadow> activeScenarios =
        new ArrayList<ScenarioShadow>(ws.getScenarios().size());
    for (ScenarioShadow ss : ws.getScenarios()) {
      if (ss.isActiveInDeployment()) {
        activeScenarios.add(ss);
      }
    }
    return activeScenarios;
  }

  /**
   * True when two active scenarios set the same action column. Column names are compared
   * ignoring case. With zero or one active scenario the answer is always false.
   */
  private static boolean scenariosHaveOverlappingActions(
      ScenarioWindowShadow ws) {
    List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
    if (activeScenarios.size() <= 1) {
      return false;
    }
    // At that point we know that there is more than one active scenario.
    Set<String> prevScenActions = new HashSet<String>();
    // While a scenario is scanned, only earlier scenarios' columns are in prevScenActions; the
    // current one's are added after its loop. One scenario setting RISK in two rules therefore
    // does not count, but S1 and S2 both setting RISK return true at S2.
    for (ScenarioShadow ss : activeScenarios) {
      Set<String> currScenActions = new HashSet<String>();
      for (RuleShadow rs : ss.getEvents()) {
        for (ActionShadow as : rs.getActions()) {
          ColumnShadow actCol = as.getLhsColumn();
          // Actions without a left-hand column are skipped in both the test and the collection.
          if ((actCol != null) && prevScenActions.contains(actCol.getName().toUpperCase())) {
            return true;
          }
          if (actCol != null) {
            currScenActions.add(actCol.getName().toUpperCase());
          }
        }
      }
      prevScenActions.addAll(currScenActions);
    }
    // We didn't find a second scenario with an overlapping action
    // column.
    return false;
  }

  /**
   * Returns the first action whose left-hand column equals col, or null when none does; col itself
   * must not be null because equals is called on it.
   */
  private static ActionShadow findActionForColumn(
      List<ActionShadow> actionList, ColumnShadow col) {
    for (ActionShadow action : actionList) {
      if (col.equals(action.getLhsColumn())) {
        return action;
      }
    }
    return null;
  }

  /**
   * Converts a lookback period into seconds for retention windows; 0 means no copy window is
   * needed. Callers pass true when the output column has no aggregation function. With a function,
   * one extra unit is added: period 2 in MINUTES gives 180 with SUM and 120 without a function.
   */
  private static long getLookbackPeriodInSeconds(ScenarioWindowShadow ws,
      Integer lookbackPeriod, EntityTimeUnit timeUnit,
      boolean uniquePerEntityAggregation) {
    // Transformations, aggregations without an anchor column and columns without a period get 0
    // before timeUnit is read, which matches the compatibility check that demands a time unit only
    // in the other cases.
    if (("TRANSFORMATION".equals(ws.getType())) || ("AGGREGATION".equals(ws.getType())
        && ws.getAnchorSourceColumn() == null) || (lookbackPeriod == null)) {
      return 0;
    }
    String timeUnitName = timeUnit.getGranularityUnit();
    if (!uniquePerEntityAggregation) {
      lookbackPeriod = lookbackPeriod + 1;
    }
    // Unit names are compared exactly; DAYS with period 1 and a function gives (1+1)*86400 =
    // 172800.
    if ("SECONDS".equals(timeUnitName)) {
      return lookbackPeriod;
    } else if ("MINUTES".equals(timeUnitName)) {
      return lookbackPeriod * 60;
    } else if ("HOURS".equals(timeUnitName)) {
      return lookbackPeriod * 60 * 60;
    } else if ("DAYS".equals(timeUnitName)) {
      return lookbackPeriod * 24 * 60 * 60;
    } else {
      throw new IllegalArgumentException("Unknown time unit '"
          + timeUnit.getGranularityUnit()
          + "' encountered while trying to convert into seconds");
    }
  }

  /**
   * The two pseudo key names map to INT_64 before the data type is consulted, and the date and
   * datetime flags win over the data type. Beyond that only CHARACTER and NUMERIC are mapped, and
   * any other type throws.
   */
  private static AllowedTypes vsdToEspType(ColumnShadow vsdColumn) {
    if (AUTOGEN_KEY_FIELD_NAME.equals(vsdColumn.getName())
        || SCEN_ID_FIELD_NAME.equals(vsdColumn.getName())) {
      return AllowedTypes.INT_64;
    } else if (vsdColumn.isSasDate() || vsdColumn.isSasDateTime()) {
      return AllowedTypes.DATE;
    }
    switch (vsdColumn.getDataType()) {
    case CHARACTER:
      return AllowedTypes.STRING;
    case NUMERIC:
      return AllowedTypes.DOUBLE;
    default:
      throw new IllegalArgumentException("Cannot map VSD DataType '"
          + vsdColumn.getDataType() + "' to any ESP data type");
    }
  }

  // Uses the type of the matching column in the window's output table.
  private static AllowedTypes vsdToEspType(OutputColumnShadow ocs) {
    // The output column must be linked to a column of its window's output table; when several
    // linked columns belong to it, the last one found wins.
    ColumnShadow outTableCol = null;
    TableShadow winOutTable = ocs.getScenarioWindow().getOutputTable();
    for (ColumnOutputColumnShadow cocs : ocs.getColumnOutputColumns()) {
      if (cocs.getColumn().getTable().equals(winOutTable)) {
        outTableCol = cocs.getColumn();
      }
    }
    return vsdToEspType(outTableCol);
  }

  /**
   * Rewrites an output column expression for ESP in a fixed order: concatenation, MIN and MAX
   * renaming, exponentiation, then SUM handling or a division guard. A SUM call is accepted only
   * as the whole expression: "SUM(A,B)" is rewritten, while "SUM(A)+1" and "1+SUM(A)" throw.
   */
  private static String preProcessComplexExpression(String expression) {
    // Concatenation operator is not supported by ESP.
    expression = replaceIfOutsideOfStringLiteral(expression, "||", "&");
    // Seems like some functions have to be renamed.
    expression = renameFunctionCall(expression, "MIN", "min");
    expression = renameFunctionCall(expression, "MAX", "max");
    // Exponentiation becomes a lower-case pow call, e.g. "A ** 2" becomes "pow(A,2)".
    expression = replaceExpOperator(expression);
    boolean hasSumFunc = false;
    // The SUM checks work on a trimmed copy, so the indexes below are relative to it; the rewrite
    // itself runs on the untrimmed expression.
    String trimmedExp = expression.trim();
    int sumFuncIndex = indexOutsideOfStringLiteral(trimmedExp, "SUM(", 0);
    if (sumFuncIndex == 0) {
      // Searching from offset 4 skips the leading "SUM(", so any further "SUM(" outside literals,
      // even inside the arguments, rejects the expression.
      if (indexOutsideOfStringLiteral(trimmedExp, "SUM(", 4) > 0) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.invalidExpression.txt",
            expression);
      }
      List<String> args = new ArrayList<String>();
      int sumFuncEndIndex = collectFunctionArgs(trimmedExp, 0, args);
      // collectFunctionArgs returns the index after the matching ")", which must be the end of the
      // trimmed string; an argument list with no non-blank argument is also rejected.
      if ((sumFuncEndIndex != trimmedExp.length()) || args.isEmpty()) {
        // Malformed expression.
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.invalidExpression.txt",
            expression);
      }
      expression = rewriteSumFunctionCalls(expression);
      hasSumFunc = true;
    } else if (sumFuncIndex > 0) {
      // A "SUM(" preceded by a letter or digit is part of a longer name such as "XSUM(" and is
      // left alone; any of the listed characters before it marks a SUM call that is not the whole
      // expression.
      char priorChar = trimmedExp.charAt(sumFuncIndex - 1);
      if ((priorChar == ',') || (priorChar == '(') || (priorChar == ')')
          || (priorChar == '\'') || (priorChar == '"') || isOperator(priorChar)
          || Character.isWhitespace(priorChar)) {
        // Whatever comes before the SUM function call in this expression is
        // invalid.
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.invalidExpression.txt",
            expression);
      }
    }
    if (!hasSumFunc) {
      // Put a guard for division by zero when there are no SUM function calls
      // (SUM function calls already have a guard against null values as
      // literals, which also covers division by zero as a side-effect).
      expression = guardAgainstDivByZero(expression);
    }
    return expression;
  }

  /**
   * Replaces every occurrence of searchStr outside quoted literals. The next search starts one
   * character after the previous match, which is outside any literal because matches are never
   * found inside one, so "A || 'x||y'" becomes "A & 'x||y'".
   */
  private static String replaceIfOutsideOfStringLiteral(String expression,
      String searchStr, String replacementStr) {
    int index = -1;
    while ((index = indexOutsideOfStringLiteral(expression, searchStr,
        index + 1)) >= 0) {
      expression = expression.substring(0, index) + replacementStr
          + ((index + searchStr.length()) < expression.length() ? expression
              .substring(index + searchStr.length()) : "");
    }
    return expression;
  }

  /**
   * Renames calls of functionName that start the expression or follow "(", an operator or
   * whitespace, so "MIN(A,B)" becomes "min(A,B)" while "XMIN(A)" is untouched. The search is
   * case-sensitive, so a call renamed to lower case is not matched again.
   */
  private static String renameFunctionCall(String expression,
      String functionName, String replacementName) {
    int index = -1;
    String searchStr = functionName.trim() + "(";
    String replacementStr = replacementName.trim() + "(";
    while ((index =
        indexOutsideOfStringLiteral(expression, searchStr, index + 1)) >= 0) {
      char priorChar = (index > 0) ? expression.charAt(index - 1) : 0;
      // Make sure we're not in the middle of an identifier.
      if ((priorChar == 0) || (priorChar == '(') || isOperator(priorChar)
          || Character.isWhitespace(priorChar)) {
        expression = expression.substring(0, index) + replacementStr
            + ((index + searchStr.length()) < expression.length() ? expression
                .substring(index + searchStr.length()) : "");
        // We set the next search offset to be AFTER the replacement name.
        index += replacementName.length();
      }
    }
    return expression;
  }

  /**
   * Replaces each SUM call that starts at a name boundary, from "SUM(" through its closing
   * parenthesis, with the null-guarded form from getSumFunctionReplacementExpression; scanning
   * resumes after the inserted text.
   */
  private static String rewriteSumFunctionCalls(String expression) {
    int index = -1;
    while ((index =
        indexOutsideOfStringLiteral(expression, "SUM(", index + 1)) >= 0) {
      char priorChar = (index > 0) ? expression.charAt(index - 1) : 0;
      // Make sure we're not in the middle of an identifier.
      if ((priorChar == 0) || (priorChar == '(') || isOperator(priorChar)
          || Character.isWhitespace(priorChar)) {
        List<String> args = new ArrayList<String>();
        int funcEndIndex = collectFunctionArgs(expression, index, args);
        String replacementStr = getSumFunctionReplacementExpression(args);
        expression = expression.substring(0, index) + replacementStr
            + (funcEndIndex < expression.length() ? expression
                .substring(funcEndIndex) : "");
        index += replacementStr.length();
      }
    }
    return expression;
  }

  /**
   * Splits the arguments into numeric literals, recognised by Util.toBigDecimal, and the rest.
   * Literals are removed from args and kept as a prefix such as "2+", so only non-literal
   * arguments get null tests. SUM(A,2,B) yields the guards for [A, B], with "2+" in front of every
   * returned sum.
   */
  private static String getSumFunctionReplacementExpression(List<String> args) {
    List<BigDecimal> literals = new ArrayList<BigDecimal>(args.size());
    Iterator<String> argIter = args.iterator();
    while (argIter.hasNext()) {
      String cArg = argIter.next();
      BigDecimal d = Util.toBigDecimal(cArg);
      if (d != null) {
        literals.add(d);
        argIter.remove();
      }
    }
    StringBuilder litSb = new StringBuilder();
    for (BigDecimal d : literals) {
      litSb.append(d).append('+');
    }
    String literalSumExp = "";
    if (litSb.length() > 0) {
      literalSumExp = litSb.toString();
    }
    // Now generate a guard that skips the NULL arguments of the sum.
    return getGuardedSumExpression(literalSumExp, args);
  }

  /**
   * Recursively builds one if/else level per argument: the then-branch leaves out the argument,
   * which is null, and the else-branch appends it to the running sum. SUM(A,B) gives "if
   * (isnull(A)) then if (isnull(B)) then return 0 else return B else if (isnull(B)) then return A
   * else return A+B", so n arguments give 2^n return branches.
   */
  private static String getGuardedSumExpression(String existingSumExp,
      List<String> args) {
    // args must hold at least one element; the caller's list loses its first element here, and an
    // empty list afterwards means cArg was the last argument.
    String cArg = args.remove(0);
    StringBuilder sb = new StringBuilder();
    sb.append("if (isnull(").append(cArg).append(")) then ");
    if (args.isEmpty()) {
      // With no earlier non-null term the null branch returns 0; otherwise it returns the running
      // sum without its trailing "+".
      sb
          .append("return ")
          .append(
              (existingSumExp.length() == 0) ? "0" : existingSumExp.substring(
                  0, existingSumExp.length() - 1));
    } else {
      // A copy is passed because the recursive call removes its own first element, and the
      // else-branch below must still see the same remaining arguments.
      sb.append(getGuardedSumExpression(existingSumExp, new ArrayList<String>(
          args)));
    }
    sb.append(" else ");
    if (args.isEmpty()) {
      // Multi-token arguments are grouped by addGroupingParenIfNeeded before they join the running
      // sum.
      sb.append("return ").append(existingSumExp)
          .append(addGroupingParenIfNeeded(cArg));
    } else {
      sb.append(getGuardedSumExpression(existingSumExp
          + addGroupingParenIfNeeded(cArg) + "+", args));
    }
    return sb.toString();
  }

  /**
   * Rewrites each "**" as a pow call, left to right. "A**B**C" first becomes "pow(A,B)**C"; the
   * left operand of the remaining "**" is then the whole "pow(A,B)", giving "pow(pow(A,B),C)". A
   * "**" at index 0 has no left operand and ends the loop.
   */
  private static String replaceExpOperator(String expression) {
    String origExp = expression;
    int expIndex = 0;
    String op1, op2, temp;
    while ((expIndex = indexOutsideOfStringLiteral(expression, "**", 0)) > 0) {
      op1 = getPreviousOperand(expression, expIndex);
      op2 = getNextOperand(expression, expIndex);
      // Replace "op1 ** op2" with a lower case pow call.
      temp =
          expression.replaceFirst(Pattern.quote(op1) + "\\s?\\*\\*\\s?"
              + Pattern.quote(op2), "pow(" + op1 + "," + op2 + ")");
      // The pattern allows at most one whitespace character on each side of "**". When the
      // operands are separated differently nothing is replaced, and this check throws instead of
      // finding the same match forever.
      if (temp.equals(expression)) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.unableToTranslateExponentiation.txt",
            origExp);
      }
      expression = temp;
    }
    return expression;
  }

  /**
   * Wraps the expression in a test that returns null when any non-literal denominator is zero.
   * Denominators are compacted and sorted by length, then alphabetically, so the output is
   * deterministic. "A/B + C/(D + 1)" yields "if ((B == 0) or (D+1 == 0)) then return null else
   * return " followed by the expression as addGroupingParenIfNeeded returns it.
   */
  private static String guardAgainstDivByZero(String exp) {
    Set<String> denoms = new HashSet<String>();
    addAllDenoms(exp, denoms);
    if (denoms.isEmpty()) {
      return exp;
    }
    List<String> orderedDenoms = new ArrayList<String>(denoms);
    Collections.sort(orderedDenoms, new Comparator<String>() {
      public int compare(String o1, String o2) {
        // Order by length, and then alphabetically.
        if (o1.length() != o2.length()) {
          return o1.length() - o2.length();
        }
        return o1.compareTo(o2);
      }
    });
    StringBuilder sb = new StringBuilder();
    sb.append("if (");
    boolean first = true;
    for (String d : orderedDenoms) {
      if (!Util.isNumberLiteral(d)) {
        if (!first) {
          sb.append(" or ");
        }
        sb.append('(').append(d).append(" == 0)");
        first = false;
      }
    }
    sb.append(") then return null else return ").append(
        addGroupingParenIfNeeded(exp));
    if (first) {
      // This happens if all the denoms were number literals.
      return exp;
    }
    return sb.toString();
  }

  // We assume exp is not null and not all whitespace.
  private static String addGroupingParenIfNeeded(String exp) {
    // If there is just one token in the first list
    // then we don't need to add grouping parens.
    List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
    // Multi-token expressions get parentheses, so "A + B" becomes "(A + B)", unless the trimmed
    // text ends with ")", as in "f(A,B)", which is returned unchanged.
    if (tokens.size() > 1) {
      String trimmedExp = exp.trim();
      if (trimmedExp.charAt(trimmedExp.length() - 1) == ')') {
        return exp;
      }
      return '(' + exp + ')';
    }
    return exp;
  }

  /**
   * Adds the compacted operand after the first "/" outside literals to denomSet, then recurses on
   * the text after that operand. For "A / B / C" the first call finds "B", skips the space after
   * "/", recurses on " / C" and finds "C", giving {B, C}.
   */
  private static void addAllDenoms(String exp, Set<String> denomSet) {
    int divOpIndex = indexOutsideOfStringLiteral(exp, "/", 0);
    if (divOpIndex >= 0) {
      String denom = getNextOperand(exp, divOpIndex);
      // A "/" that ends the expression has no denominator.
      if (denom == null) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
      }
      denomSet.add(compactExpression(denom));
      // Whitespace between "/" and the operand is skipped so that divOpIndex + 1 + denom.length()
      // lands just past the operand.
      while (Character.isWhitespace(exp.charAt(divOpIndex + 1))) {
        divOpIndex++;
      }
      if ((divOpIndex + denom.length() + 1) < exp.length()) {
        addAllDenoms(exp.substring(divOpIndex + denom.length() + 1), denomSet);
      }
    }
  }

  // We assume 'exp' is not null
  // Remove the enclosing parentheses and all whitespace characters from the
  // expression.
  private static String compactExpression(String exp) {
    // " (D + 1) " becomes "D+1", so differently spaced copies of one denominator fall into the
    // same set entry.
    if (exp.length() == 0) {
      return exp;
    }
    exp = trimParenPairAndWhitespace(exp);
    StringBuilder sb = new StringBuilder(exp.length());
    for (int i = 0; i < exp.length(); i++) {
      char c = exp.charAt(i);
      if (!Character.isWhitespace(c)) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  // We assume "str" is not null.
  private static String trimParenPairAndWhitespace(String str) {
    // Strips surrounding whitespace and outer parenthesis pairs repeatedly, so " ((A)) " becomes
    // "A".
    if (str.length() == 0) {
      return str;
    }
    str = str.trim();
    if ((str.charAt(0) == '(') && str.charAt(str.length() - 1) == ')') {
      return trimParenPairAndWhitespace(str.substring(1, str.length() - 1));
    }
    return str;
  }

  private static boolean isStringLiteralDelimiter(char c) {
    for (char strDelimChar : STRING_LITERAL_DELIM_CHARS) {
      if (strDelimChar == c) {
        return true;
      }
    }
    return false;
  }

  // Collects the arguments of the first function call at or after 'offset'
  // and returns the index following its closing parenthesis.
  private static int collectFunctionArgs(String exp, int offset,
      List<String> argList) {
    // The "(" used is the first one at or after offset, whatever name precedes it. Whitespace
    // outside literals is dropped, commas inside nested parentheses stay in the argument, and
    // empty arguments are skipped, so "SUM( A , f(B,C),, D )" gives [A, f(B,C), D]. Returns -1
    // when there is no "(".
    int index = exp.indexOf('(', offset);
    if (index < 0) {
      return -1;
    }
    index++;
    StringBuilder sb = new StringBuilder();
    int parenCount = 0;
    char strLiteralStartChar = 0;
    while (index < exp.length()) {
      char c = exp.charAt(index++);
      // Inside a literal every following character, including whitespace, commas and parentheses,
      // is kept until the same delimiter closes it.
      if (strLiteralStartChar > 0) {
        // We're inside a double-or-single quoted string.
        sb.append(c);
        if (c == strLiteralStartChar) {
          strLiteralStartChar = 0;
        }
      } else if (isStringLiteralDelimiter(c)) {
        // We're about to go inside a double-or-single quoted string.
        strLiteralStartChar = c;
      } else if (Character.isWhitespace(c)) {
        // Skip all whitespace characters.
        continue;
      } else if (c == ',') {
        if (parenCount == 0) {
          if (sb.length() > 0) {
            argList.add(sb.toString());
          }
          // Clear the string builder.
          sb = new StringBuilder();
        } else {
          sb.append(c);
        }
      } else if (c == ')') {
        if (parenCount == 0) {
          if (sb.length() > 0) {
            argList.add(sb.toString());
          }
          break;
        } else {
          sb.append(c);
          parenCount--;
        }
      } else {
        sb.append(c);
        if (c == '(') {
          parenCount++;
        }
      }
    }
    if (strLiteralStartChar > 0) {
      throw new IllegalArgumentException("Unterminated string literal");
    }
    if (parenCount > 0) {
      // Unmatched parentheses. Chuck it.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
    }
    // Without a closing parenthesis at depth zero the loop runs to the end of the string, and the
    // returned index equals its length.
    return index;
  }

  // Returns 'null' when there is no operand before the operator; throws on
  // malformed expressions.
  // offset must point to a character index which is an operator character
  private static String getPreviousOperand(String exp, int offset) {
    // Works leftward from the operator: first the character just before it, then past whitespace
    // to the operand's last character, then the rest. Characters are appended in reverse and
    // flipped at the end. At the first "*" of "pow(A,B)**C" the result is "pow(A,B)", because the
    // closing parenthesis pulls in the whole group and the name before it.
    if (offset == 0) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    int parenCount = 0;
    char c = exp.charAt(offset);
    char strLiteralStartChar = 0;
    if (!isOperator(c)) {
      throw new IllegalStateException(
          "Offset position must be at an operator character");
    }
    offset--;
    // Look behind the offset position, skipping whitespace characters so we
    // identify the characters of the operand.
    c = exp.charAt(offset);
    // Treat a preceding '*' or '|' as whitespace.
    if ((c == '*') || (c == '|') || Character.isWhitespace(c)) {
      // Continue looking by scanning chars going to the left.
    } else if ((c == '(') || (c == ',')) {
      // Malformed expression.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
    } else {
      // A character that can end an operand is kept; a quote switches to literal mode, and ")"
      // opens one level of nesting, counted in reverse.
      sb.append(c);
      if (isStringLiteralDelimiter(c)) {
        strLiteralStartChar = c;
      } else if (c == ')') {
        parenCount++;
      }
    }
    if (strLiteralStartChar == 0) {
      // Runs only when no literal has started yet; it finds the operand's last character and
      // leaves the rest of the collecting to the loop below.
      while (--offset >= 0) {
        c = exp.charAt(offset);
        if (Character.isWhitespace(c)) {
          // Skip all whitespace at this point.
          continue;
        } else if (isOperator(c) || ((c == ',') && (sb.length() == 0))) {
          // Any other operator at this point indicates an invalid expression.
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
        } else {
          sb.append(c);
          if (isStringLiteralDelimiter(c)) {
            // It was a double-or-single-quoted string literal. Go to next step
            // and extract all characters till we reach the delimiter for this
            // string literal we just found.
            strLiteralStartChar = c;
            break;
          } else if (c == ')') {
            parenCount++;
            break;
          } else if (c == '(') {
            // This character is not valid in this position for the end
            // of an operand.
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.invalidExpression.txt",
                exp);
          } else {
            // Go to next step to collect all the characters
            // to the left until we find whitespace, operator or parentheses.
            break;
          }
        }
      }
    }
    // Gather the rest of the operand, keeping parenthesized groups and quoted
    // strings together.
    while (--offset >= 0) {
      // Scanning leftward, ")" raises the depth and "(" lowers it. A "(" at depth zero ends the
      // operand without being taken, as do whitespace, an operator or a comma outside parentheses.
      c = exp.charAt(offset);
      if (strLiteralStartChar > 0) {
        // We're inside a double-or-single quoted string, so all characters
        // are moved over to the result AS IS (INCLUDING WHITESPACE AND
        // OPERATORS)
        // until we find the end of the string literal.
        sb.append(c);
        if (c == strLiteralStartChar) {
          strLiteralStartChar = 0;
          if (parenCount == 0) {
            // The quoted string completes the operand.
            break;
          }
        }
      } else {
        if (isStringLiteralDelimiter(c)) {
          strLiteralStartChar = c;
        } else if ((parenCount != 0)
            || !((c == ',') || isOperator(c) || Character.isWhitespace(c))) {
          // Inside parentheses ALL whitespace characters and operators are
          // part of the operand.
          if (c != '(') {
            sb.append(c);
            if (c == ')') {
              parenCount++;
            }
          } else {
            if (parenCount != 0) {
              sb.append(c);
              parenCount--;
            } else {
              // An unmatched opening parenthesis ends the operand.
              break;
            }
          }
        } else {
          // Whitespace, an operator or ',' ends the operand.
          break;
        }

      }
    }
    if (strLiteralStartChar > 0) {
      throw new IllegalArgumentException("Unterminated string literal");
    } else if (parenCount > 0) {
      // Unmatched parentheses. Chuck it.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
    }
    // Null means nothing was collected before the operator.
    return (sb.length() == 0) ? null : sb.reverse().toString();
  }

  // Returns 'null' when there is no operand after the operator; throws on
  // malformed expressions.
  // offset must point to a character index which is an operator character
  private static String getNextOperand(String exp, int offset) {
    // Mirror of getPreviousOperand that scans rightward, where "(" opens nesting and ")" closes
    // it. From the "/" in "A / f(B) * 2" the result is "f(B)"; from the "/" in "A / B * C" it is
    // "B", because the space after B ends the operand.
    if (offset == (exp.length() - 1)) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    int parenCount = 0;
    char c = exp.charAt(offset);
    char strLiteralStartChar = 0;
    if (!isOperator(c)) {
      throw new IllegalStateException(
          "Offset position must be at an operator character");
    }
    offset++;
    // Look ahead of the offset position, skipping whitespace characters so we
    // identify the characters of the operand.
    c = exp.charAt(offset);
    // Treat a following '*' or '|' as whitespace.
    if ((c == '*') || (c == '|') || Character.isWhitespace(c)) {
      // Continue looking by scanning chars going to the right.
    } else if ((c == ')') || (c == ',')) {
      // Malformed expression.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
    } else {
      sb.append(c);
      if (isStringLiteralDelimiter(c)) {
        strLiteralStartChar = c;
      } else if (c == '(') {
        parenCount++;
      }
    }
    if (strLiteralStartChar == 0) {
      while (++offset < exp.length()) {
        c = exp.charAt(offset);
        if (Character.isWhitespace(c)) {
          // Skip all whitespace at this point.
          continue;
        } else if (isOperator(c) || ((c == ',') && (sb.length() == 0))) {
          // Any other operator at this point indicates an invalid expression.
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
        } else {
          sb.append(c);
          if (isStringLiteralDelimiter(c)) {
            // It was a double-or-single-quoted string literal. Go to next step
            // and extract all characters till we reach the delimiter for this
            // string literal we just found.
            strLiteralStartChar = c;
            break;
          } else if (c == '(') {
            parenCount++;
            break;
          } else if (c == ')') {
            // This character is not valid in this position for the start
            // of an operand.
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.invalidExpression.txt",
                exp);
          } else {
            // Go to next step to collect all the characters
            // to the right until we find whitespace, operator or parentheses.
            break;
          }
        }
      }
    }
    // Gather the rest of the operand, keeping parenthesized groups and quoted
    // strings together.
    while (++offset < exp.length()) {
      // Scanning rightward, a ")" at depth zero ends the operand without being taken, as do
      // whitespace, an operator or a comma outside parentheses.
      c = exp.charAt(offset);
      if (strLiteralStartChar > 0) {
        // We're inside a double-or-single quoted string, so all characters
        // are moved over to the result AS IS (INCLUDING WHITESPACE AND
        // OPERATORS)
        // until we find the end of the string literal.
        sb.append(c);
        if (c == strLiteralStartChar) {
          strLiteralStartChar = 0;
          if (parenCount == 0) {
            // The quoted string completes the operand.
            break;
          }
        }
      } else {
        if (isStringLiteralDelimiter(c)) {
          strLiteralStartChar = c;
        } else if ((parenCount != 0)
            || !((c == ',') || isOperator(c) || Character.isWhitespace(c))) {
          // Inside parentheses ALL whitespace characters and operators are
          // part of the operand.
          if (c != ')') {
            sb.append(c);
            if (c == '(') {
              parenCount++;
            }
          } else {
            if (parenCount != 0) {
              sb.append(c);
              parenCount--;
            } else {
              // An unmatched closing parenthesis ends the operand.
              break;
            }
          }
        } else {
          // Whitespace, an operator or ',' ends the operand.
          break;
        }
      }
    }
    if (strLiteralStartChar > 0) {
      throw new IllegalArgumentException("Unterminated string literal");
    } else if (parenCount > 0) {
      // Unmatched parentheses. Chuck it.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.invalidExpression.txt", exp);
    }
    return (sb.length() == 0) ? null : sb.toString();
  }

  /**
   * Comparison characters and commas are not operators here, but "|" and "&" are, so the operand
   * scanners stop at concatenation as well as at arithmetic.
   */
  private static boolean isOperator(char c) {
    return (c == '+') || (c == '-') || (c == '*') || (c == '/') || (c == '&')
        || (c == '|') || (c == '%');
  }

  /**
   * Returns the first index at or after offset where the fragment starts outside a quoted literal,
   * or -1, and assumes offset is not inside a literal. For "'a**b' ** 2" and "**" the result is 7,
   * because the copy inside the quotes is skipped. An unterminated literal throws only when no
   * match was found before it.
   */
  private static int indexOutsideOfStringLiteral(String strToSearch,
      String fragmentToSearch, int offset) {
    char strLiteralStartChar = 0;
    for (int i = offset; i < strToSearch.length(); i++) {
      if (strLiteralStartChar > 0) {
        if (strToSearch.charAt(i) == strLiteralStartChar) {
          strLiteralStartChar = 0;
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
    if (strLiteralStartChar > 0) {
      throw new IllegalArgumentException("Unterminated string literal");
    }
    return -1;
  }

  private static boolean hasMatchAt(int offset, String strToSearch,
      String fragmentToSearch) {
    // An empty fragment would match at every position, so it is rejected.
    if (Util.isNullOrEmpty(fragmentToSearch)) {
      throw new IllegalArgumentException(
          "'fragmentToSearch' must not be null or empty");
    }
    for (int i = 0; i < fragmentToSearch.length(); i++) {
      if (((offset + i) >= strToSearch.length())
          || (strToSearch.charAt(offset + i) != fragmentToSearch.charAt(i))) {
        // Different characters, mismatch or overran.
        return false;
      }
    }
    return true;
  }

  /**
   * Turns a constant into an ESP string literal. One trailing and one leading quote of either kind
   * are removed, then the text is wrapped in double quotes, or in single quotes when it contains a
   * double quote. So 'abc' becomes "abc" and say "hi" becomes 'say "hi"'; text holding both kinds
   * of quote is rejected.
   */
  private static String makeStrLiteral(String value) {
    if (value.length() > 0) {
      if ((value.charAt(value.length() - 1) == '"')
          || (value.charAt(value.length() - 1) == '\'')) {
        value = value.substring(0, value.length() - 1);
      }
      if ((value.charAt(0) == '"') || (value.charAt(0) == '\'')) {
        value = value.substring(1, value.length());
      }
      if (value.indexOf('"') >= 0) {
        if (value.indexOf('\'') < 0) {
          return "'" + value + "'";
        }
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.invalidStringLiteral.txt",
            value);
      }
    }
    return "\"" + value + "\"";
  }

  /**
   * Maps a VSD aggregation name to the ESP aggregate call over expression, matching names exactly,
   * so "MEAN" with AMT gives "ESP_aAve(AMT)". A null or blank function gives ESP_aMax, and names
   * outside the list throw.
   */
  private static String createESPAggrExpression(String aggrFunction,
      String expression) {
    if (Util.isNullOrEmptyAfterTrim(aggrFunction)) {
      return "ESP_aMax(" + expression + ")";
    } else if ("N".equals(aggrFunction)) {
      return "ESP_aCountNonNull(" + expression + ")";
    } else if ("NDISTINCT".equals(aggrFunction)) {
      return "ESP_aCountDistinct(" + expression + ")";
    } else if ("SUM".equals(aggrFunction)) {
      return "ESP_aSum(" + expression + ")";
    } else if ("MIN".equals(aggrFunction)) {
      return "ESP_aMin(" + expression + ")";
    } else if ("MAX".equals(aggrFunction)) {
      return "ESP_aMax(" + expression + ")";
    } else if ("MEAN".equals(aggrFunction)) {
      return "ESP_aAve(" + expression + ")";
    } else if ("STD".equals(aggrFunction)) {
      return "ESP_aStd(" + expression + ")";
    } else if ("NMISS".equals(aggrFunction)) {
      return "ESP_aCountNull(" + expression + ")";
    } else if ("FIRST".equals(aggrFunction)) {
      return "ESP_aFirst(" + expression + ")";
    } else if ("LAST".equals(aggrFunction)) {
      return "ESP_aLast(" + expression + ")";
    } else if ("MODE".equals(aggrFunction)) {
      return "ESP_aMode(" + expression + ")";
    } else {
      throw new IllegalArgumentException("Aggregation function '"
          + aggrFunction + "' is not supported");
    }
  }

  /**
   * Composite conditions are one of three shadow types, each with its own child list; any other
   * Condition implementation throws.
   */
  private static List<? extends Condition> getChildConditions(Condition cond) {
    if (cond instanceof WindowConditionShadow) {
      return ((WindowConditionShadow) cond).getChildConditions();
    } else if (cond instanceof RuleConditionShadow) {
      return ((RuleConditionShadow) cond).getChildConditions();
    } else if (cond instanceof OutputColumnConditionShadow) {
      return ((OutputColumnConditionShadow) cond).getChildConditions();
    } else {
      throw new IllegalArgumentException("Unknown condition type encountered: "
          + cond.getClass().getSimpleName());
    }
  }

  /**
   * Renders a condition tree as ESP text. A node without a first-operand column is composite: its
   * children are rendered recursively and joined with its mapped operator. With several children
   * each is put in parentheses, e.g. "(X > 1) AND (Y == 2)"; a single child gets none. A node with
   * a column becomes a simple comparison.
   */
  private static String createConditionExpression(Condition cond) {
    StringBuilder sb = new StringBuilder();
    if (cond.getOperand1Column() == null) {
      String conj = getEspOperator(cond.getOperator());
      boolean first = true;
      boolean addParanthesis = getChildConditions(cond).size() > 1;
      for (Condition childCond : getChildConditions(cond)) {
        String childExpr = createConditionExpression(childCond);
        if (!first) {
          sb.append(" ").append(conj).append(" ");
        }
        // With multiple children we always ensure that they are grouped to
        // honor
        // operator precedence for 'AND' and 'OR'.
        if (addParanthesis) {
          sb.append("(").append(childExpr).append(")");
        } else {
          sb.append(childExpr);
        }
        first = false;
      }
    } else {
      addSimpleConditionExpression(sb, cond.getOperand1Column().getName(),
          cond.getOperand1Column().getDataType(),
          getEspOperator(cond.getOperator()), cond.getOperand2Constant(),
          cond.getOperand3Constant());
    }
    return sb.toString();
  }

  /**
   * Writes one comparison for an operator name already mapped by getEspOperator. The missing tests
   * become isnull calls. IN and NOT IN become inlist: a character list "A, B" turns into
   * inlist(COL,"A","B"), while a numeric constant such as "1,2" is appended as it is.
   */
  private static void addSimpleConditionExpression(StringBuilder sb,
      String op1Name, DataType op1DataType, String operatorName,
      Object op2Constant, Object op3Constant) {
    if ("IS MISSING".equals(operatorName)) {
      sb.append("isnull(").append(op1Name).append(")");
      return;
    } else if ("NOT MISSING".equals(operatorName)) {
      sb.append("NOT isnull(").append(op1Name).append(")");
      return;
    } else if (("IN".equals(operatorName)) || ("NOT IN".equals(operatorName))) {
      if ("NOT IN".equals(operatorName)) {
        sb.append("NOT ");
      }
      sb.append("inlist(").append(op1Name).append(",");
      if (DataType.CHARACTER.equals(op1DataType)) {
        // Blank entries between commas are dropped, so "A,,B" lists two values.
        String[] values = ((String) op2Constant).trim().split(",");
        boolean addComma = false;
        for (String v : values) {
          String trimmed = v.trim();
          if (trimmed.length() > 0) {
            if (addComma) {
              sb.append(",");
            }
            sb.append(makeStrLiteral(trimmed));
            addComma = true;
          }
        }
      } else {
        sb.append(op2Constant);
      }
      sb.append(")");
      return;
    } else if ("BETWEEN".equals(operatorName)) {
      // Character bounds are trimmed and quoted through makeStrLiteral; numeric bounds are
      // appended as they are.
      sb.append("(").append(op1Name).append(" > ");
      if (DataType.CHARACTER.equals(op1DataType)) {
        sb.append(makeStrLiteral(((String) op2Constant).trim()));
      } else {
        sb.append(op2Constant);
      }
      sb.append(" AND ").append(op1Name).append(" <= ");
      if (DataType.CHARACTER.equals(op1DataType)) {
        sb.append(makeStrLiteral(((String) op3Constant).trim()));
      } else {
        sb.append(op3Constant);
      }
      sb.append(")");
      return;
    }
    // Any other operator goes between the column name and the second operand; the third operand is
    // not used on this path.
    sb.append(op1Name);
    sb.append(" ").append(operatorName).append(" ");
    switch (op1DataType) {
    case CHARACTER:
      sb.append(makeStrLiteral(((String) op2Constant).trim()));
      break;
    case NUMERIC:
      sb.append(op2Constant);
      break;
    default:
      // Types other than CHARACTER and NUMERIC have no literal form here.
      throw new IllegalStateException(
          "Encountered unsupported data type for operand1DataType");
    }

  }

  /**
   * "GE" becomes ">=", while "AND" or "IS MISSING" are returned unchanged.
   */
  private static String getEspOperator(Operator vsdOp) {
    String espOp = VSD_TO_ESP_OPER_MAP.get(vsdOp.getName());
    if (espOp != null) {
      return espOp;
    }
    return vsdOp.getName();
  }

  /**
   * True when any token of the expression equals one of the names exactly; the comparison is
   * case-sensitive.
   */
  private static boolean expressionHasVariable(String expr,
      String... varNames) {
    for (String t : VSDStringUtils.extractTokensFromExpression(expr)) {
      for (String varName : varNames) {
        if (t.equals(varName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Adds one message per token that is a reserved word once trimmed and upper-cased, so "DATE + 1"
   * reports DATE. Repeated tokens add repeated messages, which the public check collapses later.
   */
  private static void checkExpressionForReservedWords(String windowName, String expr, List<Object[]> msgs) {
    for (String t : VSDStringUtils.extractTokensFromExpression(expr)) {
      if (DATAFLUX_EL_RESERVED_WORDS.contains(t.trim().toUpperCase())) {
        msgs.add(new Object[] { "esp_invalidInputColumnNameError_txt",
        windowName, t.trim().toUpperCase() });
      }
    }
  }

  /**
   * This method checks that the supplied VSD Deployment is "translatable" into
   * ESP project format.
   * 
   * @param deployment
   *          - a VSD Deployment object
   * @return The list of message keys with their arguments resulting from the
   *         check.
   */
  public List<Object[]> checkESPCompatibility(final Deployment deployment) {
    // Messages are collected rather than thrown, and an empty result means the deployment can be
    // translated.
    List<Object[]> msgs = new ArrayList<Object[]>();
    Set<ScenarioWindowShadow> windows = deployment.getWindows();
    // The check goes on after this message so that the other messages are collected too.
    if (Util.isNullOrEmpty(windows)) {
      msgs.add(new Object[] { "esp_noWindowsError_txt" });
    }
    
    // Check the window chains for multi-output collisions and for
    // transformations feeding transformations.
    for (TreeNode node : deployment.getWindowHierarchy(false)) {
      // Each root starts a search for chained windows with overlapping scenario actions, passing
      // its own name as the predecessor name.
      if (Util.isNullOrEmpty(node.getPredecessorNodes())) {
        checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(node, false,
                node.getWindow().getName(), msgs);
      }
      // A transformation fed directly by another transformation is reported once per such link;
      // repeated copies are removed at the end.
      if (!Util.isNullOrEmpty(node.getPredecessorNodes())) {
          for (TreeNode predecessorNode : node.getPredecessorNodes()) {
              if ("TRANSFORMATION".equals(predecessorNode.getWindow().getType())&&"TRANSFORMATION".equals(node.getWindow().getType())) {
                  msgs.add(new Object[] { "esp_transformFeedTransformNotAllowed" });
              }
          }
      }
    }

    boolean hasAtLeastOneWindowWithScenarios = false;
    // Only active windows are checked further. The flag becomes true when any active window has at
    // least one active scenario.
    for (ScenarioWindowShadow ws : windows) {
      if (ws.isActiveInDeployment()) {
        for (ScenarioShadow ss : ws.getScenarios()) {
          if (ss.isActiveInDeployment()) {
            hasAtLeastOneWindowWithScenarios = true;
            // The break leaves only the scenario loop; the window check below still runs.
            break;
          }
        }
        checkESPCompatibility(ws, msgs);
      }
    }
    if (!hasAtLeastOneWindowWithScenarios) {
      msgs.add(new Object[] { "esp_noScenariosError_txt" });
    }
    // Message arrays whose parts concatenate to the same text collapse into one.
    return removeDuplicateCompatibilityCheckMsgs(msgs);
  }

  /**
   * Walks down from node, passing along whether the parent window has scenarios that set the same
   * action column. A transformation whose own scenarios overlap under such a parent is reported
   * with both names, and the walk stops below it. Elsewhere it goes on into every successor, so a
   * node reached along several paths is visited more than once.
   */
  private static void checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(
      TreeNode node, boolean hasMultiOutPredecessor,
      String predecessorWinName, List<Object[]> msgs) {
    boolean currentWinCreatesMultiOuts = scenariosHaveOverlappingActions(node
        .getWindow());
    if (hasMultiOutPredecessor && currentWinCreatesMultiOuts && "TRANSFORMATION".equals(node
        .getWindow().getType())) {
      // It is OK if these two conditions apply on child windows the way they
      // apply here, but
      // if we found them in a parent then we have found our invalid window
      // chain and we can stop our recursive search.
      msgs.add(new Object[] { "esp_invalidMultiOutputWindowChainError_txt",
          predecessorWinName, node.getWindow().getName() });
      return;
    }
    if (!Util.isNullOrEmpty(node.getSuccessorNodes())) {
      for (TreeNode sNode : node.getSuccessorNodes()) {
        checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(sNode,
            currentWinCreatesMultiOuts, node.getWindow().getName(), msgs);
      }
    }
  }

  /**
   * Keys each message by the concatenation of its parts. The result follows HashMap order, not the
   * order in which messages were added; capacity msgs.size() with load factor 1.0 keeps the map
   * from resizing.
   */
  private static List<Object[]> removeDuplicateCompatibilityCheckMsgs(
      List<Object[]> msgs) {
    if (Util.isNullOrEmpty(msgs)) {
      return msgs;
    }
    Map<String, Object[]> dedupedMsgs = new HashMap<String, Object[]>(
        msgs.size(), 1.0f);
    for (Object[] msgParts : msgs) {
      dedupedMsgs.put(concatAsString(msgParts), msgParts);
    }
    return new ArrayList<Object[]>(dedupedMsgs.values());
  }

  /**
   * Uses toString of each part, so every element must be non-null.
   */
  private static String concatAsString(Object[] objects) {
    StringBuilder sb = new StringBuilder();
    for (Object obj : objects) {
      sb.append(obj.toString());
    }
    return sb.toString();
  }

  /**
   * This method converts the supplied VSD deployment into an ESP project and
   * deploys that to the specified ESP server.
   * 
   * @param deployment
   *          - a VSD Deployment object
   * @param action
   *          - the project action, set on the project when not empty
   * @param espIntegrationParams
   *          - a map containing the following keys/values:
   *          <ul>
   *          <li>serverHost: String with the name or address of the target ESP
   *          server
   *          <li>xmlServerPort: integer with the port number of the ESP's XML
   *          server
   *          <li>dateFormat: String with a date format used by the ESP server.
   *          Optional; if not supplied defaults to "%Y-%m-%dT%H:%M:%S".
   *          </ul>
   * @throws ESPServiceException
   *           - when incompatibilities are found in the VSD deployment. Note
   *           that these errors can be individually obtained by invoking
   *           {@link #checkESPCompatibility(Deployment)}.
   */
  public String pushDeploymentToESPServer(final Deployment deployment,
      final String action, final Map<String, Object> espIntegrationParams)
      throws ESPServiceException {
    // If there are any incompatibilities then we won't even attempt to
    // send the deployment to ESP.
    if (!checkESPCompatibility(deployment).isEmpty()) {
      // Only the deployment name goes into the exception; the individual messages come from
      // checkESPCompatibility.
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.incompatibleDeployment.txt",
          deployment.getName());
    }
    // The version comes from the ESP_VERSION configuration property, matched ignoring case. When
    // several match, the last wins; when none does, the empty default leads to the not-found
    // message at the end.
    List<ConfigurationProperty> configProperties = this.dao
        .findAll(ConfigurationProperty.class);
    String espVersion = "";
    String response = "";
    for (ConfigurationProperty configProp : configProperties) {
      if (configProp.getName().toUpperCase().equals("ESP_VERSION")) {
        espVersion = configProp.getValue();
      }
    }
    // Null is possible only when the property exists with a null value.
    if (null == espVersion) {
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.noLocalization.txt",
          "The value for esp_version cannot be null");
    }
    // Version 2.3 writes the project XML to a raw TCP connection on xmlServerPort and reads the
    // answer back from the same socket.
    if (espVersion.equals("2.3")) {
      Socket socket = null;
      OutputStreamWriter sWriter = null;
      InputStreamReader sReader = null;
      // The catches below list ConnectException before SocketException, its superclass, so a
      // refused connection reaches its own clause; both map to the connect-error key.
      try {
        // serverHost and xmlServerPort are required here, pubSubPort is not.
        Parameters cleanParams = new Parameters(espIntegrationParams, true,
            false, true);
        socket = SOCKET_FACTORY.createSocket(cleanParams.serverHost,
            cleanParams.xmlServerPort);
        sWriter = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        writeProjectXMLToStream(deployment, action, cleanParams.noOfThreads,
            sWriter);
        sReader = new InputStreamReader(socket.getInputStream(), "UTF-8");
        // The answer is one read of at most 2000 characters; slots the read did not fill stay '\0'
        // in the resulting string.
        char[] cresponse = new char[2000];
        sReader.read(cresponse);
        response = new String(cresponse);
        // An answer without a message element is taken as coming from a server of another version.
        if (response.indexOf("<message>") == -1) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.noLocalization.txt",
              "The ESP server specified does not appear to be a 2.3 server");
        }
        return extractMessageFromXML(new String(response));
      } catch (ConnectException ce) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.connectError.txt", true, ce);
      } catch (SocketException se) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.connectError.txt", true, se);
      } catch (UnknownHostException uhe) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.unknownServerHost.txt", true,
            uhe);
      } catch (ESPServiceException espe) {
        // We don't need to wrap 'espe', it is already
        // nicely initialized and ready for the upper layers.
        throw espe;
      } catch (Exception e) {
        throw new ESPServiceException(e);
      } finally {
        // Closing the writer and reader also closes the socket streams; an IOException here
        // replaces whatever exception the try block threw.
        try {
          if (sWriter != null) {
            sWriter.close();
          }
          if (sReader != null) {
            sReader.close();
          }
          if ((socket != null) && !socket.isClosed()) {
            socket.close();
          }
        } catch (IOException ioe) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.resourceCleanupFailure.txt",
              true, ioe);
        }
      }
    } else if (espVersion.equals("3.1")) {
      // Version 3.1 first sends an HTTP GET to /ping, then POSTs the project XML to /load-project
      // with overwrite=false.
      try {
        Parameters cleanParams = new Parameters(espIntegrationParams, true,
            false, true);
        String uri = "http://" + cleanParams.serverHost + ":"
            + cleanParams.xmlServerPort;
        int responseCode;
        // The catch below also catches the exception thrown for a non-200 ping, so every ping
        // failure surfaces with the longer message.
        try {
          URL url = new URL(uri + "/ping");
          HttpURLConnection connection = (HttpURLConnection) url
              .openConnection();
          // Two-second connect and read limits keep a wrong host or port from blocking the ping
          // for long.
          connection.setConnectTimeout(2000);
          connection.setReadTimeout(2000);
          connection.setRequestMethod("GET");
          responseCode = connection.getResponseCode();
          if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.noLocalization.txt",
                "This is either not a 3.1 ESP server, or the server is not running");
          }
        } catch (Exception ex) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.noLocalization.txt",
              "This is either not a 3.1 ESP server, the server is not running, or the port number is incorrect");
        }
        URL url = new URL(uri + "/load-project?overwrite=false");
        HttpURLConnection connection = (HttpURLConnection) url
            .openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml");
        connection.setUseCaches(false);
        OutputStream outputStream = connection.getOutputStream();
        // This writer uses the platform default charset, unlike the UTF-8 writer on the 2.3 path.
        OutputStreamWriter osWriter = new OutputStreamWriter(outputStream);
        writeProjectXMLToStream(deployment, action, cleanParams.noOfThreads,
            osWriter);
        responseCode = connection.getResponseCode();
        // Any status other than 200 aborts the deployment.
        if (responseCode != HttpURLConnection.HTTP_OK) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.noLocalization.txt",
              "Deployment to Event Stream Processing Engine failed");
        }
        // A failure while reading the body puts the exception's message in place of the body. When
        // that text has no "</message>" tag, the extraction throws and the generic handler below
        // wraps the error.
        try {
          BufferedInputStream is = new BufferedInputStream(
              connection.getInputStream());
          Reader reader = new InputStreamReader(is);
          int c;
          while ((c = reader.read()) != -1) {
            response += (char) c;
          }
        } catch (IOException e) {
          response = e.getLocalizedMessage();
        }
        return extractMessageFromXML(new String(response));
      } catch (ConnectException ce) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.connectError.txt", true, ce);
      } catch (UnknownHostException uhe) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.unknownServerHost.txt", true,
            uhe);
      } catch (ESPServiceException espe) {
        // We don't need to wrap 'espe', it is already
        // nicely initialized and ready for the upper layers.
        throw espe;
      } catch (Exception e) {
        throw new ESPServiceException(e);
      }
    } else {
      // An empty version means no ESP_VERSION property was found; any other unmatched value is
      // reported as unsupported.
      if (espVersion.equals("")) {
        throw new ESPServiceException(
            "ExceptionHandler.espServiceException.noLocalization.txt",
            "ESP version property was not found in the application configuration table");
      }
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.noLocalization.txt", espVersion
              + " is not a supported ESP version");
    }
  }

  /**
   * This method converts the supplied VSD deployment into an ESP XML engine
   * document and writes this to the supplied writer.
   * 
   * @param deployment
   *          - a VSD Deployment object
   * @param espIntegrationParams
   *          - a map containing the following keys/values:
   *          <ul>
   *          <li>pubSubPort: integer with the pub-sub port number of the ESP
   *          server
   *          <li>dateFormat: String with a date format used by the ESP server.
   *          Optional; if not supplied defaults to "%Y-%m-%dT%H:%M:%S".
   *          </ul>
   * @throws ESPServiceException
   *           - when incompatibilities are found in the VSD deployment. Note
   *           that these errors can be individually obtained by invoking
   *           {@link #checkESPCompatibility(Deployment)}.
   */
  public void writeEngineXMLToStream(Deployment deployment,
      Map<String, Object> espIntegrationParams, Writer writer) {
    // If there are any incompatibilities then we won't even attempt to
    // send the deployment to ESP.
    if (!checkESPCompatibility(deployment).isEmpty()) {
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.incompatibleDeployment.txt",
          deployment.getName());
    }
    try {
      // pubSubPort is required for the engine document; serverHost and xmlServerPort are not.
      Parameters cleanParams = new Parameters(espIntegrationParams, false,
          true, false);
      Engine engine = OBJECT_FACTORY.createEngine();
      engine.setPort(cleanParams.pubSubPort);
      engine.setDateformat(cleanParams.dateFormat);
      engine.setOnProjectFatal(ON_FATAL_ERROR_DIRECTIVE);
      engine.setProjects(OBJECT_FACTORY.createProjects());
      // The project is built with a null action, so it carries no action attribute.
      engine.getProjects().getProject()
          .add(getESPProject(deployment, null, cleanParams.noOfThreads));
      marshalXml(engine, writer);
    } catch (ESPServiceException espe) {
      // We don't need to wrap 'espe', it is already
      // nicely initialized and ready for the upper layers.
      throw espe;
    } catch (Exception e) {
      throw new ESPServiceException(e);
    }
  }

  // Adds a message to 'msgs' for each incompatibility found in the window.
  private void checkESPCompatibility(ScenarioWindowShadow ws,
      List<Object[]> msgs) {
    // Sliding windows get only this message; none of the later checks run for them.
    if ("SLIDING".equals(ws.getType())) {
      msgs.add(new Object[] { "esp_groupAndDateOutputNotSupportedError_txt",
          ws.getName() });
      return;
    }

    // Every non-transformation window needs partition key columns to group by.
    if (!"TRANSFORMATION".equals(ws.getType()) && Util.isNullOrEmpty(ws.getPartitionKeyColumns())) {
      msgs.add(new Object[] { "esp_noGroupByColumnError_txt", ws.getName() });
    }
    // A time unit is required for every window except transformations and aggregations without an
    // anchor column, the cases in which getLookbackPeriodInSeconds returns 0 before reading it.
    if (!"TRANSFORMATION".equals(ws.getType()) && !("AGGREGATION".equals(ws.getType()) && (ws.getAnchorSourceColumn() == null))  
    		  && ws.getEntityTimeUnit() == null) {
      msgs.add(new Object[] { "esp_missingLookbackTimeUnitError_txt",
          ws.getName() });
    }
    // Window filters may not compare a date or datetime column anywhere in their condition tree.
    if ((ws.getFilterCondition() != null)
        && hasDateColumnOnLeftHandSide(ws.getFilterCondition())) {
      msgs.add(new Object[] {
          "esp_dateInWindowCondNotSupportedError_txt", ws.getName() });
    }
    // We need to check to see if there are any date columns in the input table.
    List<ColumnShadow> dateInputCols = new ArrayList<ColumnShadow>();
    // Date and datetime input columns are collected once for the output column checks below.
    for (ColumnShadow cs : ws.getInputTable().getColumns()) {
      if (!cs.isSasDate() && !cs.isSasDateTime()) {
        continue;
      }
      dateInputCols.add(cs);
    }
    for (OutputColumnShadow ocs : ws.getOutputColumns()) {
      if (Util.isNullOrEmptyAfterTrim(ocs.getExpression())) {
        msgs.add(new Object[] { "esp_noExprForOutputColumnError_txt",
            ws.getName(), ocs.getName() });
      }
	  // A positive lookback period is allowed only for output columns of execution order 1; later
	  // levels are computed from results already aggregated.
	  if ((ocs.getExecutionOrder() > 1)
	    && ((ocs.getLookbackPeriod() != null) && (ocs.getLookbackPeriod() > 0))) {
		  msgs.add(new Object[] { "esp_invalidLookbackPeriodError_txt",
			ws.getName(), ocs.getName() });
	  }		

      // In grouping windows a column without an aggregation function may be neither constant nor
      // conditioned. With a function, the trimmed name must be supported, and NDISTINCT is refused
      // when missing values are included.
      if (!"TRANSFORMATION".equals(ws.getType())) {
        if (Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction())) {
          if (isConstantExpression(ocs.getExpression())) {
            msgs.add(new Object[] { "esp_invalidExprForUPGError_txt",
                ws.getName(), ocs.getName() });
          }
          if (ocs.getCondition() != null) {
            msgs.add(new Object[] { "esp_condNotAllowedForUPGError_txt",
                ws.getName(), ocs.getName() });
          }
        } else if (!SUPPORTED_AGGR_FUNCS.contains(ocs.getAggrFunction().trim())) {
          msgs.add(new Object[] { "esp_aggregationFuncNotSupportedError_txt",
              ws.getName(), ocs.getName(), ocs.getAggrFunction() });
        } else if ("NDISTINCT".equals(ocs.getAggrFunction().trim())
            && ws.isIncludeMissing()) {
          msgs.add(new Object[] {
              "esp_distinctCountInclMissingNotSupportedError_txt",
              ws.getName(), ocs.getName() });
        }
      }
      // Now to restrictions for columns with date columns as operands, in
      // expressions and in the condition (if any)
      if (!dateInputCols.isEmpty()) {
        // A date column may appear only as the whole expression: with date column TS, "TS" passes
        // while "TS + 1" is reported, once for each date column it contains.
        String expr = ocs.getExpression().trim();
        for (ColumnShadow cs : dateInputCols) {
          if (expressionHasVariable(expr, cs.getName())
              && !expr.equals(cs.getName())) {
            msgs.add(new Object[] { "esp_dateExpressionNotSupportedError_txt",
                ws.getName(), ocs.getName(), ocs.getExpression() });
          }
        }
        if ((ocs.getCondition() != null)
            && hasDateColumnOnLeftHandSide(ocs.getCondition())) {
          msgs
              .add(new Object[] { "esp_dateInOutColCondNotSupportedError_txt",
                  ws.getName(), ocs.getName() });
        }
      }
      // Output column names may not be reserved words or the pseudo field names.
      if (DATAFLUX_EL_RESERVED_WORDS.contains(ocs.getName().trim().toUpperCase())) {
        msgs.add(new Object[] { "esp_invalidOutputColumnNameError_txt",
            ws.getName(), ocs.getName(), ocs.getName().trim().toUpperCase() });
      }
      checkExpressionForReservedWords(ws.getName(), ocs.getExpression(), msgs);
    }
    // Rules of active scenarios may not test date columns, and their action columns may not use
    // reserved names.
    List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
    for (ScenarioShadow scenario : activeScenarios) {
      for (RuleShadow rule : scenario.getEvents()) {
        if ((rule.getCondition() != null)
            && hasDateColumnOnLeftHandSide(rule.getCondition())) {
          msgs.add(new Object[] { "esp_dateInScenCondNotSupportedError_txt",
              ws.getName(), scenario.getName() });
        }
        for (ActionShadow action : rule.getActions()) {
          ColumnShadow actCol = action.getLhsColumn();
          if (DATAFLUX_EL_RESERVED_WORDS.contains(actCol.getName().trim().toUpperCase())) {
            msgs.add(new Object[] { "esp_invalidActionColumnNameError_txt",
                ws.getName(), actCol.getName(), actCol.getName().trim().toUpperCase() });
          }
        }
      }
    }
  }

  /**
   * True when this condition or any condition below it has a date or datetime column as its first
   * operand.
   */
  private boolean hasDateColumnOnLeftHandSide(Condition cond) {
    if ((cond.getOperand1Column() != null)
        && (cond.getOperand1Column().isSasDate() || cond.getOperand1Column()
            .isSasDateTime())) {
      return true;
    }
    for (Condition childCond : getChildConditions(cond)) {
      if (hasDateColumnOnLeftHandSide(childCond)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the project and marshals it on its own, without an engine element; non-ESP exceptions
   * are wrapped.
   */
  private void writeProjectXMLToStream(final Deployment deployment,
      final String action, int noOfThreads, Writer writer) {
    try {
      Project project = getESPProject(deployment, action, noOfThreads);
      marshalXml(project, writer);
    } catch (ESPServiceException espe) {
      // We don't need to wrap 'espe', it is already
      // nicely initialized and ready for the upper layers.
      throw espe;
    } catch (Exception e) {
      throw new ESPServiceException(e);
    }
  }

  // This method assumes the deployment has been checked for ESP compatibility
  // and is free of incompatibilities.
  private Project getESPProject(final Deployment deployment, final String action,
      int noOfThreads) {
    ArgUtil.checkForNull("deployment", deployment);
    // Upper-casing changes the deployment objects in place, and the pseudo key columns added below
    // are appended to its tables, so building a project changes the deployment.
    preProcessDeploymentToUpperCaseNames(deployment);
    Project espProject = OBJECT_FACTORY.createProject();
    // Deployment FRAUD at version 1.2 gives project FRAUD_1_2.
    espProject.setName(deployment.getName() + "_"
        + deployment.getMajorVersion() + "_" + deployment.getMinorVersion());
    espProject.setThreads(noOfThreads);
    espProject.setPubsub("auto");
    espProject.setUseTaggedToken(true);
    // A null or blank action leaves the project without an action attribute.
    if (!Util.isNullOrEmptyAfterTrim(action)) {
      espProject.setAction(action);
    }
    Contqueries espQueries = OBJECT_FACTORY.createContqueries();
    espProject.setContqueries(espQueries);
    // The Context must be in the ThreadLocal before any window is created, because the helpers
    // register names and windows through it; the finally block clears it even when the build
    // fails.
    Context ctx = new Context();
    ctx.pseudoColumnFactory = new PseudoColumnFactory(deployment);
    localCtx.set(ctx);
    try {
      // All windows go into one continuous query named after the deployment.
      Contquery espQ = OBJECT_FACTORY.createContquery();
      espQueries.getContquery().add(espQ);
      ctx.espQuery = espQ;
      espQ.setName(deployment.getName());
      espQ.setIndex(PindexTypes.PI_HASH);
      espQ.setWindows(OBJECT_FACTORY.createWindows());
      Edges espEdges = OBJECT_FACTORY.createContqueryEdges();
      espQ.setEdges(espEdges);
      // lookForSpecialColumns and createWindowTree read the WindowContext of a window's source
      // windows from windowCtxMap, so each window must come after the windows feeding it in this
      // list.
      List<TreeNode> dtNodes = deployment.getWindowHierarchy(false);
      List<WindowNode> windowRoots = new ArrayList<WindowNode>();
      for (TreeNode node : dtNodes) {
        lookForSpecialColumns(node);
      	// Only source windows are returned; windows built on other windows' outputs hang below
      	// them through child links.
      	windowRoots.addAll(createWindowTree(node));
      }
      // The graph is walked from each source along child links; visitedNodes keeps a window
      // reached through two parents, such as a join, from emitting its edges twice.
      List<WindowNode> visitedNodes = new ArrayList<WindowNode>();
      for (WindowNode root : windowRoots) {
        addEdgesToParents(root, espEdges, visitedNodes);
      }
    } finally {
      localCtx.remove();
    }
    return espProject;
  }

  /**
   * On its first visit, a node emits one edge from each of its parents, then the walk descends
   * into its children; because each node is visited once, each edge is emitted once.
   */
  private void addEdgesToParents(WindowNode node, Edges espEdges,
      List<WindowNode> visitedNodes) {
    if (visitedNodes.contains(node)) {
      return;
    }
    visitedNodes.add(node);
    for (WindowNode pNode : node.parents) {
      Edge edge = OBJECT_FACTORY.createEdge();
      edge.setSource(pNode.espWindow.getName());
      edge.setTarget(node.espWindow.getName());
      espEdges.getEdge().add(edge);
    }
    for (WindowNode cNode : node.children) {
      addEdgesToParents(cNode, espEdges, visitedNodes);
    }
  }

  /**
   * Creates the window's WindowContext, works out its primary key columns from the input table's
   * role and records its group-by and timestamp columns. Where needed it adds pseudo key columns
   * to tables. It runs before createWindowTree for the same window.
   */
  private void lookForSpecialColumns(TreeNode dtNode) {
    Context ctx = localCtx.get();
    ScenarioWindowShadow ws = dtNode.getWindow();
    WindowContext winCtx = new WindowContext(ws);
    ctx.windowCtxMap.put(ws.getId(), winCtx);
    TableRole inputTableRole = ws.getInputTable().getRole();
    // A window fed by another window uses that window's output keys, looked up by name in this
    // window's input table.
    if (TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
      WindowInputShadow wis = ws.getWindowInputs().get(0);
      ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();
      WindowContext sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());
      winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(),
          getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window
              .getType()));
    } else if (TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
      WindowInputShadow firstWis = ws.getWindowInputs().get(0);
      if (firstWis.getLeftHandTable() != null) {
      	if(ws.getTransactionKeyColumn() == null) {
      	  ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME,
          	      DataType.NUMERIC, true, firstWis.getLeftHandTable());
      	  winCtx.priKeyColumns = Arrays.asList(ctx.pseudoColumnFactory
      			  .createNewInTable(AUTOGEN_KEY_FIELD_NAME, DataType.NUMERIC, true,
      					  ws.getInputTable()));
      	} else {
      	  winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
      	}	 
      } else {
        // A join whose left side is a window takes the key columns of that window's output.
        ScenarioWindowShadow sourceWs = firstWis.getLeftHandWindow();
        WindowContext sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());
        winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(),
            getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window
                .getType()));
      }
    } else if (TableRole.STANDALONE.equals(inputTableRole)) {
      if (ws.getTransactionKeyColumn() == null) {
        ArrayList<ColumnShadow> csList = new ArrayList<ColumnShadow>();
        csList.add(ctx.pseudoColumnFactory.createNewInTable(
            AUTOGEN_KEY_FIELD_NAME, DataType.NUMERIC, true, ws.getInputTable()));
        csList.add(ctx.pseudoColumnFactory.createNewInTable(
            SCEN_ID_FIELD_NAME, DataType.CHARACTER, true, ws.getInputTable()));
        winCtx.priKeyColumns = csList;
      } else {
        winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
      }
    }
    // A copy, so later changes to the list leave the window's own partition keys alone.
    winCtx.groupByColumns = new ArrayList<ColumnShadow>(ws
        .getPartitionKeyColumns());
    winCtx.timestampColumn = ws.getAnchorSourceColumn();
  }

  /**
   * Key columns of a window's output. Transformation and rolling windows keep their primary keys,
   * and other types key on their group-by columns. The scenario id column is appended when one is
   * recorded.
   */
  private List<ColumnShadow> getWindowOutputPrimaryKeyColumns(
      WindowContext windowContext, String windowType) {
    List<ColumnShadow> priKeyColumns = new ArrayList<ColumnShadow>();
    if ("TRANSFORMATION".equals(windowType) || "ROLLING".equals(windowType)) {
      priKeyColumns.addAll(windowContext.priKeyColumns);
    } else {
      priKeyColumns.addAll(windowContext.groupByColumns);
    }
    if (windowContext.scenarioIdColumnInOutput != null) {
      priKeyColumns.add(windowContext.scenarioIdColumnInOutput);
    }
    return priKeyColumns;
  }

  /**
   * Builds the ESP windows for one deployment window and returns the source windows it created,
   * which become roots of the edge walk. The input role decides the start: another window's output
   * node, a chain of joins, or a source window on the standalone table. processWindow then adds
   * the rest.
   */
  private List<WindowNode> createWindowTree(TreeNode dtNode) {
    Context ctx = localCtx.get();
    List<WindowNode> sourceNodes = new ArrayList<WindowNode>();
    ScenarioWindowShadow ws = dtNode.getWindow();
    WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
    TableRole inputTableRole = ws.getInputTable().getRole();
    List<WindowInputShadow> wisList = ws.getWindowInputs();
    if (TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
      WindowInputShadow wis = wisList.get(0);
      ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();
      WindowContext srcWinCtx = ctx.windowCtxMap.get(sourceWs.getId());
      TreeNode predecessorNode = null;
      List<ColumnShadow> keyCols = null;
      // If the parent window is a transformation, its transaction key (or the
      // auto-generated key) and the scenario id become the key columns.
   	  if (!Util.isNullOrEmpty(dtNode.getPredecessorNodes())){
   		// Only the last predecessor in iteration order is kept.
   		for (TreeNode node : dtNode.getPredecessorNodes()) {
            predecessorNode = node;
        }
   		// Below a transformation the key is its transaction key, or a name-only VSD_AUTOGEN_KEY
   		// column when it has none, plus a name-only VSD_SCENARIO_ID column. vsdToEspType types
   		// both pseudo names INT_64 from the name alone.
   		if (predecessorNode.getWindow().getType().equals("TRANSFORMATION")){
           keyCols = new ArrayList<ColumnShadow>();
           if (null == predecessorNode.getWindow().getTransactionKeyColumn()) {
             ColumnShadow cs = new ColumnShadow();
          	 cs.setName("VSD_AUTOGEN_KEY");
          	 keyCols.add(cs);
           } else { 
             keyCols.add(predecessorNode.getWindow().getTransactionKeyColumn());
           }
           ColumnShadow cs = new ColumnShadow();
           cs.setName("VSD_SCENARIO_ID");
           keyCols.add(cs);
   		}
       
      }
   	  // keyCols stays null unless the predecessor is a transformation; processOutputColumns then
   	  // chooses keys from the window type.
   	  processWindow(ws, srcWinCtx.windowOutput, keyCols);
    } else if (TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
      WindowInputShadow firstWis = wisList.get(0);

      WindowNode leftNode = null;
      if (firstWis.getLeftHandTable() != null) {
        // The left table's transaction-key columns come first; only when it has none are the
        // window's primary keys looked up by name in it.
        List<ColumnShadow> pkCols = findPrimaryKeyColumns(firstWis
            .getLeftHandTable(), null, null);
        if (Util.isNullOrEmpty(pkCols)) {
          pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(),
              winCtx.priKeyColumns, null);
        }
        if (Util.isNullOrEmpty(pkCols)) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.noPrimaryKeyForTable.txt",
              firstWis.getLeftHandTable().getName());
        }
        leftNode = createWindowSourceNode(firstWis.getLeftHandTable(), pkCols);
        sourceNodes.add(leftNode);
      } else if (firstWis.getLeftHandWindow() != null) {
        ScenarioWindowShadow leftWs = firstWis.getLeftHandWindow();
        WindowContext leftWinCtx = ctx.windowCtxMap.get(leftWs.getId());
        leftNode = leftWinCtx.windowOutput;
      }
      // Right-hand columns may be renamed to keep the joined field names
      // unique.
      Map<TableShadow, Map<String, String>> joinColNameMapByTable =
          getJoinInputColumnNameMap(ws);
      // Joins are chained: each input's join output becomes the left side of the next, so window W
      // with two inputs gets W_IN_1_WJ and then W_IN_2_WJ.
      for (int i = 0; i < wisList.size(); i++) {
        WindowInputShadow wis = wisList.get(i);
        TableShadow dimTable = wis.getRightHandTable();
        // A right-hand window contributes its output table for the rename lookup.
        if (dimTable == null) {
          dimTable = wis.getRightHandWindow().getOutputTable();
        }
        Map<String, String> colRenameMap =
            joinColNameMapByTable.get(dimTable);
        WindowNode rightNode =
            processJoinRightNode(wis, sourceNodes, winCtx.priKeyColumns);
        leftNode = processJoin(wis, leftNode, rightNode, ws.getName() + "_IN_"
            + (i + 1) + "_WJ", colRenameMap, winCtx, ws);
      }
      processWindow(ws, leftNode, null);
    } else if (TableRole.STANDALONE.equals(inputTableRole)) {
      WindowNode source =
          createWindowSourceNode(ws.getInputTable(), winCtx.priKeyColumns);
      sourceNodes.add(source);
      processWindow(ws, source, null);
    }
    return sourceNodes;
  }

  /**
   * For each requested column, finds the column of ts with the same name, compared
   * case-sensitively; pseudo key names get fresh pseudo columns added to ts instead. Throws when
   * any name has no match, so a returned list lines up with the request.
   */
  private List<ColumnShadow> findColumnsByName(TableShadow ts,
      List<ColumnShadow> namedLikeCols) {
    Context ctx = localCtx.get();
    List<ColumnShadow> colList =
        new ArrayList<ColumnShadow>(namedLikeCols.size());
    for (ColumnShadow namesakeCol : namedLikeCols) {
      if (AUTOGEN_KEY_FIELD_NAME.equals(namesakeCol.getName())) { 
   	    colList.add(ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME, DataType.NUMERIC,
   	          true, ts));
   	  } else if (SCEN_ID_FIELD_NAME.equals(namesakeCol.getName())) {
   	    // The scenario id is created NUMERIC here, yet vsdToEspType still types it INT_64 from the
   	    // name.
   	    colList.add(ctx.pseudoColumnFactory.createNewInTable(SCEN_ID_FIELD_NAME, DataType.NUMERIC,
              true, ts));
   	  } else {
        for (ColumnShadow cs : ts.getColumns()) { 
      	  if (cs.getName().equals(namesakeCol.getName())) {
      	    colList.add(cs);
            break;
      	  }
        }
      }
    }
    if (colList.size() == namedLikeCols.size()) {
      return colList;
    }
    throw new IllegalStateException(
        "Could not find all requested columns in the target table");
  }

  /**
   * With requested columns, first strips an alias prefix of the alias plus one character from each
   * name, so alias C turns C_ID into ID, then looks the name up in ts. When every name matches,
   * those columns are returned. Otherwise the columns flagged as transaction keys are appended,
   * and an empty result means neither way found anything.
   */
  private List<ColumnShadow> findPrimaryKeyColumns(TableShadow ts,
      List<ColumnShadow> namedLikeCols, String namedLikeColAlias) {
    List<ColumnShadow> pkCols = new ArrayList<ColumnShadow>(4);
    if (!Util.isNullOrEmpty(namedLikeCols)) {
      for (ColumnShadow namesakeCol : namedLikeCols) {
        String namesakeColName = namesakeCol.getName();
        if (!Util.isNullOrEmptyAfterTrim(namedLikeColAlias)) {
          namesakeColName =
              namesakeColName.substring(namedLikeColAlias.trim().length() + 1);
        }
        for (ColumnShadow cs : ts.getColumns()) {
          // Names are compared case-sensitively.
    	if (cs.getName().equals(namesakeColName)) {
     		pkCols.add(cs);
            break;
          }
        }
      }
      if (pkCols.size() == namedLikeCols.size()) {
        return pkCols;
      }
    }
    // Fall back to the columns flagged as transaction keys.
    for (ColumnShadow cs : ts.getColumns()) {
      if (cs.isTransactionKey()) {
        pkCols.add(cs);
      }
    }
    if (!pkCols.isEmpty()) {
      return pkCols;
    }
    return new ArrayList<ColumnShadow>(0);
  }

  /**
   * Finds or creates the node for a join's right side. A right table gets one shared source window
   * per table id. Its keys are the table's transaction keys, else the join output keys with the
   * alias stripped, else its right join columns. A right window contributes its output node.
   */
  private WindowNode processJoinRightNode(WindowInputShadow wis,
      List<WindowNode> sourceNodes, List<ColumnShadow> joinOutPKCols) {
    Context ctx = localCtx.get();
    WindowNode rightNode = null;
    if (wis.getRightHandTable() != null) {
      rightNode = ctx.sourceWindowMap.get(wis.getRightHandTable().getId());
      if (rightNode == null) {
        List<ColumnShadow> pkCols =
            findPrimaryKeyColumns(wis.getRightHandTable(), null, null);
        if (Util.isNullOrEmpty(pkCols)) {
          pkCols =
              findPrimaryKeyColumns(wis.getRightHandTable(), joinOutPKCols,
                  wis.getRightHandAlias());
        }
        if (Util.isNullOrEmpty(pkCols)) {
          pkCols = new ArrayList<ColumnShadow>(wis.getJoinColumns().size());
          for (JoinColumnShadow jc : wis.getJoinColumns()) {
            pkCols.add(jc.getRightColumn());
          }
        }
        rightNode = createWindowSourceNode(wis.getRightHandTable(), pkCols);
        sourceNodes.add(rightNode);
      }
    } else if (wis.getRightHandWindow() != null) {
      ScenarioWindowShadow rightWs = wis.getRightHandWindow();
      WindowContext rightWinCtx = ctx.windowCtxMap.get(rightWs.getId());
      rightNode = rightWinCtx.windowOutput;
    }
    return rightNode;
  }

  /**
   * Joins rightNode onto leftNode for one window input and returns the join node, which becomes
   * the next left side.
   */
  private WindowNode processJoin(WindowInputShadow wis, WindowNode leftNode,
      WindowNode rightNode, String nodeName,
      Map<String, String> colRenameMap, WindowContext winCtx, ScenarioWindowShadow ws) {
    // The right-hand side must be a dimension (keyed by its join columns)
    // unless it is a rolling window.
    List<String> rightJoinColNames =
        new ArrayList<String>(wis.getJoinColumns().size());
    for (JoinColumnShadow jcs : wis.getJoinColumns()) {
      rightJoinColNames.add(jcs.getRightColumn().getName());
    }
    boolean isDim = isDimensionNode(rightNode, rightJoinColNames);
    boolean isRolling = false;
    if (wis.getRightHandWindow() != null) {
      if ("ROLLING".equals(wis.getRightHandWindow().getType())) {
        isRolling = true;
      }
    } else {
      isRolling = false;
    }
    if (!isDim && !isRolling) {
      // We have a join between two fact tables. Only a right-side dim table
      // join is allowed by the ESP project builder.
      String rightTableName = rightNode.espWindow.getName();
      if (rightTableName.startsWith(SOURCE_WIN_NAME_PREFIX)) {
        // Report the table name without the source window prefix.
        rightTableName = rightTableName.substring(SOURCE_WIN_NAME_PREFIX.length());
      }
      throw new ESPServiceException(
          "ExceptionHandler.espServiceException.factTableNotAllowedOnRightSideOfJoin.txt",
          rightTableName);

    }
    // The key fields of the left-side window stay the key fields of the join.
    List<String> leftPkColNames = new ArrayList<String>(4);
    for (WindowField f : leftNode.fieldList) {
      if (Boolean.TRUE.equals(f.key)) {
        leftPkColNames.add(f.name);
      }
    }
    // Each join column pair becomes one left = right condition of a left outer join.
    WindowJoin espWJoin = createWindowJoinSelect(nodeName);
    Conditions joinCond = OBJECT_FACTORY.createConditions();
    for (JoinColumnShadow jcs : wis.getJoinColumns()) {
      createAndAddJoinConditionFields(joinCond, jcs.getLeftColumn().getName(),
          jcs.getRightColumn().getName());
    }

    espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow,
        "leftouter", joinCond, ws.getType()));
    WindowNode joinWindowNode = new WindowNode(espWJoin);
    // The join is insert-only only when both inputs can have insert-only children; since joins and
    // aggregates answer false, a join fed by another join is not insert-only.
    if (leftNode.canHaveInsertOnlyChildren()
        && rightNode.canHaveInsertOnlyChildren()) {
      joinWindowNode.setInsertOnly(true);
    }
    leftNode.addChild(joinWindowNode);
    rightNode.addChild(joinWindowNode);

    List<String> leftFieldNames = new ArrayList<String>(leftNode.fieldList.size());
    List<WindowJoin.Output.FieldSelection> joinedFields =
        espWJoin.getOutput().getFieldSelection();
    // Left fields keep their names: key fields are only declared on the join node, and the other
    // fields are selected as l_NAME.
    for (WindowField f : leftNode.fieldList) {
      if (leftPkColNames.contains(f.name)) {
        // Keep as-is, no renaming as it would conflict with
        // a key column in another table.
        joinWindowNode.addField(f.name, f.type, true);
        continue;
      }
      joinedFields.add(createSelectionJoinField(joinWindowNode, true, f.name,
          f.name, f.type, false));
      leftFieldNames.add(f.name);
    }

    // Right fields other than join columns and pseudo fields are selected as r_NAME, under the
    // name chosen by getJoinInputColumnNameMap or under their own name when no map exists.
    for (WindowField f : rightNode.fieldList) {
      if (!rightJoinColNames.contains(f.name)
          && !AUTOGEN_KEY_FIELD_NAME.equals(f.name)
          && !SCEN_ID_FIELD_NAME.equals(f.name)
          && !SCEN_NAME_FIELD_NAME.equals(f.name)
          && !AUTO_RECORD_COUNT_FIELD_NAME.equals(f.name)) {
        // It is not one of the columns used for JOINing.
        // This column will might be renamed if needed to make unique
        // field names.
        String targetColName =
          (colRenameMap != null) ? colRenameMap.get(f.name) : f.name;
        joinedFields.add(createSelectionJoinField(joinWindowNode, false,
            f.name, targetColName, f.type, false));
      }
    }
    return joinWindowNode;
  }

  // This method returns an "empty" map when the window input is not a join
  // output.
  private Map<TableShadow, Map<String, String>> getJoinInputColumnNameMap(
      ScenarioWindowShadow ws) {
    Map<TableShadow, Map<String, String>> inputColMapByTable =
        new HashMap<TableShadow, Map<String, String>>();
    if (TableRole.JOIN_OUTPUT.equals(ws.getInputTable().getRole())) {
      // Lists the fact side's columns, then each right side's non-join, non-pseudo columns
      // prefixed with its upper-cased alias and "_". LASRUtils.getJoinColumnNames assigns names by
      // position in that list, and each right table then maps its original column names to the
      // names at their positions.
      List<String> columnNames = new ArrayList<String>();
      List<ColumnShadow> columns = new ArrayList<ColumnShadow>();
      TableShadow factTable =
          ws.getWindowInputs().get(0).getLeftHandTable();
      if (factTable == null) {
        factTable =
            ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
      }
      for (ColumnShadow cs : factTable.getColumns()) {
        columnNames.add(cs.getName().toUpperCase());
        columns.add(cs);
      }
      for (WindowInputShadow wis : ws.getWindowInputs()) {
        TableShadow dimTable = wis.getRightHandTable();
        if (dimTable == null) {
          dimTable = wis.getRightHandWindow().getOutputTable();
        }
        Set<ColumnShadow> rightJoinCols =
            new HashSet<ColumnShadow>(wis.getJoinColumns().size(), 1.0f);
        for (JoinColumnShadow jcs : wis.getJoinColumns()) {
          rightJoinCols.add(jcs.getRightColumn());
        }
        // With alias C, column AMT is listed as C_AMT; without an alias the bare upper-cased name
        // is listed.
        String aliasPrefix =
            (wis.getRightHandAlias() != null) ? wis.getRightHandAlias()
                .toUpperCase()
                + "_" : "";
        for (ColumnShadow cs : dimTable.getColumns()) {
          if (!rightJoinCols.contains(cs)
              && !AUTOGEN_KEY_FIELD_NAME.equals(cs.getName())
              && !SCEN_ID_FIELD_NAME.equals(cs.getName())
              && !SCEN_NAME_FIELD_NAME.equals(cs.getName())
              && !AUTO_RECORD_COUNT_FIELD_NAME.equals(cs.getName())) {
            // It is not one of the columns used for JOINing.
            // This column will might be renamed if needed to make unique
            // field names.
            columnNames.add(aliasPrefix + cs.getName().toUpperCase());
            columns.add(cs);
          }
        }
      }
      Map<Integer, String> newColNames =
          LASRUtils.getJoinColumnNames(columnNames);
      for (WindowInputShadow wis : ws.getWindowInputs()) {
        TableShadow dimTable = wis.getRightHandTable();
        if (dimTable == null) {
          dimTable = wis.getRightHandWindow().getOutputTable();
        }
        Map<String, String> colNameMap =
            new HashMap<String, String>(dimTable.getColumns().size(), 1.0f);
        for (ColumnShadow cs : dimTable.getColumns()) {
          // indexOf gives the column's position in the combined list, which is its key in
          // newColNames; join and pseudo columns are not in the list and get no mapping.
          int csIndex = columns.indexOf(cs);
          if (csIndex >= 0) {
            colNameMap.put(cs.getName(), newColNames.get(csIndex));
          }
        }
        inputColMapByTable.put(dimTable, colNameMap);
      }
    }
    return inputColMapByTable;
  }

  /**
   * Builds everything after the input node: an optional filter, copy windows per lookback period,
   * an auto aggregate, the output column windows and the scenario windows. keyCols carries the key
   * columns imposed by a transformation parent, or null.
   */
  private void processWindow(ScenarioWindowShadow ws, WindowNode source,  List<ColumnShadow> keyCols) {
    Context ctx = localCtx.get();
    WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
    // The window's filter condition is applied before any other processing.
    if (ws.getFilterCondition() != null) {
      source = createWindowFilterNode(ws, source);
    }
    // Transformations use the input, filtered or not, directly as their only node and as their
    // largest-lookback node.
    if ("TRANSFORMATION".equals(ws.getType())) {
      // There's no aggregation involved.
      winCtx.lbpToWindowMap.put(0l, source);
      winCtx.maxLbpWindowNode = source;
    } else {
      for (OutputColumnShadow ocs : ws.getOutputColumns()) {
        // Each distinct lookback in seconds gets one node: 0 uses the input, and any other value
        // gets a copy window retaining that many seconds of events. Columns with the same seconds
        // share that node.
        long lbpInSeconds =
            getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(),
                ws.getEntityTimeUnit(), Util.isNullOrEmptyAfterTrim(ocs
                    .getAggrFunction()));
        if (!winCtx.lbpToWindowMap.containsKey(lbpInSeconds)) {
          if (lbpInSeconds == 0) {
            winCtx.lbpToWindowMap.put(lbpInSeconds, source);
            continue;
          }
          // Create a copy window that retains the events of the lookback
          // period.
          String copyWinNameSuffix =
              ocs.getLookbackPeriod() + ws.getEntityTimeUnit().getGranularityUnit();
          // The name suffix uses the configured period, not the seconds: 5 DAYS with an
          // aggregation function retains 518400 seconds in a window named LB5DAYS.
          WindowNode copyNode =
              createWindowCopyNode(source, lbpInSeconds,
                  copyWinNameSuffix, winCtx);
          winCtx.lbpToWindowMap.put(lbpInSeconds, copyNode);
        }
      }
      // The node with the largest lookback later feeds the transformation compute window or
      // carries the auto aggregate.
      long maxLbpSecs = 0;
      for (Long lbpSecs : winCtx.lbpToWindowMap.keySet()) {
        if (maxLbpSecs < lbpSecs) {
          maxLbpSecs = lbpSecs;
        }
      }
      winCtx.maxLbpWindowNode = winCtx.lbpToWindowMap.get(maxLbpSecs);
      // Rolling windows always get an auto aggregate; other types get one only when some output
      // column looks back in time.
      if ( ("ROLLING".equals(ws.getType())) || (maxLbpSecs > 0) ){
        // Automatic aggregation on the grouping columns of the largest
        // lookback period window. For a rolling window the transaction
        // key is the aggregation key.
        createAutoAggrNode(winCtx.maxLbpWindowNode, winCtx.groupByColumns, ws);
      }
    }
    processOutputColumns(ws, keyCols);
    // Scenarios attach only when output columns produced a window output. The filtered copy is
    // added when the build flag is set, which the Context does by default, and some scenario sets
    // an action column.
    if (winCtx.windowOutput != null) {
      Set<String> scenOutFieldNames = processScenarios(ws);
      if (localCtx.get().createFilteredScenarioOutOnlyWindow
          && !Util.isNullOrEmpty(scenOutFieldNames)) {
        createFilteredWindowOutputNode(winCtx, scenOutFieldNames);
      }
    }
  }

  /**
   * Adds a filter window <output>_FILTERED that keeps rows where at least one action field is set:
   * not null, and also not 0 for numeric types or not '' for strings. A DOUBLE field RISK and a
   * STRING field FLAG give "(not isnull(RISK) and (RISK <> 0)) or (not isnull(FLAG) and (FLAG <>
   * ''))", in set order.
   */
  private void createFilteredWindowOutputNode(WindowContext winCtx,
      Set<String> scenOutFieldNames) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String fieldName : scenOutFieldNames) {
      if (!first) {
        sb.append(" or ");
      }
      first = false;
      WindowField field = winCtx.windowOutput.fieldMap.get(fieldName);
      sb.append("(not isnull(").append(fieldName).append(')');
      if (AllowedTypes.DOUBLE.equals(field.type) ||
          AllowedTypes.INT_32.equals(field.type) ||
          AllowedTypes.INT_64.equals(field.type) ||
          AllowedTypes.MONEY.equals(field.type)) {
        sb.append(" and (").append(fieldName).append(" <> 0)");
      } else if (AllowedTypes.STRING.equals(field.type)) {
        sb.append(" and (").append(fieldName).append(" <> '')");
      }
      sb.append(')');
    }
    String winOutName = winCtx.windowOutput.espWindow.getName();
    WindowNode filterNode = new WindowNode(createWindowFilter(
        winOutName + "_FILTERED", sb.toString()));
    filterNode.setInsertOnly(winCtx.windowOutput.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
      filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
    }
    filterNode.addFields(winCtx.windowOutput.fieldList);
    winCtx.windowOutput.addChild(filterNode);
  }

  /**
   * Adds <source>_AUTO_WA below the source and records it on the source node, where
   * processOutputColumns starts its joins. Expressions are given only for non-key fields, in field
   * order.
   */
  private void createAutoAggrNode(WindowNode sourceNode,
      List<ColumnShadow> groupByColumns, ScenarioWindowShadow ws) {
    WindowAggregate espWAggr = createWindowAggregateExpr(sourceNode.espWindow
        .getName() + "_AUTO_WA");
    WindowNode aggrNode = new WindowNode(espWAggr);
    aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    sourceNode.addChild(aggrNode);
    sourceNode.autoAggrNode = aggrNode;
    Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
    List<String> exprList = espWAggr.getOutput().getFieldExpr();
    // A rolling window is keyed by its transaction key; otherwise the
    // group-by columns are the keys and VSD_AUTO_REC_COUNT tracks how many
    // records were rolled up.
    if ("ROLLING".equals(ws.getType())) {
      // For a rolling window the group-by columns and the anchor column are non-key fields holding
      // their last value, and the transaction key is the only key.
      for (ColumnShadow gbCol : groupByColumns) {
        createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(),
            vsdToEspType(gbCol), false);
      }
      createAndAddField(espWAggrSchemaFields, aggrNode, ws
              .getTransactionKeyColumn().getName(), vsdToEspType(ws
      				  .getTransactionKeyColumn()), true);
      createAndAddField(espWAggrSchemaFields, aggrNode, ws
              .getAnchorSourceColumn().getName(), vsdToEspType(ws
      				  .getAnchorSourceColumn()), false);
      
      for (ColumnShadow gbCol : groupByColumns) {
        exprList.add("ESP_aLast(" + gbCol.getName() + ")");
      }
      exprList.add("ESP_aLast(" + ws
              .getAnchorSourceColumn().getName() + ")");
    } else {
      // Otherwise the group-by columns are the keys, and the record count is the only computed
      // field.
      for (ColumnShadow gbCol : groupByColumns) {
        createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(),
            vsdToEspType(gbCol), true);
      }
      createAndAddField(espWAggrSchemaFields, aggrNode,
          AUTO_RECORD_COUNT_FIELD_NAME, AllowedTypes.INT_64, false);
      exprList.add("ESP_aCount()");
    }
  }

  /**
   * Returns the shared source window for a table and creates it on first use, insert-only with an
   * empty index. The autogen-key attribute is set when the first key column is VSD_AUTOGEN_KEY, so
   * callers must pass at least one key column.
   */
  private WindowNode createWindowSourceNode(TableShadow inTable,
      List<ColumnShadow> txnKeyCols) {
    Context ctx = localCtx.get();
    WindowNode srcNode = ctx.sourceWindowMap.get(inTable.getId());
    if (srcNode == null) {
      WindowSource espWs = OBJECT_FACTORY.createWindowSource();
      espWs.setName(getUniqueWindowName(SOURCE_WIN_NAME_PREFIX + inTable.getName()));
      espWs.setIndex(PindexTypes.PI_EMPTY);
      if (AUTOGEN_KEY_FIELD_NAME.equals(txnKeyCols.get(0).getName())) {
        espWs.setAutogenKey(true);
      }
      ctx.existingEspWindowNames.add(espWs.getName());
      ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate()
          .add(espWs);
      srcNode = new WindowNode(espWs);
      srcNode.setInsertOnly(true);
      ctx.sourceWindowMap.put(inTable.getId(), srcNode);
      Schema espWsSchema = OBJECT_FACTORY.createSchema();
      espWs.setSchema(espWsSchema);
      Schema.Fields espWsSchemaFields = OBJECT_FACTORY.createSchemaFields();
      espWsSchema.setFields(espWsSchemaFields);
      // All table columns except the scenario id are copied into the source
      // schema, ordered by name with the auto-generated key placed last.
      List<ColumnShadow> columnsOrderedByName =
          new ArrayList<ColumnShadow>(inTable.getColumns());
      // Columns B, VSD_AUTOGEN_KEY and A come out as A, B, VSD_AUTOGEN_KEY.
      Collections.sort(columnsOrderedByName, new Comparator<ColumnShadow>() {
        public int compare(ColumnShadow o1, ColumnShadow o2) {
          if (AUTOGEN_KEY_FIELD_NAME.equals(o1.getName())) {
            return 1;
          } else if (AUTOGEN_KEY_FIELD_NAME.equals(o2.getName())) {
            return -1;
          }
          return o1.getName().compareTo(o2.getName());
        }
      });
      for (ColumnShadow cs : columnsOrderedByName) {
        if (!cs.getName().equals(SCEN_ID_FIELD_NAME)) {
          // Key flags come from membership in txnKeyCols; pseudo columns created for this table
          // are the same objects as the ones in the key list.
          createAndAddField(espWsSchemaFields, srcNode, cs.getName(),
              vsdToEspType(cs), txnKeyCols.contains(cs));
        }
      }
    }
    return srcNode;
  }

  /**
   * Adds a copy window named LB plus the suffix, made unique, that copies the source's fields. It
   * retains lbpInSecs seconds of events by the timestamp column through a bytime_sliding
   * retention.
   */
  private WindowNode createWindowCopyNode(WindowNode srcNode, long lbpInSecs,
      String winNameSuffix, WindowContext winCtx) {
    if (lbpInSecs <= 0) {
      throw new IllegalArgumentException(
          "Should not be creating copy windows with retention period zero");
    }
    Context ctx = localCtx.get();
    WindowCopy espWc = OBJECT_FACTORY.createWindowCopy();
    espWc.setName(getUniqueWindowName("LB" + winNameSuffix));
    ctx.existingEspWindowNames.add(espWc.getName());
    ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate()
        .add(espWc);
    Retention retention = OBJECT_FACTORY.createRetention();
    retention.setValue("" + lbpInSecs);
    retention.setType("bytime_sliding");
    retention.setField(winCtx.timestampColumn.getName());
    espWc.setRetention(retention);
    WindowNode copyNode = new WindowNode(espWc);
    copyNode.addFields(srcNode.fieldList);
    srcNode.addChild(copyNode);
    return copyNode;
  }

  private List<Map<String, List<OutputColumnShadow>>> groupOutputColumnsByLbpAndCondition(
      ScenarioWindowShadow ws, List<OutputColumnShadow> ocsList, int execOrder) {
    // Output columns of the given execution order, grouped by lookback period
    // in seconds and then by condition expression.
    Map<Long, Map<String, List<OutputColumnShadow>>> ocsCondMapByLbp =
        new HashMap<Long, Map<String, List<OutputColumnShadow>>>();
    // Columns of other execution orders are skipped. Each kept column goes into the list for its
    // lookback seconds and its condition text, which is "" when it has none.
    for (OutputColumnShadow ocs : ocsList) {
      if (!ocs.getExecutionOrder().equals(execOrder)) {
        continue;
      }
      long lbpInSecs =
          getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ocs
              .getScenarioWindow().getEntityTimeUnit(), Util
              .isNullOrEmptyAfterTrim(ocs.getAggrFunction()));
      Map<String, List<OutputColumnShadow>> ocsCondMap =
          ocsCondMapByLbp.get(lbpInSecs);
      if (ocsCondMap == null) {
        ocsCondMap = new HashMap<String, List<OutputColumnShadow>>();
        ocsCondMapByLbp.put(lbpInSecs, ocsCondMap);
      }
      String key = "";
      if (ocs.getCondition() != null) {
        // Conditions are not sorted internally, so equivalent conditions may
        // produce different keys.
        key += createConditionExpression(ocs.getCondition());
      }
      List<OutputColumnShadow> listByKey = ocsCondMap.get(key);
      if (listByKey == null) {
        listByKey = new ArrayList<OutputColumnShadow>();
        ocsCondMap.put(key, listByKey);
      }
      listByKey.add(ocs);
    }
    List<Map<String, List<OutputColumnShadow>>> retList =
        new ArrayList<Map<String, List<OutputColumnShadow>>>();
    // Lookbacks {3600, 0, 86400} come out as 0, 86400, 3600.
    List<Long> orderedLbpList = new ArrayList<Long>(ocsCondMapByLbp.keySet());
    // A lookback period of zero comes first, then the others from the largest
    // to the smallest.
    Collections.sort(orderedLbpList, new Comparator<Long>() {
      public int compare(Long o1, Long o2) {
        if (o1 == 0) {
          return -1;
        } else if (o2 == 0) {
          return 1;
        }
        return o1.compareTo(o2) * (-1);
      }
    });
    for (Long lbp : orderedLbpList) {
      retList.add(ocsCondMapByLbp.get(lbp));
    }
    return retList;
  }

  private void processOutputColumns(ScenarioWindowShadow ws,
      List<ColumnShadow> predecessorKeyCols) {
    // Builds the ESP windows that compute the output columns, one execution
    // order level at a time:
    // currentExecOrder - the execution level being processed
    // currentJoinWindow - the window that accumulates the output columns
    // computed so far
    // windowKeyCols - the key columns of the window output
    List<OutputColumnShadow> outCols =
        new ArrayList<OutputColumnShadow>(ws.getOutputColumns());
    List<ColumnShadow> windowKeyCols = new ArrayList<ColumnShadow>();
    Context ctx = localCtx.get();
    WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
    List<ColumnShadow> keyCols = null;
    // Key columns imposed by a transformation parent take precedence. Otherwise transformations
    // use their primary keys, rolling windows their transaction key, and the rest their group-by
    // columns.
    if (predecessorKeyCols == null) {
      if ("TRANSFORMATION".equals(ws.getType())) {
        keyCols = winCtx.priKeyColumns;
      } else if ("ROLLING".equals(ws.getType())) {
        keyCols = new ArrayList<ColumnShadow>();
        keyCols.add(winCtx.window.getTransactionKeyColumn());
      } else {
        keyCols = winCtx.groupByColumns;
      }
    } else {
      keyCols = predecessorKeyCols;
    }
    // Name-only column used in the key tests below.
    ColumnShadow scenarioIdCol = new ColumnShadow();
    scenarioIdCol.setName(SCEN_ID_FIELD_NAME);
    // Key output columns must pass their source column through unchanged;
    // they are removed from further processing.
    for (ColumnShadow cs : keyCols) {
      Iterator<OutputColumnShadow> iter = outCols.iterator();
      while (iter.hasNext()) {
        OutputColumnShadow oc = iter.next();
        if (oc.getName().equals(cs.getName())) {
          // A key output column named ACCT must have the expression ACCT; "ACCT + 0" throws.
          if (!oc.getName().equals(oc.getExpression().trim())) {
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.txt",
                oc.getName());
          }
          iter.remove();
        }
      }
    }
    // Output columns with execution order zero are not computed.
    Iterator<OutputColumnShadow> zeroOrderIter = outCols.iterator();
    while (zeroOrderIter.hasNext()) {
      OutputColumnShadow oc = zeroOrderIter.next();
      if (oc.getExecutionOrder() == 0) {
        zeroOrderIter.remove();
      }
    }
    Integer currentExecOrder = 1;
    WindowNode currentJoinWindow = null;
    TableRole inputTableRole = ws.getInputTable().getRole();
    // Transformations compute all order-1 columns in one compute window <window>_WC below the
    // largest-lookback node, keyed by windowKeyCols.
    if ("TRANSFORMATION".equals(ws.getType())) {
      for (ColumnShadow pkCol : keyCols) {
        // With another window as input every key column is kept; otherwise the scenario id key is
        // dropped.
        if (TableRole.WINDOW_OUTPUT.equals(inputTableRole)
            && !windowKeyCols.contains(scenarioIdCol)) {
          // A window fed by another window's output keeps all incoming key
          // columns, including the scenario id.
          windowKeyCols.add(pkCol);
        } else if (!pkCol.getName().equals(SCEN_ID_FIELD_NAME)
            && !windowKeyCols.contains(scenarioIdCol)) {
          windowKeyCols.add(pkCol);
        }
      }
      List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();
      Iterator<OutputColumnShadow> iter = outCols.iterator();
      while (iter.hasNext()) {
        OutputColumnShadow oc = iter.next();
        if (!currentExecOrder.equals(oc.getExecutionOrder())) {
          continue;
        }
        calcOcList.add(oc);
        iter.remove();
      }
      WindowCompute espWComp =
          createWindowComputeExpr(winCtx.window.getName() + "_WC");
      WindowNode calcNode = new WindowNode(espWComp);
      calcNode.setInsertOnly(winCtx.maxLbpWindowNode.canHaveInsertOnlyChildren());
      if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
        espWComp.setIndex(PindexTypes.PI_EMPTY);
      }
      winCtx.maxLbpWindowNode.addChild(calcNode);
      Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
      List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();
      // The first level definitions include the primary key and any
      // other output column in the same execution order.
      for (ColumnShadow pkCol : windowKeyCols) {
        createAndAddField(espWCompSchemaFields, calcNode, pkCol.getName(),
            vsdToEspType(pkCol), true);
      }
      for (OutputColumnShadow oc : calcOcList) {
        createAndAddField(espWCompSchemaFields, calcNode, oc.getName(),
            vsdToEspType(oc), false);
        espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression()));
      }
      currentJoinWindow = calcNode;
    } else {
      // Grouping windows key their output by the transaction key when there is one, else by the
      // group-by columns.
      if (ws.getTransactionKeyColumn() != null) {
        windowKeyCols.add(ws.getTransactionKeyColumn());
      } else {
        windowKeyCols = winCtx.groupByColumns;
      }
      // Aggregating windows start from the automatic aggregation node, if any.
      currentJoinWindow = winCtx.maxLbpWindowNode.autoAggrNode;
      List<Map<String, List<OutputColumnShadow>>> groupedOcMaps = groupOutputColumnsByLbpAndCondition(ws, outCols, currentExecOrder);
      if (currentJoinWindow == null && !groupedOcMaps.isEmpty()) {
        Map<String, List<OutputColumnShadow>> firstOcGrp = groupedOcMaps.get(0);
        List<String> firstOcGrpExps = new ArrayList<String>(firstOcGrp.keySet());
        sortExpressionsByLength(firstOcGrpExps);
        // Without an automatic aggregation node, and with conditions on all
        // output columns of the first group, filter on all conditions
        // combined and aggregate that first.
        if (firstOcGrpExps.get(0).length() > 0) {
          currentJoinWindow = createOutputColumnFilterNode(
              getUniqueWindowName(ws.getName() + "_ALL_FILTERS_WF"),
              getCombinedFilterExpressionForAllOutputColumnConditions(groupedOcMaps),
              winCtx.lbpToWindowMap.get(0l));
          createAutoAggrNode(currentJoinWindow, winCtx.groupByColumns, ws);
          currentJoinWindow = currentJoinWindow.autoAggrNode;
        }
      }
      for (Map<String, List<OutputColumnShadow>> ocGrp : groupedOcMaps) {
        List<String> ocGrpExps = new ArrayList<String>(ocGrp.keySet());
        sortExpressionsByLength(ocGrpExps);
        // Output columns sharing a lookback period and condition share one
        // source node.
        for (String grpExp : ocGrpExps) {
          List<OutputColumnShadow> ocList = ocGrp.get(grpExp);
          OutputColumnShadow firstOc = ocList.get(0);
          // The group's node comes from its first column's lookback, which all columns of the
          // group share.
          WindowNode groupSource =
              winCtx.lbpToWindowMap.get(getLookbackPeriodInSeconds(ws,
                  firstOc.getLookbackPeriod(), ws.getEntityTimeUnit(),
                  Util.isNullOrEmptyAfterTrim(firstOc.getAggrFunction())));
          if (firstOc.getCondition() != null) {
            // Apply the filter for this OC condition
            groupSource =
                createOutputColumnFilterNode(getUniqueWindowName(ws.getName() + "_WF"),
                    firstOc.getCondition(), groupSource);
          }
          // Output columns that aggregate an existing field, or count records,
          // share one aggregate window; the others get their own compute and
          // aggregate windows.
          List<OutputColumnShadow> simpleOcList = new ArrayList<OutputColumnShadow>();
          List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();
          for (OutputColumnShadow oc : ocList) {
            // A column whose trimmed expression is a field of the group's node, or that counts
            // records, goes into the shared aggregate. Anything else, including other literals,
            // gets its own compute-and-aggregate chain.
            if (groupSource.fieldMap.containsKey(oc.getExpression().trim())) {
              simpleOcList.add(oc);
            } else if (Util.isNumberLiteral(oc.getExpression())
                && ("N".equals(oc.getAggrFunction()) || "SUM"
                    .equals(oc.getAggrFunction())
                    && Util.toBigDecimal(oc.getExpression()).equals(
                        BigDecimal.valueOf(1)))) {
              // N of a literal, or SUM of the literal 1, is a record count.
              simpleOcList.add(oc);
            } else {
              calcOcList.add(oc);
            }
            // Removing handled columns leaves only later execution orders for the loop below.
            outCols.remove(oc);
          }
          // Each step joins its result onto currentJoinWindow; while that is still null, the first
          // aggregate itself becomes the start.
          if (!simpleOcList.isEmpty()) {
            currentJoinWindow =
                createMultiOutputColumnAggregateAndJoinNodes(
                    getUniqueWindowName(ws.getName() + "_WA"), simpleOcList,
                    groupSource, currentJoinWindow, winCtx, ws);
          }
          for (OutputColumnShadow oc : calcOcList) {
            currentJoinWindow =
                createOutputColumnComputeAggregateAndJoinNodes(oc, groupSource, currentJoinWindow, winCtx, ws, windowKeyCols);
          }
        }
      }
    }
    // The remaining execution orders are computed on top of the previous
    // level and joined back to it.
    while (!outCols.isEmpty()) {
      // Each level n computes its columns from the previous result in <window>_LEVEL_n and joins
      // them back as <window>_LEVEL_n_WJ. The numbered overload always adds the suffix, e.g.
      // W_LEVEL_2.
      currentExecOrder++;
      final WindowNode execOrderSource = currentJoinWindow;
      List<OutputColumnShadow> execOrderOcList =
          new ArrayList<OutputColumnShadow>();
      Iterator<OutputColumnShadow> outColIter = outCols.iterator();
      while (outColIter.hasNext()) {
        OutputColumnShadow oc = outColIter.next();
        if (oc.getExecutionOrder().equals(currentExecOrder)) {
          execOrderOcList.add(oc);
          outColIter.remove();
        }
      }
      if (execOrderOcList.isEmpty()) {
        // Gaps in the execution order sequence are skipped.
        continue;
      }
      String execOrderWindowName =
          getUniqueWindowName(ws.getName() + "_LEVEL", currentExecOrder);
      WindowCompute espWComp = createWindowComputeExpr(execOrderWindowName);
      WindowNode calcNode = new WindowNode(espWComp);
      calcNode.setInsertOnly(execOrderSource.canHaveInsertOnlyChildren());
      if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
        espWComp.setIndex(PindexTypes.PI_EMPTY);
      }
      execOrderSource.addChild(calcNode);
      Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
      List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();
      // Level windows are keyed by the window keys for transformations and by the group-by columns
      // otherwise.
      List<ColumnShadow> joinCols =
          "TRANSFORMATION".equals(ws.getType()) ? windowKeyCols
              : winCtx.groupByColumns;
      for (ColumnShadow wcPkCol : joinCols) {
        createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(),
            vsdToEspType(wcPkCol), true);
      }
      List<Field> espCompFields = new ArrayList<Field>(execOrderOcList.size());
      for (OutputColumnShadow oc : execOrderOcList) {
        espCompFields.add(createAndAddField(espWCompSchemaFields, calcNode,
            oc.getName(), vsdToEspType(oc), false));
        espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression()));
      }
      currentJoinWindow =
          createJoinWindowNode(execOrderWindowName + "_WJ", currentJoinWindow,
              calcNode, joinCols, ws, espCompFields
                  .toArray(new Field[espCompFields.size()]));
    }
    // The last join becomes the window output to which scenarios and downstream windows attach.
    winCtx.windowOutput = currentJoinWindow;
  }

  private boolean isConstantExpression(String exp) {
    for (String t : VSDStringUtils.extractTokensFromExpression(exp)) {
      if (VAR_NAME_PATTERN.matcher(t).matches()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Renders the output column condition and filters the source with it.
   */
  private WindowNode createOutputColumnFilterNode(String name,
      OutputColumnConditionShadow occ, WindowNode sourceNode) {
    return createOutputColumnFilterNode(name,
        createConditionExpression(occ), sourceNode);
  }
  
  /**
   * Filter windows pass every source field through unchanged. They are insert-only when the source
   * can have insert-only children, and insert-only windows get the empty index.
   */
  private WindowNode createOutputColumnFilterNode(String name,
      String expression, WindowNode sourceNode) {
    WindowNode filterNode =
        new WindowNode(createWindowFilter(name, expression));
    filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
      filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
    }
    filterNode.addFields(sourceNode.fieldList);
    sourceNode.addChild(filterNode);
    return filterNode;
  }

  /**
   * Builds one aggregate window, keyed by the group-by columns, for columns that aggregate an
   * existing field or count records, and joins it onto joinLeftNode on those columns. Counting
   * functions give INT_64 fields; N of "1" becomes ESP_aCount() and MAX of AMT becomes
   * ESP_aMax(AMT).
   */
  private WindowNode createMultiOutputColumnAggregateAndJoinNodes(
      String name, List<OutputColumnShadow> ocList, WindowNode sourceNode,
      WindowNode joinLeftNode, WindowContext winCtx, ScenarioWindowShadow ws) {
    WindowAggregate espWAggr = createWindowAggregateExpr(name);
    WindowNode aggrNode = new WindowNode(espWAggr);
    aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    sourceNode.addChild(aggrNode);
    Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
    List<String> exprList = espWAggr.getOutput().getFieldExpr();
    // The first step clearly is creating all group by fields
    // which also are the primary keys for the aggregated node.
    List<Field> aggrFields = new ArrayList<Field>();
    for (ColumnShadow gbCol : winCtx.groupByColumns) {
      createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(),
          vsdToEspType(gbCol), true);
    }
    for (OutputColumnShadow oc : ocList) {
          AllowedTypes aggrFieldType = vsdToEspType(oc);
          if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
            aggrFieldType = AllowedTypes.INT_64;
          }
          aggrFields.add(createAndAddField(espWAggrSchemaFields,
              aggrNode, oc.getName(), aggrFieldType, false));
          // && binds tighter than ||, so N of any literal counts records, while SUM does only for
          // the literal 1.
          if (Util.isNumberLiteral(oc.getExpression())
              && ("N".equals(oc.getAggrFunction()) || "SUM"
                  .equals(oc.getAggrFunction())
                  && Util.toBigDecimal(oc.getExpression()).equals(
                      BigDecimal.valueOf(1)))) {
            // N of a literal, or SUM of the literal 1, is a record count.
            exprList.add("ESP_aCount()");
          } else { // Aggregate an existing field of the source node.
            String fieldName = oc.getExpression().trim();
            if (sourceNode.fieldMap.containsKey(fieldName)) {
              exprList.add(createESPAggrExpression(oc.getAggrFunction(),
                  fieldName));
            } else {
              throw new ApplicationException(
                  "Cannot aggregate results of complex expressions directly. Use compute window to evaluate "
                      + "expressions before aggregation.");
            }
          }
      }
    if (joinLeftNode == null) {
      return aggrNode;
    }
    return createJoinWindowNode(name + "_WJ", joinLeftNode, aggrNode,
        winCtx.groupByColumns, ws,
        aggrFields.toArray(new Field[aggrFields.size()]));
  }

  /**
   * Returns the node and its new field together in an array, node first; the count field is INT_64
   * whatever the column type.
   */
  private Object[] createCountRecordsAggregateNode(OutputColumnShadow oc,
      WindowNode sourceNode, WindowContext winCtx) {
    // Aggregate window that counts the records per group.
    WindowAggregate espWAggr =
        createWindowAggregateExpr(oc.getName() + "_WA");
    WindowNode aggrNode = new WindowNode(espWAggr);
    aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    sourceNode.addChild(aggrNode);
    Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
    for (ColumnShadow gbCol : winCtx.groupByColumns) {
      createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(),
          vsdToEspType(gbCol), true);
    }
    Field newField =
        createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(),
            AllowedTypes.INT_64, false);
    espWAggr.getOutput().getFieldExpr().add("ESP_aCount()");
    return new Object[] { aggrNode, newField };
  }

  /**
   * Returns the node and its field, node first; every key row gets constValue in an INT_64 field.
   */
  private Object[] createConstantValueComputeNode(OutputColumnShadow oc,
      WindowNode sourceNode, List<ColumnShadow> keyCols, String constValue) {
    // Compute window that outputs a constant value per key.
    WindowCompute espWComp =
        createWindowComputeExpr(oc.getName() + "_WC");
    WindowNode calcNode = new WindowNode(espWComp);
    calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
      espWComp.setIndex(PindexTypes.PI_EMPTY);
    }
    sourceNode.addChild(calcNode);
    Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
    for (ColumnShadow gbCol : keyCols) {
      createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(),
          vsdToEspType(gbCol), true);
    }
    Field newField =
        createAndAddField(espWCompSchemaFields, calcNode, oc.getName(),
            AllowedTypes.INT_64, false);
    espWComp.getOutput().getFieldExpr().add(constValue);
    return new Object[] { calcNode, newField };
  }

  /**
   * Builds the windows for one output column that is not a plain field. Numeric literals get
   * shortcuts: N of any literal or SUM of 1 counts records, NDISTINCT gives 1, NMISS and STD give
   * 0, and MEAN, MAX and MIN give the literal. Others, such as SUM of 5, fall through to the
   * general path.
   */
  private WindowNode createOutputColumnComputeAggregateAndJoinNodes(
      OutputColumnShadow oc, WindowNode sourceNode, WindowNode joinLeftNode,
      WindowContext winCtx, ScenarioWindowShadow ws, List<ColumnShadow> computeWinPriKeys) {
    if (Util.isNumberLiteral(oc.getExpression())) {
      Object[] retValues = null;
      if ("N".equals(oc.getAggrFunction())
          || "SUM".equals(oc.getAggrFunction())
          && Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1))) {
        retValues = createCountRecordsAggregateNode(oc, sourceNode, winCtx);
      } else if ("NDISTINCT".equals(oc.getAggrFunction())) {
        retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, "1");
      } else if ("NMISS".equals(oc.getAggrFunction()) || ("STD".equals(oc.getAggrFunction()))) {
   	    retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, "0");
      } else if ("MEAN".equals(oc.getAggrFunction()) || ("MAX".equals(oc.getAggrFunction())) ||
    		("MIN".equals(oc.getAggrFunction()))) {
    	retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, oc.getExpression());
      }
      if (retValues != null) {
        if (joinLeftNode == null) {
          return (WindowNode) retValues[0];
        }
        return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode,
            (WindowNode) retValues[0], winCtx.groupByColumns, ws,
            (Field) retValues[1]);
      }
    }
    // On the general path a compute window <column>_WC evaluates the rewritten expression into
    // <column>_WC_RESULT beside the keys. An aggregate window <column>_WA then applies the
    // function per group. MEAN of "AMT * RATE" for AVG_AMT gives ESP_aAve(AVG_AMT_WC_RESULT).
    WindowCompute espWComp =
        createWindowComputeExpr(oc.getName() + "_WC");
    WindowNode calcNode = new WindowNode(espWComp);
    calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
      espWComp.setIndex(PindexTypes.PI_EMPTY);
    }
    sourceNode.addChild(calcNode);
    Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
    for (ColumnShadow wcPkCol : computeWinPriKeys) {
      createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(),
          vsdToEspType(wcPkCol), true);
    }
    // Group-by columns that are not already keys are passed through so the aggregate below can
    // group by them. Their expressions come before the result's, matching field order.
    for (ColumnShadow gbCol : winCtx.groupByColumns) {
      if (computeWinPriKeys.contains(gbCol)) {
        // We found a grouping column that is also a primary key for the
        // node we're now processing.
        continue;
      }
      createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(),
          vsdToEspType(gbCol), false);
    }
    Field espCompField = createAndAddField(espWCompSchemaFields, calcNode,
        oc.getName() + "_WC_RESULT", vsdToEspType(oc), false);
    for (ColumnShadow gbCol : winCtx.groupByColumns) {
      if (computeWinPriKeys.contains(gbCol)) {
        // We found a grouping column that is also a primary key for the
        // node we're now processing.
        continue;
      }
      espWComp.getOutput().getFieldExpr().add(gbCol.getName());
    }
    espWComp.getOutput().getFieldExpr().add(preProcessComplexExpression(oc.getExpression()));
    WindowAggregate espWAggr =
        createWindowAggregateExpr(oc.getName() + "_WA");
    WindowNode aggrNode = new WindowNode(espWAggr);
    aggrNode.setInsertOnly(calcNode.canHaveInsertOnlyChildren());
    calcNode.addChild(aggrNode);
    Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
    for (ColumnShadow gbCol : winCtx.groupByColumns) {
      createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(),
          vsdToEspType(gbCol), true);
    }
    // The aggregate window is keyed by the group-by columns only.
    AllowedTypes aggrFieldType = vsdToEspType(oc);
    if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
      aggrFieldType = AllowedTypes.INT_64;
    }
    Field espAggrField =
        createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(),
            aggrFieldType, false);
    List<String> exprList = espWAggr.getOutput().getFieldExpr();
    exprList.add(createESPAggrExpression(oc.getAggrFunction(),
        espCompField.getName()));

    // With nothing to join onto, the aggregate becomes the current result.
    if (joinLeftNode == null) {
      return aggrNode;
    }
    return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode, aggrNode,
        winCtx.groupByColumns, ws, espAggrField);
  }

  /**
   * Left outer join of two nodes on same-named columns, e.g. ACCT = ACCT. Left key fields stay
   * keys, and the other left fields except the record count are selected from the left; only the
   * given right fields come from the right.
   */
  private WindowNode createJoinWindowNode(String joinWinName,
      WindowNode leftNode, WindowNode rightNode, List<ColumnShadow> joinCols, ScenarioWindowShadow ws,
      Field... rightFields) {
    WindowJoin espWJoin = createWindowJoinSelect(joinWinName);
    List<String[]> joinColTuples = new ArrayList<String[]>(joinCols.size());
    List<String> joinColNameList = new ArrayList<String>(joinCols.size());
    for (ColumnShadow jCol : joinCols) {
      joinColTuples.add(new String[] { jCol.getName(), jCol.getName() });
      joinColNameList.add(jCol.getName());
    }
    espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow,
        "leftouter", joinColTuples, ws.getType()));
    WindowNode joinWindowNode = new WindowNode(espWJoin);
    leftNode.addChild(joinWindowNode);
    rightNode.addChild(joinWindowNode);
    if (leftNode.canHaveInsertOnlyChildren()
        && rightNode.canHaveInsertOnlyChildren()) {
      joinWindowNode.setInsertOnly(true);
    }
    List<WindowJoin.Output.FieldSelection> copiedFields =
        espWJoin.getOutput().getFieldSelection();
    // Key fields of the left node are carried over as keys; its other fields,
    // except the record count, are selected from the left side.
    List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();
    for (WindowField f : leftNode.fieldList) {
      if (leftNodeKeyFieldNames.contains(f.name)) {
        joinWindowNode.addField(f.name, f.type, true);
        continue;
      }
      if (!AUTO_RECORD_COUNT_FIELD_NAME.equals(f.name)) {
        copiedFields.add(createSelectionJoinField(joinWindowNode, true, f.name,
            f.name, f.type, false));
      }
    }
    for (Field f : rightFields) {
      copiedFields.add(createSelectionJoinField(joinWindowNode, false,
          f.getName(), f.getName(), f.getType(), false));
    }
    return joinWindowNode;
  }

  // Returns the names of all scenario action fields of the window.
  private Set<String> processScenarios(ScenarioWindowShadow ws) {
    Context ctx = localCtx.get();
    WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
    List<ColumnShadow> joinCols;
    // Scenario compute windows are keyed like the window output: primary keys for transformations,
    // the transaction key for rolling windows, group-by columns otherwise.
    if ("TRANSFORMATION".equals(ws.getType())) {
      joinCols = winCtx.priKeyColumns;
    } else if ("ROLLING".equals(ws.getType())) {
      List<ColumnShadow> transKeys = new ArrayList<ColumnShadow>(1);
      transKeys.add(ws.getTransactionKeyColumn());
      joinCols = transKeys;
    } else {
      joinCols = winCtx.groupByColumns;
    }
    Set<String> allScenarioOutFieldNames = new HashSet<String>();
    List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
    // Each active scenario gets two compute windows that feed one union window, <window>_OUT,
    // which then becomes the window output.
    if (activeScenarios.size() > 0) {
      // The outputs of all active scenarios are merged by a union window.
      String unionWindowName = winCtx.window.getName() + "_OUT";
      WindowNode unionNode = null;
      WindowUnion espWUnion =
          createWindowUnion(unionWindowName);
      unionNode = new WindowNode(espWUnion);
      List<String> unionNodeFields = new ArrayList<String>();
      // Collect every action column so that each scenario's output has the
      // same set of fields.
      Map<String, List<ActionShadow>> actionMap = new LinkedHashMap<String, List<ActionShadow>>();
      // Collects the action columns of all active scenarios. The TreeMap copy below orders them by
      // name, so every scenario lists its action fields in the same order.
      for (ScenarioShadow scenario : activeScenarios) {
        for (RuleShadow rule : scenario.getEvents()) {
          for (ActionShadow action : rule.getActions()) {
            String actionColName = action.getLhsColumn().getName();
            allScenarioOutFieldNames.add(actionColName);
            if (!actionMap.containsKey(actionColName)) {
              actionMap.put(actionColName, new ArrayList<ActionShadow>());
            }
          }
        }
      }
      Map<String, List<ActionShadow>> sortedActionMap = new TreeMap<String, List<ActionShadow>>(actionMap);
      for (ScenarioShadow scenario : activeScenarios) {
    	  List<ScenarioAction> scenarioActions = new ArrayList<ScenarioAction>();
    	  // Spaces become underscores for window names, so scenario "High Risk" with id 7 gives
    	  // HIGH_RISK_7_WC once upper-cased.
    	  String noSpacesScenarioName = scenario.getName().replace(
          ' ', '_');

    	  // Sorts the scenario's own rule list in place by execution order, so earlier rules come
    	  // first in each if/else chain.
    	  Collections.sort(scenario.getEvents(), new Comparator<RuleShadow>() {
    		  public int compare(RuleShadow o1, RuleShadow o2) {
    		    return o1.getExecutionOrder().compareTo(o2.getExecutionOrder());
    		  }
    	  });
    	  // The per-column lists are reused for every scenario, so they are emptied first.
    	  for (List<ActionShadow> list : sortedActionMap.values()) {
    		  if (list!=null) {
    		    list.clear();
    		  }
    	  }
    	  // Fills each action column's list with this scenario's actions on it, in rule order.
    	  Iterator it = sortedActionMap.entrySet().iterator();
    	  while (it.hasNext()) {
    		  Map.Entry pair = (Map.Entry)it.next();
    		  List<ActionShadow> asList = (ArrayList)pair.getValue();
    		  for (RuleShadow rule : scenario.getEvents()) {
    			  for (ActionShadow action : rule.getActions()) {
    				  if (action.getLhsColumn().getName().equals(pair.getKey().toString())) {
    					  asList.add(action);
    				      }
    				  }
    			  }
    		  sortedActionMap.put(pair.getKey().toString(), asList);
    	  }
    	  // Chains each column's actions into one expression. Rules R1 (X > 5, RISK=10) and R2 (X
    	  // > 1, RISK=5) give "if X > 5 return 10\nelse if X > 1 return 5\n". A column this
    	  // scenario does not set gets "null \n".
    	  String scenarioCondition = "";
    	  it = sortedActionMap.entrySet().iterator();
    	  while (it.hasNext()) {
    		  Map.Entry pair = (Map.Entry)it.next();
    		  List<ActionShadow> asList = (ArrayList)pair.getValue();
    		  if (asList.size() > 0) {
    		    int i = 0;
    		    for (ActionShadow action : asList) {
    			    String actionValue = "";
    			    RuleShadow rule = action.getRule();
    			    if (rule != null) {
    			      // Values for string columns are quoted through makeStrLiteral; others are
    			      // inserted as written.
    			      actionValue = (AllowedTypes.STRING.equals(vsdToEspType(action.getLhsColumn())))? makeStrLiteral(action.getActionText()):action.getActionText();
    			    }
    			    // for each action in the action list, add an if/else to the scenarioCondition
    			    if (i==0) {
     				  if (rule != null) {
     				    scenarioCondition = "if " + createConditionExpression(rule.getCondition()) + " return " + actionValue.toString() + "\n";
     				  } else {
	                    scenarioCondition = "null \n";
	                  }
    				  if (asList.size() == 1) { // If there's actually only one item, it's both a start and an end, so add it immediately
    					ScenarioAction scenarioAction = new ScenarioAction(
    			    		    scenario, scenarioCondition, action.getLhsColumn());
    				    scenarioActions.add(scenarioAction);
    				  }
    			    } else {
    				  if (i == asList.size()-1) { //last item for this action, so now we can add the ScenarioAction object to the list
    			        if (rule != null) {
    			          scenarioCondition = scenarioCondition + "else if " + createConditionExpression(rule.getCondition()) + " return " + actionValue.toString() + "\n";
    				    } else {
    					  scenarioCondition = scenarioCondition + "null \n";
    				    } 
    				  ScenarioAction scenarioAction = new ScenarioAction(
    						  scenario, scenarioCondition, action.getLhsColumn());
    				  scenarioActions.add(scenarioAction);
    			  } else {
    				  if (rule != null) {
    			        scenarioCondition = scenarioCondition + "else if " + createConditionExpression(rule.getCondition()) + " return " + actionValue.toString() + "\n";
    				  } else {
    					scenarioCondition = scenarioCondition + "null \n";
    				  }
    			     }
     			   }
    			   i++;
    			}
    		 } else { 
    			scenarioCondition = "null \n";
	    	    ScenarioAction scenarioAction = new ScenarioAction(
		    		    scenario, scenarioCondition, pair.getKey().toString());
		        scenarioActions.add(scenarioAction);    	
    		}
    	}
    	String windowComputeName = noSpacesScenarioName + "_" + scenario.getId() + "_WC";
        // We first need a WC that outputs multiple fields with the results of each scenario action (not yet unioned)
        WindowNode ruleOutNode = createWindowComputeNode(scenario, winCtx.windowOutput, winCtx, scenarioActions, windowComputeName, joinCols);
        // The second compute window also keys its rows by scenario id and passes the computed
        // values on; its fields are added to the union once per name.
        WindowNode sNode = createWindowComputeNode(scenario, ruleOutNode, winCtx, scenarioActions, windowComputeName + "_OUT", joinCols);
        sNode.addChild(unionNode); // link to the union window
        for (WindowField field : sNode.fieldList) {
                if (!unionNodeFields.contains(field.name)) {
                  unionNode.addField(field.name, field.type, field.key);
                  unionNodeFields.add(field.name);
                }
        }
      }
      winCtx.windowOutput = unionNode;
    }
    return allScenarioOutFieldNames;
  }
    
  /**
   * Called twice per scenario. The first call, whose source is the window output, adds scenario id
   * and name as plain fields, passes output columns through and evaluates each action's chain. The
   * second makes the scenario id a key and passes name, output and action columns on. Keys are
   * joinCols minus the scenario id, and expressions cover only non-key fields, in field order.
   */
  private WindowNode createWindowComputeNode(ScenarioShadow scenario, 
		  WindowNode sourceNode, WindowContext winCtx, List<ScenarioAction> scenarioActions, String windowComputeName,
		  List<ColumnShadow> joinCols) {
 	  WindowCompute espWComp = createWindowComputeExpr(windowComputeName);
	  WindowNode ruleOutNode = new WindowNode(espWComp);
	  sourceNode.addChild(ruleOutNode);
	  if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
	    espWComp.setIndex(PindexTypes.PI_EMPTY);
	  }
	  Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
	  
	  if ("TRANSFORMATION".equals(winCtx.window.getType())) {
		  ColumnShadow shadow = winCtx.priKeyColumns.get(0);
	  }
	  List<String> priKeyList = new ArrayList<String>();
	  for (ColumnShadow pkCol : joinCols) {
		if (!pkCol.getName().equals(SCEN_ID_FIELD_NAME)) {
		  createAndAddField(espWCompSchemaFields, ruleOutNode, pkCol.getName(),
		   	            vsdToEspType(pkCol), true);
		  priKeyList.add(pkCol.getName());
		}
	  }
	  if (winCtx.windowOutput==sourceNode) {
		createAndAddField(espWCompSchemaFields, ruleOutNode,
    			SCEN_ID_FIELD_NAME, AllowedTypes.INT_64, false);
    		createAndAddField(espWCompSchemaFields, ruleOutNode,
    			SCEN_NAME_FIELD_NAME, AllowedTypes.STRING, false);
	  } else {
		createAndAddField(espWCompSchemaFields, ruleOutNode,
    			SCEN_ID_FIELD_NAME, AllowedTypes.INT_64, true);
    	createAndAddField(espWCompSchemaFields, ruleOutNode,
    			SCEN_NAME_FIELD_NAME, AllowedTypes.STRING, false);
	  }
	  List<OutputColumnShadow> ocsList = winCtx.window.getOutputColumns();
	  for (OutputColumnShadow oc : ocsList) {
		if (!priKeyList.contains(oc.getName())) {
			createAndAddField(espWCompSchemaFields, ruleOutNode,
		  			oc.getName(), vsdToEspType(oc), false);
		}
	  }
	  for (ScenarioAction action : scenarioActions) {
		ColumnShadow actionCol = action.getActCol();
		createAndAddField(espWCompSchemaFields, ruleOutNode,
				  	actionCol.getName(), vsdToEspType(actionCol), false);
	  }
	  List<String> exprList = espWComp.getOutput().getFieldExpr();
	  // Scenario "High Risk" with id 7 gives the expressions 7 and 'High Risk' in the first
	  // window.
	  String scenarioName = "'" + scenario.getName() + "'";

	  if (winCtx.windowOutput==sourceNode) {
		exprList.add(scenario.getId().toString());
	    exprList.add(scenarioName);
	  } else {
	    exprList.add(scenarioName);
	  }
	  for (OutputColumnShadow oc : ocsList) { // we need a list of all the OutputColumns for the WC node expressions
		if (!priKeyList.contains(oc.getName())) {
		  exprList.add(oc.getName());
		}
	  }
	  if (winCtx.windowOutput==sourceNode) {
		for (ScenarioAction action : scenarioActions) {
			String scenarioConditions = action.getScenarioConditions();
			if (scenarioConditions != null) {
			  exprList.add(scenarioConditions);
			} else {
			  exprList.add("null");
			}
		}
	  } else {
		for (ScenarioAction action : scenarioActions) {
				exprList.add(action.getActionColName());
		}
	  }
    return ruleOutNode;
  }
  
  // Adds a new compute window that just passes through the values of its inputs, and
  // adds an extra key field.
  private WindowNode createKeyAdjustComputeNode(WindowNode parentNode,
      String addlKeyField) {
    // The window is named after the parent minus its last three characters, so parent W_WJ gives
    // W_KEY_ADJ_WC. Expressions are listed only for fields that are neither keys nor the new key.
    String pName = parentNode.espWindow.getName();
    WindowCompute espWComp = createWindowComputeExpr(pName.substring(0,
        pName.length() - 3)
        + "_KEY_ADJ_WC");
    WindowNode keyAdjNode = new WindowNode(espWComp);
    keyAdjNode.setInsertOnly(parentNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
      espWComp.setIndex(PindexTypes.PI_EMPTY);
    }
    parentNode.addChild(keyAdjNode);
    Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
    List<String> exprList = espWComp.getOutput().getFieldExpr();
    for (WindowField f : parentNode.fieldList) {
      createAndAddField(
          espWCompSchemaFields,
          keyAdjNode,
          f.name,
          f.type,
          (f.name.equalsIgnoreCase(addlKeyField)) ? true
              : f.key.booleanValue());
      if (!Boolean.TRUE.equals(f.key)
          && !f.name.equalsIgnoreCase(addlKeyField)) {
        exprList.add(f.name);
      }

    }
    return keyAdjNode;
  }

  /**
   * Filters a window's input by its filter condition in a window named <window>_GLOBAL_WF.
   */
  private WindowNode createWindowFilterNode(ScenarioWindowShadow ws,
      WindowNode sourceNode) {
    WindowConditionShadow wc = ws.getFilterCondition();
    WindowNode filterNode =
        new WindowNode(createWindowFilter(ws.getName()
            + "_GLOBAL_WF", createConditionExpression(wc)));
    filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
      filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
    }
    filterNode.addFields(sourceNode.fieldList);
    sourceNode.addChild(filterNode);
    return filterNode;
  }

  /**
   * Filter window named <scenario>_RULE_<rule id>_WF on the rule's condition, passing the source
   * fields through.
   */
  private WindowNode createRuleFilterNode(RuleShadow rule,
      WindowNode sourceNode, String noSpacesScenarioName) {
    RuleConditionShadow rc = rule.getCondition();
    WindowNode filterNode =
        new WindowNode(createWindowFilter(noSpacesScenarioName + "_RULE_"
            + rule.getId() + "_WF", createConditionExpression(rc)));
    filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
    if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
      filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
    }
    filterNode.addFields(sourceNode.fieldList);
    sourceNode.addChild(filterNode);
    return filterNode;
  }

  /**
   * Adds one left = right field pair to the join conditions.
   */
  private void createAndAddJoinConditionFields(Conditions joinCond,
      String leftName, String rightName) {
    Conditions.Fields joinCondFields = OBJECT_FACTORY.createConditionsFields();
    joinCondFields.setLeft(leftName);
    joinCondFields.setRight(rightName);
    joinCond.getFields().add(joinCondFields);
  }

  /**
   * The secondary index is enabled on every join; no-regenerates is set only for rolling windows.
   */
  private Join createJoin(WindowAttr leftSide, WindowAttr rightSide,
      String type, Conditions joinCond, String windowType) {
    Join espJoin = OBJECT_FACTORY.createJoin();
    espJoin.setType(type);
    espJoin.setUseSecondaryIndex(true);
    if ("ROLLING".equals(windowType)) {
      espJoin.setNoRegenerates(true);
    } else {
      espJoin.setNoRegenerates(false);
    }
    espJoin.setConditions(joinCond);
    return espJoin;
  }

  /**
   * Builds the condition list from [left, right] name pairs.
   */
  private Join createJoin(WindowAttr leftSide, WindowAttr rightSide,
      String type, List<String[]> joinFieldTuples, String windowType) {
    Conditions joinCond = OBJECT_FACTORY.createConditions();
    for (String[] jFields : joinFieldTuples) {
      createAndAddJoinConditionFields(joinCond, jFields[0], jFields[1]);
    }
    return createJoin(leftSide, rightSide, type, joinCond, windowType);
  }

  /**
   * The selection takes its value from l_<source> or r_<source> and is registered on the join node
   * under targetName, so later joins see the renamed field.
   */
  private WindowJoin.Output.FieldSelection createSelectionJoinField(
      WindowNode joinWindowNode, boolean leftSide, String sourceName,
      String targetName, AllowedTypes type, Boolean key) {
    WindowJoin.Output.FieldSelection jField =
        OBJECT_FACTORY.createWindowJoinOutputFieldSelection();
    jField.setName(targetName);
    jField.setSource((leftSide ? "l_" : "r_") + sourceName);
    joinWindowNode.addField(targetName, type, key);
    return jField;
  }

  /**
   * Like the other create helpers, gives the window a unique upper-case name, registers that name
   * and appends the window to the query, so windows appear in the XML in creation order.
   */
  private WindowAggregate createWindowAggregateExpr(String name) {
    WindowAggregate espWAggr = OBJECT_FACTORY.createWindowAggregate();
    espWAggr.setName(getUniqueWindowName(name));
    espWAggr.setSchema(OBJECT_FACTORY.createSchema());
    espWAggr.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
    espWAggr.setOutput(OBJECT_FACTORY.createWindowAggregateOutput());
    localCtx.get().existingEspWindowNames.add(espWAggr.getName());
    localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate()
        .add(espWAggr);
    return espWAggr;
  }

  /**
   * Adds the field to the XML schema and to the node's own lists in the same order, keeping
   * fieldList aligned with the schema.
   */
  private Field createAndAddField(Schema.Fields schemaFields,
      WindowNode windowNode, String name, AllowedTypes type, boolean isKey) {
    Field field = OBJECT_FACTORY.createField();
    schemaFields.getField().add(field);
    field.setName(name);
    field.setType(type);
    field.setKey(isKey);
    windowNode.addField(name, type, isKey);
    return field;
  }

  @SuppressWarnings("unused")
  private WindowJoin createWindowJoinExpr(String name) {
    WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
    espWJoin.setName(getUniqueWindowName(name));
    espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
    localCtx.get().existingEspWindowNames.add(espWJoin.getName());
    localCtx.get().espQuery.getWindows()
        .getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
    return espWJoin;
  }

  /**
   * The join's fields are added later, as selections, by the callers.
   */
  private WindowJoin createWindowJoinSelect(String name) {
    WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
    espWJoin.setName(getUniqueWindowName(name));
    espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
    localCtx.get().existingEspWindowNames.add(espWJoin.getName());
    localCtx.get().espQuery.getWindows()
        .getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
    return espWJoin;
  }

  private WindowFilter createWindowFilter(String name, String expression) {
    WindowFilter espWFilter = OBJECT_FACTORY.createWindowFilter();
    espWFilter.setName(getUniqueWindowName(name));
    espWFilter.setExpression(expression);
    localCtx.get().existingEspWindowNames.add(espWFilter.getName());
    localCtx.get().espQuery.getWindows()
        .getWindowSourceOrWindowCopyOrWindowAggregate().add(espWFilter);
    return espWFilter;
  }

  private WindowCompute createWindowComputeExpr(String name) {
    WindowCompute espWComp = OBJECT_FACTORY.createWindowCompute();
    espWComp.setName(getUniqueWindowName(name));
    espWComp.setSchema(OBJECT_FACTORY.createSchema());
    espWComp.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
    espWComp.setOutput(OBJECT_FACTORY.createWindowComputeOutput());
    localCtx.get().existingEspWindowNames.add(espWComp.getName());
    localCtx.get().espQuery.getWindows()
        .getWindowSourceOrWindowCopyOrWindowAggregate().add(espWComp);
    return espWComp;
  }
  
  private WindowUnion createWindowUnion(String name) {
	WindowUnion espWUnion = OBJECT_FACTORY.createWindowUnion();
	espWUnion.setName(getUniqueWindowName(name));
	localCtx.get().existingEspWindowNames.add(espWUnion.getName());
	localCtx.get().espQuery.getWindows()
	        .getWindowSourceOrWindowCopyOrWindowAggregate().add(espWUnion);
	return espWUnion;
  }
  
  @SuppressWarnings("unused")
  private WindowJoin.Output.FieldExpr createJoinExprOutputFieldExpr(
      WindowField field, boolean sourcedFromRight) {
    WindowJoin.Output.FieldExpr fExpr =
        OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
    fExpr.setName(field.name);
    fExpr.setType(field.type);
    fExpr.setValue((sourcedFromRight ? "r_" : "l_") + field.name);
    return fExpr;
  }

  /**
   * Case-insensitive name lookup returning the position, or -1.
   */
  private int findWindowFieldInList(List<WindowField> fieldList, String name) {
    for (int i = 0; i < fieldList.size(); i++) {
      WindowField f = fieldList.get(i);
      if (f.name.equalsIgnoreCase(name)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Upper-cases the name and, when it is taken, tries suffixes _1, _2 and so on: W_WA taken gives
   * W_WA_1, or W_WA_2 if that is taken too. Callers must add the result to existingEspWindowNames,
   * or a later request can receive the same name.
   */
  private String getUniqueWindowName(String requestedName) {
    String retName = requestedName.toUpperCase();
    if (localCtx.get().existingEspWindowNames.contains(retName)) {
      return getUniqueWindowName(retName, 1);
    }
    return retName;
  }

  /**
   * Adds the suffix even when the bare name is free.
   */
  private String getUniqueWindowName(String requestedName, int suffix) {
    String retName = (requestedName + "_" + suffix).toUpperCase();
    if (localCtx.get().existingEspWindowNames.contains(retName)) {
      suffix++;
      return getUniqueWindowName(requestedName, suffix);
    }
    return retName;
  }

  /**
   * Per-build state: the query receiving windows, the filtered-output switch, the names in use,
   * source windows by table id, window contexts by window id and the pseudo column factory.
   */
  private static class Context {
    Contquery espQuery;
    boolean createFilteredScenarioOutOnlyWindow = true;
    Set<String> existingEspWindowNames = new HashSet<String>();
    Map<Long, WindowNode> sourceWindowMap =
        new HashMap<Long, WindowNode>(4);
    Map<Long, WindowContext> windowCtxMap =
        new HashMap<Long, WindowContext>(16);
    PseudoColumnFactory pseudoColumnFactory;
  }

  /**
   * Wraps one ESP window together with the fields it outputs and its links in the window graph,
   * which addEdgesToParents turns into edges.
   */
  private static class WindowNode {
    final WindowAttr espWindow;
    final List<WindowField> fieldList =
        new ArrayList<WindowField>(4);
    final Map<String, WindowField> fieldMap =
        new HashMap<String, WindowField>(4, 1.0f);
    final List<WindowNode> parents = new ArrayList<WindowNode>(2);
    final List<WindowNode> children = new ArrayList<WindowNode>(2);
    /**
     * Set by createAutoAggrNode on the node it aggregates.
     */
    WindowNode autoAggrNode;

    WindowNode(WindowAttr espWindow) {
      this.espWindow = espWindow;
    }

    /**
     * False or null clears the attribute instead of writing false.
     */
    void setInsertOnly(Boolean insertOnly) {
      if (Boolean.TRUE.equals(insertOnly)) {
        espWindow.setInsertOnly(true);
      } else {
        espWindow.setInsertOnly(null);
      }
    }

    void addFields(Collection<WindowField> fields) {
      for (WindowField f : fields) {
        addField(f.name, f.type, f.key);
      }
    }

    /**
     * A repeated name replaces the map entry but adds a second list entry.
     */
    void addField(String name, AllowedTypes type, Boolean key) {
      WindowField f = new WindowField(name, type, key);
      fieldMap.put(name, f);
      fieldList.add(f);
    }

    /**
     * Links both ways and ignores links that already exist.
     */
    void addChild(WindowNode node) {
      if (!children.contains(node)) {
        children.add(node);
      }
      if (!node.parents.contains(this)) {
        node.parents.add(this);
      }
    }

    /**
     * Only a window marked insert-only that is neither an aggregate nor a join lets its children
     * be insert-only.
     */
    boolean canHaveInsertOnlyChildren() {
      if ((espWindow instanceof WindowAggregate)
          || (espWindow instanceof WindowJoin)) {
        // Aggregate and join windows never have insert-only children.
        return false;
      }
      return Boolean.TRUE.equals(espWindow.isInsertOnly());
    }

    /**
     * Returns the names of the fields flagged as key fields of this window.
     * 
     * @return The names of the key fields.
     */
    List<String> getKeyFieldNames() {
      List<String> keyFieldNames = new ArrayList<String>();
      for (WindowField f : fieldList) {
        if ((f.key != null) && f.key) {
          keyFieldNames.add(f.name);
        }
      }
      return keyFieldNames;
    }
  }

  private static class WindowField {
    final String name;
    final AllowedTypes type;
    final Boolean key;

    WindowField(String name, AllowedTypes type, Boolean key) {
      this.name = name;
      this.type = type;
      this.key = key;
    }
  }

  /**
   * Per-window build state: group-by and timestamp columns, primary keys, the node holding the
   * current output, and the lookback nodes by seconds together with the largest one.
   */
  private static class WindowContext {
    final ScenarioWindowShadow window;
    List<ColumnShadow> groupByColumns;
    ColumnShadow timestampColumn;
    List<ColumnShadow> priKeyColumns;
    WindowNode windowOutput;
    WindowNode windowCompute;
    Map<Long, WindowNode> lbpToWindowMap =
        new HashMap<Long, WindowNode>(4);
    WindowNode maxLbpWindowNode;
    ColumnShadow scenarioIdColumnInOutput;

    WindowContext(ScenarioWindowShadow window) {
      this.window = window;
    }
  }

  /**
   * Creates pseudo columns and appends them to a table's column list. Ids come from one counter,
   * two per column: the first column gets id 1 and source id 2, the next 3 and 4.
   */
  private static class PseudoColumnFactory {
    private final Deployment deployment;
    private long idCounter = 1;

    PseudoColumnFactory(Deployment deployment) {
      this.deployment = deployment;
    }

    private ColumnShadow createNewInTable(String columnName,
        DataType colDataType, boolean keyCol, TableShadow table) {
      ColumnShadow pseudoCol = new ColumnShadow();
      pseudoCol.setName(columnName);
      pseudoCol.setDataType(colDataType);
      pseudoCol.setLabel(pseudoCol.getName());
      pseudoCol.setNullsAllowed(false);
      pseudoCol.setTransactionKey(keyCol);
      pseudoCol.setDeployment(deployment);
      pseudoCol.setId(idCounter++);
      pseudoCol.setSourceId(idCounter++);
      pseudoCol.setSourceLstupdtNbr(0);
      pseudoCol.setTable(table);
      table.getColumns().add(pseudoCol);
      return pseudoCol;
    }
  }

  /**
   * Parses the integration map. Ports and the thread count are read through toString, so "8080"
   * and 8080 both work, and each must be positive. A blank serverHost or absent port throws only
   * when required, and a null map skips every check and keeps the defaults.
   */
  private static class Parameters {
    String dateFormat = DEFAULT_DATE_FORMAT;
    String serverHost;
    int xmlServerPort = -1;
    int pubSubPort = -1;
    int noOfThreads = 1;

    @SuppressWarnings("boxing")
    public Parameters(final Map<String, Object> inParams,
        boolean serverHostReq, boolean pubSubPortReq, boolean xmlSrvrPortReq) {
      if (inParams != null) {
        if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("serverHost"))) {
          serverHost = ((String) inParams.get("serverHost")).trim();
        } else if (serverHostReq) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.missingServerHost.txt",
              true);
        }
        if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("dateFormat"))) {
          dateFormat = ((String) inParams.get("dateFormat")).trim();
        }
        try {
          if (inParams.get("pubSubPort") != null) {
            pubSubPort = Integer.parseInt(inParams.get("pubSubPort").toString());
            if (pubSubPort <= 0) {
              throw new ESPServiceException(
                  "ExceptionHandler.espServiceException.invalidPubSubPort.txt",
                  true);
            }
          } else if (pubSubPortReq) {
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.missingPubSubPort.txt",
                true);
          }
        } catch (NumberFormatException nfe) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.invalidPubSubPort.txt",
              true);
        }
        try {
          if (inParams.get("xmlServerPort") != null) {
            xmlServerPort =
                Integer.parseInt(inParams.get("xmlServerPort").toString());
            if (xmlServerPort <= 0) {
              throw new ESPServiceException(
                  "ExceptionHandler.espServiceException.invalidXmlServerPort.txt",
                  true);
            }
          } else if (xmlSrvrPortReq) {
            throw new ESPServiceException(
                "ExceptionHandler.espServiceException.missingXmlServerPort.txt",
                true);
          }
        } catch (NumberFormatException nfe) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.invalidXmlServerPort.txt",
              true);
        }
        try {
          if (inParams.get("noOfThreads") != null) {
            noOfThreads =
                Integer.parseInt(inParams.get("noOfThreads").toString());
            if (noOfThreads <= 0) {
              throw new ESPServiceException(
                  "ExceptionHandler.espServiceException.invalidNoThreads.txt",
                  true);
            }
          }
        } catch (NumberFormatException nfe) {
          throw new ESPServiceException(
              "ExceptionHandler.espServiceException.invalidNoThreads.txt", true);
        }
      }
    }
  }
  
  /**
   * One action column of one scenario together with its condition chain. The constructor taking
   * only a name serves columns the scenario does not set and builds a NUMERIC column for them.
   */
  private class ScenarioAction implements Comparable<ScenarioAction> {
	  ScenarioShadow scenario;
	  String scenarioConditions;
	  String actionColName;
	  ColumnShadow actCol;
	  
      public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, ColumnShadow actCol) {
    	  this.scenario = scenario;
    	  this.scenarioConditions = scenarioConditions;
    	  this.actionColName = actCol.getName();
    	  this.actCol = actCol;
      }
      
      public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, String actionColName) {
    	  this.scenario = scenario;
    	  this.scenarioConditions = scenarioConditions;
    	  this.actionColName = actionColName;
    	  ColumnShadow actCol = new ColumnShadow();
    	  actCol.setName(actionColName);
    	  actCol.setDataType(DataType.NUMERIC); // because it's always "null"...
    	  this.actCol = actCol;
      }
      
      /**
       * Orders by action column name.
       */
      public int compareTo(ScenarioAction o) {
  		int last = this.getActionColName().compareTo(o.getActionColName());
  		return last == 0 ? this.getActionColName().compareTo(o.getActionColName()) : last;
	  }

	public ScenarioShadow getScenario() {
		return scenario;
	}

	public void setScenario(ScenarioShadow scenario) {
		this.scenario = scenario;
	}

	public String getScenarioConditions() {
		return scenarioConditions;
	}

	public void setScenarioConditions(String scenarioConditions) {
		this.scenarioConditions = scenarioConditions;
	}

	public String getActionColName() {
		return actionColName;
	}

	public void setActionColName(String actionColName) {
		this.actionColName = actionColName;
	}

	public ColumnShadow getActCol() {
		return actCol;
	}

	public void setActCol(ColumnShadow actCol) {
		this.actCol = actCol;
	}
}
}

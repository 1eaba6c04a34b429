package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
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
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ESPService
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ESPService.class);

	private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();

	private static final SocketFactory SOCKET_FACTORY = SocketFactory.getDefault();

	private static final String DEFAULT_DATE_FORMAT = "%Y-%m-%dT%H:%M:%S";

	private static final String SOURCE_WIN_NAME_PREFIX = "SOURCE_";

	private static final char[] STRING_LITERAL_DELIM_CHARS = new char[] {'"', '\''};

	private static final List<String> COUNTING_AGGR_FUNCS = Arrays.asList("N", "NDISTINCT", "NMISS");	

	private static final List<String> SUPPORTED_AGGR_FUNCS = Arrays.asList("MEAN", "N", "MAX", "MIN", "STD", "SUM",
			"NDISTINCT", "NMISS", "FIRST", "LAST", "MODE");

	private static final Map<String, String> VSD_TO_ESP_OPER_MAP;

	private static final Pattern VAR_NAME_PATTERN = Pattern.compile("^(\\p{IsAlpha}|_).*");

	private static final String ON_FATAL_ERROR_DIRECTIVE = "stop-and-remove";

	private static final String AUTO_RECORD_COUNT_FIELD_NAME = "VSD_AUTO_REC_COUNT";

	private static final String SCEN_ID_FIELD_NAME = "VSD_SCENARIO_ID";

	private static final String SCEN_NAME_FIELD_NAME = "VSD_SCENARIO_NAME";

	private static final String AUTOGEN_KEY_FIELD_NAME = "VSD_AUTOGEN_KEY";

	private static final List<String> DATAFLUX_EL_RESERVED_WORDS;

	static
	{
		VSD_TO_ESP_OPER_MAP = new HashMap<>();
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

		DATAFLUX_EL_RESERVED_WORDS = Arrays.asList("AND", "DATE", "HIDDEN", "POINTER", "STEP", "ARRAY", "ELSE", "IF",
				"PRIVATE", "STRING", "BEGIN", "END", "INTEGER", "PUBLIC", "THEN", "BOOLEAN", "FOR", "NOT", "REAL",
				"TO", "BYTES", "GLOBAL", "NULL", "RETURN", "VISIBLE", "CALL", "GOTO", "OR", "STATIC", "WHILE",
				SCEN_ID_FIELD_NAME, SCEN_NAME_FIELD_NAME, AUTOGEN_KEY_FIELD_NAME, AUTO_RECORD_COUNT_FIELD_NAME);
	}

	/**
	 * State for building one ESP project. It lives in the thread-local localCtx only while
	 * getESPProject runs.
	 */
	private static class Context
	{
		Contquery espQuery;

		boolean createFilteredScenarioOutOnlyWindow = true;

		Set<String> existingEspWindowNames = new HashSet<String>();

		Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);

		Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);

		PseudoColumnFactory pseudoColumnFactory;
	}

	private static class WindowContext
	{
		final ScenarioWindowShadow window;

		List<ColumnShadow> groupByColumns;

		ColumnShadow timestampColumn;

		List<ColumnShadow> priKeyColumns;

		WindowNode windowOutput;

		Map<Long, WindowNode> lbpToWindowMap = new HashMap<>(4);

		WindowNode maxLbpWindowNode;

		ColumnShadow scenarioIdColumnInOutput;

		WindowContext(ScenarioWindowShadow window)
		{
			this.window = window;
		}
	}

	/**
	 * An ESP window together with its field layout and its place in the graph. fieldList keeps the
	 * order of the fields, and fieldMap gives lookup by name.
	 */
	private static class WindowNode
	{
		final WindowAttr espWindow;

		final List<WindowField> fieldList = new ArrayList<>(4);

		final Map<String, WindowField> fieldMap = new HashMap<>(4, 1.0f);

		final List<WindowNode> parents = new ArrayList<>(2);

		final List<WindowNode> children = new ArrayList<>(2);

		WindowNode autoAggrNode;

		WindowNode(WindowAttr espWindow)
		{
			this.espWindow = espWindow;
		}

		/**
		 * Only TRUE is written. Anything else clears the attribute, so it is left out of the XML
		 * instead of being written as false.
		 */
		void setInsertOnly(Boolean insertOnly)
		{
			if (Boolean.TRUE.equals(insertOnly))
			{
				espWindow.setInsertOnly(Boolean.TRUE);
			}
			else
			{
				espWindow.setInsertOnly(null);
			}
		}

		void addFields(Collection<WindowField> fields)
		{
			for (WindowField f : fields)
			{
				addField(f.name, f.type, f.key);
			}
		}

		void addField(String name, AllowedTypes type, Boolean key)
		{
			WindowField f = new WindowField(name, type, key);
			fieldMap.put(name, f);
			fieldList.add(f);
		}

		/**
		 * Links both directions and ignores duplicates. Building edges later relies on parents
		 * being complete.
		 */
		void addChild(WindowNode node)
		{
			if (!children.contains(node))
			{
				children.add(node);
			}
			if (!node.parents.contains(this))
			{
				node.parents.add(this);
			}
		}

		/**
		 * Aggregate and join windows produce updates and deletes, so their children can never be
		 * insert-only. Any other window passes on its own insert-only flag.
		 */
		boolean canHaveInsertOnlyChildren()
		{
			if (espWindow instanceof WindowAggregate || espWindow instanceof WindowJoin)
			{
				return false;
			}
			else
			{
				return Boolean.TRUE.equals(espWindow.isInsertOnly());
			}
		}

		List<String> getKeyFieldNames()
		{
			List<String> keyFieldNames = new ArrayList<>();
			for (WindowField f : fieldList)
			{
				if (f.key != null && f.key == true)
				{
					keyFieldNames.add(f.name);
				}
			}

			return keyFieldNames;
		}
	}

	private static class WindowField
	{
		final String name;

		final AllowedTypes type;

		final Boolean key;

		WindowField(String name, AllowedTypes type, Boolean key)
		{
			this.name = name;
			this.type = type;
			this.key = key;
		}
	}

	private ThreadLocal<Context> localCtx = new ThreadLocal<>();

	private static class PseudoColumnFactory
	{
		private final Deployment deployment;
		private long idCounter = 1L;

		PseudoColumnFactory(Deployment deployment)
		{
			this.deployment = deployment;
		}

		private ColumnShadow createNewInTable(String columnName, DataType colDataType, boolean keyCol, TableShadow table)
		{
			ColumnShadow pseudoCol = new ColumnShadow();
			pseudoCol.setName(columnName);
			pseudoCol.setDataType(colDataType);
			pseudoCol.setLabel(pseudoCol.getName());
			pseudoCol.setNullsAllowed(false);
			pseudoCol.setTransactionKey(keyCol);
			pseudoCol.setDeployment(deployment);
			pseudoCol.setId(idCounter++);
			pseudoCol.setSourceId(idCounter++);
			pseudoCol.setSourceLstupdtNbr(Integer.valueOf(0));
			pseudoCol.setTable(table);

			table.getColumns().add(pseudoCol);

			return pseudoCol;
		}
	}

	/**
	 * Returns the text between the first <message> and </message>. The 9 is the length of
	 * "<message>".
	 */
	private static String extractMessageFromXML(String xml)
	{
		int startIndex = xml.indexOf("<message>");
		int endIndex = xml.indexOf("</message>");

		return xml.substring(startIndex + 9, endIndex);
	}

	private static void marshalXml(Object espEngineOrProject, Writer writer) throws JAXBException
	{
		JAXBContext ctx = JAXBContext.newInstance(espEngineOrProject.getClass());
		Marshaller marshaller = ctx.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(espEngineOrProject, writer);
	}

	private static void preProcessDeploymentToUpperCaseNames(Deployment dep)
	{
		dep.setName(dep.getName().toUpperCase());
		Set<ScenarioWindowShadow> wsSet = dep.getWindows();
		for (ScenarioWindowShadow ws : wsSet)
		{
			preProcessWindowToUppercaseNames(ws);
		}
	}

	private static void preProcessWindowToUppercaseNames(ScenarioWindowShadow ws)
	{
		ws.setName(ws.getName().toUpperCase());
		preProcessTableToUpperCaseNames(ws.getInputTable());
		preProcessTableToUpperCaseNames(ws.getOutputTable());

		for (WindowInputShadow wis : ws.getWindowInputs())
		{
			preProcessTableToUpperCaseNames(wis.getLeftHandTable());
			preProcessTableToUpperCaseNames(wis.getRightHandTable());

			if (!Util.isNullOrEmpty(wis.getLeftHandAlias()))
			{
				wis.setLeftHandAlias(wis.getLeftHandAlias().toUpperCase());
			}
			if (!Util.isNullOrEmpty(wis.getRightHandAlias()))
			{
				wis.setRightHandAlias(wis.getRightHandAlias().toUpperCase());
			}
		}

		for (OutputColumnShadow ocs : ws.getOutputColumns())
		{
			ocs.setName(ocs.getName().toUpperCase());
			ocs.setExpression(ocs.getExpression().toUpperCase());
		}
	}

	private static void preProcessTableToUpperCaseNames(TableShadow ts)
	{
		if (ts != null)
		{
			ts.setName(ts.getName().toUpperCase());
			for (ColumnShadow cs : ts.getColumns())
			{
				cs.setName(cs.getName().toUpperCase());
			}
		}
	}

	/**
	 * A node is a dimension if its only key fields are join columns.
	 */
	private static boolean isDimensionNode(WindowNode node, final List<String> joinCols)
	{
		for (WindowField f : node.fieldList)
		{
			// if a field is a primary key and NOT the join column, it is NOT a dim table
			if (Boolean.TRUE.equals(f.key) && !joinCols.contains(f.name))
			{
				return false;
			}
		}

		return true;
	}

	private static void sortExpressionsByLength(List<String> expList)
	{
		// shorter expression first, longer last

		Collections.sort(expList, new Comparator<String>()
		{
			@Override
			public int compare(String o1, String o2)
			{
				return o1.length() - o2.length();
			}
		});
	}

	private static String getCombinedFilterExpressionForAllOutputColumnConditions(
			List<Map<String, List<OutputColumnShadow>>> groupedOcMaps)
	{
		Set<String> allExpSet = new HashSet<>();

		for (Map<String, List<OutputColumnShadow>> ocsByExp : groupedOcMaps)
		{
			for (String exp : ocsByExp.keySet())
			{
				allExpSet.add(exp);
			}
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String exp : allExpSet)
		{
			if (!first)
			{
				sb.append(" OR ");
			}
			first = false;
			sb.append("(").append(exp).append(")");
		}

		return trimParenPairAndWhitespace(sb.toString());
	}

	private static List<ScenarioShadow> getActiveScenarios(ScenarioWindowShadow ws)
	{
		List<ScenarioShadow> activeScenarios = new ArrayList<>(ws.getScenarios().size());
		for (ScenarioShadow ss : ws.getScenarios())
		{
			if (ss.isActiveInDeployment())
			{
				activeScenarios.add(ss);
			}
		}

		return activeScenarios;
	}

	/**
	 * Returns true when any action column, compared case-insensitively, is written by more than
	 * one active scenario. A single scenario never counts as overlapping.
	 */
	private static boolean scenariosHaveOverlappingActions(ScenarioWindowShadow ws)
	{
		List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
		if (activeScenarios.size() <= 1)
		{
			return false;
		}

		Set<String> prevScenActions = new HashSet<>();

		for (ScenarioShadow ss : activeScenarios)
		{
			// get all actions of the active rules in this scenario
			// check against ALL actions in previous scenarios
			Set<String> currScenActions = new HashSet<>();

			for (RuleShadow rs : ss.getEvents())
			{
				for (ActionShadow as : rs.getActions())
				{
					ColumnShadow actCol = as.getLhsColumn();

					if (actCol != null && prevScenActions.contains(actCol.getName().toUpperCase()))
					{
						return true;
					}

					if (actCol != null)
					{
						currScenActions.add(actCol.getName().toUpperCase());
					}
				}
			}

			prevScenActions.addAll(currScenActions);
		}

		return false;
	}

	private static ActionShadow findActionForColumn(List<ActionShadow> actionList, ColumnShadow col)
	{
		for (ActionShadow action : actionList)
		{
			if (col.equals(action.getLhsColumn()))
			{
				return action;
			}
		}

		return null;
	}

	/**
	 * Converts the lookback into seconds. For example, 3 MINUTES gives 180 and 2 DAYS gives
	 * 172800. TRANSFORMATION windows, AGGREGATION windows without an anchor column, and a null
	 * lookback all give 0, meaning no copy window is needed.
	 */
	private static long getLookbackPeriodInSeconds(ScenarioWindowShadow ws, Integer lookbackPeriod,
			EntityTimeUnit timeUnit, boolean uniquePerEntityAggregation)
	{
		if ("TRANSFORMATION".equals(ws.getType()) ||
				("AGGREGATION".equals(ws.getType()) && ws.getAnchorSourceColumn() == null) ||
				lookbackPeriod == null)
		{
			return 0L;
		}
		else
		{
			String timeUnitName = timeUnit.getGranularityUnit();
			if ("SECONDS".equals(timeUnitName))
			{
				return lookbackPeriod.intValue();
			}
			else if ("MINUTES".equals(timeUnitName))
			{
				return lookbackPeriod.intValue() * 60;
			}
			else if ("HOURS".equals(timeUnitName))
			{
				return lookbackPeriod.intValue() * 60 * 60;
			}
			else if ("DAYS".equals(timeUnitName))
			{
				return lookbackPeriod.intValue() * 24 * 60 * 60;
			}
			else
			{
				throw new IllegalArgumentException("Unknown time unit '" + timeUnit.getGranularityUnit()
						+ "' encountered while trying to convert into seconds");
			}
		}
	}

	/**
	 * The generated key and scenario-id columns are INT_64 whatever their declared type. A date or
	 * datetime format maps to DATE before the data type is checked.
	 */
	private static AllowedTypes vsdToEspType(ColumnShadow vsdColumn)
	{
		if (AUTOGEN_KEY_FIELD_NAME.equals(vsdColumn.getName()) || SCEN_ID_FIELD_NAME.equals(vsdColumn.getName()))
		{
			return AllowedTypes.INT_64;
		}

		if (vsdColumn.isSasDate() || vsdColumn.isSasDateTime())
		{
			return AllowedTypes.DATE;
		}

		switch (vsdColumn.getDataType())
		{
		default:
			throw new IllegalArgumentException("Cannot map VSD DataType '" + vsdColumn.getDataType() + "' to any ESP "
					+ "data type");
		case CHARACTER:
			return AllowedTypes.STRING;

		case NUMERIC:
			return AllowedTypes.DOUBLE;
		}
	}

	/**
	 * Uses the output table column that is linked to this output column, so that its date format
	 * sets the type. If more than one link points into the output table, the last one wins.
	 */
	private static AllowedTypes vsdToEspType(OutputColumnShadow ocs)
	{
		// find table column that output column is associated with, to see if the data is format is a date format

		ColumnShadow outTableCol = null;

		TableShadow winOutTable = ocs.getScenarioWindow().getOutputTable();
		for (ColumnOutputColumnShadow cocs : ocs.getColumnOutputColumns())
		{
			if (cocs.getColumn().getTable().equals(winOutTable))
			{
				outTableCol = cocs.getColumn();
			}
		}

		return vsdToEspType(outTableCol);
	}

	/**
	 * The order of these steps matters. The operators and function names must be rewritten before
	 * the exponent and SUM handling, because those steps scan for operator characters and exact
	 * "SUM(" matches.
	 */
	private static String preProcessComplexExpression(String expression)
	{
		// handle differences in concatenate operators between VSD and DataFlux
		expression = replaceIfOutsideOfStringLiteral(expression, "||", "&");

		// rename min and max to lower-case. lower-case will be interpreted as functions
		expression = renameFunctionCall(expression, "MIN", "min");
		expression = renameFunctionCall(expression, "MAX", "max");

		// handle exponential operator since DataFlux does not support it. 
		expression = replaceExpOperator(expression);

		// guard against divide by zero (only if there is no SUM( function in the expression. SUMs are already
		// null safe).
		String trimmedExp = expression.trim();
		// The SUM check runs on the trimmed text. An index of 0 means the expression starts with
		// SUM, and that is the only position where SUM is accepted.
		int sumFuncIndex = indexOutsideOfStringLiteral(trimmedExp, "SUM(", 0);
		boolean hasSumFunc = false;
		if (sumFuncIndex == 0)
		{
			// 1) if there is a SUM function that is NOT the whole expression always, then 
			// we punt here instead of trying to implement a super smart parser

			if (indexOutsideOfStringLiteral(trimmedExp, "SUM(", 4) > 0)
			{
				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
						expression);
			}

			// 2) match up the open and close paren, and if they are the last character, we have a valid
			// SUM expression.

			List<String> args = new ArrayList<>();
			int sumFuncEndIndex = collectFunctionArgs(trimmedExp, 0, args);

			// collectFunctionArgs returns the index just past the closing paren. It must equal the
			// length, so "SUM(a)+1" is rejected because text follows the call, and "SUM()" is
			// rejected because it has no arguments.
			if (sumFuncEndIndex != trimmedExp.length() || args.isEmpty())
			{
				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
						expression);
			}

			// modify all SUMs so that they are always null-safe
			expression = rewriteSumFunctionCalls(expression);

			hasSumFunc = true;
		}
		else if (sumFuncIndex > 0)
		{
			char priorChar = trimmedExp.charAt(sumFuncIndex - 1);
			if (priorChar == ',' || priorChar == '(' || priorChar == ')' ||
					priorChar == '\'' || priorChar == '"' ||
					isOperator(priorChar) || Character.isWhitespace(priorChar))
			{
				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
						expression);
			}
		}

		// Apply divide by zero check if there is not a SUM function
		if (!hasSumFunc)
		{
			expression = guardAgainstDivByZero(expression);
		}

		return expression;
	}

	/**
	 * index + 1 restarts the scan just past the previous match. This assumes the replacement does
	 * not itself contain searchStr, which holds for "||" being replaced by "&".
	 */
	private static String replaceIfOutsideOfStringLiteral(String expression, String searchStr, String replacementStr)
	{
		int index = -1;
		while ((index = indexOutsideOfStringLiteral(expression, searchStr, index + 1)) >= 0)
		{
			expression = expression.substring(0, index) + replacementStr +
					(index + searchStr.length() < expression.length()
					? expression.substring(index + searchStr.length())
					: "");
		}

		return expression;
	}

	/*
	* Rename a specific function to make it match a case-sensitive interpretation. DataFlux for
	* example, recognizes the max function but NOT the MAX function.
	*/
	private static String renameFunctionCall(String expression, String functionName, String replacementName)
	{
		int index = -1;
		String searchStr = functionName.trim() + "(";
		String replacementStr = replacementName.trim() + "(";
		while ((index = indexOutsideOfStringLiteral(expression, searchStr, index + 1)) >= 0)
		{
			// '\0' stands for "no previous character", so a call at the very start of the
			// expression still matches.
			char priorChar = (index > 0 ? expression.charAt(index - 1) : '\0');

			// must find either a special search character on the prefix, or nothing at all

			if (priorChar == '\0' || priorChar == '(' || isOperator(priorChar) || Character.isWhitespace(priorChar))
			{
				expression = expression.substring(0, index) + replacementStr
						+ (index + searchStr.length() < expression.length()
						? expression.substring(index + searchStr.length())
						: "");

				// This skips past the text that was inserted so that the scan does not match the
				// new name again.
				index += replacementName.length();
			}
		}

		return expression;
	}

	private static String rewriteSumFunctionCalls(String expression)
	{
		int index = -1;
		while ((index = indexOutsideOfStringLiteral(expression, "SUM(", index + 1)) >= 0)
		{
			// The same stand-alone test as in renameFunctionCall, so that names merely ending in
			// SUM are not rewritten.
			char priorChar = (index > 0 ? expression.charAt(index - 1) : '\0');

			// must find either a special search character on the prefix, or nothing at all

			if (priorChar == '\0' || priorChar == '(' || isOperator(priorChar) || Character.isWhitespace(priorChar))
			{
				// collect args and then formulate replacement expression
				List<String> args = new ArrayList<>();
				int funcEndIndex = collectFunctionArgs(expression, index, args);

				String replacementStr = getSumFunctionReplacementExpression(args);

				expression = expression.substring(0, index) + replacementStr
						+ (funcEndIndex < expression.length() ? expression.substring(funcEndIndex) : "");

				// The scan continues after the inserted guard text. That text contains "isnull("
				// but never "SUM(", so it is not rewritten again.
				index += replacementStr.length();
			}
		}

		return expression;
	}

	/**
	 * Numeric literal arguments are removed from args and folded into a prefix such as "2+3+",
	 * because a literal can never be null and needs no guard.
	 */
	private static String getSumFunctionReplacementExpression(List<String> args)
	{
		// extract out the numbers, just add them all together into a single expression
		
		List<BigDecimal> literals = new ArrayList<>(args.size());
		for (Iterator<String> argIter = args.iterator(); argIter.hasNext();)
		{
			String cArg = argIter.next();
			BigDecimal d = Util.toBigDecimal(cArg);
			if (d != null)
			{
				literals.add(d);
				argIter.remove();
			}
		}
		
		StringBuilder litSb = new StringBuilder();
		for (BigDecimal d : literals)
		{
			litSb.append(d).append('+');
		}
		
		String literalSumExp = "";
		if (litSb.length() > 0)
		{
			literalSumExp = litSb.toString();
		}
		
		return getGuardedSumExpression(literalSumExp, args);
	}

	/**
	 * Builds a nested null guard, one argument at a time. existingSumExp holds the terms already
	 * known to be non-null, each followed by '+'. For SUM(a,b) with no literals the result is "if
	 * (isnull(a)) then if (isnull(b)) then return 0 else return b else if (isnull(b)) then return
	 * a else return a+b". So a null argument drops out of the sum instead of making it null.
	 */
	private static String getGuardedSumExpression(String existingSumExp, List<String> args)
	{
		// This removes from the caller's list. The recursive call on the null branch therefore
		// gets a copy, so that the non-null branch still sees the same remaining arguments.
		String cArg = args.remove(0);
		
		StringBuilder sb = new StringBuilder();
		sb.append("if (isnull(").append(cArg).append(")) then ");
		
		if (args.isEmpty())
		{
			// When every argument is null, the result is the sum of the numeric literals without
			// the trailing '+', or 0 when there are none.
			sb.append("return ").append(existingSumExp.length() == 0 ? "0" 
					: existingSumExp.substring(0, existingSumExp.length() - 1));
		}
		else
		{
			sb.append(getGuardedSumExpression(existingSumExp, new ArrayList<>(args)));
		}
		
		sb.append(" else ");
		if (args.isEmpty())
		{
			sb.append("return ").append(existingSumExp).append(addGroupingParenIfNeeded(cArg));
		}
		else
		{
			sb.append(getGuardedSumExpression(existingSumExp + addGroupingParenIfNeeded(cArg) + "+", args));
		}
		
		return sb.toString();
	}

	/**
	 * Rewrites each "a ** b" as "pow(a,b)", from left to right, until no "**" remains outside a
	 * string literal.
	 */
	private static String replaceExpOperator(String expression)
	{
		final String origExp = expression;

		while (true)
		{
			// search for a ** not inside of a string literal
			int expIndex = indexOutsideOfStringLiteral(expression, "**", 0);
			// An index of 0 means "**" is at the start of the expression, where it has no left
			// operand. The expression is then returned unchanged, the same as when there is no
			// "**" at all.
			if (expIndex <= 0)
			{
				return expression;
			}
			else
			{
				String op1 = getPreviousOperand(expression, expIndex);
				String op2 = getNextOperand(expression, expIndex);
				// The replacement allows at most one space on each side of "**". When the operands
				// are found but this pattern does not match the text, nothing changes, and the
				// check below reports the expression as untranslatable instead of looping forever.
				String temp = expression.replaceFirst(Pattern.quote(op1) + "\\s?\\*\\*\\s?" + Pattern.quote(op2),
						"pow(" + op1 + "," + op2 + ")");

				if (temp.equals(expression))
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.unableToTranslateExponentiation.txt",
							origExp);
				}

				expression = temp;
			}
		}
	}

	/**
	 * Wraps the expression so that it returns null whenever any denominator is zero. For example,
	 * "a/b + c/(d-1)" becomes "if ((b == 0) or (d-1 == 0)) then return null else return (a/b +
	 * c/(d-1))".
	 */
	private static String guardAgainstDivByZero(String exp)
	{
		Set<String> denoms = new HashSet<>();
		addAllDenoms(exp, denoms);

		if (denoms.isEmpty())
		{
			return exp;
		}
		else
		{
			// Denominators are sorted by length and then text, so the generated condition does not
			// depend on HashSet iteration order and the same input always gives the same XML.
			List<String> orderedDenoms = new ArrayList<>(denoms);
			Collections.sort(orderedDenoms, new Comparator<String>()
					{
				@Override
				public int compare(String o1, String o2)
				{
					if (o1.length() != o2.length())
					{
						return o1.length() - o2.length();
					}
					else
					{
						return o1.compareTo(o2);
					}
				}
				
					});

			StringBuilder sb = new StringBuilder();
			sb.append("if (");

			boolean first = true;
			for (String d : orderedDenoms)
			{
				// skip over any literals that are not zero
				if (Util.isNumberLiteral(d))
				{
					continue;
				}

				if (!first)
				{
					sb.append(" or ");
				}

				sb.append('(').append(d).append(" == 0)");

				first = false;
			}

			sb.append(") then return null else return ").append(addGroupingParenIfNeeded(exp));
			
			// If every denominator was a literal, no condition was written, and the expression is
			// returned without a guard.
			if (first)
			{
				return exp;
			}
			else
			{
				return sb.toString();
			}
		}
	}

	private static String addGroupingParenIfNeeded(String exp)
	{
		List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
		if (tokens.size() > 1)
		{
			String trimmedExp = exp.trim();
			if (trimmedExp.charAt(trimmedExp.length() - 1) == ')')
			{
				// already ended with a matched paren
				return exp;
			}
			
			return '(' + exp + ')';
		}
		else
		{
			return exp;
		}
	}

	/**
	 * Collects the denominator after each '/' outside a string literal by recursing on the text
	 * that follows it. Each denominator is compacted, so "( b )" and "b" count as one entry.
	 */
	private static void addAllDenoms(String exp, Set<String> denomSet)
	{
		int divOpIndex = indexOutsideOfStringLiteral(exp, "/", 0);
		if (divOpIndex < 0)
		{
			// we are done if there are no denominators left in the expression
		}
		else
		{
			String denom = getNextOperand(exp, divOpIndex);
			if (denom == null)
			{
				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
						exp);
			}

			denomSet.add(compactExpression(denom));

			// advance past any spaces, just like the getNextOperand method does

			while (Character.isWhitespace(exp.charAt(divOpIndex + 1)))
			{
				divOpIndex++;
			}

			// divOpIndex + 1 + denom.length() is the first index past the denominator. The length
			// is measured on the uncompacted operand, so whitespace inside a parenthesised
			// denominator is included.
			if (divOpIndex + denom.length() + 1 < exp.length())
			{
				addAllDenoms(exp.substring(divOpIndex + denom.length() + 1), denomSet);
			}
		}
	}

	private static String compactExpression(String exp)
	{
		if (exp.length() == 0)
		{
			return exp;
		}

		// strip out any outer pairs of parentheses and whitespace
		exp = trimParenPairAndWhitespace(exp);

		StringBuilder sb = new StringBuilder(exp.length());
		for (int i = 0; i < exp.length(); i++)
		{
			char c = exp.charAt(i);

			if (!Character.isWhitespace(c))
			{
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Strips outer parens only when they enclose the whole text. "((a+b))" becomes "a+b", but
	 * "(a)+(b)" stays as it is, because its first '(' closes before the end.
	 */
	private static String trimParenPairAndWhitespace(String str)
	{
		// If we do not have any text, we just return empty string

		if (str.length() == 0)
		{
			return str;
		}

		// trim off the whitespace and parenthesis surrounding a field,
		// looking for the inner "core", which is used to determine matches

		str = str.trim();

		if (str.charAt(0) == '(' && str.charAt(str.length() - 1) == ')')
		{
			// only strip the pair if the first open paren is matched by the last close paren
			int depth = 0;
			int closeIndex = -1;
			for (int i = 0; i < str.length() && closeIndex < 0; i++)
			{
				char c = str.charAt(i);
				if (c == '(')
				{
					depth++;
				}
				else if (c == ')' && --depth == 0)
				{
					closeIndex = i;
				}
			}

			if (closeIndex == str.length() - 1)
			{
				return trimParenPairAndWhitespace(str.substring(1, str.length() - 1));
			}
		}

		return str;
	}

	private static boolean isStringLiteralDelimiter(char c)
	{
		for (char strDelimChar : STRING_LITERAL_DELIM_CHARS)
		{
			if (strDelimChar == c)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Splits the arguments of the first call at or after offset. Whitespace outside string
	 * literals is dropped, and nested parens are kept within an argument. It returns the index
	 * just past the matching ')', or -1 when there is no '('. Empty arguments are not added.
	 */
	private static int collectFunctionArgs(String exp, int offset, List<String> argList)
	{
		int index = exp.indexOf('(', offset);
		if (index < 0)
		{
			return -1;	// no function at all
		}

		index++;	// advance past the parenthesis

		StringBuilder sb = new StringBuilder();
		int parenCount = 0;
		char strLiteralStartChar = 0;

		while (index < exp.length())
		{
			char c = exp.charAt(index++);

			// Inside a literal every character is kept, including commas and parens, until the
			// same quote character closes it.
			if (strLiteralStartChar > 0)
			{
				// add every character
				sb.append(c);

				if (c == strLiteralStartChar)
				{
					// found the end of the stringliteral
					strLiteralStartChar = 0;
				}
			}
			else if (isStringLiteralDelimiter(c))
			{
				// time to parse a string literal
				strLiteralStartChar = c;
			}
			else if (Character.isWhitespace(c))
			{
				// skip whitespace if it is not in a string literal
			}
			else if (c == ',')
			{
				// if not inside of a parenthesis group, then we add the next argument and keep going
				
				if (parenCount == 0)
				{
					if (sb.length() > 0)
					{
						argList.add(sb.toString());
					}
					// next argument found
					sb = new StringBuilder();
				}
				else
				{
					// inside of parentheses group
					sb.append(c);
				}
			}
			else if (c == ')')
			{
				if (parenCount != 0)
				{
					// add to expression, deal with later
					sb.append(c);
					parenCount--;
				}
				else
				{
					// end of the argument list, so break
					
					if (sb.length() > 0)
					{
						argList.add(sb.toString());
					}

					break;
				}
			}
			else
			{
				sb.append(c);

				// everything else handled by a single character
				if (c == '(')
				{
					parenCount++;
				}
			}
		}

		if (strLiteralStartChar > 0)
		{
			throw new IllegalArgumentException("Unterminated string literal");
		}

		if (parenCount > 0)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
					exp);
		}

		return index;
	}

	/**
	 * Walks backwards from the operator at offset and returns the operand to its left, such as a
	 * name, a number, a quoted literal or a parenthesised group. It returns null when the operand
	 * is empty.
	 */
	private static String getPreviousOperand(String exp, int offset)
	{
		if (offset == 0)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int parenCount = 0;
		char c = exp.charAt(offset);
		char strLiteralStartChar = 0;

		// actually, the target offset could be pointing whitespace character. 

		if (!isOperator(c))
		{
			throw new IllegalStateException("Offset position must be at an operator character");
		}

		// Step back one character. For "**" this lands on the first '*', which is skipped like
		// whitespace.
		offset--;

		c = exp.charAt(offset);

		// For DataFlux, multiply, space, pipe, or tab is legal too

		if (c == '*' || c == '|' || Character.isWhitespace(c))
		{
			// skip, we are at the second multiplication operator (end of exponent) or we went past whitespace
		}
		else if (c == '(' || c == ',')
		{
			// not allowed to have an unmatched open paren immediately before the operator
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
					exp);
		}
		else
		{
			// found a valid operator character. add it and move to next character

			sb.append(c);

			if (isStringLiteralDelimiter(c))
			{
				strLiteralStartChar = c;
			}
			else if (c == ')')
			{
				parenCount++;
			}
		}

		// This loop finds the first non-whitespace character of the operand. If an operator or a
		// bare comma comes first, the operand is missing and the expression is invalid.
		if (strLiteralStartChar == 0)
		{
			// NOT in a string yet, so we do overall basic checking as we progress backwards
			while (--offset >= 0)
			{
				c = exp.charAt(offset);

				if (Character.isWhitespace(c))
				{
					// PROGRESS BY Making no change... will see next one eventually
				}
				else if (isOperator(c) || (c == ',' && sb.length() == 0))
				{
					// not allowed to have an unmatched open paren immediately before the operator
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
							exp);
				}
				else
				{
					sb.append(c);

					if (isStringLiteralDelimiter(c))
					{
						strLiteralStartChar = c;
					}
					else if (c == ')')
					{
						parenCount++;
					}
					else if (c == '(')
					{
						// not allowed to have an unmatched open paren immediately before the operator
						throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
								exp);
					}

					break;
				}
			}
		}

		// continue iterating and appending characters in sequence until...
		//
		// 1) a comma, operator, or whitespace is found and we are NOT inside a literal or parenthesis
		// 2) a matched open parenthesis is found
		// 3) the end of the expression is reached

		while (--offset >= 0)
		{
			c = exp.charAt(offset);

			if (strLiteralStartChar > 0)
			{
				// add every character
				sb.append(c);

				if (c == strLiteralStartChar)
				{
					// found the end of the stringliteral
					strLiteralStartChar = 0;

					if (parenCount == 0)
					{
						// we are done, do not collect any more characters
						break;
					}
				}
			}
			else if (isStringLiteralDelimiter(c))
			{
				// time to parse a string literal
				strLiteralStartChar = c;
			}
			else if (parenCount == 0 && (c == ',' || isOperator(c) || Character.isWhitespace(c)))
			{
				break;
			}
			else if (c == '(')
			{
				if (parenCount != 0)
				{
					// inside of parens, so
					sb.append(c);
					parenCount--;
				}
				else
				{
					// can't match up this paren, so we break without rendering valid SUM function
					// if we did not know if we were dealing with a SUM function. If we did, then
					// we would throw an Exception here
					break;
				}
			}
			else if (c == ')')
			{
				// add to expression, deal with later
				sb.append(c);
				parenCount++;
			}
			else
			{
				// everything else handled by a single character
				sb.append(c);
			}
		}

		if (strLiteralStartChar > 0)
		{
			throw new IllegalArgumentException("Unterminated string literal");
		}

		if (parenCount > 0)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
					exp);
		}

		if (sb.length() == 0)
		{
			return null;
		}

		return sb.reverse().toString();
	}

	/**
	 * The mirror of getPreviousOperand, walking forwards. It returns null when the operator is the
	 * last character.
	 */
	private static String getNextOperand(String exp, int offset)
	{
		if (offset == exp.length() - 1)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int parenCount = 0;
		char c = exp.charAt(offset);
		char strLiteralStartChar = 0;

		// actually, the target offset could be pointing at a second operator!

		if (!isOperator(c))
		{
			throw new IllegalStateException("Offset position must be at an operator character");
		}

		// Step forward one character. For "**" this lands on the second '*', which is skipped.
		offset++;

		c = exp.charAt(offset);

		// For DataFlux, multiply, space, pipe, or tab is legal too
		if (c == '*' || c == '|' || Character.isWhitespace(c))
		{
			// skip, we are at the second multiplication operator (start of exponent)
		}
		else if (c == ')' || c == ',')
		{
			// not allowed to have an unmatched open paren immediately before the operator
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
					exp);
		}
		else
		{
			// found a valid operator character. add it and move to next character

			sb.append(c);

			if (isStringLiteralDelimiter(c))
			{
				strLiteralStartChar = c;
			}
			else if (c == '(')
			{
				parenCount++;
			}
		}

		if (strLiteralStartChar == 0)
		{
			// NOT in a string yet, so we do overall basic checking as we progress backwards
			while (++offset < exp.length())
			{
				c = exp.charAt(offset);

				if (Character.isWhitespace(c))
				{
					// PROGRESS BY Making no change... will see next one eventually
				}
				else if (isOperator(c) || (c == ',' && sb.length() == 0))
				{
					// not allowed to have an unmatched open paren immediately before the operator
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
							exp);
				}
				else
				{
					sb.append(c);

					if (isStringLiteralDelimiter(c))
					{
						strLiteralStartChar = c;
					}
					else if (c == ')')
					{
						// not allowed to have an unmatched open paren immediately before the operator
						throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
								exp);
					}
					else if (c == '(')
					{
						parenCount++;
					}

					break;
				}
			}
		}

		// continue iterating and appending characters in sequence until...
		//
		// 1) a comma, operator, or whitespace is found and we are NOT inside a literal or parenthesis
		// 2) a matched open parenthesis is found
		// 3) the end of the expression is reached

		while (++offset < exp.length())
		{
			c = exp.charAt(offset);

			if (strLiteralStartChar > 0)
			{
				// add every character
				sb.append(c);

				if (c == strLiteralStartChar)
				{
					// found the end of the stringliteral
					strLiteralStartChar = 0;

					if (parenCount == 0)
					{
						// we are done, do not collect any more characters
						break;
					}
				}
			}
			else if (isStringLiteralDelimiter(c))
			{
				// time to parse a string literal
				strLiteralStartChar = c;
			}
			else if (parenCount == 0 && (c == ',' || isOperator(c) || Character.isWhitespace(c)))
			{
				break;
			}
			else if (c == ')')
			{
				if (parenCount != 0)
				{
					// inside of parens, so 
					sb.append(c);
					parenCount--;
				}
				else
				{
					// can't match up this paren, so we break without rendering valid SUM function
					// if we did not know if we were dealing with a SUM function. If we did, then
					// we would throw an Exception here
					break;
				}
			}
			else
			{
				// everything else handled by a single character
				sb.append(c);

				if (c == '(')
				{
					parenCount++;
				}
			}
		}

		if (strLiteralStartChar > 0)
		{
			throw new IllegalArgumentException("Unterminated string literal");
		}

		if (parenCount > 0)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.txt",
					exp);
		}

		if (sb.length() == 0)
		{
			return null;
		}

		return sb.toString();
	}

	/**
	 * '&' counts as an operator because "||" has already been rewritten to "&" when these scanners
	 * run.
	 */
	private static boolean isOperator(char c)
	{
		return c == '+' || c == '-' || c == '*' || c == '/' || c == '&' || c == '|' || c == '%';
	}

	/**
	 * Returns the first index at or after offset where the fragment occurs outside a quoted
	 * literal. A literal is closed only by the quote character that opened it, so "'a\"b'" is one
	 * literal. An unclosed quote always throws, even when the fragment was not found.
	 */
	private static int indexOutsideOfStringLiteral(String strToSearch, String fragmentToSearch, int offset)
	{
		// MUST NOT fall inside of a string literal. EXACT match and no leading or trailing letters

		char strLiteralStartChar = 0;
		for (int i = offset; i < strToSearch.length(); i++)
		{
			if (strLiteralStartChar > 0)
			{
				// add every character
				if (strToSearch.charAt(i) == strLiteralStartChar)
				{
					// found the end of the string literal
					strLiteralStartChar = 0;
				}
			}
			else
			{
				// only check for match if we are NOT inside of a string literal!

				char c = strToSearch.charAt(i);

				if (isStringLiteralDelimiter(c))
				{
					strLiteralStartChar = c;
				}
				else if (hasMatchAt(i, strToSearch, fragmentToSearch))
				{
					return i;
				}
			}
		}

		if (strLiteralStartChar > 0)
		{
			throw new IllegalArgumentException("Unterminated string literal");
		}

		return -1;
	}

	private static boolean hasMatchAt(int offset, String strToSearch, String fragmentToSearch)
	{
		if (Util.isNullOrEmpty(fragmentToSearch))
		{
			throw new IllegalArgumentException("'fragmentToSearch' must not be null or empty");
		}

		for (int i = 0; i < fragmentToSearch.length(); i++)
		{
			if (offset + i >= strToSearch.length() || strToSearch.charAt(offset + i) != fragmentToSearch.charAt(i))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Strips one quote from each end, if present, and requotes the value. Double quotes are used
	 * by default. Single quotes are used when the value contains '"' but no '\''. A value that
	 * contains both kinds of quote throws. For example, abc becomes "abc", and 'x' becomes "x".
	 */
	private static String makeStrLiteral(String value)
	{
		// if the string is already quoted, we remove the quotes and requote it in opposing quotes if possible

		if (value.length() > 0)
		{
			if (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'')
			{
				value = value.substring(0, value.length() - 1);
			}
			if (value.charAt(0) == '"' || value.charAt(0) == '\'')
			{
				value = value.substring(1, value.length());
			}

			if (value.indexOf('"') >= 0)
			{
				if (value.indexOf('\'') < 0)
				{
					return "'" + value + "'";
				}

				throw new ESPServiceException("ExceptionHandler.espServiceException.invalidStringLiteral.txt",
						value);
			}
		}

		return "\"" + value + "\"";
	}

	/**
	 * A blank aggregation function defaults to ESP_aMax. This is used for fields without an
	 * aggregation, which pass through in the group.
	 */
	private static String createESPAggrExpression(String aggrFunction, String expression)
	{
		if (Util.isNullOrEmptyAfterTrim(aggrFunction))
		{
			return "ESP_aMax(" + expression + ")";
		}
		else if ("N".equals(aggrFunction))
		{
			return "ESP_aCountNonNull(" + expression + ")";
		}
		else if ("NDISTINCT".equals(aggrFunction))
		{
			return "ESP_aCountDistinct(" + expression + ")";
		}
		else if ("SUM".equals(aggrFunction))
		{
			return "ESP_aSum(" + expression + ")";
		}
		else if ("MIN".equals(aggrFunction))
		{
			return "ESP_aMin(" + expression + ")";
		}
		else if ("MAX".equals(aggrFunction))
		{
			return "ESP_aMax(" + expression + ")";
		}
		else if ("MEAN".equals(aggrFunction))
		{
			return "ESP_aAve(" + expression + ")";
		}
		else if ("STD".equals(aggrFunction))
		{
			return "ESP_aStd(" + expression + ")";
		}
		else if ("NMISS".equals(aggrFunction))
		{
			return "ESP_aCountNull(" + expression + ")";
		}
		else if ("FIRST".equals(aggrFunction))
		{
			return "ESP_aFirst(" + expression + ")";
		}
		else if ("LAST".equals(aggrFunction))
		{
			return "ESP_aLast(" + expression + ")";
		}
		else if ("MODE".equals(aggrFunction))
		{
			return "ESP_aMode(" + expression + ")";
		}
		else
		{
			throw new IllegalArgumentException("Aggregation function '" + aggrFunction + "' is not supported");
		}
	}

	private static List<? extends Condition> getChildConditions(Condition cond)
	{
		if (cond instanceof WindowConditionShadow)
		{
			return ((WindowConditionShadow) cond).getChildConditions();
		}
		else if (cond instanceof RuleConditionShadow)
		{
			return ((RuleConditionShadow) cond).getChildConditions();
		}
		else if (cond instanceof OutputColumnConditionShadow)
		{
			return ((OutputColumnConditionShadow) cond).getChildConditions();
		}
		else
		{
			throw new IllegalArgumentException("Unknown condition type encountered: " + cond.getClass().getSimpleName());
		}
	}

	/**
	 * A condition with no first operand is a compound condition. Its children are joined with the
	 * mapped operator, for example AND or OR, and each child is wrapped in parens only when there
	 * is more than one.
	 */
	private static String createConditionExpression(Condition cond)
	{
		StringBuilder sb = new StringBuilder();

		// If we do not find an operand1, then we have a compound expression
		if (cond.getOperand1Column() == null)
		{
			String conj = getEspOperator(cond.getOperator());
			boolean first = true;
			boolean addParanthesis = getChildConditions(cond).size() > 1;
			for (Condition childCond : getChildConditions(cond))
			{
				String childExpr = createConditionExpression(childCond);

				if (!first)
				{
					sb.append(" ").append(conj).append(" ");
				}
				if (addParanthesis)
				{
					sb.append("(").append(childExpr).append(")");
				}
				else
				{
					sb.append(childExpr);
				}
				first = false;
			}
		}
		else
		{
			// otherwise just add a single simple condition expression
			addSimpleConditionExpression(sb, cond.getOperand1Column().getName(), cond.getOperand1Column().getDataType(),
					getEspOperator(cond.getOperator()), cond.getOperand2Constant(), cond.getOperand3Constant());
		}

		return sb.toString();
	}

	private static void addSimpleConditionExpression(StringBuilder sb, String op1Name, DataType op1DataType,
			String operatorName, Object op2Constant, Object op3Constant)
	{
		if ("IS MISSING".equals(operatorName))
		{
			sb.append("isnull(").append(op1Name).append(")");
		}
		else if ("NOT MISSING".equals(operatorName))
		{
			sb.append("NOT isnull(").append(op1Name).append(")");
		}
		else if ("IN".equals(operatorName) || "NOT IN".equals(operatorName))
		{
			if ("NOT IN".equals(operatorName))
			{
				sb.append("NOT ");
			}

			sb.append("inlist(").append(op1Name).append(",");

			if (DataType.CHARACTER.equals(op1DataType))
			{
				// A character IN list is a comma-separated string. Blank entries are dropped, and
				// each value is quoted. For example, " a, b ,," becomes inlist(x,"a","b"). Numeric
				// lists are inserted as given.
				String[] values = ((String) op2Constant).trim().split(",");
				boolean addComma = false;
				for (String v : values)
				{
					String trimmed = v.trim();
					if (trimmed.length() > 0)
					{
						if (addComma)
						{
							sb.append(",");
						}
						sb.append(makeStrLiteral(trimmed));
						addComma = true;
					}
				}
			}
			else
			{
				sb.append(op2Constant);
			}
			sb.append(")");
		}
		else if ("BETWEEN".equals(operatorName))
		{
			// we need to modify the BETWEEN operator into a more basic set of expressions in ESP

			// (x > y AND x <= z)
			sb.append("(").append(op1Name).append(" > ");
			if (DataType.CHARACTER.equals(op1DataType))
			{
				sb.append(makeStrLiteral(((String) op2Constant).trim()));
			}
			else
			{
				sb.append(op2Constant);
			}
			sb.append(" AND ").append(op1Name).append(" <= ");
			if (DataType.CHARACTER.equals(op1DataType))
			{
				sb.append(makeStrLiteral(((String) op3Constant).trim()));
			}
			else
			{
				sb.append(op3Constant);
			}
			sb.append(")");
		}
		else
		{
			sb.append(op1Name);
			sb.append(" ").append(operatorName).append(" ");

			// conditions that reference character values, must be surrounded in quotes
			switch (op1DataType)
			{
			default:
				throw new IllegalStateException("Encountered unsupported data type for operand1DataType");

			case CHARACTER:
				sb.append(makeStrLiteral(((String) op2Constant).trim()));
				break;

			case NUMERIC:
				// just add it literally 
				sb.append(op2Constant);
				break;
			}
		}
	}

	/**
	 * Operators missing from the map, such as "<", "IN", "BETWEEN" and "IS MISSING", pass through
	 * under their own name. addSimpleConditionExpression relies on those names.
	 */
	private static String getEspOperator(Operator vsdOp)
	{
		String espOp = VSD_TO_ESP_OPER_MAP.get(vsdOp.getName());
		if (espOp != null)
		{
			return espOp;
		}
		else
		{
			return vsdOp.getName();
		}
	}

	private static boolean expressionHasVariable(String expr, String... varNames)
	{
		for (String t : VSDStringUtils.extractTokensFromExpression(expr))
		{
			for (String varName : varNames)
			{
				if (t.equals(varName))
				{
					return true;
				}
			}
		}

		return false;
	}

	private static void checkExpressionForReservedWords(String windowName, String expr, List<Object[]> msgs)
	{
		for (String t : VSDStringUtils.extractTokensFromExpression(expr))
		{
			if (DATAFLUX_EL_RESERVED_WORDS.contains(t.trim().toUpperCase()))
			{
				msgs.add(new Object[] {"esp_invalidInputColumnNameError_txt", windowName, t.trim().toUpperCase()});
			}
		}
	}


	public List<Object[]> checkESPCompatibility(Deployment deployment)
	{
		List<Object[]> msgs = new ArrayList<Object[]>();

		Set<ScenarioWindowShadow> windows = deployment.getWindows();
		if (Util.isNullOrEmpty(windows))
		{
			msgs.add(new Object[] {"esp_noWindowsError_txt"});
		}

		// Auto-created fields need to be checked for the following scenarios:
		//
		// 1) They need to be checked for uniqueness
		// 2) They are only possible if a chain of uninterrupted UNMI or grouped windows are placed upon
		//    a scenario in a mult-out window. Once a compute window is reached, or a grouped window is 
		//    reached, then the non-unique areas will be reset back to unique.

		List<Deployment.TreeNode> dtNodes = deployment.getWindowHierarchy(false);
		for (Deployment.TreeNode node : dtNodes)
		{
			if (Util.isNullOrEmpty(node.getPredecessorNodes()))
			{
				checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(node, false,
						node.getWindow().getName(), msgs);
			}
		}

		boolean hasAtLeastOneWindowWithScenarios = false;

		for (ScenarioWindowShadow ws : windows)
		{
			if (ws.isActiveInDeployment())
			{
				// check that at least one window has a scenario for a deployment to be considered valid
				for (ScenarioShadow ss : ws.getScenarios())
				{
					if (ss.isActiveInDeployment())
					{
						// we only need one
						hasAtLeastOneWindowWithScenarios = true;
						break;
					}
				}
				checkESPCompatibility(ws, msgs);
			}
		}

		if (!hasAtLeastOneWindowWithScenarios)
		{
			msgs.add(new Object[] {"esp_noScenariosError_txt"});
		}

		// The same message can be produced more than once, for example for a window reached along
		// several paths. Duplicates are removed by comparing their concatenated parts.
		return removeDuplicateCompatibilityCheckMsgs(msgs);
	}

	/**
	 * A TRANSFORMATION window whose scenarios write overlapping action columns may not directly
	 * follow a window that does the same. The walk stops at the first such pair in a chain.
	 */
	private static void checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(Deployment.TreeNode node,
			boolean hasMultiOutPredecessor, String predecessorWinName, List<Object[]> msgs)
	{
		boolean currentWinCreatesMultiOuts = scenariosHaveOverlappingActions(node.getWindow());

		// a transformation window that creates multi-outs cannot follow a window that also created multi-outs

		if (hasMultiOutPredecessor && currentWinCreatesMultiOuts
				&& "TRANSFORMATION".equals(node.getWindow().getType()))
		{
			msgs.add(new Object[] {"esp_invalidMultiOutputWindowChainError_txt", predecessorWinName, node.getWindow().getName()});
			return;
		}

		if (!Util.isNullOrEmpty(node.getSuccessorNodes()))
		{
			for (Deployment.TreeNode sNode : node.getSuccessorNodes())
			{
				checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(sNode, currentWinCreatesMultiOuts,
						node.getWindow().getName(), msgs);
			}
		}
	}

	private static List<Object[]> removeDuplicateCompatibilityCheckMsgs(List<Object[]> msgs)
	{
		if (Util.isNullOrEmpty(msgs))
		{
			// return original list if it is null or empty
			return msgs;
		}
		else
		{
			// The map keeps the last message for each key, so the order of the returned messages
			// follows the hash order, not the order in which checks ran.
			Map<String, Object[]> dedupedMsgs = new HashMap<String, Object[]>(msgs.size(), 1.0f);

			for (Object[] msgParts : msgs)
			{
				dedupedMsgs.put(concatAsString(msgParts), msgParts);
			}

			return new ArrayList<Object[]>(dedupedMsgs.values());
		}
	}

	private static String concatAsString(Object[] objects)
	{
		StringBuilder sb = new StringBuilder();
		for (Object obj : objects)
		{
			sb.append(obj.toString());
		}

		return sb.toString();
	}

	public String pushDeploymentToESPServer(Deployment deployment, String action, Map<String, Object> params)
			throws ESPServiceException
	{
		// Nothing is sent unless the deployment passes every compatibility check.
		if (!checkESPCompatibility(deployment).isEmpty())
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.txt",
					deployment.getName());
		}

		Socket socket = null;
		OutputStreamWriter sWriter = null;
		InputStreamReader sReader = null;

		try
		{
			// The server host and XML server port are required here. The pub/sub port is not.
			Parameters cleanParams = new Parameters(params, true, false, true);

			socket = SOCKET_FACTORY.createSocket(cleanParams.serverHost, cleanParams.xmlServerPort);
			sWriter = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			writeProjectXMLToStream(deployment, action, cleanParams.noOfThreads, sWriter);
			sReader = new InputStreamReader(socket.getInputStream(), "UTF-8");
			// Only a single read of up to 2000 characters is made. The reply is expected to carry
			// a <message> element within that first read.
			char[] response = new char[2000];
			sReader.read(response);

			return extractMessageFromXML(new String(response));
		}
		catch (ConnectException ce)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.connectError.txt", true, ce);
		}
		catch (SocketException se)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.connectError.txt", true, se);
		}
		catch (UnknownHostException uhe)
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.unknownServerHost.txt", true, uhe);
		}
		catch (ESPServiceException espe)
		{
			// just pass through originals
			throw espe;
		}
		catch (Exception e)
		{
			throw new ESPServiceException(e);
		}
		finally
		{
			// Closing the writer also closes the socket's output stream. The later close calls are
			// guarded so that a socket that is already closed is not closed again.
			try
			{
				if (sWriter != null)
				{
					sWriter.close();
				}
				if (sReader != null)
				{
					sReader.close();
				}
				if (socket != null && !socket.isClosed())
				{
					socket.close();
				}
			}
			catch (IOException ioe)
			{
				throw new ESPServiceException("ExceptionHandler.espServiceException.resourceCleanupFailure.txt", true,
						ioe);
			}
		}
	}

	public void writeEngineXMLToStream(Deployment deployment, Map<String, Object> params,
			Writer writer)
	{
		// make sure that the deployment is compatible with ESP
		if (!checkESPCompatibility(deployment).isEmpty())
		{
			throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.txt",
					deployment.getName());
		}

		try
		{
			// The pub/sub port is required here, because the engine element needs it. No server
			// host or XML port is used.
			Parameters cleanParams = new Parameters(params, false, true, false);

			Engine engine = OBJECT_FACTORY.createEngine();
			engine.setPort(cleanParams.pubSubPort);
			engine.setDateformat(cleanParams.dateFormat);
			engine.setOnProjectFatal(ON_FATAL_ERROR_DIRECTIVE);
			engine.setProjects(OBJECT_FACTORY.createProjects());
			engine.getProjects().getProject().add(getESPProject(deployment, null, cleanParams.noOfThreads));
			marshalXml(engine, writer);
		}
		catch (ESPServiceException espe)
		{
			// just pass through originals
			throw espe;
		}
		catch (Exception e)
		{
			throw new ESPServiceException(e);
		}
	}

	private void checkESPCompatibility(ScenarioWindowShadow ws, List<Object[]> msgs)
	{
		// SLIDING windows return early, because none of the other checks apply to a type that
		// cannot be deployed.
		if ("SLIDING".equals(ws.getType()))
		{
			// SLIDING windows are not supported
			msgs.add(new Object[] {"esp_groupAndDateOutputNotSupportedError_txt", ws.getName()});
			return;
		}

		// At least one grouping column is required for all windows, except for a TRANSFORMATION

		if (!"TRANSFORMATION".equals(ws.getType()) && Util.isNullOrEmpty(ws.getPartitionKeyColumns()))
		{
			msgs.add(new Object[] {"esp_noGroupByColumnError_txt", ws.getName()});
		}

		// a lookback time unit is REQUIRED for all roll-ups EXCEPT transformations and aggregations without
		// an anchor column

		if (!"TRANSFORMATION".equals(ws.getType()) &&
				!("AGGREGATION".equals(ws.getType()) && ws.getAnchorSourceColumn() == null)
				&& ws.getEntityTimeUnit() == null)
		{
			msgs.add(new Object[] {"esp_missingLookbackTimeUnitError_txt", ws.getName()});
		}

		// check the WindowCondition for illegal DATE column references
		if (ws.getFilterCondition() != null && hasDateColumnOnLeftHandSide(ws.getFilterCondition()))
		{
			msgs.add(new Object[] {"esp_dateInWindowCondNotSupportedError_txt", ws.getName()});
		}

		List<ColumnShadow> dateInputCols = new ArrayList<>();
		for (ColumnShadow cs : ws.getInputTable().getColumns())
		{
			if (cs.isSasDate() || cs.isSasDateTime())
			{
				dateInputCols.add(cs);
			}
		}

		for (OutputColumnShadow ocs : ws.getOutputColumns())
		{
			// checking general compatibility for ALL output columns

			// ensure all output columns have an expression
			if (Util.isNullOrEmptyAfterTrim(ocs.getExpression()))
			{
				msgs.add(new Object[] {"esp_noExprForOutputColumnError_txt", ws.getName(), ocs.getName()});
			}

			// ensure that only output columns of the first execution order have a lookback period
			if (ocs.getExecutionOrder().intValue() > 1 && ocs.getLookbackPeriod() != null &&
					ocs.getLookbackPeriod().intValue() > 0)
			{
				msgs.add(new Object[] {"esp_invalidLookbackPeriodError_txt", ws.getName(), ocs.getName()});
			}

			if (!"TRANSFORMATION".equals(ws.getType()))
			{
				// for roll-ups, ensure that any fields without aggregation functions have a traceable source

				if (Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()))
				{
					// A roll-up field without aggregation must reference at least one variable. A
					// pure constant has no source column to take its group value from.
					if (isConstantExpression(ocs.getExpression()))
					{
						msgs.add(new Object[] {"esp_invalidExprForUPGError_txt", ws.getName(), ocs.getName()});
					}

					// no conditions at group-by level. Must be none for an Unaggregated Partition Group (UPG)
					if (ocs.getCondition() != null)
					{
						msgs.add(new Object[] {"esp_condNotAllowedForUPGError_txt", ws.getName(), ocs.getName()});
					}
				}
				else
				{
					if (!SUPPORTED_AGGR_FUNCS.contains(ocs.getAggrFunction().trim()))
					{
						msgs.add(new Object[] {"esp_aggregationFuncNotSupportedError_txt", ws.getName(),
								ocs.getName(), ocs.getAggrFunction()});
					}
					else if ("NDISTINCT".equals(ocs.getAggrFunction().trim()) && ws.isIncludeMissing())
					{
						msgs.add(new Object[] {"esp_distinctCountInclMissingNotSupportedError_txt", ws.getName(),
								ocs.getName()});
					}
				}
			}

			if (!dateInputCols.isEmpty())
			{
				// make sure date functions are not present

				String expr = ocs.getExpression().trim();

				// A date column may only appear as the whole expression. Any other use of it in an
				// expression is reported.
				for (ColumnShadow cs : dateInputCols)
				{
					if (expressionHasVariable(expr, cs.getName()))
					{
						if (!expr.equals(cs.getName()))
						{
							msgs.add(new Object[] {"esp_dateExpressionNotSupportedError_txt", ws.getName(),
									ocs.getName(), ocs.getExpression()});
						}
					}
				}

				if (ocs.getCondition() != null && hasDateColumnOnLeftHandSide(ocs.getCondition()))
				{
					msgs.add(new Object[] {"esp_dateInOutColCondNotSupportedError_txt", ws.getName(), ocs.getName()});
				}
			}

			if (DATAFLUX_EL_RESERVED_WORDS.contains(ocs.getName().trim().toUpperCase()))
			{
				msgs.add(new Object[] {"esp_invalidOutputColumnNameError_txt", ws.getName(),
						ocs.getName(), ocs.getName().trim().toUpperCase()});
			}

			checkExpressionForReservedWords(ws.getName(), ocs.getExpression(), msgs);
		}

		// check if scenario rules have illegal DATE columns INSIDE
		List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);

		for (ScenarioShadow scenario : activeScenarios)
		{
			for (RuleShadow rule : scenario.getEvents())
			{
				if (rule.getCondition() != null && hasDateColumnOnLeftHandSide(rule.getCondition()))
				{
					msgs.add(new Object[] {"esp_dateInScenCondNotSupportedError_txt", ws.getName(), scenario.getName()});
				}

				for (ActionShadow action : rule.getActions())
				{
					ColumnShadow actCol = action.getLhsColumn();

					if (DATAFLUX_EL_RESERVED_WORDS.contains(actCol.getName().trim().toUpperCase()))
					{
						msgs.add(new Object[] {"esp_invalidActionColumnNameError_txt", ws.getName(),
								actCol.getName(), actCol.getName().trim().toUpperCase()});
					}
				}
			}
		}
	}

	private boolean hasDateColumnOnLeftHandSide(Condition cond)
	{
		if (cond.getOperand1Column() != null && (cond.getOperand1Column().isSasDate() ||
				cond.getOperand1Column().isSasDateTime()))
		{
			return true;
		}

		for (Condition childCond : getChildConditions(cond))
		{
			if (hasDateColumnOnLeftHandSide(childCond))
			{
				return true;
			}
		}

		return false;
	}

	private void writeProjectXMLToStream(Deployment deployment, String action, int noOfThreads, Writer writer)
	{
		try
		{
			Project project = getESPProject(deployment, action, noOfThreads);
			marshalXml(project, writer);
		}
		catch (ESPServiceException espe)
		{
			// just pass through originals
			throw espe;
		}
		catch (Exception e)
		{
			throw new ESPServiceException(e);
		}
	}


	/**
	 * The names in the deployment are uppercased in place before anything else. All of the later
	 * name comparisons assume uppercase names.
	 */
	private Project getESPProject(Deployment deployment, String action, int noOfThreads)
	{
		ArgUtil.checkForNull("deployment", deployment);

		preProcessDeploymentToUpperCaseNames(deployment);

		Project espProject = OBJECT_FACTORY.createProject();
		espProject.setName(deployment.getName() + "_" + deployment.getMajorVersion() + "." + deployment.getMinorVersion());
		espProject.setThreads(noOfThreads);
		espProject.setPubsub("auto");
		espProject.setUseTaggedToken(true);

		if (!Util.isNullOrEmptyAfterTrim(action))
		{
			espProject.setAction(action);
		}

		Contqueries espQueries = OBJECT_FACTORY.createContqueries();
		espProject.setContqueries(espQueries);

		// The context is thread-local, because the builder helpers below read it without receiving
		// it as a parameter. It is always removed in the finally block, so state from one project
		// never reaches the next call on a pooled thread.
		Context ctx = new Context();
		ctx.pseudoColumnFactory = new PseudoColumnFactory(deployment);	// DO BEFORE creating windows
		this.localCtx.set(ctx);

		try
		{
			Contquery espQ = OBJECT_FACTORY.createContquery();
			espQueries.getContquery().add(espQ);
			ctx.espQuery = espQ;
			espQ.setName(deployment.getName());
			espQ.setIndex(PindexTypes.PI_HASH);
			espQ.setWindows(OBJECT_FACTORY.createWindows());
			Contquery.Edges espEdges = OBJECT_FACTORY.createContqueryEdges();
			espQ.setEdges(espEdges);

			List<Deployment.TreeNode> dtNodes = deployment.getWindowHierarchy(false);

			List<WindowNode> windowRoots = new ArrayList<>();

			// The hierarchy is expected in dependency order. Each window looks up the
			// WindowContext and windowOutput of its input windows, which must already have been
			// built.
			for (Deployment.TreeNode node : dtNodes)
			{
				lookForSpecialColumns(node);
				windowRoots.addAll(createWindowTree(node));
			}

			List<WindowNode> visitedNodes = new ArrayList<WindowNode>();
			for (WindowNode root : windowRoots)
			{
				addEdgesToParents(root, espEdges, visitedNodes);
			}
		}
		finally
		{
			this.localCtx.remove();
		}

		return espProject;
	}

	/**
	 * The visited list prevents duplicate edges when a node has more than one parent, for example
	 * a join. Each node emits its edges from all of its parents exactly once.
	 */
	private void addEdgesToParents(WindowNode node, Contquery.Edges espEdges, List<WindowNode> visitedNodes)
	{
		if (visitedNodes.contains(node))
		{
			return;
		}

		visitedNodes.add(node);

		for (WindowNode pNode : node.parents)
		{
			Edge edge = OBJECT_FACTORY.createEdge();
			edge.setSource(pNode.espWindow.getName());
			edge.setTarget(node.espWindow.getName());
			espEdges.getEdge().add(edge);
		}

		for (WindowNode cNode : node.children)
		{
			addEdgesToParents(cNode, espEdges, visitedNodes);
		}
	}

	/**
	 * Decides the primary key columns of each window before any ESP window is built. When a window
	 * has no transaction key, a VSD_AUTOGEN_KEY pseudo-column is added to its input table, and,
	 * for a physical join table, to the left table as well. createWindowSourceNode later marks
	 * sources whose first key is that column as autogen-keyed.
	 */
	private void lookForSpecialColumns(Deployment.TreeNode dtNode)
	{
		// AUTOGEN KEY creation IS LOCK STEP with window creation, they are 1:1
		// if you change the order or logic that drives one, be sure to update the others
		// to match!

		Context ctx = localCtx.get();

		ScenarioWindowShadow ws = dtNode.getWindow();

		WindowContext winCtx = new WindowContext(ws);
		ctx.windowCtxMap.put(ws.getId(), winCtx);

		TableRole inputTableRole = ws.getInputTable().getRole();

		// A window fed by another window inherits that window's output key columns, matched by
		// name in its own input table.
		if (TableRole.WINDOW_OUTPUT.equals(inputTableRole))
		{
			WindowInputShadow wis = ws.getWindowInputs().get(0);	// assume only one
			ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();

			WindowContext sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

			winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(),
					getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));
		}
		else if (TableRole.JOIN_OUTPUT.equals(inputTableRole))
		{
			// in this case, the list of primary key columns stays the same which is what we expect. They are the
			// SAME primary keys that the left WINDOW_OUTPUT has.

			WindowInputShadow firstWis = ws.getWindowInputs().get(0);

			if (firstWis.getLeftHandTable() != null)
			{
				if (ws.getTransactionKeyColumn() == null)
				{
					ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME,
							DataType.NUMERIC, true, firstWis.getLeftHandTable());
					
					winCtx.priKeyColumns = Arrays.asList(ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME,
							DataType.NUMERIC, true, ws.getInputTable()));
				}
				else
				{
					// transaction key column is specified. normal key
					winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
				}
			}
			else
			{
				// the first window is for a left hand window output table
				ScenarioWindowShadow sourceWs = firstWis.getLeftHandWindow();

				WindowContext sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());
				winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(),
						getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));
			}
		}
		else if (TableRole.STANDALONE.equals(inputTableRole))
		{
			if (ws.getTransactionKeyColumn() == null)
			{
				winCtx.priKeyColumns = Arrays.asList(ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME,
						DataType.NUMERIC, true, ws.getInputTable()));
			}
			else
			{
				// transaction key column is specified. normal key
				winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
			}
		}

		winCtx.groupByColumns = new ArrayList<ColumnShadow>(ws.getPartitionKeyColumns());
		winCtx.timestampColumn = ws.getAnchorSourceColumn();
	}

	/**
	 * The returned list is new, so callers can add to it without changing the source context.
	 */
	private List<ColumnShadow> getWindowOutputPrimaryKeyColumns(WindowContext windowContext, String windowType)
	{
		// the output keys of a window depend only on its type: the primary keys for TRANSFORMATION and
		// ROLLING windows, the group-by columns otherwise, plus the scenario id column if one was added

		List<ColumnShadow> priKeyColumns = new ArrayList<>();

		if ("TRANSFORMATION".equals(windowType) || "ROLLING".equals(windowType))
		{
			priKeyColumns.addAll(windowContext.priKeyColumns);
		}
		else
		{
			priKeyColumns.addAll(windowContext.groupByColumns);
		}

		// This is set only once multi-record scenario output has added VSD_SCENARIO_ID. It then
		// becomes part of the key, because there is one output row per scenario.
		if (windowContext.scenarioIdColumnInOutput != null)
		{
			priKeyColumns.add(windowContext.scenarioIdColumnInOutput);
		}

		return priKeyColumns;
	}

	private List<WindowNode> createWindowTree(Deployment.TreeNode dtNode)
	{
		Context ctx = localCtx.get();

		List<WindowNode> sourceNodes = new ArrayList<>();

		ScenarioWindowShadow ws = dtNode.getWindow();
		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		TableRole inputTableRole = ws.getInputTable().getRole();
		List<WindowInputShadow> wisList = ws.getWindowInputs();

		if (TableRole.WINDOW_OUTPUT.equals(inputTableRole))
		{
			WindowInputShadow wis = wisList.get(0);	// assume only one
			ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();

			WindowContext srcWinCtx = ctx.windowCtxMap.get(sourceWs.getId());
			processWindow(ws, srcWinCtx.windowOutput);
		}
		else if (TableRole.JOIN_OUTPUT.equals(inputTableRole))
		{
			WindowInputShadow firstWis = wisList.get(0);

			WindowNode leftNode = null;

			// Physical left table: the declared keys are used first, then columns named like the
			// window's key columns. A table with neither is rejected.
			if (firstWis.getLeftHandTable() != null)
			{
				// the left side is a PHYSICAL table
				List<ColumnShadow> pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), null, null);
				
				if (Util.isNullOrEmpty(pkCols))
				{
					pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), winCtx.priKeyColumns, null);
				}
				if (Util.isNullOrEmpty(pkCols))
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.noPrimaryKeyForTable.txt",
							firstWis.getLeftHandTable().getName());
				}

				leftNode = createWindowSourceNode(firstWis.getLeftHandTable(), pkCols);
				sourceNodes.add(leftNode);
			}
			else if (firstWis.getLeftHandWindow() != null)
			{
				ScenarioWindowShadow leftWs = firstWis.getLeftHandWindow();
				WindowContext leftWinCtx = ctx.windowCtxMap.get(leftWs.getId());
				leftNode = leftWinCtx.windowOutput;
			}

			// check ahead of time to determine any input column collisions, and figure out what names to give the
			// resulting columns in the join output
			Map<TableShadow, Map<String, String>> joinColNameMapByTable = getJoinInputColumnNameMap(ws);

			for (int i = 0; i < wisList.size(); i++)
			{
				WindowInputShadow wis = wisList.get(i);
				TableShadow dimTable = wis.getRightHandTable();
				if (dimTable == null)
				{
					dimTable = wis.getRightHandWindow().getOutputTable();
				}
				Map<String, String> colRenameMap = joinColNameMapByTable.get(dimTable);

				WindowNode rightNode = processJoinRightNode(wis, sourceNodes, winCtx.priKeyColumns);
				// Joins are chained from left to right. Each join's output becomes the left side
				// of the next one, and their names are numbered _IN_1_WJ, _IN_2_WJ, and so on.
				leftNode = processJoin(wis, leftNode, rightNode, ws.getName() + "_IN_" + (i + 1) + "_WJ",
						colRenameMap, winCtx, ws);
			}

			// once all tables are joined, pass it off to the processing engine!
			processWindow(ws, leftNode);
		}
		else if (TableRole.STANDALONE.equals(inputTableRole))
		{
			WindowNode source = createWindowSourceNode(ws.getInputTable(), winCtx.priKeyColumns);
			sourceNodes.add(source);
			processWindow(ws, source);
		}

		return sourceNodes;
	}

	/**
	 * Maps each key column to the column of the same name in ts. Generated key and scenario-id
	 * columns have no counterpart there, so a new pseudo-column is created in ts for each one.
	 * Every requested column must be found, or the call throws.
	 */
	private List<ColumnShadow> findColumnsByName(TableShadow ts, List<ColumnShadow> namedLikeCols)
	{
		Context ctx = localCtx.get();

		// get all columns that have a matching name

		List<ColumnShadow> colList = new ArrayList<>(namedLikeCols.size());

		for (ColumnShadow namesakeCol : namedLikeCols)
		{
			if (AUTOGEN_KEY_FIELD_NAME.equals(namesakeCol.getName()))
			{
				ColumnShadow colInLeftTable = ctx.pseudoColumnFactory.createNewInTable(AUTOGEN_KEY_FIELD_NAME, DataType.NUMERIC, true, ts);
				colList.add(colInLeftTable);
				continue;
			}
			else if (SCEN_ID_FIELD_NAME.equals(namesakeCol.getName()))
			{
				ColumnShadow scenIdColInWindowOutputTable = ctx.pseudoColumnFactory.createNewInTable(SCEN_ID_FIELD_NAME, DataType.NUMERIC, true, ts);
				colList.add(scenIdColInWindowOutputTable);
				continue;
			}

			for (ColumnShadow cs : ts.getColumns())
			{
				if (cs.getName().equals(namesakeCol.getName()))
				{
					colList.add(cs);
					break;
				}
			}
		}

		if (colList.size() == namedLikeCols.size())
		{
			return colList;
		}
		else
		{
			throw new IllegalStateException("Could not find all requested columns in the target table");
		}
	}

	private List<ColumnShadow> findPrimaryKeyColumns(TableShadow ts, List<ColumnShadow> namedLikeCols,
			String namedLikeColAlias)
	{
		List<ColumnShadow> pkCols = new ArrayList<ColumnShadow>(4);

		// if we have columns to match up based on name, get all columns that have a matching name

		if (!Util.isNullOrEmpty(namedLikeCols))
		{
			for (ColumnShadow namesakeCol : namedLikeCols)
			{
				String namesakeColName = namesakeCol.getName();
				if (!Util.isNullOrEmptyAfterTrim(namedLikeColAlias))
				{
					// With an alias, the requested names are expected to be "ALIAS_COL". The alias
					// and the underscore are cut off before matching against the right table.
					namesakeColName = namesakeColName.substring(namedLikeColAlias.trim().length() + 1);
				}

				for (ColumnShadow cs : ts.getColumns())
				{
					if (cs.getName().equals(namesakeColName))
					{
						pkCols.add(cs);
						break;
					}
				}
			}

			// Name matching counts only when every requested column was found. Otherwise the
			// transaction key columns are used, added after any partial matches already in pkCols.
			if (pkCols.size() == namedLikeCols.size())
			{
				return pkCols;
			}
		}

		// otherwise get the transaction keys

		for (ColumnShadow cs : ts.getColumns())
		{
			if (cs.isTransactionKey())
			{
				pkCols.add(cs);
			}
		}

		if (!pkCols.isEmpty())
		{
			return pkCols;
		}

		return new ArrayList<ColumnShadow>(0);
	}

	private WindowNode processJoinRightNode(WindowInputShadow wis, List<WindowNode> sourceNodes,
			List<ColumnShadow> joinOutPKCols)
	{
		Context ctx = localCtx.get();
		WindowNode rightNode = null;

		if (wis.getRightHandTable() != null)
		{
			// Each physical table gets a single source window. A table that has already been used
			// on another join side is reused.
			rightNode = ctx.sourceWindowMap.get(wis.getRightHandTable().getId());
			if (rightNode == null)
			{
				List<ColumnShadow> pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), null, null);
				if (Util.isNullOrEmpty(pkCols))
				{
					pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), joinOutPKCols, wis.getRightHandAlias());
				}
				// As a last resort, the right-side join columns serve as the key, which makes the
				// table a dimension table on them.
				if (Util.isNullOrEmpty(pkCols))
				{
					pkCols = new ArrayList<>(wis.getJoinColumns().size());
					for (JoinColumnShadow jc : wis.getJoinColumns())
					{
						pkCols.add(jc.getRightColumn());
					}
				}

				rightNode = createWindowSourceNode(wis.getRightHandTable(), pkCols);
				sourceNodes.add(rightNode);
			}
		}
		else if (wis.getRightHandWindow() != null)
		{
			// the right window is already processed. Just use its output node

			ScenarioWindowShadow rightWs = wis.getRightHandWindow();
			WindowContext rightWinCtx = ctx.windowCtxMap.get(rightWs.getId());
			rightNode = rightWinCtx.windowOutput;
		}

		return rightNode;
	}

	private WindowNode processJoin(WindowInputShadow wis, WindowNode leftNode, WindowNode rightNode, String nodeName,
			Map<String, String> colRenameMap, WindowContext winCtx, ScenarioWindowShadow ws)
	{
		// make sure we have a dimension table on the right side

		List<String> rightJoinColNames = new ArrayList<>(wis.getJoinColumns().size());
		for (JoinColumnShadow jcs : wis.getJoinColumns())
		{
			rightJoinColNames.add(jcs.getRightColumn().getName());
		}

		// A right side is a dimension when all of its keys are join columns, so each left row
		// matches at most one right row. A non-dimension right side is accepted only when it is a
		// ROLLING window.
		boolean isDim = isDimensionNode(rightNode, rightJoinColNames);
		boolean isRolling = false; //boolean to check if right side of join is Rolling window
		
		if (wis.getRightHandWindow() != null){
			if ("ROLLING".equals(wis.getRightHandWindow().getType())){	
					isRolling = true;
			}
		}else
		{
			isRolling = false;
		}

		if (!isDim)
		{
			if(!isRolling){
				String rightTableName = rightNode.espWindow.getName();
				if (rightTableName.startsWith(SOURCE_WIN_NAME_PREFIX))
				{
					rightTableName = rightTableName.substring(SOURCE_WIN_NAME_PREFIX.length());
				}
	
				throw new ESPServiceException("ExceptionHandler.espServiceException.factTableNotAllowedOnRightSideOfJoin.txt",
					rightTableName);
			}
		}

		// we have extract out all primary key columns from the left side, and make them the primary keys
		// on the right side

		List<String> leftPkColNames = new ArrayList<String>(4);

		for (WindowField f : leftNode.fieldList)
		{
			if (Boolean.TRUE.equals(f.key))
			{
				leftPkColNames.add(f.name);
			}
		}

		WindowJoin espWJoin = createWindowJoinSelect(nodeName);

		Conditions joinCond = OBJECT_FACTORY.createConditions();
		for (JoinColumnShadow jcs : wis.getJoinColumns())
		{
			createAndAddJoinConditionFields(joinCond, jcs.getLeftColumn().getName(), jcs.getRightColumn().getName());
		}
		espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter",
				joinCond));

		WindowNode joinWindowNode = new WindowNode(espWJoin);

		if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren())
		{
			joinWindowNode.setInsertOnly(true);
		}

		leftNode.addChild(joinWindowNode);
		rightNode.addChild(joinWindowNode);

		// create fields for the join output by copying the fields of both tables.
		// for the left table, we copy the keys as well. For the right side, we only 
		// copy the non-key fields

		List<String> leftFieldNames = new ArrayList<String>(leftNode.fieldList.size());
		List<WindowJoin.Output.FieldSelection> joinedFields = espWJoin.getOutput().getFieldSelection();

		for (WindowField f : leftNode.fieldList)
		{
			if (leftPkColNames.contains(f.name))
			{
				joinWindowNode.addField(f.name, f.type, true);
			}
			else
			{
				joinedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
				leftFieldNames.add(f.name);
			}
		}

		for (WindowField f : rightNode.fieldList)
		{
			// The right side adds only its payload columns. Join keys, generated fields, group-by
			// columns and names already taken from the left are skipped, so the output has no
			// duplicate field names.
			if (!rightJoinColNames.contains(f.name)
					&& !AUTOGEN_KEY_FIELD_NAME.equals(f.name)
					&& !SCEN_ID_FIELD_NAME.equals(f.name)
					&& !SCEN_NAME_FIELD_NAME.equals(f.name)
					&& !AUTO_RECORD_COUNT_FIELD_NAME.equals(f.name)
					&& !winCtx.groupByColumns.contains(f.name)	// do not join in if it is a group by column
					&& !leftFieldNames.contains(f.name))
			{
				// The rename map from getJoinInputColumnNameMap gives the collision-free target
				// name.
				String targetColName = (colRenameMap != null ? colRenameMap.get(f.name) : f.name);
				joinedFields.add(createSelectionJoinField(joinWindowNode, false, f.name, targetColName, f.type, false));
			}
		}

		return joinWindowNode;
	}

	private Map<TableShadow, Map<String, String>> getJoinInputColumnNameMap(ScenarioWindowShadow ws)
	{
		Map<TableShadow, Map<String, String>> inputColMapByTable = new HashMap<TableShadow, Map<String, String>>();		

		if (TableRole.JOIN_OUTPUT.equals(ws.getInputTable().getRole()))
		{
			List<String> columnNames = new ArrayList<String>();
			List<ColumnShadow> columns = new ArrayList<ColumnShadow>();

			TableShadow factTable = ws.getWindowInputs().get(0).getLeftHandTable();
			if (factTable == null)
			{
				factTable = ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
			}

			for (ColumnShadow cs : factTable.getColumns())
			{
				columnNames.add(cs.getName().toUpperCase());
				columns.add(cs);
			}

			for (WindowInputShadow wis : ws.getWindowInputs())
			{
				TableShadow dimTable = wis.getRightHandTable();
				if (dimTable == null)
				{
					dimTable = wis.getRightHandWindow().getOutputTable();
				}

				Set<ColumnShadow> rightJoinCols = new HashSet<ColumnShadow>(wis.getJoinColumns().size(), 1.0f);
				for (JoinColumnShadow jcs : wis.getJoinColumns())
				{
					rightJoinCols.add(jcs.getRightColumn());
				}

				String aliasPrefix = (wis.getRightHandAlias() != null ? wis.getRightHandAlias().toUpperCase() + "_" : "");

				for (ColumnShadow cs : dimTable.getColumns())
				{
					if (!rightJoinCols.contains(cs) &&
							!AUTOGEN_KEY_FIELD_NAME.equals(cs.getName()) &&
							!SCEN_ID_FIELD_NAME.equals(cs.getName()) &&
							!SCEN_NAME_FIELD_NAME.equals(cs.getName()) &&
							!AUTO_RECORD_COUNT_FIELD_NAME.equals(cs.getName()))

					{
						columnNames.add(aliasPrefix + cs.getName().toUpperCase());
						columns.add(cs);
					}
				}
			}

			Map<Integer, String> newColNames = LASRUtils.getJoinColumnNames(columnNames);

			for (WindowInputShadow wis : ws.getWindowInputs())
			{
				TableShadow dimTable = wis.getRightHandTable();
				if (dimTable == null)
				{
					dimTable = wis.getRightHandWindow().getOutputTable();
				}

				Map<String, String> colNameMap = new HashMap<String, String>(dimTable.getColumns().size(), 1.0f);

				for (ColumnShadow cs : dimTable.getColumns())
				{
					// columns and columnNames are filled in the same order, so a column's index in
					// columns is its index into newColNames. A column that was left out (a join
					// column or a generated field) has index -1 and gets no rename entry.
					int csIndex = columns.indexOf(cs);
					if (csIndex >= 0)
					{
						colNameMap.put(cs.getName(), newColNames.get(csIndex));
					}
				}

				inputColMapByTable.put(dimTable, colNameMap);	// point the table to the renamed dimensional fields
			}
		}

		return inputColMapByTable;
	}

	private void processWindow(ScenarioWindowShadow ws, WindowNode source)
	{
		Context ctx = localCtx.get();

		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		// if a window filter is defined, then we create a filter window for the output of the previous window

		if (ws.getFilterCondition() != null)
		{
			source = createWindowFilterNode(ws, source);
		}

		if ("TRANSFORMATION".equals(ws.getType()))
		{
			winCtx.lbpToWindowMap.put(0L, source);
			winCtx.maxLbpWindowNode = source;
		}
		else
		{
			// figure out what lookback periods are required for all output columns, 
			// and create copy windows from the source

			for (OutputColumnShadow ocs : ws.getOutputColumns())
			{
				long lbpInSeconds = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ws.getEntityTimeUnit(),
						Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));

				// One copy window is created per distinct lookback in seconds. A lookback of 0
				// reads the source directly. For example, 2 HOURS gives a copy window named
				// LB2HOURS with a 7200-second sliding retention.
				if (!winCtx.lbpToWindowMap.containsKey(lbpInSeconds))
				{
					if (lbpInSeconds == 0)
					{
						winCtx.lbpToWindowMap.put(lbpInSeconds, source);
					}
					else
					{
						String copyWinNameSuffix = ocs.getLookbackPeriod() + ws.getEntityTimeUnit().getGranularityUnit();
						WindowNode copyNode = createWindowCopyNode(source, lbpInSeconds, copyWinNameSuffix, winCtx);
						winCtx.lbpToWindowMap.put(lbpInSeconds, copyNode);
					}
				}
			}

			long maxLbpSecs = 0;
			for (Long lbpSecs : winCtx.lbpToWindowMap.keySet())
			{
				if (maxLbpSecs < lbpSecs)
				{
					maxLbpSecs = lbpSecs;
				}
			}

			// The auto-aggregate hangs off the widest lookback window, so that it sees every
			// record that any output column needs.
			winCtx.maxLbpWindowNode = winCtx.lbpToWindowMap.get(maxLbpSecs);

			// ROLLING windows and windows with a lookback period get an automatic aggregation node
			if ("ROLLING".equals(ws.getType()) || maxLbpSecs > 0)
			{
				createAutoAggrNode(winCtx.maxLbpWindowNode, winCtx.groupByColumns, ws);
			}
		}

		processOutputColumns(ws);

		if (winCtx.windowOutput != null)
		{
			// we finished everything and have our final output field for the window

			Set<String> scenOutFieldNames = processScenarios(ws);

			// We may have a scenario that changes the name of a calculated field.
			// However for window output that is a transformation passed off to next window
			// in chain, we do not want this, we want that window name to match what
			// LASR expects

			if (!winCtx.windowOutput.espWindow.getName().equalsIgnoreCase(winCtx.window.getOutputTable().getName()))
			{
				winCtx.windowOutput.espWindow.setName(getUniqueWindowName(winCtx.window.getOutputTable().getName()));
			}

			if (localCtx.get().createFilteredScenarioOutOnlyWindow && !Util.isNullOrEmpty(scenOutFieldNames))
			{
				createFilteredWindowOutputNode(winCtx, scenOutFieldNames);
			}
		}
	}

	/**
	 * The filter passes a row only when at least one scenario field is non-null and differs from
	 * its type default, which is 0 for numbers and '' for strings. For other types, such as DATE,
	 * only the null test is applied.
	 */
	private void createFilteredWindowOutputNode(WindowContext winCtx, Set<String> scenOutFieldNames)
	{
		// this creates a filter window on the window output that only passes records where at least
		// one scenario output field has a value other than the default value for its type

		StringBuilder sb = new StringBuilder();

		boolean first = true;
		for (String fieldName : scenOutFieldNames)
		{
			if (!first)
			{
				sb.append(" or ");
			}
			first = false;

			WindowField field = winCtx.windowOutput.fieldMap.get(fieldName);

			// field is NOT null, AND the value is not the default value
			sb.append("(not isnull(").append(fieldName).append(')');
			if (AllowedTypes.DOUBLE.equals(field.type) || AllowedTypes.INT_32.equals(field.type) ||
					AllowedTypes.INT_64.equals(field.type) || AllowedTypes.MONEY.equals(field.type))
			{
				sb.append(" and (").append(fieldName).append(" <> 0)");
			}
			else if (AllowedTypes.STRING.equals(field.type))
			{
				sb.append(" and (").append(fieldName).append(" <> '')");
			}
			sb.append(')');
		}

		String winOutName = winCtx.windowOutput.espWindow.getName();

		WindowNode filterNode = new WindowNode(createWindowFilter(winOutName + "_FILTERED", sb.toString()));
		filterNode.setInsertOnly(winCtx.windowOutput.canHaveInsertOnlyChildren()); // only one parent!
		if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly()))
		{
			filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
		}
		filterNode.addFields(winCtx.windowOutput.fieldList);

		winCtx.windowOutput.addChild(filterNode);
	}

	private void createAutoAggrNode(WindowNode sourceNode, List<ColumnShadow> groupByColumns,
			ScenarioWindowShadow ws)
	{
		WindowAggregate espWAggr = createWindowAggregateExpr(sourceNode.espWindow.getName() + "_AUTO_WA");

		WindowNode aggrNode = new WindowNode(espWAggr);
		aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		sourceNode.addChild(aggrNode);
		sourceNode.autoAggrNode = aggrNode;

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
		List<String> exprList = espWAggr.getOutput().getFieldExpr();

		if ("ROLLING".equals(ws.getType()))
		{
			// to write the fields exactly in the order that they are highlighted, we create them all
			// ahead of time - first all group-by, then transaction key, then timestamp
			// we then make the field expression assignments in the SAME order

			for (ColumnShadow gbCol : groupByColumns)
			{
				createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), false);
			}

			createAndAddField(espWAggrSchemaFields, aggrNode, ws.getTransactionKeyColumn().getName(),
					vsdToEspType(ws.getTransactionKeyColumn()), true);

			createAndAddField(espWAggrSchemaFields, aggrNode, ws.getAnchorSourceColumn().getName(),
					vsdToEspType(ws.getAnchorSourceColumn()), false);

			for (ColumnShadow gbCol : groupByColumns)
			{
				exprList.add("ESP_aLast(" + gbCol.getName() + ")");
			}

			exprList.add("ESP_aLast(" + ws.getAnchorSourceColumn().getName() + ")");
		}
		else
		{
			for (ColumnShadow gbCol : groupByColumns)
			{
				createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
			}

			// hidden field used to know how many records have been aggregated
			createAndAddField(espWAggrSchemaFields, aggrNode, AUTO_RECORD_COUNT_FIELD_NAME, AllowedTypes.INT_64, false);
			exprList.add("ESP_aCount()");
		}
	}

	private WindowNode createWindowSourceNode(TableShadow inTable, List<ColumnShadow> txnKeyCols)
	{
		Context ctx = localCtx.get();
		WindowNode srcNode = ctx.sourceWindowMap.get(inTable.getId());
		if (srcNode == null)
		{
			WindowSource espWs = OBJECT_FACTORY.createWindowSource();
			espWs.setName(getUniqueWindowName(SOURCE_WIN_NAME_PREFIX + inTable.getName()));
			espWs.setIndex(PindexTypes.PI_EMPTY);
			if (AUTOGEN_KEY_FIELD_NAME.equals(txnKeyCols.get(0).getName()))
			{
				espWs.setAutogenKey(true);
			}
			ctx.existingEspWindowNames.add(espWs.getName());

			ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWs);
			srcNode = new WindowNode(espWs);
			srcNode.setInsertOnly(true);	// all sources are insert only!
			ctx.sourceWindowMap.put(inTable.getId(), srcNode);

			Schema espWsSchema = OBJECT_FACTORY.createSchema();
			espWs.setSchema(espWsSchema);

			Schema.Fields espWsSchemaFields = OBJECT_FACTORY.createSchemaFields();
			espWsSchema.setFields(espWsSchemaFields);

			// we are making SURE that the auto-genkey is LAST. The other fields are ordered by name

			List<ColumnShadow> columnsOrderedByName = new ArrayList<>(inTable.getColumns());
			// Fields are ordered by name, with VSD_AUTOGEN_KEY always last. The source schema
			// therefore does not depend on the order of the table's columns.
			Collections.sort(columnsOrderedByName, new Comparator<ColumnShadow>()
			{
				@Override
				public int compare(ColumnShadow o1, ColumnShadow o2)
				{
					if (AUTOGEN_KEY_FIELD_NAME.equals(o1.getName()))
					{
						return 1;
					}
					else if (AUTOGEN_KEY_FIELD_NAME.equals(o2.getName()))
					{
						return -1;
					}
					else
					{
						return o1.getName().compareTo(o2.getName());
					}
				}
			});

			for (ColumnShadow cs : columnsOrderedByName)
			{
				createAndAddField(espWsSchemaFields, srcNode, cs.getName(),
						vsdToEspType(cs), txnKeyCols.contains(cs));
			}
		}

		return srcNode;
	}

	private WindowNode createWindowCopyNode(WindowNode srcNode, long lbpInSecs, String winNameSuffix,
			WindowContext winCtx)
	{
		// Retention is in seconds, and a copy window without a lookback would retain nothing.
		if (lbpInSecs <= 0)
		{
			throw new IllegalArgumentException("Should not be creating copy windows with retention period zero");
		}

		Context ctx = localCtx.get();
		WindowCopy espWc = OBJECT_FACTORY.createWindowCopy();
		espWc.setName(getUniqueWindowName("LB" + winNameSuffix));
		ctx.existingEspWindowNames.add(espWc.getName());

		ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWc);

		Retention retention = OBJECT_FACTORY.createRetention();
		retention.setValue("" + lbpInSecs);
		retention.setType("bytime_sliding");
		retention.setField(winCtx.timestampColumn.getName());

		espWc.setRetention(retention);

		WindowNode copyNode = new WindowNode(espWc);	// we copy the input table's schema from the source
		copyNode.addFields(srcNode.fieldList);		// match up the field list
		srcNode.addChild(copyNode);		// connect the two windows together

		return copyNode;
	}

	/**
	 * Groups the output columns of one execution order, first by lookback in seconds and then by
	 * condition expression, with "" for no condition. The groups are ordered with lookback 0 first
	 * and then the remaining lookbacks from largest to smallest.
	 */
	private List<Map<String, List<OutputColumnShadow>>> groupOutputColumnsByLbpAndCondition(
			ScenarioWindowShadow ws, List<OutputColumnShadow> ocsList, int execOrder)
	{
		Map<Long, Map<String, List<OutputColumnShadow>>> ocsCondMapByLbp = new HashMap<>();

		for (OutputColumnShadow ocs : ocsList)
		{
			if (!ocs.getExecutionOrder().equals(execOrder))
			{
				continue;
			}

			long lbpInSecs = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(),
					ocs.getScenarioWindow().getEntityTimeUnit(),
					Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));

			Map<String, List<OutputColumnShadow>> ocsCondMap = ocsCondMapByLbp.get(lbpInSecs);
			if (ocsCondMap == null)
			{
				ocsCondMap = new HashMap<>();
				ocsCondMapByLbp.put(lbpInSecs, ocsCondMap);
			}

			String key = "";
			if (ocs.getCondition() != null)
			{
				key = key + createConditionExpression(ocs.getCondition());
			}

			List<OutputColumnShadow> listByKey = ocsCondMap.get(key);
			if (listByKey == null)
			{
				listByKey = new ArrayList<>();
				ocsCondMap.put(key, listByKey);
			}

			listByKey.add(ocs);
		}

		List<Map<String, List<OutputColumnShadow>>> retList = new ArrayList<Map<String, List<OutputColumnShadow>>>();

		List<Long> orderedLbpList = new ArrayList<>(ocsCondMapByLbp.keySet());

		// if lookback period is ZERO, then it always goes first!

		Collections.sort(orderedLbpList, new Comparator<Long>()
				{
			@Override
			public int compare(Long o1, Long o2)
			{
				if (o1.longValue() == 0)
				{
					return -1;
				}
				else if (o2.longValue() == 0)
				{
					return 1;
				}
				else
				{
					// we want them from largest to smallest!
					return o1.compareTo(o2) * -1;
				}
			}

				});

		for (Long lbp : orderedLbpList)
		{
			retList.add(ocsCondMapByLbp.get(lbp));
		}

		return retList;
	}

	private void processOutputColumns(ScenarioWindowShadow ws)
	{
		List<OutputColumnShadow> outCols = new ArrayList<>(ws.getOutputColumns());

		// key output columns must pass the key column through unchanged. They are removed here and
		// added back as keys of the created windows

		Context ctx = localCtx.get();
		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		// Key outputs must be plain copies of the key column, for example output "ID" with
		// expression "ID". They are dropped here, and every generated window adds the key columns
		// itself.
		List<ColumnShadow> keyCols = "TRANSFORMATION".equals(ws.getType()) ? winCtx.priKeyColumns : winCtx.groupByColumns;

		for (ColumnShadow cs : keyCols)
		{
			for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();)
			{
				OutputColumnShadow oc = iter.next();
				if (oc.getName().equals(cs.getName()))
				{
					if (!oc.getName().equals(oc.getExpression().trim()))
					{
						// key columns cannot be modified
						throw new ESPServiceException("ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.txt",
								oc.getName());
					}

					// we do NOT include keys in the aggregation process, we add them on the fly
					iter.remove();
				}
			}
		}

		// remove all output columns that have an order of zero
		for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();)
		{
			OutputColumnShadow oc = iter.next();
			if (oc.getExecutionOrder().intValue() == 0)
			{
				iter.remove();
			}
		}

		Integer currentExecOrder = 1;

		WindowNode currentJoinWindow;

		// for a transformation no aggregation takes place, so we create a straight compute node

		if ("TRANSFORMATION".equals(ws.getType()))
		{
			List<OutputColumnShadow> calcOcList = new ArrayList<>();

			for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();)
			{
				OutputColumnShadow oc = iter.next();
				if (!currentExecOrder.equals(oc.getExecutionOrder()))
				{
					continue;
				}
				calcOcList.add(oc);
				iter.remove();
			}

			WindowCompute espWComp = createWindowComputeExpr(winCtx.window.getName() + "_WC");
			WindowNode calcNode = new WindowNode(espWComp);
			calcNode.setInsertOnly(winCtx.maxLbpWindowNode.canHaveInsertOnlyChildren());
			if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
			{
				espWComp.setIndex(PindexTypes.PI_EMPTY);
			}
			winCtx.maxLbpWindowNode.addChild(calcNode);	// compute only has the max. LBP window as input

			Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
			List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

			for (ColumnShadow pkCol : winCtx.priKeyColumns)
			{
				createAndAddField(espWCompSchemaFields, calcNode, pkCol.getName(), vsdToEspType(pkCol), true);
			}

			for (OutputColumnShadow oc : calcOcList)
			{
				createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false);
				espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression()));
			}

			currentJoinWindow = calcNode;
		}
		else
		{
			// create output columns in the correct ORDER, and we only join when two aggregation nodes colide!

			currentJoinWindow = winCtx.maxLbpWindowNode.autoAggrNode;

			List<Map<String, List<OutputColumnShadow>>> groupedOcMaps =
					groupOutputColumnsByLbpAndCondition(ws, outCols, currentExecOrder);

			// this is a special case. We combine all conditions, to trim the number of records when
			// we filter at the TOP of the output columns filters.

			if (currentJoinWindow == null && !groupedOcMaps.isEmpty())
			{
				// we are only interested in the FIRST MAP, which holds the smallest lookback period

				Map<String, List<OutputColumnShadow>> firstOcGrp = groupedOcMaps.get(0);

				List<String> firstOcGrpExps = new ArrayList<String>(firstOcGrp.keySet());
				sortExpressionsByLength(firstOcGrpExps);

				if (firstOcGrpExps.get(0).length() > 0)
				{
					currentJoinWindow = createOutputColumnFilterNode(getUniqueWindowName(ws.getName() + "_ALL_FILTERS_WF"),
							getCombinedFilterExpressionForAllOutputColumnConditions(groupedOcMaps), winCtx.lbpToWindowMap
							.get(0L));

					createAutoAggrNode(currentJoinWindow, winCtx.groupByColumns, ws);

					// also make sure we know where to start looking for unmerged non "count" aggregations for derived values

					currentJoinWindow = currentJoinWindow.autoAggrNode;
				}
			}

			for (Map<String, List<OutputColumnShadow>> ocGrp : groupedOcMaps)
			{
				// we have to process in the order of the condition STRINGS. they MUST be applied in a consistent order
				// for group A, no matter what. Then for group B.

				List<String> ocGrpExps = new ArrayList<String>(ocGrp.keySet());
				sortExpressionsByLength(ocGrpExps);

				for (String grpExp : ocGrpExps)
				{
					List<OutputColumnShadow> ocList = ocGrp.get(grpExp);
					OutputColumnShadow firstOc = ocList.get(0);

					WindowNode groupSource = winCtx.lbpToWindowMap.get(getLookbackPeriodInSeconds(ws,
							firstOc.getLookbackPeriod(), ws.getEntityTimeUnit(), Util.isNullOrEmptyAfterTrim(firstOc.getAggrFunction())));

					// if we need to apply filtering before creating aggregate nodes, then the first output column in the
					// set, determines the filtering for ALL OTHER aggregate output columns in the set

					if (firstOc.getCondition() != null)
					{
						groupSource = createOutputColumnFilterNode(getUniqueWindowName(ws.getName() + "_WF"),
								firstOc.getCondition(), groupSource);
					}

					List<OutputColumnShadow> simpleOcList = new ArrayList<>();
					List<OutputColumnShadow> calcOcList = new ArrayList<>();

					for (OutputColumnShadow oc : ocList)
					{
						// A bare field name can share one aggregate window with the others. N of a
						// constant, or SUM(1), becomes a record count. Anything else needs its own
						// compute and aggregate windows.
						if (groupSource.fieldMap.containsKey(oc.getExpression().trim()))
						{
							// can be a simple aggregation since the expression is just a field name. So we group all
							// of these together
							simpleOcList.add(oc);
						}
						else if (Util.isNumberLiteral(oc.getExpression()) && ("N".equals(oc.getAggrFunction()) ||
								("SUM".equals(oc.getAggrFunction()) &&
										Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1)))))
						{
							// can simply count items at the originating window instead of doing aggr
							simpleOcList.add(oc);
						}
						else
						{
							calcOcList.add(oc);
						}

						// the output column is handled here, remove it from the remaining ones

						outCols.remove(oc);
					}

					if (!simpleOcList.isEmpty())
					{
						// create that common aggregation and the same join window
						currentJoinWindow = createMultiOutputColumnAggregateAndJoinNodes(getUniqueWindowName(ws.getName() + "_WA"),
								simpleOcList, groupSource, currentJoinWindow, winCtx, ws);
					}

					for (OutputColumnShadow oc : calcOcList)
					{
						// create specific aggregate and join nodes for each operation that we need to aggregate over a group-by
						currentJoinWindow = createOutputColumnComputeAggregateAndJoinNodes(oc, groupSource, currentJoinWindow,
								winCtx, ws, winCtx.priKeyColumns);
					}
				}
			}
		}

		// process the remaining execution orders, one compute window per level
		while (!outCols.isEmpty())
		{
			currentExecOrder++;
			WindowNode execOrderSource = currentJoinWindow;
			List<OutputColumnShadow> execOrderOcList = new ArrayList<>();

			// for all levels 2 and below, everything has to come from the previous aggregation. 
			// That is the only way that it can work! So we do not strip it out like before.

			for (Iterator<OutputColumnShadow> outColIter = outCols.iterator(); outColIter.hasNext();)
			{
				OutputColumnShadow oc = outColIter.next();
				if (oc.getExecutionOrder().equals(currentExecOrder))
				{
					execOrderOcList.add(oc);
					outColIter.remove();
				}
			}

			// An order with no columns is skipped. The loop still ends, because outCols shrinks
			// whenever a level has columns.
			if (execOrderOcList.isEmpty())
			{
				continue;
			}

			String execOrderWindowName = getUniqueWindowName(ws.getName() + "_LEVEL", currentExecOrder);
			WindowCompute espWComp = createWindowComputeExpr(execOrderWindowName);
			WindowNode calcNode = new WindowNode(espWComp);
			calcNode.setInsertOnly(execOrderSource.canHaveInsertOnlyChildren());
			if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
			{
				espWComp.setIndex(PindexTypes.PI_EMPTY);
			}
			execOrderSource.addChild(calcNode);	// compute takes the previous level's output as input

			Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
			List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

			List<ColumnShadow> joinCols = "TRANSFORMATION".equals(ws.getType()) ? winCtx.priKeyColumns : winCtx.groupByColumns;
			for (ColumnShadow wcPkCol : joinCols)
			{
				createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
			}

			List<Field> espCompFields = new ArrayList<>(execOrderOcList.size());

			for (OutputColumnShadow oc : execOrderOcList)
			{
				espCompFields.add(createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false));
				espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression()));
			}

			// join the computed fields of this level back onto the previous output

			currentJoinWindow = createJoinWindowNode(execOrderWindowName + "_WJ", currentJoinWindow, calcNode,
					joinCols, ws, espCompFields.toArray(new Field[espCompFields.size()]));
		}

		winCtx.windowOutput = currentJoinWindow;
	}

	private boolean isConstantExpression(String exp)
	{
		for (String t : VSDStringUtils.extractTokensFromExpression(exp))
		{
			if (VAR_NAME_PATTERN.matcher(t).matches())
			{
				return false;
			}
		}

		return true;
	}

	private WindowNode createOutputColumnFilterNode(String name, OutputColumnConditionShadow occ,
			WindowNode sourceNode)
	{
		return createOutputColumnFilterNode(name, createConditionExpression(occ), sourceNode);
	}

	private WindowNode createOutputColumnFilterNode(String name, String expression, WindowNode sourceNode)
	{
		WindowNode filterNode = new WindowNode(createWindowFilter(name, expression));
		filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren()); // only one parent!
		if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly()))
		{
			filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
		}
		filterNode.addFields(sourceNode.fieldList);
		sourceNode.addChild(filterNode);

		return filterNode;
	}

	private WindowNode createMultiOutputColumnAggregateAndJoinNodes(String name, List<OutputColumnShadow> ocList,
			WindowNode sourceNode, WindowNode joinLeftNode, WindowContext winCtx, ScenarioWindowShadow ws)
	{
		WindowAggregate espWAggr = createWindowAggregateExpr(name);
		WindowNode aggrNode = new WindowNode(espWAggr);
		aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		sourceNode.addChild(aggrNode);

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
		List<String> exprList = espWAggr.getOutput().getFieldExpr();

		List<Field> aggrFields = new ArrayList<>();

		for (ColumnShadow gbCol : winCtx.groupByColumns)
		{
			createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}

		for (OutputColumnShadow oc : ocList)
		{
			AllowedTypes aggrFieldType = vsdToEspType(oc);	// initial guess
			if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction()))
			{
				// these scenarios result in an integer
				aggrFieldType = AllowedTypes.INT_64;
			}

			aggrFields.add(createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false));

			if (Util.isNumberLiteral(oc.getExpression()) && ("N".equals(oc.getAggrFunction()) ||
					("SUM".equals(oc.getAggrFunction()) &&
							Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1)))))
			{
				// count records in source windowed node
				exprList.add("ESP_aCount()");
			}
			else
			{
				String fieldName = oc.getExpression().trim();
				if (!sourceNode.fieldMap.containsKey(fieldName))
				{
					throw new ApplicationException("Cannot aggregate results of complex expressions directly. Use "
							+ "compute window to evaluate expressions before aggregation.");
				}
				exprList.add(createESPAggrExpression(oc.getAggrFunction(), fieldName));
			}
		}

		// no left-hand side of the join exists, so nothing to join to. An aggr node is the most productive
		// return result
		if (joinLeftNode == null)
		{
			return aggrNode;
		}
		else
		{
			return createJoinWindowNode(name + "_WJ", joinLeftNode, aggrNode, winCtx.groupByColumns, ws,
					aggrFields.toArray(new Field[aggrFields.size()]));
		}
	}

	private Object[] createCountRecordsAggregateNode(OutputColumnShadow oc, WindowNode sourceNode,
			WindowContext winCtx)
	{
		WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");

		WindowNode aggrNode = new WindowNode(espWAggr);
		aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		sourceNode.addChild(aggrNode);

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();

		for (ColumnShadow gbCol : winCtx.groupByColumns)
		{
			createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}

		Field newField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), AllowedTypes.INT_64, false);
		espWAggr.getOutput().getFieldExpr().add("ESP_aCount()");

		return new Object[] {aggrNode, newField};
	}

	private Object[] createConstantValueComputeNode(OutputColumnShadow oc, WindowNode sourceNode,
			List<ColumnShadow> keyCols, String constValue)
	{
		WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");

		WindowNode calcNode = new WindowNode(espWComp);
		calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
		{
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		}
		sourceNode.addChild(calcNode);

		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();

		for (ColumnShadow gbCol : keyCols)
		{
			createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}

		Field newField = createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), AllowedTypes.INT_64, false);
		espWComp.getOutput().getFieldExpr().add(constValue);

		return new Object[] {calcNode, newField};
	}

	/**
	 * The compute window evaluates the expression into <name>_WC_RESULT for each record. The
	 * aggregate then groups that result. Constant expressions take shortcuts and skip the compute
	 * window.
	 */
	private WindowNode createOutputColumnComputeAggregateAndJoinNodes(OutputColumnShadow oc, WindowNode sourceNode,
			WindowNode joinLeftNode, WindowContext winCtx, ScenarioWindowShadow ws, List<ColumnShadow> computeWinPriKeys)
	{

		// Optimization: aggregates of a constant are replaced by a count aggregate or a constant compute node

		if (Util.isNumberLiteral(oc.getExpression()))
		{
			Object[] retValues = null;

			if ("N".equals(oc.getAggrFunction()) || ("SUM".equals(oc.getAggrFunction()) &&
					Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1))))
			{
				retValues = createCountRecordsAggregateNode(oc, sourceNode, winCtx);
			}
			else if ("NDISTINCT".equals(oc.getAggrFunction()))
			{
				// a constant has exactly one distinct value
				retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, "1");
			}
			else if ("NMISS".equals(oc.getAggrFunction()) || "STD".equals(oc.getAggrFunction()))
			{
				// a constant is never missing, and its standard deviation is zero
				retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, "0");
			}
			else if ("MEAN".equals(oc.getAggrFunction()) || "MAX".equals(oc.getAggrFunction()) ||
					"MIN".equals(oc.getAggrFunction()))
			{
				// the aggregate of a constant is the constant itself
				retValues = createConstantValueComputeNode(oc, sourceNode, winCtx.groupByColumns, oc.getExpression());
			}

			if (retValues != null)
			{
				if (joinLeftNode == null)
				{
					return (WindowNode) retValues[0];	// window node is first result
				}
				else
				{
					return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode, (WindowNode) retValues[0],
							winCtx.groupByColumns, ws,
							new Field[] {(Field) retValues[1]});	// field node is second result
				}
			}
		}

		// we have to make a compute window to aggregate on!!!!

		WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");

		WindowNode calcNode = new WindowNode(espWComp);
		calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
		{
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		}
		sourceNode.addChild(calcNode);

		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();

		for (ColumnShadow wcPkCol : computeWinPriKeys)
		{
			createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
		}

		for (ColumnShadow gbCol : winCtx.groupByColumns)
		{
			// we also PASS THROUGH any other group by columns
			if (!computeWinPriKeys.contains(gbCol))
			{
				createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), false);
			}
		}

		Field espCompField = createAndAddField(espWCompSchemaFields, calcNode,
				oc.getName() + "_WC_RESULT", vsdToEspType(oc), false);

		for (ColumnShadow gbCol : winCtx.groupByColumns)
		{
			// we also PASS THROUGH any other group by columns
			if (!computeWinPriKeys.contains(gbCol))
			{
				espWComp.getOutput().getFieldExpr().add(gbCol.getName());
			}
		}

		espWComp.getOutput().getFieldExpr().add(preProcessComplexExpression(oc.getExpression()));

		WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");

		WindowNode aggrNode = new WindowNode(espWAggr);
		aggrNode.setInsertOnly(calcNode.canHaveInsertOnlyChildren());
		calcNode.addChild(aggrNode);		// make the compute window its parent

		Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();

		for (ColumnShadow gbCol : winCtx.groupByColumns)
		{
			createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
		}

		AllowedTypes aggrFieldType = vsdToEspType(oc);	// initial guess

		if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction()))
		{
			// these scenarios result in an integer
			aggrFieldType = AllowedTypes.INT_64;
		}

		Field espAggrField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false);

		List<String> exprList = espWAggr.getOutput().getFieldExpr();

		exprList.add(createESPAggrExpression(oc.getAggrFunction(), espCompField.getName()));

		// no left-hand side of the join exists, so nothing to join to. An aggr node is the most productive
		// return result
		if (joinLeftNode == null)
		{
			return aggrNode;
		}
		else
		{
			return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode, aggrNode, winCtx.groupByColumns, ws,
					espAggrField);
		}
	}

	/**
	 * Left outer join on the key columns. The left keys stay keys, the other left fields are
	 * copied except the hidden record counter, and only the given rightFields are added from the
	 * right.
	 */
	private WindowNode createJoinWindowNode(String joinWinName, WindowNode leftNode, WindowNode rightNode,
			List<ColumnShadow> joinCols, ScenarioWindowShadow ws, Field... rightFields)
	{
		WindowJoin espWJoin = createWindowJoinSelect(joinWinName);
		List<String[]> joinColTuples = new ArrayList<>(joinCols.size());
		List<String> joinColNameList = new ArrayList<>(joinCols.size());
		for (ColumnShadow jCol : joinCols)
		{
			joinColTuples.add(new String[] {jCol.getName(), jCol.getName()});
			joinColNameList.add(jCol.getName());
		}
		espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter", joinColTuples));

		WindowNode joinWindowNode = new WindowNode(espWJoin);
		leftNode.addChild(joinWindowNode);
		rightNode.addChild(joinWindowNode);

		if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren())
		{
			joinWindowNode.setInsertOnly(true);
		}

		List<WindowJoin.Output.FieldSelection> copiedFields = espWJoin.getOutput().getFieldSelection();

		List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();
		for (WindowField f : leftNode.fieldList)
		{
			if (leftNodeKeyFieldNames.contains(f.name))
			{
				joinWindowNode.addField(f.name, f.type, true);
			}
			else
			{
				if (!AUTO_RECORD_COUNT_FIELD_NAME.equals(f.name))
				{
					copiedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, Boolean.FALSE));
				}
			}
		}

		for (Field f : rightFields)
		{
			copiedFields.add(createSelectionJoinField(joinWindowNode, false, f.getName(), f.getName(),
					f.getType(), Boolean.FALSE));
		}

		return joinWindowNode;
	}

	private Set<String> processScenarios(ScenarioWindowShadow ws)
	{
		// When two active scenarios write the same action column, one output row per scenario is
		// needed. Otherwise all the scenario results fit as extra columns on a single row.
		if (scenariosHaveOverlappingActions(ws))
		{
			return processScenariosWithMultiRecordOutput(ws);
		}
		else
		{
			return processScenariosWithSingleRecordOutput(ws);
		}
	}

	private Set<String> processScenariosWithSingleRecordOutput(ScenarioWindowShadow ws)
	{
		Context ctx = localCtx.get();
		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		// the join columns depend on the window type

		List<ColumnShadow> joinCols;
		if ("TRANSFORMATION".equals(ws.getType()))
		{
			joinCols = winCtx.priKeyColumns;
		}
		else if ("ROLLING".equals(ws.getType()))
		{
			List<ColumnShadow> transKeys = new ArrayList<>(1);
			transKeys.add(ws.getTransactionKeyColumn());
			joinCols = transKeys;
		}
		else
		{
			joinCols = winCtx.groupByColumns;
		}

		final Set<String> allScenarioOutFieldNames = new HashSet<>();
		final List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
		WindowNode sourceNode = winCtx.windowOutput;

		for (ScenarioShadow scenario : activeScenarios)
		{
			final String noSpacesScenarioName = scenario.getName().replace(' ', '_');

			// Rules run in execution order. Each rule's output is left joined onto the window
			// output in turn, so a later rule overrides the non-null values of earlier rules.
			Collections.sort(scenario.getEvents(), new Comparator<RuleShadow>()
					{
				@Override
				public int compare(RuleShadow o1, RuleShadow o2)
				{
					return o1.getExecutionOrder().compareTo(o2.getExecutionOrder());
				}
					});

			// process each rule in execution order and left join its output to the window output

			for (RuleShadow rule : scenario.getEvents())
			{
				WindowNode filterOutNode = createRuleFilterNode(rule, sourceNode, noSpacesScenarioName);

				WindowCompute espWComp = createWindowComputeExpr(noSpacesScenarioName + "_RULE_" + rule.getId() + "_WC");
				WindowNode ruleOutNode = new WindowNode(espWComp);
				ruleOutNode.setInsertOnly(filterOutNode.canHaveInsertOnlyChildren());
				if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
				{
					espWComp.setIndex(PindexTypes.PI_EMPTY);
				}
				filterOutNode.addChild(ruleOutNode);

				Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
				for (ColumnShadow jCol : joinCols)
				{
					AllowedTypes keyType = vsdToEspType(jCol);
					createAndAddField(espWCompSchemaFields, ruleOutNode, jCol.getName(), keyType, true);
				}

				List<String> exprList = espWComp.getOutput().getFieldExpr();
				List<WindowField> ruleOutFields = new ArrayList<>(rule.getActions().size());

				for (ActionShadow action : rule.getActions())
				{
					ColumnShadow actCol = action.getLhsColumn();
					AllowedTypes colType = vsdToEspType(actCol);
					createAndAddField(espWCompSchemaFields, ruleOutNode, actCol.getName(), colType, false);

					WindowField rOutField = ruleOutNode.fieldMap.get(actCol.getName());
					ruleOutFields.add(rOutField);
					allScenarioOutFieldNames.add(rOutField.name);

					exprList.add(AllowedTypes.STRING.equals(colType) ? makeStrLiteral(action.getActionText())
							: action.getActionText());
				}

				joinRuleOutputToWindowOutput(winCtx, joinCols, ruleOutNode, ruleOutFields);
			}
		}

		return allScenarioOutFieldNames;
	}

	private Set<String> processScenariosWithMultiRecordOutput(ScenarioWindowShadow ws)
	{
		Context ctx = localCtx.get();
		WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

		// It is OK to OVER collect actions here, as it just results in null fields, AND makes our logic of
		// making a UNION on all unique fields a reality and possibility

		Set<ColumnShadow> allScenarioOutColSet = new HashSet<>();
		Set<String> allScenarioOutFieldNames = new HashSet<>();

		List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
		Map<ScenarioShadow, WindowNode> scenarioOutputs = new HashMap<>(activeScenarios.size(), 1.0f);

		for (ScenarioShadow scenario : activeScenarios)
		{
			for (RuleShadow rule : scenario.getEvents())
			{
				for (ActionShadow action : rule.getActions())
				{
					ColumnShadow actCol = action.getLhsColumn();
					if (actCol != null)
					{
						allScenarioOutColSet.add(actCol);
						allScenarioOutFieldNames.add(actCol.getName());
					}
				}
			}
		}

		List<ColumnShadow> allScenarioOutColList = new ArrayList<>(allScenarioOutColSet);
		WindowNode sourceNode = winCtx.windowOutput;

		for (ScenarioShadow scenario : activeScenarios)
		{
			final String noSpacesScenarioName = scenario.getName().replace(' ', '_');

			Collections.sort(scenario.getEvents(), new Comparator<RuleShadow>()
					{
				@Override
				public int compare(RuleShadow o1, RuleShadow o2)
				{
					return o1.getExecutionOrder().compareTo(o2.getExecutionOrder());
				}
					});

			// process each rule in execution order and join its output to the outputs of the previous rules

			WindowNode scenOutNode = null;
			boolean firstRule = true;

			for (RuleShadow rule : scenario.getEvents())
			{
				WindowNode filterOutNode = createRuleFilterNode(rule, sourceNode, noSpacesScenarioName);

				WindowCompute espWComp = createWindowComputeExpr(noSpacesScenarioName + "_RULE_" + rule.getId() + "_WC");
				WindowNode ruleOutNode = new WindowNode(espWComp);
				ruleOutNode.setInsertOnly(filterOutNode.canHaveInsertOnlyChildren());
				if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
				{
					espWComp.setIndex(PindexTypes.PI_EMPTY);
				}
				filterOutNode.addChild(ruleOutNode);

				List<String> scenKeyCols = new ArrayList<>();
				Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();

				List<ColumnShadow> parentKeyCols = "TRANSFORMATION".equals(ws.getType()) ? winCtx.priKeyColumns : winCtx.groupByColumns;
				for (ColumnShadow gbCol : parentKeyCols)
				{
					scenKeyCols.add(gbCol.getName());
					AllowedTypes keyType = vsdToEspType(gbCol);
					createAndAddField(espWCompSchemaFields, ruleOutNode, gbCol.getName(), keyType, true);
				}

				List<String> exprList = espWComp.getOutput().getFieldExpr();
				// A new VSD_SCENARIO_ID pseudo-column is added to the output table for every rule.
				// The context keeps the last one as the extra output key.
				winCtx.scenarioIdColumnInOutput = ctx.pseudoColumnFactory.createNewInTable(SCEN_ID_FIELD_NAME, DataType.NUMERIC, true,
						ws.getOutputTable());
				createAndAddField(espWCompSchemaFields, ruleOutNode, SCEN_ID_FIELD_NAME, AllowedTypes.INT_64, false);
				scenKeyCols.add(SCEN_ID_FIELD_NAME);
				exprList.add(scenario.getId().toString());

				createAndAddField(espWCompSchemaFields, ruleOutNode, SCEN_NAME_FIELD_NAME, AllowedTypes.STRING, false);
				exprList.add(makeStrLiteral(scenario.getName()));

				List<WindowField> ruleOutFields = new ArrayList<>(rule.getActions().size());

				// The first rule of a scenario declares every action column across all scenarios,
				// with null where it has no action. This gives each scenario output the same
				// fields, as the union requires.
				if (firstRule)
				{
					// the first rule defines ALL scenario output fields, with null for the fields it
					// has no action for

					for (ColumnShadow actCol : allScenarioOutColList)
					{
						AllowedTypes colType = vsdToEspType(actCol);

						createAndAddField(espWCompSchemaFields, ruleOutNode, actCol.getName(), colType, false);
						WindowField rOutField = ruleOutNode.fieldMap.get(actCol.getName());
						ruleOutFields.add(rOutField);

						ActionShadow action = findActionForColumn(rule.getActions(), actCol);
						if (action != null)
						{
							exprList.add(AllowedTypes.STRING.equals(colType) ? makeStrLiteral(action.getActionText())
									: action.getActionText());
						}
						else
						{
							exprList.add("null");
						}
					}

					firstRule = false;
				}
				else
				{
					// all other rules only define the fields of their own actions

					for (ActionShadow action : rule.getActions())
					{
						ColumnShadow actCol = action.getLhsColumn();
						AllowedTypes colType = vsdToEspType(actCol);
						createAndAddField(espWCompSchemaFields, ruleOutNode, actCol.getName(), colType, false);

						WindowField rOutField = ruleOutNode.fieldMap.get(actCol.getName());
						ruleOutFields.add(rOutField);

						exprList.add(AllowedTypes.STRING.equals(colType) ? makeStrLiteral(action.getActionText())
								: action.getActionText());
					}
				}

				// VSD_SCENARIO_ID becomes a key here, so that joins and unions keep one row per
				// group and scenario.
				ruleOutNode = createKeyAdjustComputeNode(ruleOutNode, SCEN_ID_FIELD_NAME);
				scenOutNode = joinRuleOutputToPreviousRuleOutputs(scenOutNode, ruleOutNode, scenKeyCols, ruleOutFields);
			}

			scenOutNode.espWindow.setName(getUniqueWindowName("SCENARIO_" + noSpacesScenarioName + "_" +
					scenario.getId() + "_OUT"));

			scenarioOutputs.put(scenario, scenOutNode);
		}

		processMultiRecordScenOutputs(winCtx, scenarioOutputs);

		return allScenarioOutFieldNames;
	}

	/**
	 * Rebuilds the parent's fields with addlKeyField promoted to a key. Keys carry no expression,
	 * so only the fields that stay non-key get one. The name drops the last three characters of
	 * the parent name, expected to be "_WC".
	 */
	private WindowNode createKeyAdjustComputeNode(WindowNode parentNode, String addlKeyField)
	{
		String pName = parentNode.espWindow.getName();
		WindowCompute espWComp = createWindowComputeExpr(pName.substring(0, pName.length() - 3) + "_KEY_ADJ_WC");

		WindowNode keyAdjNode = new WindowNode(espWComp);
		keyAdjNode.setInsertOnly(parentNode.canHaveInsertOnlyChildren());
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
		{
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		}
		parentNode.addChild(keyAdjNode);

		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
		List<String> exprList = espWComp.getOutput().getFieldExpr();

		for (WindowField f : parentNode.fieldList)
		{
			createAndAddField(espWCompSchemaFields, keyAdjNode, f.name, f.type,
					f.name.equalsIgnoreCase(addlKeyField) ? true : f.key);

			if (!Boolean.TRUE.equals(f.key) && !f.name.equalsIgnoreCase(addlKeyField))
			{
				// only non-key fields get an expression
				exprList.add(f.name);
			}
		}

		return keyAdjNode;
	}

	/**
	 * Only one rule is present yet, so its output is the scenario output so far. Later rules are
	 * left joined on, and a right-side value wins unless it is null.
	 */
	private WindowNode joinRuleOutputToPreviousRuleOutputs(WindowNode joinedPrevRuleOut,
			WindowNode currRuleOut, List<String> scenKeyCols, List<WindowField> ruleOutFields)
	{
		if (joinedPrevRuleOut == null)
		{
			return currRuleOut;
		}

		String currRuleOutName = currRuleOut.espWindow.getName();
		WindowJoin espWJoin = createWindowJoinExpr(currRuleOutName.substring(0, currRuleOutName.length() - 3) + "_WJ");
		List<String[]> joinColTuples = new ArrayList<>(scenKeyCols.size());
		List<String> keyColNameList = new ArrayList<>(scenKeyCols.size());

		for (String keyCol : scenKeyCols)
		{
			joinColTuples.add(new String[] {keyCol, keyCol});
			keyColNameList.add(keyCol);
		}

		espWJoin.setJoin(createJoin(joinedPrevRuleOut.espWindow, currRuleOut.espWindow, "leftouter", joinColTuples));

		WindowNode joinWindowNode = new WindowNode(espWJoin);
		if (joinedPrevRuleOut.canHaveInsertOnlyChildren() && currRuleOut.canHaveInsertOnlyChildren())
		{
			joinWindowNode.setInsertOnly(true);
		}
		joinedPrevRuleOut.addChild(joinWindowNode);
		currRuleOut.addChild(joinWindowNode);

		List<WindowJoin.Output.FieldExpr> joinedFields = espWJoin.getOutput().getFieldExpr();

		for (WindowField f : joinedPrevRuleOut.fieldList)
		{
			if (keyColNameList.contains(f.name))
			{
				joinWindowNode.addField(f.name, f.type, true);
			}
			else
			{
				WindowJoin.Output.FieldExpr jField = OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
				jField.setName(f.name);
				jField.setType(f.type);
				joinedFields.add(jField);
				joinWindowNode.addField(f.name, f.type, false);

				int rOutIndex = findWindowFieldInList(ruleOutFields, f.name);
				if (rOutIndex >= 0)
				{
					// copy from right joined field using IF then ELSE
					jField.setValue("if isnull(r_" + f.name + ") then return l_" + f.name + " else return r_" + f.name);
					ruleOutFields.remove(rOutIndex);
				}
				else
				{
					// copy from left joined field directly
					jField.setValue("l_" + f.name);
				}
			}
		}

		// copy in any fields that were missing from the right side

		for (WindowField rOutField : ruleOutFields)
		{
			joinedFields.add(createJoinExprOutputFieldExpr(rOutField, true));
			joinWindowNode.addField(rOutField.name, rOutField.type, false);
		}

		return joinWindowNode;
	}

	/**
	 * Every scenario output goes into one union. The window output, copied once per scenario with
	 * that scenario's id as a key, goes into another. The two are then joined on the keys. Each
	 * union takes its fields from the first input, which works because every input shares one
	 * field layout.
	 */
	private void processMultiRecordScenOutputs(WindowContext winCtx, Map<ScenarioShadow, WindowNode> scenOuts)
	{
		WindowNode scenOutUnionNode = new WindowNode(createWindowUnion(winCtx.window.getName() + "_ALL_SCENARIO_OUT"));
		WindowNode winOutUnionNode = new WindowNode(createWindowUnion(winCtx.window.getOutputTable().getName() + "_EXT"));
		boolean scenUnionInsertOnly = true;
		boolean winUnionInsertOnly = true;

		boolean first = true;
		for (ScenarioShadow scenario : scenOuts.keySet())
		{
			WindowNode sOut = scenOuts.get(scenario);
			WindowNode extWinOut = createNodeToAddScenarioIdFieldToWindowOutput(winCtx, scenario);

			sOut.addChild(scenOutUnionNode);
			extWinOut.addChild(winOutUnionNode);

			if (first)
			{
				scenOutUnionNode.addFields(sOut.fieldList);
				winOutUnionNode.addFields(extWinOut.fieldList);
				// just copy one example
				first = false;
			}

			scenUnionInsertOnly = scenUnionInsertOnly && sOut.canHaveInsertOnlyChildren();
			winUnionInsertOnly = winUnionInsertOnly && extWinOut.canHaveInsertOnlyChildren();
		}

		scenOutUnionNode.setInsertOnly(scenUnionInsertOnly);
		winOutUnionNode.setInsertOnly(winUnionInsertOnly);

		joinExtWindowOutUnionToScenOutUnion(winCtx, winOutUnionNode, scenOutUnionNode);
	}

	private void joinExtWindowOutUnionToScenOutUnion(WindowContext winCtx, WindowNode winOutUnionNode,
			WindowNode scenOutUnionNode)
	{
		WindowJoin espWJoin = createWindowJoinSelect(winCtx.window.getOutputTable().getName());

		Conditions joinCond = OBJECT_FACTORY.createConditions();

		for (WindowField f : winOutUnionNode.fieldList)
		{
			if (Boolean.TRUE.equals(f.key))
			{
				createAndAddJoinConditionFields(joinCond, f.name, f.name);
			}
		}

		espWJoin.setJoin(createJoin(winOutUnionNode.espWindow, scenOutUnionNode.espWindow, "leftouter", joinCond));

		WindowNode joinWindowNode = new WindowNode(espWJoin);
		if (winOutUnionNode.canHaveInsertOnlyChildren() && scenOutUnionNode.canHaveInsertOnlyChildren())
		{
			joinWindowNode.setInsertOnly(true);
		}
		winOutUnionNode.addChild(joinWindowNode);
		scenOutUnionNode.addChild(joinWindowNode);

		List<WindowJoin.Output.FieldSelection> joinedFields = espWJoin.getOutput().getFieldSelection();

		// key fields become join output keys, the other window output fields are selected

		for (WindowField f : winOutUnionNode.fieldList)
		{
			if (Boolean.TRUE.equals(f.key))
			{
				joinWindowNode.addField(f.name, f.type, true);
			}
			else
			{
				joinedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
			}
		}

		// we add scenario fields WITHOUT any key as well

		for (WindowField f : scenOutUnionNode.fieldList)
		{
			if (!Boolean.TRUE.equals(f.key))
			{
				joinedFields.add(createSelectionJoinField(joinWindowNode, false, f.name, f.name, f.type, false));
			}
		}

		winCtx.windowOutput = joinWindowNode;
	}

	private WindowNode createNodeToAddScenarioIdFieldToWindowOutput(WindowContext winCtx, ScenarioShadow scenario)
	{
		WindowCompute espWComp = createWindowComputeExpr(winCtx.window.getName() + "_EXT_" + scenario.getId() + "_WC");

		WindowNode calcNode = new WindowNode(espWComp);
		calcNode.setInsertOnly(winCtx.windowOutput.canHaveInsertOnlyChildren());
		if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
		{
			espWComp.setIndex(PindexTypes.PI_EMPTY);
		}
		winCtx.windowOutput.addChild(calcNode);

		Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
		List<String> exprList = espWComp.getOutput().getFieldExpr();

		for (WindowField f : winCtx.windowOutput.fieldList)
		{
			createAndAddField(espWCompSchemaFields, calcNode, f.name, f.type, f.key);

			if (!f.key)
			{
				exprList.add(f.name);
			}
		}

		createAndAddField(espWCompSchemaFields, calcNode, SCEN_ID_FIELD_NAME, AllowedTypes.INT_64, false);
		exprList.add(scenario.getId().toString());

		calcNode = createKeyAdjustComputeNode(calcNode, SCEN_ID_FIELD_NAME);

		return calcNode;
	}

	private WindowNode createWindowFilterNode(ScenarioWindowShadow ws, WindowNode sourceNode)
	{
		// create a single filter window for the window's global filter condition

		WindowConditionShadow wc = ws.getFilterCondition();
		WindowNode filterNode = new WindowNode(createWindowFilter(ws.getName() + "_GLOBAL_WF",
				createConditionExpression(wc)));

		filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren()); // only one parent!
		if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly()))
		{
			filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
		}
		filterNode.addFields(sourceNode.fieldList);

		sourceNode.addChild(filterNode);
		return filterNode;
	}

	private WindowNode createRuleFilterNode(RuleShadow rule, WindowNode sourceNode, final String noSpacesScenarioName)
	{
		RuleConditionShadow rc = rule.getCondition();
		WindowNode filterNode = new WindowNode(createWindowFilter(noSpacesScenarioName + "_RULE_"
				+ rule.getId() + "_WF", createConditionExpression(rc)));
		filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren()); // only one parent!
		if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly()))
		{
			filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
		}
		filterNode.addFields(sourceNode.fieldList);
		sourceNode.addChild(filterNode);
		return filterNode;
	}

	private void joinRuleOutputToWindowOutput(WindowContext winCtx, List<ColumnShadow> joinCols,
			WindowNode rOut, List<WindowField> ruleOutFields)
	{
		String rOutName = rOut.espWindow.getName();
		WindowJoin espWJoin = createWindowJoinExpr(rOutName.substring(0, rOutName.length() - 3) + "_WJ");
		List<String[]> joinColTuples = new ArrayList<>(joinCols.size());
		List<String> joinColNameList = new ArrayList<>(joinCols.size());

		for (ColumnShadow jCol : joinCols)
		{
			joinColTuples.add(new String[] {jCol.getName(), jCol.getName()});
			joinColNameList.add(jCol.getName());
		}

		espWJoin.setJoin(createJoin(winCtx.windowOutput.espWindow, rOut.espWindow, "leftouter", joinColTuples));

		WindowNode joinWindowNode = new WindowNode(espWJoin);
		if (winCtx.windowOutput.canHaveInsertOnlyChildren() && rOut.canHaveInsertOnlyChildren())
		{
			joinWindowNode.setInsertOnly(true);
		}
		winCtx.windowOutput.addChild(joinWindowNode);
		rOut.addChild(joinWindowNode);

		List<WindowJoin.Output.FieldExpr> joinedFields = espWJoin.getOutput().getFieldExpr();

		// For ROLLING windows, group-by fields are left out of this join, because otherwise they
		// would arrive from both sides and collide.
		for (WindowField f : winCtx.windowOutput.fieldList)
		{
			// MUST skip if we have a rolling window + a non-key group by column. They will be pre-maturely
			// ADVANCED from the compute node, and cause a collision if both are present!

			boolean found = false;
			if ("ROLLING".equals(winCtx.window.getType()))
			{
				for (ColumnShadow gbCol : winCtx.groupByColumns)
				{
					if (f.name.equals(gbCol.getName()))
					{
						found = true;
					}
				}
			}

			if (found)
			{
				continue;
			}

			if (joinColNameList.contains(f.name))
			{
				joinWindowNode.addField(f.name, f.type, true);
			}
			else
			{
				// the results of a rule may overwrite the values of window output fields

				WindowJoin.Output.FieldExpr jField = OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
				jField.setName(f.name);
				jField.setType(f.type);
				joinedFields.add(jField);
				joinWindowNode.addField(f.name, f.type, false);

				int rOutIndex = findWindowFieldInList(ruleOutFields, f.name);
				if (rOutIndex >= 0)
				{
					// copy from right joined field using IF then ELSE
					jField.setValue("if isnull(r_" + f.name + ") then return l_" + f.name + " else return r_" + f.name);
					ruleOutFields.remove(rOutIndex);
				}
				else
				{
					// copy from left joined field directly
					jField.setValue("l_" + f.name);
				}
			}
		}

		// copy in any fields that were missing from the right side

		for (WindowField rOutField : ruleOutFields)
		{
			joinedFields.add(createJoinExprOutputFieldExpr(rOutField, true));
			joinWindowNode.addField(rOutField.name, rOutField.type, false);
		}

		winCtx.windowOutput = joinWindowNode;
	}

	private void createAndAddJoinConditionFields(Conditions joinCond, String leftName, String rightName)
	{
		Conditions.Fields joinCondFields = OBJECT_FACTORY.createConditionsFields();
		joinCondFields.setLeft(leftName);
		joinCondFields.setRight(rightName);
		joinCond.getFields().add(joinCondFields);
	}

	private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, Conditions joinCond)
	{
		Join espJoin = OBJECT_FACTORY.createJoin();
		espJoin.setType(type);
		espJoin.setConditions(joinCond);
		return espJoin;
	}

	private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, List<String[]> joinFieldTuples)
	{
		Conditions joinCond = OBJECT_FACTORY.createConditions();

		for (String[] jFields : joinFieldTuples)
		{
			createAndAddJoinConditionFields(joinCond, jFields[0], jFields[1]);
		}

		return createJoin(leftSide, rightSide, type, joinCond);
	}

	private WindowJoin.Output.FieldSelection createSelectionJoinField(WindowNode joinWindowNode, boolean leftSide,
			String sourceName, String targetName, AllowedTypes type, Boolean key)
	{
		WindowJoin.Output.FieldSelection jField = OBJECT_FACTORY.createWindowJoinOutputFieldSelection();
		jField.setName(targetName);
		jField.setSource((leftSide ? "l_" : "r_") + sourceName);
		joinWindowNode.addField(targetName, type, key);
		return jField;
	}

	private WindowAggregate createWindowAggregateExpr(String name)
	{
		WindowAggregate espWAggr = OBJECT_FACTORY.createWindowAggregate();
		espWAggr.setName(getUniqueWindowName(name));
		espWAggr.setSchema(OBJECT_FACTORY.createSchema());
		espWAggr.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
		espWAggr.setOutput(OBJECT_FACTORY.createWindowAggregateOutput());

		localCtx.get().existingEspWindowNames.add(espWAggr.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWAggr);

		return espWAggr;
	}

	private Field createAndAddField(Schema.Fields schemaFields, WindowNode windowNode,
			String name, AllowedTypes type, boolean isKey)
	{
		Field field = OBJECT_FACTORY.createField();
		schemaFields.getField().add(field);
		field.setName(name);
		field.setType(type);
		field.setKey(isKey);
		windowNode.addField(name, type, isKey);

		return field;
	}

	private WindowJoin createWindowJoinExpr(String name)
	{
		WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
		espWJoin.setName(getUniqueWindowName(name));
		espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());

		localCtx.get().existingEspWindowNames.add(espWJoin.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);

		return espWJoin;
	}

	private WindowJoin createWindowJoinSelect(String name)
	{
		WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
		espWJoin.setName(getUniqueWindowName(name));
		espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());

		localCtx.get().existingEspWindowNames.add(espWJoin.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);

		return espWJoin;
	}

	private WindowFilter createWindowFilter(String name, String expression)
	{
		WindowFilter espWFilter = OBJECT_FACTORY.createWindowFilter();
		espWFilter.setName(getUniqueWindowName(name));
		espWFilter.setExpression(expression);

		localCtx.get().existingEspWindowNames.add(espWFilter.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWFilter);

		return espWFilter;
	}

	private WindowCompute createWindowComputeExpr(String name)
	{
		WindowCompute espWComp = OBJECT_FACTORY.createWindowCompute();
		espWComp.setName(getUniqueWindowName(name));
		espWComp.setSchema(OBJECT_FACTORY.createSchema());
		espWComp.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
		espWComp.setOutput(OBJECT_FACTORY.createWindowComputeOutput());

		localCtx.get().existingEspWindowNames.add(espWComp.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWComp);

		return espWComp;
	}

	private WindowUnion createWindowUnion(String name)
	{
		WindowUnion espWUnion = OBJECT_FACTORY.createWindowUnion();
		espWUnion.setName(getUniqueWindowName(name));

		localCtx.get().existingEspWindowNames.add(espWUnion.getName());

		localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWUnion);
		return espWUnion;
	}

	private WindowJoin.Output.FieldExpr createJoinExprOutputFieldExpr(WindowField field, boolean sourcedFromRight)
	{
		WindowJoin.Output.FieldExpr fExpr = OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
		fExpr.setName(field.name);
		fExpr.setType(field.type);
		fExpr.setValue((sourcedFromRight ? "r_" : "l_") + field.name);

		return fExpr;
	}

	private int findWindowFieldInList(List<WindowField> fieldList, String name)
	{
		for (int i = 0; i < fieldList.size(); i++)
		{
			WindowField f = fieldList.get(i);
			if (f.name.equalsIgnoreCase(name))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Window names are uppercased and made unique within the project. A name that is taken gets
	 * the first free suffix. For example, if "A_WF" and "A_WF_1" exist, the result is "A_WF_2".
	 */
	private String getUniqueWindowName(String requestedName)
	{
		// all uppercase, with a numeric suffix if the name is already taken
		String retName = requestedName.toUpperCase();

		if (localCtx.get().existingEspWindowNames.contains(retName))
		{
			return getUniqueWindowName(retName, 1);
		}
		else
		{
			return retName;
		}
	}

	private String getUniqueWindowName(String requestedName, int suffix)
	{
		// all uppercase, with the first free numeric suffix
		String retName = (requestedName + "_" + suffix).toUpperCase();

		if (localCtx.get().existingEspWindowNames.contains(retName))
		{
			suffix++;
			return getUniqueWindowName(requestedName, suffix);
		}
		else
		{
			return retName;
		}
	}

	/**
	 * Checks and normalises the caller's options. Host and dateFormat are trimmed, and blank
	 * values count as absent. Ports and thread counts must parse as integers above zero. Each *Req
	 * flag makes its parameter mandatory. When the map itself is null, every default is kept, even
	 * for required parameters.
	 */
	private static class Parameters
	{
		String dateFormat = DEFAULT_DATE_FORMAT;
		String serverHost;
		int xmlServerPort = -1;
		int pubSubPort = -1;
		int noOfThreads = 1;

		@SuppressWarnings("boxing")
		public Parameters(Map<String, Object> inParams, boolean serverHostReq, boolean pubSubPortReq, boolean xmlSrvrPortReq)
		{
			if (inParams != null)
			{
				if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("serverHost")))
				{
					this.serverHost = ((String) inParams.get("serverHost")).trim();
				}
				else if (serverHostReq)
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.missingServerHost.txt",
							true);
				}

				if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("dateFormat")))
				{
					this.dateFormat = ((String) inParams.get("dateFormat")).trim();
				}

				try
				{
					if (inParams.get("pubSubPort") != null)
					{
						this.pubSubPort = Integer.parseInt(inParams.get("pubSubPort").toString());
						if (this.pubSubPort <= 0)
						{
							throw new ESPServiceException("ExceptionHandler.espServiceException.invalidPubSubPort.txt",
									true);
						}
					}
					else if (pubSubPortReq)
					{
						throw new ESPServiceException("ExceptionHandler.espServiceException.missingPubSubPort.txt",
								true);
					}
				}
				catch (NumberFormatException nfe)
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidPubSubPort.txt",
							true);
				}

				try
				{
					if (inParams.get("xmlServerPort") != null)
					{
						this.xmlServerPort = Integer.parseInt(inParams.get("xmlServerPort").toString());
						if (this.xmlServerPort <= 0)
						{
							throw new ESPServiceException("ExceptionHandler.espServiceException.invalidXmlServerPort.txt",
									true);
						}
					}
					else if (xmlSrvrPortReq)
					{
						throw new ESPServiceException("ExceptionHandler.espServiceException.missingXmlServerPort.txt",
								true);
					}
				}
				catch (NumberFormatException nfe)
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidXmlServerPort.txt",
							true);
				}

				try
				{
					if (inParams.get("noOfThreads") != null)
					{
						this.noOfThreads = Integer.parseInt(inParams.get("noOfThreads").toString());
						if (this.noOfThreads <= 0)
						{
							throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt",
									true);
						}
					}
				}
				catch (NumberFormatException nfe)
				{
					throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt",
							true);
				}
			}
		}
	}
}

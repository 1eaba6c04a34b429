package com.ralnoro.vsm.esp;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.esp.model.Engine;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.Project;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ESPService {
	private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();
	
	private static final List<String> SUPPORTED_AGGR_FUNCS = Arrays.asList("MEAN", "N", "MAX", "MIN", "STD", "SUM",
	        "NDISTINCT", "NMISS", "FIRST", "LAST", "MODE");
	private static final Map<String, String> VSD_TO_ESP_OPER_MAP = new HashMap<String, String>();

	private static String getEspOperator(Operator vsdOp) {
		String espOp = getEspOperator(vsdOp.getName());
		// fall back to the operator's own name if there is no mapping
		if (espOp == null) {
			return vsdOp.getName();
		}
		else {
			return espOp;
		}
	}

	private static String getEspOperator(String operator) {
		String espOp = VSD_TO_ESP_OPER_MAP.get(operator);
		// Both branches return the same value; null means no mapping exists for the name.
		if (espOp == null) {
			return espOp;
		} else {
			return espOp;
		}
	}

	private static boolean expressionHasVariable(String expr, ArrayList<String> varNames) {
		List<String> tokens = VSDStringUtils.extractTokensFromExpression(expr);

		for (String t : tokens) {
			for (String varName : varNames) {
				// Matching is case-insensitive, so column "Amount" matches token "AMOUNT".
				if (t.toUpperCase().equals(varName.toUpperCase())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Perform common checks to determine if 
	 * <ul><li> there are DF EL reserved words in the given expression</li></ul>
	 * 
	 * @param windowName the name of the window being checked
	 * @param expr the instructions to look for DF EL reserved words in
	 * @param msgs the list to append any validation failure messages to
	 */
	private static void checkExpressionForReservedWords(String windowName, String expr, List<Object[]> msgs) {
		List<String> tokens = VSDStringUtils.extractTokensFromExpression(expr);
		for (String t : tokens) {
			if (DATAFLUX_EL_RESERVED_WORDS.contains(t.trim().toUpperCase())) {
				// only DATE used without being called as DATE( is reported
				if (t.toUpperCase().equals("DATE")
				        && expr.toUpperCase().indexOf("DATE(") < 0) {
					msgs.add(new Object[] { "esp_invalidInputColumnNameError_txt", windowName, t.trim().toUpperCase() });
				}
			}
		}
	}
	
	/**
	 * Traverses the given deployment hierarchy and checks the compatibility of the 
	 * hierarchy and individual windows according to the ESP compatibility rules. This method 
	 * <strong>does not modify</strong> any of the entity objects.
	 * 
	 * @param deployment the working copy of the deployment to check
	 * @return a <code>List</code> that contains the message keys and arguments representing the 
	 * error messages or an empty <code>List</code> if no problems were found.
	 */
	public List<Object[]> checkESPCompatibility(Deployment deployment) {
		List<Object[]> msgs = new ArrayList<Object[]>();
		Set<ScenarioWindowShadow> windows = deployment.getWindows();
		if (Util.isNullOrEmpty(windows)) {
			msgs.add(new Object[] { "esp_noWindowsError_txt" });
		}

		List<Deployment.TreeNode> windowHierarchy = deployment.getWindowHierarchy(false);
		for (Deployment.TreeNode node : windowHierarchy) {
			// Only root windows, those without predecessors, start the recursive multi-output
			// check, so each tree is walked once from each root.
			if (Util.isNullOrEmpty(node.getPredecessorNodes())) {
				/*
				 * root node only; recursion will process the whole tree and collect
				 * compatibility issues
				 */
				checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(node, false, node.getWindow().getName(),
				        msgs);
			}
			/*
			 * check hierarchy for TRANSFORMATION feeding a TRANSFORMATION window (not on
			 * root node)
			 */
			if (Util.isNullOrEmpty(node.getPredecessorNodes())) {
				// do nothing on the root node
			} else {
				// Every TRANSFORMATION predecessor of a TRANSFORMATION window adds the same
				// message; the dedupe at the end keeps one.
				for (Deployment.TreeNode predecessorNode : node.getPredecessorNodes()) {
					if ("TRANSFORMATION".equals(predecessorNode.getWindow().getType())
					        && "TRANSFORMATION".equals(node.getWindow().getType())) {
						// this is an error
						msgs.add(new Object[] { "esp_transformFeedTransformNotAllowed" });
					}
				}
			}
		}

		// Check if there's at least 1 active window with active scenarios
		boolean hasAtLeastOneWindowWithScenarios = false;
		// If windows is null or empty this loop throws on null or simply finds no scenarios, so
		// both the no-windows and no-scenarios messages can be reported together.
		for (ScenarioWindowShadow ws : windows) {
			if (ws.isActiveInDeployment()) {
				for (ScenarioShadow ss : ws.getScenarios()) {
					if (ss.isActiveInDeployment()) {
						hasAtLeastOneWindowWithScenarios = true;
						// The break only leaves the scenario loop; checkESPCompatibility still
						// runs for every active window.
						break;
					}
				}

				// Inactive windows are never checked for per-window compatibility.
				checkESPCompatibility(ws, msgs);
			}
		}
		if (!hasAtLeastOneWindowWithScenarios) {
			msgs.add(new Object[] { "esp_noScenariosError_txt" });
		}
		
		// Dedupe keys on the concatenated text of key and arguments, so the returned order follows
		// HashMap iteration, not the order the checks ran.
		return removeDuplicateCompatibilityCheckMsgs(msgs);
	}
	
	/*
	 * Recursively traverses the tree of windows and reports a TRANSFORMATION window
	 * that creates multiple outputs while being fed by a window that also creates
	 * multiple outputs.
	 * 
	 * the name of the current window is passed into the recursion as predecessor for
	 * the error message
	 */
	private static void checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(Deployment.TreeNode node,
	        boolean hasMultiOutPredecessor, String predecessorWinName, List<Object[]> msgs) {
		// check if the current window's scenarios have overlapping actions
		boolean currentWinCreatesMultiOuts = scenariosHaveOverlappingActions(node.getWindow());

		// The first window in the chain only sets hasMultiOutPredecessor for its successors, so an
		// error needs two consecutive multi-output windows with the second a TRANSFORMATION.
		if (hasMultiOutPredecessor && currentWinCreatesMultiOuts
		        && "TRANSFORMATION".equals(node.getWindow().getType())) {
			// use the previously stored predecessor windows name (name of the window right
			// after the window that creates multiple outputs)
			msgs.add(new Object[] { "esp_invalidMultiOutputWindowChainError_txt", predecessorWinName,
			        node.getWindow().getName() });
			// Returning stops the descent below the reported window, so deeper chains under it are
			// not reported.
			return; // simply return to prevent duplicate check messages in this case
		}

		if (!Util.isNullOrEmpty(node.getSuccessorNodes())) {
			for (Deployment.TreeNode sNode : node.getSuccessorNodes()) {
				checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(sNode, currentWinCreatesMultiOuts,
				        node.getWindow().getName(), msgs);
			}
		}
	}
	
	private static List<Object[]> removeDuplicateCompatibilityCheckMsgs(List<Object[]> msgs) {
		if (Util.isNullOrEmpty(msgs)) {
			return msgs;
		}
		// there's no reason to display the same message multiple times
		// the approach is dump the message entries into a Map and in case there's
		// a message dumped multiple times only one remains
		Map<String, Object[]> dedupedMsgs = new HashMap<String, Object[]>(msgs.size(), 1.0f);
		for (Object[] msgParts : msgs) {
			// Later duplicates overwrite earlier ones; identical text means identical key and
			// argument strings, e.g. {"a","bc"} and {"ab","c"} also collide because no separator
			// is used.
			dedupedMsgs.put(concatAsString(msgParts), msgParts);
		}
		return new ArrayList<Object[]>(dedupedMsgs.values());
	}
	
	private static String concatAsString(Object[] objects) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : objects) {
			// A null argument in a message array would throw here, so every message part must be
			// non-null.
			sb.append(obj.toString());
		}
		return sb.toString();
	}

	public String pushDeploymentToESPServer(Deployment deployment, Map<String, Object> params) throws ESPServiceException {
		// The deployment is checked before any network traffic; any compatibility message at all
		// blocks the push.
		if (!checkESPCompatibility(deployment).isEmpty()) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.fmt.txt",
			        deployment.getName());
		}

		String response = ""; //$NON-NLS-1$
			
		try {
			Parameters cleanParams = new Parameters(params, true, false, true);
			int responseCode;

			try {
				// First, send a HEAD request to the /server endpoint of the deployment URL and
				// check the status code
				URL url = new URL(cleanParams.serverURL + "/server");

				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// The connect and read timeouts apply only to this probe connection; the later PUT
				// connection keeps the defaults.
				connection.setConnectTimeout(2000); // use a 2 second timeout for the /server endpoint connection test
				connection.setReadTimeout(2000);
				connection.setRequestMethod("HEAD");

				responseCode = connection.getResponseCode();

				if (responseCode == 200) {
					// okay to proceed, resource exists
				} else {
					// server without the /server endpoint was found
					throw new ESPServiceException("ExceptionHandler.espServiceException.not_31_server.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (Exception ex) {
				// otherwise handle any exception during the /server connection test as an
				// incompatible server
				throw new ESPServiceException("ExceptionHandler.espServiceException.not_31_server.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// send a PUT request to the /projects/<deployment-name> endpoint which will
			// load the project model

			URL url = new URL(cleanParams.serverURL + "/projects/" + deployment.getName() + "?start=true"); //$NON-NLS-1$ //$NON-NLS-2$

			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("PUT"); //$NON-NLS-1$
			connection.setRequestProperty("Content-Type", "text/xml"); //$NON-NLS-1$ //$NON-NLS-2$
			connection.setUseCaches(false);

			OutputStream outputStream = connection.getOutputStream();
			// Uses the platform default charset; the writer is not flushed or closed here, so the
			// XML reaches the server only if writeProjectXMLToStream or marshalXml flushes it.
			OutputStreamWriter osWriter = new OutputStreamWriter(outputStream);

			writeProjectXMLToStream(deployment, cleanParams.noOfThreads, osWriter);

			// Reading the response code completes the request; the body must be fully written
			// before this call.
			responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				try {
					BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
					Reader reader = new InputStreamReader(is);
					int c;

					// Reads one character at a time and builds the string by concatenation, which
					// is quadratic in the response length.
					while ((c = reader.read()) != -1)
						response += (char) c;
				} catch (IOException e) {
					// On a read failure the exception message takes the place of the body and is
					// still passed to extractMessageFromXML.
					response = e.getLocalizedMessage();
				}

				return extractMessageFromXML(new String(response));
			}
		} /* end of try block */
		catch (ConnectException ce) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.connectError.txt", true, ce); //$NON-NLS-1$
		} catch (UnknownHostException uhe) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.unknownServerHost.txt", true, uhe); //$NON-NLS-1$
		} catch (ESPServiceException espe) {
			throw espe;
		} catch (Exception e) {
			throw new ESPServiceException(e);
		}

		// Reached only for a non-200 PUT status; the method then returns this fixed text instead
		// of throwing.
		return response = "Project load failed."; //$NON-NLS-1$
	}

	public void writeEngineXMLToStream(Deployment deployment, Map<String, Object> params, Writer writer) {
		// check if the deployment is flagged with ESP compatibility issues
		if (!checkESPCompatibility(deployment).isEmpty()) {
			throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.fmt.txt",
			        deployment.getName());
		}

		try {
			// These flags differ from the push path; this path uses the date format while the push
			// path uses the server URL.
			Parameters cleanParams = new Parameters(params, false, true, false);

			Engine engine = OBJECT_FACTORY.createEngine();
			engine.setDateformat(cleanParams.dateFormat);
			engine.setOnProjectFatal("stop-and-remove");
			engine.setProjects(OBJECT_FACTORY.createProjects());
			engine.getProjects().getProject().add(getESPProject(deployment, cleanParams.noOfThreads));

			marshalXml(engine, writer);
		} catch (ESPServiceException espe) {
			throw espe;
		} catch (Exception e) {
			throw new ESPServiceException(e);
		}
	}

	private void checkESPCompatibility(ScenarioWindowShadow ws, List<Object[]> msgs) {
		if ("SLIDING".equals(ws.getType())) {
			msgs.add(new Object[] { "esp_groupAndDateOutputNotSupportedError_txt", ws.getName() });
			// A SLIDING window gets only this message; none of the later checks run for it.
			return; // if window type is not supported we cannot check the window for other
			        // conditions
		}

		// requires an enabled partition key column
		// skip this check for TRANSFORMATION windows
		if (!"TRANSFORMATION".equals(ws.getType())
		        && Util.isNullOrEmpty(ws.getPartitionKeyColumns())) {
			msgs.add(new Object[] { "esp_noGroupByColumnError_txt", ws.getName() });
		}

		ArrayList<String> inputCols = new ArrayList<String>();
		for (ColumnShadow cs : ws.getInputTable().getColumns()) {
			inputCols.add(cs.getName());
		}

		// Because && binds tighter than ||, this is true for every type except TRANSFORMATION and
		// AGGREGATION, and also for AGGREGATION with an anchor source column.
		if (!"TRANSFORMATION".equals(ws.getType())
		        && (!"AGGREGATION".equals(ws.getType()))
		        || ("AGGREGATION".equals(ws.getType()) && ws.getAnchorSourceColumn() != null)) {
			// time unit must not be null, except for AGGREGATION windows without an
			// anchor source column
			if (ws.getEntityTimeUnit() == null) {
				msgs.add(new Object[] { "esp_missingLookbackTimeUnitError_txt", ws.getName() });
			}
		}

		if (ws.getFilterCondition() != null) {
			Condition cond = ws.getFilterCondition();
			traverseChildConditions(cond, msgs, inputCols, "deployment_WindowDiv_windowFilter_txt", false);

			int sumAndMeanCount = countSumAndMeanFunctions(cond);
			if (sumAndMeanCount > 0) {
				msgs.add(new Object[] { "esp_sumAndMeanNotSupportedInWindowFilter" });
			}

			// Round function in window filter
			int roundCount = countRoundFunctions(cond);
			if (roundCount > 0) {
				msgs.add(new Object[] { "The ROUND function is not supported in window filters" });
			}
		}

		List<OutputColumnShadow> ocsList = ws.getOutputColumns();
		for (OutputColumnShadow ocs : ocsList) {
			// Check for a null expression every time
			if (Util.isNullOrEmptyAfterTrim(ocs.getExpression())) {
				msgs.add(new Object[] { "esp_noExprForOutputColumnError_txt", ws.getName(), ocs.getName() });
			}

			checkForNonSupportedSASFunctions(ocs.getExpression(), msgs);
			checkForNonLiteralsInMDYFunctions(ocs.getExpression(), inputCols, msgs);

			// OPTIONAL CONDITION ON OUTPUT COLUMNS
			// to validate expression if any (conditions are not required)
			if (ocs.getCondition() != null) {
				// Expr is not empty, check if it's valid
				Condition cond = ocs.getCondition();
				traverseChildConditions(cond, msgs, inputCols, "decisionTable_windowOutputCols_txt",
				        true);

				if (countSumAndMeanFunctions(cond) > 0) {
					msgs.add(new Object[] { "esp_sumAndMeanNotSupported",
					        "decisionTable_windowOutputCols_txt" });
				}
			}

			// ROLLING specific checks
			if ("ROLLING".equals(ws.getType())) {
				// executionOrder must be non-null for ROLLING windows or intValue throws.
				if (ocs.getExecutionOrder().intValue() > 1 && ocs.getLookbackPeriod() != null
				        && ocs.getLookbackPeriod() > 1) {
					msgs.add(new Object[] { "esp_invalidLookbackPeriodError_txt", ws.getName(), ocs.getName() });
				}
			}

			// checks that do not apply to TRANSFORMATION windows
			if (!"TRANSFORMATION".equals(ws.getType())) {
				if (Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction())) {
					// without an aggregation function no output column conditions are allowed
					if (ocs.getCondition() != null) {
						msgs.add(new Object[] { "esp_condNotAllowedForUPGError_txt", ws.getName(), ocs.getName() });
					}
				} else if (!SUPPORTED_AGGR_FUNCS.contains(ocs.getAggrFunction().trim())) {
					// check if the aggregation function is not supported
					msgs.add(new Object[] { "esp_aggregationFuncNotSupportedError_txt", ws.getName(), ocs.getName(),
					        ocs.getAggrFunction() });
				} else if ("NDISTINCT".equals(ocs.getAggrFunction().trim())
				        && ws.isIncludeMissing()) { //$NON-NLS-1$
					// check if unsupported aggregation function NDISTINCT needs to include missing
					// values as well
					msgs.add(new Object[] { "esp_distinctCountInclMissingNotSupportedError_txt", ws.getName(),
					        ocs.getName() });
				}
			}

			if (DATAFLUX_EL_RESERVED_WORDS.contains(ocs.getName().trim().toUpperCase())) {
				msgs.add(new Object[] { "esp_invalidOutputColumnNameError_txt", ws.getName(), ocs.getName(),
				        ocs.getName().trim().toUpperCase() });
			}

			checkExpressionForReservedWords(ws.getName(), ocs.getExpression(), msgs);
			// Counts ROUND( occurrences by splitting: "ROUND(A)+ROUND(B)" splits into 3 parts, so
			// count is 2; one ROUND( not at index 0 also fails the check.
			int count = ocs.getExpression().split("ROUND\\(").length - 1;
			// Passes only when ROUND( appears exactly once and the expression starts with it, e.g.
			// "ROUND(X,1)"; an expression with no ROUND( yields count 0 and is never reported.
			if (count > 0 && (!(ocs.getExpression().indexOf("ROUND(") == 0) || count > 1)) {
				msgs.add(new Object[] {
				        "The ROUND function can only be used once and it must be in the first position in the equation." });
			}
		}

		List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
		for (ScenarioShadow scenario : activeScenarios) {
			int sumAndMeanCount = 0;
			for (RuleShadow rule : scenario.getEvents()) {
				Condition cond = rule.getCondition();
				sumAndMeanCount += countSumAndMeanFunctions(cond);

				// check the actions for the rule
				for (ActionShadow action : rule.getActions()) {
					ColumnShadow actCol = action.getLhsColumn();

					if (DATAFLUX_EL_RESERVED_WORDS.contains(actCol.getName().trim().toUpperCase())) {
						msgs.add(new Object[] { "esp_invalidActionColumnNameError_txt", ws.getName(), actCol.getName(),
						        actCol.getName().trim().toUpperCase() });
					}

					if (hasSumOrMeanFunction(action.getActionText())) {
						msgs.add(new Object[] { "esp_sumAndMeanNotSupportedInActions" });
					}

					if (action.getActionText().contains("ROUND")) {
						msgs.add(new Object[] { "ROUND function not allowed in scenario actions" });
					}

					// Runs once per action, so the same rule condition is checked again for every
					// action and produces repeated messages that the later dedupe collapses; a
					// rule with no actions is not traversed here.
					traverseChildConditions(cond, msgs, inputCols, "decisionTable_scenarioConditionsHeader_txt", false);
				} // for actions

				// sumAndMeanCount accumulates across all rules of the scenario, so the message can
				// be added once per remaining rule after the total passes 1; duplicates are
				// removed later by removeDuplicateCompatibilityCheckMsgs.
				if (sumAndMeanCount > 1) {
					msgs.add(new Object[] { "esp_multipleSumOrMeanNotSupportedInScenarioConditions" });
				}
			} // for each rule in scenario <events>
		}
	}

	private void traverseChildConditions(Condition cond, List<Object[]> msgs, ArrayList<String> inputCols,
	        String location, boolean checkSumAndMean) {
		// Descends depth-first through every level, so each nested child's right-hand side is
		// checked once per traversal call.
		List<? extends Condition> childConditions = getChildConditions(cond);

		for (Condition childCond : childConditions) {
			String rhs = childCond.getrhsExpression();
			if (rhs != null) {
				checkForNonSupportedSASFunctions(rhs, msgs);
				checkForNonLiteralsInMDYFunctions(rhs, inputCols, msgs);

				// check for SUM and MEAN functions
				if (checkSumAndMean) {
					// Plain substring tests, so names merely ending in SUM or MEAN before "(" also
					// match.
					if (rhs.contains("SUM(") || rhs.contains("MEAN(")) {
						msgs.add(new Object[] { "esp_sumAndMeanNotSupported", location });
					}
				}
			}

			traverseChildConditions(childCond, msgs, inputCols, location, checkSumAndMean);
		}
	}

	/**
	 * Counts only direct children, not deeper levels, and at most one per child even if it holds
	 * both SUM( and MEAN(.
	 */
	private int countSumAndMeanFunctions(Condition cond) {
		int sumOrMeanCount = 0;

		List<? extends Condition> childConditions = getChildConditions(cond);
		for (Condition childCond : childConditions) {
			String childExpr = childCond.getrhsExpression();
			if (childExpr != null) {
				if (hasSumOrMeanFunction(childExpr)) {
					sumOrMeanCount++;
				}
			}
		}

		return sumOrMeanCount;
	}

	private int countRoundFunctions(Condition cond) {
		int roundCount = 0;

		List<? extends Condition> childConditions = getChildConditions(cond);
		for (Condition childCond : childConditions) {
			String childExpr = childCond.getrhsExpression();
			if (childExpr != null) {
				if (childExpr.indexOf("ROUND(") >= 0) {
					roundCount++;
				}
			}
		}

		return roundCount;
	}

	/*
	 * Recursive helper method that concatenates the results for all child
	 * conditions of the given condition.
	 */
	@SuppressWarnings("unused")
	private String getExpression(Condition cond) {
		StringBuilder sb = new StringBuilder();

		List<? extends Condition> childConditions = getChildConditions(cond);
		for (Condition childCond : childConditions) {
			String childExpr = getExpression(childCond);
			sb.append(childExpr);
		}

		return sb.toString();
	}

	/*
	 * Splits the expression at whitespace and opening parentheses and reports the
	 * first supported SAS function (after the first token) that is preceded by an
	 * opening parenthesis as a nested function.
	 */
	private void checkForNestedFunctions(String rhs, String type, List<Object[]> msgs) {
		String delimiters = "[\\s(]"; // space or opening parentheses
		String[] tokens = rhs.split(delimiters);

		// the first token is the top-level function
		for (int i = 1; i < tokens.length; i++) {
			// check the remaining tokens if they represent a valid SAS function we support
			String token = tokens[i];
			for (String sasFunction : SUPPORTED_SAS_FUNCTIONS) {
				// indexOf finds the first occurrence of the token text, which may be an earlier,
				// longer token that contains it, so the preceding character checked can belong to
				// a different token.
				int ndxFuncStart = rhs.indexOf(token);
				// A token at index 0 of rhs would make substring start at -1 and throw; tokens
				// from index 1 on normally sit after a delimiter, so ndxFuncStart is at least 1.
				if (token.equals(sasFunction) && //
				        rhs.substring(ndxFuncStart - 1, ndxFuncStart).equals("(")) {
					msgs.add(new Object[] { "esp_nestedFunctionNotSupported", token, type });
					return;
				}
			}
		}
	}

	private static final List<String> NON_SUPPORTED_SAS_FUNCTIONS = Arrays.asList("TIMEPART", "LOG", "LOG10", "LOG2",
	        "MEDIAN", "CDF", "COALESCE", "INPUT", "WEEK", "DHMS", "COMPBL", "LENGTHN", "INDEXW");

	private void checkForNonSupportedSASFunctions(String rhs, List<Object[]> msgs) {
		for (String sasFunction : NON_SUPPORTED_SAS_FUNCTIONS) {
			// Substring match, so a longer name ending in one of these, e.g. "XLOG(", is also
			// reported.
			if (rhs.contains(sasFunction + "(")) {
				msgs.add(new Object[] { "esp_functionNotSupported", sasFunction });
			}
		}
	}

	private void checkForNonLiteralsInMDYFunctions(String rhs, ArrayList<String> dateInputCols, List<Object[]> msgs) {
		if (rhs.contains("MDY(")) {
			// check for variables
			if (expressionHasVariable(rhs, dateInputCols)) {
				msgs.add(new Object[] { "esp_dateColumnsNotSupportedInMDY", "" });
			}
		}
	}

	private static boolean hasSumOrMeanFunction(String condition) {
		// Sum?
		if (condition.indexOf("SUM(") >= 0) {
			return true;
		}

		// Mean?
		if (condition.indexOf("MEAN(") >= 0) {
			return true;
		}

		return false;
	}

	private void writeProjectXMLToStream(Deployment deployment, int noOfThreads, Writer writer) {
		try {
			Project project = getESPProject(deployment, noOfThreads);
			marshalXml(project, writer);
		} catch (ESPServiceException espe) {
			throw espe;
		} catch (Exception e) {
			throw new ESPServiceException(e);
		}
	}

}

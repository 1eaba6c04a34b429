package com.ralnoro.vsm.web;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.ralnoro.espserver.EspServerStandIn;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Edge;
import com.ralnoro.vsm.esp.model.Engine;
import com.ralnoro.vsm.esp.model.Project;
import com.ralnoro.vsm.util.CustomObjectMapper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The deployment jobs through the DispatcherServlet, behind the licence filter: two windows
 * saved through PUT /win over SALES.TRANSACTIONS (a transformation window with a scenario, and an
 * aggregation window reading its output), deployed together. The simulations count by hand from
 * TRANSACTIONS.csv (BIG_AMOUNT = AMOUNT * 2); a third window W3 has two scenarios on BIG_AMOUNT.
 */
@SuppressWarnings("unchecked")
public class DeploymentControllerTest extends AbstractControllerTest {

	/**
	 * One mapper writes every request body and parses every response for all the tests.
	 */
	private static final CustomObjectMapper JSON = new CustomObjectMapper();

	/**
	 * Prefixes every saved name. window(), scenario() and threshold() use it to find parts of a
	 * returned deployment by suffix, and it keeps lookups by name tied to this class.
	 */
	private static final String P = "DeploymentControllerTest_";

	/** The sample table, the three saved windows and the deployment of W1 and W2, made once for the class. */
	private static Map<String, Object> table, w1, w2, w3, d1;

	@Before
	public void setUpDeployment() throws Exception {
		// JUnit makes a new instance for each test, but the fields are static, so this setup runs
		// once and later tests reuse its results. If the setup fails before d1 is set, the next
		// test tries it again.
		if (d1 != null) {
			return;
		}
		// The table is looked up by its path, sent as plain text. The returned map, with its
		// columns, is sent back unchanged as the input table of W1 and W3.
		table = json(ok(post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/TRANSACTIONS")));
		List<Map<String, Object>> cols = (List<Map<String, Object>>) table.get("columns");
		// S1's only rule sets ALERT_FLAG to 1 when BIG_AMOUNT > 1000.
		Map<String, Object> rule = map("name", P + "R1", "active", true,
				"condition", map("operator", map("id", 5, "name", ">", "type", "COMPARISON"), "operand1ColumnInfo", map("name", "BIG_AMOUNT"), "rhsExpression", "1000"),
				"actions", list(map("actionText", "1", "lhsColumn", map("name", "ALERT_FLAG"))));
		// W1 passes every input column through, adds BIG_AMOUNT = AMOUNT * 2, partitions by
		// CUST_ID and adds ALERT_FLAG to its output table.
		w1 = json(ok(put("/win"), map("name", P + "W1", "type", "TRANSFORMATION", "inputTable", table,
				"windowInputs", list(map("leftHandTable", table, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(column(cols, "CUST_ID")),
				"outputColumns", outputColumns(cols, map("name", "BIG_AMOUNT", "expression", "AMOUNT * 2", "dataType", "NUMERIC", "dataLength", 8)),
				"outputTable", map("columns", list(map("name", "ALERT_FLAG", "dataType", "NUMERIC", "dataLength", 8))),
				"scenarios", list(map("name", P + "S1", "active", true, "events", list(rule))))));
		// W2 is built from the W1 map the save returned. Its input is that map itself, and its
		// partition and anchor columns come from W1's saved output table.
		Map<String, Object> out1 = (Map<String, Object>) w1.get("outputTable");
		List<Map<String, Object>> cols1 = (List<Map<String, Object>>) out1.get("columns");
		// W2 sums AMOUNT per CUST_ID over a look-back of 7 days, anchored on TXN_DATE.
		w2 = json(ok(put("/win"), map("name", P + "W2", "type", "AGGREGATION", "inputTable", out1,
				"windowInputs", list(map("leftHandWindow", w1, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(column(cols1, "CUST_ID")), "anchorSourceColumn", column(cols1, "TXN_DATE"),
				"entityTimeUnit", map("id", 4, "granularityUnit", "DAYS"), "defaultNumericAggregation", "SUM", "defaultLookBackPeriod", 7,
				"outputColumns", list(map("name", "CUST_ID", "expression", "CUST_ID", "dataType", "CHARACTER", "dataLength", 8, "displayOrder", 0, "executionOrder", 1),
						map("name", "TOTAL_AMOUNT", "expression", "AMOUNT", "aggrFunction", "SUM", "derived", true, "lookbackPeriod", 7,
								"dataType", "NUMERIC", "dataLength", 8, "displayOrder", 1, "executionOrder", 1)),
				"scenarios", list())));
		// W3 is W1 with two scenarios on BIG_AMOUNT, S2 (> 1000) and S3 (> 800). It is not in D1
		// and is deployed only by the simulation tests.
		w3 = json(ok(put("/win"), map("name", P + "W3", "type", "TRANSFORMATION", "inputTable", table,
				"windowInputs", list(map("leftHandTable", table, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(column(cols, "CUST_ID")),
				"outputColumns", outputColumns(cols, map("name", "BIG_AMOUNT", "expression", "AMOUNT * 2", "dataType", "NUMERIC", "dataLength", 8)),
				"outputTable", map("columns", list(map("name", "ALERT_FLAG", "dataType", "NUMERIC", "dataLength", 8))),
				"scenarios", list(bigAmountScenario("2", "1000"), bigAmountScenario("3", "800")))));
		// D1 holds W1 and W2 only.
		d1 = saveDeployment(P + "D1", w1.get("id"), w2.get("id"));
	}

	// ---- one test per job ----

	@Test
	public void lookUpDeployments() throws Exception {
		Object id = d1.get("id");
		boolean listed = false;
		// The list also holds deployments saved by other tests, so the loop looks for D1's id and
		// name anywhere in it.
		for (Map<String, Object> d : (List<Map<String, Object>>) JSON.readValue(body(ok(get("/deployments"))), List.class)) {
			listed |= id.equals(d.get("id")) && (P + "D1").equals(d.get("name"));
		}
		assertTrue(listed);
		Map<String, Object> byId = json(ok(get("/deployment/" + id)));
		assertEquals(P + "D1", byId.get("name"));
		assertEquals(2, ((List<?>) byId.get("windows")).size());
		assertEquals(id, json(ok(get("/deployment/byName/" + P + "D1"))).get("id"));
		// The name followed by /1 asks for version 1; D1 has only that version, so both lookups
		// give the same id.
		assertEquals(id, json(ok(get("/deployment/byName/" + P + "D1/1"))).get("id"));
		// The current version comes back as plain text, not JSON.
		assertEquals("1", body(ok(get("/deployment/currentVersion/" + P + "D1"))));
	}

	@Test
	public void buildAndSaveDeployment() throws Exception {
		assertTrue(body(ok(get("/segments"))).contains("\"id\":\"DEFAULT\""));
		assertTrue(body(ok(get("/deployment/libraries"))).contains("\"path\":\"/Shared Data/Sales/Sales\""));
		assertEquals("true", body(ok(get("/isValidNewDeploymentName/" + P + "Build"))));
		// createDeployment builds the deployment from the window ids without saving it, so it has
		// no id until PUT /deployment stores it under the name set below.
		Map<String, Object> dep = json(ok(post("/createDeployment"), map("segmentId", "DEFAULT", "windowIds", list(w1.get("id"), w2.get("id")))));
		assertNull(dep.get("id"));
		assertEquals(2, ((List<?>) dep.get("windows")).size());
		dep.put("name", P + "Build");
		Map<String, Object> saved = json(ok(put("/deployment"), dep));
		assertNotNull(saved.get("id"));
		assertEquals(1, saved.get("majorVersion"));
		assertEquals(w1.get("id"), window(saved, "W1").get("sourceId"));
		// W1's successorSourceIds holds W2's saved window id, because W2 reads W1.
		assertEquals(list(w2.get("id")), window(saved, "W1").get("successorSourceIds"));
		assertEquals("false", body(ok(get("/isValidNewDeploymentName/" + P + "Build"))));
		// Each key is a label chosen by the caller and each value is "id-guid" or any other
		// string; the answer gives each label "true" or "false" as a string.
		Map<String, Object> exist = json(ok(post("/deployment/objectExist"), map("w1", w1.get("id") + "-" + w1.get("guid"), "other", "no-such-window")));
		assertEquals(map("w1", "true", "other", "false"), exist);
	}

	@Test
	public void viewGeneratedCodeOfDeployedWindows() throws Exception {
		// The id used is that of the deployed window in D1, not the id of the saved W1.
		String code1 = body(ok(get("/code/" + window(d1, "W1").get("id"))));
		assertTrue(code1, code1.contains("Window:     " + P + "W1 (TRANSFORMATION)"));
		assertTrue(code1, code1.contains("BIG_AMOUNT = AMOUNT * 2;"));
		assertTrue(code1, code1.contains("if (BIG_AMOUNT > 1000) then do;"));
		assertTrue(code1, code1.contains("ALERT_FLAG = 1;"));
		String code2 = body(ok(get("/code/" + window(d1, "W2").get("id"))));
		// W2's code reads W1's output table by library and name.
		assertTrue(code2, code2.contains("set SALES." + P + "W1_OUT;"));
		assertTrue(code2, code2.contains("sum(b.agg0) as _agg0_SUM_"));
	}

	@Test
	public void espModelOfDeployment() throws Exception {
		Object id = d1.get("id");
		// An empty JSON array means the compatibility check found nothing against D1.
		assertEquals("[]", body(ok(get("/deployment/" + id + "/checkEspCompatibility"))));
		// The request's date format shows up on the engine and its thread count on the project.
		String xml = body(ok(post("/deployment/" + id + "/espModel"), map("dateFormat", "%Y-%m-%d", "noOfThreads", "4")));
		Engine engine = (Engine) JAXBContext.newInstance(Engine.class).createUnmarshaller().unmarshal(new StringReader(xml));
		assertEquals("%Y-%m-%d", engine.getDateformat());
		Project project = engine.getProjects().getProject().get(0);
		assertEquals(4, project.getThreads());
		assertEquals("DEPLOYMENTCONTROLLERTEST_D1_1_0_VSD63M1", project.getName());
		Contquery query = project.getContqueries().getContquery().get(0);
		List<String> edges = new ArrayList<String>();
		for (Edge e : query.getEdges().getEdge()) {
			edges.add(e.getSource() + "->" + e.getTarget());
		}
		// Edges are compared as "source->target" strings, so the upper-cased, prefixed window
		// names must match exactly.
		assertTrue(edges.toString(), edges.contains("[SOURCE_TRANSACTIONS]->[DEPLOYMENTCONTROLLERTEST_W1_WC]"));
		assertTrue(edges.toString(), edges.contains("[LB7DAYS]->[DEPLOYMENTCONTROLLERTEST_W2_WA]"));
		assertTrue(xml, xml.contains("<field-expr>AMOUNT * 2</field-expr>"));
		assertTrue(xml, xml.contains("<field-expr>ESP_aSum(AMOUNT)</field-expr>"));
		String dot = body(ok(get("/deployment/" + id + "/espModelDotFile")));
		assertTrue(dot, dot.startsWith("digraph espModel {"));
		assertTrue(dot, dot.contains("{SOURCE_TRANSACTIONS} -> {DEPLOYMENTCONTROLLERTEST_W1_WC}"));
		// The dot file has one "->" for each edge in the XML, and split gives one more piece than
		// there are separators.
		assertEquals(query.getEdges().getEdge().size(), dot.split("->").length - 1);
	}

	@Test
	public void loadDeploymentOnEspServer() throws Exception {
		// start(0) takes a free port, read back through getPort.
		EspServerStandIn esp = new EspServerStandIn();
		esp.start(0);
		try {
			String answer = body(ok(post("/deployment/" + d1.get("id") + "/loadOnEspServer"),
					map("serverURL", "http://127.0.0.1:" + esp.getPort(), "noOfThreads", "2")));
			assertEquals("Project " + P + "D1 loaded and started.", answer);
			// The load sends exactly two requests in this order: HEAD /server, then a PUT of the
			// project under the deployment's name with start=true.
			assertEquals(list("HEAD /server", "PUT /projects/" + P + "D1?start=true"), esp.getRequests());
			// The project XML the server received is parsed back to check the thread count sent
			// and the name of the continuous query.
			Project project = (Project) JAXBContext.newInstance(Project.class).createUnmarshaller()
					.unmarshal(new StringReader(esp.getProjects().get(P + "D1")));
			assertEquals(2, project.getThreads());
			assertEquals("DEPLOYMENTCONTROLLERTEST_D1", project.getContqueries().getContquery().get(0).getName());
		} finally {
			// Stops the server even when an assert above fails.
			esp.stop();
		}
	}

	@Test
	public void simulateDeployment() throws Exception {
		// A new deployment that adds W3, so the runs below leave D1 alone.
		Map<String, Object> dep = saveDeployment(P + "Sim", w1.get("id"), w2.get("id"), w3.get("id"));
		Object id = dep.get("id");
		Map<String, Object> tree = json(ok(get("/simulation/paramTree/" + id)));
		assertEquals("DEPLOYMENT", tree.get("nodeType"));
		Map<String, Object> w2Node = null;
		// Keeps the last node named W2.
		for (Map<String, Object> node : (List<Map<String, Object>>) tree.get("windows")) {
			w2Node = (P + "W2").equals(node.get("name")) ? node : w2Node;
		}
		Map<String, Object> w2Source = ((List<Map<String, Object>>) w2Node.get("sources")).get(0);
		assertEquals(P + "W1", w2Source.get("name"));
		// W2's source is W1, flagged as predecessor because W1 feeds W2.
		assertEquals(true, w2Source.get("predecessor"));
		// With no modified parameters the deployment runs as saved, which makes trial 1 the
		// baseline.
		Map<String, Object> run = json(ok(post("/simulation/run/" + id), map("modifiedParams", list())));
		assertEquals(1, run.get("trialNumber"));
		assertEquals(true, run.get("baseline"));
		Map<String, Object> results = (Map<String, Object>) run.get("detailedResults");
		// detailedResults is keyed by the deployed window's id as a string.
		List<Map<String, Object>> w1Results = (List<Map<String, Object>>) results.get(String.valueOf(window(dep, "W1").get("id")));
		assertEquals(scenario(dep, "W1").get("id"), w1Results.get(0).get("scenarioShadowId"));
		// alerts, a row once for each scenario that fires on it: BIG_AMOUNT > 1000 rows 13, 27, 40; > 800 ten rows; > 600 eighteen
		assertEquals(map(P + "S1", 3, P + "S2", 3, P + "S3", 10), alertCounts(run, dep));
		// The total is the sum over all scenarios: 3 + 3 + 10 = 16.
		assertEquals(16, run.get("totalAlertCount"));
		// Lowering S3 to 600 raises it to eighteen rows, so the total becomes 3 + 3 + 18 = 24; S1
		// and S2 are unchanged.
		Map<String, Object> trial2 = json(ok(post("/simulation/run/" + id), map("modifiedParams", list(threshold(dep, "W3", "S3", "600")))));
		assertEquals(map(P + "S1", 3, P + "S2", 3, P + "S3", 18), alertCounts(trial2, dep));
		assertEquals(24, trial2.get("totalAlertCount"));
		// Reading trial 2 back by its run id gives the same counts as the run itself.
		assertEquals(map(P + "S1", 3, P + "S2", 3, P + "S3", 18), alertCounts(json(ok(get("/simulation/run/" + trial2.get("simulationRunId")))), dep));
		Object runId = run.get("simulationRunId");
		assertEquals(runId, json(ok(get("/simulation/run/" + runId))).get("simulationRunId"));
		assertEquals(runId, json(ok(get("/simulation/runByDepAndTrial/" + id + "/1"))).get("simulationRunId"));
		// Both trials are listed for the deployment.
		assertEquals(2, JSON.readValue(body(ok(get("/simulation/allRunsForDeployment/" + id))), List.class).size());
		// Applying the baseline run still saves version 2 under the same name.
		Map<String, Object> v2 = json(ok(post("/deployment/" + id + "/updateParamsAsInSimRun/" + runId)));
		assertEquals(2, v2.get("majorVersion"));
		assertEquals(P + "Sim", v2.get("name"));
		// by name alone the latest version is found, by name and version the one asked for
		assertEquals(v2.get("id"), json(ok(get("/deployment/byName/" + P + "Sim"))).get("id"));
		assertEquals(id, json(ok(get("/deployment/byName/" + P + "Sim/1"))).get("id"));
		assertEquals("2", body(ok(get("/deployment/currentVersion/" + P + "Sim"))));
	}

	@Test
	public void simulateWindowAndPublishItsRows() throws Exception {
		Map<String, Object> dep = saveDeployment(P + "WinSim", w1.get("id"), w2.get("id"), w3.get("id"));
		// Trial 1 is the baseline.
		Object run1 = json(ok(post("/simulation/run/" + dep.get("id")), map("modifiedParams", list()))).get("simulationRunId");
		// the second trial: BIG_AMOUNT > 800 for S1 (rows 11-13, 24-27, 38-40), > 600 for S3
		Object run2 = json(ok(post("/simulation/run/" + dep.get("id")), map("modifiedParams", list(threshold(dep, "W1", "S1", "800"), threshold(dep, "W3", "S3", "600"))))).get("simulationRunId");
		// Both run ids go as strings, so one window simulation covers both trials.
		Map<String, Object> runs = map("simRunIds", list(String.valueOf(run1), String.valueOf(run2)), "runMode", 1);
		// Simulates W1 alone over both trials into one output table, which the preview calls below
		// read.
		Map<String, Object> result = json(ok(post("/simulation/run/" + dep.get("id") + "/" + window(dep, "W1").get("id")), runs));
		assertNotNull(((Map<String, Object>) result.get("outputTable")).get("physicalName"));
		// every row of the window once per trial, the trials appended into one table
		Map<String, Object> columns = map("columnNames", list("TXN_ID", "VSD_TRIAL_RUN_NUMBER", "VSD_SCENARIO_NAME"));
		// The count comes back as text: 40 rows in each of two trials.
		assertEquals("80", body(ok(post("/previewWinSimDataNumRows"), columns)));
		List<Map<String, Object>> rows = JSON.readValue(body(ok(post("/previewWinSimData/0/80"), columns)), List.class);
		assertEquals(80, rows.size());
		// Trial numbers come back as Double, and trial 1's rows come first.
		assertEquals(1.0, rows.get(0).get("VSD_TRIAL_RUN_NUMBER"));
		assertEquals(2.0, rows.get(79).get("VSD_TRIAL_RUN_NUMBER"));
		// each row with the scenario that fires on it: S1 on rows 13, 27, 40 in trial 1, on ten rows in trial 2
		assertEquals(map("1.0|", 37, "1.0|" + P + "S1", 3, "2.0|", 30, "2.0|" + P + "S1", 10), scenarioRows(rows));
		Map<String, Object> promoted = json(ok(post("/promoteWindowSimulationTable"), map("deployment", map("id", dep.get("id")), "windowName", P + "W1")));
		// Status 1 is the first publish of the session's table.
		assertEquals(1, promoted.get("status"));
		// The published table is named after the window with _SIM, in the library of the sample
		// table.
		assertEquals("/Shared Data/Sales/" + P + "W1_SIM", promoted.get("winSimTableName"));
		assertEquals(P + "W1_SIM", json(ok(post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/" + P + "W1_SIM"))).get("name"));
		// The rule records go to a second table, named after the window with _RLS.
		Map<String, Object> rules = json(ok(post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/" + P + "W1_RLS")));
		assertEquals(P + "W1_RLS", rules.get("name"));
		// one record for the one rule of W1 in each of the two trials
		assertEquals(2, rules.get("rowCount"));
		// the session's simulation table is handed over: a second publish finds none
		assertEquals(0, json(ok(post("/promoteWindowSimulationTable"), map("deployment", map("id", dep.get("id")), "windowName", P + "W1"))).get("status"));
		// W3: each row with the first scenario that fires on it, S2 (> 1000) before S3 (> 800, in trial 2 > 600); its two rules in each trial
		ok(post("/simulation/run/" + dep.get("id") + "/" + window(dep, "W3").get("id")), runs);
		// The preview now reads W3's rows: the last window simulation of the session is what the
		// preview serves.
		rows = JSON.readValue(body(ok(post("/previewWinSimData/0/80"), columns)), List.class);
		// In trial 1, S3 gets the ten rows > 800 less the 3 already taken by S2, so 7, and 40 - 3
		// - 7 = 30 rows have none. In trial 2, S3 gets 18 - 3 = 15 and 22 rows have none.
		assertEquals(map("1.0|", 30, "1.0|" + P + "S2", 3, "1.0|" + P + "S3", 7, "2.0|", 22, "2.0|" + P + "S2", 3, "2.0|" + P + "S3", 15), scenarioRows(rows));
		ok(post("/promoteWindowSimulationTable"), map("deployment", map("id", dep.get("id")), "windowName", P + "W3"));
		// Two rules times two trials gives 4 records.
		assertEquals(4, json(ok(post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/" + P + "W3_RLS"))).get("rowCount"));
		// W2 sums AMOUNT by customer over W1's alerts of the 7 days up to the last one (21996): row 27; in trial 2 rows 25, 26, 27
		ok(post("/simulation/run/" + dep.get("id") + "/" + window(dep, "W2").get("id")), runs);
		// The preview is ordered by CUST_ID alone, so the two equal C004 rows may come in either
		// order without changing the list.
		assertEquals(list(map("CUST_ID", "C004", "TOTAL_AMOUNT", 520.5), map("CUST_ID", "C004", "TOTAL_AMOUNT", 520.5), map("CUST_ID", "C006", "TOTAL_AMOUNT", 446.0),
				map("CUST_ID", "C011", "TOTAL_AMOUNT", 483.25)), JSON.readValue(body(ok(post("/previewWinSimData/0/10"),
				map("columnNames", list("CUST_ID", "TOTAL_AMOUNT"), "orderByColumnNames", list("CUST_ID")))), List.class));
	}

	// ---- the rules and error paths the jobs rest on ----

	/** An aggregation without an anchor whose aggregated columns all have conditions reads the rows of either condition. */
	@Test
	public void outputColumnsThatAllHaveConditionsAreFedByEitherCondition() throws Exception {
		Map<String, Object> out1 = (Map<String, Object>) w1.get("outputTable");
		// Both aggregated columns carry a channel condition and none has an anchor, which is the
		// case the filter below covers.
		Map<String, Object> w = json(ok(put("/win"), map("name", P + "Cond", "type", "AGGREGATION", "inputTable", out1,
				"windowInputs", list(map("leftHandWindow", w1, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(column((List<Map<String, Object>>) out1.get("columns"), "CUST_ID")),
				"outputColumns", list(map("name", "CUST_ID", "expression", "CUST_ID", "dataType", "CHARACTER", "dataLength", 8, "displayOrder", 0, "executionOrder", 1),
						conditional("WEB_AMOUNT", "WEB", 1), conditional("STORE_AMOUNT", "STORE", 2)),
				"scenarios", list())));
		Map<String, Object> dep = saveDeployment(P + "Cond", w1.get("id"), w.get("id"));
		String xml = body(ok(post("/deployment/" + dep.get("id") + "/espModel"), map("noOfThreads", "4")));
		// Takes the text of the first expression tag after the window whose name ends in
		// _COND_ALL_FILTERS_WF.
		String filter = xml.substring(xml.indexOf("<expression>", xml.indexOf("_COND_ALL_FILTERS_WF\"")) + "<expression>".length());
		filter = filter.substring(0, filter.indexOf("</expression>"));
		// Either order of the two conditions is accepted, since the test does not fix which comes
		// first.
		assertTrue(filter, filter.equals("(CHANNEL == 'WEB') OR (CHANNEL == 'STORE')") || filter.equals("(CHANNEL == 'STORE') OR (CHANNEL == 'WEB')"));
	}

	@Test
	public void codeLongerThanOnePartComesBackWholeAndInOrder() throws Exception {
		List<Map<String, Object>> cols = (List<Map<String, Object>>) table.get("columns");
		List<Object> outputColumns = outputColumns(cols, map("name", "C_0", "expression", "AMOUNT * 0", "dataType", "NUMERIC", "dataLength", 8));
		// Adds C_1 to C_149, each with its position in the list as display order.
		for (int i = 1; i < 150; i++) {
			outputColumns.add(map("name", "C_" + i, "expression", "AMOUNT * " + i, "dataType", "NUMERIC", "dataLength", 8, "displayOrder", outputColumns.size(), "executionOrder", 1));
		}
		// This local w3 hides the static field, which stays as set up.
		Map<String, Object> w3 = json(ok(put("/win"), map("name", P + "Long", "type", "TRANSFORMATION", "inputTable", table,
				"windowInputs", list(map("leftHandTable", table, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(column(cols, "CUST_ID")), "outputColumns", outputColumns, "scenarios", list())));
		Map<String, Object> dep = saveDeployment(P + "Long", w3.get("id"));
		String code = body(ok(get("/code/" + window(dep, "Long").get("id"))));
		// The length goes into the message, so a failure shows how long the code was.
		assertTrue(String.valueOf(code.length()), code.length() > 4000);
		int at = code.indexOf("C_0 = AMOUNT * 0;");
		for (int i = 1; i < 150; i++) {
			// indexOf returns -1 for a missing line, which also fails the check against the
			// position before, so each assignment must be present and after the one before it.
			int next = code.indexOf("C_" + i + " = AMOUNT * " + i + ";");
			assertTrue("C_" + i, next > at);
			at = next;
		}
		// The code must end with run; at its very end.
		assertTrue(code.trim().endsWith("run;"));
	}

	@Test
	public void aNameAlreadyTakenIsRefused() throws Exception {
		Map<String, Object> dep = json(ok(post("/createDeployment"), map("segmentId", "DEFAULT", "windowIds", list(w1.get("id")))));
		dep.put("name", P + "D1");
		// A new deployment of W1 alone under D1's name, which is taken.
		MvcResult r = perform(put("/deployment"), dep);
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("com.ralnoro.vsm.service.DeploymentServiceException", json(r).get("exceptionType"));
		// The JSON body carries the exception type; the text is the message of the resolved
		// exception's cause.
		assertEquals("Name '" + P + "D1' has been used already for another deployment", r.getResolvedException().getCause().getMessage());
		// a name of no deployment has version 0 and finds none
		assertEquals("0", body(ok(get("/deployment/currentVersion/" + P + "None"))));
		assertEquals("", body(ok(get("/deployment/byName/" + P + "None"))));
	}

	@Test
	public void multipartUploadSavesTheDeploymentWithItsWindowParts() throws Exception {
		Map<String, Object> dep = json(ok(post("/createDeployment"), map("segmentId", "DEFAULT", "windowIds", list(w1.get("id"), w2.get("id")))));
		Map<String, Object> w1Part = window(dep, "W1");
		// The windows come out of the deployment JSON and go as their own parts, window1 and
		// window2.
		List<Object> windows = (List<Object>) dep.remove("windows");
		dep.put("name", P + "Upload");
		MvcResult r = perform(fileUpload("/deployment").file(part("deployment", dep)).file(part("window1", windows.get(0))).file(part("window2", windows.get(1))), null);
		// The body is the assert message, so a failing upload shows the server's answer.
		assertEquals(body(r), 200, r.getResponse().getStatus());
		Map<String, Object> saved = json(r);
		assertEquals(2, ((List<?>) saved.get("windows")).size());
		assertTrue(body(ok(get("/code/" + window(saved, "W1").get("id")))).contains("BIG_AMOUNT = AMOUNT * 2;"));
		// an imported deployment takes no added or refreshed windows
		dep.put("name", P + "Imported");
		dep.put("imported", true);
		// The import sends only W1's part, taken before the windows were removed.
		Map<String, Object> imported = json(ok(fileUpload("/deployment").file(part("deployment", dep)).file(part("window1", w1Part))));
		assertEquals(true, imported.get("imported"));
		// For these refusals only the message is checked, not the status.
		r = perform(post("/deployment/" + imported.get("id") + "/addWindows"), list(w2.get("id")));
		assertEquals("The windows cannot be added to the deployment.", json(r).get("message"));
		r = perform(post("/deployment/" + imported.get("id") + "/refreshWindows"), list(window(imported, "W1").get("id")));
		assertEquals("The windows of the deployment cannot be refreshed.", json(r).get("message"));
		dep.put("name", P + "UploadNoWindows");
		// A deployment part with no window part is refused with 400.
		r = perform(fileUpload("/deployment").file(part("deployment", dep)), null);
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("No windows were sent", r.getResolvedException().getMessage());
	}

	@Test
	public void addingAndRefreshingWindowsFollowsTheirSources() throws Exception {
		Map<String, Object> dep = saveDeployment(P + "Refresh", w1.get("id"));
		// W1 is already in the deployment and keeps its deployed id; W2 is new and has no id until
		// it is saved.
		Map<String, Object> added = json(ok(post("/deployment/" + dep.get("id") + "/addWindows"), list(w1.get("id"), w2.get("id"))));
		assertEquals(2, ((List<?>) added.get("windows")).size());
		assertEquals(window(dep, "W1").get("id"), window(added, "W1").get("id"));
		assertNull(window(added, "W2").get("id"));
		// Saving the changed deployment makes version 2.
		Map<String, Object> v2 = json(ok(put("/deployment"), added));
		assertEquals(2, v2.get("majorVersion"));
		assertEquals(list(w2.get("id")), window(v2, "W1").get("successorSourceIds"));
		// a window saved again is taken anew by a refresh; an id of no window of the deployment is refused
		Map<String, Object> w1Again = JSON.readValue(body(ok(get("/win/" + w1.get("id")))), Map.class);
		w1Again.put("desc", "saved again");
		// The re-saved W1 replaces the static w1, so the tests that follow see the new map.
		w1 = json(ok(put("/win"), w1Again));
		Object id = v2.get("id");
		// refreshWindows takes ids of the deployment's windows and picks up the latest save of
		// their source windows.
		Map<String, Object> refreshed = json(ok(post("/deployment/" + id + "/refreshWindows"), list(window(v2, "W1").get("id"))));
		assertEquals("saved again", window(refreshed, "W1").get("desc"));
		// sourceLstupdtNbr records which save of the source window was taken.
		assertEquals(w1.get("lstupdtNbr"), window(refreshed, "W1").get("sourceLstupdtNbr"));
		// -1 matches no window of the deployment.
		MvcResult r = perform(post("/deployment/" + id + "/refreshWindows"), list(-1));
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("None of the 'windowShadowIds' supplied correspond to the windows in the deployment", r.getResolvedException().getMessage());
		// saved again, the refreshed deployment is its next version; its name stays
		Map<String, Object> v3 = json(ok(put("/deployment"), refreshed));
		assertEquals(3, v3.get("majorVersion"));
		assertEquals("saved again", window(v3, "W1").get("desc"));
		assertEquals(2, ((List<?>) v3.get("windows")).size());
		// A saved deployment keeps its name, so a new name is refused on the next save.
		v3.put("name", P + "Renamed");
		r = perform(put("/deployment"), v3);
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("Deployment name cannot be changed", r.getResolvedException().getCause().getMessage());
	}

	@Test
	public void anEspServerThatDoesNotAnswerIsReported() throws Exception {
		EspServerStandIn esp = new EspServerStandIn();
		esp.start(0);
		int port = esp.getPort();
		// Starting and then stopping the server yields a port on which nothing answers.
		esp.stop();
		MvcResult r = perform(post("/deployment/" + d1.get("id") + "/loadOnEspServer"), map("serverURL", "http://127.0.0.1:" + port));
		assertEquals(400, r.getResponse().getStatus());
		// An unreachable server is reported with the version message.
		assertEquals("The event stream server does not have the required version.", json(r).get("message"));
		// A blank server URL is refused before anything is sent.
		r = perform(post("/deployment/" + d1.get("id") + "/loadOnEspServer"), map("serverURL", " "));
		assertEquals("The event stream server host is missing.", json(r).get("message"));
	}

	@Test
	public void aDeploymentWithoutActiveScenariosHasNoEspModel() throws Exception {
		Map<String, Object> dep = json(ok(post("/createDeployment"), map("segmentId", "DEFAULT", "windowIds", list(w1.get("id")))));
		dep.put("name", P + "NoScenario");
		((List<Map<String, Object>>) window(dep, "W1").get("scenarios")).get(0).put("activeInDeployment", false);
		Object id = json(ok(put("/deployment"), dep)).get("id");
		// The check answers with lists of message keys instead of the empty list.
		assertEquals("[[\"esp_noScenariosError_txt\"]]", body(ok(get("/deployment/" + id + "/checkEspCompatibility"))));
		MvcResult r = perform(post("/deployment/" + id + "/espModel"), map("noOfThreads", "4"));
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("The deployment " + P + "NoScenario cannot run on the event stream server.", json(r).get("message"));
		EspServerStandIn esp = new EspServerStandIn();
		esp.start(0);
		try {
			r = perform(post("/deployment/" + id + "/loadOnEspServer"), map("serverURL", "http://127.0.0.1:" + esp.getPort()));
			assertEquals(400, r.getResponse().getStatus());
			// The server got no request, so the deployment is refused before the server is
			// contacted.
			assertTrue(esp.getRequests().isEmpty());
		} finally {
			esp.stop();
		}
	}

	@Test
	public void aTrialWithChangedParametersBecomesTheNextVersion() throws Exception {
		Map<String, Object> dep = saveDeployment(P + "Trial", w1.get("id"));
		Object id = dep.get("id");
		Map<String, Object> cond = (Map<String, Object>) ((List<Map<String, Object>>) scenario(dep, "W1").get("events")).get(0).get("condition");
		// The parameter names the rule condition by its id and gives it a new right-hand side.
		Map<String, Object> param = map("objectType", "RuleCondition", "id", cond.get("id"), "rhsExpression", "2000");
		Map<String, Object> run = json(ok(post("/simulation/run/" + id), map("modifiedParams", list(param))));
		// A run with changed parameters is not the baseline.
		assertEquals(false, run.get("baseline"));
		Object runId = run.get("simulationRunId");
		Map<String, Object> stored = json(ok(get("/simulation/run/" + runId)));
		assertEquals("2000", ((List<Map<String, Object>>) stored.get("modifiedParams")).get(0).get("rhsExpression"));
		Map<String, Object> v2 = json(ok(post("/deployment/" + id + "/updateParamsAsInSimRun/" + runId)));
		Map<String, Object> cond2 = (Map<String, Object>) ((List<Map<String, Object>>) scenario(v2, "W1").get("events")).get(0).get("condition");
		assertEquals("2000", cond2.get("rhsExpression"));
		// The code of version 2 is generated with the new threshold.
		assertTrue(body(ok(get("/code/" + window(v2, "W1").get("id")))).contains("if (BIG_AMOUNT > 2000) then do;"));
		// the deployment's first version keeps its own threshold
		assertEquals("1000", ((Map<String, Object>) ((List<Map<String, Object>>) scenario(json(ok(get("/deployment/" + id))), "W1").get("events")).get(0).get("condition")).get("rhsExpression"));
		// An objectType the simulation does not know is refused with 400.
		MvcResult r = perform(post("/simulation/run/" + id), map("modifiedParams", list(map("objectType", "Unknown", "id", 1))));
		assertEquals(400, r.getResponse().getStatus());
		assertEquals("Parameter with objectType 'Unknown' is not supported", r.getResolvedException().getMessage());
	}

	@Test
	public void aWindowLeftOutOfTheAlertCountIsNotSimulatedAlone() throws Exception {
		Map<String, Object> dep = saveDeployment(P + "Excluded", w1.get("id"));
		Object w1Id = window(dep, "W1").get("id");
		// With W1 excluded, the total has nothing to add up and stays 0, yet W1's own alert count
		// is still reported.
		Map<String, Object> run = json(ok(post("/simulation/run/" + dep.get("id")), map("excludedWindows", list(w1Id))));
		assertEquals(0, run.get("totalAlertCount"));
		Map<String, Object> result = ((List<Map<String, Object>>) ((Map<String, Object>) run.get("detailedResults")).get(String.valueOf(w1Id))).get(0);
		// The key is spelled exactly as the server returns it.
		assertEquals(true, result.get("exludedFromTotalAlertCount"));
		assertTrue((Integer) result.get("alertCount") > 0);
		// The window simulation answers with an outputTable key whose value is null, and the
		// preview then finds 0 rows.
		Map<String, Object> winSim = json(ok(post("/simulation/run/" + dep.get("id") + "/" + w1Id), map("simRunIds", list(String.valueOf(run.get("simulationRunId"))), "runMode", 0)));
		assertTrue(winSim.containsKey("outputTable"));
		assertNull(winSim.get("outputTable"));
		assertEquals("0", body(ok(post("/previewWinSimDataNumRows"), map("columnNames", list("TXN_ID")))));
	}

	// ---- helpers ----

	private Map<String, Object> saveDeployment(String name, Object... windowIds) throws Exception {
		// Builds the deployment from the window ids, names it and saves it, and returns the saved
		// JSON with its ids.
		Map<String, Object> dep = json(ok(post("/createDeployment"), map("segmentId", "DEFAULT", "windowIds", list(windowIds))));
		dep.put("name", name);
		return json(ok(put("/deployment"), dep));
	}

	private MvcResult perform(MockHttpServletRequestBuilder request, Object content) throws Exception {
		// With null content no body or content type is set, which GET requests and multipart
		// uploads need.
		if (content != null) {
			request.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(content));
		}
		// signedIn adds the test's session and the remote user to every request.
		return mvc.perform(signedIn(request)).andReturn();
	}

	private MvcResult ok(MockHttpServletRequestBuilder request, Object content) throws Exception {
		MvcResult r = perform(request, content);
		// The message holds the URI and the body, so a failed call shows which endpoint it was and
		// what the server said.
		assertEquals(r.getRequest().getRequestURI() + " " + body(r), 200, r.getResponse().getStatus());
		return r;
	}

	private MvcResult ok(MockHttpServletRequestBuilder request) throws Exception {
		return ok(request, null);
	}

	private static String body(MvcResult r) throws Exception {
		return r.getResponse().getContentAsString();
	}

	private static Map<String, Object> json(MvcResult r) throws Exception {
		return JSON.readValue(body(r), Map.class);
	}

	private static MockMultipartFile part(String name, Object content) throws Exception {
		// Each part is sent as JSON, with a file name made from the part's name.
		return new MockMultipartFile(name, name + ".json", "application/json", JSON.writeValueAsBytes(content));
	}

	/** The window of a deployment by the suffix of its name. */
	private static Map<String, Object> window(Map<String, Object> deployment, String suffix) {
		for (Map<String, Object> w : (List<Map<String, Object>>) deployment.get("windows")) {
			if ((P + suffix).equals(w.get("name"))) {
				return w;
			}
		}
		// Fails the test at once when no window has that suffix.
		throw new AssertionError("no window " + suffix);
	}

	private static Map<String, Object> scenario(Map<String, Object> deployment, String windowSuffix) {
		// Only the first scenario of the window is read.
		return ((List<Map<String, Object>>) window(deployment, windowSuffix).get("scenarios")).get(0);
	}

	/** A scenario with one rule, BIG_AMOUNT > rhs, setting ALERT_FLAG to 1. */
	private static Map<String, Object> bigAmountScenario(String suffix, String rhs) {
		// The scenario and its rule both carry the suffix, so threshold() can find the scenario by
		// name.
		return map("name", P + "S" + suffix, "active", true, "events", list(map("name", P + "R" + suffix, "active", true,
				"condition", map("operator", map("id", 5, "name", ">", "type", "COMPARISON"), "operand1ColumnInfo", map("name", "BIG_AMOUNT"), "rhsExpression", rhs),
				"actions", list(map("actionText", "1", "lhsColumn", map("name", "ALERT_FLAG"))))));
	}

	/** SUM(AMOUNT) of the rows of a channel. */
	private static Map<String, Object> conditional(String name, String channel, int order) {
		// The condition compares CHANNEL with the channel given as a quoted text literal.
		return map("name", name, "expression", "AMOUNT", "aggrFunction", "SUM", "derived", true,
				"dataType", "NUMERIC", "dataLength", 8, "displayOrder", order, "executionOrder", 1,
				"condition", map("operator", map("id", 1, "name", "="), "operand1ColumnInfo", map("name", "CHANNEL"), "rhsExpression", "'" + channel + "'"));
	}

	/** A trial's parameter: the threshold of the rule of a deployed window's scenario. */
	private static Map<String, Object> threshold(Map<String, Object> deployment, String windowSuffix, String scenarioSuffix, String rhs) {
		for (Map<String, Object> s : (List<Map<String, Object>>) window(deployment, windowSuffix).get("scenarios")) {
			if ((P + scenarioSuffix).equals(s.get("name"))) {
				// The condition id comes from the first rule of the scenario, which is the only
				// rule bigAmountScenario makes.
				Object id = ((Map<String, Object>) ((List<Map<String, Object>>) s.get("events")).get(0).get("condition")).get("id");
				return map("objectType", "RuleCondition", "id", id, "rhsExpression", rhs);
			}
		}
		throw new AssertionError("no scenario " + scenarioSuffix);
	}

	/** The alert count of each scenario of a simulation run, by the scenario's name. */
	private static Map<String, Object> alertCounts(Map<String, Object> run, Map<String, Object> deployment) {
		Map<String, Object> counts = new HashMap<String, Object>();
		for (Map<String, Object> w : (List<Map<String, Object>>) deployment.get("windows")) {
			List<Map<String, Object>> results = (List<Map<String, Object>>) ((Map<String, Object>) run.get("detailedResults")).get(String.valueOf(w.get("id")));
			for (Map<String, Object> s : (List<Map<String, Object>>) w.get("scenarios")) {
				for (Map<String, Object> r : results) {
					// Matches each scenario with its result by scenarioShadowId, within the
					// results of that scenario's window.
					if (s.get("id").equals(r.get("scenarioShadowId"))) {
						counts.put((String) s.get("name"), r.get("alertCount"));
					}
				}
			}
		}
		return counts;
	}

	/** The number of simulated rows of each trial and scenario, keyed "trial|scenario name". */
	private static Map<String, Object> scenarioRows(List<Map<String, Object>> rows) {
		Map<String, Object> counts = new HashMap<String, Object>();
		for (Map<String, Object> row : rows) {
			// The trial number is printed as read, so 1.0, and blank scenario names trim to empty,
			// which gives keys such as "1.0|".
			String key = row.get("VSD_TRIAL_RUN_NUMBER") + "|" + String.valueOf(row.get("VSD_SCENARIO_NAME")).trim();
			counts.put(key, counts.containsKey(key) ? (Integer) counts.get(key) + 1 : 1);
		}
		return counts;
	}

	private static Map<String, Object> column(List<Map<String, Object>> columns, String name) {
		for (Map<String, Object> c : columns) {
			if (name.equals(c.get("name"))) {
				return c;
			}
		}
		throw new AssertionError("no column " + name);
	}

	/** A transformation window's output columns: each input column as it is, then the derived ones. */
	private static List<Object> outputColumns(List<Map<String, Object>> inputColumns, Map<String, Object> derived) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> c : inputColumns) {
			// Each input column passes through under its own name as its expression, with its
			// position in the list as display order.
			l.add(map("name", c.get("name"), "expression", c.get("name"), "dataType", c.get("dataType"), "dataLength", c.get("dataLength"),
					"columnFormat", c.get("columnFormat"), "displayOrder", l.size(), "executionOrder", 1));
		}
		// The derived column takes the next position after the input columns.
		derived.put("displayOrder", l.size());
		derived.put("executionOrder", 1);
		l.add(derived);
		return l;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			// The arguments are read as key and value pairs, so an odd count makes the last read
			// go out of bounds.
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static List<Object> list(Object... values) {
		// Returns a new ArrayList that callers can still change.
		List<Object> l = new ArrayList<Object>();
		for (Object v : values) {
			l.add(v);
		}
		return l;
	}
}

/*
 * Drives ScenarioController through MockMvc with JSON built in Jackson's tree model. Helpers first
 * build a window over TRANSACTIONS and save it with PUT /win, then put action columns on its
 * output table, then save a scenario with two rules and bins. Each answer is read back as a
 * JsonNode. Later requests need the ids and lstupdtNbr versions returned by earlier ones, so the
 * order of calls inside a test matters. Names start with P plus a running counter, so the windows
 * saved by the different tests all have different names.
 */
package com.ralnoro.vsm.web;

import static org.hamcrest.CoreMatchers.*;
import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Authoring jobs through ScenarioController: windows, scenarios, output-table columns, lookups and
 * window inputs, on the sample table /Shared Data/Sales/TRANSACTIONS.
 */
public class ScenarioControllerTest extends AbstractControllerTest {

	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Prefix of every window and scenario name the tests create.
	 */
	private static final String P = "ScenarioControllerTest_";
	private static final String TRANSACTIONS = "/Shared Data/Sales/TRANSACTIONS";
	/**
	 * The /table endpoints take a table path or id as a raw text body of this type, not as JSON.
	 */
	private static final MediaType TEXT = MediaType.valueOf("application/text");
	/**
	 * Static because JUnit 4 creates a new instance for each test method, so an instance field
	 * would restart at zero and names would repeat across tests.
	 */
	private static int windowCount;

	/** A JSON object of the given names and values. */
	private static ObjectNode obj(Object... namesAndValues) {
		// A LinkedHashMap keeps the JSON fields in argument order. An odd argument count throws
		// ArrayIndexOutOfBoundsException at i + 1, and a non-String name throws
		// ClassCastException.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		return JSON.valueToTree(map);
	}

	private ResultActions send(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(signedIn(request));
	}

	private JsonNode read(MockHttpServletRequestBuilder request) throws Exception {
		// Any status other than 200 fails the test here, before the body is parsed.
		return JSON.readTree(send(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
	}

	private JsonNode sendJson(MockHttpServletRequestBuilder request, Object body) throws Exception {
		// toString() lets the body be either an ObjectNode, which serializes to JSON, or a literal
		// String such as "[12,15]", which is sent as it is.
		return read(request.contentType(MediaType.APPLICATION_JSON).content(body.toString()));
	}

	private JsonNode table(String path, String idOrPath) throws Exception {
		return read(post(path).contentType(TEXT).content(idOrPath));
	}

	private static JsonNode named(JsonNode list, String name) {
		for (JsonNode node : list) {
			// Accepts both plain column objects and wrapper entries holding a "column" field, the
			// shape returned by putActionColumns and getOutputTableColumnsForWindow. It returns
			// the first exact, case-sensitive match, or null, so a caller that chains .get() on a
			// missing name gets a NullPointerException.
			JsonNode item = node.has("column") ? node.get("column") : node;
			if (name.equals(item.get("name").getTextValue()))
				return item;
		}
		return null;
	}

	private static List<String> names(JsonNode list) {
		// Keeps the answer's order, so tests can compare with Arrays.asList and catch reordering.
		List<String> names = new ArrayList<String>();
		for (JsonNode node : list)
			names.add(node.get("name").getTextValue());
		return names;
	}

	/** A window over TRANSACTIONS, partitioned by CUST_ID, with the output columns TOTAL_AMT and N_TXN. */
	private ObjectNode newWindow(String name) throws Exception {
		// The table description comes from the server, so the inputTable and the left-hand table
		// carry the server's own ids and columns.
		ObjectNode table = (ObjectNode) table("/table", TRANSACTIONS);
		ObjectNode win = JSON.createObjectNode();
		win.put("name", name);
		win.put("type", "DEFAULT");
		// Reference data is passed as objects holding only an id.
		win.put("entityTimeUnit", obj("id", 4));
		win.put("outputType", obj("id", 1));
		// The partition key is the CUST_ID column object exactly as /table served it.
		win.put("partitionKeyColumns", JSON.valueToTree(Arrays.asList(named(table.get("columns"), "CUST_ID"))));
		win.put("inputTable", table);
		win.put("windowInputs", JSON.valueToTree(Arrays.asList(obj("joinType", obj("id", 1), "leftHandTable", table))));
		// Two derived columns, TOTAL_AMT = SUM(AMOUNT) with executionOrder 0 and N_TXN = N(TXN_ID)
		// with executionOrder 1, both looking back one period.
		win.put("outputColumns", JSON.valueToTree(Arrays.asList(outputColumn("TOTAL_AMT", "SUM", "AMOUNT", 0),
				outputColumn("N_TXN", "N", "TXN_ID", 1))));
		return win;
	}

	private static ObjectNode outputColumn(String name, String aggregation, String expression, int order) {
		return obj("name", name, "label", name, "dataType", "NUMERIC", "dataLength", 8, "aggrFunction", aggregation,
				"expression", expression, "derived", true, "executionOrder", order, "lookbackPeriod", 1);
	}

	private JsonNode saveWindow(String suffix) throws Exception {
		// The counter is incremented before use: with windowCount at 2, saveWindow("W") saves
		// "ScenarioControllerTest_W3" and leaves windowCount at 3.
		return sendJson(put("/win"), newWindow(P + suffix + (++windowCount)));
	}

	/** Action columns put on the window's output table, answered one entry per column. */
	private JsonNode putActionColumns(long windowId, String... namesAndTypes) throws Exception {
		List<ObjectNode> cols = new ArrayList<ObjectNode>();
		// Arguments alternate name and data type, and every column gets length 8. The answer holds
		// one entry per column in the same order, each with success or reason and the saved
		// column.
		for (int i = 0; i < namesAndTypes.length; i += 2)
			cols.add(obj("name", namesAndTypes[i], "dataType", namesAndTypes[i + 1], "dataLength", 8));
		return sendJson(put("/win/" + windowId + "/outputTableColumn"), JSON.valueToTree(cols));
	}

	private static ObjectNode column(JsonNode col) {
		// Columns are referenced by id and name only, the form used by rules, actions and scenario
		// columns.
		return obj("id", col.get("id").getLongValue(), "name", col.get("name").getTextValue());
	}

	/** A rule "TOTAL_AMT op value" whose action sets the given action column. */
	private static ObjectNode rule(String name, int operatorId, String value, JsonNode totalAmt, JsonNode actionColumn) {
		// The condition compares TOTAL_AMT with value, sent as text, using the operator with the
		// given id.
		ObjectNode condition = obj("conditionType", "NORMAL", "rhsExpression", value, "operator", obj("id", operatorId),
				"operand1ColumnInfo", column(totalAmt));
		// For FLAG_A the action text is "FLAG_A = 1", and lhsColumn points at the same column.
		ObjectNode action = obj("actionText", actionColumn.get("name").getTextValue() + " = 1", "lhsColumn", column(actionColumn));
		return obj("name", name, "active", true, "condition", condition, "actions", Arrays.asList(action));
	}

	/**
	 * A scenario of two rules on TOTAL_AMT that set FLAG_A and FLAG_B (its scenario columns list
	 * them as the client does), with the request body's bins for the window's two output columns.
	 */
	private ObjectNode scenarioRequest(JsonNode window, String name, JsonNode flagA, JsonNode flagB) throws Exception {
		long windowId = window.get("id").getLongValue();
		// The condition and the C-level scenario column use TOTAL_AMT as listed among the output
		// table's columns. The bins further down refer to it by its id in the window's
		// outputColumns instead.
		JsonNode totalAmt = named(read(get("/win/" + windowId + "/getOutputTableColumnsForWindow")), "TOTAL_AMT");
		// TOTAL_AMT is the level C column at order 0, and the two flags are level A at orders 1
		// and 2. R1 uses operator 5 with 100 and sets FLAG_A; R2 uses operator 3 with 10 and sets
		// FLAG_B.
		ObjectNode scenario = obj("name", name, "scenarioWindowId", windowId, "active", true, "type", obj("id", 1),
				"entityType", obj("id", 1), "executionFrequency", obj("id", 1),
				"scenarioColumns", Arrays.asList(obj("levelCode", "C", "order", 0, "column", column(totalAmt)),
						obj("levelCode", "A", "order", 1, "column", column(flagA)),
						obj("levelCode", "A", "order", 2, "column", column(flagB))),
				"events", Arrays.asList(rule("R1", 5, "100", totalAmt, flagA), rule("R2", 3, "10", totalAmt, flagB)));
		JsonNode outputColumns = window.get("outputColumns");
		// TOTAL_AMT gets two bins, 0–50 with 3 rows and 50–100 with 4 rows, and N_TXN gets one
		// bin, 1–5 with 12 rows. savesLoadsAndDeletesAScenarioWithRulesAndBins checks the counts 2
		// and 1.
		return obj("scenario", scenario, "binColumns", Arrays.asList(
				obj("outputColumnId", named(outputColumns, "TOTAL_AMT").get("id"), "bins", Arrays.asList(bin(0, 50, 3), bin(50, 100, 4))),
				obj("outputColumnId", named(outputColumns, "N_TXN").get("id"), "bins", Arrays.asList(bin(1, 5, 12)))));
	}

	private static ObjectNode bin(double min, double max, long rows) {
		// midValue is derived: bin(0, 50, 3) gives 25.0.
		return obj("minValue", min, "maxValue", max, "midValue", (min + max) / 2, "rowCount", rows);
	}

	/** A window with the action columns FLAG_A, FLAG_B, FLAG_C and a scenario that sets the first two. */
	private JsonNode[] windowWithScenario(String suffix) throws Exception {
		JsonNode win = saveWindow(suffix);
		// FLAG_C is created but not used by the scenario, so tests can remove it while FLAG_A
		// stays in use.
		JsonNode cols = putActionColumns(win.get("id").getLongValue(), "FLAG_A", "NUMERIC", "FLAG_B", "NUMERIC", "FLAG_C", "NUMERIC");
		JsonNode scenario = sendJson(put("/scenario"),
				scenarioRequest(win, P + "S", cols.get(0).get("column"), cols.get(1).get("column")));
		// Tests index this array: 0 is the saved window, 1 is the action-column answers and 2 is
		// the saved scenario.
		return new JsonNode[] { win, cols, scenario };
	}

	private static String errorMessage(ResultActions result) throws Exception {
		// Refusals must come as 400 with a JSON body whose message field is returned.
		result.andExpect(status().isBadRequest());
		return JSON.readTree(result.andReturn().getResponse().getContentAsString()).get("message").getTextValue();
	}

	@Test
	public void browsesTheSavedWindowsAndTheUsersRecentOnes() throws Exception {
		JsonNode first = saveWindow("B");
		JsonNode second = saveWindow("B");

		// Both the full list and the recent list must contain the two new windows.
		for (String path : new String[] { "/win", "/win/recent" }) {
			List<String> names = names(read(get(path)));
			assertThat(path, names, hasItems(first.get("name").getTextValue(), second.get("name").getTextValue()));
		}
		JsonNode listed = named(read(get("/win/recent")), second.get("name").getTextValue());
		assertEquals("CUST_ID", listed.get("partitionKeyColumns").get(0).get("name").getTextValue());
		// No scenario was saved on this window, so its scenarios list is empty.
		assertEquals(0, listed.get("scenarios").size());
	}

	@Test
	public void savesLoadsAndDeletesAWindow() throws Exception {
		JsonNode saved = saveWindow("W");
		long id = saved.get("id").getLongValue();
		// Nothing increments windowCount between saveWindow and this line, so it still holds the
		// number in the window's name. The output table is that name plus "_OUT".
		assertEquals(P + "W" + windowCount + "_OUT", saved.get("outputTable").get("name").getTextValue());

		JsonNode loaded = read(get("/win/" + id));
		assertEquals(Arrays.asList("TOTAL_AMT", "N_TXN"), names(loaded.get("outputColumns")));
		// A plain load gives the row count but leaves each column's cnt null. getDistinctCounts
		// fills it in, 3 for CHANNEL, and its answer also carries the lstupdtNbr that the delete
		// needs.
		assertEquals(40, loaded.get("inputTable").get("rowCount").getLongValue());
		assertTrue(named(loaded.get("inputTable").get("columns"), "CHANNEL").get("cnt").isNull());
		JsonNode counted = read(get("/win/" + id + "/getDistinctCounts"));
		assertEquals(3, named(counted.get("inputTable").get("columns"), "CHANNEL").get("cnt").getLongValue());

		// Window delete takes the id and the current version, and answers 204 with no body.
		send(delete("/win/" + id + "/" + counted.get("lstupdtNbr").getIntValue())).andExpect(status().isNoContent());
		assertThat(names(read(get("/win"))), not(hasItem(saved.get("name").getTextValue())));
	}

	@Test
	public void validatesWindowAndScenarioNames() throws Exception {
		JsonNode[] made = windowWithScenario("N");
		long windowId = made[0].get("id").getLongValue();
		String windowName = made[0].get("name").getTextValue();
		long scenarioId = made[2].get("id").getLongValue();

		// The lower-cased name of an existing window counts as a duplicate, so the check ignores
		// case. A window checking its own name by its own id gets OK.
		send(get("/win/validateName/0/" + windowName.toLowerCase())).andExpect(content().string("DUP_NAME"));
		send(get("/win/validateName/" + windowId + "/" + windowName)).andExpect(content().string("OK"));
		send(get("/win/validateName/0/" + P + "Unused")).andExpect(content().string("OK"));
		// Scenario names are checked within one window, also ignoring case: "s" clashes with "S"
		// when checked under id 0.
		send(get("/scenario/validateName/" + windowId + "/0/" + P + "s")).andExpect(content().string("DUP_NAME"));
		send(get("/scenario/validateName/" + windowId + "/" + scenarioId + "/" + P + "S")).andExpect(content().string("OK"));
		send(get("/window/" + windowId + "/listScenarioNames")).andExpect(jsonPath("$[0]").value(P + "S"));
	}

	@Test
	public void savesLoadsAndDeletesAScenarioWithRulesAndBins() throws Exception {
		JsonNode[] made = windowWithScenario("S");
		long windowId = made[0].get("id").getLongValue();
		long scenarioId = made[2].get("id").getLongValue();

		JsonNode loaded = read(get("/scenario/" + scenarioId));
		// Events come back in the order they were saved.
		assertEquals(Arrays.asList("R1", "R2"), names(loaded.get("events")));
		assertEquals("FLAG_B", loaded.get("events").get(1).get("actions").get(0).get("lhsColumn").get("name").getTextValue());
		assertEquals("100", loaded.get("events").get(0).get("condition").get("rhsExpression").getTextValue());
		JsonNode outputColumns = read(get("/win/" + windowId + "/outputColumns"));
		// Bins are stored against the window's output columns: two for TOTAL_AMT, and a binCount
		// of 1 for N_TXN.
		assertEquals(2, named(outputColumns, "TOTAL_AMT").get("bins").size());
		assertEquals(1, named(outputColumns, "N_TXN").get("binCount").getIntValue());

		// Unlike window delete, scenario delete answers 200 with a success flag.
		JsonNode deleted = read(delete("/scenario/" + scenarioId + "/" + loaded.get("lstupdtNbr").getIntValue()));
		assertTrue(deleted.get("success").getBooleanValue());
		// After deletion the name is still listed, but as "id~name".
		send(get("/window/" + windowId + "/listScenarioNames")).andExpect(jsonPath("$[0]").value(scenarioId + "~" + P + "S"));
	}

	@Test
	public void managesTheOutputTableColumnsOfAWindow() throws Exception {
		long id = saveWindow("C").get("id").getLongValue();

		// "flag_x" is refused as DUPE_NAME because it differs from FLAG_X only in case. Results
		// are per entry, so NOTE is still saved.
		JsonNode saved = putActionColumns(id, "FLAG_X", "NUMERIC", "flag_x", "NUMERIC", "NOTE", "CHARACTER");
		assertTrue(saved.get(0).get("success").getBooleanValue());
		assertEquals("DUPE_NAME", saved.get(1).get("reason").getTextValue());
		assertTrue(saved.get(2).get("success").getBooleanValue());

		JsonNode actionColumns = read(get("/win/" + id + "/actionColumns/true"));
		assertEquals(Arrays.asList("FLAG_X", "NOTE"), names(actionColumns.get("columns")));
		// scenarioUsageMap maps each action column name to the scenarios that use it; NOTE has
		// none.
		assertEquals(0, actionColumns.get("scenarioUsageMap").get("NOTE").size());
		List<String> types = new ArrayList<String>();
		for (JsonNode c : read(get("/win/" + id + "/getOutputTableColumnsForWindow")))
			types.add(c.get("column").get("name").getTextValue() + ":" + c.get("columnType").getTextValue());
		assertThat(types, hasItems("TOTAL_AMT:WO", "N_TXN:WO", "FLAG_X:SO", "NOTE:SO"));

		// POST with a JSON array of column ids removes those columns, answering with one status
		// per id.
		JsonNode removed = sendJson(post("/win/" + id + "/outputTableColumn"),
				"[" + saved.get(0).get("column").get("id") + "," + saved.get(2).get("column").get("id") + "]");
		assertEquals("SUCCESS", removed.get(1).get("status").getTextValue());
		assertEquals(0, read(get("/win/" + id + "/actionColumns/false")).get("columns").size());
	}

	@Test
	public void listsTheReferenceData() throws Exception {
		// Most reference lists are checked by membership, but entityTimeUnits is checked by
		// position, with index 3 being DAYS.
		assertThat(names(read(get("/operators"))), hasItems("=", "BETWEEN", "NOT IN", "AND"));
		assertThat(names(read(get("/entityTypes"))), hasItems("DEFAULT", "CUSTOMER"));
		send(get("/entityTimeUnits")).andExpect(jsonPath("$[3].granularityUnit").value("DAYS"));
		assertThat(names(read(get("/windowOutputTypes"))), hasItem("DEFAULT"));
		assertThat(names(read(get("/scenarioTypes"))), hasItem("DEFAULT"));
		assertThat(names(read(get("/executionFrequencies"))), hasItems("Daily", "Weekly", "Monthly"));
		assertThat(names(read(get("/editControlTypes"))), hasItems("TEXT", "BOOLEAN"));
	}

	@Test
	public void picksWindowInputsTablesAndWindows() throws Exception {
		JsonNode win = saveWindow("I");
		// Tables and saved windows are listed together. A window's tableId is the path of its _OUT
		// table in the same folder.
		JsonNode inputs = read(get("/windowInputs"));
		JsonNode transactions = named(inputs, "TRANSACTIONS");
		assertEquals("table", transactions.get("type").getTextValue());
		JsonNode asInput = named(inputs, win.get("name").getTextValue());
		assertEquals("/Shared Data/Sales/" + win.get("name").getTextValue() + "_OUT", asInput.get("tableId").getTextValue());
		assertEquals("CUST_ID", asInput.get("partitionKeyColumnNames").get(0).getTextValue());

		JsonNode byId = table("/table", transactions.get("tableId").getTextValue());
		// The exact column order served for the table.
		assertEquals(Arrays.asList("AMOUNT", "CHANNEL", "CUST_ID", "TXN_DATE", "FRAUD", "QTY", "TXN_ID"), names(byId.get("columns")));
		assertEquals(40, byId.get("rowCount").getLongValue());
		assertTrue(named(byId.get("columns"), "CUST_ID").get("cnt").isNull());
		// The distinct-count variant fills cnt: 12 for CUST_ID and 2 for FRAUD.
		JsonNode counted = table("/tableWithDistinctCounts", TRANSACTIONS);
		assertEquals(12, named(counted.get("columns"), "CUST_ID").get("cnt").getLongValue());
		assertEquals(2, named(counted.get("columns"), "FRAUD").get("cnt").getLongValue());
	}

	@Test
	public void refusesDuplicateNamesWithTheirOwnMessage() throws Exception {
		JsonNode[] made = windowWithScenario("D");
		// A new window named with the lower-cased name of an existing one is refused, and the
		// message quotes the requested name.
		ObjectNode sameWindow = newWindow(made[0].get("name").getTextValue().toLowerCase());
		assertThat(errorMessage(send(put("/win").contentType(MediaType.APPLICATION_JSON).content(sameWindow.toString()))),
				allOf(containsString(made[0].get("name").getTextValue().toLowerCase()), containsString("already exists")));

		// Sending the same scenario again on the same window is refused as a duplicate name.
		ObjectNode again = scenarioRequest(made[0], P + "S", made[1].get(0).get("column"), made[1].get(1).get("column"));
		assertThat(errorMessage(send(put("/scenario").contentType(MediaType.APPLICATION_JSON).content(again.toString()))),
				allOf(containsString(P + "S"), containsString("already exists")));
	}

	@Test
	public void refusesAStaleVersionWithTheOptimisticLockMessage() throws Exception {
		JsonNode[] made = windowWithScenario("L");
		long id = made[0].get("id").getLongValue();
		JsonNode loaded = read(get("/win/" + id));
		int version = loaded.get("lstupdtNbr").getIntValue();
		// A successful save raises lstupdtNbr by exactly one, which leaves loaded holding an old
		// version.
		assertEquals(version + 1, sendJson(put("/win"), loaded).get("lstupdtNbr").getIntValue());

		// Resending the old copy is refused, and deleting with the old version gives the same
		// message.
		String message = errorMessage(send(put("/win").contentType(MediaType.APPLICATION_JSON).content(loaded.toString())));
		assertThat(message, containsString("ScenarioWindow was changed by someone else"));
		assertEquals(message, errorMessage(send(delete("/win/" + id + "/" + version))));

		JsonNode loadedScenario = read(get("/scenario/" + made[2].get("id")));
		// The scenario is sent back without binColumns; a save raises its version by one, and
		// resending the same body is refused.
		String scenario = obj("scenario", loadedScenario).toString();
		assertEquals(loadedScenario.get("lstupdtNbr").getIntValue() + 1, sendJson(put("/scenario"), scenario).get("lstupdtNbr").getIntValue());
		assertThat(errorMessage(send(put("/scenario").contentType(MediaType.APPLICATION_JSON).content(scenario))),
				containsString("Scenario was changed by someone else"));
	}

	@Test
	public void refusesToDeleteAWindowAnotherWindowReads() throws Exception {
		// The first window is reloaded to get its output table columns and current version.
		JsonNode first = read(get("/win/" + saveWindow("R").get("id").getLongValue()));
		ObjectNode second = newWindow(P + "R" + (++windowCount));
		// The second window reads the first window instead of a table. Its partition key is N_TXN
		// from the first window's output table, and its only output is MAX(TOTAL_AMT).
		second.remove("inputTable");
		second.put("windowInputs", JSON.valueToTree(Arrays.asList(obj("joinType", obj("id", 1), "leftHandWindow", first))));
		second.put("partitionKeyColumns", JSON.valueToTree(Arrays.asList(named(first.get("outputTable").get("columns"), "N_TXN"))));
		second.put("outputColumns", JSON.valueToTree(Arrays.asList(outputColumn("MAX_TOTAL", "MAX", "TOTAL_AMT", 0))));
		sendJson(put("/win"), second);

		// Deleting the window that another window reads is refused, the message names the reader,
		// and the first window stays listed.
		String message = errorMessage(send(delete("/win/" + first.get("id") + "/" + first.get("lstupdtNbr"))));
		assertThat(message, containsString(second.get("name").getTextValue()));
		assertThat(names(read(get("/win"))), hasItem(first.get("name").getTextValue()));
	}

	@Test
	public void hidesADeletedWindowFromTheListButNotFromTheNameCheck() throws Exception {
		JsonNode saved = saveWindow("X");
		long id = saved.get("id").getLongValue();
		// The window is deleted with version 0 right after it is saved.
		send(delete("/win/" + id + "/0")).andExpect(status().isNoContent());

		assertThat(names(read(get("/win"))), not(hasItem(saved.get("name").getTextValue())));
		// A deleted window's name becomes "id~name" cut to 25 characters. With id 7,
		// "7~ScenarioControllerTest_X5" becomes "7~ScenarioControllerTest_", which is then taken,
		// while the old name is free again.
		String renamed = (id + "~" + saved.get("name").getTextValue()).substring(0, 25);
		send(get("/win/validateName/0/" + renamed)).andExpect(content().string("DUP_NAME"));
		send(get("/win/validateName/0/" + saved.get("name").getTextValue())).andExpect(content().string("OK"));
	}

	@Test
	public void keepsAnActionColumnAScenarioSets() throws Exception {
		JsonNode[] made = windowWithScenario("U");
		long id = made[0].get("id").getLongValue();
		JsonNode actionColumns = read(get("/win/" + id + "/actionColumns/true"));
		// The usage map shows that scenario P+"S" uses FLAG_A.
		assertEquals(P + "S", actionColumns.get("scenarioUsageMap").get("FLAG_A").get(0).getTextValue());

		JsonNode removed = sendJson(post("/win/" + id + "/outputTableColumn"),
				"[" + made[1].get(0).get("column").get("id") + "," + made[1].get(2).get("column").get("id") + "]");
		// Results follow request order: FLAG_A fails and names its scenario, while FLAG_C is
		// removed.
		assertEquals("FAILURE", removed.get(0).get("status").getTextValue());
		assertEquals(P + "S", removed.get(0).get("usingScenarios").get(0).getTextValue());
		assertEquals("SUCCESS", removed.get(1).get("status").getTextValue());
	}
}

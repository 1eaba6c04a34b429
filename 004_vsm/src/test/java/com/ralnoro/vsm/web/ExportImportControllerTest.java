/*
 * Drives the export and import endpoints end to end through MockMvc. Each test builds windows,
 * scenarios and deployments through the program's own REST endpoints, exports them as XML, edits
 * that XML with string replacements, and posts it back to check the import's status codes,
 * renaming flow and error messages. The call helper sends every request through signedIn and
 * asserts the HTTP status, map parses a JSON answer, and saveWindowWithScenario and saveDeployment
 * build the fixtures. A name clash leaves the parsed window in the mock session, so the import
 * must come before the matching newNames or clearSession request.
 */
package com.ralnoro.vsm.web;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Export and import of windows and deployments as XML (ExportImportController), behind the licence
 * filter.
 */
public class ExportImportControllerTest extends AbstractControllerTest {

	/** An import that never finishes fails the test instead of holding the build. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Starts every name the tests create, 27 characters long, so the rename suggestion checked
	 * later truncates inside it.
	 */
	private static final String PREFIX = "ExportImportControllerTest_";

	/**
	 * One Jackson 1 mapper serves both request bodies and the parsing of answers.
	 */
	private final ObjectMapper json = new ObjectMapper();

	@Test
	public void exportedWindowComesBackUnderTheNewNamesAskedFor() throws Exception {
		Map<String, Object> win = saveWindowWithScenario(PREFIX + "W1");
		// The download name is the window name plus .xml, in the UTF-8 filename* form of
		// Content-Disposition.
		MockHttpServletResponse export = call(get("/export/window/" + win.get("id")), 200);
		assertEquals("attachment; filename*=UTF-8''" + PREFIX + "W1.xml", export.getHeader("Content-Disposition"));
		String xml = export.getContentAsString();
		assertTrue(xml.contains("<vsdVersion>6.3M1</vsdVersion>"));

		// The same window (same guid) is there already: identical.
		assertEquals("101", map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(xml), 200)).get("status"));

		// Another window of that name (other guid): new names are asked for.
		String other = xml.replaceFirst("<guid>[^<]*</guid>", "<guid>" + PREFIX + "other</guid>");
		// Only the guid differs, so the name clashes with another window; the answer is 200 and
		// the import is held in the session for the rename step.
		Map<String, Object> asked = map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(other), 200));
		assertEquals("200", asked.get("status"));
		assertEquals(PREFIX + "W1", asked.get("windowName"));
		Map<String, Object> clash = ((List<Map<String, Object>>) asked.get("allWindows")).get(0);
		assertEquals(Boolean.TRUE, clash.get("changeRequired"));
		// Worked value: the 27-character PREFIX plus W1 is cut to its first 22 characters,
		// ExportImportController, and then 1 is appended.
		assertEquals((PREFIX + "W1").substring(0, 22) + "1", clash.get("newName"));

		String newName = PREFIX + "W1copy";
		Map<String, Object> rename = new HashMap<String, Object>();
		rename.put("name", PREFIX + "W1");
		rename.put("newName", newName);
		// Each entry pairs a clashing name with its replacement, and the list is posted under the
		// pending window's name; status 100 means it was saved under newName.
		Map<String, Object> done = map(call(post("/import/window/" + PREFIX + "W1/newNames").contentType(MediaType.APPLICATION_JSON)
				.content(json.writeValueAsString(Arrays.asList(rename))), 200));
		assertEquals("100", done.get("status"));
		assertEquals(newName, done.get("windowName"));

		// The import answer carries no id, so windowId looks the copy up by name in the full
		// window list.
		Map<String, Object> copy = map(call(get("/win/" + windowId(newName)), 200));
		assertNotEquals(win.get("id"), copy.get("id"));
		// The copy is a new window that keeps the guid from the edited XML.
		assertEquals(PREFIX + "other", copy.get("guid"));
		Map<String, Object> scenario = ((List<Map<String, Object>>) copy.get("scenarios")).get(0);
		assertEquals(PREFIX + "S1", scenario.get("name"));
		Map<String, Object> rule = ((List<Map<String, Object>>) scenario.get("events")).get(0);
		Map<String, Object> leaf = ((List<Map<String, Object>>) ((Map<String, Object>) rule.get("condition")).get("childConditions")).get(0);
		assertEquals("100", leaf.get("rhsExpression"));
		assertEquals("TOTAL_AMT", ((Map<String, Object>) leaf.get("operand1ColumnInfo")).get("name"));
		Map<String, Object> total = ((List<Map<String, Object>>) copy.get("outputColumns")).get(1);
		assertEquals("TOTAL_AMT", total.get("name"));
		// The import re-ran the window: SUM(AMOUNT) of the 12 customers over TXN_DATE 21943..22002 (TRANSACTIONS.csv), 187 to 948.5,
		// in 10 equal bins of 76.15 (the last one closed), empty bins dropped, edges rounded to cents.
		StringBuilder bins = new StringBuilder();
		// Flattening the bins into one string lets a single assertion show the whole layout when
		// it differs.
		for (Map<String, Object> bin : (List<Map<String, Object>>) total.get("bins")) {
			bins.append(bin.get("minValue")).append('-').append(bin.get("maxValue")).append(':').append(bin.get("rowCount")).append(' ');
		}
		assertEquals("187.0-263.15:4 263.15-339.3:1 491.6-567.75:1 567.75-643.9:1 643.9-720.05:1 720.05-796.2:1 796.2-872.35:1 872.35-948.5:2 ", bins.toString());
		// Ten bins were asked for; 339.3-415.45 and 415.45-491.6 are empty and dropped, leaving 8,
		// whose row counts add up to the 12 customers.
		assertEquals(8, total.get("binCount"));
		// The copy gets its own output table rather than sharing the original's.
		assertNotEquals(((Map<String, Object>) win.get("outputTable")).get("id"), ((Map<String, Object>) copy.get("outputTable")).get("id"));
		String back = call(get("/export/window/" + copy.get("id")), 200).getContentAsString();
		// For a tag that occurs inside the text, split gives its count plus one, so equal lengths
		// mean the re-export has as many of each element as the first export.
		for (String part : new String[] { "<scenarios>", "<events>", "<childConditions>", "<outputColumns>", "<columnOutputColumns>", "<columns>", "<windowInputs>", "<partitionKeyColumns>", "<lhsColumn>", "<actions>" }) {
			assertEquals(part, xml.split(part).length, back.split(part).length);
		}
	}

	@Test
	public void clearedSessionLeavesNothingToRename() throws Exception {
		Map<String, Object> win = saveWindowWithScenario(PREFIX + "W6");
		String xml = call(get("/export/window/" + win.get("id")), 200).getContentAsString()
				.replaceFirst("<guid>[^<]*</guid>", "<guid>" + PREFIX + "W6other</guid>");
		// A guid clash under the same name answers 200 and leaves the window in the session under
		// its name, which the next line checks.
		assertEquals("200", map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(xml), 200)).get("status"));
		assertNotNull(session.getAttribute(PREFIX + "W6"));
		// clearSession has to drop both the window entry and its _map entry; after that a rename
		// has nothing to apply to and is answered 400.
		call(delete("/import/window/clearSession/" + PREFIX + "W6"), 200);
		assertNull(session.getAttribute(PREFIX + "W6"));
		assertNull(session.getAttribute(PREFIX + "W6_map"));
		call(post("/import/window/" + PREFIX + "W6/newNames").contentType(MediaType.APPLICATION_JSON)
				.content("[{\"name\":\"" + PREFIX + "W6\",\"newName\":\"" + PREFIX + "W6copy\"}]"), 400);
	}

	/** A lookup value the system lacks is imported as DEFAULT, and the answer says so. */
	@Test
	public void unknownLookupValuesFallBackToDefault() throws Exception {
		Map<String, Object> win = saveWindowWithScenario(PREFIX + "W7");
		String xml = call(get("/export/window/" + win.get("id")), 200).getContentAsString()
				.replaceFirst("<guid>[^<]*</guid>", "<guid>" + PREFIX + "W7copy</guid>")
				.replace("<name>" + PREFIX + "W7</name>", "<name>" + PREFIX + "W7copy</name>")
				.replaceFirst("(<type>\\s*<id>1</id>\\s*<name>)DEFAULT(</name>)", "$1" + PREFIX + "missing$2");
		assertTrue(xml.contains(PREFIX + "missing"));
		// Status 102 is the answer for an import that replaced an unknown lookup value; the saved
		// scenario type then reads DEFAULT.
		assertEquals("102", map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(xml), 200)).get("status"));
		Map<String, Object> scenario = ((List<Map<String, Object>>) map(call(get("/win/" + windowId(PREFIX + "W7copy")), 200)).get("scenarios")).get(0);
		assertEquals("DEFAULT", ((Map<String, Object>) scenario.get("type")).get("name"));

		Map<String, Object> dep = saveDeployment(PREFIX + "D3", PREFIX + "W8");
		String depXml = call(get("/export/deployment/" + dep.get("id")), 200).getContentAsString()
				.replace("<name>" + PREFIX + "D3</name>", "<name>" + PREFIX + "D3copy</name>")
				.replaceFirst("(<segment>\\s*<id>DEFAULT</id>\\s*<name>)DEFAULT(</name>)", "$1" + PREFIX + "missing$2");
		assertTrue(depXml.contains(PREFIX + "missing"));
		assertEquals("102", map(call(post("/import/deployment").contentType(MediaType.APPLICATION_XML).content(depXml), 200)).get("status"));
	}

	@Test
	public void exportedDeploymentComesBackUnderItsName() throws Exception {
		Map<String, Object> dep = saveDeployment(PREFIX + "D1", PREFIX + "W2", PREFIX + "W3");
		String xml = call(get("/export/deployment/" + dep.get("id")), 200).getContentAsString();
		assertTrue(xml.contains("<vsdVersion>6.3</vsdVersion>"));
		// The trailing 1 selects a version, as the version-2 message further down shows; version 1
		// of the only save exports the same bytes as the export by id.
		assertEquals(xml, call(get("/export/deploymentByName/" + PREFIX + "D1/1"), 200).getContentAsString());

		// Only the deployment name changes, so nothing clashes and the import answers 100 with the
		// new name.
		String copyXml = xml.replace("<name>" + PREFIX + "D1</name>", "<name>" + PREFIX + "D1copy</name>");
		Map<String, Object> done = map(call(post("/import/deployment").contentType(MediaType.APPLICATION_XML).content(copyXml), 200));
		assertEquals("100", done.get("status"));
		assertEquals(PREFIX + "D1copy", done.get("deploymentName"));

		String back = call(get("/export/deploymentByName/" + PREFIX + "D1copy"), 200).getContentAsString();
		assertTrue(back.contains("<name>" + PREFIX + "S1</name>"));
		// Counts each element, as in the window test, so windows, scenarios and code parts all
		// survive the round trip.
		for (String part : new String[] { "<windows>", "<scenarios>", "<events>", "<outputColumns>", "<columns>", "<codeParts>", "<lhsColumn>", "<actions>" }) {
			assertEquals(part, xml.split(part).length, back.split(part).length);
		}
	}

	@Test
	public void deploymentForBatchGenerationCarriesLibnameAndMarkedCode() throws Exception {
		Map<String, Object> dep = saveDeployment(PREFIX + "D2", PREFIX + "W4", PREFIX + "W5");
		// The export by id, by name and by name with version 1 must give identical XML, because
		// only one version was saved.
		String xml = call(get("/export/sasBatchGen/deploymentById/" + dep.get("id")), 200).getContentAsString();
		assertEquals(xml, call(get("/export/sasBatchGen/deploymentByName/" + PREFIX + "D2"), 200).getContentAsString());
		assertEquals(xml, call(get("/export/sasBatchGen/deploymentByName/" + PREFIX + "D2/1"), 200).getContentAsString());
		assertTrue(xml.contains("<libnameStatement>"));
		// The batch-generation export marks its code with a leading # before the comment opener
		// and adds a libname statement.
		assertTrue(xml.contains("<code>#/*"));
		// The stored code stays unmarked.
		assertFalse(call(get("/export/deployment/" + dep.get("id")), 200).getContentAsString().contains("<code>#"));
	}

	/** Mistakes the import checks for come back as its own answers. */
	@Test
	public void refusedImportsAnswerWithTheirOwnMessages() throws Exception {
		// A DOCTYPE with an internal entity is refused as an invalid export; the name slot in the
		// message stays empty, which gives the double space.
		String doctype = "<?xml version=\"1.0\"?><!DOCTYPE scenarioWindow [<!ENTITY x \"y\">]><scenarioWindow><name>&x;</name></scenarioWindow>";
		assertEquals("The file  is not a valid export.", map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(doctype), 400)).get("message"));
		assertEquals("The file  is not a valid export.", map(call(post("/import/deployment").contentType(MediaType.APPLICATION_XML).content(doctype), 400)).get("message"));
		// A window export marked 6.2 is refused, and so is a deployment with no vsdVersion at all,
		// with the same message.
		String old = "<scenarioWindow><name>" + PREFIX + "old</name><vsdVersion>6.2</vsdVersion></scenarioWindow>";
		assertEquals("The file " + PREFIX + "old was exported by a release that cannot be imported.",
				map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(old), 400)).get("message"));
		String noVersion = "<deployment><name>" + PREFIX + "old</name></deployment>";
		assertEquals("The file " + PREFIX + "old was exported by a release that cannot be imported.",
				map(call(post("/import/deployment").contentType(MediaType.APPLICATION_XML).content(noVersion), 400)).get("message"));
		// XML cut off after its root tag cannot be read, so the name in the message prints as
		// null.
		assertEquals("The file null is not a valid export.",
				map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content("<scenarioWindow>"), 400)).get("message"));
	}

	@Test
	public void unknownDeploymentIsNotFoundForBatchGeneration() throws Exception {
		// A missing deployment is answered 400 with a message, not 404, and a requested version
		// appears in it as version-2.
		assertEquals("The deployment " + PREFIX + "none was not found.", map(call(get("/export/sasBatchGen/deploymentByName/" + PREFIX + "none"), 400)).get("message"));
		assertEquals("The deployment " + PREFIX + "none version-2 was not found.", map(call(get("/export/sasBatchGen/deploymentByName/" + PREFIX + "none/2"), 400)).get("message"));
	}

	/** A window whose input joins another window with itself names that child twice; the import orders it once. */
	@Test
	public void windowJoiningAnotherWithItselfIsFoundIdentical() throws Exception {
		Map<String, Object> w1 = saveWindowWithScenario(PREFIX + "Joined");
		Map<String, Object> out1 = (Map<String, Object>) w1.get("outputTable");
		Map<String, Object> input = new LinkedHashMap<String, Object>();
		input.put("joinType", json.readValue("{\"id\":1,\"name\":\"NONE\"}", Map.class));
		input.put("leftHandWindow", w1);
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("name", PREFIX + "SelfJoin");
		w.put("type", "TRANSFORMATION");
		w.put("inputTable", out1);
		w.put("windowInputs", Arrays.asList(input));
		// The partition key is a column of the first window's output table, which serves as this
		// window's input table.
		w.put("partitionKeyColumns", Arrays.asList(column(out1, "CUST_ID")));
		w.put("outputColumns", json.readValue("[{\"name\":\"CUST_ID\",\"expression\":\"CUST_ID\",\"dataType\":\"CHARACTER\",\"dataLength\":8,\"executionOrder\":1,\"displayOrder\":0}]", List.class));
		// A TRANSFORMATION window whose only input is the first window, so the export nests that
		// window as a leftHandWindow child.
		Map<String, Object> w2 = map(call(put("/win").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(w)), 200));
		String xml = call(get("/export/window/" + w2.get("id")), 200).getContentAsString();
		// Cuts the whole leftHandWindow element, end tag included, so that it can be repeated
		// intact.
		String left = xml.substring(xml.indexOf("<leftHandWindow>"), xml.indexOf("</leftHandWindow>") + "</leftHandWindow>".length());
		// Appending a copy renamed to rightHandWindow names the same child twice; the import must
		// still find the window identical and answer 101.
		String selfJoin = xml.replace(left, left + left.replace("leftHandWindow>", "rightHandWindow>"));
		assertEquals("101", map(call(post("/import/window").contentType(MediaType.APPLICATION_XML).content(selfJoin), 200)).get("status"));
	}

	// ---- helpers: the window and the deployment built through the program's own endpoints ----

	private MockHttpServletResponse call(MockHttpServletRequestBuilder request, int status) throws Exception {
		// The response body is the assertion message, so a wrong status shows the server's own
		// answer.
		MockHttpServletResponse response = mvc.perform(signedIn(request)).andReturn().getResponse();
		assertEquals(response.getContentAsString(), status, response.getStatus());
		return response;
	}

	private Map<String, Object> map(MockHttpServletResponse response) throws Exception {
		return json.readValue(response.getContentAsString(), Map.class);
	}

	/**
	 * Returns null when the table has no column of that name.
	 */
	private static Map<String, Object> column(Map<String, Object> table, String name) {
		for (Map<String, Object> c : (List<Map<String, Object>>) table.get("columns")) {
			if (name.equals(c.get("name"))) {
				return c;
			}
		}
		return null;
	}

	private Object windowId(String name) throws Exception {
		for (Map<String, Object> w : (List<Map<String, Object>>) json.readValue(call(get("/win"), 200).getContentAsString(), List.class)) {
			if (name.equals(w.get("name"))) {
				return w.get("id");
			}
		}
		// fail throws, so the return after it only satisfies the compiler.
		fail("no window " + name);
		return null;
	}

	/** A deployment, saved once, of two new windows. */
	private Map<String, Object> saveDeployment(String name, String... windowNames) throws Exception {
		List<Object> ids = new ArrayList<Object>();
		for (String w : windowNames) {
			ids.add(saveWindowWithScenario(w).get("id"));
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("segmentId", "DEFAULT");
		params.put("windowIds", ids);
		// createDeployment returns a draft of the windows on the DEFAULT segment; the name and a
		// library are set on it before the PUT saves it.
		Map<String, Object> dep = map(call(post("/createDeployment").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(params)), 200));
		dep.put("name", name);
		// Uses the path of the first library the server lists, so at least one library must be
		// configured.
		dep.put("libraryName", ((Map<String, Object>) json.readValue(call(get("/deployment/libraries"), 200).getContentAsString(), List.class).get(0)).get("path"));
		return map(call(put("/deployment").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(dep)), 200));
	}

	/**
	 * An aggregation window on SALES.TRANSACTIONS with the output column TOTAL_AMT, SUM(AMOUNT) per CUST_ID over the 60 days up to the
	 * last TXN_DATE, and a scenario whose rule TOTAL_AMT > 100 has an action.
	 */
	private Map<String, Object> saveWindowWithScenario(String name) throws Exception {
		// The table is registered by posting its path as the text body; the answer includes the
		// columns that column() searches.
		Map<String, Object> table = map(call(post("/table").contentType(new MediaType("application", "text"))
				.content("/Shared Data/Sales/TRANSACTIONS"), 200));
		Map<String, Object> input = new LinkedHashMap<String, Object>();
		input.put("joinType", json.readValue("{\"id\":1,\"name\":\"NONE\"}", Map.class));
		input.put("leftHandTable", table);
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("name", name);
		w.put("type", "AGGREGATION");
		w.put("inputTable", table);
		w.put("windowInputs", Arrays.asList(input));
		w.put("partitionKeyColumns", Arrays.asList(column(table, "CUST_ID")));
		w.put("anchorSourceColumn", column(table, "TXN_DATE"));
		w.put("entityTimeUnit", json.readValue("{\"id\":4}", Map.class));
		w.put("outputType", json.readValue("{\"id\":1,\"name\":\"DEFAULT\"}", Map.class));
		w.put("anchorStart", 1577836800000L);
		w.put("anchorEnd", 1609372800000L);
		w.put("lookbackPeriod", 60);
		w.put("defaultLookBackPeriod", 60);
		// TOTAL_AMT is the derived SUM of AMOUNT with binCount 10, which yields the bins checked
		// in the first test.
		w.put("outputColumns", json.readValue("[{\"name\":\"CUST_ID\",\"dataType\":\"CHARACTER\",\"dataLength\":8,\"executionOrder\":1,\"displayOrder\":0},"
				+ "{\"name\":\"TOTAL_AMT\",\"expression\":\"AMOUNT\",\"aggrFunction\":\"SUM\",\"derived\":true,\"dataType\":\"NUMERIC\","
				+ "\"dataLength\":8,\"lookbackPeriod\":60,\"binCount\":10,\"executionOrder\":1,\"displayOrder\":1}]", List.class));
		Map<String, Object> win = map(call(put("/win").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(w)), 200));
		// The rule and the action refer to TOTAL_AMT by the id it got in the saved output table,
		// so the window has to be saved before the scenario.
		Object totalId = column((Map<String, Object>) win.get("outputTable"), "TOTAL_AMT").get("id");
		// Operators are sent as id and name pairs, a GROUPING AND holding one NORMAL > comparison,
		// and binColumns stays empty.
		String scenario = "{\"scenario\":{\"name\":\"" + PREFIX + "S1\",\"scenarioWindowId\":" + win.get("id") + ",\"active\":true,"
				+ "\"type\":{\"id\":1,\"name\":\"DEFAULT\"},\"entityType\":{\"id\":1,\"name\":\"DEFAULT\"},\"executionFrequency\":{\"id\":1},"
				+ "\"events\":[{\"name\":\"R1\",\"active\":true,\"condition\":{\"operator\":{\"id\":13,\"name\":\"AND\"},\"conditionType\":\"GROUPING\","
				+ "\"childConditions\":[{\"operator\":{\"id\":5,\"name\":\">\"},\"conditionType\":\"NORMAL\",\"rhsExpression\":\"100\","
				+ "\"operand1ColumnInfo\":{\"id\":" + totalId + ",\"name\":\"TOTAL_AMT\"}}]},"
				+ "\"actions\":[{\"actionText\":\"TOTAL_AMT = 1;\",\"lhsColumn\":{\"id\":" + totalId + ",\"name\":\"TOTAL_AMT\"}}]}]},\"binColumns\":[]}";
		// The scenario answer is not used, and the returned window is the one saved before the
		// scenario was added.
		call(put("/scenario").contentType(MediaType.APPLICATION_JSON).content(scenario), 200);
		return win;
	}
}

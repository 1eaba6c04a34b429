/*
 * Drives the LASR analytics endpoints through MockMvc with signed-in requests, most of them
 * against one TRANSFORMATION window. That window is saved on the first setUp and kept in static
 * fields for the later tests. saveWindow picks the table as the page does, builds the output
 * columns and saves the window with PUT. Most tests then call runWindow to build the session's
 * work table before asking for previews, profiles, distinct values, trees or rule counts; a few
 * save their own AGGREGATION, ROLLING or SLIDING windows. Some tests compare the LASR server's
 * table count before and after a call to check that temporary tables are removed.
 */
package com.ralnoro.vsm.web;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.lasr.LASRClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The analytics jobs on a window over SALES.TRANSACTIONS (40 rows), run through the LASR stand-in:
 * run and preview, column profiles, distinct values, date ranges, transaction key, decision tree,
 * crosstabs, scenario tuning counts and promotion. Expected numbers are counted from
 * stubs/data/SALES/TRANSACTIONS.csv.
 */
public class LASRControllerTest extends AbstractControllerTest {

	/**
	 * Reads every response into plain maps and lists, and writes request bodies from them.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	/** the TRANSACTIONS table as /table answers it (rowCount 40) */
	private static Map<String, Object> table;

	/** the saved window, as PUT /win answers it */
	private static Map<String, Object> window;

	/** the table's columns as JSON, by name */
	private static final Map<String, String> COLUMN = new HashMap<String, String>();

	@Before
	public void setUpWindow() throws Exception {
		// JUnit creates a new instance for each test but window is static, so this null check
		// saves the shared window only once per class run, and every later test reuses it.
		if (window == null) {
			window = saveWindow("LASRControllerTest_W", "TRANSFORMATION");
			// COLUMN keeps each input column as JSON text, so tests can splice it directly into
			// hand-written request bodies.
			for (Object c : (List<?>) ((Map<?, ?>) window.get("inputTable")).get("columns")) {
				COLUMN.put((String) ((Map<?, ?>) c).get("name"), JSON.writeValueAsString(c));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> read(ResultActions result) throws Exception {
		// Parses the response body as a JSON object; a response that is a JSON array would fail to
		// parse here.
		return JSON.readValue(result.andReturn().getResponse().getContentAsString(), Map.class);
	}

	/**
	 * A window over TRANSACTIONS partitioned by CUST_ID, the table picked as the page picks it
	 * (/table): TRANSFORMATION passes every column through; AGGREGATION sums AMOUNT and counts TXN_ID
	 * per customer.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> saveWindow(String name, String type) throws Exception {
		// Each call also replaces the static table, so table always holds the last one read.
		table = read(mvc.perform(signedIn(post("/table")).contentType(MediaType.parseMediaType("application/text"))
				.content("/Shared Data/Sales/TRANSACTIONS")));
		Map<String, Object> columns = new HashMap<String, Object>();
		for (Object c : (List<?>) table.get("columns")) {
			columns.put((String) ((Map<?, ?>) c).get("name"), c);
		}
		List<Object> outputColumns = new ArrayList<Object>();
		// AGGREGATION keeps the partition key and two columns to aggregate; any other type passes
		// all seven input columns straight through.
		String[] names = "AGGREGATION".equals(type) ? new String[] { "CUST_ID", "AMOUNT", "TXN_ID" }
				: new String[] { "TXN_ID", "CUST_ID", "TXN_DATE", "AMOUNT", "QTY", "CHANNEL", "FRAUD" };
		for (String column : names) {
			Map<String, Object> c = (Map<String, Object>) columns.get(column);
			Map<String, Object> oc = new HashMap<String, Object>();
			// CUST_ID is never aggregated. For AGGREGATION, AMOUNT gets SUM and TXN_ID gets N, so
			// their output names become AMOUNT_SUM and TXN_ID_N and they are marked derived.
			String aggr = !"AGGREGATION".equals(type) || column.equals("CUST_ID") ? null : column.equals("AMOUNT") ? "SUM" : "N";
			oc.put("name", aggr == null ? column : column + "_" + aggr);
			oc.put("expression", column);
			oc.put("aggrFunction", aggr);
			oc.put("derived", aggr != null);
			oc.put("lookbackPeriod", 1);
			oc.put("dataType", c.get("dataType"));
			oc.put("columnFormat", c.get("columnFormat"));
			oc.put("dataLength", c.get("dataLength"));
			// Display order follows the list position, 0 to 6 for TRANSFORMATION.
			oc.put("displayOrder", outputColumns.size());
			// Aggregated windows give every column execution order 1; pass-through columns run in
			// list order.
			oc.put("executionOrder", "AGGREGATION".equals(type) ? 1 : outputColumns.size());
			outputColumns.add(oc);
		}
		Map<String, Object> input = new HashMap<String, Object>();
		// One input with join type NONE at order 0, so the window reads a single table without
		// joins.
		input.put("joinType", JSON.readValue("{\"id\":1,\"name\":\"NONE\"}", Map.class));
		input.put("leftHandTable", table);
		input.put("order", 0);
		Map<String, Object> w = new HashMap<String, Object>();
		w.put("name", name);
		w.put("type", type);
		w.put("windowInputs", Collections.singletonList(input));
		w.put("inputTable", table);
		// Partitioned by CUST_ID with TXN_ID as the transaction key; the window starts with no
		// scenarios.
		w.put("partitionKeyColumns", Collections.singletonList(columns.get("CUST_ID")));
		w.put("transactionKeyColumn", columns.get("TXN_ID"));
		w.put("outputColumns", outputColumns);
		w.put("scenarios", new ArrayList<Object>());
		// The saved window comes back with its id and output table, which later requests rely on.
		return read(mvc.perform(signedIn(put("/win")).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(w)))
				.andExpect(status().isOk()));
	}

	private ResultActions send(MockHttpServletRequestBuilder request, String body) throws Exception {
		return mvc.perform(signedIn(request).contentType(MediaType.APPLICATION_JSON).content(body));
	}

	/** the number of tables on the LASR server of the sample tables */
	private static int lasrTableCount() {
		// Queries the LASR server at the sample table's host and port directly; table must already
		// have been read by saveWindow.
		LASRClient client = new LASRClient();
		client.setHost((String) table.get("host"));
		client.setPort((Integer) table.get("port"));
		return client.getTableInfo().length;
	}

	private ResultActions runWindow() throws Exception {
		// Runs the saved window by id with -2 as the second path value, as every plain run in this
		// class does; the answer carries the work table's row count as rowCount.
		return mvc.perform(signedIn(post("/runWindow/" + window.get("id") + "/-2")));
	}

	/** the output columns of the window with the bin count the page sets */
	@SuppressWarnings("unchecked")
	private String outputColumns(String... names) throws Exception {
		List<Object> selected = new ArrayList<Object>();
		for (String name : names) {
			// Names are matched exactly; a name with no matching output column adds nothing.
			for (Object oc : (List<?>) window.get("outputColumns")) {
				if (name.equals(((Map<?, ?>) oc).get("name"))) {
					// Each matching column is copied before binCount 4 is set, so the shared
					// window's maps stay unchanged.
					Map<String, Object> column = new HashMap<String, Object>((Map<String, Object>) oc);
					column.put("binCount", 4);
					selected.add(column);
				}
			}
		}
		return JSON.writeValueAsString(selected);
	}

	/**
	 * R1 is AMOUNT > 400 and R2 is CHANNEL = 'WEB'; later tests count 10 and 13 rows for them.
	 */
	private static final String RULES = "[{\"name\":\"R1\",\"condition\":{\"operator\":{\"id\":5,\"name\":\">\"},"
			+ "\"operand1ColumnInfo\":{\"name\":\"AMOUNT\",\"dataType\":\"NUMERIC\"},\"rhsExpression\":\"400\"}},"
			+ "{\"name\":\"R2\",\"condition\":{\"operator\":{\"id\":1,\"name\":\"=\"},"
			+ "\"operand1ColumnInfo\":{\"name\":\"CHANNEL\",\"dataType\":\"CHARACTER\"},\"rhsExpression\":\"'WEB'\"}}]";

	/**
	 * aggressiveSearch must stay written exactly as \"aggressiveSearch\":false, because
	 * decisionTreeForTarget switches it on by replacing that text.
	 */
	private static final String TREE_OPTIONS = "{\"binCount\":10,\"leafSize\":2,\"maxBranches\":2,\"maxLevel\":3,\"multiVar\":false,"
			+ "\"optLevel\":false,\"pruneTree\":false,\"useMissingVar\":false,\"aggressiveSearch\":false}";

	// ---- one test per job

	@Test
	@SuppressWarnings("unchecked")
	public void runWindowAndPreviewItsRows() throws Exception {
		// Every input row passes through the TRANSFORMATION window, so the work table has all 40
		// rows.
		runWindow().andExpect(status().isOk()).andExpect(jsonPath("$.rowCount").value(40));
		// An empty body counts the whole work table.
		send(post("/previewDataNumRows"), "{}").andExpect(content().string("40"));
		// 10 of the 40 rows have AMOUNT above 400.
		send(post("/previewDataNumRows"), "{\"whereClause\":\"AMOUNT > 400\",\"outputColumns\":" + outputColumns("AMOUNT") + "}")
				.andExpect(content().string("10"));
		// Rows 0 to 2 by ascending AMOUNT; the smallest is TXN_ID 14 at 38.0, and numbers come
		// back as doubles.
		send(post("/previewData/0/3"), "{\"columnNames\":[\"TXN_ID\",\"AMOUNT\"],\"orderByColumnNames\":[\"AMOUNT\"]}")
				.andExpect(jsonPath("$[0].TXN_ID").value(14.0)).andExpect(jsonPath("$[0].AMOUNT").value(38.0))
				.andExpect(jsonPath("$[1].TXN_ID").value(28.0)).andExpect(jsonPath("$[2].AMOUNT").value(57.25));
		// a filtered page, read from a temporary table of the filtered rows that is removed again
		int tables = lasrTableCount();
		// A where clause makes the preview read from a temporary table of the filtered rows; the
		// smallest AMOUNT above 400 is 408.75.
		send(post("/previewData/0/3"), "{\"columnNames\":[\"AMOUNT\"],\"orderByColumnNames\":[\"AMOUNT\"],\"whereClause\":\"AMOUNT > 400\","
				+ "\"outputColumns\":" + outputColumns("AMOUNT") + "}").andExpect(jsonPath("$[0].AMOUNT").value(408.75));
		// The table count matches the one taken before the filtered preview, so the temporary
		// table was dropped again.
		assertEquals(tables, lasrTableCount());
		// Creates the window from the posted body; columnMappings maps each output column name to
		// its expression.
		send(post("/createWindow/true"), JSON.writeValueAsString(window))
				.andExpect(jsonPath("$.rowCount").value(40)).andExpect(jsonPath("$.inputTableRowCount").value(40))
				.andExpect(jsonPath("$.columnMappings.AMOUNT.expression").value("AMOUNT"));
		// a derived output column AMOUNT2 = AMOUNT * 2
		Map<String, Object> doubled = (Map<String, Object>) JSON.readValue(outputColumns("AMOUNT"), List.class).get(0);
		// A null id and a new name make AMOUNT2 a new column, and order 7 places it after the
		// seven pass-through columns.
		doubled.put("id", null);
		doubled.put("name", "AMOUNT2");
		doubled.put("expression", "AMOUNT * 2");
		doubled.put("derived", true);
		doubled.put("displayOrder", 7);
		doubled.put("executionOrder", 7);
		// A shallow copy with its own output column list, so adding AMOUNT2 leaves the shared
		// window's list untouched.
		Map<String, Object> derived = new HashMap<String, Object>(window);
		derived.put("outputColumns", new ArrayList<Object>((List<?>) window.get("outputColumns")));
		((List<Object>) derived.get("outputColumns")).add(doubled);
		send(post("/createWindow/false"), JSON.writeValueAsString(derived)).andExpect(jsonPath("$.rowCount").value(40));
		// Ordered by AMOUNT, AMOUNT2 doubles the three smallest values: 38 gives 76, 56 gives 112
		// and 57.25 gives 114.5.
		send(post("/previewData/0/3"), "{\"columnNames\":[\"AMOUNT2\"],\"orderByColumnNames\":[\"AMOUNT\"]}")
				.andExpect(jsonPath("$[0].AMOUNT2").value(76.0)).andExpect(jsonPath("$[1].AMOUNT2").value(112.0))
				.andExpect(jsonPath("$[2].AMOUNT2").value(114.5));
		// outputColumnsResult[6] exists because the window has seven output columns.
		mvc.perform(signedIn(post("/getScenarioDependencies/" + window.get("id") + "/-2")))
				.andExpect(jsonPath("$.runWindowResult").value(40)).andExpect(jsonPath("$.outputColumnsResult[6].name").exists());
		// After the work table is removed, a count on it answers 0.
		mvc.perform(signedIn(post("/removeWindowWorkTable"))).andExpect(status().isOk());
		send(post("/previewDataNumRows"), "{}").andExpect(content().string("0"));
	}

	@Test
	public void profileColumnsOfTheWorkTable() throws Exception {
		// The run's answer is not checked; the call only builds the work table.
		runWindow();
		// With binCount 4 from outputColumns: AMOUNT sums to 11170 over 40 rows, with minimum 38,
		// median 279.25, and bin 3 ending at 520.5. For CHANNEL, the first bin is STORE with 14
		// rows.
		send(post("/summaryStatsAndDistributions/5"), outputColumns("AMOUNT", "CHANNEL"))
				.andExpect(jsonPath("$.AMOUNT.summaryStats.n").value(40)).andExpect(jsonPath("$.AMOUNT.summaryStats.sum").value(11170.0))
				.andExpect(jsonPath("$.AMOUNT.summaryStats.min").value(38.0)).andExpect(jsonPath("$.AMOUNT.summaryStats.q2").value(279.25))
				.andExpect(jsonPath("$.AMOUNT.bins[0].rowCount").value(10.0)).andExpect(jsonPath("$.AMOUNT.bins[3].maxValue").value(520.5))
				.andExpect(jsonPath("$.CHANNEL.bins[0].name").value("STORE")).andExpect(jsonPath("$.CHANNEL.bins[0].rowCount").value(14));
		// A GET by column name profiles QTY alone; its 40 values sum to 100 and peak at 4.
		mvc.perform(signedIn(get("/summaryStats/QTY"))).andExpect(jsonPath("$.summaryStats.sum").value(100.0))
				.andExpect(jsonPath("$.summaryStats.max").value(4.0));
		// TXN_DATE's four bins hold 15, 10, 7 and 8 rows, which adds up to all 40.
		send(post("/distributions/5"), outputColumns("TXN_DATE"))
				.andExpect(jsonPath("$.TXN_DATE[0].rowCount").value(15.0)).andExpect(jsonPath("$.TXN_DATE[1].rowCount").value(10.0))
				.andExpect(jsonPath("$.TXN_DATE[2].rowCount").value(7.0)).andExpect(jsonPath("$.TXN_DATE[3].rowCount").value(8.0));
	}

	@Test
	public void distinctValuesAndCounts() throws Exception {
		runWindow();
		String body = JSON.writeValueAsString(window);
		// Distinct counts per input column: 12 customers, 3 channels, 30 dates and 2 QTY values.
		send(post("/windows/" + window.get("id") + "/distinctValues/count?aggregate=false"), body)
				.andExpect(jsonPath("$.CUST_ID").value(12)).andExpect(jsonPath("$.CHANNEL").value(3))
				.andExpect(jsonPath("$.TXN_DATE").value(30)).andExpect(jsonPath("$.QTY").value(2));
		// id -1: the session's input table of the window run
		send(post("/windows/-1/distinctValues/count?aggregate=false"), body).andExpect(jsonPath("$.AMOUNT").value(40));
		// Values come back in the order PHONE, STORE, WEB.
		send(post("/windows/" + window.get("id") + "/columns/CHANNEL/distinctValues?aggregate=false&limit=10"), body)
				.andExpect(jsonPath("$[0]").value("PHONE")).andExpect(jsonPath("$[2]").value("WEB"));
		send(post("/getUniqueValuesSingleColumn/CHANNEL/10"), "{}")
				.andExpect(jsonPath("$.uniqueValues[1]").value("STORE")).andExpect(jsonPath("$.totalValueCount").value(3.0));
		// The where clause leaves only STORE, so the total drops from 3 to 1.
		send(post("/getUniqueValuesSingleColumn/CHANNEL/10"), "{\"whereClause\":\"CHANNEL = 'STORE'\"}")
				.andExpect(jsonPath("$.uniqueValues[0]").value("STORE")).andExpect(jsonPath("$.totalValueCount").value(1.0));
	}

	@Test
	public void dateRangesOfTablesAndWindows() throws Exception {
		// GregorianCalendar counts months from 0, so 0 is January and 2 is March; both times use
		// the JVM's default time zone.
		long start = new GregorianCalendar(2020, 0, 1).getTimeInMillis();
		// Adding 999 milliseconds to 23:59:59 gives the last millisecond of that day, the
		// inclusive end of the range.
		long end = new GregorianCalendar(2020, 2, 28, 23, 59, 59).getTimeInMillis() + 999;
		String tableJson = JSON.writeValueAsString(table);
		String column = COLUMN.get("TXN_DATE");
		// The same TXN_DATE range is expected from a table, a saved window by id, a list of tables
		// and a list of windows.
		send(post("/getTableDateRange"), "{\"table\":" + tableJson + ",\"column\":" + column + "}")
				.andExpect(jsonPath("$.startDate").value(start)).andExpect(jsonPath("$.endDate").value(end));
		send(post("/getWindowDateRange/" + window.get("id")), "{\"column\":" + column + "}")
				.andExpect(jsonPath("$.startDate").value(start)).andExpect(jsonPath("$.endDate").value(end));
		// Only endDate is checked for the list of tables.
		send(post("/getTablesDateRange"), "{\"tables\":[" + tableJson + "],\"columns\":[" + column + "]}")
				.andExpect(jsonPath("$.endDate").value(end));
		send(post("/getWindowsDateRange"), "{\"shadowWindows\":[" + JSON.writeValueAsString(window) + "],\"columns\":[" + column + "]}")
				.andExpect(jsonPath("$.startDate").value(start)).andExpect(jsonPath("$.endDate").value(end));
	}

	@Test
	public void validateTransactionKeyColumn() throws Exception {
		// TXN_ID is unique per row, so it is accepted as the transaction key.
		send(post("/validateTransactionKeyCol/" + window.get("id")), "{\"column\":" + COLUMN.get("TXN_ID") + "}")
				.andExpect(status().isOk());
	}

	@Test
	public void decisionTreeForTarget() throws Exception {
		runWindow();
		// The target is FRAUD = 1 with three inputs, and CHANNEL is also listed as nominal.
		String request = "{\"targetColumn\":" + COLUMN.get("FRAUD") + ",\"targetValue\":\"1\",\"allInputColumns\":["
				+ COLUMN.get("AMOUNT") + "," + COLUMN.get("QTY") + "," + COLUMN.get("CHANNEL") + "],\"nominalColumns\":[" + COLUMN.get("CHANNEL")
				+ "],\"window\":" + JSON.writeValueAsString(window) + ",\"lasrDTOptions\":" + TREE_OPTIONS + "}";
		// A root ratio of 0.15 over 40 rows means 6 rows have FRAUD 1. The first split is on
		// AMOUNT, with 16 rows up to 242.25.
		send(post("/getDecisionTree"), request)
				.andExpect(jsonPath("$.rootNode.dataRecs").value(40)).andExpect(jsonPath("$.rootNode.classificationRatios[1]").value(0.15))
				.andExpect(jsonPath("$.rootNode.children[0].parentVarName").value("AMOUNT"))
				.andExpect(jsonPath("$.rootNode.children[0].dataRecs").value(16))
				.andExpect(jsonPath("$.rootNode.children[0].upperBounds").value(242.25))
				.andExpect(jsonPath("$.rootNode.children[1].classificationRatios[1]").value(0.25))
				.andExpect(jsonPath("$.variableImportance[0].VarName").value("AMOUNT"));
		// grown on a sample, its nodes counted on the rows scored without missing inputs (none are missing)
		send(post("/getDecisionTree"), request.replace("\"aggressiveSearch\":false", "\"aggressiveSearch\":true"))
				.andExpect(jsonPath("$.rootNode.dataRecs").value(40)).andExpect(jsonPath("$.rootNode.classificationRatios[1]").value(0.15));
	}

	@Test
	public void crossTabStatisticsAgainstTarget() throws Exception {
		runWindow();
		// A crosstab against CHANNEL with useMissingVar set; PHONE comes first.
		send(post("/getCrossTabStatsForTargetCol"), "{\"targetColumn\":" + COLUMN.get("CHANNEL") + ",\"lasrDTOptions\":{\"useMissingVar\":true}}")
				.andExpect(jsonPath("$[0].key[0]").value("PHONE")).andExpect(jsonPath("$[0].value[1]").value(14.0));
		// FRAUD per rule: AMOUNT > 400 has 6 rows of 0 and 4 of 1 over several CHANNELs, CHANNEL = WEB 9 and 4 (RuleCnt: all groups' rows)
		send(post("/getCrossTabStatsForTarget"), "{\"rules\":" + RULES + ",\"targetColumn\":" + COLUMN.get("FRAUD")
				+ ",\"nominalColumns\":[" + COLUMN.get("CHANNEL") + "]}")
				.andExpect(jsonPath("$[0].targetCnt['0']").value(6.0)).andExpect(jsonPath("$[0].targetCnt['1']").value(4.0))
				.andExpect(jsonPath("$[0].RuleCnt[0]").value(10.0))
				.andExpect(jsonPath("$[1].targetCnt['0']").value(9.0)).andExpect(jsonPath("$[1].targetCnt['1']").value(4.0))
				.andExpect(jsonPath("$[1].RuleCnt[0]").value(13.0));
	}

	@Test
	public void ruleHitCountsAndValueCombinationTree() throws Exception {
		runWindow();
		// Builds a value tree of CHANNEL, then CUST_ID: PHONE has 13 of the 40 rows, and its
		// fourth customer, C011, has 4.
		send(post("/getWindowColumnValueCombos/S1"), "{\"comboRequestColumns\":[{\"physColumnName\":\"CHANNEL\",\"dataType\":\"CHARACTER\"},"
				+ "{\"physColumnName\":\"CUST_ID\",\"dataType\":\"CHARACTER\"}]}")
				.andExpect(jsonPath("$.count").value(40)).andExpect(jsonPath("$.children[0].rhsExpression").value("PHONE"))
				.andExpect(jsonPath("$.children[0].count").value(13)).andExpect(jsonPath("$.children[0].children[3].rhsExpression").value("C011"))
				.andExpect(jsonPath("$.children[0].children[3].count").value(4));
		// AMOUNT binned below 200, 200 to 400, from 400
		send(post("/getWindowColumnValueCombos/S1"), "{\"comboRequestColumns\":[{\"physColumnName\":\"AMOUNT\",\"dataType\":\"NUMERIC\","
				+ "\"binBoundaries\":[{\"minValue\":38,\"maxValue\":200},{\"minValue\":200,\"maxValue\":400},{\"minValue\":400,\"maxValue\":520.5}]}]}")
				.andExpect(jsonPath("$.count").value(40)).andExpect(jsonPath("$.children[0].count").value(13))
				.andExpect(jsonPath("$.children[1].count").value(17)).andExpect(jsonPath("$.children[2].count").value(10));
		// AMOUNT > 400: 10 rows, CHANNEL = WEB: 13, either: 19
		send(post("/getStatsForScenario"), "{\"rules\":" + RULES + "}").andExpect(jsonPath("$.ruleCounts[0]").value(10.0))
				.andExpect(jsonPath("$.ruleCounts[1]").value(13.0)).andExpect(jsonPath("$.scenarioCount").value(19.0));
		// AMOUNT NOT BETWEEN 200 AND 400: the 23 rows outside 200 < AMOUNT <= 400
		send(post("/getStatsForScenario"), "{\"rules\":[{\"name\":\"R1\",\"condition\":{\"operator\":{\"id\":10,\"name\":\"NOT BETWEEN\"},"
				+ "\"operand1ColumnInfo\":{\"name\":\"AMOUNT\",\"dataType\":\"NUMERIC\"},\"rhsExpression\":\"200\",\"operand3Constant\":\"400\"}}]}")
				.andExpect(jsonPath("$.ruleCounts[0]").value(23.0));
		// A single condition outside any rule answers with conditionIdx -1 and the 10 rows above
		// 400.
		send(post("/getRecordCountForConditionFilter"), "{\"operator\":{\"id\":5,\"name\":\">\"},"
				+ "\"operand1ColumnInfo\":{\"name\":\"AMOUNT\",\"dataType\":\"NUMERIC\"},\"rhsExpression\":\"400\"}")
				.andExpect(jsonPath("$[0].conditionIdx").value(-1)).andExpect(jsonPath("$[0].count").value(10));
	}

	@Test
	public void promoteWindowOutputToPermanentTable() throws Exception {
		// Promotes a window of its own, leaving the shared window's tables as they were.
		Map<String, Object> promoted = saveWindow("LASRControllerTest_P", "TRANSFORMATION");
		String body = JSON.writeValueAsString(promoted);
		send(post("/promoteWindow"), body).andExpect(status().isOk());
		// a second promotion replaces the table promoted first
		send(post("/promoteWindow"), body).andExpect(status().isOk());
		// Reads the promoted output table: 40 distinct TXN_IDs, the 40th of which is 40.
		send(post("/getUniqueValuesSingleColumn/TXN_ID/100"), "{\"table\":" + JSON.writeValueAsString(promoted.get("outputTable")) + "}")
				.andExpect(jsonPath("$.totalValueCount").value(40.0)).andExpect(jsonPath("$.uniqueValues[39]").value(40.0));
	}

	// ---- rules and error paths

	@Test
	public void runWindowBuildsTheWorkTableOnceThenReusesIt() throws Exception {
		String body = JSON.writeValueAsString(window);
		// The first run reports the new table's physicalName; the second, with the work table
		// already in place, reports no table.
		send(post("/runWindow"), body).andExpect(jsonPath("$.rowCount").value(40)).andExpect(jsonPath("$.table.physicalName").exists());
		send(post("/runWindow"), body).andExpect(jsonPath("$.rowCount").value(40)).andExpect(jsonPath("$.table").doesNotExist());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aggregationWindowGivesOneRowPerPartition() throws Exception {
		// Each customer becomes one row holding CUST_ID, AMOUNT_SUM and TXN_ID_N.
		Map<String, Object> aggregation = saveWindow("LASRControllerTest_A", "AGGREGATION");
		// before the window has a work table, aggregate=true runs it for the call alone and removes the run again
		int tables = lasrTableCount();
		send(post("/windows/" + aggregation.get("id") + "/distinctValues/count?aggregate=true"), JSON.writeValueAsString(aggregation))
				.andExpect(jsonPath("$.CUST_ID").value(12));
		// With limit 20 all 12 customers fit, and the 12th is C012.
		send(post("/windows/" + aggregation.get("id") + "/columns/CUST_ID/distinctValues?aggregate=true&limit=20"), JSON.writeValueAsString(aggregation))
				.andExpect(jsonPath("$[11]").value("C012"));
		// The table count is unchanged, so the run made for those calls was removed again.
		assertEquals(tables, lasrTableCount());
		// A real run now gives 12 rows, one per customer.
		mvc.perform(signedIn(post("/runWindow/" + aggregation.get("id") + "/-2"))).andExpect(jsonPath("$.rowCount").value(12));
		// Offset 10 with 5 rows requested: only rows 10 and 11 exist, C011 and C012, so index 2 is
		// absent.
		send(post("/previewData/10/5"), "{\"columnNames\":[\"CUST_ID\",\"AMOUNT_SUM\",\"TXN_ID_N\"],\"orderByColumnNames\":[\"CUST_ID\"]}")
				.andExpect(jsonPath("$[0].CUST_ID").value("C011")).andExpect(jsonPath("$[1].CUST_ID").value("C012"))
				.andExpect(jsonPath("$[0].AMOUNT_SUM").value(1042.5)).andExpect(jsonPath("$[0].TXN_ID_N").value(4.0))
				.andExpect(jsonPath("$[1].AMOUNT_SUM").value(671.0)).andExpect(jsonPath("$[1].TXN_ID_N").value(3.0))
				.andExpect(jsonPath("$[2]").doesNotExist());
		// The per-customer sums add back up to the 11170 of all rows.
		mvc.perform(signedIn(get("/summaryStats/AMOUNT_SUM"))).andExpect(jsonPath("$.summaryStats.sum").value(11170.0));
		// aggregate=true counts the output columns on the work table, false the input table's columns
		String body = JSON.writeValueAsString(aggregation);
		send(post("/windows/" + aggregation.get("id") + "/distinctValues/count?aggregate=true"), body)
				.andExpect(jsonPath("$.CUST_ID").value(12)).andExpect(jsonPath("$.AMOUNT_SUM").exists()).andExpect(jsonPath("$.AMOUNT").doesNotExist());
		send(post("/windows/" + aggregation.get("id") + "/distinctValues/count?aggregate=false"), body)
				.andExpect(jsonPath("$.AMOUNT").value(40)).andExpect(jsonPath("$.AMOUNT_SUM").doesNotExist());
		// an output column CHANNEL = MODE(CHANNEL): the input column CHANNEL passed through gets a name of its own
		Map<String, Object> mode = new HashMap<String, Object>();
		mode.put("name", "CHANNEL");
		mode.put("expression", "CHANNEL");
		mode.put("aggrFunction", "MODE");
		mode.put("derived", true);
		mode.put("lookbackPeriod", 1);
		mode.put("dataType", "CHARACTER");
		mode.put("dataLength", 8);
		// Display order 3 puts it after CUST_ID, AMOUNT_SUM and TXN_ID_N, and execution order 1
		// matches the other aggregated columns.
		mode.put("displayOrder", 3);
		mode.put("executionOrder", 1);
		((List<Object>) aggregation.get("outputColumns")).add(mode);
		send(post("/createWindow/false"), JSON.writeValueAsString(aggregation))
				.andExpect(jsonPath("$.columnMappings.CHANNEL.aggregation").value("MODE"))
				.andExpect(jsonPath("$.columnMappings.CHANNEL1.expression").value("CHANNEL"));
	}

	/** a window without an anchor need not give its aggregated columns a lookback period */
	@Test
	@SuppressWarnings("unchecked")
	public void aggregationWithoutLookbackPeriodsGivesOneRowPerPartition() throws Exception {
		Map<String, Object> aggregation = saveWindow("LASRControllerTest_NoLookback", "AGGREGATION");
		// Removes lookbackPeriod from every output column before saving the window again.
		for (Object oc : (List<?>) aggregation.get("outputColumns")) {
			((Map<String, Object>) oc).remove("lookbackPeriod");
		}
		// Re-saving through PUT /win returns the stored window, whose id the run then uses.
		aggregation = read(send(put("/win"), JSON.writeValueAsString(aggregation)).andExpect(status().isOk()));
		// Still one row per customer, 12 in all.
		mvc.perform(signedIn(post("/runWindow/" + aggregation.get("id") + "/-2"))).andExpect(jsonPath("$.rowCount").value(12));
		mvc.perform(signedIn(get("/summaryStats/AMOUNT_SUM"))).andExpect(jsonPath("$.summaryStats.sum").value(11170.0));
	}

	/**
	 * ROLLING and SLIDING windows over BANK.PAYMENTS (stubs/data/BANK) per ACCT, anchored on PAY_DT in days from
	 * 2021-03-01, with AMT_SUM3 = SUM(AMT) and PAY_N3 = N(PAY_ID) over 3 days: ROLLING gives one row per payment over
	 * the account's payments of its day and the 2 before, SLIDING one row per account and day with a payment.
	 */
	@Test
	public void rollingAndSlidingWindowsAggregateOverTheirLookback() throws Exception {
		// Each row reads ACCT|PAY_ID|PAY_DT|AMT_SUM3|PAY_N3, with PAY_DT as a day number. For
		// example, A1's payment 3 on day 22343 covers days 22341 to 22343, so it includes payment
		// 2 but not payment 1 on day 22340: 2 payments summing to 60. A2's payments 6 and 7 share
		// day 22342 and see each other, so both show 600 and 3.
		assertEquals("A1|1|22340|10|1 A1|2|22341|30|2 A1|3|22343|60|2 A1|4|22346|70|1 A2|5|22340|100|1 A2|6|22342|600|3 "
				+ "A2|7|22342|600|3 A2|8|22344|900|3 A3|9|22345|1000|1 ", runPaymentsWindow("ROLLING", 9, "ACCT", "PAY_ID", "PAY_DT"));
		// SLIDING drops PAY_ID and merges A2's two payments on day 22342 into one row, giving 8
		// rows instead of 9.
		assertEquals("A1|22340|10|1 A1|22341|30|2 A1|22343|60|2 A1|22346|70|1 A2|22340|100|1 A2|22342|600|3 A2|22344|900|3 "
				+ "A3|22345|1000|1 ", runPaymentsWindow("SLIDING", 8, "ACCT", "PAY_DT"));
	}

	/** saves, runs and previews a window of the type over PAYMENTS: its rows as key columns|AMT_SUM3|PAY_N3, ordered */
	@SuppressWarnings("unchecked")
	private String runPaymentsWindow(String type, int rowCount, String... keys) throws Exception {
		Map<String, Object> payments = read(mvc.perform(signedIn(post("/table")).contentType(MediaType.parseMediaType("application/text"))
				.content("/Shared Data/Bank/PAYMENTS")));
		Map<String, Object> columns = new HashMap<String, Object>();
		for (Object c : (List<?>) payments.get("columns")) {
			columns.put((String) ((Map<?, ?>) c).get("name"), c);
		}
		// anchorStart is in milliseconds, and both aggregated columns look back 3 days.
		Map<String, Object> w = JSON.readValue("{\"type\":\"" + type + "\",\"entityTimeUnit\":{\"id\":4,\"granularityUnit\":\"DAYS\"},"
				+ "\"anchorStart\":1614556800000,\"windowInputs\":[{\"joinType\":{\"id\":1,\"name\":\"NONE\"},\"order\":0}],\"scenarios\":[],"
				+ "\"outputColumns\":[{\"name\":\"ACCT\",\"expression\":\"ACCT\",\"dataType\":\"CHARACTER\",\"dataLength\":4,\"displayOrder\":0,\"executionOrder\":1},"
				+ "{\"name\":\"PAY_DT\",\"expression\":\"PAY_DT\",\"dataType\":\"NUMERIC\",\"dataLength\":8,\"columnFormat\":\"DATE9.\",\"displayOrder\":1,\"executionOrder\":1},"
				+ "{\"name\":\"AMT_SUM3\",\"expression\":\"AMT\",\"aggrFunction\":\"SUM\",\"derived\":true,\"lookbackPeriod\":3,\"dataType\":\"NUMERIC\",\"dataLength\":8,\"displayOrder\":2,\"executionOrder\":1},"
				+ "{\"name\":\"PAY_N3\",\"expression\":\"PAY_ID\",\"aggrFunction\":\"N\",\"derived\":true,\"lookbackPeriod\":3,\"dataType\":\"NUMERIC\",\"dataLength\":8,\"displayOrder\":3,\"executionOrder\":1}]}",
				Map.class);
		w.put("name", "LASRControllerTest_" + type);
		w.put("inputTable", payments);
		((List<Map<String, Object>>) w.get("windowInputs")).get(0).put("leftHandTable", payments);
		w.put("partitionKeyColumns", Collections.singletonList(columns.get("ACCT")));
		w.put("anchorSourceColumn", columns.get("PAY_DT"));
		w.put("transactionKeyColumn", columns.get("PAY_ID"));
		Map<String, Object> saved = read(mvc.perform(signedIn(put("/win")).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(w)))
				.andExpect(status().isOk()));
		// The expected row count is 9 for ROLLING and 8 for SLIDING.
		mvc.perform(signedIn(post("/runWindow/" + saved.get("id") + "/-2"))).andExpect(status().isOk()).andExpect(jsonPath("$.rowCount").value(rowCount));
		List<String> names = new ArrayList<String>(Arrays.asList(keys));
		names.addAll(Arrays.asList("AMT_SUM3", "PAY_N3"));
		// Rows are sorted by the key columns; 20 rows is more than either window yields.
		List<Map<String, Object>> rows = JSON.readValue(send(post("/previewData/0/20"), "{\"columnNames\":" + JSON.writeValueAsString(names)
				+ ",\"orderByColumnNames\":" + JSON.writeValueAsString(keys) + "}").andReturn().getResponse().getContentAsString(), List.class);
		StringBuilder text = new StringBuilder();
		for (Map<String, Object> row : rows) {
			for (String name : names) {
				Object value = row.get(name);
				// Numbers are cut to longs, so day numbers and sums print without a decimal part;
				// PAY_N3 ends each row with a space, and every other value is followed by a bar.
				text.append(value instanceof Number ? String.valueOf(((Number) value).longValue()) : value).append(name.equals("PAY_N3") ? " " : "|");
			}
		}
		return text.toString();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void runWindowWithScenarioIndexScoresTheWorkTable() throws Exception {
		runWindow();
		// A shallow copy with scenario S1, whose event reuses R1's condition, AMOUNT > 400, and
		// sets ALERT to 1.
		Map<String, Object> withScenario = new HashMap<String, Object>(window);
		// The substring cuts R1's condition object out of RULES, from its operator key up to the
		// brace before the first }},.
		withScenario.put("scenarios", JSON.readValue("[{\"name\":\"S1\",\"active\":true,\"events\":[{\"name\":\"E1\",\"active\":true,"
				+ "\"condition\":" + RULES.substring(RULES.indexOf("{\"operator\""), RULES.indexOf("}},") + 1) + ",\"actions\":[{\"actionText\":\"1\","
				+ "\"lhsColumn\":{\"name\":\"ALERT\",\"dataType\":\"NUMERIC\",\"dataLength\":8,\"editControlType\":{\"id\":2,\"name\":\"NUMERIC\"}}}]}]}]",
				List.class));
		// Posting the window body to /runWindow/0 builds a work table scored with the scenario.
		send(post("/runWindow/0"), JSON.writeValueAsString(withScenario))
				.andExpect(jsonPath("$.rowCount").value(40)).andExpect(jsonPath("$.table.physicalName").exists());
		// AMOUNT > 400 on the 10 largest rows: TXN_ID 10 (390.75) is the 30th by AMOUNT, TXN_ID 24 (408.75) the 31st
		send(post("/previewData/29/2"), "{\"columnNames\":[\"TXN_ID\",\"ALERT\",\"VSD_SCENARIO_NAME\"],\"orderByColumnNames\":[\"AMOUNT\"]}")
				.andExpect(jsonPath("$[0].TXN_ID").value(10.0)).andExpect(jsonPath("$[0].VSD_SCENARIO_NAME").value(""))
				.andExpect(jsonPath("$[1].TXN_ID").value(24.0)).andExpect(jsonPath("$[1].VSD_SCENARIO_NAME").value("S1"))
				.andExpect(jsonPath("$[1].ALERT").value(1.0));
		// ALERT is set only on the 10 rows that hit S1, so n is 10 and the sum is 10.
		mvc.perform(signedIn(get("/summaryStats/ALERT"))).andExpect(jsonPath("$.summaryStats.n").value(10))
				.andExpect(jsonPath("$.summaryStats.sum").value(10.0));
	}

	@Test
	public void transactionKeyThatIsNotUniqueIsRefused() throws Exception {
		// CUST_ID repeats across rows, so it is refused with status 400 and the exception's class
		// name.
		send(post("/validateTransactionKeyCol/" + window.get("id")), "{\"column\":" + COLUMN.get("CUST_ID") + "}")
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.exceptionType").value("com.ralnoro.vsm.service.InvalidTransactionKeyException"));
		String tableJson = JSON.writeValueAsString(table);
		// With id -1 the table comes from the body instead of a saved window.
		send(post("/validateTransactionKeyCol/-1"), "{\"table\":" + tableJson + ",\"column\":" + COLUMN.get("CUST_ID") + "}")
				.andExpect(status().isBadRequest());
		send(post("/validateTransactionKeyCol/-1"), "{\"table\":" + tableJson + ",\"column\":" + COLUMN.get("TXN_ID") + "}")
				.andExpect(status().isOk());
	}

	@Test
	public void missingColumnListsAreRefused() throws Exception {
		runWindow();
		// A tree request without allInputColumns or nominalColumns gets 400 with
		// IllegalArgumentException, and so does a tables list without columns.
		send(post("/getDecisionTree"), "{\"targetColumn\":" + COLUMN.get("FRAUD") + ",\"window\":" + JSON.writeValueAsString(window)
				+ ",\"lasrDTOptions\":" + TREE_OPTIONS + "}")
				.andExpect(status().isBadRequest()).andExpect(jsonPath("$.exceptionType").value("java.lang.IllegalArgumentException"));
		send(post("/getTablesDateRange"), "{\"tables\":[" + JSON.writeValueAsString(table) + "]}")
				.andExpect(status().isBadRequest()).andExpect(jsonPath("$.exceptionType").value("java.lang.IllegalArgumentException"));
	}

	@Test
	public void withoutWorkTableProfilesAreEmptyAndUniqueValuesRefused() throws Exception {
		// With no work table, profiles answer an empty object and previews an empty list, while
		// unique values answer 400.
		send(post("/summaryStatsAndDistributions/5"), outputColumns("AMOUNT")).andExpect(content().string("{}"));
		send(post("/previewData/0/3"), "{\"columnNames\":[\"TXN_ID\"]}").andExpect(content().string("[]"));
		send(post("/getUniqueValuesSingleColumn/CHANNEL/10"), "{}").andExpect(status().isBadRequest());
		String body = JSON.writeValueAsString(window);
		// distinct values answer empty on any error
		send(post("/windows/-1/distinctValues/count?aggregate=false"), body).andExpect(content().string("{}"));
	}
}

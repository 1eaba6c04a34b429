package com.ralnoro.vsm.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;

public class LASRControllerTest extends AbstractControllerTest {

	private static final ObjectMapper JSON = new ObjectMapper();

	private MvcResult call(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder b, Object body) throws Exception {
		if (body != null) {
			b.contentType(MediaType.APPLICATION_JSON).content(body instanceof String ? (String) body : JSON.writeValueAsString(body));
		}
		MvcResult r = mvc.perform(signedIn(b)).andReturn();
		System.out.println("### " + r.getRequest().getRequestURI() + " -> " + r.getResponse().getStatus() + " " + r.getResponse().getContentAsString()
				+ (r.getResolvedException() != null ? " EX " + r.getResolvedException() : ""));
		if (r.getResolvedException() != null) r.getResolvedException().printStackTrace(System.out);
		return r;
	}

	@org.junit.Before
	public void currentContext() {
		if (org.springframework.web.context.ContextLoader.getCurrentWebApplicationContext() == null) {
			javax.servlet.ServletContext sc = context.getServletContext();
			org.springframework.web.context.WebApplicationContext root = (org.springframework.web.context.WebApplicationContext) sc.getAttribute(org.springframework.web.context.WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
			sc.removeAttribute(org.springframework.web.context.WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
			new org.springframework.web.context.ContextLoader(root).initWebApplicationContext(sc);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void explore() throws Exception {
		MvcResult r = mvc.perform(signedIn(post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/TRANSACTIONS"))).andReturn();
		String tableJson = r.getResponse().getContentAsString();
		System.out.println("### table " + r.getResponse().getStatus() + " " + tableJson);
		Map<String, Object> table = JSON.readValue(tableJson, Map.class);
		Map<String, Object> cols = new HashMap<String, Object>();
		for (Map<String, Object> c : (List<Map<String, Object>>) table.get("columns")) cols.put((String) c.get("name"), c);
		Map<String, Object> w = new HashMap<String, Object>();
		w.put("name", "LASRControllerTest_W1");
		w.put("type", "TRANSFORMATION");
		Map<String, Object> wi = new HashMap<String, Object>();
		Map<String, Object> jt = new HashMap<String, Object>();
		jt.put("id", 1); jt.put("name", "NONE");
		wi.put("joinType", jt);
		wi.put("leftHandTable", table);
		wi.put("order", 0);
		List<Object> wis = new ArrayList<Object>(); wis.add(wi);
		w.put("windowInputs", wis);
		w.put("inputTable", table);
		List<Object> pk = new ArrayList<Object>(); pk.add(cols.get("CUST_ID"));
		w.put("partitionKeyColumns", pk);
		w.put("transactionKeyColumn", cols.get("TXN_ID"));
		List<Object> ocs = new ArrayList<Object>();
		int i = 0;
		for (String n : new String[] { "TXN_ID", "CUST_ID", "TXN_DATE", "AMOUNT", "QTY", "CHANNEL", "FRAUD" }) {
			Map<String, Object> c = (Map<String, Object>) cols.get(n);
			Map<String, Object> oc = new HashMap<String, Object>();
			oc.put("name", n); oc.put("expression", n); oc.put("dataType", c.get("dataType")); oc.put("columnFormat", c.get("columnFormat"));
			oc.put("dataLength", c.get("dataLength")); oc.put("displayOrder", i); oc.put("executionOrder", i++);
			ocs.add(oc);
		}
		w.put("outputColumns", ocs);
		w.put("scenarios", new ArrayList<Object>());
		MvcResult s = call(put("/win"), w);
		Map<String, Object> saved = JSON.readValue(s.getResponse().getContentAsString(), Map.class);
		Object id = saved.get("id");
		call(post("/runWindow/" + id + "/-2"), null);
		String win = JSON.writeValueAsString(saved);
		String dcol = JSON.writeValueAsString(((List<Object>) ((Map<String, Object>) saved.get("inputTable")).get("columns")).get(3));
		call(post("/previewDataNumRows"), "{\"whereClause\":\"AMOUNT > 400\",\"outputColumns\":" + JSON.writeValueAsString(saved.get("outputColumns")) + "}");
		call(post("/previewData/1/2"), "{\"columnNames\":[\"TXN_ID\",\"CHANNEL\"],\"orderByColumnNames\":[\"TXN_ID\"],\"whereClause\":\"CHANNEL = 'WEB'\",\"outputColumns\":" + JSON.writeValueAsString(saved.get("outputColumns")) + "}");
		List<Map<String, Object>> ocl = (List<Map<String, Object>>) saved.get("outputColumns");
		for (Map<String, Object> o : ocl) o.put("binCount", 4);
		String oc = JSON.writeValueAsString(ocl);
		call(post("/summaryStatsAndDistributions/5"), oc);
		call(post("/distributions/5"), oc);
		call(post("/getWindowsDateRange"), "{\"shadowWindows\":[" + JSON.writeValueAsString(saved) + "],\"columns\":[" + JSON.writeValueAsString(((List<Object>) ((Map<String, Object>) saved.get("inputTable")).get("columns")).get(3)) + "]}");
		Map<String, String> cj = new HashMap<String, String>();
		for (Map<String, Object> c : (List<Map<String, Object>>) ((Map<String, Object>) saved.get("inputTable")).get("columns")) cj.put((String) c.get("name"), JSON.writeValueAsString(c));
		String fraud = cj.get("FRAUD"), amount = cj.get("AMOUNT"), qty = cj.get("QTY"), channel = cj.get("CHANNEL");
		String opts = "{\"binCount\":10,\"leafSize\":2,\"maxBranches\":2,\"maxLevel\":3,\"multiVar\":false,\"optLevel\":false,\"pruneTree\":false,\"useMissingVar\":false,\"aggressiveSearch\":false}";
		call(post("/getDecisionTree"), "{\"targetColumn\":" + fraud + ",\"targetValue\":\"1\",\"allInputColumns\":[" + amount + "," + qty + "," + channel + "],\"nominalColumns\":[" + channel + "],\"window\":" + JSON.writeValueAsString(saved) + ",\"windowName\":\"W1\",\"lasrDTOptions\":" + opts + "}");
		call(post("/getDecisionTree"), "{\"targetColumn\":" + fraud + ",\"targetValue\":\"1\",\"allInputColumns\":[" + amount + "," + qty + "," + channel + "],\"nominalColumns\":[" + channel + "],\"window\":" + JSON.writeValueAsString(saved) + ",\"windowName\":\"W1\",\"lasrDTOptions\":" + opts.replace("\"aggressiveSearch\":false", "\"aggressiveSearch\":true") + "}");
		String rule1 = "{\"name\":\"R1\",\"condition\":{\"operator\":{\"id\":5,\"name\":\">\"},\"operand1ColumnInfo\":" + amount + ",\"operand2Constant\":\"400\"}}";
		String rule2 = "{\"name\":\"R2\",\"condition\":{\"operator\":{\"id\":1,\"name\":\"=\"},\"operand1ColumnInfo\":" + channel + ",\"operand2Constant\":\"WEB\"}}";
		call(post("/getCrossTabStatsForTarget"), "{\"rules\":[" + rule1 + "," + rule2 + "],\"targetColumn\":" + fraud + ",\"nominalColumns\":[" + channel + "]}");
		call(post("/getCrossTabStatsForTargetCol"), "{\"targetColumn\":" + fraud + ",\"lasrDTOptions\":{\"useMissingVar\":true}}");
		call(post("/getCrossTabStatsForTargetCol"), "{\"targetColumn\":" + channel + "}");
		call(post("/getStatsForScenario"), "{\"rules\":[" + rule1 + "," + rule2 + "]}");
		call(post("/getRecordCountForConditionFilter"), "{\"operator\":{\"id\":5,\"name\":\">\"},\"operand1ColumnInfo\":" + amount + ",\"operand2Constant\":\"400\"}");
		call(post("/getWindowColumnValueCombos/S1"), "{\"comboRequestColumns\":[{\"physColumnName\":\"CHANNEL\",\"dataType\":\"CHARACTER\",\"groupByVar\":true},{\"physColumnName\":\"CUST_ID\",\"dataType\":\"CHARACTER\",\"groupByVar\":true}]}");
		call(post("/getWindowColumnValueCombos/S1"), "{\"comboRequestColumns\":[{\"physColumnName\":\"CHANNEL\",\"dataType\":\"CHARACTER\",\"groupByVar\":true},{\"physColumnName\":\"AMOUNT\",\"dataType\":\"NUMERIC\",\"binBoundaries\":[{\"minValue\":0,\"maxValue\":300},{\"minValue\":300,\"maxValue\":600}]}]}");
		call(post("/promoteWindow"), win);
		call(post("/promoteWindow"), win);
		call(post("/getUniqueValuesSingleColumn/TXN_ID/100"), "{\"table\":" + JSON.writeValueAsString(saved.get("outputTable")) + "}");
		call(post("/getWindowDateRange/" + id), "{\"column\":" + dcol + "}");
		call(post("/removeWindowWorkTable"), null);
		call(post("/previewDataNumRows"), "{}");
	}
}

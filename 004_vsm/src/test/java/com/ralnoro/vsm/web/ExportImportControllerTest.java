package com.ralnoro.vsm.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import java.util.*;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;

public class ExportImportControllerTest extends AbstractControllerTest {

	private final ObjectMapper json = new ObjectMapper();

	private Map<String, Object> col(Map<String, Object> table, String name) {
		for (Map<String, Object> c : (List<Map<String, Object>>) table.get("columns")) {
			if (name.equals(c.get("name"))) return c;
		}
		return null;
	}

	@Test
	public void explore() throws Exception {
		MvcResult r = mvc.perform(signedIn(post("/table").contentType(new MediaType("application", "text")).content("A5REPO00.BT000002/PhysicalTable"))).andReturn();
		
		Map<String, Object> table = json.readValue(r.getResponse().getContentAsString(), Map.class);
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("name", "ExportImportControllerTest_W1");
		w.put("partitionKeyColumns", Arrays.asList(col(table, "CUST_ID")));
		w.put("anchorSourceColumn", col(table, "TXN_DATE"));
		w.put("entityTimeUnit", Collections.singletonMap("id", 4));
		w.put("outputType", json.readValue("{\"id\":1,\"name\":\"DEFAULT\"}", Map.class));
		w.put("lookbackPeriod", 30);
		w.put("defaultLookBackPeriod", 30);
		Map<String, Object> in = new LinkedHashMap<String, Object>();
		in.put("joinType", json.readValue("{\"id\":1,\"name\":\"NONE\"}", Map.class));
		in.put("leftHandTable", table);
		w.put("windowInputs", Arrays.asList(in));
		w.put("inputTable", table);
		r = mvc.perform(signedIn(put("/win").contentType(MediaType.APPLICATION_JSON).content(json.writeValueAsString(w)))).andReturn();
		System.out.println("WIN " + r.getResponse().getStatus() + " " + r.getResponse().getContentAsString());
		Map<String, Object> win = json.readValue(r.getResponse().getContentAsString(), Map.class);
		Map<String, Object> amount = col((Map<String, Object>) win.get("inputTable"), "AMOUNT");
		String scenario = "{\"scenario\":{\"name\":\"ExportImportControllerTest_S1\",\"scenarioWindowId\":" + win.get("id")
				+ ",\"active\":true,\"type\":{\"id\":1,\"name\":\"DEFAULT\"},\"entityType\":{\"id\":1,\"name\":\"DEFAULT\"},\"executionFrequency\":{\"id\":1}"
				+ ",\"events\":[{\"name\":\"R1\",\"active\":true,\"condition\":{\"operator\":{\"id\":13,\"name\":\"AND\"},\"conditionType\":\"GROUPING\""
				+ ",\"childConditions\":[{\"operator\":{\"id\":5,\"name\":\">\"},\"conditionType\":\"NORMAL\",\"operand2Constant\":\"100\""
				+ ",\"operand1ColumnInfo\":{\"id\":" + amount.get("id") + ",\"name\":\"AMOUNT\"}}]}}]},\"binColumns\":[]}";
		r = mvc.perform(signedIn(put("/scenario").contentType(MediaType.APPLICATION_JSON).content(scenario))).andReturn();
		System.out.println("SCN " + r.getResponse().getStatus() + " " + r.getResponse().getContentAsString());
		r = mvc.perform(signedIn(get("/export/window/" + win.get("id")))).andReturn();
		System.out.println("EXP " + r.getResponse().getStatus() + " " + r.getResponse().getHeader("Content-Disposition") + "\n" + r.getResponse().getContentAsString());
	}
}

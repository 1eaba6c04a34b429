package com.ralnoro.vsm.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class ScenarioControllerTest extends AbstractControllerTest {

	private static final ObjectMapper JSON = new ObjectMapper();

	private String show(String what, MockHttpServletRequestBuilder rq) throws Exception {
		MvcResult r = mvc.perform(signedIn(rq)).andReturn();
		String body = r.getResponse().getContentAsString();
		System.out.println("JOBS9 " + what + " -> " + r.getResponse().getStatus() + " " + (body.length() > 2500 ? body.substring(0, 2500) : body));
		return body;
	}

	@org.springframework.beans.factory.annotation.Autowired com.ralnoro.vsm.service.LASRService lasr;
	@org.springframework.beans.factory.annotation.Autowired com.ralnoro.vsm.service.TableService ts;
	@Test
	public void stats() throws Exception {
		com.ralnoro.vsm.lasr.LASRClientThreadLocal.set(new java.util.HashMap<String, com.ralnoro.vsm.lasr.LASRClientOperations>());
		com.ralnoro.vsm.domain.Table t = ts.getTable("/Shared Data/Sales/TRANSACTIONS");
		try { System.out.println("JOBS9 stats " + lasr.getTableStats(t)); } catch (Exception e) { e.printStackTrace(System.out); }
		try { System.out.println("JOBS9 counts " + lasr.getDistinctCounts(t)); } catch (Exception e) { e.printStackTrace(System.out); }
	}
	@Test
	public void explore() throws Exception {
		String t = show("/table", post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/TRANSACTIONS"));
		ObjectNode table = (ObjectNode) JSON.readTree(t);
		ObjectNode custId = null;
		for (org.codehaus.jackson.JsonNode c : table.get("columns"))
			if (c.get("name").getTextValue().equals("CUST_ID")) custId = (ObjectNode) c;
		ObjectNode win = JSON.createObjectNode();
		win.put("name", "SCT_W1");
		win.put("type", "DEFAULT");
		win.putObject("entityTimeUnit").put("id", 4);
		win.putObject("outputType").put("id", 1);
		win.putArray("partitionKeyColumns").add(custId);
		win.put("inputTable", table);
		ObjectNode wi = win.putArray("windowInputs").addObject();
		wi.putObject("joinType").put("id", 1);
		wi.put("leftHandTable", table);
		ArrayNode ocs = win.putArray("outputColumns");
		ObjectNode oc = ocs.addObject();
		oc.put("name", "TOTAL_AMT"); oc.put("label", "Total"); oc.put("dataType", "NUMERIC"); oc.put("aggrFunction", "SUM"); oc.put("expression", "AMOUNT"); oc.put("derived", true); oc.put("dataLength", 8);
		oc = ocs.addObject();
		oc.put("name", "N_TXN"); oc.put("label", "Count"); oc.put("dataType", "NUMERIC"); oc.put("aggrFunction", "N"); oc.put("expression", "TXN_ID"); oc.put("derived", true); oc.put("dataLength", 8);
		String saved = show("PUT /win", put("/win").contentType(MediaType.APPLICATION_JSON).content(win.toString()));
		ObjectNode sw = (ObjectNode) JSON.readTree(saved);
		if (sw.get("id") == null) return;
		long id = sw.get("id").getLongValue();
		show("/win", get("/win"));
		show("/win/recent", get("/win/recent"));
		show("/win/id", get("/win/" + id));
		show("/win/id/getDistinctCounts", get("/win/" + id + "/getDistinctCounts"));
		show("validate", get("/win/validateName/0/SCT_W1"));
		show("validate", get("/win/validateName/" + id + "/SCT_W1"));
		show("listScen", get("/window/" + id + "/listScenarioNames"));
		show("outputColumns", get("/win/" + id + "/outputColumns"));
		show("actionColumns", get("/win/" + id + "/actionColumns/true"));
		show("otcfw", get("/win/" + id + "/getOutputTableColumnsForWindow"));
		show("windowInputs", get("/windowInputs"));
	}
}

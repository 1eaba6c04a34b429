package com.ralnoro.vsm.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.ralnoro.vsm.util.CustomObjectMapper;

public class DeploymentControllerTest extends AbstractControllerTest {

	private static final CustomObjectMapper JSON = new CustomObjectMapper();

	private MvcResult call(String what, MockHttpServletRequestBuilder r) throws Exception {
		MvcResult res = mvc.perform(signedIn(r)).andReturn();
		String body = res.getResponse().getContentAsString();
		System.out.println("JOBS11 " + what + " -> " + res.getResponse().getStatus() + " " + (body.length() > 3000 ? body.substring(0, 3000) + "..." : body));
		if (res.getResolvedException() != null) res.getResolvedException().printStackTrace(System.out);
		java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/jobs11/" + what.replace('/', '_').replace(' ', '_') + ".txt"), body.getBytes("UTF-8"));
		return res;
	}

	private Map<String, Object> json(MvcResult r) throws Exception {
		return JSON.readValue(r.getResponse().getContentAsString(), Map.class);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static List<Object> list(Object... o) {
		List<Object> l = new ArrayList<Object>();
		for (Object x : o) l.add(x);
		return l;
	}

	/** The output columns of a transformation window: each input column as it is, then the derived ones. */
	private static List<Object> outputColumns(List<Map<String, Object>> inputColumns, Map<String, Object>... derived) {
		List<Object> l = new ArrayList<Object>();
		for (Map<String, Object> c : inputColumns) {
			l.add(map("name", c.get("name"), "expression", c.get("name"), "dataType", c.get("dataType"), "dataLength", c.get("dataLength"),
					"columnFormat", c.get("columnFormat"), "displayOrder", l.size(), "executionOrder", 1));
		}
		for (Map<String, Object> d : derived) {
			d.put("displayOrder", l.size());
			d.put("executionOrder", 1);
			l.add(d);
		}
		return l;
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

	@Test
	public void explore() throws Exception {
		Map<String, Object> table = json(call("/table", post("/table").contentType(MediaType.valueOf("application/text")).content("/Shared Data/Sales/TRANSACTIONS")));
		List<Map<String, Object>> cols = (List<Map<String, Object>>) table.get("columns");
		Map<String, Object> custId = null;
		for (Map<String, Object> c : cols) if ("CUST_ID".equals(c.get("name"))) custId = c;
		Map<String, Object> w1 = map("name", "DeploymentControllerTest_W1", "type", "TRANSFORMATION",
				"inputTable", table, "windowInputs", list(map("leftHandTable", table, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(custId),
				"outputColumns", outputColumns(cols, map("name", "BIG_AMOUNT", "expression", "AMOUNT * 2", "dataType", "NUMERIC", "dataLength", 8)),
				"scenarios", list());
		Map<String, Object> rule = map("name", "DeploymentControllerTest_R1", "active", true,
				"condition", map("operator", map("id", 5, "name", ">", "type", "COMPARISON"), "operand1ColumnInfo", map("name", "BIG_AMOUNT"), "rhsExpression", "1000"),
				"actions", list());
		((Map<String, Object>) w1).put("scenarios", list(map("name", "DeploymentControllerTest_S1", "active", true, "events", list(rule))));
		Map<String, Object> sw1 = json(call("PUT /win", put("/win").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(w1))));
		Map<String, Object> out1 = (Map<String, Object>) sw1.get("outputTable");
		Map<String, Object> custId2 = null;
		for (Map<String, Object> c : (List<Map<String, Object>>) out1.get("columns")) if ("CUST_ID".equals(c.get("name"))) custId2 = c;
		Map<String, Object> w2 = map("name", "DeploymentControllerTest_W2", "type", "TRANSFORMATION",
				"inputTable", out1, "windowInputs", list(map("leftHandWindow", sw1, "joinType", map("id", 1, "name", "NONE"))),
				"partitionKeyColumns", list(custId2 != null ? custId2 : custId),
				"outputColumns", outputColumns((List<Map<String, Object>>) out1.get("columns"), map("name", "BIG_QTY", "expression", "QTY * 3", "dataType", "NUMERIC", "dataLength", 8)),
				"scenarios", list());
		Map<String, Object> sw2 = json(call("PUT /win 2", put("/win").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(w2))));
		call("segments", get("/segments"));
		call("libraries", get("/deployment/libraries"));
		call("isValid", get("/isValidNewDeploymentName/DeploymentControllerTest_D1"));
		Map<String, Object> dep = json(call("create", post("/createDeployment").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("segmentId", "DEFAULT", "windowIds", list(sw1.get("id"), sw2.get("id")))))));
		dep.put("name", "DeploymentControllerTest_D1");
		Map<String, Object> saved = json(call("PUT dep", put("/deployment").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(dep))));
		Object id = saved.get("id");
		call("deployments", get("/deployments"));
		call("dep id", get("/deployment/" + id));
		call("byName", get("/deployment/byName/DeploymentControllerTest_D1"));
		call("byName/1", get("/deployment/byName/DeploymentControllerTest_D1/1"));
		call("currentVersion", get("/deployment/currentVersion/DeploymentControllerTest_D1"));
		for (Map<String, Object> ws : (List<Map<String, Object>>) saved.get("windows")) {
			call("code " + ws.get("name"), get("/code/" + ws.get("id")));
		}
		call("espModel", post("/deployment/" + id + "/espModel").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("dateFormat", "%Y-%m-%d", "noOfThreads", "4", "serverURL", "http://127.0.0.1:1"))));
		call("dot", get("/deployment/" + id + "/espModelDotFile"));
		call("compat", get("/deployment/" + id + "/checkEspCompatibility"));
		com.ralnoro.espserver.EspServerStandIn esp = new com.ralnoro.espserver.EspServerStandIn();
		esp.start(0);
		try {
			call("load", post("/deployment/" + id + "/loadOnEspServer").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("serverURL", "http://127.0.0.1:" + esp.getPort(), "noOfThreads", "4"))));
			System.out.println("JOBS11 esp requests " + esp.getRequests() + " projects " + esp.getProjects().keySet());
		} finally {
			esp.stop();
		}
		call("paramTree", get("/simulation/paramTree/" + id));
		Map<String, Object> run = json(call("run", post("/simulation/run/" + id).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("modifiedParams", list())))));
		Object runId = run.get("simulationRunId");
		call("getRun", get("/simulation/run/" + runId));
		call("byTrial", get("/simulation/runByDepAndTrial/" + id + "/1"));
		call("allRuns", get("/simulation/allRunsForDeployment/" + id));
		Object wsId = ((List<Map<String, Object>>) saved.get("windows")).get(0).get("id");
		call("winSim", post("/simulation/run/" + id + "/" + wsId).contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("simRunIds", list(String.valueOf(runId)), "runMode", 1))));
		call("previewNum", post("/previewWinSimDataNumRows").contentType(MediaType.APPLICATION_JSON).content("{}"));
		call("preview", post("/previewWinSimData/0/5").contentType(MediaType.APPLICATION_JSON).content("{}"));
		call("promote", post("/promoteWindowSimulationTable").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("deployment", map("id", id), "windowName", ((List<Map<String, Object>>) saved.get("windows")).get(0).get("name")))));
		call("updateParams", post("/deployment/" + id + "/updateParamsAsInSimRun/" + runId));
		call("addWindows", post("/deployment/" + id + "/addWindows").contentType(MediaType.APPLICATION_JSON).content("[" + sw1.get("id") + "]"));
		call("refreshWindows", post("/deployment/" + id + "/refreshWindows").contentType(MediaType.APPLICATION_JSON).content("[" + wsId + "]"));
		call("objectExist", post("/deployment/objectExist").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(map("a", sw1.get("id") + "-" + sw1.get("guid"), "b", "x"))));
		call("dup", put("/deployment").contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(dep)));
	}
}

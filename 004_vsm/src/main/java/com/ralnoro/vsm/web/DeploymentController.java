package com.ralnoro.vsm.web;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.dto.WindowSimulationExport;
import com.ralnoro.vsm.esp.ESPModelDotFileGenerator;
import com.ralnoro.vsm.esp.ESPService;
import com.ralnoro.vsm.esp.ESPServiceException;
import com.ralnoro.vsm.service.DeploymentService;
import com.ralnoro.vsm.service.ScenarioService;
import com.ralnoro.vsm.service.TableService;
import com.ralnoro.vsm.util.CustomObjectMapper;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.web.util.DeploymentControllerRequestBody;
import com.ralnoro.vsm.web.util.WebUtils;
import com.ralnoro.vsm.web.util.WindowWorkTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Controller
@RequestMapping("/")
public class DeploymentController {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentController.class);

	private DeploymentService deploymentService;

	private TableService tableService;

	private ESPService espService;
	
	@Autowired
	private ScenarioService scenarioService;

	/**
	 * Sets the ESP service
	 * 
	 * @param espService the ESP Service
	 */
	@Autowired
	public void setESPService(ESPService espService) {
		this.espService = espService;
	}

	/**
	 * Sets the deployment service
	 * 
	 * @param deploymentService the deployment service
	 */
	@Autowired
	public void setDeploymentService(DeploymentService deploymentService) {
		this.deploymentService = deploymentService;
	}

	/**
	 * Injected through a setter, like the ESP and deployment services.
	 */
	@Autowired
	public void setTableService(TableService tableService) {
		this.tableService = tableService;
	}

	/**
	 * @return list of all deployments
	 */
	@RequestMapping(value = "/deployments", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public List<Map<String, Object>> getDeployments() {
		return deploymentService.getDeployments();
	}

	/**
	 * @param id deployment id
	 * @return the deployment matching the id
	 */
	@RequestMapping(value = "/deployment/{id}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Deployment getDeployment(@PathVariable long id) {
		// The primitive path id is boxed here to call the Long-keyed service method.
		return deploymentService.getDeployment(Long.valueOf(id));
	}

	/**
	 * @param name The deployment name
	 * @return the deployment matching the name
	 */
	@RequestMapping(value = "/deployment/byName/{name}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Deployment getDeploymentByName(@PathVariable String name) {
		// Passing a null version asks the service for the deployment by name alone. The versioned
		// overload below passes the major version from the path.
		return deploymentService.getDeployment(name, null);
	}
	
	/**
	 * @param name The deployment name
	 * @param version the deployment major version number
	 * @return the deployment matching the name and version provided
	 */
	@RequestMapping(value = "/deployment/byName/{name}/{version}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Deployment getDeploymentByName(@PathVariable String name, @PathVariable Integer version) {
		return deploymentService.getDeployment(name, version);
	}
	
	/**
	 * Returns the current major version number that the service holds for the named deployment.
	 */
	@RequestMapping(value = "/deployment/currentVersion/{name}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Integer getDeployment(@PathVariable String name) {
		return deploymentService.getCurrentMajorVersionNumberForDeployment(name);
	}

	/**
	 * Save the deployment
	 * 
	 * @param deployment The deployment to be saved
	 * @return Deployment
	 */
	@RequestMapping(value = "/deployment", method = RequestMethod.PUT, consumes = "application/json")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Deployment saveDeployment(@RequestBody Deployment deployment) {
		return deploymentService.saveDeployment(deployment);
	}
	
	/**
	 * Save the deployment
	 * 
	 * @param request the Multipart HTTP request containing the deployment to be saved
	 * @return Deployment
	 */
	@RequestMapping(value = "/deployment", method = RequestMethod.POST, consumes = "multipart/form-data")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public Deployment saveDeploymentViaMultiPart(MultipartHttpServletRequest request) {
		Deployment deployment = getDeploymentFromMultiPartRequest(request);
		return deploymentService.saveDeployment(deployment);
	}

	/**
	 * Gets the deployment uploaded as multi parts with a parameter named "deployment" and other parts with params whose names start with "window"
	 * 
	 * @param request the Multipart HTTP request containing the deployment

	 * @return Deployment
	 */
	private Deployment getDeploymentFromMultiPartRequest(MultipartHttpServletRequest request) {
		Deployment deployment = null;
		// The request must carry at least one file part. The separate check below also demands a
		// non-empty part named "deployment".
		if(request.getFileMap() == null || 
			request.getFileMap().entrySet() == null || 
			request.getFileMap().entrySet().isEmpty()) {
			LOGGER.error("No deployment parts were sent");
			throw new ApplicationException("No deployment parts were sent");
		}
		
		Set<Entry<String, MultipartFile>> multipartFileEntries = request.getFileMap().entrySet();
		MultipartFile deploymentFile = request.getFileMap().get("deployment");
		if(deploymentFile == null || deploymentFile.isEmpty()) {
			LOGGER.error("No deployment was sent");
			throw new ApplicationException("No deployment was sent");
		}
		try {
			// The deployment part must be parsed first, because every window part is linked back
			// to this instance before it is added.
			deployment = new CustomObjectMapper().readValue(deploymentFile.getInputStream(), Deployment.class);
			for(Entry<String, MultipartFile> entry :multipartFileEntries) {
				// Only parts whose names start with "window" are taken as windows. Any other part
				// apart from "deployment" is ignored.
				if(entry.getKey().startsWith("window")) {
					LOGGER.debug("Window size " + entry.getValue().getSize() + " bytes");
					ScenarioWindowShadow window = new CustomObjectMapper().readValue(
							entry.getValue().getInputStream(), ScenarioWindowShadow.class);
					// Input and output tables are optional on a window. When present, they are
					// pointed at the deployment being built so that it owns them when saved.
					if(window.getOutputTable() != null) {
						window.getOutputTable().setDeployment(deployment);
					}
					if(window.getInputTable() != null) {
						window.getInputTable().setDeployment(deployment);
					}
					deployment.getWindows().add(window);
				}
			}
		}catch (IOException e) {
			LOGGER.error("Error unmarshalling the deployment", e);
			throw new ApplicationException("Error unmarshalling the deployment", e);
		}
		// The upload is rejected unless at least one window part was read, even when the
		// deployment part itself is valid.
		if(deployment.getWindows().isEmpty()) {
			LOGGER.error("No windows were sent");
			throw new ApplicationException("No windows were sent");
		}
		return deployment;
	}

	/**
	 * Get a list of all the Segments available
	 * 
	 * @return List of segments
	 */
	@RequestMapping(value = "/segments", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public List<Segment> getSegments() {
		return deploymentService.getSegments();
	}

	/**
	 * Create deployment
	 * 
	 * @param params An object representing the request body containing the segment id and window ids
	 * @return Deployment
	 */
	@RequestMapping(value = "/createDeployment", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Deployment createDeployment(@RequestBody Map<String, Object> params) {
		// "windowIds" arrives from JSON as integers. A missing key throws a NullPointerException
		// on size(), and non-integer entries fail during the loop.
		List<Integer> inWindowIds = (List<Integer>) params.get("windowIds");
		Long[] windowIds = new Long[inWindowIds.size()];
		int index = 0;
		for (Integer wId : inWindowIds) {
			windowIds[index++] = wId.longValue();
		}
		return deploymentService.createDeployment((String) params.get("segmentId"), windowIds);
	}

	/**
	 * Add windows to deployment
	 * 
	 * @param id           the id of the deployment to which windows are being added
	 * @param windowIds the ids of the windows to be added to the deployment
	 * @return Deployment
	 */
	@RequestMapping(value = "/deployment/{id}/addWindows", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Deployment addWindowsToDeployment(@PathVariable Long id, @RequestBody Long[] windowIds) {
		return deploymentService.addWindowsToDeployment(id, windowIds);
	}
	
	/**
	 * validates if the given deployment name is valid and unique
	 * 
	 * @param name The name to be validated
	 * @return <code>true</code> if provided name is valid, <code>false</code> otherwise
	 */
	@RequestMapping(value = "/isValidNewDeploymentName/{name}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Boolean validateName(@PathVariable String name) {
		return deploymentService.isValidNewDeploymentName(name);
	}

	/**
	 * Refresh windows in deployment
	 * 
	 * @param id             the id of the deployment in which windows need to be refreshed
	 * @param windowShadowIds array of window ids to be refreshed
	 * @return Deployment
	 */
	@RequestMapping(value = "/deployment/{id}/refreshWindows", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Deployment refreshWindowsInDeployment(@PathVariable Long id, @RequestBody Long[] windowShadowIds) {
		return deploymentService.refreshWindowsInDeployment(id, windowShadowIds);
	}

	/**
	 * Get code for a window
	 * 
	 * @param id the id of the window for which the code needs to be generated
	 * @return the code as text
	 */
	@RequestMapping(value = "/code/{id}", method = RequestMethod.GET, produces = "application/text;charset=utf-8")
	@ResponseBody
	public String getCodeForWindow(@PathVariable long id) {
		return deploymentService.getCodeForWindow(id);
	}
	
	/**
	 * Get XML model for a deployment
	 * 
	 * @param id the id of the deployment for which the ESP model needs to be generated
	 * @return the XML model as text
	 */
	@RequestMapping(value = "/deployment/{id}/espModel", method = RequestMethod.POST, produces = "application/xml;charset=utf-8")
	@ResponseBody
	public String getESPModelForDeployment(@PathVariable Long id, @RequestBody Map<String, Object > params) {
		try {
			Deployment d = deploymentService.getDeployment(id);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024*10);
			OutputStreamWriter osWriter = new OutputStreamWriter(baos, "UTF-8");
			espService.writeEngineXMLToStream(d, params, osWriter);
			// The writer is not flushed or closed before the buffer is read, so the result depends
			// on writeEngineXMLToStream flushing its output.
			return baos.toString("UTF-8");
		}catch (ESPServiceException espe) {
			// ESPServiceException is rethrown as is, and every other exception is wrapped once, so
			// callers only ever see ESPServiceException.
			throw espe;
		} catch (Exception e) {
			throw new ESPServiceException( e);
		}
	}

	/**
	 * Create a dot file for the esp model for a deployment
	 * 
	 * @param id the id of the deployment for which the model needs to be generated
	 * @return the dot file for the model of the given deployment
	 */
	@RequestMapping(value = "/deployment/{id}/espModelDotFile", method = RequestMethod.GET, produces = "application/text;charset=utf-8")
	@ResponseBody
	public String getESPModelDotFileForDeployment(@PathVariable Long id) {
		try {
			Deployment d = deploymentService.getDeployment(id);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024*10);
			OutputStreamWriter osWriter =  new OutputStreamWriter(baos, "UTF-8");
			// The dot file is built from a model that is always generated with these fixed server
			// and thread values, not the client's parameters.
			Map<String, Object> defaultParams = new HashMap<String, Object>();
			defaultParams.put("serverURL", "esp-server.example");
			defaultParams.put("noOfThreads", "16");
	
			espService.writeEngineXMLToStream(d, defaultParams, osWriter);
			byte[] espModel = baos.toByteArray();
			// The generated XML is parsed again from memory to build the dot graph. The same
			// flushing dependency applies to the writer here.
			ByteArrayInputStream bais = new ByteArrayInputStream(espModel);
			return ESPModelDotFileGenerator.getDotFile(bais);
		}catch (ESPServiceException espe) {
			throw espe;
		} catch (Exception e) {
			throw new ESPServiceException( e);
		}
	}

	/**
	 * Generates the model and pushes it to the ESP server
	 * 
	 * @param id the id of the deployment for which the model needs to be generated
	 * @return the result of pushing the model to the ESP server
	 */
	@RequestMapping(value = "/deployment/{id}/loadOnEspServer", method = RequestMethod.POST, produces = "text/plain;charset=utf-8")
	@ResponseBody
	public String loadDeploymentOnESPServer(@PathVariable Long id, @RequestBody Map<String, Object> params) {
		Deployment d = deploymentService.getDeployment(id);
		return espService.pushDeploymentToESPServer(d, params);
	}
	
	/**
	 * Check if objects coming from the client exist or not.
	 * Object Name is the returned map's key.
	 * The Map Entry's value has the form "windowId-guid".
	 * @param params name/guid of the objects to be checked in the server
	 * @return a map with name/boolean / name = exists(true) or not(false)
	 */
	@RequestMapping(value = "/deployment/objectExist", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Map<String, String> getObjectsExist(@RequestBody Map<String, String> params) {
		Map<String, String> returnMap = new HashMap<String, String>();
		for (String objectName : params.keySet()) {
			String exists = "false";
			try {
				Long windowId = null;
				try{
					// Everything before the first '-' is parsed as the window id. If there is no
					// '-', indexOf gives -1, substring throws, windowId stays null, and the entry
					// is reported "false".
					windowId = Long.parseLong(params.get(objectName).substring(0,params.get(objectName).indexOf('-')));
				}catch(Exception ne){
					// not a window
				}
				
				// Everything after the first '-' is the guid. For "42-abc-def", windowId is 42 and
				// guid is "abc-def". With no '-', indexOf+1 is 0, so the guid is the whole value.
				String guid =  params.get(objectName).substring(params.get(objectName).indexOf('-')+1);
				// The null check keeps the scenario lookup from running for values that did not
				// parse. Any exception from the lookup is swallowed below, and the entry still
				// defaults to "false".
				if(windowId != null && scenarioService.scenarioWindowExists(windowId,guid)){
					exists = "true";
				}
				
			} catch (Exception e) {
				// ignore
			}
			// Every key sent by the client gets an entry in the result, holding the strings "true"
			// or "false" rather than booleans, so the response has exactly the same keys as the
			// request.
			returnMap.put(objectName, exists);
		}
		return returnMap;
	}

	/**
	 * Check if a deployment is ESPCompatible
	 * 
	 * @param id the deployment id
	 * @return the compatibility issues found for the deployment
	 */
	@RequestMapping(value = "/deployment/{id}/checkEspCompatibility", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public List<Object[]> checkDeploymentESPCompatibility(@PathVariable Long id) {
		return espService.checkESPCompatibility(deploymentService.getDeployment(id));
	}

	/**
	 * @param deploymentId the deployment id
	 * @return Returns a map of all default parameters plus their values.<br>
	 *         One can think of this as a parameter tree.
	 */
	@RequestMapping(value = "/simulation/paramTree/{deploymentId}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Map<String, Object> getSimulationParametersForDeployment(@PathVariable Long deploymentId) {
		return deploymentService.getSimulationParameterTree(deploymentId);
	}

	/**
	 * @param deploymentId the deployment id
	 * @return results of the run
	 */
	@RequestMapping(value = "/simulation/run/{deploymentId}", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Map<String, Object> runSimulationForDeployment(@PathVariable Long deploymentId, @RequestBody DeploymentControllerRequestBody requestBody) {
		List<Map<String, Object>> modifiedParams = null;
		Set<Long> excludeWindowsFromCount = null;
		if(requestBody != null) {
			modifiedParams  = requestBody.getModifiedParams();
			List<Number> winIds  = requestBody.getExcludedWindows();
			if(!Util.isNullOrEmpty(winIds)) {
				// The set is sized to the id count with load factor 1, so adding all ids never
				// triggers a rehash. Duplicate ids collapse into one entry.
				excludeWindowsFromCount = new HashSet<Long>(winIds.size(),1);
				for(Number wId : winIds) {
					excludeWindowsFromCount.add(wId.longValue());
				}
			}
		}
		
		// Both collections are made non-null here, so the service always receives a list and a
		// set, possibly empty, and never null.
		modifiedParams = Util.createNewListIfNull(modifiedParams);
		excludeWindowsFromCount = Util.createNewSetIfNull(excludeWindowsFromCount);
		
		// requestBody is dereferenced here without the null guard used above, so the anchor dates
		// need a non-null body.
		return deploymentService.runSimulationForDeployment(deploymentId, requestBody.getAnchorStartDate(), requestBody.getAnchorEndDate(), modifiedParams, excludeWindowsFromCount);
	}

	/**
	 * @param deploymentId the deployment id
	 * @param winShadowId the id of the shadow window for which the simulation is to be run
	 * @param params the request body containing the sim run ids and the run mode
	 * @return results of the run
	 */
	@RequestMapping(value = "/simulation/run/{deploymentId}/{winShadowId}", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Map<String, Object> runSimulationForWindow(@PathVariable Long deploymentId, @PathVariable Long winShadowId, @RequestBody Map<String, Object> params, HttpServletRequest request) {
		try {
			List<Long> simRunIdList = new ArrayList<Long>();
			// The client sends the run ids as strings. Each one must parse as a long, or
			// Long.valueOf throws a NumberFormatException. A missing "simRunIds" key fails on the
			// loop with a NullPointerException.
			List<String> simRunIdListStr = (List<String>)params.get("simRunIds");
			for(String sId : simRunIdListStr) {
				simRunIdList.add(Long.valueOf(sId));
			}
			
			HashMap<String, Object> winSimExp = new HashMap<String, Object>();
			@SuppressWarnings("unchecked")
			HashMap<String, List<ScenarioShadow>> winSimScenarioMap = new HashMap<String, List<ScenarioShadow>>();
			winSimExp.put("winSimScenarioMap", winSimScenarioMap);
			// The thread-local must be set before runSimulationForWindow so that code running on
			// this thread during the run can fill winSimScenarioMap. The same map is then stored
			// with the work table.
			WindowSimulationExport.setThreadLocal(winSimExp);

			// The unboxing cast fails with a ClassCastException if runMode arrives as anything
			// other than a JSON integer, and with a NullPointerException if it is missing.
			int runMode = (Integer) params.get("runMode");
			Map<String, Object> results = deploymentService.runSimulationForWindow(deploymentId, winShadowId, simRunIdList, runMode);
			
			// A run that produces an output table replaces the work table held for the request. A
			// run without one removes the previous table, so a stale result never outlives a newer
			// run.
			if(results.get("outputTable") != null) {
				WebUtils.saveWinSimWorkTable(new WindowWorkTable((Table)results.get("outputTable"), winShadowId), winSimScenarioMap, request);
			}else{
				WebUtils.removeWinSimWorkTable(request);
			}
			
			return results;
		}finally {
			// The thread-local is cleared in finally because request threads are reused. Otherwise
			// the next request on this thread could see this run's map, including after a failed
			// run.
			WindowSimulationExport.removeThreadLocal();
		}
	}

	/**
	 * @param simRunId the sim run id
	 * @return an object representing the run object
	 */
	@RequestMapping(value = "/simulation/run/{simRunId}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Map<String, Object> getSimulationRun(@PathVariable Long simRunId) {
		return deploymentService.getSimulationRun(simRunId);
	}

	/**
	 * Find the run for the given deployment and trial number
	 * 
	 * @param deploymentId the deployment id
	 * @param trialNumber the trial number
	 * @return the run for the given deployment with the given trial number
	 */
	@RequestMapping(value = "/simulation/runByDepAndTrial/{deploymentId}/{trialNumber}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public Map<String, Object> getSimulationRunByDeploymentAndTrialNumber(@PathVariable Long deploymentId, @PathVariable Integer trialNumber) {
		return deploymentService.getSimulationRun(deploymentId, trialNumber);
	}

	/**
	 * @param deploymentId the deployment id
	 * @return returns summary for all runs for the given deployment
	 */
	@RequestMapping(value = "/simulation/allRunsForDeployment/{deploymentId}", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public List<Map<String, Object>> getAllSimulationRunsForDeployment(@PathVariable Long deploymentId) {
		return deploymentService.getAllSimulationRuns(deploymentId);
	}

	/**
	 * Updates the parameters of the deployment to those used in the given simulation run
	 * 
	 * @param deploymentId the deployment id
	 * @param simRunId the simulation run id
	 * @return the updated deployment
	 */
	@RequestMapping(value = "/deployment/{deploymentId}/updateParamsAsInSimRun/{simRunId}", method = RequestMethod.POST, produces = "application/json")
	@ResponseBody
	public Deployment updateDeploymentWithParamsAsInSimRun(@PathVariable Long deploymentId, @PathVariable Long simRunId) {
		return deploymentService.updateDeploymentWithParamsAsInSimRun(deploymentId, simRunId);
	}
	
	/**
	 * @return the list of libraries supported
	 */
	@RequestMapping(value = "/deployment/libraries", method = RequestMethod.GET, produces = "application/json")
	@ResponseBody
	public List<Map<String, String>> getLibraries() {
		return tableService.getLibraries();
	}
}

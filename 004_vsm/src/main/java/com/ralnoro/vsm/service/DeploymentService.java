/*
 * Declares the deployment operations of the service layer. These cover listing and looking up
 * deployments by id or by name and version, creating deployments from window ids and adding or
 * refreshing their windows, producing code for a window, and running and reading simulations at
 * deployment or window level. Many results are lists of maps keyed by string rather than domain
 * objects.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * High-level Deployment operations.
 */
public interface DeploymentService {

	String BEAN_NAME = "deploymentService";

	public List<Segment> getSegments();

	public int getCurrentMajorVersionNumberForDeployment(String name);

	public List<Map<String, Object>> getDeployments();

	public List<Map<String, Object>> getUserRecentDeployments();

	public List<Map<String, Object>> getUserDeployments();

	public Deployment getDeployment(Long deploymentId);

	/**
	 * Looks up a deployment by name together with version, as an alternative to the lookup by id.
	 */
	public Deployment getDeployment(String name, Integer version);

	public Deployment createDeployment(String name, Long[] windowIdList);

	public Deployment saveDeployment(Deployment d);

	/**
	 * Windows are given as arrays of window ids, as in createDeployment and
	 * refreshWindowsInDeployment.
	 */
	public Deployment addWindowsToDeployment(Long deploymentId, Long[] windowIdList);

	public boolean isValidNewDeploymentName(String name);

	public Deployment refreshWindowsInDeployment(Long deploymentId, Long[] windowIdList);

	public String getCodeForWindow(Long windowId);

	public Map<String, Object> getSimulationParameterTree(Long windowId);

	// Deployment Level Simulation
	public Map<String, Object> runSimulationForDeployment(Long deploymentId, Date runDate, Date simulationDate,
			List<Map<String, Object>> params, Set<Long> scenarioVersionsSelected);

	// Window Level Simulation Methods
	public Map<String, Object> runSimulationForWindow(Long deploymentId, Long windowId, List<Long> scenarioVersionIds,
			int topNRows);

	/**
	 * Gathers Window details made simulation ready
	 * This uses the Rule grouped Scenario list, and the Deployment to perform the operation
	 */
	public List<HashMap<String, Object>> getWindowSimulationRules(Deployment d, String windowName,
			HashMap<String, List<ScenarioShadow>> ruleNameToSimuMapping);

	// Simulation Run
	public Map<String, Object> getSimulationRun(Long runId);

	/**
	 * Identifies a run by its deployment and run number instead of the run's own id.
	 */
	public Map<String, Object> getSimulationRun(Long deploymentId, Integer runNumber);

	public List<Map<String, Object>> getAllSimulationRuns(Long deploymentID);

	public Deployment updateDeploymentWithParamsAsInSimRun(Long deploymentId, Long simRunId);

}

/*
 * Contract for a service that builds, saves and versions deployments from scenario windows,
 * returns code for a window, and runs and fetches simulations of a deployment between a start and
 * an end date. Many results come back as lists of name-to-value maps rather than as typed objects.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Segment;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DeploymentService
{

    String BEAN_NAME = "deploymentService";

    List<Segment> getSegments();

    int getCurrentMajorVersionNumberForDeployment(String deploymentName);

    List<Map<String, Object>> getDeployments();

    List<Map<String, Object>> getUserRecentDeployments();

    List<Map<String, Object>> getUserDeployments();

    Deployment getDeployment(Long deploymentId);


    /**
     * Looks a deployment up by name plus major version number instead of by its id.
     */
    Deployment getDeployment(String deploymentName, Integer majorVersionNumber);

    Deployment createDeployment(String name, Long[] windowIds);

    Deployment saveDeployment(Deployment deploymentTO);

    Deployment addWindowsToDeployment(Long deploymentId, Long[] windowIds);

    boolean isValidNewDeploymentName(String deploymentName);

    /**
     * Takes a deployment id and an array of scenario window ids, and returns the resulting
     * Deployment.
     */
    Deployment refreshWindowsInDeployment(Long _deploymentId, Long[] _scenarioWindowIds);


    String getCodeForWindow(Long windowId);

    Map<String, Object> getSimulationParameterTree(Long deploymentDataId);

    /**
     * The caller passes the parameter tree and the set of window ids together with the start and
     * end dates.
     */
    Map<String, Object> runSimulationForDeployment(Long deploymentId, Date startYearMonth, Date endYearMonth, List<Map<String, Object>> paramTree, Set<Long> _scenarioWindowIds);

    Map<String, Object> getSimulationRun(Long simulationRunId);

    /**
     * A run can be found by its own id or by a deployment id plus a run number.
     */
    Map<String, Object> getSimulationRun(Long deploymentId, Integer simulationRunNumber);

    List<Map<String, Object>> getAllSimulationRuns(Long deploymentId);

    /**
     * Takes two ids, the deployment to update and the simulation run whose parameters it should
     * take on.
     */
    Deployment updateDeploymentWithParamsAsInSimRun(Long sourceDeploymentId, Long simRunId);
}

/*
 * Contract for moving scenario windows and deployments in and out of the system. Imports return a
 * map of results, and exports return a Deployment found by data id or by name and version.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.ScenarioWindow;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public interface ExportImportService {

   String BEAN_NAME = "exportImportService";

   HashMap<String, Object> importScenarioWindow(ScenarioWindow scenarioWindow)
         throws IllegalAccessException, InvocationTargetException,
         IntrospectionException;

   Deployment exportDeployment(Long deploymentDataId);

   Deployment exportDeployment(String deploymentName, Integer version);

   /**
    * Takes a deployment to export and returns a Deployment prepared for batch generation.
    */
   Deployment processDeploymentForSASBatchGeneration(
         Deployment objeDeploymentToExport);

   HashMap<String, Object> importDeployment(Deployment deployment);

   /**
    * Returns a map keyed by name.
    */
   HashMap<String, Object> getCustomLookupMap();

}

/*
 * Serves HTTP endpoints that move scenario windows and deployments in and out of the system as XML
 * through JAXB. Exports load an object, marshal it into the response as a file download. Imports
 * first reject bodies containing DOCTYPE, then unmarshal and accept only vsdVersion 6.3M1 or 6.3.
 * They then pass the object to ExportImportService and return its status map. A window import that
 * returns status 200 parks the window and its rename map in the HTTP session under the window
 * name. A later POST with new names, or a DELETE, must use that same name.
 */
package com.ralnoro.vsm.web;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.service.DeploymentService;
import com.ralnoro.vsm.service.ExportImportException;
import com.ralnoro.vsm.service.ExportImportService;
import com.ralnoro.vsm.service.LASRService;
import com.ralnoro.vsm.service.OmrTableDependenciesException;
import com.ralnoro.vsm.service.ScenarioService;
import com.ralnoro.vsm.service.TableService;
import com.ralnoro.vsm.util.ExpImpUtils;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/")
public class ExportImportController {

	/**
	 * Uses a named category instead of the class name, so all export and import messages from this
	 * controller go to one logger.
	 */
	private static final Logger expImpLogger = LoggerFactory.getLogger("expImpLogger");

	private ScenarioService scenarioService;
	private TableService tableService;
	private DeploymentService deploymentService;
	private LASRService lasrService;
	private ExportImportService exportImportService;

	@Autowired
	public void setScenarioService(ScenarioService scenarioService) {
		this.scenarioService = scenarioService;
	}

	@Autowired
	public void setTableService(TableService tableService) {
		this.tableService = tableService;
	}

	@Autowired
	public void setDeploymentService(DeploymentService deploymentService) {
		this.deploymentService = deploymentService;
	}

	@Autowired
	public void setLasrService(LASRService lasrService) {
		this.lasrService = lasrService;
	}

	@Autowired
	public void setExportImportService(ExportImportService exportImportService) {
		this.exportImportService = exportImportService;
	}

	/**
	 * Server web service to handle the window export requests from the client (UI).
	 * 
	 * @param id
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/export/window/{id}", method = RequestMethod.GET)
	public @ResponseBody void exportScenarioWindow(@PathVariable long id, HttpServletRequest request,
			HttpServletResponse response) {

		// Any failure, from a missing window to a write error, is logged and rethrown wrapped in
		// ApplicationException, so this endpoint never surfaces an ExportImportException.
		try {
			// Create JAXB Context
			JAXBContext context = JAXBContext.newInstance(ScenarioWindow.class);
			Marshaller marshaller = context.createMarshaller();

			// Create Marshaller
			marshaller = context.createMarshaller();

			// Formatted output
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			// Stamping the window before marshalling gives the file a vsdVersion that both import
			// endpoints accept.
			ScenarioWindow sw = scenarioService.getScenarioWindow(id);

			// Stamp the export with the current product version
			sw.setVsdVersion("6.3M1");

			// Set the output type
			String fileName = sw.getName() + ".xml";
			response.setContentType(MediaType.APPLICATION_XML.toString());
			// The filename* form carries a percent-encoded UTF-8 name, so a window named Über is
			// sent as filename*=UTF-8''%C3%9Cber.xml.
			String fileNameEncoded = URLEncoder.encode(fileName, "UTF-8");
			response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + fileNameEncoded);
			// Headers must be set before the stream is taken and written to, because they cannot
			// change once the response is committed.
			OutputStream outStream = response.getOutputStream();

			// Write to the output stream
			marshaller.marshal(sw, outStream);

		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Client web service to process the window upload through UI.
	 * 
	 * @param requestBody
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/import/window", method = RequestMethod.POST)
	public @ResponseBody HashMap<String, Object> importScenarioWindow(@RequestBody String requestBody,
			HttpServletRequest request, HttpServletResponse response) {

		// Declared outside the try so the catch blocks can name the window; it stays null if
		// validation or unmarshalling fails first.
		String windowName = null;
		String errMsg = null;
		String xml = requestBody;

		HashMap<String, Object> impResult = null;
		HashMap<String, Object> impStatus = null;
		try {
			// Set the parameters for the entire import process
			// Set the function and the list of windows being imported in a thread-local
			// variable
			HashMap<String, Object> expImpMap = new HashMap<String, Object>();
			// The map is kept for this request only; the finally block removes it from the thread
			// on every exit, including the rethrows.
			expImpMap.put("FUNCTION", "2");
			ExpImpUtils.setThreadLocal(expImpMap);

			// Runs before JAXB sees the body; a body with !DOCTYPE anywhere ends here with an
			// invalidXML ExportImportException.
			validateXML(xml);

			JAXBContext jaxbContext = JAXBContext.newInstance(ScenarioWindow.class);

			// Create Unmarshaller
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// A JAXBException here lands in the first catch below, which also logs the full
			// received XML between BEGIN and END markers.
			ScenarioWindow window = (ScenarioWindow) unmarshaller.unmarshal(new StreamSource(new StringReader(xml)));

			// Check the vsd version and throw proper exception in case of a mismatch!
			String importVsdVersion = window.getVsdVersion();
			windowName = window.getName();
			// Calling equals on the literals means a file with no vsdVersion is null, fails both
			// checks and is rejected rather than throwing.
			if (!"6.3M1".equals(importVsdVersion) && !"6.3".equals(importVsdVersion)) {
				throw new ExportImportException("ExceptionHandler.exportImportException.invalidReleaseXML.txt",
						windowName);
			}

			// Import the scenario window
			impResult = exportImportService.importScenarioWindow(window);

			// The service returns a wrapper map: the impStatus entry is the status map sent back
			// to the client, and for status 200 a windowName_map entry holds the windows that need
			// new names.
			impStatus = (HashMap) impResult.get("impStatus");
			impStatus.put("windowName", windowName);
			// 100 means imported, 101 means an identical window already exists, 200 means new
			// names are needed; any other status is returned to the client without a log line.
			if (impStatus.get("status").equals("100")) {
				expImpLogger.info("Window - " + windowName + " is imported successfully.");
			} else if (impStatus.get("status").equals("101")) {
				expImpLogger.info("Window - " + windowName + " already exists on the system and it is identical.");
			} else if (impStatus.get("status").equals("200")) {
				// Save the window and the impMap in the session till the user provides new
				// names and retries
				request.getSession().setAttribute(windowName, window);
				// For a window named Sales the session gets Sales holding the parsed window and
				// Sales_map holding the rename map; the newNames endpoint and clearSession look up
				// exactly these keys.
				request.getSession().setAttribute(windowName + "_map", impResult.get(windowName + "_map"));
				expImpLogger.info(
						"Window - " + windowName + " could not be imported. New window name required for one or more windows.");
			}

		} catch (JAXBException e) {
			// windowName is still null here when the parse itself failed, since it is only read
			// from a parsed window.
			errMsg = "Error importing the window - " + windowName + ". Invalid XML.";
			expImpLogger.error(errMsg, e);
			expImpLogger.error("---XML received BEGIN---");
			expImpLogger.error(xml);
			expImpLogger.error("---XML received END---");
			throw new ExportImportException("ExceptionHandler.exportImportException.invalidXML.txt", windowName);
		} catch (OmrTableDependenciesException e) {
			errMsg = "OMR Exception: ";
			expImpLogger.error(errMsg, e);
			// Wrapped so the client receives an ExportImportException carrying the window name.
			throw new ExportImportException(e, windowName);
		} catch (ExportImportException e) {
			// The name is unknown when validateXML rejected the body before parsing, hence the
			// generic message.
			if (windowName != null && !windowName.trim().equals("")) {
				errMsg = "Error importing the window - " + windowName;
			} else {
				errMsg = "Error importing the window.";
			}
			expImpLogger.error(errMsg, e);
			throw e;
		} catch (Exception e) {
			errMsg = "Error importing the window - " + windowName;
			expImpLogger.error(errMsg, e);
			throw new ApplicationException(e);
		} finally {
			ExpImpUtils.removeThreadLocal();
		}

		// Only the inner status map, with windowName added, is returned; the service's wrapper map
		// is not sent.
		return impStatus;
	}

	/**
	 * Client web service to process the window upload that include new names
	 * (through UI).
	 * 
	 * @param windowName
	 * @param windowNameList
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/import/window/{windowName}/newNames", method = RequestMethod.POST)
	public @ResponseBody HashMap<String, Object> importScenarioWindow(@PathVariable String windowName,
			@RequestBody List<LinkedHashMap> windowNameList, HttpServletRequest request, HttpServletResponse response) {

		String errMsg = null;

		HashMap<String, Object> impResult = null;
		HashMap<String, Object> impStatus = null;
		try {
			// Set the parameters for the entire import process
			// Set the function and the list of windows being imported in a thread-local
			// variable
			HashMap<String, Object> expImpMap = new HashMap<String, Object>();
			expImpMap.put("FUNCTION", "2");
			ExpImpUtils.setThreadLocal(expImpMap);

			// Both attributes were stored by an earlier import with status 200 under this same
			// windowName; if they are absent, window and windowMap are null and the steps below
			// throw, ending as ApplicationException.
			ScenarioWindow window = (ScenarioWindow) request.getSession().getAttribute(windowName);
			HashMap<String, ScenarioWindow> windowMap = (HashMap<String, ScenarioWindow>) request.getSession()
					.getAttribute(windowName + "_map");

			// Remove the existing
			request.getSession().removeAttribute(windowName);
			// Removed before the retry, so a failed retry leaves nothing parked; a new status 200
			// stores fresh entries below.
			request.getSession().removeAttribute(windowName + "_map");

			// Apply the new names!!!
			ScenarioWindow tmpWindow = null;
			// Each element is a JSON object whose name is a key of windowMap and whose newName is
			// applied to that window in place; a name missing from the map gives null and a
			// NullPointerException.
			for (LinkedHashMap wName : windowNameList) {
				tmpWindow = (ScenarioWindow) windowMap.get(wName.get("name"));
				tmpWindow.setName((String) wName.get("newName"));
			}

			// Import the scenario window
			windowName = window.getName(); // window name can change in case of new names!
			impResult = exportImportService.importScenarioWindow(window);

			impStatus = (HashMap) impResult.get("impStatus");
			// If the top window was among those renamed, say Sales to Sales2, the status and any
			// new session keys use Sales2.
			impStatus.put("windowName", windowName);
			if (impStatus.get("status").equals("100")) {
				expImpLogger.info("Window - " + windowName + " is imported successfully.");
			} else if (impStatus.get("status").equals("101")) {
				expImpLogger.info("Window - " + windowName + " already exists on the system and it is identical.");
			} else if (impStatus.get("status").equals("200")) {
				// Save the window and the impMap in the session till the user provides new
				// names and retries
				request.getSession().setAttribute(windowName, window);
				request.getSession().setAttribute(windowName + "_map", impResult.get(windowName + "_map"));
				expImpLogger.info(
						"Window - " + windowName + " could not be imported. New window name required for one or more windows.");
			}

		} catch (OmrTableDependenciesException e) {
			errMsg = "OMR Exception: ";
			expImpLogger.error(errMsg, e);
			// No JAXBException branch is needed here because this endpoint parses no XML.
			throw new ExportImportException(e, windowName);
		} catch (ExportImportException e) {
			errMsg = "Error importing the window - " + windowName;
			expImpLogger.error(errMsg, e);
			throw e;
		} catch (Exception e) {
			errMsg = "Error importing the window - " + windowName;
			expImpLogger.error(errMsg, e);
			throw new ApplicationException(e);
		} finally {
			ExpImpUtils.removeThreadLocal();
		}

		return impStatus;
	}

	/**
	 * Drops the session pair parked by a status-200 window import, for when the user gives up
	 * renaming; removing an absent attribute has no effect.
	 */
	@RequestMapping(value = "/import/window/clearSession/{windowName}", method = RequestMethod.DELETE)
	public @ResponseBody void clearSession(@PathVariable String windowName, HttpServletRequest request,
			HttpServletResponse response) {

		request.getSession().removeAttribute(windowName);
		request.getSession().removeAttribute(windowName + "_map");
		expImpLogger.info("User session cleared for the saved window import objects.");
	}

	/**
	 * Unlike the UI export endpoints, the processed deployment is returned as the response body
	 * for Spring to write as XML, and a missing deployment is reported with the invalidDeployment
	 * key.
	 */
	@RequestMapping(value = "/export/sasBatchGen/deploymentById/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody Deployment exportDeploymentForSASBatch(@PathVariable long id, HttpServletRequest request) {

		try {

			Deployment deployment = exportImportService.exportDeployment(id);
			// A null result is treated as not found; the id is turned into text for the error
			// value, so 42 becomes "42".
			if (deployment == null) {
				String idValue = "" + id;
				throw new ExportImportException("ExceptionHandler.exportImportException.invalidDeployment.txt", idValue);
			}

			// The caller receives the result of the batch-generation step, not the raw export.
			deployment = exportImportService.processDeploymentForSASBatchGeneration(deployment);

			return deployment;
		} catch (ExportImportException e) {
			// Only the not-found key gets the extra line naming the looked-up value; every
			// ExportImportException is then logged and rethrown unchanged, while other exceptions
			// are wrapped.
			if (e.getErrKey() != null
					&& e.getErrKey().equals("ExceptionHandler.exportImportException.invalidDeployment.txt")) {
				expImpLogger.error("Deployment does not exist for the given value - " + e.getName());
			}
			expImpLogger.error("Error: ", e);
			throw e;
		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	@RequestMapping(value = "/export/sasBatchGen/deploymentByName/{name}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody Deployment exportDeploymentForSASBatch(@PathVariable String name, HttpServletRequest request) {

		try {

			// null is passed as the major version for a lookup by name alone.
			Deployment deployment = exportImportService.exportDeployment(name, null);
			if (deployment == null) {
				throw new ExportImportException("ExceptionHandler.exportImportException.invalidDeployment.txt", name);
			}

			deployment = exportImportService.processDeploymentForSASBatchGeneration(deployment);

			return deployment;
		} catch (ExportImportException e) {
			if (e.getErrKey() != null
					&& e.getErrKey().equals("ExceptionHandler.exportImportException.invalidDeployment.txt")) {
				expImpLogger.error("Deployment does not exist for the given value - " + e.getName());
			}
			expImpLogger.error("Error: ", e);
			throw e;
		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	@RequestMapping(value = "/export/sasBatchGen/deploymentByName/{name}/{majorVersion}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody Deployment exportDeploymentForSASBatch(@PathVariable String name,
			@PathVariable int majorVersion, HttpServletRequest request) {

		try {

			Deployment deployment = exportImportService.exportDeployment(name, majorVersion);
			if (deployment == null) {
				// The reported value joins both parts, so name Orders with majorVersion 2 gives
				// "Orders version-2".
				String value = name + " version-" + majorVersion;
				throw new ExportImportException("ExceptionHandler.exportImportException.invalidDeployment.txt", value);
			}

			deployment = exportImportService.processDeploymentForSASBatchGeneration(deployment);

			return deployment;
		} catch (ExportImportException e) {
			if (e.getErrKey() != null
					&& e.getErrKey().equals("ExceptionHandler.exportImportException.invalidDeployment.txt")) {
				expImpLogger.error("Deployment does not exist for the given value - " + e.getName());
			}
			expImpLogger.error("Error: ", e);
			throw e;
		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Server web service to handle the deployment export requests from the client
	 * (UI).
	 * 
	 * @param id
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/export/deployment/{id}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody void exportDeployment(@PathVariable long id, HttpServletRequest request,
			HttpServletResponse response) {

		try {
			// There is no null check before the shared writer: an unknown id fails at
			// deployment.getName() and reaches the client as ApplicationException, not the
			// invalidDeployment error of the SAS batch endpoints.
			Deployment deployment = exportImportService.exportDeployment(id);

			exportDeployment(deployment, request, response);

		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Server web service to handle the deployment export requests from the client
	 * (UI).
	 * 
	 * @param name
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/export/deploymentByName/{name}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody void exportDeployment(@PathVariable String name, HttpServletRequest request,
			HttpServletResponse response) {

		try {
			// Look for deployment based on name
			Deployment deployment = exportImportService.exportDeployment(name, null);

			// Same writer as the id variant; only the lookup differs.
			exportDeployment(deployment, request, response);

		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Server web service to handle the deployment export requests from the client
	 * (UI).
	 * 
	 * @param name
	 * @param majorVersion
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/export/deploymentByName/{name}/{majorVersion}", method = RequestMethod.GET, produces = MediaType.APPLICATION_XML_VALUE)
	public @ResponseBody void exportDeployment(@PathVariable String name, @PathVariable int majorVersion,
			HttpServletRequest request, HttpServletResponse response) {

		try {
			// Look for deployment based on name and the major version
			Deployment deployment = exportImportService.exportDeployment(name, majorVersion);

			exportDeployment(deployment, request, response);

		} catch (Exception e) {
			expImpLogger.error("Error: ", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Client web service to process the deployment upload through UI.
	 * 
	 * @param requestBody
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/import/deployment", method = RequestMethod.POST)
	public @ResponseBody HashMap<String, Object> importDeployment(@RequestBody String requestBody,
			HttpServletRequest request, HttpServletResponse response) {

		// Declared outside the try so the catch blocks can name the deployment; it stays null
		// until parsing succeeds.
		String deploymentName = null;
		String errMsg = null;
		String xml = requestBody;
		HashMap<String, Object> impStatus = null;
		try {
			validateXML(xml);

			JAXBContext jaxbContext = JAXBContext.newInstance(Deployment.class);

			// Create Unmarshaller
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			// JAXB fills a list through its getter without calling the setter, and the setters are
			// what link each shadow child back to its parent; they are called once it is read.
			unmarshaller.setListener(new Unmarshaller.Listener() {
				@Override
				public void afterUnmarshal(Object target, Object parent) {
					// JAXB calls this for each unmarshalled object once that object is complete.
					// For every property with both a getter and a setter whose type is a
					// Collection, it calls the setter with the getter's current value, as in
					// setItems(getItems()). Read-only or write-only collections are skipped.
					for (PropertyDescriptor p : PropertyUtils.getPropertyDescriptors(target)) {
						if (p.getReadMethod() != null && p.getWriteMethod() != null && Collection.class.isAssignableFrom(p.getPropertyType())) {
							try {
								p.getWriteMethod().invoke(target, p.getReadMethod().invoke(target));
							} catch (Exception e) {
								// Reflection failures are wrapped so they leave the listener as an
								// unchecked exception.
								throw new ApplicationException(e);
							}
						}
					}
				}
			});
			Deployment deployment = (Deployment) unmarshaller.unmarshal(new StreamSource(new StringReader(xml)));

			// Check the vsd version and throw proper exception in case of a mismatch!
			String importVsdVersion = deployment.getVsdVersion();
			deploymentName = deployment.getName();
			// Same version rule as window import: only 6.3M1 or 6.3, and a null version is
			// rejected.
			if (!"6.3M1".equals(importVsdVersion) && !"6.3".equals(importVsdVersion)) {
				throw new ExportImportException("ExceptionHandler.exportImportException.invalidReleaseXML.txt",
						deploymentName);
			}

			// Import the deployment
			impStatus = exportImportService.importDeployment(deployment);

			// Here the service returns the status map directly, with no wrapper and no session
			// retry step.
			impStatus.put("deploymentName", deploymentName);
			// 100 means imported; 102 means imported with DEFAULT used for lookup values not found
			// on this system; any other status is returned without a log line.
			if (impStatus.get("status").equals("100")) {
				expImpLogger.info("Deployment - " + deploymentName + " is imported successfully.");
			} else if (impStatus.get("status").equals("102")) {
				expImpLogger.info("Deployment - " + deploymentName
						+ " is imported successfully. DEFAULT value was used for those lookup values for which a matching values could not be found on the target system. ");
			}

		} catch (JAXBException e) {
			// deploymentName is null here when the parse itself failed.
			errMsg = "Error importing the deployment - " + deploymentName + ". Invalid XML.";
			expImpLogger.error(errMsg, e);
			expImpLogger.error("---XML received BEGIN---");
			expImpLogger.error(xml);
			expImpLogger.error("---XML received END---");
			throw new ExportImportException("ExceptionHandler.exportImportException.invalidXML.txt", deploymentName);
		} catch (OmrTableDependenciesException e) {
			errMsg = "OMR Exception: ";
			expImpLogger.error(errMsg, e);
			throw new ExportImportException(e, deploymentName);
		} catch (ExportImportException e) {
			// The name is unknown when validateXML rejected the body, hence the generic message.
			if (deploymentName != null && !deploymentName.trim().equals("")) {
				errMsg = "Error importing the deployment - " + deploymentName;
			} else {
				errMsg = "Error importing the deployment.";
			}
			expImpLogger.error(errMsg, e);
			throw e;
		} catch (Exception e) {
			errMsg = "Error importing the deployment - " + deploymentName;
			expImpLogger.error(errMsg, e);
			throw new ApplicationException(e);
		}

		return impStatus;
	}

	/**
	 * Shared by the three UI deployment export endpoints; JAXB and IO errors are thrown for those
	 * callers to log and wrap in ApplicationException.
	 */
	private void exportDeployment(Deployment deployment, HttpServletRequest request, HttpServletResponse response)
			throws JAXBException, IOException {
		// Create JAXB Context
		JAXBContext context = JAXBContext.newInstance(Deployment.class);
		Marshaller marshaller = context.createMarshaller();

		// Create Marshaller
		marshaller = context.createMarshaller();

		// Formatted output
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

		// Set the output type
		String fileName = deployment.getName() + ".xml";
		// The deployment name becomes the download name, so Orders is sent as Orders.xml; headers
		// are set before the stream is taken.
		response.setContentType(MediaType.APPLICATION_XML.toString());
		String fileNameEncoded = URLEncoder.encode(fileName, "UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + fileNameEncoded);
		OutputStream outStream = response.getOutputStream();

		// Write to the output stream
		marshaller.marshal(deployment, outStream);

	}

	/**
	 * A plain substring check over the whole body, run before any parsing. Any occurrence, even
	 * inside text or a comment, rejects the import. The error value is empty because no name is
	 * known yet, so the callers' handlers log their generic message.
	 */
	private void validateXML(String xml) {
		// Check for the DTD!
		if (xml.indexOf("!DOCTYPE") > -1) {
			String errMsg = "!DOCTYPE is not supported.";
			expImpLogger.error(errMsg);
			throw new ExportImportException("ExceptionHandler.exportImportException.invalidXML.txt", "");
		}
	}

}

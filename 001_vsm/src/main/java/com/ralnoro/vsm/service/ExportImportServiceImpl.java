/*
 * Imports and exports scenario windows and deployments. To import a window, the code walks its
 * input graph into a name-to-window map and a child-name map. It then orders the windows so each
 * comes after the windows it reads from, and checks their names and GUIDs against stored windows.
 * Only when that check gives status "100" does it validate tables and save each window in order. A
 * deployment import takes over the id and versions of a stored deployment with the same name,
 * drops window code, validates tables and custom lookup values, then saves. Table validation is
 * cached by full table name within one import, so each name is checked once.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.WindowCodePart;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.domain.WindowOutputType;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.dto.ImportWindowName;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.util.DomainObjectCloner;
import com.ralnoro.vsm.util.ExpImpUtils;
import com.ralnoro.vsm.util.Util;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ExportImportServiceImpl implements ExportImportService {	
	/**
	 * The logger is looked up by the name "expImpLogger" rather than by class, so import messages
	 * go to that named logger.
	 */
	private static final Logger expImpLogger = LoggerFactory.getLogger("expImpLogger");
	
	/**
	 * Highest numeric suffix tried when a unique window name is generated.
	 */
	private final int MAX_SUFFIX = 999;
	private final int MAX_SUFFIX_LEN = 3;
	
	private Dao dao;
	private ScenarioService scenarioService;
	private TableService tableService;
	private LASRService lasrService;
	private DeploymentService deploymentService;

	public void setDao(Dao dao) {
		this.dao = dao;
	}
	
	@Autowired
	public void setScenarioService(ScenarioService scenarioService) {
		this.scenarioService = scenarioService;
	}

	@Autowired
	public void setTableService(TableService tableService) {
		this.tableService = tableService;
	}	

	@Autowired
	public void setLASRService(LASRService lasrService) {
		this.lasrService = lasrService;
	}

	@Autowired
	public void setDeploymentService(DeploymentService deploymentService) {
		this.deploymentService = deploymentService;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.service.ExportImportService#importScenarioWindow(com.ralnoro.vsm.domain.ScenarioWindow)
	 */
	@Override
	public HashMap<String, Object> importScenarioWindow(ScenarioWindow window) throws IllegalAccessException, InvocationTargetException, IntrospectionException {		
		// Name-to-id maps of the lookup types travel with a status of "0" through clearIds. The
		// status is read again after saving, and a value of "1" there turns a "100" result into
		// "102".
		HashMap<String, Object> customLookupMap = getCustomLookupMap();
		
		HashMap<String, Object> expImpMap = new HashMap<String, Object>();
		expImpMap.put("customLookupMap", customLookupMap);		
		expImpMap.put("customLookupStatus", "0");		
		
		ExpImpUtils.clearIds(window, expImpMap);

		//Window associations		
		HashMap<String, ArrayList<String>> windowChildMap = new HashMap<String, ArrayList<String>>();
		HashMap<String, ScenarioWindow> windowMap = new HashMap<String, ScenarioWindow>();
		// windowMap gets every window reachable through inputs; windowChildMap gets, per window,
		// the names of the windows it reads from.
		buildWindowMaps(window, windowChildMap, windowMap);
		

		ArrayList<String> windowsByOrder = new ArrayList<String>();		
		// A window appears only after all windows it reads from, so saving in this order saves
		// inputs before the windows that use them.
		buildWindowsByOrder(windowChildMap, windowsByOrder);		 

		HashMap<String, Object> impResult = new HashMap<String, Object>();
		// Sets impResult["impStatus"]["status"] to "100", "101" or "200"; only "100" goes on to
		// save anything.
		processDuplicateWindows(windowMap, windowsByOrder, impResult);
		HashMap<String, Object> impStatus = ((HashMap<String, Object>)impResult.get("impStatus"));
		if(impStatus.get("status").equals("100")) {
			// Validate tables
			Map<String, Table> tablesChecked = new HashMap<String, Table>();
			for(String windowName : windowsByOrder) {
				ScenarioWindow win = windowMap.get(windowName);
				if (win != null) {
					// The input table is built first because saveScenarioWindow reads it for table
					// validation.
					scenarioService.buildInputTable(win);
					expImpLogger.info("Attempting to import window - " + win.getName());
					saveScenarioWindow(win, tablesChecked); // Save imported window
				}
			}

			if(expImpMap.get("customLookupStatus").equals("1")) {			
				impStatus.put("status", "102");
			}
		} else if(impStatus.get("status").equals("200")) {
			// On "200" nothing is saved. The name-to-window map is returned next to the proposed
			// names, keyed by the root name, e.g. "Sales_map" for a root window named Sales.
			impResult.put(window.getName()+"_map", windowMap);
		}

		// With "101" the result holds only impStatus and no window is saved.
		return impResult;
	}
	
	/**
	 * Builds one name-to-id map per lookup type under the keys "EntityType", "ScenarioType",
	 * "Segment" and "WindowOutputType". SUPPORTS joins a running transaction or runs without one.
	 * If two rows share a name, the later one in the list wins. Segment ids are Strings; the
	 * others are Longs.
	 */
	@Override
	@Transactional(readOnly=true, propagation = Propagation.SUPPORTS)
	public HashMap<String, Object> getCustomLookupMap() {
		HashMap<String, Object> customLookupMap = new HashMap<String, Object>();
		
		//EntityTypeMap
		HashMap<String, Long> entityTypeMap = new HashMap<String, Long>();
		List<EntityType> entityTypeList = (List<EntityType>) dao.findAll(EntityType.class);
		for (EntityType entityTypeObj : entityTypeList) {
			entityTypeMap.put(entityTypeObj.getName(), entityTypeObj.getId());
		}
		customLookupMap.put("EntityType", entityTypeMap);

		//ScenarioTypeMap
		HashMap<String, Long> scenarioTypeMap = new HashMap<String, Long>();
		List<ScenarioType> scenarioTypeList = (List<ScenarioType>) dao.findAll(ScenarioType.class);
		for (ScenarioType scenarioTypeObj : scenarioTypeList) {
			scenarioTypeMap.put(scenarioTypeObj.getName(), scenarioTypeObj.getId());
		}
		customLookupMap.put("ScenarioType", scenarioTypeMap);
		
		//SegmentMap
		HashMap<String, String> segmentMap = new HashMap<String, String>();
		List<Segment> segmentList = (List<Segment>) dao.findAll(Segment.class);
		for (Segment segmentObj : segmentList) {
			segmentMap.put(segmentObj.getName(), segmentObj.getId());
		}			
		customLookupMap.put("Segment", segmentMap);

		//WindowOutputTypeMap
		HashMap<String, Long> windowOutputTypeMap = new HashMap<String, Long>();
		List<WindowOutputType> windowOutputTypeList = (List<WindowOutputType>) dao.findAll(WindowOutputType.class);
		for (WindowOutputType windowOutputTypeObj : windowOutputTypeList) {
			windowOutputTypeMap.put(windowOutputTypeObj.getName(), windowOutputTypeObj.getId());
		}			
		customLookupMap.put("WindowOutputType", windowOutputTypeMap);
		
		return customLookupMap;
	}	

	@Override
	public Deployment exportDeployment(String name, Integer majorVersion) {
		// Null when no deployment matches; the version "6.3" is stamped only on a found
		// deployment.
		Deployment deployment = deploymentService.getDeployment(name, majorVersion);
		if (deployment != null) {
			deployment.setVsdVersion("6.3");
		}
		return deployment;
	}

	@Override
	public Deployment exportDeployment(Long id) {
		Deployment deployment = deploymentService.getDeployment(id);
		deployment.setVsdVersion("6.3");
		return deployment;
	}

	@Override
	public Deployment processDeploymentForSASBatchGeneration(Deployment deployment) {
		//Generate Libname Statement
		String libNameStmt = tableService.generateLibname(deployment.getLibraryName());
		// Set on the passed deployment before cloning, so the copy is made from a deployment that
		// already carries the statement.
		deployment.setLibnameStatement(libNameStmt); 
		
		Deployment deploymentCopy = DomainObjectCloner.clone(deployment); 
		for(ScenarioWindowShadow window : deploymentCopy.getWindows()) {
			for(WindowCodePart codePart : window.getCodeParts()) {
				String code = codePart.getCode();
				// Applied to the code parts of the copy that is returned, e.g. "data a;" becomes
				// "#data a;#".
				codePart.setCode("#" + code + "#");
			}
		}		
	
		return deploymentCopy;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.service.ExportImportService#importDeployment(com.ralnoro.vsm.domain.Deployment)
	 */
	@Override
	public HashMap<String, Object> importDeployment(Deployment deploymentImport) {
		HashMap<String, Object> impStatus = new HashMap<String, Object>();

		expImpLogger.info("Attempting to import deployment - " + deploymentImport.getName());
		deploymentImport.setImported(true);

		// Validate deployment name
		Deployment deploymentCurrent = deploymentService.getDeployment(deploymentImport.getName(), null);
		if (deploymentCurrent == null) {
			deploymentImport.setId(null);
		} else {
			deploymentImport.setId(deploymentCurrent.getId());
			deploymentImport.setMajorVersion(deploymentCurrent.getMajorVersion());
			deploymentImport.setMinorVersion(deploymentCurrent.getMinorVersion());
		}

		//Move predecessor windows to the top of the list
		deploymentImport.floatPredecessorWindowsToTop();

		//Reset windowcode
		for(ScenarioWindowShadow windowShadow : deploymentImport.getWindows()) {
			// Code parts of every imported window are dropped before saving.
			windowShadow.setCodeParts(null);
		}

		// Validate tables
		validateOmrTables(deploymentImport);

		HashMap<String, Object> expImpMap = validateCustomLookupValue(deploymentImport);
		
		deploymentService.saveDeployment(deploymentImport);	

		// Comparing from the literal side tolerates a missing status entry.
		if("1".equals(expImpMap.get("customLookupStatus"))) {
			impStatus.put("status", "102");
		} else {
			impStatus.put("status", "100");
		}

		return impStatus;
	}

	/**
	 * Depth-first walk over the first input's left-hand window and every input's right-hand
	 * window. A window is registered in both maps before its inputs are walked, so one reached
	 * again is not walked twice; that later reference is replaced by the instance already in
	 * windowMap. A window with no child windows gets a null child list. Needs at least one window
	 * input. Example: A reads B and C, C reads B gives A:[B,C], B:null, C:[B].
	 */
	private void buildWindowMaps(ScenarioWindow window, HashMap<String, ArrayList<String>> windowChildMap, HashMap<String, ScenarioWindow> windowMap) {
		String windowName = window.getName();		
		
		ArrayList<String> childWindows = null;

		if(windowMap.get(windowName) == null) {			
			//Children list
			childWindows = new ArrayList<String>();
			windowChildMap.put(windowName, childWindows);

			//Name Map
			windowMap.put(windowName, window);

			//Children
			WindowInput first = window.getWindowInputs().get(0);
			ScenarioWindow lhsWindow = first.getLeftHandWindow();
			ScenarioWindow rhsWindow = null;
			if(lhsWindow != null) {		
				childWindows = windowChildMap.get(windowName);
				childWindows.add(lhsWindow.getName());
				if(windowMap.get(lhsWindow.getName()) == null) {	
					buildWindowMaps(lhsWindow, windowChildMap, windowMap);
				} else {
					first.setLeftHandWindow(windowMap.get(lhsWindow.getName()));
				}
				for(WindowInput wi : window.getWindowInputs()) {
					rhsWindow = wi.getRightHandWindow();
					if(rhsWindow != null) {	
						childWindows.add(rhsWindow.getName());
						if(windowMap.get(rhsWindow.getName()) == null) {				
							buildWindowMaps(rhsWindow, windowChildMap, windowMap);
						} else {							
							wi.setRightHandWindow(windowMap.get(rhsWindow.getName()));
						}
					}
				}
			} else {
				boolean leafWindow = true;
				for(WindowInput wi : window.getWindowInputs()) {
					rhsWindow = wi.getRightHandWindow();
					if(rhsWindow != null) {			
						leafWindow = false;
						childWindows.add(rhsWindow.getName());
						if(windowMap.get(rhsWindow.getName()) == null) {				
							buildWindowMaps(rhsWindow, windowChildMap, windowMap);
						} else {							
							wi.setRightHandWindow(windowMap.get(rhsWindow.getName()));
						}
					}				
				}
				if(leafWindow)  {
					windowChildMap.put(windowName, null);
				}
			}
		}
	}	

	/**
	 * Peels leaves repeatedly. Each pass appends every window whose child list is null or empty,
	 * then removes those names from all child lists and from the map. With A:[B,C], B:null, C:[B]
	 * the passes give B, then C, then A. Each pass must find at least one leaf for the map to
	 * shrink, so the graph must have no cycle. Order within one pass follows HashMap iteration.
	 */
	private void buildWindowsByOrder(HashMap<String, ArrayList<String>> windowChildMap, ArrayList<String> windowsByOrder) {
		ArrayList<String> leafWindows = null;		
		while(!windowChildMap.isEmpty()) {
			Iterator<Map.Entry<String, ArrayList<String>>> iterator = windowChildMap.entrySet().iterator();
			leafWindows = new ArrayList<String>();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = iterator.next();
				ArrayList<String> childWindows = entry.getValue();
				if (childWindows == null || childWindows.size() == 0) {
					String wName = entry.getKey();
					windowsByOrder.add(wName);
					leafWindows.add(wName);
				}
			}

			// Remove leaf windows from the list and update the child list
			removeWindows(windowChildMap, leafWindows);
		}
	}

	/**
	 * Every occurrence of a name is removed from each child list, because ArrayList.remove(Object)
	 * drops only the first match per call. A window listed twice as a child of the same parent
	 * keeps no stale entry.
	 */
	private static void removeWindows(HashMap<String, ArrayList<String>> windowChildMap, ArrayList<String> leafWindows) {
		for(String windowName : leafWindows) {
			for (ArrayList<String> childWindows: windowChildMap.values()) {
				if (childWindows != null) {
					while(childWindows.contains(windowName)) {
						childWindows.remove(windowName);
					}
				}
			}
			windowChildMap.remove(windowName);
		}		
	}

	private void processDuplicateWindows(HashMap<String, ScenarioWindow> windowMap, ArrayList<String> windowsByOrder, HashMap<String, Object> impResult) {
		HashMap<String, Object> impStatus = new HashMap<String, Object>();
		impResult.put("impStatus", impStatus);
		// Shallow copy. Names found in storage are removed from it, leaving the windows that are
		// new by name.
		HashMap<String, ScenarioWindow> newWindowsMap = (HashMap<String, ScenarioWindow>) windowMap.clone();

		List<ScenarioWindow> duplicateWindowsByName = scenarioService.getScenarioWindowsListByNames(windowsByOrder);	
		boolean getNewWindowNames = false;
		ScenarioWindow windowTarget = null;
		String windowName = "";
		if(duplicateWindowsByName.size() > 0) {
			for(ScenarioWindow duplicateWindow : duplicateWindowsByName) {
				windowName = duplicateWindow.getName();
				ScenarioWindow windowImport = windowMap.get(windowName);
				newWindowsMap.remove(windowName);

				//Found windows with the same names but different guids, so generate new names
				if(windowImport.getGuid() == null || !windowImport.getGuid().equals(duplicateWindow.getGuid())) {
					getNewWindowNames = true;
				}
			}
			// Even when every matching name has the same GUID, names are proposed if some imported
			// windows are new by name.
			if(!getNewWindowNames && newWindowsMap.size() > 0) {
				getNewWindowNames = true;
			}
			if(getNewWindowNames)  {
				ArrayList<ImportWindowName> impWinNameList = new ArrayList<ImportWindowName>();

				ImportWindowName impWinName = null;
				// Names already stored are flagged for change; windows new by name keep theirs,
				// and generateUniqueWindowNames fills in the proposed names.
				for(ScenarioWindow duplicateWindow : duplicateWindowsByName) {
					impWinName = new ImportWindowName();
					impWinName.setName(duplicateWindow.getName());
					impWinName.setChangeRequired(true);
					impWinNameList.add(impWinName);
				}
				for(ScenarioWindow newWindow : newWindowsMap.values()) {
					impWinName = new ImportWindowName();
					impWinName.setName(newWindow.getName());
					impWinName.setChangeRequired(false);
					impWinNameList.add(impWinName);
				}
				generateUniqueWindowNames(impWinNameList);
				impStatus.put("status", "200");
				impStatus.put("allWindows", impWinNameList);			
			} else {				
				// Every imported window already exists under the same name and the same GUID.
				impStatus.put("status", "101");
			}	
		} else {
			//Validate window guid			
			ArrayList<String> windowGuidList = new ArrayList<String>();
			for (ScenarioWindow window : windowMap.values()) {
				if (window.getGuid() != null) {
					windowGuidList.add(window.getGuid());
				}
			}
			Map<String, Object> params = Util.asMap("windowGuids", (Object) windowGuidList);
			List<ScenarioWindow> duplicateWindowsByGuid = (List<ScenarioWindow>) dao.executeMultiResultNamedQuery("windowsListByGuids", params);
			if (duplicateWindowsByGuid.size() > 0) {				
				ArrayList<String> duplicateGuids = new ArrayList<String>();
				for (ScenarioWindow dupWinByGuid : duplicateWindowsByGuid) {
					duplicateGuids.add(dupWinByGuid.getGuid());
				}
				for (ScenarioWindow window : windowMap.values()) {
					if (duplicateGuids.contains(window.getGuid())) {
						expImpLogger.info("GUID of window - " + window.getName() + " exist already. A new GUID will be used for this window.");
						window.setGuid(null);
					}
				}				
			}
			impStatus.put("status", "100");
		}
	}

	/**
	 * For each flagged name, keeps at most the first 22 characters and appends the lowest number
	 * from 1 whose result is not among the stored names. For example, "Sales" with "Sales1" and
	 * "Sales2" stored becomes "Sales3". The loop ends by 1000 at the latest, because the check
	 * also requires the suffix to be at most MAX_SUFFIX. Unflagged names are copied unchanged as
	 * their new name.
	 */
	private void generateUniqueWindowNames(ArrayList<ImportWindowName> impWinNameList) {
		String newName = "";
		String suffix = "";
		int suffixInt = 0;
		boolean updateSuffix = true;
		List<String> allWindowNames = (List<String>) dao.executeMultiResultNamedQuery("getAllWindowNames", null);
		for(ImportWindowName impWinName : impWinNameList) {	
			suffix = "";
			suffixInt = 0;
			updateSuffix = true;
			newName = "";
			if(impWinName.isChangeRequired()) {
				if(impWinName.getName().length() >= 22) {
					newName = impWinName.getName().substring(0, 22);
				} else {
					newName = impWinName.getName();
				}
				while(updateSuffix) {					
					suffixInt++;
					suffix = "" + suffixInt;
					if(allWindowNames.contains(newName+suffix) && suffixInt <=MAX_SUFFIX) {
						continue;
					} else {
						updateSuffix = false;
					}
				}
				if(updateSuffix) {
					newName = "";
				} else {
					newName = newName + suffix;
				}
				impWinName.setNewName(newName);
			} else {
				impWinName.setNewName(impWinName.getName());
			}			
		}
	}

	/**
	 * Checks the name with id 0L and validates tables. When the window has output columns, it runs
	 * the window through lasrService to attach bins. The window is then saved through
	 * scenarioService, whose result is returned.
	 */
	private ScenarioWindow saveScenarioWindow(ScenarioWindow window, Map<String, Table> tablesChecked) {
		scenarioService.validateWindowName(0L, window.getName());

		// Validate tables
		validateOmrTables(window, tablesChecked);

		// Captured after table validation and set back just before saving, so the window is saved
		// with this table.
		Table inputTable = window.getInputTable();
		if (window.getOutputColumns() != null && window.getOutputColumns().size() > 0) {			
			Table tempTable = lasrService.runWindow(window);
			List<OutputColumn> outputColumns = new ArrayList<OutputColumn>();
			// Collects every output column except the one at index 0. Only those receive bins,
			// although the stats call gets the full list.
			for(int i=1; i<window.getOutputColumns().size(); i++) {
				outputColumns.add(window.getOutputColumns().get(i));
			}
			Map<String, Map<String, Object>> outBins = lasrService.getSummaryStatsAndDistributions(tempTable, window.getOutputColumns(), 0);			
			for(OutputColumn outputCol : outputColumns) {	
				Map<String, Object> entry = outBins.get(outputCol.getName());
				if (entry != null) {
					@SuppressWarnings("unchecked")
					List <Map<String, Object>> bins = (List<Map<String, Object>>) entry.get("bins");				
					// Each bin map becomes an OutputColumnBin, with rowCount read as a double and
					// truncated to a long. A column without a stats entry gets no bins and keeps
					// its bin count.
					for(Map<String, Object> bin : bins) {
						OutputColumnBin newBin = new OutputColumnBin();
						newBin.setMinValue(ExpImpUtils.getDouble(bin.get("minValue")));
						newBin.setMaxValue(ExpImpUtils.getDouble(bin.get("maxValue")));
						newBin.setMidValue(ExpImpUtils.getDouble(bin.get("midValue")));
						newBin.setRowCount(ExpImpUtils.getDouble(bin.get("rowCount")).longValue());
						outputCol.addBin(newBin);
					}
					outputCol.setBinCount(bins.size());
				}
			}
		}
		window.setInputTable(inputTable);
		ScenarioWindow windowNew = scenarioService.saveScenarioWindow(window);
		
		return windowNew;
	}

	/**
	 * Replaces tables with validated ones by input table role. STANDALONE validates the input
	 * table and the first input's left-hand table; WINDOW_OUTPUT validates only the input table.
	 * Any other role validates the first input's left-hand table, if present, and every input's
	 * right-hand table, if present. Requires a non-null input table.
	 */
	private void validateOmrTables(ScenarioWindow window, Map<String, Table> tablesChecked) throws OmrTableDependenciesException {
		if (window != null) {
			if (window.getInputTable().getRole() == TableRole.STANDALONE) {
				window.setInputTable(validateOmrTable(window.getInputTable(), tablesChecked));
				WindowInput first = window.getWindowInputs().get(0);
				first.setLeftHandTable(validateOmrTable(first.getLeftHandTable(), tablesChecked));
			} else if (window.getInputTable().getRole() == TableRole.WINDOW_OUTPUT) {
				window.setInputTable(validateOmrTable(window.getInputTable(), tablesChecked));
			} else {
				WindowInput first = window.getWindowInputs().get(0);
				Table lhsTable = first.getLeftHandTable();
				if (lhsTable != null) {
					first.setLeftHandTable(validateOmrTable(lhsTable, tablesChecked));
				} else {
					ScenarioWindow lhsWindow = first.getLeftHandWindow();
				}
				ScenarioWindow rhsWindow = null;
				for (WindowInput wi : window.getWindowInputs()) {
					Table rhsTable = wi.getRightHandTable();
					if (rhsTable != null) {
						wi.setRightHandTable(validateOmrTable(rhsTable, tablesChecked));
					} else {
						rhsWindow = wi.getRightHandWindow();
					}
				}
			}
		} 
	}

	/**
	 * Null in gives null out. Results are cached by full name, so tableService is asked once per
	 * name and later calls return the cached instance. If validation throws, nothing is cached for
	 * that name.
	 */
	private Table validateOmrTable(Table table, Map<String, Table> tablesChecked) throws OmrTableDependenciesException {
		Table validatedTable = null;

		if (table != null) {
			String tableFullName = table.getFullName();
			if (tablesChecked.containsKey(tableFullName)) {
				validatedTable = tablesChecked.get(tableFullName);
			} else {
				validatedTable = tableService.validateTableDependenciesForImport(table);
				tablesChecked.put(tableFullName, validatedTable);
			}
		}

		return validatedTable;
	}

	/**
	 * Deployment counterpart on shadow objects, with one cache per call. STANDALONE validates the
	 * input table and the first input's left-hand table; JOIN_OUTPUT validates both sides of every
	 * input. Other roles are left as they are.
	 */
	private void validateOmrTables(Deployment deployment) throws OmrTableDependenciesException {
		if (deployment != null) {
			Map<String, TableShadow> tablesChecked = new HashMap<String, TableShadow>();

			Set<ScenarioWindowShadow> shadowWindows = deployment.getWindows();
			for (ScenarioWindowShadow shadowWindow : shadowWindows) {
				if (shadowWindow.getInputTable().getRole() == TableRole.STANDALONE) {
					//Pass table							
					shadowWindow.setInputTable(validateOmrTable(shadowWindow.getInputTable(), tablesChecked));
					WindowInputShadow first = shadowWindow.getWindowInputs().get(0);
					first.setLeftHandTable(validateOmrTable(first.getLeftHandTable(), tablesChecked));
				} else if (shadowWindow.getInputTable().getRole() == TableRole.JOIN_OUTPUT) {
					//Pass table
					for (WindowInputShadow wi : shadowWindow.getWindowInputs()) {
						TableShadow lhsTable = wi.getLeftHandTable();
						if (lhsTable != null) {
							wi.setLeftHandTable(validateOmrTable(lhsTable, tablesChecked));
						} else {
							wi.getLeftHandWindow();
						}
						TableShadow rhsTable = wi.getRightHandTable();
						if (rhsTable != null) {
							wi.setRightHandTable(validateOmrTable(rhsTable, tablesChecked));
						} else {
							wi.getRightHandWindow();
						}
					}
				}
			}
		}
	}

	/**
	 * Same per-name caching as the ScenarioWindow version, for TableShadow objects.
	 */
	private TableShadow validateOmrTable(TableShadow tableShadow, Map<String, TableShadow> tablesChecked) throws OmrTableDependenciesException {
		TableShadow validatedTable = null;

		if (tableShadow != null) {
			String tableFullName = tableShadow.getFullName();
			if (tablesChecked.containsKey(tableFullName)) {
				validatedTable = tablesChecked.get(tableFullName);
			} else {
				validatedTable = tableService.validateTableDependenciesForImport(tableShadow);
				tablesChecked.put(tableFullName, validatedTable);
			}
		}

		return validatedTable;
	}
	
	/**
	 * Runs processCustomLookupValue over the segment, each window's output type, and each
	 * scenario's entity type and scenario type, all sharing one expImpMap. The caller reads its
	 * "customLookupStatus", where "1" yields status "102".
	 */
	private HashMap<String, Object> validateCustomLookupValue(Deployment deploymentImport) {
		HashMap<String, Object> customLookupMap = getCustomLookupMap();
		
		HashMap<String, Object> expImpMap = new HashMap<String, Object>();
		expImpMap.put("customLookupMap", customLookupMap);		
		expImpMap.put("customLookupStatus", "0");

		//Process Segment
		Segment segment = deploymentImport.getSegment();
		ExpImpUtils.processCustomLookupValue(segment, expImpMap);

		//Process Windows
		for(ScenarioWindowShadow shadowWindow : deploymentImport.getWindows()) {
			//Process windowOutputType
			WindowOutputType windowOutputType = shadowWindow.getOutputType();
			ExpImpUtils.processCustomLookupValue(windowOutputType, expImpMap);

			//process scenarios
			for(ScenarioShadow scenarioShadow : shadowWindow.getScenarios()) {
				//Process EntityType
				EntityType entityType = scenarioShadow.getEntityType();	
				ExpImpUtils.processCustomLookupValue(entityType, expImpMap);
				
				//process ScenarioType
				ScenarioType scenarioType = scenarioShadow.getType();
				ExpImpUtils.processCustomLookupValue(scenarioType, expImpMap);
			}		
		}
		
		return expImpMap;
	}	
}

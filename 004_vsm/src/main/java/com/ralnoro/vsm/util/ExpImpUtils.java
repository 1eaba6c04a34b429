/*
 * Static helpers for exporting and importing scenario windows and deployments. clearIds walks a
 * window's object graph by reflection, following readable bean properties. It nulls the ids of
 * domain entities, keeps ids for a fixed set of reference classes, and replaces the ids of custom
 * lookup classes with target ids found by name in the map stored under LKP_MAP. A per-thread
 * visited set is created at the start of clearIds and removed in its finally block; it stops
 * revisits and cycles, so the private walkers work only inside a clearIds call. The preProcess
 * methods upgrade content whose vsd version is "6.3": they rewrite leaf condition constants and
 * add one to every look-back period, for domain windows and for the shadow windows inside a
 * deployment. A second thread-local carries a caller-supplied export/import map through
 * getThreadLocal, setThreadLocal and removeThreadLocal.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.DomainEntity;
import com.ralnoro.vsm.domain.DomainObject;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnCondition;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.WindowCondition;
import com.ralnoro.vsm.domain.WindowOutputType;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.service.ExportImportException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExpImpUtils {

	private static final Logger expImpLogger = LoggerFactory.getLogger("expImpLogger");
	/**
	 * Visited set for one clearIds walk. It is set at the start of that call and removed in its
	 * finally block, so it is null outside it.
	 */
	private static ThreadLocal<Set<Object>> threadCtx = new ThreadLocal<Set<Object>>();
	/**
	 * Per-thread export/import map handed over through setThreadLocal; a thread that never set one
	 * reads null.
	 */
	private final static ThreadLocal<HashMap<String, Object>> expImpThreadLocal = new ThreadLocal<HashMap<String,Object>>();

	/**
	 * Simple class names whose ids clearIds keeps. Matching is by getSimpleName, so only a class
	 * with exactly this simple name qualifies.
	 */
	public static final String[] RETAIN_ID_ARRAY = { "EntityTimeUnit", "JoinType", "ExecutionFrequency", "EditControlType", "Operator"};
	public static final Set<String> RETAIN_ID_SET = new HashSet<String>(Arrays.asList(RETAIN_ID_ARRAY));
	/**
	 * Simple class names whose ids are replaced from the target lookup map by name instead of
	 * cleared. Each needs an inner map under the same key inside the LKP_MAP entry, because
	 * processCustomLookupValue reads that inner map directly.
	 */
	public static final String[] CUSTOM_LOOKUP_ARRAY = { "EntityType", "ScenarioType", "Segment", "WindowOutputType" };
	public static final Set<String> CUSTOM_LOOKUP_SET = new HashSet<String>(Arrays.asList(CUSTOM_LOOKUP_ARRAY));
	
	//Custom lookup keys and status values
	public static final String LKP_VSD_ENTITY_TYPE = "EntityType";
	public static final String LKP_VSD_SCENARIO_TYPE = "ScenarioType";
	public static final String LKP_VSD_SEGMENT = "Segment";
	public static final String LKP_VSD_WINDOW_OUTPUT_TYPE = "WindowOutputType";
	/**
	 * Fallback key looked up in each inner lookup map when an entity's name is missing; the entity
	 * also takes this string as its new name.
	 */
	public static final String LKP_DEFAULT_VALUE = "DEFAULT";
	/**
	 * Values written under LKP_STATUS; this class writes only the warning value, and only when a
	 * DEFAULT fallback was used.
	 */
	public static final String LKP_STATUS_SUCCESS="0";
	public static final String LKP_STATUS_WARNING="1";
	/**
	 * Keys in the export/import map: LKP_MAP holds a map from lookup class name to a name-to-id
	 * map, and LKP_STATUS receives a status string.
	 */
	public static final String LKP_MAP = "customLookupMap";
	public static final String LKP_STATUS = "customLookupStatus";

	public static final String WINDOW_IMPORT_SUCCESS_NEW="100";
	public static final String WINDOW_IMPORT_SUCCESS_NOCHANGE="101";
	public static final String WINDOW_IMPORT_SUCCESS_NOLKP="102";
	public static final String WINDOW_IMPORT_NEW_NAME_REQUIRED="200";

	public static final String DEPLOYMENT_IMPORT_SUCCESS="100";
	public static final String DEPLOYMENT_IMPORT_SUCCESS_NOLKP="102";

	/**
	 * Compared with getSimpleName to spot windows met during the walk, whose output table fqid
	 * must also be cleared.
	 */
	public static final String SCENARIO_WINDOW ="ScenarioWindow";
	
	//Constants to differentiate domain and shadow condition types
	public static final int CONDITION_SCENARIO=1;
	/**
	 * The domain values (1-3) and the shadow values (11-13) choose the cast in
	 * preProcessVSD63Condition, so each value must stay distinct.
	 */
	public static final int CONDITION_WINDOW=2;
	public static final int CONDITION_OUTPUT_COLUMN=3;
	public static final int CONDITION_SCENARIO_DEPLOYMENT=11;
	public static final int CONDITION_WINDOW_DEPLOYMENT=12;
	public static final int CONDITION_OUTPUT_COLUMN_DEPLOYMENT=13;

	public static final String FUNCTION_TYPE = "FUNCTION";

	public static final String EXPORT_WINDOW = "1";
	public static final String IMPORT_WINDOW = "2";
	public static final String EXPORT_DEPLOYMENT = "3";
	public static final String IMPORT_DEPLOYMENT = "4";

	private ExpImpUtils() {

	}

	//Returns the value if it is a Double, otherwise 0.0
	public static Double getDouble (Object object) {

		Double result = 0.0;
		// A null or any non-Double yields 0.0 because no numeric conversion is done; for example,
		// an Integer 5 or a Float also gives 0.0.
		if (null!=object && object instanceof Double) {
			result = (Double)object;
		}
		return result;
	}

	/**
	 * Clears the window's own id and output table fqid, then walks every object reachable through
	 * bean properties. The window is marked visited first, so a back-reference from a child is not
	 * walked again. If a lookup entity has no name match and no DEFAULT entry,
	 * ExportImportException leaves the graph partly cleared; the finally block still drops the
	 * visited set.
	 */
	public static void clearIds(ScenarioWindow window, HashMap<String, Object> expImpMap) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
		window.setId(null);
		if (window.getOutputTable() != null) {
			window.getOutputTable().setFqid(null);
		}
		// A fresh set per call, so objects seen during an earlier window's walk on the same thread
		// are walked again.
		threadCtx.set(new HashSet<Object>());
		try {
			Set<Object> visited = threadCtx.get();
			visited.add(window);
			clearIdsForSubordinateObjects(window, expImpMap);
		} finally {
			threadCtx.remove();
		}
	}

	/**
	 * Invokes each readable property getter on obj. DomainObject values go to
	 * clearIdsIfNotClearedAlready and Iterable values such as lists and sets go to
	 * clearIdsForElements. Other values, including maps and arrays, are not followed.
	 */
	private static void clearIdsForSubordinateObjects(Object obj, HashMap<String, Object> expImpMap) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
		PropertyUtilsBean propUtils = BeanUtilsBean2.getInstance().getPropertyUtils();
		PropertyDescriptor[] propDescs = propUtils.getPropertyDescriptors(obj.getClass());
		for (PropertyDescriptor propDesc : propDescs) {
			PropertyUtils.removeBridgeMethods(propDesc);
			Method readMethod = propDesc.getReadMethod(); 
			// Write-only properties have no read method and are skipped.
			if (readMethod == null) continue;
			Object propValue = readMethod.invoke(obj);
			if (propValue == null) continue;
			if (propValue instanceof DomainObject) {
				clearIdsIfNotClearedAlready((DomainObject)propValue, expImpMap);
			} else if (propValue instanceof Iterable) {
				clearIdsForElements((Iterable<?>)propValue, expImpMap);
			}
		}
	}

	/**
	 * Nested iterables are walked recursively. The iterable itself is never put in the visited
	 * set; only its DomainObject elements are.
	 */
	private static void clearIdsForElements(Iterable<?> iterable, HashMap<String, Object> expImpMap) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
		Iterator<?> iter = iterable.iterator();
		while (iter.hasNext()) {
			Object element = (Object) iter.next();
			if (element instanceof DomainObject) {
				clearIdsIfNotClearedAlready((DomainObject)element, expImpMap);
			} else if (element instanceof Iterable) {
				clearIdsForElements((Iterable<?>)element, expImpMap);
			}
		}
	}

	/**
	 * Marks obj visited after its own id is handled but before its properties are walked, so a
	 * cycle back to obj stops here. A DomainObject that is not a DomainEntity keeps its id but is
	 * still walked, so its children are cleared.
	 */
	private static void clearIdsIfNotClearedAlready(DomainObject obj, HashMap<String, Object> expImpMap) throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		Set<Object> visited = threadCtx.get();
		if (visited.contains(obj)) return;

		// Example: an Operator keeps its id; an EntityType gets the target id for its name; any
		// other entity, such as a Rule, gets a null id.
		if (obj instanceof DomainEntity && !RETAIN_ID_SET.contains(obj.getClass().getSimpleName())) {
			if (CUSTOM_LOOKUP_SET.contains(obj.getClass().getSimpleName())) {
				processCustomLookupValue(obj,expImpMap);
			} else {
				((DomainEntity)obj).setId(null);
				// A ScenarioWindow found deeper in the graph gets the same fqid reset that
				// clearIds applies to the root.
				if(obj.getClass().getSimpleName().equals(SCENARIO_WINDOW)) {
					ScenarioWindow swin = (ScenarioWindow) obj;
					if(swin!=null && swin.getOutputTable()!= null) {
						swin.getOutputTable().setFqid(null);
					}
				}
			}
		}

		visited.add(obj);
		clearIdsForSubordinateObjects(obj, expImpMap);
	}

	/**
	 * Looks up the target id by the entity's name in the inner map for its class. If the name is
	 * absent, the DEFAULT entry is used, the entity is renamed DEFAULT and LKP_STATUS is set to
	 * "1"; if DEFAULT is also absent, ExportImportException is thrown. Example: an EntityType
	 * named X with no X key and DEFAULT mapped to 7 ends with id 7 and name DEFAULT. Segment ids
	 * are strings; the other three use Longs. A null obj or any other class does nothing.
	 */
	public static void processCustomLookupValue(Object obj,HashMap<String, Object> expImpMap) {

		if(obj!=null) {

			String className=obj.getClass().getSimpleName();
			// Unchecked cast: the map under LKP_MAP must hold inner name maps typed as each branch
			// below casts them.
			HashMap<String, Object> customLookupMap = (HashMap<String, Object>) expImpMap.get(LKP_MAP);

			if(className.equals(LKP_VSD_ENTITY_TYPE)) {
				EntityType entityTypeXML = (EntityType)obj;
				HashMap<String, Long> entityTypeTargetMap = (HashMap<String, Long>) customLookupMap.get(LKP_VSD_ENTITY_TYPE);
				Long entityTypeTargetID = entityTypeTargetMap.get(entityTypeXML.getName());
				if(entityTypeTargetID!= null) {
					entityTypeXML.setId(entityTypeTargetID);
				} else {
					expImpLogger.warn("No Entity Type Lookup Value/Key found for "+entityTypeXML.getName()); 
					Long defaultKey = entityTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if (defaultKey == null) {
						expImpLogger.error("No DEFAULT Value & Key exist for Entity Type."); 
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					} else { 
						entityTypeXML.setId(defaultKey);
						entityTypeXML.setName(LKP_DEFAULT_VALUE);
						// Status is written only on fallback; a successful match leaves any
						// earlier status value in place.
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Entity Type - "+entityTypeXML.getName()); 
					}	
				}
			} else if(className.equals(LKP_VSD_SCENARIO_TYPE)) {
				ScenarioType scenarioTypeXML = (ScenarioType)obj;
				HashMap<String, Long> scenarioTypeTargetMap = (HashMap<String, Long>) customLookupMap.get(LKP_VSD_SCENARIO_TYPE);
				Long scenarioTypeTargetID = scenarioTypeTargetMap.get(scenarioTypeXML.getName());
				if(scenarioTypeTargetID!= null) {
					scenarioTypeXML.setId(scenarioTypeTargetID);
				} else {
					expImpLogger.warn("No Scenario Type Lookup Value/Key found for "+scenarioTypeXML.getName()); 
					Long defaultKey = scenarioTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if (defaultKey == null) {
						expImpLogger.error("No DEFAULT Value & Key exist for Scenario Type."); 
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					} else { 
						scenarioTypeXML.setId(defaultKey);
						scenarioTypeXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Scenario Type - "+scenarioTypeXML.getName()); 
					}
				}
			} else if(className.equals(LKP_VSD_SEGMENT)) {
				Segment segmentXML = (Segment)obj;
				HashMap<String, String> segmentTargetMap = (HashMap<String, String>) customLookupMap.get(LKP_VSD_SEGMENT);
				String segmentTargetID = segmentTargetMap.get(segmentXML.getName());
				if(segmentTargetID!= null) {
					segmentXML.setId(segmentTargetID);
				} else {
					expImpLogger.warn("No Segment Lookup Value/Key found for "+segmentXML.getName()); 
					String defaultKey = segmentTargetMap.get(LKP_DEFAULT_VALUE);
					if (defaultKey == null) {
						expImpLogger.error("No DEFAULT Value & Key exist for Segment."); 
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					} else { 
						segmentXML.setId(defaultKey);
						segmentXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Segment - "+segmentXML.getName()); 
					}
				}
			} else if(className.equals(LKP_VSD_WINDOW_OUTPUT_TYPE)) {
				WindowOutputType windowOutputTypeXML = (WindowOutputType)obj;
				HashMap<String, Long> windowOutputTypeTargetMap = (HashMap<String, Long>) customLookupMap.get(LKP_VSD_WINDOW_OUTPUT_TYPE);
				Long windowOutputTypeTargetID = windowOutputTypeTargetMap.get(windowOutputTypeXML.getName());
				if(windowOutputTypeTargetID!= null) {
					windowOutputTypeXML.setId(windowOutputTypeTargetID);
				} else {
					expImpLogger.warn("No Window Output Type Lookup Value/Key found for "+windowOutputTypeXML.getName()); 
					Long defaultKey = windowOutputTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if (defaultKey == null) {
						expImpLogger.error("No DEFAULT Value & Key exist for window output type."); 
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					} else { 
						windowOutputTypeXML.setId(defaultKey);
						windowOutputTypeXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Window Output Type - "+windowOutputTypeXML.getName()); 
					}
				}
			}
		}
	}

	/**
	 * Writes each window name at debug level, in list order.
	 */
	private static void printWindows(ArrayList<String> windowsByOrder) { 
		for(String wName: windowsByOrder)
			expImpLogger.debug(wName);
	}

	/**
	 * Reads the stream to its end and decodes the bytes with the named charset; copyStream closes
	 * the stream.
	 */
	private static String getStreamString(InputStream in, String encoding) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(in, out);
		return new String(out.toByteArray(), encoding);
	}

	private static void copyStream(InputStream in, OutputStream out) throws Exception {
		// Copies in 20 KB chunks until read returns -1, writing only the bytes actually read, then
		// closes both streams, so callers cannot reuse them.
		int size = 20*1024;
		byte[] buffer = new byte[size];
		int bytesRead = 0;
		bytesRead = in.read(buffer);
		while (bytesRead != -1) {
			out.write(buffer,0,bytesRead);
			bytesRead = in.read(buffer);
		}
		in.close();
		out.close();
	}

	public static void preProcess(ScenarioWindow window, 
			HashMap<String, ScenarioWindow> windowMap) {
		// The version is read from the given window, but the upgrade runs on every window in
		// windowMap. The given window itself is upgraded only if it is among the map's values. Any
		// version other than "6.3", including null, leaves all windows unchanged.
		String importVsdVersion = window.getVsdVersion();
		if ("6.3".equals(importVsdVersion)) {
			for (ScenarioWindow win : windowMap.values()) {
				preProcessVSD63(win);
			}
		}
	}

	public static void preProcessVSD63(ScenarioWindow window) {
		// Rewrites leaf constants. For each rule, only the children of its top condition are
		// passed on, as are the children of the filter condition, while an output column's
		// condition is passed whole. Then one is added to the default look-back period and to each
		// output column's, so 3 becomes 4. A second call would quote constants again and add
		// another period.
		List<Scenario> scenarios = window.getScenarios();
		for (Scenario scenario : scenarios) {
			List<Rule> events = scenario.getEvents();
			for (Rule rule : events) {
				RuleCondition condition = rule.getCondition();
				List<RuleCondition> childConditions = condition.getChildConditions();
				for (RuleCondition childCondition : childConditions) {
					preProcessVSD63Condition(childCondition, CONDITION_SCENARIO);
				}
			}
		}
		WindowCondition winCondition = window.getFilterCondition();
		// The filter condition is optional; a null one is skipped.
		if (winCondition != null) {
			List<WindowCondition> winChildConditions = winCondition.getChildConditions();
			for (WindowCondition winChildCondition : winChildConditions) {
				preProcessVSD63Condition(winChildCondition, CONDITION_WINDOW);
			}
		}
		List<OutputColumn> outputColumns = window.getOutputColumns();
		for (OutputColumn outputColumn : outputColumns) {
			preProcessVSD63Condition(outputColumn.getCondition(), CONDITION_OUTPUT_COLUMN);
		}
		// increase look-back periods by one
		window.setDefaultLookBackPeriod(window.getDefaultLookBackPeriod() + 1);
		for (OutputColumn oc : window.getOutputColumns()) {
			oc.setLookbackPeriod(oc.getLookbackPeriod() + 1);
		}
	}

	public static void preProcess(Deployment deployment) {
		// Only content marked "6.3" is upgraded; a deployment with any other version is left
		// untouched.
		String importVsdVersion = deployment.getVsdVersion();
		if ("6.3".equals(importVsdVersion)) {
			preProcessVSD63(deployment);
		}
	}

	public static void preProcessVSD63(Deployment deployment) {

		// Same upgrade as the window version, applied to each shadow window of the deployment,
		// with the deployment condition types so the shadow classes are cast.
		Set<ScenarioWindowShadow> windows = deployment.getWindows();
		for(ScenarioWindowShadow window:windows)
		{
			List<ScenarioShadow> scenarios = window.getScenarios();
			for (ScenarioShadow scenario : scenarios) {
				List<RuleShadow> events = scenario.getEvents();
				for (RuleShadow rule : events) {
					RuleConditionShadow condition = rule.getCondition();
					List<RuleConditionShadow> childConditions = condition.getChildConditions();
					for (RuleConditionShadow childCondition : childConditions) {
						preProcessVSD63Condition(childCondition, CONDITION_SCENARIO_DEPLOYMENT);
					}
				}
			}
			WindowConditionShadow winCondition = window.getFilterCondition();
			if (winCondition != null) {
				List<WindowConditionShadow> winChildConditions = winCondition.getChildConditions();
				for (WindowConditionShadow winChildCondition : winChildConditions) {
					preProcessVSD63Condition(winChildCondition, CONDITION_WINDOW_DEPLOYMENT);
				}
			}
			List<OutputColumnShadow> outputColumns = window.getOutputColumns();
			for (OutputColumnShadow outputColumn : outputColumns) {
				preProcessVSD63Condition(outputColumn.getCondition(), CONDITION_OUTPUT_COLUMN_DEPLOYMENT);
			}
			// increase look-back periods by one
			window.setDefaultLookBackPeriod(window.getDefaultLookBackPeriod() + 1);
			for (OutputColumnShadow oc : window.getOutputColumns()) {
				oc.setLookbackPeriod(oc.getLookbackPeriod() + 1);
			}
		}
	}

	//Dispatches on conditionType to support both
	//Domain and Shadow condition objects
	private static void preProcessVSD63Condition(Condition condition, int conditionType) {
		// Walks down to the leaves, keeping the same conditionType throughout. An unknown type
		// leaves childConditions null, so the node is treated as a leaf. A null condition, such as
		// an output column without one, is ignored.
		if (condition != null) {
			List<? extends Condition> childConditions = null;
			if (CONDITION_SCENARIO==conditionType) {
				childConditions = ((RuleCondition)condition).getChildConditions();
			} else if (CONDITION_WINDOW==conditionType) {
				childConditions = ((WindowCondition)condition).getChildConditions();
			} else if (CONDITION_OUTPUT_COLUMN==conditionType) {
				childConditions = ((OutputColumnCondition)condition).getChildConditions();
			} else if (CONDITION_SCENARIO_DEPLOYMENT==conditionType) {
				childConditions = ((RuleConditionShadow)condition).getChildConditions();
			} else if (CONDITION_WINDOW_DEPLOYMENT==conditionType) {
				childConditions = ((WindowConditionShadow)condition).getChildConditions();
			} else if (CONDITION_OUTPUT_COLUMN_DEPLOYMENT==conditionType) {
				childConditions = ((OutputColumnConditionShadow)condition).getChildConditions();
			}

			// A condition with an empty child list counts as a leaf too.
			if (childConditions != null && !childConditions.isEmpty()) {
				for (Condition childCondition : childConditions) {
					preProcessVSD63Condition(childCondition, conditionType);
				}
			} else {
				// A leaf must have an operand 1 column, with a data type and an operator.
				// CHARACTER constants are wrapped in double quotes. For IN and NOT IN, each
				// comma-separated item is quoted on its own, with no trimming: a,b becomes
				// "a","b", and a, b becomes "a"," b". A null constant (a column on the right, or
				// an operator without a value) stays null.
				if (condition.getOperand1Column().getDataType() == DataType.CHARACTER && condition.getOperand2Constant() != null) {
					// Operator names are matched exactly and case-sensitively against IN and NOT
					// IN.
					String operator = condition.getOperator().getName();
					String operand2Constant = condition.getOperand2Constant();
					if("IN".equals(operator) || "NOT IN".equals(operator)){
						// split drops trailing empty strings, so a,b, becomes "a","b".
						String[] operand2Constants = operand2Constant.split(",");
						StringBuffer operand2ConstantsNew = new StringBuffer();
						for(int i=0;i<operand2Constants.length;i++) {
							if(i!=0) {
								operand2ConstantsNew.append(",");
							}
							operand2ConstantsNew.append("\""+operand2Constants[i]+"\"");
						}
						condition.setOperand2Constant(operand2ConstantsNew.toString());
					} else {
						operand2Constant = "\"" + operand2Constant + "\"";
						condition.setOperand2Constant(operand2Constant);
					}
				} else if ((condition.getOperand1Column().getDataType() == DataType.NUMERIC )) {
					String operand2Constant = condition.getOperand2Constant();
					if(operand2Constant != null){
						// NUMERIC constants change only when the column format passes the
						// DateUtils date or datetime check. The constant is then parsed as a
						// double, so a non-numeric value throws NumberFormatException, and it is
						// rewritten as a formatted date or datetime string.
						if (DateUtils.isSASDateFormat(condition.getOperand1Column().getColumnFormat())) {
							double sasDateValue = Double.parseDouble(operand2Constant);
							Date cDate = DateUtils.convertSASDate(sasDateValue);
							String sasDateFmtString = DateUtils.getSASFormattedDateString(cDate);
							condition.setOperand2Constant(sasDateFmtString);
						} else if (DateUtils.isSASDateTimeFormat(condition.getOperand1Column().getColumnFormat())) {
							double sasDateTimeValue = Double.parseDouble(operand2Constant);
							Date cDateTime = DateUtils.convertSASDateTime(sasDateTimeValue);
							String sasDateTimeFmtString = DateUtils.getSASFormattedDateTimeString(cDateTime);
							condition.setOperand2Constant(sasDateTimeFmtString);
						}
					}
				}
			}
		}
	}

	public static HashMap<String, Object> getThreadLocal() {
		// Returns null on a thread where setThreadLocal was never called or the map was removed.
		return expImpThreadLocal.get();
	}

	public static void setThreadLocal(HashMap<String, Object> aExpImpMap) { 
		expImpThreadLocal.set(aExpImpMap);
	}	
	
	public static void removeThreadLocal() {
		// Drops this thread's map so a pooled thread does not carry it into later work; clearIds
		// manages its own visited set separately.
		expImpThreadLocal.remove();
	}
}

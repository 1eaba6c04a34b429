package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.DomainEntity;
import com.ralnoro.vsm.domain.DomainObject;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.WindowOutputType;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Utility methods necessary for performing the export-import feature. 
 *
 */
public final class ExpImpUtils {
	/**
	 * Shared logger for warnings and errors raised while remapping lookup values during import.
	 */
	private final static Logger expImpLogger = LoggerFactory.getLogger("expImpLogger");
	
	private ExpImpUtils() {	}
	
	/**
	 * Holds the visited set for the walk running on this thread only; clearIds sets it and clears
	 * it, so the helpers below must only run inside that call.
	 */
	private static ThreadLocal<Set<Object>> threadCtx = new ThreadLocal<Set<Object>>();

	/**
	 * Entities of these simple class names keep their IDs untouched during clearing, while their
	 * own properties are still walked.
	 */
	public final static String[] RETAIN_ID_ARRAY = {"EntityTimeUnit", "JoinType", "ExecutionFrequency", "EditControlType", "Operator"};
	
	public final static Set<String> RETAIN_ID_SET = new HashSet<String>(Arrays.asList(RETAIN_ID_ARRAY));
	

	/**
	 * Entities of these simple class names are not nulled but remapped to the target's IDs by name
	 * through processCustomLookupValue.
	 */
	public final static String[] CUSTOM_LOOKUP_ARRAY = {"EntityType", "ScenarioType", "Segment", "WindowOutputType"};
	
	public final static Set<String> CUSTOM_LOOKUP_SET = new HashSet<String>(Arrays.asList(CUSTOM_LOOKUP_ARRAY));	
	
	public static final String LKP_VSD_ENTITY_TYPE = "EntityType";
	
	public static final String LKP_VSD_SCENARIO_TYPE = "ScenarioType";
	
	public static final String LKP_VSD_SEGMENT = "Segment";
	
	public static final String LKP_VSD_WINDOW_OUTPUT_TYPE = "WindowOutputType";
	
	public static final String LKP_DEFAULT_VALUE = "DEFAULT";
	
	/**
	 * Values stored under LKP_STATUS; the warning value is set when any lookup falls back to
	 * DEFAULT, and nothing here resets it to success.
	 */
	public static final String LKP_STATUS_SUCCESS = "0";
	
	public static final String LKP_STATUS_WARNING = "1";
	
    public static final String LKP_MAP = "customLookupMap"; 
    
    public static final String LKP_STATUS = "customLookupStatus";
    
    /**
     * Window and deployment import status codes; the deployment codes repeat the window values, so
     * "100" and "102" mean the same thing in both families.
     */
    public static final String WINDOW_IMPORT_SUCCESS_NEW = "100"; 
    public static final String WINDOW_IMPORT_SUCCESS_NOCHANGE = "101";
    public static final String WINDOW_IMPORT_SUCCESS_NOLKP = "102";
    public static final String WINDOW_IMPORT_NEW_NAME_REQUIRED = "200";
    public static final String DEPLOYMENT_IMPORT_SUCCESS = "100";
    public static final String DEPLOYMENT_IMPORT_SUCCESS_NOLKP = "102";
    
    public static final String SCENARIO_WINDOW = "ScenarioWindow";

	

	/**
	 * Returns 0.0 for null or any non-Double, so an Integer or Long of 5 also gives 0.0 rather
	 * than 5.0.
	 */
	public static Double getDouble(Object object) {
		if (object == null || !(object instanceof Double)) {
			return 0.0;
		}
		return (Double) object;
	}

	/**
	 * 
	 * @param window
	 *            - the window where IDs of the window and its subordinate
	 *            objects are to be nullified.
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 */
	public static void clearIds(ScenarioWindow window, HashMap<String, Object> expImpMap) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
		// First clear out the window's own ID plus the ID of the output table
		window.setId(null);
		// The window may have no output table; like the nested path, clear its fqid only when present.
		if (window.getOutputTable() != null) {
			window.getOutputTable().setFqid(null);
		}
		
		// A fresh set per call, so objects cleared in an earlier window are walked again in the
		// next one.
		threadCtx.set(new HashSet<Object>());
		
		try {
			Set<Object> visited = threadCtx.get();
			// Marks the root first, so back-references from children to the window stop here and
			// are not walked again.
			visited.add(window);
			clearIdsForSubordinateObjects(window, expImpMap);
		} finally {
			// Removed in finally so a thrown lookup or reflection error cannot leave a stale set
			// on a pooled thread.
			threadCtx.remove();
		}
	}

	
	/**
	 * Go through the supplied object's collection and simple object properties & nullify IDs & fqids.  
	 * 
	 * @param obj
	 *            - the object that may contain DomainObject objects & collections.
	 * 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 */
	@SuppressWarnings("unchecked")
	private static void clearIdsForSubordinateObjects(Object obj, HashMap<String, Object> expImpMap)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
		
		// Use Apache's BeanUtils property utilities so we won't have to look into the ORM meta-data, use getters/setters instead...
		PropertyUtilsBean propUtils = BeanUtilsBean2.getInstance().getPropertyUtils();
		// Every readable bean property is invoked, including ones that might lazily load
		// associations; a getter that throws aborts the whole walk.
		PropertyDescriptor[] propDescs = propUtils.getPropertyDescriptors(obj.getClass());
		for (PropertyDescriptor p : propDescs) {
			// Replace bridge methods with the bridged ones before reading the property
			PropertyUtils.removeBridgeMethods(p);
			
			Method readMethod = p.getReadMethod();
			// Write-only properties are skipped; the value is only read, never written back here.
			if (readMethod != null) {
				// there is a read method; do we care about its value?
				Object propValue = readMethod.invoke(obj);
				if (propValue != null) {
					// Values that are neither DomainObject nor Iterable, such as maps and arrays,
					// are not descended into.
					if (propValue instanceof DomainObject) {
						clearIdsIfNotClearedAlready((DomainObject) propValue, expImpMap);
					}
					else if (propValue instanceof Iterable<?>) {
						// dig thru collections...
						clearIdsForElements((Iterable<?>)propValue, expImpMap);
					}
				}
			}
		}
	}

	
	/**
	 * Given an Iterable<?> collection, examine each collection element for a DomainObject type and clear its ID & fqid values.
	 * It will also drill down thru collection-holding grandchildren recursively for any collection elements in need of clearing.
	 * 
	 * @param iterable - the collection to dig through
	 * @throws IntrospectionException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	private static void clearIdsForElements(Iterable<?> iterable, HashMap<String, Object> expImpMap) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException  {
		// Nested Iterables are flattened recursively; null elements match neither check and are
		// skipped.
		Iterator<?> iter = iterable.iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			
			if (element instanceof DomainObject) {
				clearIdsIfNotClearedAlready((DomainObject)element, expImpMap);
			}
			else if (element instanceof Iterable<?>) {
				clearIdsForElements((Iterable<?>)element, expImpMap);
			}
		}
	}

	
	/**
	 * Method to clear the subject object's ID (if relevant) and then proceed to its subordinate objects as necessary
	 * 
	 * @param obj - The object whose ID may need to be cleared or mapped to a lookup value.
	 * 
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws IntrospectionException
	 * @throws IllegalArgumentException
	 */
	private static void clearIdsIfNotClearedAlready(DomainObject obj, HashMap<String, Object> expImpMap) throws IllegalAccessException, InvocationTargetException, IntrospectionException {
		// Relies on the thread-local set created by clearIds; calling this outside that scope
		// gives a NullPointerException.
		Set<Object> visited = threadCtx.get();
		// Membership uses the objects' equals and hashCode, so two distinct objects that compare
		// equal are only handled once.
		if (!visited.contains(obj)) {
			// Only DomainEntity instances carry an ID to clear; other DomainObjects are still
			// walked for their children.
			if (obj instanceof DomainEntity && !RETAIN_ID_SET.contains(obj.getClass().getSimpleName())) {
				if(CUSTOM_LOOKUP_SET.contains(obj.getClass().getSimpleName()))
				{
					processCustomLookupValue(obj, expImpMap);
				}
				else
				{
					((DomainEntity)obj).setId(null);
					// Matches on the simple class name, so a Hibernate proxy or subclass of
					// ScenarioWindow would not get its output table fqid cleared.
					if(obj.getClass().getSimpleName().equals(ExpImpUtils.SCENARIO_WINDOW))
					{
						ScenarioWindow swin = (ScenarioWindow)obj;
						if(swin != null && swin.getOutputTable() != null)
						{
							swin.getOutputTable().setFqid(null);
						}
					}
				}
			}
			// Mark the object as visited so we won't handle it again
			visited.add(obj);
			// Recursively process subordinate objects
			clearIdsForSubordinateObjects(obj, expImpMap);
		}
	}

	
	/**
	 * @param obj
	 *        - the object to be checked & modified if found to be a lookup'd object
	 * @param expImpMap
	 *        - the map of maps containg export:target key:value associations
	 */
	public static void processCustomLookupValue(Object obj, HashMap<String, Object> expImpMap)
	{
		// Requires expImpMap to hold LKP_MAP and, for each lookup kind met, a name-to-ID map; a
		// missing map throws NullPointerException.
		if(obj != null)
		{
			String className = obj.getClass().getSimpleName();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> customLookupMap = (HashMap<String, Object>)expImpMap.get(LKP_MAP);
			
			// Each branch resolves the exported name to a target ID, falls back to the DEFAULT
			// entry with a warning status, and fails when neither exists.
			if (className.equals(LKP_VSD_ENTITY_TYPE))
			{	
				EntityType entityTypeXML = (EntityType)obj;
				@SuppressWarnings("unchecked")
				HashMap<String,Long> entityTypeTargetMap = (HashMap<String,Long>)customLookupMap.get(LKP_VSD_ENTITY_TYPE);
				Long entityTypeTargetID = entityTypeTargetMap.get(entityTypeXML.getName());
				if(entityTypeTargetID != null)
				{
					entityTypeXML.setId(entityTypeTargetID);
				}
				else
				{
					expImpLogger.warn("No Entity Type Lookup Value/Key found for " + entityTypeXML.getName());
					
					Long defaultKey = entityTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if(defaultKey == null)
					{
						expImpLogger.error("No DEFAULT Value & Key exist for Entity Type.");
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					}
					else
					{							
						entityTypeXML.setId(defaultKey);
						// The name is overwritten with DEFAULT, so the warning below logs
						// "DEFAULT" rather than the name that was not found.
						entityTypeXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Entity Type - " + entityTypeXML.getName());
					}
				}
			}
			else if (className.equals(LKP_VSD_SCENARIO_TYPE))
			{
				ScenarioType scenarioTypeXML = (ScenarioType)obj;
				@SuppressWarnings("unchecked")
				HashMap<String,Long> scenarioTypeTargetMap = (HashMap<String,Long>)customLookupMap.get(LKP_VSD_SCENARIO_TYPE);
				Long scenarioTypeTargetID = scenarioTypeTargetMap.get(scenarioTypeXML.getName());
				if(scenarioTypeTargetID != null)
				{
					scenarioTypeXML.setId(scenarioTypeTargetID);
				}
				else
				{
					expImpLogger.warn("No Scenario Type Lookup Value/Key found for " + scenarioTypeXML.getName());
					
					Long defaultKey = scenarioTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if(defaultKey == null)
					{
						expImpLogger.error("No DEFAULT Value & Key exist for Scenario Type.");
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					}
					else
					{							
						scenarioTypeXML.setId(defaultKey);
						scenarioTypeXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Scenario Type - " + scenarioTypeXML.getName());
					}
				}
			}
			else if (className.equals(LKP_VSD_SEGMENT))
			{
				Segment segmentXML = (Segment)obj;
				@SuppressWarnings("unchecked")
				HashMap<String,String> segmentTargetMap = (HashMap<String,String>)customLookupMap.get(LKP_VSD_SEGMENT);
				String segmentTargetID = segmentTargetMap.get(segmentXML.getName());
				if(segmentTargetID != null)
				{
					segmentXML.setId(segmentTargetID);
				}
				else
				{
					expImpLogger.warn("No Segment Lookup Value/Key found for " + segmentXML.getName());
					
					String defaultKey = segmentTargetMap.get(LKP_DEFAULT_VALUE);
					if(defaultKey == null)
					{
						expImpLogger.error("No DEFAULT Value & Key exist for Segment.");
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					}
					else
					{							
						segmentXML.setId(defaultKey);
						segmentXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Segment - " + segmentXML.getName());
					}
				}
			}
			else if (className.equals(LKP_VSD_WINDOW_OUTPUT_TYPE))
			{
				WindowOutputType windowOutputTypeXML = (WindowOutputType)obj;
				@SuppressWarnings("unchecked")
				HashMap<String,Long> windowOutputTypeTargetMap = (HashMap<String,Long>)customLookupMap.get(LKP_VSD_WINDOW_OUTPUT_TYPE);
				Long windowOutputTypeTargetID = windowOutputTypeTargetMap.get(windowOutputTypeXML.getName());
				if(windowOutputTypeTargetID != null)
				{
					windowOutputTypeXML.setId(windowOutputTypeTargetID);
				}
				else
				{
					expImpLogger.warn("No Window Output Type Lookup Value/Key found for " + windowOutputTypeXML.getName());
					
					Long defaultKey = windowOutputTypeTargetMap.get(LKP_DEFAULT_VALUE);
					if(defaultKey == null)
					{
						expImpLogger.error("No DEFAULT Value & Key exist for window output type.");
						throw new ExportImportException("ExceptionHandler.exportImportException.LKPMissingValue.txt","");
					}
					else
					{							
						windowOutputTypeXML.setId(defaultKey);
						windowOutputTypeXML.setName(LKP_DEFAULT_VALUE);
						expImpMap.put(LKP_STATUS, LKP_STATUS_WARNING);
						expImpLogger.warn("Using DEFAULT Value & Key for Window Output Type - " + windowOutputTypeXML.getName());
					}
				}
			}
		}
	}
	
    /**
     * Logs each window name at debug level.
     */
  	@SuppressWarnings("unused")
	private static void printWindows(ArrayList<String> windowsByOrder)
    {
        // Debug-only listing of window names in the order given.
        Iterator<String> iter = windowsByOrder.iterator();
        String wName = "";
        while(iter.hasNext())
        {
            wName = (String)iter.next();
            expImpLogger.debug(wName);
        }
    }
    
    
    /**
     * Reads the whole stream and decodes it with the given encoding.
     */
    private static String getStreamString(InputStream in, String encoding) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyStream closes the input, so the caller's stream cannot be read again afterwards.
        copyStream(in, out);
        
        // Decodes the whole stream in memory; an unknown encoding name throws
        // UnsupportedEncodingException.
        return new String(out.toByteArray(), encoding);
    }


    /**
     * Copies the input stream to the output stream, then closes both.
     */
    private static void copyStream(InputStream in, OutputStream out) throws Exception
    {
            // Fixed 20 KB read buffer.
            int size = 20480;

            byte[] buffer = new byte[size];
            int bytesRead = 0;
            bytesRead = in.read(buffer);
            while ( bytesRead != -1 ) 
            {
                    out.write(buffer, 0, bytesRead);
                    bytesRead = in.read(buffer);
            }
            // Streams are not closed when read or write throws, since there is no finally block.
            in.close();
            out.close();
    }
}

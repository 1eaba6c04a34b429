package com.ralnoro.vsm.lasr;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides thread-local access to a map with the inputTable and endPeriod
 * 
 *
 */
public class LASRInputTableThreadLocal {

	private static ThreadLocal<Map<String, Date>> threadLocal;

	static {
		threadLocal = new ThreadLocal<Map<String, Date>>();
	}

	private LASRInputTableThreadLocal() {
	}
	
	/**
	 * Creates and installs an empty map on first use, so a null result means only that no date was
	 * stored for that table.
	 */
	public static Date getEndPeriod(String inputTableName) {
		Map<String, Date> endPeriodMap = threadLocal.get();
		if(endPeriodMap == null) {
			endPeriodMap = new HashMap<String, Date>();
			set(endPeriodMap);
		}
		Date endPeriod = endPeriodMap.get(inputTableName);
		return endPeriod;
	}
	
	public static void addEndPeriod(String tableName, Date date) {
		
		// This throws NullPointerException unless getEndPeriod or set has already run on this
		// thread.
		Map<String, Date> endPeriodMap = threadLocal.get();
		endPeriodMap.put(tableName, date);
	}

	/**
	 * Set the map with end period
	 * 
	 * @param endPeriodMap map of table names and end periods.
	 */
	public static void set(final Map<String, Date> endPeriodMap) {
		threadLocal.set(endPeriodMap);
	}

	/**
	 * Removes the value for this thread local.
	 */
	public static void remove() {
		// Clears the thread's map so dates do not carry over to the next task on a pooled thread.
		threadLocal.remove();
	}

}

package com.ralnoro.vsm.lasr;

import com.ralnoro.vsm.domain.Table;

/**
 * Provides thread-local access to the LASR work table of the current window.
 * 
 *
 */
public class LASRWindowTableThreadLocal {

	/**
	 * One value per thread. On a pooled thread it survives the request unless remove is called,
	 * which LASRThreadLocalFilter does after each request.
	 */
	private static ThreadLocal<Table> threadLocal;

	static {
		threadLocal = new ThreadLocal<Table>();
	}

	private LASRWindowTableThreadLocal() {
	}

	/**
	 * @return the work table set on this thread, or null if none was set
	 */
	public static Table get() {
		return threadLocal.get();
	}

	/**
	 * Set the work table for this thread.
	 * 
	 * @param table the window's work table.
	 */
	public static void set(final Table table) {
		threadLocal.set(table);
	}

	/**
	 * Removes the value for this thread local.
	 */
	public static void remove() {
		threadLocal.remove();
	}

}

package com.ralnoro.vsm.lasr;

import java.util.Map;

/**
 * Provides thread-local access to a {@link LASRClientOperations LASR client}.
 * Each thread has its own {@code LASRClientOperations} instance associated with a (host,port) pair.
 * 
 *
 */
public class LASRClientThreadLocal {

	/**
	 * Holds no map until set is called; get relies on that.
	 */
	private static ThreadLocal<Map<String, LASRClientOperations>> threadLocal;

	static {
		threadLocal = new ThreadLocal<Map<String, LASRClientOperations>>();
	}

	private LASRClientThreadLocal() {
	}

	/**
	 * Returns the current thread's existing client from a map keyed by (host:port),
	 * or creates a new one and stores it in that map.
	 * 
	 * @return LASRClientOperations instance associated with the given (lasrhost,lasrport)
	 * pair
	 */
	public static LASRClientOperations get(final String host, final int port) {
		// set must run on this thread first, otherwise this is null and the next lookup throws
		// NullPointerException.
		final Map<String, LASRClientOperations> clients = threadLocal.get();
		// Key example: host "h1" and port 10010 give "h1:10010"; the same pair always reuses the
		// cached client.
		final String key = host + ":" + port;
		LASRClientOperations client = clients.get(key);
		if (client == null) {
			client = LASRClientFactory.getLASRClient(host, port);
			clients.put(key, client);
		}

		return client;
	}

	/**
	 * Map of (host, port) {@link LASRClientOperations}.
	 * 
	 * @param clients client operations associated with this thread local.
	 */
	public static void set(final Map<String, LASRClientOperations> clients) {
		threadLocal.set(clients);
	}

	/**
	 * Removes the value for this thread local.
	 */
	public static void remove() {
		// Call this when the thread's work ends so pooled threads do not keep earlier clients.
		threadLocal.remove();
	}

}

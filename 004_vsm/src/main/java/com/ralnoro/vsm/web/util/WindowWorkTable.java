package com.ralnoro.vsm.web.util;

import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.lasr.LASRClientFactory;
import com.ralnoro.vsm.lasr.LASRClientOperations;

import java.io.Serializable;

/**
 * A LASR work table kept in the session, with the id of the window it was made for.
 */
public class WindowWorkTable implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Default serialization writes the table along with the session, so the table must serialize
	 * when the session does.
	 */
	private final Table table;
	private final Long windowId;

	/**
	 * Nothing is checked for null, but getLasrClient needs a table.
	 */
	public WindowWorkTable(Table table, Long windowId) {
		this.table = table;
		this.windowId = windowId;
	}

	public Table getTable() {
		return table;
	}

	public Long getWindowId() {
		return windowId;
	}

	/**
	 * Returns a new client for the LASR server that holds the table. It is made on each call rather
	 * than kept, since clients are not serializable, and it does not rely on a thread-local client,
	 * since session listeners call it outside any request.
	 * 
	 * @return a client for the table's host and port
	 */
	public LASRClientOperations getLasrClient() {
		// A null table throws NullPointerException here.
		return LASRClientFactory.getLASRClient(table.getHost(), table.getPort());
	}
}

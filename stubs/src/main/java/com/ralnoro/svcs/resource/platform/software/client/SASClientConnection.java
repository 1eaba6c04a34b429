/*
 * Stand-in for the platform services' client connection (the outside services client is not
 * available): a connection with a port.
 */
package com.ralnoro.svcs.resource.platform.software.client;

import java.util.Properties;

public class SASClientConnection extends Connection {

	private final Long port;

	public SASClientConnection(Properties properties, Long port) {
		super(properties);
		this.port = port;
	}

	public Long getPort() {
		return port;
	}
}

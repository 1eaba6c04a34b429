/*
 * Stand-in for the platform services' connection (the outside services client is not available):
 * its properties hold the server host under "HOST".
 */
package com.ralnoro.svcs.resource.platform.software.client;

import java.util.Properties;

public class Connection {

	private final Properties properties;

	public Connection(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}
}

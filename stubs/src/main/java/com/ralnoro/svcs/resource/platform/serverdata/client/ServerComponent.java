/*
 * Stand-in for the platform services' server component (the outside services client is not
 * available): its properties hold "INSTALL" and "SMPMODE" when known.
 */
package com.ralnoro.svcs.resource.platform.serverdata.client;

import java.util.Properties;

public class ServerComponent {

	private final Properties properties;

	public ServerComponent(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}
}

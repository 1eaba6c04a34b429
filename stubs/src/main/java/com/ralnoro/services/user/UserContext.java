/*
 * Stand-in for the signed-in user's context (the outside logon layer is not available): a user
 * name and the action names granted to the user, the same in every application. Its server is
 * the metadata server stand-in.
 */
package com.ralnoro.services.user;

import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserContext implements UserContextInterface {

	private final String userName;
	private final List<String> grantedActions;
	private final ServerInterface server = new OMIServer();

	public UserContext(String userName, String... grantedActions) {
		this.userName = userName;
		this.grantedActions = Arrays.asList(grantedActions);
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public Map<String, ApplicationAuthorization> getGrantedApplicationActions(String[] applicationNames) {
		Map<String, ApplicationAuthorization> granted = new LinkedHashMap<String, ApplicationAuthorization>();
		for (String application : applicationNames) {
			for (String action : grantedActions) {
				granted.put(action, new ApplicationAuthorization(application, action));
			}
		}
		return granted;
	}

	@Override
	public ServerInterface getAuthServer() {
		return server;
	}
}

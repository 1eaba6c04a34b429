/*
 * Stand-in for the signed-in user's context (the outside logon layer is not available); the
 * logon layer keeps it in the session under "sasUserContext_s".
 */
package com.ralnoro.services.user;

import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.util.Map;

public interface UserContextInterface {

	/** The actions granted to the user in the named applications, keyed by action name. */
	Map<String, ApplicationAuthorization> getGrantedApplicationActions(String[] applicationNames);

	/** The metadata server the user signed in to. */
	ServerInterface getAuthServer();
}

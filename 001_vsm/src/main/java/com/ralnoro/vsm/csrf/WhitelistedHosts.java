package com.ralnoro.vsm.csrf;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 * Contains the list of host names that are whitelisted as valid host server names.
 * 
 * Used for XSRF protection.
 * 
 */
@Component
@PropertySource("classpath:hostwhitelist.properties")
public class WhitelistedHosts {
	
	private String authenticationHost = "";
	private String vsdHost = "";
		
	private ImmutableList<String> allowedHostNames;
	
	/**
	 * Returns the Authentication Host
	 */
	public String getAuthenticationHost() {
		return authenticationHost;
	}

	/**
	 * Returns the VSD Host
	 */
	public String getVsdHost() {
		return vsdHost;
	}

	@Value(value = "${authenticationHost}")
	public void setAuthenticationHost(String authenticationHost) {
		this.authenticationHost = authenticationHost;
	}

	@Value(value = "${vsdHost}")
	public void setVsdHost(String vsdHost) {
		this.vsdHost = vsdHost;
	}
	
	/**
	 * Runs after both setters have been injected, so the list holds the configured values rather
	 * than the empty defaults. ImmutableList.Builder rejects null, so a null host fails here.
	 */
	@PostConstruct
	protected void buildAllowedHostNames() {
		allowedHostNames = ImmutableList.<String>builder()
				.add(authenticationHost)
				.add(vsdHost)
				.build();
	}

	
	/**
	 * Returns the list of allowed host names that are whitelisted.
	 * @return list of allowed host names
	 */
	public List<String> getAllowedHostNames() {
		// Null until buildAllowedHostNames has run. The returned list cannot be modified by
		// callers.
		return allowedHostNames;
	}
}

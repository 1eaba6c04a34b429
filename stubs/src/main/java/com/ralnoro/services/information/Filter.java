/*
 * Stand-in for the metadata services' search filter (the outside services client is not
 * available): an object type, attribute conditions and an optional XMLSelect search string. The
 * OMR flags, template and protocols are kept but change nothing in the stand-in search.
 */
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filter {

	private String type;
	private final List<FilterComponent> components = new ArrayList<FilterComponent>();
	private final Map<String, String> searchStrings = new HashMap<String, String>();
	private final List<String> protocols = new ArrayList<String>();
	private int omrFlags;
	private String omrTemplate;

	public Filter() {
	}

	public Filter(String attribute, int operator, String value) {
		components.add(new FilterComponent(attribute, operator, value));
	}

	public void setFilterComponent(FilterComponent component) {
		components.add(component);
	}

	public void setExplicitSearchString(String protocol, String search) {
		searchStrings.put(protocol, search);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOMRFlags(int flags) {
		this.omrFlags = flags;
	}

	public void setOMRTemplate(String template) {
		this.omrTemplate = template;
	}

	public void addProtocol(String protocol) {
		protocols.add(protocol);
	}

	String getType() {
		return type;
	}

	List<FilterComponent> getComponents() {
		return components;
	}

	String getSearchString(String protocol) {
		return searchStrings.get(protocol);
	}
}

/*
 * Stand-in for the services' metadata name check (the outside utility is not available): a
 * metadata object name has at most 60 characters, no "/" or "\" (they separate folder paths) and
 * no control characters.
 */
package com.ralnoro.services.util;

public final class Names {

	private static final int MAX_LENGTH = 60;

	private Names() {
	}

	/** Whether the name can name a metadata object; an empty name only if allowEmpty. */
	public static boolean validateOMRObjectName(String name, boolean allowEmpty) {
		if (name == null || name.length() == 0) {
			return allowEmpty;
		}
		if (name.length() > MAX_LENGTH) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '/' || c == '\\' || Character.isISOControl(c)) {
				return false;
			}
		}
		return true;
	}
}

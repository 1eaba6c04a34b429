/*
 * Stand-in for the utility library's resource bundle base (the outside utility library is not
 * available): the bundle "<package of the subclass>.<name>" is loaded lazily for each locale; a
 * missing bundle or key gives the key itself. Without a locale, the LocaleHolder's is used.
 */
package com.ralnoro.util;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class RBBase {

	private final String bundleName;

	protected RBBase(String bundleName) {
		this.bundleName = bundleName;
	}

	public String _getStringResource(String key) {
		return _getStringResource(key, LocaleHolder.get());
	}

	public String _getStringResource(String key, Locale locale) {
		try {
			Package p = getClass().getPackage();
			String baseName = p == null ? bundleName : p.getName() + "." + bundleName;
			return ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale,
					getClass().getClassLoader()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}

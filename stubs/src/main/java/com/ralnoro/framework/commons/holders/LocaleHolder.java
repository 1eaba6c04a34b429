/*
 * Stand-in for the framework's locale holder (the outside framework is not available): the
 * locale of the current request as Spring's LocaleContextHolder knows it (set by the
 * DispatcherServlet), else the JVM default. Never null.
 */
package com.ralnoro.framework.commons.holders;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

public final class LocaleHolder {

	private LocaleHolder() {
	}

	public static Locale get() {
		Locale locale = LocaleContextHolder.getLocale();
		return locale == null ? Locale.getDefault() : locale;
	}
}

/*
 * Gives static access to one shared bundle named "Resources". The variants that take args fetch
 * the pattern first, then fill its placeholders with MessageFormat, optionally for a given locale.
 */
package com.ralnoro.vsm.i18n;

import com.ralnoro.util.RBBase;

import java.text.MessageFormat;
import java.util.Locale;

public final class RB extends RBBase {

    public static final RB rb;

    static {
        rb = new RB("Resources");
    }

    private RB(String resourceBundleName) {
        super(resourceBundleName);
    }

    public static String get(String key) {
        return rb._getStringResource(key);
    }

    public static String get(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * A call with no args binds to get(String) under Java overload rules, so the text comes back
     * without MessageFormat processing.
     */
    public static String get(String key, Object... args) {
        return MessageFormat.format(rb._getStringResource(key), args);
    }

    public static String get(String key, Locale locale, Object... args) {
        return MessageFormat.format(rb._getStringResource(key, locale), args);
    }

}

package com.ralnoro.vsm.web.filter;

import java.util.Locale;

/**
 * Holds a locale for each thread. Only the thread that loads the class starts with the JVM
 * default; any other thread gets null until set is called.
 */
public class LocaleHolderForParsing {
  private static ThreadLocal<Locale> localeThreadLocal = new ThreadLocal<Locale>();
  static {
    // default locale for the thread that loads this class
    localeThreadLocal.set(Locale.getDefault());
  }
  private LocaleHolderForParsing() {
    // always use the static methods below
  }

  public static void set(Locale l) {
    localeThreadLocal.set(l);
  }

  public static Locale get() {
    return localeThreadLocal.get();
  }

  public static void clear() {
    // After remove, get on this thread returns null, not the default set by the static block.
    localeThreadLocal.remove();
  }
}

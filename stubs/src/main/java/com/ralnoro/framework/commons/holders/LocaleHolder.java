/*
 * Replacement of the maker's framework: the locale of the current thread, the default locale when none was set.
 */
package com.ralnoro.framework.commons.holders;

import java.util.Locale;

public class LocaleHolder {

    private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<Locale>();

    public static Locale get() {
        Locale locale = LOCALE.get();
        return locale != null ? locale : Locale.getDefault();
    }
}

/*
 * Loads one message bundle when the class initializes, using the locale LocaleHolder gives at that
 * moment, and returns its strings, optionally filled in through MessageFormat placeholders.
 */
package com.ralnoro.ta.controller.resource;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;

public class ResourceBundle
{
    private static final java.util.ResourceBundle RB = java.util.ResourceBundle.getBundle("com.ralnoro.ta.controller.resource.PropertyBundle", LocaleHolder.get());

    public static String getString(String key)
    {
        return RB.getString(key);
    }

    public static String getString(String key, Object... params)
    {
        return MessageFormat.format(RB.getString(key), params);
    }

}

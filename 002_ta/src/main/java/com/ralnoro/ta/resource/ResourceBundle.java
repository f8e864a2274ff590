package com.ralnoro.ta.resource;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.MessageFormat;

/**
 * The texts of the services, the tasks and the migration.
 */
public class ResourceBundle
{
    private static final java.util.ResourceBundle RB = java.util.ResourceBundle.getBundle("com.ralnoro.ta.resource.PropertyBundle", LocaleHolder.get());

    public static String getString(String key)
    {
        return RB.getString(key);
    }

    public static String getString(String key, Object... params)
    {
        return MessageFormat.format(RB.getString(key), params);
    }

    /**
     * The display name of a task, by its name (for example TOPICS).
     */
    public static String getTaskNameString(String taskName)
    {
        return RB.getString("task." + taskName + ".name.txt");
    }
}

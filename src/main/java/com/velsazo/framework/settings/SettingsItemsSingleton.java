package com.velsazo.framework.settings;

/**
 * The one settings manager of the run, read from settings.properties in the working directory.
 */
public class SettingsItemsSingleton
{
    private static SettingsItemsManager instance;

    public static synchronized SettingsItemsManager getInstance()
    {
        if (instance == null)
        {
            instance = new SettingsItemsManager("settings.properties");
        }
        return instance;
    }
}

package com.velsazo.framework.properties;

/**
 * The one config-file manager of the run.
 */
public class ConfigItemSingleton
{
    private static final ConfigItemsManager instance = new ConfigItemsManager();

    public static ConfigItemsManager getInstance()
    {
        return instance;
    }
}

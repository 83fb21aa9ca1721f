package com.velsazo.framework.properties;

/**
 * The config-file manager; the cases hold one but read nothing from it.
 */
public class ConfigItemsManager
{
}

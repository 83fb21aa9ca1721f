package com.velsazo.framework.properties;

import java.util.HashMap;

/**
 * A map of text to text.
 */
public class CmHashMap extends HashMap<String, String>
{
    private static final long serialVersionUID = 1L;
}

/*
 * Stand-in for the mail server under test, not the server itself: one user's net folder.
 */
package com.velsazo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's personal net folder, in memory: entries by path ("/" between names, a folder's path
 * ends in "/"), a file holding its bytes and a folder holding null. The folder "我的文档" is always
 * there.
 */
public class NetFolder
{
    /** the folder that clearing keeps */
    public static final String MY_DOCUMENTS = "我的文档/";

    /** the entries by path, in the order they were added */
    public final Map<String, byte[]> entries = new LinkedHashMap<>();

    NetFolder()
    {
        clear();
    }

    /**
     * Removes every entry but the folder "我的文档" (left empty).
     */
    public void clear()
    {
        entries.clear();
        entries.put(MY_DOCUMENTS, null);
    }
}

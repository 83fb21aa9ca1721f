package com.velsazo.framework.data;

/**
 * Test data in rows: one row per test class, looked up by the fully qualified class name.
 */
public interface DataDriver
{
    /**
     * The value of a column in a row; "" for a blank cell. Throws when the row or the column is absent.
     */
    String getValue(String rowKey, String column) throws Exception;
}

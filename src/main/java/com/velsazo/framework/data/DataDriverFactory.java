package com.velsazo.framework.data;

/**
 * Hands out the data driver of a kind of data source.
 */
public class DataDriverFactory
{
    public enum Type
    {
        Excel
    }

    private static ExcelDataDriver excelDriver;

    public static synchronized DataDriver getDataDriver(Type type) throws Exception
    {
        if (excelDriver == null)
        {
            excelDriver = new ExcelDataDriver("TestcaseData.xlsx");
        }
        return excelDriver;
    }
}

package com.velsazo.framework.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Test data from the first sheet of a workbook: the first row names the columns, the first column holds the
 * test's class name. Cells are read as their shown text, so a number comes back as integer text.
 */
public class ExcelDataDriver implements DataDriver
{
    private final String fileName;
    private final Map<String, Integer> columns = new HashMap<String, Integer>();
    private final Map<String, Row> rows = new HashMap<String, Row>();

    public ExcelDataDriver(String fileName) throws Exception
    {
        this.fileName = fileName;
        try (Workbook workbook = WorkbookFactory.create(new File(fileName), null, true))
        {
            Sheet sheet = workbook.getSheetAt(0);
            DataFormatter formatter = new DataFormatter();
            for (Cell cell : sheet.getRow(0))
            {
                columns.put(formatter.formatCellValue(cell).trim(), cell.getColumnIndex());
            }
            for (Row row : sheet)
            {
                if (row.getRowNum() > 0 && row.getCell(0) != null)
                {
                    rows.put(formatter.formatCellValue(row.getCell(0)).trim(), row);
                }
            }
        }
    }

    @Override
    public String getValue(String rowKey, String column) throws Exception
    {
        Row row = rows.get(rowKey);
        Integer index = columns.get(column);
        if (row == null || index == null)
        {
            throw new Exception("No " + (row == null ? "row " + rowKey : "column " + column) + " in " + fileName);
        }
        return new DataFormatter().formatCellValue(row.getCell(index));
    }
}

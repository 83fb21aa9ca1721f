/*
 * Writes a small workbook to a temporary directory with Apache POI, then reads it back through
 * ExcelDataDriver. The test pins down how getValue finds a row by the class name in column 0 and a
 * column by its header text, and what it returns for numeric, missing and unknown entries.
 */
package com.velsazo.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsazo.framework.data.DataDriver;
import com.velsazo.framework.data.ExcelDataDriver;

/**
 * The workbook rules the cases rest on: rows by class name, blank cells, numeric cells.
 */
class ExcelDataDriverTest
{
    @Test
    void readsRowByClassNameBlankAndNumericCells(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("data.xlsx").toFile();
        // Both resources close when the block ends, so the file is fully written before the driver
        // opens it below.
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file))
        {
            Sheet sheet = workbook.createSheet();
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("testcase");
            head.createCell(1).setCellValue("userName");
            head.createCell(2).setCellValue("waitTime");
            head.createCell(3).setCellValue("mailTo");
            Row first = sheet.createRow(1);
            first.createCell(0).setCellValue("a.First");
            first.createCell(1).setCellValue("user1");
            // Stored as a numeric cell, not text; the read below expects 3000, not 3000.0.
            first.createCell(2).setCellValue(3000);
            Row second = sheet.createRow(2);
            second.createCell(0).setCellValue("a.Second");
            // Row a.Second gets no waitTime or mailTo cell, and row a.First no mailTo cell, so the
            // blank-cell reads below hit cells that were never created.
            second.createCell(1).setCellValue("user2");
            workbook.write(out);
        }
        DataDriver driver = new ExcelDataDriver(file.getPath());
        assertEquals("user2", driver.getValue("a.Second", "userName"));
        assertEquals("3000", driver.getValue("a.First", "waitTime"));
        // A cell that was never created reads as an empty string instead of throwing.
        assertEquals("", driver.getValue("a.First", "mailTo"));
        assertEquals("", driver.getValue("a.Second", "waitTime"));
        // An unknown row name or an unknown header throws instead of returning an empty value.
        assertThrows(Exception.class, () -> driver.getValue("a.Third", "userName"));
        assertThrows(Exception.class, () -> driver.getValue("a.First", "pwd"));
    }
}

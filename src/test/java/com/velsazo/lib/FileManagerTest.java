package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsazo.lib.internal.file.FileManager;

class FileManagerTest
{
    @TempDir
    Path dir;

    @Test
    void isFileInZipTellsFolderFileAndMiss() throws Exception
    {
        File zip = makeZip(dir.resolve("个人网盘.zip").toFile());
        assertEquals(1, FileManager.isFileInZip("我的文档", zip.getPath()));
        assertEquals(1, FileManager.isFileInZip("报告", zip.getPath()));
        assertEquals(2, FileManager.isFileInZip("a.txt", zip.getPath()));
        assertEquals(2, FileManager.isFileInZip("b.doc", zip.getPath()));
        assertEquals(0, FileManager.isFileInZip("c.xls", zip.getPath()));
    }

    @Test
    void isFileInZipReadsAWindowsStylePath() throws Exception
    {
        assumeTrue(File.separatorChar == '/');
        String folder = dir + File.separator + "case\\";
        new File(folder).mkdir();
        makeZip(new File(folder, "p.zip"));
        assertEquals(2, FileManager.isFileInZip("b.doc", folder + "p.zip"));
    }

    /**
     * A zip holding 我的文档/报告/a.txt and b.doc.
     */
    private static File makeZip(File zip) throws Exception
    {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), StandardCharsets.UTF_8))
        {
            out.putNextEntry(new ZipEntry("我的文档/"));
            out.putNextEntry(new ZipEntry("我的文档/报告/a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("b.doc"));
        }
        return zip;
    }
}

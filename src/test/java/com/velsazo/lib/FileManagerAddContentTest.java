package com.velsazo.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsazo.lib.internal.file.FileManager;

/**
 * FileManager.addContent, which the customize cases use to add hosts lines.
 */
class FileManagerAddContentTest
{
    /**
     * A missing file is created, and later text goes after what the file holds.
     */
    @Test
    void addContentCreatesThenAppends(@TempDir Path dir) throws Exception
    {
        File hosts = dir.resolve("hosts").toFile();
        new FileManager().addContent(hosts.getPath(), "\r\n127.0.0.1 mail.a.example");
        new FileManager().addContent(hosts.getPath(), "\r\n127.0.0.1 mail.b.example");
        assertEquals("\r\n127.0.0.1 mail.a.example\r\n127.0.0.1 mail.b.example",
                Files.readString(hosts.toPath(), StandardCharsets.UTF_8));
    }
}

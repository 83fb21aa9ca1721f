package com.velsazo.testcase.cmxt.web.webmail.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.file.enterprisedisk.administratoropr.CreateFolder;

/**
 * The enterprise disk and attachments area against the running stand-in: a case of it passes.
 */
class EnterpriseDiskAreaTest
{
    /**
     * The org admin creates folders (also a duplicate, an empty name, one below) and deletes them.
     */
    @Test
    void createFolderPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new CreateFolder()));
    }
}

package com.velsazo.testcase.cmxt.web.webmail.file;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.testcase.cmxt.web.webmail.file.transferstation.FileUpload;

/**
 * The transfer station area against the running stand-in: a case of it passes.
 */
class TransferStationAreaTest
{
    /**
     * Files uploaded to the station are listed by name.
     */
    @Test
    void fileUploadPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new FileUpload()));
    }
}

package com.velsazo.testcase.cmxt.web.webmail.file.netdisk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.velsazo.framework.CmTestBuilder;

/**
 * The personal net disk area against the running stand-in: a case of it passes.
 */
class NetDiskAreaTest
{
    /**
     * Two new folders, files uploaded into one, both shared; each share link downloads its folder as a zip of
     * what is stored.
     */
    @Test
    void downloadFolderByShareLinkPasses()
    {
        assertEquals("PASS", CmTestBuilder.runSingleTestcase(new DownloadFolderByShareLink()));
    }
}

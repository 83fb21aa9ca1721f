/*
 * Registers the metadata for the text-editor screenshot test case and provides a main entry point
 * that runs it alone through the test builder.
 */
package com.velsazo.testcase.cmxt.web.webmail.mail.writemail.textedit;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;

/**
 * 截屏功能测试
 */

public class Screenshot extends CmTestcase {
	protected void initInfo() {
		// The description string is what reports show for this case.
		testcaseInfo = new CmTestcaseInfo(this.getClass().getName(), "tester", "正文编辑框——截屏功能测试", CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-XXX");
	}

	protected void setUp() throws Exception {

	}

	protected void tearDown() throws Exception {

	}

	@Override
	public void runTest() throws Exception {

	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new Screenshot());
	}
}

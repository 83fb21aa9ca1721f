/*
 * Registers metadata for a search-by-send-time case; setUp and tearDown do nothing and runTest
 * only records a remark, so no mail is sent and no search or check runs.
 */
package com.velsazo.testcase.cmxt.web.webmail.indexinterface.search.advancedsearch;

import com.velsazo.framework.CmTestBuilder;
import com.velsazo.framework.CmTestcase;
import com.velsazo.framework.CmTestcaseInfo;

public class ByMailTime extends CmTestcase {
	private String userName;
	private String domain;
	private String pwd;
	private String mailFrom;
	private String mailContent;
	private String mailSubject;
	private String[] aMailTime;

	@Override
	protected void initInfo() {
		this.testcaseInfo = new CmTestcaseInfo(this.getClass().getName(),
				"tester", "全文搜索——高级搜索——通过发信时间搜索",
				CmTestcaseInfo.Important.Common,
				CmTestcaseInfo.Version.XT5_0_0, "CM-12345", "TCM-1644");

	}

	@Override
	protected void setUp() throws Exception {
	}

	@Override
	protected void tearDown() throws Exception {
	}

	@Override
	public void runTest() throws Exception {
		// Only setRemark is called here, so the case drives no browser steps and makes no checks.
		this.setRemark("需要涉及到变更服务器时间来生成不同发信时间的邮件，暂未实现该用例");
	}

	public static void main(String[] args) {
		CmTestBuilder.runSingleTestcase(new ByMailTime());
	}
}

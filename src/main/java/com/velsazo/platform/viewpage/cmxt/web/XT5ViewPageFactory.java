/*
 * Builds a new ViewObjects on the one ViewBrowser given at construction for every getter call.
 * Every getter returns the same kind of object, so which getter a case calls only marks its intent
 * in the case code. Lookups through any of them search whatever window and page the browser
 * targets at that moment, so a case must navigate or switch windows itself first.
 */
package com.velsazo.platform.viewpage.cmxt.web;

import com.velsazo.platform.ViewBrowser;
import com.velsazo.platform.ViewObjects;

/**
 * Hands the cases the page objects of the XT5 webmail and webadmin, all driving one browser. A page object
 * keeps no state of its own, so the same kind of object serves every page; the getters name the page the
 * case works on.
 */
public class XT5ViewPageFactory
{
    /**
     * The webadmin pages (and the share link page) that have no getter of their own.
     */
    public enum Page
    {
        /**
         * The constants only name the page in a case; getPage returns an equivalent object
         * whichever constant is passed.
         */
        AttachmentSettingPage, AuditRulePage, AutoForwardUserPage, BatchDeleteUserPage,
        BatchDisableUserPage, BatchExportPage, BatchHideUserPage, BatchImportContactPage, BatchImportPage,
        BatchLockUserPage, BatchRecoverUserPage, ComSystemLetterPage, CommonSettingPage,
        CustomLetterFeetPage, CustomLoginPage, CustomServerLvlPage, DeliverFailLogPage, DeliverLogPage,
        DomainManagerPage, EmailFaceCustomPage, EnterpriseDiskInfoPage, FileTransferInfoPage,
        GroupManagementPage, IPLinkStasPage, InterfaceSettingPage, KeyWordRulePage, LicensePage,
        LogSettingPage, LoginSettingPage, MailCountPage, MailLoginPage, MailRetentionPage, MailSizePage,
        MailSpeedUpPage, MailboxInfoPage, MailboxMigrationPage, ManagingLogPage, ManualBackupPage,
        MeetingListPage, MessageQueuePage, ModifyUserInfoPage, MonitorRulePage, NetfolderOperLogPage,
        OrgBlackWhiteListPage, OrgManagerPage, OrgSituationPage, OverSeaForwardPage, PasswordPolicyPage,
        RecoverUserPage, ReportSpamPage, RoleManagementPage, SafetyManagerLogPage, SecurityAuditorLogPage,
        SendNoticeMailPage, SenderRulePage, ServerLogPage, ShareLinkPage, SpamMsgStasPage,
        SystemStatusPage, TransferStationLogPage, UserActionLogPage, UserActivityPage, UserGrowthStatsPage,
        UserLoginPage, UserManagerPage, VirusMailStasPage, VirusMsgStasPage, WarningLetterPage
    }

    /**
     * Set once and shared by every page object built here; after quit the browser's driver is
     * closed, so all of them stop working.
     */
    private final ViewBrowser browser;

    public XT5ViewPageFactory(ViewBrowser browser)
    {
        this.browser = browser;
    }

    public ViewBrowser getViewBrowser()
    {
        return browser;
    }

    /**
     * Each call gives a distinct object, but all are interchangeable because none keeps state
     * between lookups.
     */
    public ViewObjects getPage(Page page)
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getLoginPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getIndexPage()
    {
        return new ViewObjects(browser);
    }

    /**
     * CmOperations.sendCheck reads the success notice through this object, so the notice is only
     * found while the browser still shows that page.
     */
    public ViewObjects getWriteMailPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getInboxPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getReadMailPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getPersonalNetDiskPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getEnterpriseNetDiskPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getTransferStationPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getAttachmentPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getCalendarPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getAddrBookPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getSettingPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getSelfInquiryPage()
    {
        return new ViewObjects(browser);
    }

    public ViewObjects getWebadminLoginPage()
    {
        return new ViewObjects(browser);
    }

    /**
     * LogoutInterface.logoutWebadmin takes this object and reopens the webadmin index when the
     * browser shows another module, so the result works from any module's page.
     */
    public ViewObjects getWebadminIndexPage()
    {
        return new ViewObjects(browser);
    }
}

/*
 * Gathers the UserManager page locators: twelve top-level controls and seven nested holders, one
 * per view or dialog. Each selector is a CSS class named UserManager_Control or
 * UserManager_View_Control. As a result, equal field names in different holders, such as SaveBtn
 * or SearchBtn, still point at different elements. Keyed entries embed their single placeholder
 * inside a data-key attribute test, and all other entries are fixed strings.
 */
package com.velsazo.platform.viewpage.cmxt.web.webadmin.organduser;

/**
 * Element locators of the UserManager page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class UserManagerPageElement
{
    public static final String AdvancedBtn = "css=.UserManager_AdvancedBtn";
    public static final String BackBtn = "css=.UserManager_BackBtn";
    public static final String DepeartmentSelect = "css=.UserManager_DepeartmentSelect";
    public static final String MoveBtn = "css=.UserManager_MoveBtn";
    public static final String MoveToBtn = "css=.UserManager_MoveToBtn";
    public static final String NewBtn = "css=.UserManager_NewBtn";
    public static final String NewDepartmentBtn = "css=.UserManager_NewDepartmentBtn";
    public static final String NewMeetingListBtn = "css=.UserManager_NewMeetingListBtn";
    public static final String NewMeetingRoomBtn = "css=.UserManager_NewMeetingRoomBtn";
    public static final String OpenCreateMenuIco = "css=.UserManager_OpenCreateMenuIco";
    /**
     * This is the only keyed top-level locator; an organisation key such as "abc" yields
     * css=.UserManager_OrgName[data-key='abc'].
     */
    public static final String OrgName = "css=.UserManager_OrgName[data-key='%s']";
    /**
     * This differs from Search.SearchBtn: this one uses the class UserManager_SearchBtn, while the
     * nested one uses UserManager_Search_SearchBtn.
     */
    public static final String SearchBtn = "css=.UserManager_SearchBtn";

    public static class Department
    {
        public static final String DepartMentIdTxt = "css=.UserManager_Department_DepartMentIdTxt";
        public static final String DepartmentNameTxt = "css=.UserManager_Department_DepartmentNameTxt";
        public static final String EditorBtn = "css=.UserManager_Department_EditorBtn";
        public static final String SaveBtn = "css=.UserManager_Department_SaveBtn";
    }

    /**
     * Two of its four locators are keyed, so a department is ticked or read by its data-key. The
     * child-department checkbox and the confirm button are single fixed elements.
     */
    public static class DeptChooseDialog
    {
        public static final String AddSonDeptChk = "css=.UserManager_DeptChooseDialog_AddSonDeptChk";
        public static final String ChosenDeptLbl = "css=.UserManager_DeptChooseDialog_ChosenDeptLbl[data-key='%s']";
        public static final String ConfirmBtn = "css=.UserManager_DeptChooseDialog_ConfirmBtn";
        public static final String DeptChk = "css=.UserManager_DeptChooseDialog_DeptChk[data-key='%s']";
    }

    /**
     * ChooseTipLbl and ChosenDeptLbl need a key. ChosenDeptLbl here and ChosenDeptLbl in
     * DeptChooseDialog have different classes, so the one for the view on screen has to be picked.
     */
    public static class MeetingRoomSet
    {
        public static final String AllDeptRdo = "css=.UserManager_MeetingRoomSet_AllDeptRdo";
        public static final String AssignDeptRdo = "css=.UserManager_MeetingRoomSet_AssignDeptRdo";
        public static final String BackBtn = "css=.UserManager_MeetingRoomSet_BackBtn";
        public static final String ChooseDeptBtn = "css=.UserManager_MeetingRoomSet_ChooseDeptBtn";
        public static final String ChooseTipLbl = "css=.UserManager_MeetingRoomSet_ChooseTipLbl[data-key='%s']";
        public static final String ChosenDeptLbl = "css=.UserManager_MeetingRoomSet_ChosenDeptLbl[data-key='%s']";
        public static final String IdTxt = "css=.UserManager_MeetingRoomSet_IdTxt";
        public static final String NameTxt = "css=.UserManager_MeetingRoomSet_NameTxt";
        public static final String SaveBtn = "css=.UserManager_MeetingRoomSet_SaveBtn";
    }

    public static class Search
    {
        public static final String KeyWordTxt = "css=.UserManager_Search_KeyWordTxt";
        public static final String SearchBtn = "css=.UserManager_Search_SearchBtn";
    }

    public static class UserInfo
    {
        public static final String Email = "css=.UserManager_UserInfo_Email";
        public static final String SaveBtn = "css=.UserManager_UserInfo_SaveBtn";
        /**
         * These field names begin in lowercase, and so do their class names. CSS class matching is
         * case-sensitive, so the selector text must keep that exact form.
         */
        public static final String detailForceNameTxt = "css=.UserManager_UserInfo_detailForceNameTxt";
        public static final String detailUserNameTxt = "css=.UserManager_UserInfo_detailUserNameTxt";
    }

    public static class UserSetting
    {
        public static final String BackToListBtn = "css=.UserManager_UserSetting_BackToListBtn";
        public static final String BackToListBtn2 = "css=.UserManager_UserSetting_BackToListBtn2";
        public static final String FirstLoginChangeChk = "css=.UserManager_UserSetting_FirstLoginChangeChk";
        public static final String SaveBtn = "css=.UserManager_UserSetting_SaveBtn";
        public static final String TrueNameTxt = "css=.UserManager_UserSetting_TrueNameTxt";
        public static final String UserIdTxt = "css=.UserManager_UserSetting_UserIdTxt";
        public static final String UserNameTxt = "css=.UserManager_UserSetting_UserNameTxt";
        public static final String UserPwdTxt = "css=.UserManager_UserSetting_UserPwdTxt";
    }

    /**
     * AllCheck and UserNum are fixed; the three row locators each take a user key.
     */
    public static class UserTable
    {
        public static final String AllCheck = "css=.UserManager_UserTable_AllCheck";
        public static final String CheckboxChk = "css=.UserManager_UserTable_CheckboxChk[data-key='%s']";
        public static final String UserLnk = "css=.UserManager_UserTable_UserLnk[data-key='%s']";
        /**
         * Unlike its siblings, this locator matches by prefix (^=). The key "ab" matches data-key
         * values ab, abc and ab1, so it can hit several rows where the others hit at most one per
         * distinct key.
         */
        public static final String UserNameLnk = "css=.UserManager_UserTable_UserNameLnk[data-key^='%s']";
        public static final String UserNum = "css=.UserManager_UserTable_UserNum";
    }
}

/*
 * Gathers the address book page's locator strings as compile-time constants that other code reads
 * by name; no method runs here and no state changes. Top-level fields address controls of the
 * whole page. Each nested class groups the elements of one table or search panel, and its name
 * sits between the page prefix and the field name in the class token, so
 * PABContactTbl.ContactChkCol selects class AddrBook_PABContactTbl_ContactChkCol. Fields that end
 * in a data-key test can single out one element only after a key fills the placeholder; the rest
 * are used as written and may match many elements.
 */
package com.velsazo.platform.viewpage.cmxt.web.webmail;

/**
 * Element locators of the AddrBook page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class AddrBookPageElement
{
    /**
     * Most locators here are class selectors: the leading dot matches any element whose class list
     * holds this exact token, so the page can add further classes to the element without breaking
     * the match, but a renamed token no longer matches.
     */
    public static final String AddrSearchTxt = "css=.AddrBook_AddrSearchTxt";
    /**
     * This one tests the data-locator attribute instead of a class, and CSS attribute equality is
     * exact: the whole attribute must read AddrBook_DepartLbl. The key is compared exactly too, so
     * the key Sales gives css=[data-locator='AddrBook_DepartLbl'][data-key='Sales'], which skips
     * an element whose data-key is Sales East.
     */
    public static final String DepartLbl = "css=[data-locator='AddrBook_DepartLbl'][data-key='%s']";
    public static final String DialogInputTxt = "css=.AddrBook_DialogInputTxt";
    public static final String DialogOKBtn = "css=.AddrBook_DialogOKBtn";
    public static final String MailToGrpBtn = "css=.AddrBook_MailToGrpBtn";
    public static final String OABAddToPABMns = "css=.AddrBook_OABAddToPABMns";
    /**
     * The menu above takes no key while its options do; the key lands inside single quotes, so it
     * must not itself contain a single quote, or the selector ends early and no longer parses.
     */
    public static final String OABAddToPABMnsOpt = "css=.AddrBook_OABAddToPABMnsOpt[data-key='%s']";
    public static final String OABAdvancedSearchBtn = "css=.AddrBook_OABAdvancedSearchBtn";
    public static final String OABAdvancedSearchPnl = "css=.AddrBook_OABAdvancedSearchPnl";
    public static final String OABCancelAllBtn = "css=.AddrBook_OABCancelAllBtn";
    public static final String OABContactMoreBtn = "css=.AddrBook_OABContactMoreBtn";
    public static final String OABGraphViewPnl = "css=.AddrBook_OABGraphViewPnl";
    public static final String OABListMailBtn = "css=.AddrBook_OABListMailBtn";
    public static final String OABLlb = "css=.AddrBook_OABLlb";
    public static final String OABLst = "css=.AddrBook_OABLst";
    public static final String OABNewGroupBtn = "css=.AddrBook_OABNewGroupBtn";
    /**
     * Page-navigation locators take no key; if the class appears on more than one element, a
     * lookup finds all of them and the caller decides which to use.
     */
    public static final String OABNextPageBtn = "css=.AddrBook_OABNextPageBtn";
    public static final String OABPageDdlOpt = "css=.AddrBook_OABPageDdlOpt";
    public static final String OABPageMenuDdl = "css=.AddrBook_OABPageMenuDdl";
    public static final String OABPageTxtMsg = "css=.AddrBook_OABPageTxtMsg";
    public static final String OABPnl = "css=.AddrBook_OABPnl";
    public static final String OABPrevPageBtn = "css=.AddrBook_OABPrevPageBtn";
    public static final String OABReturnBtn = "css=.AddrBook_OABReturnBtn";
    public static final String OABSearchBtn = "css=.AddrBook_OABSearchBtn";
    public static final String OABSearchPnl = "css=.AddrBook_OABSearchPnl";
    public static final String OABSearchStartBtn = "css=.AddrBook_OABSearchStartBtn";
    public static final String OABSearchTxt = "css=.AddrBook_OABSearchTxt";
    public static final String OABSelectAllChk = "css=.AddrBook_OABSelectAllChk";
    public static final String OABTextViewBtn = "css=.AddrBook_OABTextViewBtn";
    public static final String OABTextViewPnl = "css=.AddrBook_OABTextViewPnl";
    public static final String OABWriteMailBtn = "css=.AddrBook_OABWriteMailBtn";
    public static final String PABAddContactLnk = "css=.AddrBook_PABAddContactLnk";
    public static final String PABAddToGrpMns = "css=.AddrBook_PABAddToGrpMns";
    public static final String PABAddToGrpMnsOpt = "css=.AddrBook_PABAddToGrpMnsOpt[data-key='%s']";
    public static final String PABBelongGrpChk = "css=.AddrBook_PABBelongGrpChk[data-key='%s']";
    /**
     * From here each Txt field for a contact attribute has a TxtMsg partner with its own class
     * token, so the input and its message are separate elements and need separate lookups.
     */
    public static final String PABBelongGrpTxtMsg = "css=.AddrBook_PABBelongGrpTxtMsg";
    public static final String PABBirthdayTxt = "css=.AddrBook_PABBirthdayTxt";
    public static final String PABBirthdayTxtMsg = "css=.AddrBook_PABBirthdayTxtMsg";
    public static final String PABCellTelTxt = "css=.AddrBook_PABCellTelTxt";
    public static final String PABCellTelTxtMsg = "css=.AddrBook_PABCellTelTxtMsg";
    public static final String PABContactEmailTxt = "css=.AddrBook_PABContactEmailTxt";
    public static final String PABContactEmailTxtMsg = "css=.AddrBook_PABContactEmailTxtMsg";
    public static final String PABContactManageLlb = "css=.AddrBook_PABContactManageLlb";
    public static final String PABContactMoreBtn = "css=.AddrBook_PABContactMoreBtn";
    public static final String PABContactNameTxt = "css=.AddrBook_PABContactNameTxt";
    public static final String PABContactNameTxtMsg = "css=.AddrBook_PABContactNameTxtMsg";
    public static final String PABDelContactBtn = "css=.AddrBook_PABDelContactBtn";
    public static final String PABERPAddrTxt = "css=.AddrBook_PABERPAddrTxt";
    public static final String PABERPAddrTxtMsg = "css=.AddrBook_PABERPAddrTxtMsg";
    public static final String PABERPNameTxt = "css=.AddrBook_PABERPNameTxt";
    public static final String PABERPNameTxtMsg = "css=.AddrBook_PABERPNameTxtMsg";
    public static final String PABERPPostalTxt = "css=.AddrBook_PABERPPostalTxt";
    public static final String PABERPPostalTxtMsg = "css=.AddrBook_PABERPPostalTxtMsg";
    public static final String PABFaxTelTxt = "css=.AddrBook_PABFaxTelTxt";
    public static final String PABFaxTelTxtMsg = "css=.AddrBook_PABFaxTelTxtMsg";
    public static final String PABGraphViewPnl = "css=.AddrBook_PABGraphViewPnl";
    /**
     * With the key friends this becomes css=.AddrBook_PABGroupLbl[data-key='friends'], which
     * matches only an element carrying both that class and a data-key of exactly friends; an
     * element carrying only the class is not found.
     */
    public static final String PABGroupLbl = "css=.AddrBook_PABGroupLbl[data-key='%s']";
    public static final String PABGrpNameTxt = "css=.AddrBook_PABGrpNameTxt";
    public static final String PABHomeAddrTxt = "css=.AddrBook_PABHomeAddrTxt";
    public static final String PABHomeAddrTxtMsg = "css=.AddrBook_PABHomeAddrTxtMsg";
    public static final String PABHomePostalTxt = "css=.AddrBook_PABHomePostalTxt";
    public static final String PABHomePostalTxtMsg = "css=.AddrBook_PABHomePostalTxtMsg";
    public static final String PABHomeTelTxt = "css=.AddrBook_PABHomeTelTxt";
    public static final String PABHomeTelTxtMsg = "css=.AddrBook_PABHomeTelTxtMsg";
    public static final String PABICQTxt = "css=.AddrBook_PABICQTxt";
    public static final String PABICQTxtMsg = "css=.AddrBook_PABICQTxtMsg";
    public static final String PABListMailBtn = "css=.AddrBook_PABListMailBtn";
    public static final String PABLlb = "css=.AddrBook_PABLlb";
    public static final String PABLst = "css=.AddrBook_PABLst";
    public static final String PABMoreBtn = "css=.AddrBook_PABMoreBtn";
    public static final String PABMoveToGrpMns = "css=.AddrBook_PABMoveToGrpMns";
    /**
     * Add-to-group and move-to-group options use different class tokens, so the key has to be put
     * into the locator of the menu actually open.
     */
    public static final String PABMoveToGrpMnsOpt = "css=.AddrBook_PABMoveToGrpMnsOpt[data-key='%s']";
    public static final String PABNewContactLlb = "css=.AddrBook_PABNewContactLlb";
    public static final String PABNewGrpLlb = "css=.AddrBook_PABNewGrpLlb";
    public static final String PABNextPageBtn = "css=.AddrBook_PABNextPageBtn";
    public static final String PABOKBtn = "css=.AddrBook_PABOKBtn";
    public static final String PABPageDdlOpt = "css=.AddrBook_PABPageDdlOpt";
    public static final String PABPageMenuDdl = "css=.AddrBook_PABPageMenuDdl";
    public static final String PABPageTxtMsg = "css=.AddrBook_PABPageTxtMsg";
    public static final String PABPnl = "css=.AddrBook_PABPnl";
    public static final String PABPrevPageBtn = "css=.AddrBook_PABPrevPageBtn";
    public static final String PABReturnBtn = "css=.AddrBook_PABReturnBtn";
    public static final String PABSaveBtn = "css=.AddrBook_PABSaveBtn";
    public static final String PABSearchBtn = "css=.AddrBook_PABSearchBtn";
    public static final String PABSearchPnl = "css=.AddrBook_PABSearchPnl";
    public static final String PABSearchTxt = "css=.AddrBook_PABSearchTxt";
    public static final String PABSelectAllChk = "css=.AddrBook_PABSelectAllChk";
    public static final String PABTextViewBtn = "css=.AddrBook_PABTextViewBtn";
    public static final String PABTextViewPnl = "css=.AddrBook_PABTextViewPnl";
    public static final String PABUrlTxt = "css=.AddrBook_PABUrlTxt";
    public static final String PABUrlTxtMsg = "css=.AddrBook_PABUrlTxtMsg";
    public static final String PABWorkTelTxt = "css=.AddrBook_PABWorkTelTxt";
    public static final String PABWorkTelTxtMsg = "css=.AddrBook_PABWorkTelTxtMsg";
    public static final String PABWriteMailBtn = "css=.AddrBook_PABWriteMailBtn";
    /**
     * The selector must equal the page's class token letter for letter, spelling included, since
     * CSS class matching is exact and case-sensitive.
     */
    public static final String SiderbarPnl = "css=.AddrBook_SiderbarPnl";

    /**
     * Nested classes only hold static constants; they group locators by table, and their class
     * tokens follow the same page, table, field order.
     */
    public static class ContactTbl
    {
        /**
         * Without a key this matches the checkbox cell of every row at once, while
         * OABContactTbl.ContactChkCol below needs a key and so picks a single row.
         */
        public static final String ContactChkCol = "css=.AddrBook_ContactTbl_ContactChkCol";
    }

    public static class OABAdvancedSearch
    {
        public static final String CancelBtn = "css=.AddrBook_OABAdvancedSearch_CancelBtn";
        public static final String CellTelTxt = "css=.AddrBook_OABAdvancedSearch_CellTelTxt";
        public static final String EmailTxt = "css=.AddrBook_OABAdvancedSearch_EmailTxt";
        public static final String NameTxt = "css=.AddrBook_OABAdvancedSearch_NameTxt";
        public static final String StartBtn = "css=.AddrBook_OABAdvancedSearch_StartBtn";
    }

    public static class OABContactTbl
    {
        public static final String ContactChkCol = "css=.AddrBook_OABContactTbl_ContactChkCol[data-key='%s']";
    }

    public static class OABGraphViewTbl
    {
        /**
         * Picture and remove cells of this view are both keyed, so one key value put into both
         * reaches the two cells of one contact, provided the page gives them equal data-key
         * values.
         */
        public static final String ContactPictureCol = "css=.AddrBook_OABGraphViewTbl_ContactPictureCol[data-key='%s']";
        public static final String ContactRemoveCol = "css=.AddrBook_OABGraphViewTbl_ContactRemoveCol[data-key='%s']";
    }

    public static class OABSearchRSTbl
    {
        /**
         * None of the search-result columns takes a key: each locator returns that column's cell
         * from every result row.
         */
        public static final String ContactCellTelCol = "css=.AddrBook_OABSearchRSTbl_ContactCellTelCol";
        public static final String ContactChkCol = "css=.AddrBook_OABSearchRSTbl_ContactChkCol";
        public static final String ContactEmailCol = "css=.AddrBook_OABSearchRSTbl_ContactEmailCol";
        public static final String ContactNameCol = "css=.AddrBook_OABSearchRSTbl_ContactNameCol";
    }

    public static class OABTextViewTbl
    {
        public static final String ContactNameCol = "css=.AddrBook_OABTextViewTbl_ContactNameCol[data-key='%s']";
        public static final String ContactRemoveCol = "css=.AddrBook_OABTextViewTbl_ContactRemoveCol[data-key='%s']";
    }

    public static class OABWholeContactTbl
    {
        public static final String ContactChkCol = "css=.AddrBook_OABWholeContactTbl_ContactChkCol";
        public static final String ContactEmailCol = "css=.AddrBook_OABWholeContactTbl_ContactEmailCol";
    }

    public static class PABContactTbl
    {
        public static final String ContactChkCol = "css=.AddrBook_PABContactTbl_ContactChkCol";
        public static final String ContactEmailCol = "css=.AddrBook_PABContactTbl_ContactEmailCol";
    }

    public static class PABGraphViewTbl
    {
        public static final String ContactPictureCol = "css=.AddrBook_PABGraphViewTbl_ContactPictureCol[data-key='%s']";
        public static final String ContactRemoveCol = "css=.AddrBook_PABGraphViewTbl_ContactRemoveCol[data-key='%s']";
    }

    public static class PABGrpManageTbl
    {
        /**
         * All four link columns take a key; with the key family, GrpNameLnkCol reads
         * css=.AddrBook_PABGrpManageTbl_GrpNameLnkCol[data-key='family'] and RenameLnkCol the same
         * with its own class token, so each link of one group is reached through the same key.
         */
        public static final String ClearLnkCol = "css=.AddrBook_PABGrpManageTbl_ClearLnkCol[data-key='%s']";
        public static final String DelLnkCol = "css=.AddrBook_PABGrpManageTbl_DelLnkCol[data-key='%s']";
        public static final String GrpNameLnkCol = "css=.AddrBook_PABGrpManageTbl_GrpNameLnkCol[data-key='%s']";
        public static final String RenameLnkCol = "css=.AddrBook_PABGrpManageTbl_RenameLnkCol[data-key='%s']";
    }

    public static class PABSearchRSTbl
    {
        public static final String ContactChkCol = "css=.AddrBook_PABSearchRSTbl_ContactChkCol";
        public static final String ContactEmailCol = "css=.AddrBook_PABSearchRSTbl_ContactEmailCol";
    }

    public static class PABTextViewTbl
    {
        /**
         * Text view and graph view use different class tokens for the same contact, so a key works
         * only with the locator of the view being searched.
         */
        public static final String ContactNameCol = "css=.AddrBook_PABTextViewTbl_ContactNameCol[data-key='%s']";
        public static final String ContactRemoveCol = "css=.AddrBook_PABTextViewTbl_ContactRemoveCol[data-key='%s']";
    }
}

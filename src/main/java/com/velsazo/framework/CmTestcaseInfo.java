package com.velsazo.framework;

/**
 * What a case is: its class, author tag, title, importance, the version it covers and two identifiers
 * (a bug id and a case id) kept as they stand.
 */
public class CmTestcaseInfo
{
    public enum Important
    {
        Highest, High, Common, Low
    }

    public enum Version
    {
        XT5_0_0, XT5_0_1, XT5_0_3, XT5_0_4
    }

    private final String className;
    private final String author;
    private final String title;
    private final Important important;
    private final Version version;
    private final String bugId;
    private final String caseId;

    public CmTestcaseInfo(String className, String author, String title, Important important, Version version,
            String bugId, String caseId)
    {
        this.className = className;
        this.author = author;
        this.title = title;
        this.important = important;
        this.version = version;
        this.bugId = bugId;
        this.caseId = caseId;
    }

    @Override
    public String toString()
    {
        return className + " [" + caseId + "] " + title + " (" + important + ", " + version + ", " + author
                + (bugId.isEmpty() ? "" : ", " + bugId) + ")";
    }
}

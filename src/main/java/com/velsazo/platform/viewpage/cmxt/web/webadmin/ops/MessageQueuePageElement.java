package com.velsazo.platform.viewpage.cmxt.web.webadmin.ops;

/**
 * Element locators of the MessageQueue page, in "how=what" form (how: id, name, css, xpath, link);
 * "%s" marks where the search key of a searchViewElement* lookup goes.
 */
public class MessageQueuePageElement
{

    public static class MessageQueue
    {
        public static final String DataTbl = "css=.MessageQueue_MessageQueue_DataTbl";
        public static final String QueryBtn = "css=.MessageQueue_MessageQueue_QueryBtn";
        public static final String QueueDdl = "css=.MessageQueue_MessageQueue_QueueDdl";
        public static final String RecentMonthRdo = "css=.MessageQueue_MessageQueue_RecentMonthRdo";
        public static final String SenderNameTxt = "css=.MessageQueue_MessageQueue_SenderNameTxt";
    }
}

/*
 * Holds the feed addresses the app requests, as public static strings that any code can read or
 * reassign.
 */
package com.gartarel.bahrainbreakingnews.helper;

public class Apis {
    public static String latestNews1="https://www.arabianbusiness.com/feed/gcc/bahrain/feed.xml";

    /**
     * Loaded by WorldNewsFragment, which parses the response as RSS and reads its item elements.
     */
    public static String bbcNewsWorld="https://globalnews.ca/feed/";

    public static String alBiladNews="http://www.albiladpress.com/rss";

    /**
     * These seven feeds share one address and differ only in the categoryId query value.
     */
    public static String Business="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=176";
    public static String BNA_Reports="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=160";
    public static String Sports_News="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=177";
    public static String Society_People="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=180";
    public static String Arab_News="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=155";
    public static String Culture="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=179";
    public static String Local_News="https://www.bna.bh/en/GenerateRssFeed.aspx?categoryId=153";
}

/*
 * Mutable holder for one RSS row, filled through its setters and read by LatestNewsAdapter. Every
 * field starts null until set. The adapter puts pubDate in the date view and time in the time
 * view. Its bind needs a non-null description, so a row must have its description set, even to
 * empty, before it is shown.
 */
package com.gartarel.bahrainbreakingnews.model;

/**
 * One row of an RSS news list, filled field by field by the fragments.
 */
public class LatestNews {

    private String title;
    private String description;
    private String pubDate;
    private String imageLink;
    private String guid;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

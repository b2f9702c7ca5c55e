/*
 * Immutable value for one Arabic feed item, read by ArabicNewsAdapter. All six fields are Strings,
 * so the constructor's order (title, description, date, imageLink, guid, time) is the only guard:
 * swapped arguments compile and show in the wrong views.
 */
package com.gartarel.bahrainbreakingnews.model;

/**
 * One row of the Arabic news list.
 */
public class ArabicNews {

    private final String title;
    private final String description;
    private final String date;
    private final String imageLink;
    private final String guid;
    private final String time;

    public ArabicNews(String title, String description, String date, String imageLink, String guid, String time) {
        this.title = title;
        this.description = description;
        this.date = date;
        this.imageLink = imageLink;
        this.guid = guid;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getGuid() {
        return guid;
    }

    public String getTime() {
        return time;
    }
}

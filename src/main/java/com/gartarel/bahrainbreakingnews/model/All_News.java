package com.gartarel.bahrainbreakingnews.model;

/**
 * One cell of the All News grid: an image that links to its story.
 */
public class All_News {

    private final String id;
    private final String newsImage;
    private final String newsUrl;

    /**
     * The values are stored as given; nothing checks for null. newsImage is what the cell loads,
     * newsUrl what a tap opens.
     */
    public All_News(String id, String newsImage, String newsUrl) {
        this.id = id;
        this.newsImage = newsImage;
        this.newsUrl = newsUrl;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsUrl() {
        return newsUrl;
    }
}

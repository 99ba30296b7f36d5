/*
 * A plain mutable holder of six strings for a news post, built empty and filled through setters;
 * each field stays null until it is set.
 */
package com.velvatix.tpmazembe.models;

/**
 * One news post as HomeFragment reads it from the feed and ArticleAdapter shows it.
 */
public class Article {

    private String title;
    /**
     * May hold HTML markup such as <p> and <strong>, which the article screen decodes with
     * Html.fromHtml.
     */
    private String content;
    private String url;
    /**
     * Kept as text, not a Date, so it is shown exactly as set, such as 22/October.
     */
    private String date;
    private String category;
    private String imageUrl;

    public Article() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

/*
 * Holds one essay as filled by CompositionController.loadDetail: text fields from the reply's
 * essayData object, its three counters, and the reader's like and dislike flags from the reply's
 * top level. It is a plain bean with no checks, so any field may be left at null, 0 or false.
 */
package com.iflytek.elpmobile.smartlearning.composition;

public class EssayDetail {
    private String id;
    private String title;
    /**
     * Already passed through HtmlFormatter when filled by loadDetail, so entity markup is decoded.
     */
    private String content;
    private String grade;
    private String form;
    private String theme;
    /**
     * Counters are read through optInt, so a missing or non-numeric value arrives as 0.
     */
    private int clickCount;
    private int likeCount;
    private int dislikeCount;
    /**
     * Set from isLike and isDisLike; both can be true at once, since nothing here ties them.
     */
    private boolean like;
    private boolean dislike;


    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }
}

/*
 * Holds one book's details: code, name and link, several spot and score values kept as strings, an
 * int refresh time, the total number of blind spots, and its list of chapters. Every field is read
 * and written through a matching getter and setter, with no checks or conversion, so values stay
 * exactly as given, including null.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

public class BookDetail {

    private String code;

    private String name;    //书名

    /**
     * The spot and score fields here are strings, not numbers. A caller doing arithmetic must
     * parse them and handle null or non-numeric text itself.
     */
    private String remainBlindSpot;

    private String findAnchorSpot;

    private String bookMasterScore;

    private int refreshTime;

    private int totalBlindNum;   //盲点数目

    private ArrayList<BookChapter> chapters;    //章节

    private String bookUrl;

    private String totalScore;

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemainBlindSpot() {
        return remainBlindSpot;
    }

    public void setRemainBlindSpot(String remainBlindSpot) {
        this.remainBlindSpot = remainBlindSpot;
    }

    public String getFindAnchorSpot() {
        return findAnchorSpot;
    }

    public void setFindAnchorSpot(String findAnchorSpot) {
        this.findAnchorSpot = findAnchorSpot;
    }

    public String getBookMasterScore() {
        return bookMasterScore;
    }

    public void setBookMasterScore(String bookMasterScore) {
        this.bookMasterScore = bookMasterScore;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getTotalBlindNum() {
        return totalBlindNum;
    }

    public void setTotalBlindNum(int totalBlindNum) {
        this.totalBlindNum = totalBlindNum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing chapters through the
     * result changes this book. It is null until setChapters is called.
     */
    public ArrayList<BookChapter> getChapters() {
        return chapters;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setChapters(ArrayList<BookChapter> chapters) {
        this.chapters = chapters;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.constellation;

/**
 * A star sign of the constellation exercises: its name and dates, and today's study luck (1 to 5
 * stars) with a lucky subject and a short line.
 */
public class ConstellationItem {
    private String name;
    private String dates;
    private int luck;
    private String luckySubject;
    private String description;

    public ConstellationItem() {
    }

    public ConstellationItem(String name, String dates) {
        this.name = name;
        this.dates = dates;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

    public String getLuckySubject() {
        return luckySubject;
    }

    public void setLuckySubject(String luckySubject) {
        this.luckySubject = luckySubject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

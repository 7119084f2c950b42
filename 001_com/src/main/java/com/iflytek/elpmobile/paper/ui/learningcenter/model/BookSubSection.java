/*
 * Holds one sub-section of a book: code, name, a selection flag, a mastery level and a count of
 * unresolved blind spots, each with a plain getter and setter.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BookSubSection {

    private String code;

    private String name;    //节名

    /**
     * Starts true, unlike the selection flag, so a new sub-section counts as having an anchor
     * until setHasAnchor(false) is called.
     */
    private boolean hasAnchor = true;

    private boolean beCheck;    //是否选中

    /**
     * Stays 0 until set, and no range check is made on the value stored.
     */
    private int masterLevel;    //掌握程度


    private int unClearBlindSpot;   //未弄清的盲点数目


    public boolean isHasAnchor() {
        return hasAnchor;
    }

    public void setHasAnchor(boolean hasAnchor) {
        this.hasAnchor = hasAnchor;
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

    public boolean isBeCheck() {
        return beCheck;
    }

    public void setBeCheck(boolean beCheck) {
        this.beCheck = beCheck;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public int getUnClearBlindSpot() {
        return unClearBlindSpot;
    }

    public void setUnClearBlindSpot(int unClearBlindSpot) {
        this.unClearBlindSpot = unClearBlindSpot;
    }
}

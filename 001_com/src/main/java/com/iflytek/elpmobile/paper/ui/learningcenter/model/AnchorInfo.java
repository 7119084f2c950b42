package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

/**
 * The anchor points (知识锚点) of one book section, as the section blind-list request returns them.
 */
public class AnchorInfo {

    private ArrayList<AnchorPoint> anchorMap;
    private String sectionCode;

    public ArrayList<AnchorPoint> getAnchorMap() {
        return anchorMap;
    }

    public String getSectionCode() {
        return sectionCode;
    }
}

package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.Collection;

public class AnchorInfo {

    private Collection<?> anchorMap;
    private String sectionCode;

    public Collection<?> getAnchorMap() {
        return anchorMap;
    }

    public String getSectionCode() {
        return sectionCode;
    }
}

package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionPage {
    public void setTypeId(String arg0) {
    }

    public void setThemeId(String arg0) {
    }

    public void setPageNumber(int arg0) {
    }

    public String getTypeId() {
        return null;
    }

    public String getThemeId() {
        return null;
    }

    public int getPageNumber() {
        return 0;
    }

    public Object getCompositions() {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.composition;

public class CompositionPage {
    private String typeId;
    private String themeId;
    private int pageNumber;
    private Object compositions;

    public void setTypeId(String arg0) {
        this.typeId = arg0;
    }

    public void setThemeId(String arg0) {
        this.themeId = arg0;
    }

    public void setPageNumber(int arg0) {
        this.pageNumber = arg0;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getThemeId() {
        return themeId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public Object getCompositions() {
        return compositions;
    }
}

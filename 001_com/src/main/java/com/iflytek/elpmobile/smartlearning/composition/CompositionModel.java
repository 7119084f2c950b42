package com.iflytek.elpmobile.smartlearning.composition;

import com.iflytek.elpmobile.smartlearning.composition.ui.CompositionActivity;

public class CompositionModel {
    public CompositionModel(CompositionActivity arg0) {
    }

    public String getTypeId() {
        return null;
    }

    public String getThemeId() {
        return null;
    }

    public Object getTypes() {
        return null;
    }

    public Object getThemes() {
        return null;
    }

    public void setTypeId(String arg0) {
    }

    public void setThemeId(String arg0) {
    }

    public void requestCompositions(String arg0, String arg1, int arg2, int arg3) {
    }

    public void requestDetail(String arg0) {
    }

    public void requestPreviousDetail(String arg0) {
    }

    public void requestNextDetail(String arg0) {
    }

    public void cancelRequest(int arg0) {
    }
}

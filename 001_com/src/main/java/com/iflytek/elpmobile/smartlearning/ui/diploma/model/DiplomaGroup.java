package com.iflytek.elpmobile.smartlearning.ui.diploma.model;

public class DiplomaGroup {
    public void setDate(String arg0) {
    }

    public void addDiploma(DiplomaInfo arg0) {
    }

    public Object getDiplomas() {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.diploma.model;

import java.util.ArrayList;
import java.util.List;

/** The certificates earned on one day, under that day's date. */
public class DiplomaGroup {
    private String date;
    private final List<DiplomaInfo> diplomas = new ArrayList<DiplomaInfo>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void addDiploma(DiplomaInfo diploma) {
        diplomas.add(diploma);
    }

    public List<DiplomaInfo> getDiplomas() {
        return diplomas;
    }
}

package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

public class BlindChapter {

    private ArrayList<BlindPoint> blindList;
    private String name;

    public ArrayList<BlindPoint> getBlindList() {
        return blindList;
    }

    public String getName() {
        return name;
    }
}

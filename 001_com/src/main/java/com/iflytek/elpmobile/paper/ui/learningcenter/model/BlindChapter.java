package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

public class BlindChapter {

    private ArrayList<BlindPoint> blindList;
    private Object name;

    public ArrayList<BlindPoint> getBlindList() {
        return blindList;
    }

    public Object getName() {
        return name;
    }
}

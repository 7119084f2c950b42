package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A book chapter of the knowledge map (bookChapters), holding its units.
 */
public class ChaptersInfo implements Serializable {

    private ArrayList<CourseInfo> units;

    public ArrayList<CourseInfo> getUnits() {
        return units;
    }
}

/*
 * Holds the list of school phases, each carrying its grades, for the special course header; the
 * list is null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class SpecialCourseHeadData implements Serializable {

    private List<PhaseInfo> coursePhases;

    public List<PhaseInfo> getCoursePhases() {
        return coursePhases;
    }

    public void setCoursePhases(List<PhaseInfo> coursePhases) {
        this.coursePhases = coursePhases;
    }

}

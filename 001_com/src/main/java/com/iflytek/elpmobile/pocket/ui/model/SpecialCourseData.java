package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class SpecialCourseData {
    private List<SpecialCourseInfo> list;

    public List<SpecialCourseInfo> getList() {
        return list;
    }
}

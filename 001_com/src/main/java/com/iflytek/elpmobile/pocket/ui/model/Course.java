package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class Course {
    private String name;

    public String getName() {
        return name;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.study;

public class MaterialHandler {
    public MaterialHandler(MaterialQtView arg0) {
    }
}

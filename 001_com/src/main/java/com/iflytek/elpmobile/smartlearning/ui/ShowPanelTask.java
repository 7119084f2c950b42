package com.iflytek.elpmobile.smartlearning.ui;

public class ShowPanelTask {
    public ShowPanelTask(Alading_Start_Slide arg0) {
    }
}

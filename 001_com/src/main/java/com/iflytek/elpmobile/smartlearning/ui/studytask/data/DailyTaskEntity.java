package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

public class DailyTaskEntity {
    public Object missionExtra;

    public Object missionAddr;

    public Object missionTitle;

    public Object product;

    public Object missionType;

    public Object missionId;
}

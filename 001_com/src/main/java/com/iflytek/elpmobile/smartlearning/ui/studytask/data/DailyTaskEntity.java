package com.iflytek.elpmobile.smartlearning.ui.studytask.data;

/**
 * One task of the daily task list: its id, type and title, the product (plug-in) that opens it,
 * its address for web tasks, extra JSON (open mode and product parameters) and a short text.
 */
public class DailyTaskEntity {
    public String missionId;
    public String missionType;
    public String missionTitle;
    public String missionDesc;
    public String missionAddr;
    public String missionExtra;
    public String product;
    public boolean finished;
}

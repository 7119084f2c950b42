package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class CourseFolders {
    private int startPrice; // 分
    private List<LectureInfo> lectures;
    private int buyCount;
    private long saleTime;
    private long beginTime;
    private long endTime;
    private int densityType;
    private String name;
    private String title;
    private String pName;
    private List<AssistantInfo> assistants;
    private float srcPrice;
    private List<String> imgs;

    public int getStartPrice() {
        return startPrice;
    }

    public List<LectureInfo> getLectures() {
        return lectures;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getSaleTime() {
        return saleTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDensityType() {
        return densityType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getpName() {
        return pName;
    }

    public List<AssistantInfo> getAssistants() {
        return assistants;
    }

    public float getSrcPrice() {
        return srcPrice;
    }

    public List<String> getImgs() {
        return imgs;
    }
}

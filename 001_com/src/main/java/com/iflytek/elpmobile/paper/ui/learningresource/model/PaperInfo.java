package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class PaperInfo {

    private boolean completed;
    private int downloadStatus;
    private Object id;
    private PaperInfo.MainInfoBean mainInfo;
    private String paperDownloadUrl;
    private int practiseType;
    private String thumbnail;
    private String title;
    private List<PaperInfo.TopicInfosBean> topicInfos;
    private Object topicSetId;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public Object getId() {
        return id;
    }

    public PaperInfo.MainInfoBean getMainInfo() {
        return mainInfo;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public List<PaperInfo.TopicInfosBean> getTopicInfos() {
        return topicInfos;
    }

    public Object getTopicSetId() {
        return topicSetId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setId(Object arg0) {
        this.id = arg0;
    }

    public void setTopicSetId(Object arg0) {
        this.topicSetId = arg0;
    }
}

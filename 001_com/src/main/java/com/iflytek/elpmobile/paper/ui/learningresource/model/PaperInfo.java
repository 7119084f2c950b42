package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.util.List;

public class PaperInfo {

    private boolean completed;
    private Object downloadStatus;
    private Object id;
    private PaperInfo.MainInfoBean mainInfo;
    private Object paperDownloadUrl;
    private Object practiseType;
    private Object thumbnail;
    private Object title;
    private List<PaperInfo.TopicInfosBean> topicInfos;
    private Object topicSetId;

    public Object getDownloadStatus() {
        return downloadStatus;
    }

    public Object getId() {
        return id;
    }

    public PaperInfo.MainInfoBean getMainInfo() {
        return mainInfo;
    }

    public Object getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public Object getPractiseType() {
        return practiseType;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public Object getTitle() {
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

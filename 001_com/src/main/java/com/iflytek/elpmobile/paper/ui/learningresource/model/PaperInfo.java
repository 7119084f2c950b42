package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

/**
 * A paper of the library (parsed with Gson): its ids, title, cover, practice type, download state
 * and address, whether the student completed it, and its summary (total score, topics, knowledge
 * points) with the topic groups.
 */
public class PaperInfo implements Serializable {

    private String id;
    private String topicSetId;
    private String title;
    private String thumbnail;
    private int practiseType;
    private int downloadStatus;
    private String paperDownloadUrl;
    private boolean completed;
    private MainInfoBean mainInfo;
    private List<TopicInfosBean> topicInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getPractiseType() {
        return practiseType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getPaperDownloadUrl() {
        return paperDownloadUrl;
    }

    public boolean isCompleted() {
        return completed;
    }

    public MainInfoBean getMainInfo() {
        return mainInfo;
    }

    public List<TopicInfosBean> getTopicInfos() {
        return topicInfos;
    }

    /** Summary of the paper. */
    public static class MainInfoBean implements Serializable {

        private float totalScore;
        private int topicCount;
        private int knowCount;

        public float getTotalScore() {
            return totalScore;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public int getKnowCount() {
            return knowCount;
        }
    }

    /** A group of topics (e.g. all choice topics): its name, topic count and score. */
    public static class TopicInfosBean implements Serializable {

        private String name;
        private int topicCount;
        private float totalScore;

        public String getName() {
            return name;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public float getTotalScore() {
            return totalScore;
        }
    }
}

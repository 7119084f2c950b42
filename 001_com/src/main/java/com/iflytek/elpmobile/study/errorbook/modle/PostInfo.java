/*
 * Gathers what is posted for one topic: the topic and topic-set ids, the corrected answer text and
 * the pictures as decoded Bitmaps, all set and read through plain getters and setters.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class PostInfo implements Serializable {
    private List<Bitmap> pictures;
    private String correctedAnswer;
    private String topicSetId;
    private String topicId;

    public List<Bitmap> getPictures() {
        return pictures;
    }

    public void setPictures(List<Bitmap> pictures) {
        // Keeps the list reference given, so the Bitmaps stay in memory as long as this object
        // holds them.
        this.pictures = pictures;
    }

    public String getCorrectedAnswer() {
        return correctedAnswer;
    }

    public void setCorrectedAnswer(String correctedAnswer) {
        this.correctedAnswer = correctedAnswer;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}

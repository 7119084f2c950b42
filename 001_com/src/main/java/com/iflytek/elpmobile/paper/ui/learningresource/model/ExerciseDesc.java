/*
 * Describes one exercise and its sections, each section listing the topic ids it contains, and
 * parses that description from JSON.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class ExerciseDesc implements Serializable {

    public String exerciseId;
    public String title;
    public String thumbnail;
    public String exerciseType;
    public int topicsCount;
    public int practiseStatus;
    public int knowledgeCount;
    public String exerciseTypeDesc;
    public List<SectionInfos> sectionInfos;

    /**
     * One section of the exercise, with an order value, its own completion state, correct ratio,
     * topic count and topic ids.
     */
    public static class SectionInfos implements Serializable {

        public String topicSetId;
        public int order;
        public int correctRatio;
        public boolean completed;
        public int topicCount;
        public String exerciseId;
        public List<String> topicIds;
    }

    /**
     * 获得练习信息
     */
    public static ExerciseDesc getExerciseDescFormJson(String json) {

        // Null JSON returns null before any Gson setup.
        if (json == null) {
            return null;
        }

        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT,
                Modifier.FINAL, Modifier.STATIC).serializeNulls()
                .create();
        ExerciseDesc paperDetail = null;
        // Any parse failure is swallowed, and paperDetail stays null.
        try {
            paperDetail = gson.fromJson(json, ExerciseDesc.class);
        } catch (Exception e) {
        }
        return paperDetail;
    }
}

/*
 * Holds one recommended card and its parsing from JSON. The card carries subject, date, title,
 * subtitle, tips and colour strings, header and bottom background images, and a list of items.
 * Each item has a category, a nav value, exercise, paper and exam ids, a long time and an int
 * download status.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class RecCard implements Serializable {

    public String subjectName;

    public String subjectCode;

    public String date;

    public String title;

    public String subtitle;

    public String tips;

    public BackgroundImg backgroundImg;

    public String titleColor;

    public String subtitleColor;

    public List<CardItem> list;

    public static class BackgroundImg implements Serializable {

        public String header;

        public String bottom;

    }

    public static class CardItem implements Serializable {

        public String category;

        public String nav;

        public String exerciseId;

        public String paperId;

        public String title;

        public String examId;

        public long dateTime;

        public int downloadStatus;
    }


    /**
     * Returns null for null input, and also for JSON Gson rejects, because the exception is
     * swallowed. The builder skips only final, transient and static fields. serializeNulls affects
     * writing only, not this read.
     */
    public static RecCard getRecCardFormJson(String json) {
        RecCard card = null;
        if (json == null) return card;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        try {
            card = gson.fromJson(json, RecCard.class);
        } catch (Exception ignore) {
        }
        return card;
    }
}

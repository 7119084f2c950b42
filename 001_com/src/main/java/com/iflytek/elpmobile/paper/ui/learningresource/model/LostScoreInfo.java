/*
 * Lost-score details for a question, parsed from a JSON object: a difficulty with a code and a
 * name, an improve rank, the user's answer and a class ratio.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;

public class LostScoreInfo implements Serializable {

    public Difficult difficulty;
    public int improveRank;
    public String userAnswer;
    public String classRatio;

    public static class Difficult implements Serializable  {

        public int code;
        public String name;
    }

    public static LostScoreInfo getLostScoreInfoFormJson(String json) {
        // Null input and swallowed parse failures both return null.
        if (json == null) {
            return null;
        }

        // Transient, final and static fields are left out of the mapping.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT,
                        Modifier.FINAL, Modifier.STATIC).serializeNulls()
                .create();
        LostScoreInfo infos = null;
        try {
            infos = gson.fromJson(json, LostScoreInfo.class);
        } catch (Exception e) {

        }
        return infos;
    }
}

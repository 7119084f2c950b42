/*
 * A subject code and name, with a parser for a JSON array of subjects.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class LearningSubject implements Serializable {

    public String code;
    public String name;

    public static List<LearningSubject> getSubjectListFormJson(String json) {
        // Returns null both for null input and for any parse failure, not an empty list.
        if (json == null) {
            return null;
        }

        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT,
                        Modifier.FINAL, Modifier.STATIC).serializeNulls()
                .create();
        List<LearningSubject> infos = null;
        try {
            // The TypeToken keeps the element type, so Gson builds LearningSubject items rather
            // than generic maps.
            Type listType = new TypeToken<List<LearningSubject>>() {
            }.getType();
            infos = gson.fromJson(json, listType);
        } catch (Exception e) {
        }

        return infos;
    }

}

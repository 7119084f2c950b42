/*
 * Holds one recommended exercise as read from JSON, plus local download fields: the child id, the
 * keep time and a transient selection flag. getExerciseInfoListFormJson turns a response holding a
 * "list" array into a list of these. It returns null on every failure path. The nested
 * ExerciseType pairs each of its three states with a string and an int code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecExerciseInfo implements Serializable {

    public static enum ExerciseType{

        LIMIT("1",1),

        BAN("0",0),

        CAN("2",2);

        private String value;

        private int define;

        private ExerciseType(String value, int define){
            this.value = value;
            this.define = define;
        }

        /**
         * Does a linear search by int code. For example, 2 gives CAN, 0 gives BAN, and any other
         * number gives null.
         */
        public static ExerciseType getTypeByDefine(int define){
            for (ExerciseType type : ExerciseType.values()) {
                if(type.getDefine() == define){
                    return type;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public int getDefine() {
            return define;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }


    public String exerciseId;

    public String title;

    public String subjectCode;

    public String subjectName;

    public String thumbnail;

    public String exerciseType;

    public String exerciseTypeDesc;

    public String createTime;

    public int knowledgeCount;

    public int topicsCount;

    public int completedCount;

    public int practiseStatus;

    /** Child for whom the exercise was downloaded (set by DownloadManager). */
    private String childId;

    /** When the exercise was kept, "yyyy-MM-dd HH:mm:ss" (set by DownloadManager). */
    private String downloadTime;

    /** Selection on the download list page; not saved. */
    private transient boolean selected;

    /**
     * Returns the same value as the public exerciseId field.
     */
    public String getId() {
        return exerciseId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns null for null input, for text that is not a JSON object, when the "list" key is
     * missing, or when Gson cannot read the list as exercises. For example,
     * {"list":[{"exerciseId":"a"}]} gives a one-item list.
     */
    public static List<RecExerciseInfo> getExerciseInfoListFormJson(String json) {
        List<RecExerciseInfo> body = null;
        if (json == null) return body;

        String list = null;
        try {
            JSONObject object = new JSONObject(json);

            if (object.has("list")) {
                // optString gives the nested array back as JSON text, which Gson then parses
                // below.
                list = object.optString("list");
            } else {
                return null;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        // Only final, transient and static fields are skipped. The private childId and
        // downloadTime are therefore filled from JSON when present, while selected stays false
        // after parsing.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        try {
            body = gson.fromJson(list, new TypeToken<List<RecExerciseInfo>>() {
            }.getType());
        } catch (Exception ignore) {
        }

        return body;
    }
}

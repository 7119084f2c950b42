/*
 * Declares the data shapes of a paged, individualized exercise listing and two static helpers that
 * fill them from JSON text with Gson. The top-level result holds a list of entries, a pagination
 * block and a next-page flag. Each entry carries exam and paper identifiers, display strings, a
 * subject, and three name/total/finish progress blocks. Either helper can be used: one reads only
 * the array under the "list" key, the other maps the whole document. Both return null rather than
 * throw when the input is null or cannot be parsed.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson fills each public field from the JSON key of the same name; a key that is absent leaves its
 * field at null, false or 0.
 */
public class IndividualizationResult implements Serializable {

    public List<Individualization> list;

    public Pagination pagination;

    public boolean hasNextPage;

    public static class Pagination implements Serializable {

        public int pageIndex;

        public int pageSize;

        public int actualPosition;

    }

    public static class Individualization implements Serializable{

        public String examId;

        public String paperId;

        public String thumbnail;

        public String examName;

        public String examTime;

        public String icon;

        public ExamPoint examPoint;

        public Subject subject;

        public SubjectLesson subjectLesson;

        public SelfTest selfTest;

        public static class Subject implements Serializable {
            public String code;
            public String name;

        }

        public static class SelfTest implements Serializable {

            public String name;

            public int total;

            public int finish;

        }

        public static class ExamPoint implements Serializable {

            public String name;

            public int total;

            public int finish;

        }

        public static class SubjectLesson implements Serializable{

            public String name;

            public int total;

            public int finish;

        }

    }

    /**
     * 将String转化为List<Individualization>
     *
     * @param text 需要转化的JSON字符串
     */
    public static List<Individualization> getExerciseInfoListFormJson(String text) {

        // Stays null unless Gson parsing succeeds, so every early exit and every failure yields
        // null.
        List<Individualization> itemList = null;

        if (text == null) {
            return null;
        }

        String list;
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A document without a "list" key gives null, not an empty list.
            if (!jsonObject.has("list")) {
                return null;
            }
            // optString returns the array as JSON text, which Gson parses again below; for
            // {"list":[{"examId":"e1"}]} it yields "[{\"examId\":\"e1\"}]" and then a one-element
            // list.
            list = jsonObject.optString("list");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }

        // Passing its own modifier set replaces Gson's default of transient and static, so final
        // fields are skipped as well; serializeNulls only affects writing JSON, not the reading
        // done here.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();

        try {
            // The anonymous TypeToken subclass keeps the generic element type, so the elements
            // come out as Individualization objects rather than untyped maps.
            itemList = gson.fromJson(list, new TypeToken<List<Individualization>>() {
            }.getType());
        } catch (Exception e) {
            // 解析失败时返回null
        }

        return itemList;
    }

    /**
     * Maps the whole document, including pagination and hasNextPage, with the same Gson settings
     * as the list helper; malformed input gives null.
     */
    public static IndividualizationResult getIndividualizationResultFormJson(String json) {

        IndividualizationResult result = null;

        if (json == null)
            return result;

        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();

        try {
            result = gson.fromJson(json, IndividualizationResult.class);
        } catch (Exception e) {
            // 解析失败时返回null
        }
        return result;

    }


}

package com.iflytek.elpmobile.assignment.ui.study.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A textbook of a subject (code and name), as the book list request returns it; shown by name in
 * the book drop-down.
 */
public class BookInfo implements HeadDropDownPopWindow.PopItem {

    private String code;
    private String name;

    public BookInfo() {
    }

    public BookInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPopValue() {
        return name;
    }

    /**
     * The books of a book list response: the JSON array itself, or the first array inside a JSON
     * object (e.g. {"books": [...]}). Empty when the text holds no array; null for unreadable text.
     */
    public static List<BookInfo> getBookInfoListFromJson(String json) {
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonArray()) {
                        array = entry.getValue().getAsJsonArray();
                        break;
                    }
                }
            }
            if (array == null) {
                return new ArrayList<BookInfo>();
            }
            return new Gson().fromJson(array, new TypeToken<List<BookInfo>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

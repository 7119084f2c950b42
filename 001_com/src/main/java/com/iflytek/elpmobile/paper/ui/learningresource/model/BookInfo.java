package com.iflytek.elpmobile.paper.ui.learningresource.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A textbook of a press (code and name), as the books answer lists them and the book choice keeps them.
 */
public class BookInfo implements Serializable {

    private String code;
    private String name;

    public BookInfo() {
    }

    public BookInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The books of an answer (an array of {code, name}); null when it can't be read. */
    public static List<BookInfo> getBookInfoListFromJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<BookInfo> books = new ArrayList<BookInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject book = array.getJSONObject(i);
                books.add(new BookInfo(book.optString("code"), book.optString("name")));
            }
            return books;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.iflytek.elpmobile.smartlearning.common.model;

public class BookItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public BookItem() {
    }

    public BookItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /** The books of an answer: a list of {code, name}, or an object holding it under "books" or "list". */
    public static java.util.List<BookItem> parseList(String json) {
        java.util.List<BookItem> books = new java.util.ArrayList<BookItem>();
        if (json == null) {
            return books;
        }
        try {
            String text = json.trim();
            org.json.JSONArray array;
            if (text.startsWith("{")) {
                org.json.JSONObject object = new org.json.JSONObject(text);
                array = object.optJSONArray("books");
                if (array == null) {
                    array = object.optJSONArray("list");
                }
            } else {
                array = new org.json.JSONArray(text);
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                org.json.JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    books.add(new BookItem(item.optString("code", item.optString("bookCode")),
                            item.optString("name", item.optString("bookName"))));
                }
            }
        } catch (Exception ignored) {
        }
        return books;
    }
}

/*
 * One page of an essay list as built by CompositionController.loadPage and kept in its page cache.
 * grade and category hold the text the caller asked for, including ALL, not the null sent to the
 * server. page is the requested page number, and items holds the parsed entries in reply order.
 */
package com.iflytek.elpmobile.smartlearning.composition;

import java.util.ArrayList;

public class EssayPage {
    /**
     * Null until setItems is called; loadPage always sets it, to an empty list when the reply has
     * no entries.
     */
    private ArrayList<EssayItem> items;
    private String grade;
    private String category;
    private int page;

    public ArrayList<EssayItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<EssayItem> items) {
        this.items = items;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One list entry: the same text fields as EssayDetail but without counters or like flags, with
     * content already formatted by HtmlFormatter.
     */
    public static class EssayItem {
        private String id;
        private String title;
        private String content;
        private String grade;
        private String form;
        private String theme;

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getForm() {
            return form;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

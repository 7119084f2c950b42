/*
 * Lists three groups of knowledge points in a practice report: lost points, partly mastered points
 * and well-mastered points. Each group is tied to a flag drawable, a title and a prompt line.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.utils;

import com.iflytek.elpmobile.R;

public enum ReportKnowledgeType {

    BADPOINT(R.drawable.paper_book_practice_report_bad_flag, "失分的知识点", "重点关注，攻克难点"),
    COMMONPOINT(R.drawable.paper_book_practice_report_common_flag, "部分掌握的知识点", "优先关注，补齐短板"),
    GOODPOINT(R.drawable.paper_book_practice_report_good_flag, "掌握较好的知识点", "定期复习，保持优势");

    ReportKnowledgeType(int drawableId, String title, String prompt) {
        this.drawableId = drawableId;
        this.title = title;
        this.prompt = prompt;
    }

    private int drawableId;

    private String title;

    private String prompt;

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * of the constant for the life of the process.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}

package com.iflytek.elpmobile.smartlearning.composition.ui;

public class CompositionPageListener {
    public void onPageBackClick() {
    }

    public void onGradeChange(String arg0) {
    }

    public void onCategoryChange(String arg0) {
    }

    public void requestLastPage() {
    }

    public void requestNextPage() {
    }

    public void onPageItemClick(String arg0) {
    }
}

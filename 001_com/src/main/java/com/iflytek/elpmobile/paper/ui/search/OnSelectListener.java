package com.iflytek.elpmobile.paper.ui.search;

/**
 * Receives a keyword picked in the extend view (e.g. a tag); the page then searches it.
 */
public interface OnSelectListener {

    void onSelected(String item);
}

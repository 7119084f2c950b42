/*
 * Callback with chosen text; CommonSearchActivity fills the box and searches when the text is
 * non-empty.
 */
package com.iflytek.elpmobile.paper.ui.search;

public interface SearchSelectionListener {

    void onSelected(String text);
}

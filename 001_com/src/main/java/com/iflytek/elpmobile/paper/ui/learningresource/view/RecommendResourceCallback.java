/*
 * Lets a host set a card's click listener and trigger a reload.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

public interface RecommendResourceCallback {
    void setCallback(ItemViewClickListener callback);

    void reloadData();
}

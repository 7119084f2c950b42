/*
 * Callback interface that receives the View of an item that was clicked.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.view.View;

public interface ItemViewClickListener {
    void onItemClick(View v);
}

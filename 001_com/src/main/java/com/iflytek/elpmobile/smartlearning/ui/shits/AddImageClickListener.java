package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * A tap on the "add" cell of the attached pictures adds more: it does what the input bar's own
 * add-picture button does (offers the album or the camera).
 */
public class AddImageClickListener implements View.OnClickListener {

    private final ImageAttachmentsView.AttachmentAdapter adapter;

    public AddImageClickListener(ImageAttachmentsView.AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        View bar = v.getRootView().findViewById(R.id.toolbar_add_img);
        if (bar != null) {
            bar.performClick();
        }
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.view.View;

public class AddImageClickListener implements View.OnClickListener {
    public AddImageClickListener(ImageAttachmentsView.AttachmentAdapter arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}

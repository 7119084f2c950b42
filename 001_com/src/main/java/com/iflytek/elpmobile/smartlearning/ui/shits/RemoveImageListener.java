package com.iflytek.elpmobile.smartlearning.ui.shits;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ShowPictureView;

/** The remove button of an attached picture: takes that picture out. */
public class RemoveImageListener implements ShowPictureView.PictureActionListener {

    private final ImageAttachmentsView.AttachmentAdapter adapter;
    private final int index;

    public RemoveImageListener(ImageAttachmentsView.AttachmentAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onCancel() {
        adapter.removeBitmap(index);
    }

    @Override
    public void onImageClick() {
    }
}

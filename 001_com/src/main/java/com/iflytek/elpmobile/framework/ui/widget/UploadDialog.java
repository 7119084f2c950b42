package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;

// The user centre's "take a photo / choose from the album" dialog for a
// picture to upload; the same dialog as HeadPortraitDialog (the camera writes to the given file,
// request 2001; the album answers request 2000).
public class UploadDialog extends HeadPortraitDialog {

    public UploadDialog(Context context, String capturePath) {
        super(context, capturePath);
    }
}

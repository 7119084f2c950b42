package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;

/**
 * Asks whether to take a photo (written to the given path, result code 2001) or pick one from
 * the album (result code 2000); the framework's picture dialog.
 */
public class PhotoChooseDialog extends com.iflytek.elpmobile.framework.ui.widget.HeadPortraitDialog {
    public PhotoChooseDialog(Activity activity, String photoPath) {
        super(activity, photoPath);
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.photo;

import android.graphics.Bitmap;

import android.net.Uri;
import com.iflytek.elpmobile.smartlearning.ui.ErrorNoteActivity;

public class PhotoPicker {
    public Bitmap loadBitmapFromUri(ErrorNoteActivity arg0, Uri arg1) {
        return null;
    }

    public static Bitmap loadBitmapFromPath(String arg0) {
        return null;
    }
}

package com.iflytek.elpmobile.smartlearning.ui.shits;

public class PictureClickListener {
    public PictureClickListener(PlaygroundPicture arg0) {
    }
}

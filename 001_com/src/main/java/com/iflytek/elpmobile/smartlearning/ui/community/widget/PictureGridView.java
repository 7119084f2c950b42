package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.util.AttributeSet;

import android.widget.GridView;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import java.util.List;

public class PictureGridView extends GridView {
    public PictureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureGridView(Context arg0, boolean arg1) {
        super(arg0);
    }


    public void showImages(List<String> arg0, ThreadInfo arg1, boolean arg2) {
    }

    public void showMixImages(List<MixImages> arg0, ThreadInfo arg1, boolean arg2) {
    }
}

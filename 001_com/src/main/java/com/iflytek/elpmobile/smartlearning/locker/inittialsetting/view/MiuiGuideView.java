package com.iflytek.elpmobile.smartlearning.locker.inittialsetting.view;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.MiuiGuideWindowActivity;
import com.iflytek.elpmobile.smartlearning.locker.inittialsetting.data.PopItem;
import java.util.List;

public class MiuiGuideView extends LinearLayout {
    public MiuiGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiuiGuideView(MiuiGuideWindowActivity arg0, List<PopItem> arg1, MiuiGuideWindowActivity arg2, int arg3) {
        super(arg0);
    }
}

package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar of the account pages: the framework's HeadView (title, back button). */
public class TopTitleView extends HeadView {

    public TopTitleView(Context context) {
        super(context);
    }

    public TopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

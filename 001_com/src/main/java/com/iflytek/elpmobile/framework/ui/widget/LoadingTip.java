package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;

/** A loading box with a message over the page: the framework's LoadingDialog. */
public class LoadingTip extends LoadingDialog {

    public LoadingTip(Context context) {
        super(context);
    }
}

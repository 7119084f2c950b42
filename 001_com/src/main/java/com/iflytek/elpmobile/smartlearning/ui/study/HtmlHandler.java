package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;

import java.lang.ref.WeakReference;

/** Puts the html text that ImageLoadTask built (1001, obj) on its HtmlTextView, on the main thread. */
public class HtmlHandler extends Handler {
    private final WeakReference<HtmlTextView> viewRef;

    public HtmlHandler(HtmlTextView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<HtmlTextView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        HtmlTextView view = viewRef.get();
        if (view == null || msg.what != 1001 || !(msg.obj instanceof SpannableStringBuilder)) {
            return;
        }
        view.spanText = (SpannableStringBuilder) msg.obj;
        view.setText(view.spanText);
        view.loaded = true;
    }
}

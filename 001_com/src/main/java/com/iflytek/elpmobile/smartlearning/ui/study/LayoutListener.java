package com.iflytek.elpmobile.smartlearning.ui.study;

import android.view.ViewTreeObserver;

/**
 * Html set before its HtmlTextView was laid out: once the view has a width, the text is built
 * (once).
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HtmlTextView view;
    private final String html;

    public LayoutListener(HtmlTextView view, String html) {
        this.view = view;
        this.html = html;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() <= 0) {
            return;
        }
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        HtmlTextView.startLoadHtml(view, html);
    }
}

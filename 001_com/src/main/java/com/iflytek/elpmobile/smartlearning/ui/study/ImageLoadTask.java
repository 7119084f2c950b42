package com.iflytek.elpmobile.smartlearning.ui.study;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Builds an HtmlTextView's text off the main thread: the html with its pictures loaded and scaled
 * to the screen (dimmed in night mode), each picture a span that opens it large when tapped; the
 * result goes to the view's handler (1001).
 */
public class ImageLoadTask implements Runnable {
    private final HtmlTextView view;
    private final String html;
    private final boolean isDayMode;

    public ImageLoadTask(HtmlTextView view, String html, boolean isDayMode) {
        this.view = view;
        this.html = html;
        this.isDayMode = isDayMode;
    }

    @Override
    public void run() {
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = HtmlTextView.loadImage(view, source);
                if (drawable != null) {
                    HtmlTextView.scaleDrawable(view, drawable, null, null);
                    if (!isDayMode) {
                        drawable.setAlpha(128);
                    }
                }
                return drawable;
            }
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageClickCallback callback = new ImageClickCallback(view);
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ImageSpanEx(span.getDrawable(), span.getSource(), ImageSpanEx.ImgAlign.Middle, callback),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.handler.obtainMessage(1001, text).sendToTarget();
    }
}

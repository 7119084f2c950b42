package com.iflytek.elpmobile.smartlearning.ui.study;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a picture of an HtmlTextView: the picture's span is told (it opens the picture) and the
 * touch counts as handled; other touches go on to the text's own handling (links).
 */
public class TouchListener implements View.OnTouchListener {
    private final HtmlTextView view;

    public TouchListener(HtmlTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(view.getText() instanceof Spanned) || view.getLayout() == null) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - view.getTotalPaddingLeft() + view.getScrollX();
        int y = (int) event.getY() - view.getTotalPaddingTop() + view.getScrollY();
        Layout layout = view.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ImageSpanEx[] spans = ((Spanned) view.getText()).getSpans(offset, offset, ImageSpanEx.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            spans[0].notifyClick();
        }
        view.touchHandled = true;
        return true;
    }
}

/*
 * Drives clickable spans inside a TextView from raw touch events and reports whether the latest
 * press landed on a span. On a press it maps the touch point to a character offset, selects the
 * first ClickableSpan found there and lays a BackgroundColorSpan over it. On release it calls that
 * span's onClick and clears the highlight and the selection. A press that misses every span tints
 * the whole view instead. After every event, scrolling is handed to Touch.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.AppContextHolder;
import com.iflytek.elpmobile.smartlearning.R;

/**
 * 按下时高亮被点中的ClickableSpan，抬起时触发其点击。
 */
public class CommentMovementMethod extends BaseMovementMethod {
    public final String TAG = CommentMovementMethod.class.getSimpleName();

    /**
     * Spans found under the last press; they are read again on release, so each value belongs to
     * one press and release pair.
     */
    private ClickableSpan[] activeSpans;
    private BackgroundColorSpan highlightSpan;
    private static final int transparentColor = android.R.color.transparent;
    private static final int clickableColor = R.color.default_clickable_color;

    public boolean isEnabled() {
        return enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts true; each press sets it to whether that press missed every span.
     */
    private boolean enabled = true;

    private int backgroundColor;

    private int highlightColor;


    /**
     * Takes both colors from the app-wide context: a transparent background and the default
     * clickable color.
     */
    public CommentMovementMethod() {
        backgroundColor = AppContextHolder.getInstance().getCurrentContext().getResources().getColor(transparentColor); //从全局Context中取透明色
        highlightColor = AppContextHolder.getInstance().getCurrentContext().getResources().getColor(clickableColor);
    }

    public CommentMovementMethod(int highlightColor) {
        this.highlightColor = highlightColor;
        backgroundColor = AppContextHolder.getInstance().getCurrentContext().getResources().getColor(transparentColor); //从全局Context中取透明色
    }

    /**
     * Note the order of the arguments: highlight color first, then background color.
     */
    public CommentMovementMethod(int highlightColor, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. Example: a touch at x 50 with total left padding 10 and scrollX 0 gives x
            // 40, which the layout maps to a line and then to the nearest character offset.
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            // A zero-length query returns the spans covering that offset; when several overlap,
            // only the first is used.
            activeSpans = spannable.getSpans(offset, offset, ClickableSpan.class);

            if (activeSpans.length > 0) {
                setEnabled(false);
                Selection.setSelection(spannable,
                        spannable.getSpanStart(activeSpans[0]),
                        spannable.getSpanEnd(activeSpans[0]));

                // A new highlight span is made for each press so that release can remove exactly
                // this one.
                highlightSpan = new BackgroundColorSpan(highlightColor);
                spannable.setSpan(
                        highlightSpan,
                        spannable.getSpanStart(activeSpans[0]),
                        spannable.getSpanEnd(activeSpans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Marks the press as a plain row tap; the view shows backgroundColor as press
                // feedback.
                setEnabled(true);
                textView.setBackgroundColor(backgroundColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (activeSpans.length > 0) {
                // The click fires only on release, and only after a press that found a span.
                activeSpans[0].onClick(textView);
                if (highlightSpan != null) {
                    spannable.removeSpan(highlightSpan);
                }
            }

            Selection.removeSelection(spannable);
            // Resets the view background whether or not a span was pressed.
            textView.setBackgroundResource(transparentColor);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 移动时不做处理
        } else {
            // Any other action, such as a cancel, drops the highlight without calling onClick.
            if (highlightSpan != null) {
                spannable.removeSpan(highlightSpan);
            }
            textView.setBackgroundResource(transparentColor);
        }

        // Touch handles scrolling, and its result is what this method returns.
        return Touch.onTouchEvent(textView, spannable, motionEvent);
    }
}

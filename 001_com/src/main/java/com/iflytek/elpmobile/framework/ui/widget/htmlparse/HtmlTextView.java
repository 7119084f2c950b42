/*
 * TextView that displays HTML parsed through the shared HtmlLoader and starts the parse only once
 * the view has a width. If nobody has initialised HtmlLoader yet, construction does so with
 * formula options built from this view's text colour and the screen density. Construction also
 * installs HtmlMovementMethod for touches. setHtml either loads at once or defers to a one-shot
 * global layout listener. Touch handling passes the linkClickable flag between the view's
 * onTouchEvent and the movement method, and showImage opens a full-screen photo activity for an
 * image source.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.FormulaDisplayOptions;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;

public class HtmlTextView extends TextView {

    private Context context;

    // 待解析的Html
    private String html;

    private boolean linkClickable = true;

    private ImageListener listener;

    /**
     * Width recorded by setHtml the first time it runs on a laid-out view; while it stays 0, the
     * layout listener is the one that starts a load.
     */
    private int layoutWidth = 0;

    private boolean parsed = false;

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads the last html given to setHtml again; HtmlLoader does nothing with it if html is still
     * null or empty.
     */
    public void reload() {
        // Get content again, assume did not change html
        HtmlLoader.getInstance().load(html, this);
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    public void setHtml(final String html) {
        // Null or empty input is dropped, and the previously set html is kept.
        if (html == null || html.isEmpty()) {
            return;
        }
        this.html = html;
        // getWidth() is 0 until the first layout pass; only a view that has already been laid out
        // loads straight away.
        if (this.getWidth() > 0) {
            if (layoutWidth == 0) {
                layoutWidth = this.getMeasuredWidth();
            }
            HtmlLoader.getInstance().load(html, this);
        } else {
            // The layout pass not complete yet, the layout listener will start the parse request
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setHtmlText(String html) {
        setHtml(html);
    }

    public void setLinkClickable(boolean clickable) {
        linkClickable = clickable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is cleared before super so that the movement method, reached through TextView's
        // touch handling, may set it; its final value decides whether this view consumes the
        // event.
        linkClickable = false;
        super.onTouchEvent(event);

        return linkClickable;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // should remove first or may be called repeatedly
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Loads only if setHtml never recorded a width and the view now has a measured
                    // width; the listener does not record layoutWidth itself.
                    if (layoutWidth == 0) {
                        if (getMeasuredWidth() > 0) {
                            HtmlLoader.getInstance().load(html, HtmlTextView.this);
                        }
                    }
                }
            };

    public void init() {
        context = getContext();

        // Whichever HtmlTextView first finds the loader uninitialised sets the formula options, so
        // formula colour follows that view's text colour.
        if (!HtmlLoader.getInstance().isInitialized()) {
            HtmlLoader.getInstance().init(context,
                    new FormulaDisplayOptions(getCurrentTextColor(), OSUtils.getDensity()));
        }
        setHighlightColor(Color.TRANSPARENT);
        setLineSpacing(5, 1f);
        setMovementMethod(HtmlMovementMethod.getInstance());
        // 返回false时会继续调用View本身的onTouchEvent方法，事件处理在onTouchEvent中完成。
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Shared link movement method that hit-tests touches against ImageSpanEx spans rather than
     * ordinary link spans.
     */
    public static class HtmlMovementMethod extends LinkMovementMethod {
        private static HtmlMovementMethod instance;

        public static HtmlMovementMethod getInstance() {
            if (instance == null) {
                instance = new HtmlMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {

            // For an HtmlTextView the method clears linkClickable and returns false at once, so
            // the span hit test below runs only for other TextView widgets.
            if (widget instanceof HtmlTextView) {
                ((HtmlTextView) widget).linkClickable = false;
                return false;
            }

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                // Touch coordinates are moved into text-layout space by removing padding and
                // adding scroll; for example, a tap at x=50 with left padding 10 and scrollX 0
                // tests horizontal position 40.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ImageSpanEx[] link = buffer.getSpans(off, off, ImageSpanEx.class);

                if (widget instanceof HtmlTextView) {
                    ((HtmlTextView) widget).linkClickable = true;
                }

                // ACTION_DOWN selects the tapped image span and ACTION_UP fires its onClick; in
                // both cases the event is consumed.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof HtmlTextView) {
                        ((HtmlTextView) widget).linkClickable = true;
                    }
                    return true;
                } else {
                    // With no image span under the touch, the selection is cleared and the base
                    // LinkMovementMethod handles the event, yet false is still returned.
                    if (widget instanceof HtmlTextView) {
                        ((HtmlTextView) widget).linkClickable = false;
                    }
                    Selection.removeSelection(buffer);
                    super.onTouchEvent(widget, buffer, event);

                    return false;
                }
            } else if (widget instanceof HtmlTextView) {
                ((HtmlTextView) widget).linkClickable = false;
            }

            return false;
        }
    }

    /**
     * An empty src is ignored. The view's Context is cast to Activity to start PhotoViewActivity
     * with the source under "img" and "cache" set to true, using the zoomin enter animation.
     */
    public void showImage(String src) {
        if (!TextUtils.isEmpty(src)) {
            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
            intent.putExtra("img", src);
            intent.putExtra("cache", true);

            ((Activity) getContext()).startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.zoomin, 0);
        }
    }

    public interface ImageListener {

        /**
         * notify listener image url is ready
         */
        public void onImageReady(String src);

        public void onDrawableReady(Drawable drawable);
    }

    /**
     * Forwards only a non-null drawable, and only when a listener has been set.
     */
    public void notifyDrawable(Drawable drawable) {
        if (drawable != null && listener != null) {
            listener.onDrawableReady(drawable);
        }
    }

    public void markParsed() {
        parsed = true;
    }
}

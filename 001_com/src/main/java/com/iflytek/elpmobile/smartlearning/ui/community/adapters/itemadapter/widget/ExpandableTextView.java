/*
 * Vertical container holding a text view and a toggle label that switches the text between a
 * line-capped state and an unlimited state. The child views are found after inflation. Text set
 * through setContentText or bindState flags a measuring pass in onMeasure, which counts the real
 * lines and shows the toggle only when they exceed collapsedLines. In a list, bindState ties the
 * view to a shared SparseBooleanArray keyed by position, and onClick updates it so the chosen
 * state survives view reuse.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miderel.tinker.app.ExtPlug;
import com.iflytek.elpmobile.smartlearning.R;

/**
 * 折叠文本控件
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int defaultAnimDuration = 300;
    private static final float defaultAlpha = 0.7f;
    private static final int defaultMaxLines = 3;
    private int animationDuration;
    private int collapsedLines;
    private int fullTextHeight;
    private int expandedHeight;

    protected TextView contentText;
    protected TextView toggleButton;
    /**
     * True means the line-capped state: the text is limited and the toggle shows expandLabel with
     * the ic_zhankai icon. False means unlimited lines, with collapseLabel shown.
     */
    private boolean expanded = true;
    private float collapsedAlpha;

    /**
     * Set whenever the text or the button visibility changes, so the next visible onMeasure
     * recounts the lines.
     */
    private boolean needsMeasure;
    /**
     * Container height minus the text view's height. ExpandAnimation uses it to turn a container
     * height into a text max height.
     */
    private int heightOffset;
    private boolean interceptTouch;

    private String expandLabel = "展开";
    private String collapseLabel = "收起";

    private boolean animateAlpha = false;
    private boolean hideButton = false;
    private ExpandListener expandListener;
    private SparseBooleanArray expandStates;

    private int position;

    public interface ExpandListener {
        /**
         * @param view - the TextView that got expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandChanged(TextView view, boolean isExpanded);
    }


    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public void setExpandListener(@Nullable ExpandListener expandListener) {
        this.expandListener = expandListener;
    }
    public void setContentText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentText.setText(text);
        // Uses defaultMaxLines here, while onMeasure later applies collapsedLines; the two differ
        // when the attribute sets another count.
        contentText.setMaxLines(expanded ? defaultMaxLines : Integer.MAX_VALUE);
        // Empty text hides the whole widget. onMeasure skips its line-count pass while the view is
        // GONE, so needsMeasure stays set until text appears.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setContentTextColor( int color) {
        contentText.setTextColor(color);
    }

    public void bindState(@Nullable CharSequence content, @NonNull SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        // Positions that were never toggled default to true, the line-capped state.
        boolean expand = expandStates.get(position, true);
        clearAnimation();
        this.expanded = expand;
        toggleButton.setText(expanded ? expandLabel : collapseLabel);
        setContentText(content);
        // Requires layout params, so the view must already have a parent. Resetting the height to
        // WRAP_CONTENT undoes any fixed height an ExpandAnimation left behind.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        updateToggleIcon(expanded);
        requestLayout();
    }

    @Override
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    private void updateToggleIcon(boolean expand){
        Drawable icon;
        if (expand) {
            icon = ContextCompat.getDrawable(ExtPlug.appContext, R.drawable.ic_zhankai);
        } else {
            icon = ContextCompat.getDrawable(ExtPlug.appContext, R.drawable.ic_shouqi);
        }
        if (icon != null) {
            // The icon is sized px24 by px12 and drawn on the toggle's right side with px10
            // padding. A null drawable leaves the previous icon in place.
            icon.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px24), getResources().getDimensionPixelOffset(R.dimen.px12));
            toggleButton.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.px10));
            toggleButton.setCompoundDrawables(null,null,icon,null);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while the toggle is not visible, which onMeasure arranges when the text
        // fits within collapsedLines.
        if (toggleButton.getVisibility() != View.VISIBLE)
            return;

        expanded = !expanded;
        toggleButton.setText(expanded ? expandLabel : collapseLabel);

        updateToggleIcon(expanded);
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }
        // Changing max lines triggers a new layout. needsMeasure is not set here, so onMeasure
        // keeps the toggle as it is.
        contentText.setMaxLines(expanded ? defaultMaxLines : Integer.MAX_VALUE);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    protected void onFinishInflate() {
        // The lookup needs the inflated children, so contentText and toggleButton stay null until
        // this runs and the public setters cannot be used before then.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }


        needsMeasure = false;
        // First pass: hide the toggle and lift the line cap, so the measured line count is the
        // real one for this width.
        toggleButton.setVisibility(View.GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example with collapsedLines 3: a two-line text returns here with the toggle hidden and
        // all lines shown, while a five-line text goes on to be capped.
        if (contentText.getLineCount() <= collapsedLines) {
            return;
        }

        fullTextHeight = getTextHeight(contentText);

        // COLLAPSE
        if (expanded) {
            // Only the line-capped state applies the cap; in the unlimited state the text keeps
            // all its lines and only the toggle is added.
            contentText.setMaxLines(collapsedLines);
        }

        if(hideButton){
            toggleButton.setVisibility(View.GONE);
        }else {
            toggleButton.setVisibility(View.VISIBLE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // The height is only known after layout, so the offset is read in a posted runnable
            // instead of during this measure pass.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    // height of the container beyond the text view
                    heightOffset = ExpandableTextView.this.getHeight() - contentText.getHeight();
                }
            });

            expandedHeight = getMeasuredHeight();
        }

    }

    @Nullable
    public CharSequence getText() {
        return contentText == null ? "" : contentText.getText();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Styleable indexes: 5 is the line count, 2 the duration, 0 the alpha flag, 1 the start
        // alpha, and 4 and 3 the labels. Missing labels keep the built-in defaults.
        collapsedLines = typedArray.getInt(5, defaultMaxLines);
        animationDuration = typedArray.getInt(2, defaultAnimDuration);
        animateAlpha = typedArray.getBoolean(0, animateAlpha);
        collapsedAlpha = typedArray.getFloat(1, defaultAlpha);
        String expandLabel = typedArray.getString(4);
        String collapseLabel = typedArray.getString(3);
        if (expandLabel != null) {
            this.expandLabel = expandLabel;
        }
        if (collapseLabel != null) {
            this.collapseLabel = collapseLabel;
        }
        typedArray.recycle();

        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.expandable_text);
        toggleButton = (TextView) findViewById(R.id.expandable_button);
        toggleButton.setText(expanded ? expandLabel : collapseLabel);
        toggleButton.setOnClickListener(this);
    }

    public void setHideButton(boolean hideButton){
        // Hiding takes effect at once. Showing requests a new measuring pass, so the toggle
        // reappears only if the text exceeds collapsedLines.
        this.hideButton = hideButton;
        if(hideButton){
            toggleButton.setVisibility(View.GONE);
        }else {
            needsMeasure = true;
            requestLayout();
        }
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyAlpha(View view, float alpha) {
        // Has no effect unless the animateAlpha attribute is set. Before Honeycomb, a zero-length
        // AlphaAnimation with fill-after holds the value in place of setAlpha.
        if (animateAlpha) {
            if (isHoneycombOrLater()) {
                view.setAlpha(alpha);
            } else {
                final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
                animation.setDuration(0);
                animation.setFillAfter(true);
                view.startAnimation(animation);
            }
        }
    }

    static private int getTextHeight(@NonNull TextView textView) {
        // The line top at index lineCount is the bottom of the last line, so this gives the full
        // text height plus compound padding. It needs a non-null layout, which exists after
        // measuring.
        return textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    /**
     * Height animation over animationDuration that resizes the target and keeps the text's max
     * height in step with it.
     */
    class ExpandAnimation extends Animation {

        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation: for example, a start of 100 and an end of 300 at time 0.5 give
            // 200, and the text max height becomes 200 minus heightOffset.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentText.setMaxHeight(newHeight - heightOffset);
            // Fades from collapsedAlpha to 1; for example, 0.7 at time 0.5 gives 0.85. Skipped
            // when the start alpha is exactly 1.
            if (Float.compare(collapsedAlpha, 1f) != 0) {
                applyAlpha(contentText, collapsedAlpha + interpolatedTime * (1f - collapsedAlpha));
            }
            // To re-layout
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}

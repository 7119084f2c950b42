/*
 * Shows text that folds to a set number of lines, with a toggle row and a height animation between
 * the folded and full states. setText marks a measure as pending. The next onMeasure first lays
 * the text out with no line limit; if it has more lines than maxCollapsedLines, it records the
 * full text height and shows the toggle. When the expanded flag is true it also clamps the lines
 * and stores the resulting height as collapsedHeight. A click on the toggle flips the flag, saves
 * it under position in the caller's SparseBooleanArray, and animates this view's own height. bind
 * restores that saved state for reused list rows. While the animation runs, touches are kept from
 * the children.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

/**
 * 可展开收缩的TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Fold limit used when the maxCollapsedLines attribute is absent.
     */
    private static final int DEFAULT_MAX_LINES = 5;
    private static final float DEFAULT_SPACING_MULTIPLIER = 1.0f;
    private static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Values that the DrawableAndTextGravity attribute can hold; TOP is the default.
     */
    private static final int DRAWABLE_GRAVITY_START = 0;
    private static final int DRAWABLE_GRAVITY_END = 1;
    private static final int DRAWABLE_GRAVITY_TOP = 2;

    protected TextView contentView;
    protected ImageView expandIcon;
    private LinearLayout toggleLayout;

    /**
     * Set by setText so the next onMeasure works out again whether the toggle is needed; cleared
     * as soon as that pass begins.
     */
    private boolean pendingMeasure;
    /**
     * When true, onMeasure clamps the text to maxCollapsedLines and records collapsedHeight; the
     * toggle flips it.
     */
    private boolean expanded = true;

    private int maxCollapsedLines;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    private String expandText;
    private String collapseText;
    private int expandCollapseTextColor;
    /**
     * Height of the whole view with the text clamped. It is the end height when a click sets the
     * flag back to true.
     */
    private int collapsedHeight;
    /**
     * Height of the unclamped text, compound padding included.
     */
    private int contentHeight;
    private int drawableGravity;
    private int contentTextColor;
    private int animDuration;
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;
    /**
     * How much taller this view is than its text view, measured after layout by heightDiffTask.
     * The animation subtracts it so the text's max height follows the container.
     */
    private int extraHeight;
    private OnExpandStateChangeListener listener;
    /**
     * Map from position to flag, owned by the caller of bind; a missing entry reads as true.
     */
    private SparseBooleanArray collapsedStates;
    private int position;
    /**
     * True from a toggle click until the animation ends; while true, onInterceptTouchEvent keeps
     * touches from the children, including the toggle.
     */
    private boolean animating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private static boolean isApiLevel21OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int id) {
        Resources resources = context.getResources();
        return isApiLevel21OrAbove() ? resources.getDrawable(id, context.getTheme())
                : resources.getDrawable(id);
    }

    /**
     * Adds the top of the line after the last line, which is the text's bottom, to the top and
     * bottom compound padding. getLayout must be non-null, so this runs only after a measure.
     */
    private static int getTextHeight(@NonNull TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount()) + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical is allowed because the text and the toggle row are stacked.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while the toggle is hidden, which is the case when the text fits
        // within maxCollapsedLines.
        if (toggleLayout.getVisibility() != View.VISIBLE) return;
        expanded = !expanded;
        expandIcon.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        if (collapsedStates != null) collapsedStates.put(position, expanded);
        animating = true;
        Animation animation;
        // When the flag becomes true, the view shrinks to collapsedHeight. Otherwise it grows by
        // the hidden text: current height plus contentHeight minus the text view's height. A 200
        // px view with a 150 px text and a 400 px full text targets 450.
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + contentHeight - contentView.getHeight());
        }
        // Keeps the final transformation after the animation ends rather than snapping back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The height already written to the layout params stays. The listener receives the
                // negation of the flag.
                clearAnimation();
                animating = false;
                if (listener != null) {
                    listener.onExpandStateChanged(contentView, !expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Clears any earlier animation before starting this one from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    private Runnable heightDiffTask = new Runnable() {
        @Override
        public void run() {
            // Posted from onMeasure so that it reads both heights after layout, in the clamped
            // state.
            extraHeight = getHeight() - contentView.getHeight();
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews runs only here, so the view must come from XML inflation before setText or
        // bind is called.
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pending text change, or when the view is gone, it measures normally.
        if (!pendingMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        pendingMeasure = false;

        // First pass: hide the toggle and lift the line limit to count the text's full lines.
        toggleLayout.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits leaves the toggle gone and the lines unlimited.
        if (contentView.getLineCount() <= maxCollapsedLines) return;
        contentHeight = getTextHeight(contentView);

        if (expanded) {
            toggleLayout.setVisibility(View.VISIBLE);
            contentView.setMaxLines(maxCollapsedLines);
        } else {
            toggleLayout.setVisibility(View.VISIBLE);
        }

        // Second pass measures with the toggle shown and, when the flag is true, with the text
        // clamped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.expanded) {
            // collapsedHeight is recorded only in the clamped state; extraHeight is read later,
            // after layout.
            contentView.post(heightDiffTask);
            this.collapsedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void bind(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStates,
                     int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        // Positions not yet stored default to true.
        boolean isExpanded = collapsedStates.get(position, true);
        clearAnimation();
        this.expanded = isExpanded;
        expandIcon.setImageDrawable(isExpanded ? expandDrawable : collapseDrawable);
        setText(text);
        // Resets a height left over from an earlier animation in a reused row. Layout params must
        // already exist, so the view needs a parent.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        return contentView == null ? "" : contentView.getText();
    }

    public void setText(@Nullable CharSequence text) {
        pendingMeasure = true;
        contentView.setText(text);
        // Hides the whole view for null or empty text.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Children are inflated into this view here, but they are looked up only in bindViews.
        LayoutInflater.from(context).inflate(R.layout.stu_expandable_textview, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden until setText supplies non-empty text.
        setVisibility(GONE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StuExpandableTextView);
        maxCollapsedLines = typedArray.getInt(R.styleable.StuExpandableTextView_maxCollapsedLines,
                DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(R.styleable.StuExpandableTextView_animDuration,
                DEFAULT_ANIM_DURATION);
        lineSpacingMultiplier = typedArray.getFloat(
                R.styleable.StuExpandableTextView_contentLineSpacingMultiplier, DEFAULT_SPACING_MULTIPLIER);
        contentTextColor = typedArray.getColor(R.styleable.StuExpandableTextView_contentTextColor,
                Color.BLACK);
        expandDrawable = typedArray.getDrawable(R.styleable.StuExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.StuExpandableTextView_collapseDrawable);
        drawableGravity = typedArray.getInt(
                R.styleable.StuExpandableTextView_DrawableAndTextGravity, DRAWABLE_GRAVITY_TOP);
        expandText = typedArray.getString(R.styleable.StuExpandableTextView_expandText);
        collapseText = typedArray.getString(R.styleable.StuExpandableTextView_collapseText);
        expandCollapseTextColor = typedArray.getColor(
                R.styleable.StuExpandableTextView_expandCollapseTextColor, Color.parseColor("#FF333333"));

        // Falls back to built-in icons when the attributes give no drawables.
        if (expandDrawable == null)
            expandDrawable = getDrawableCompat(getContext(), R.mipmap.stu_ic_expand);
        if (collapseDrawable == null)
            collapseDrawable = getDrawableCompat(getContext(), R.mipmap.stu_ic_shrink);

        typedArray.recycle();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        contentView.setTextColor(contentTextColor);

        toggleLayout = (LinearLayout) findViewById(R.id.ll_expand_shrink);

        expandIcon = (ImageView) findViewById(R.id.iv_expand_collapse);
        expandIcon.setImageDrawable(expanded ? expandDrawable : collapseDrawable);

        toggleLayout.setOnClickListener(this);
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    class ExpandAnimation extends Animation {
        private final int mStartHeight;
        private final int mEndHeight;
        private final View mTargetView;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            mTargetView = view;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation from the start height to the end height: from 200 to 450 at 0.5
            // gives 325. The text's max height follows, minus extraHeight.
            int newHeight = (int) ((mEndHeight - mStartHeight) * interpolatedTime + mStartHeight);
            contentView.setMaxHeight(newHeight - extraHeight);
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();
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

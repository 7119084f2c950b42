package com.iflytek.elpmobile.study.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A side menu that lies behind the screen's content: dragging the content aside (or calling
 * {@link #showMenu()}) uncovers the menu. {@link #attachToActivity} moves the activity's content
 * into this view.
 * <p>
 * Mode {@link #LEFT} keeps the menu at the left edge, {@link #RIGHT} at the right edge. Touch mode
 * {@link #TOUCHMODE_FULLSCREEN} starts a drag anywhere, {@link #TOUCHMODE_MARGIN} only near the
 * edge, {@link #TOUCHMODE_NONE} never.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Attach the whole window (title included) or only the content below it. */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private static final int ANIMATION_MS = 250;
    private static final int MIN_FLING_VELOCITY_DP = 400;
    private static final int MARGIN_DP = 48;

    private final FrameLayout behindView;
    private final ContentFrame aboveView;
    private final Scroller scroller;
    private final int touchSlop;
    private final float density;

    private int mode = LEFT;
    private int touchMode = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private boolean slidingEnabled = true;

    /** How far the content is moved aside, 0 (closed) to menu width; negative for a right menu. */
    private int offset;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        behindView = new FrameLayout(context);
        aboveView = new ContentFrame(context);
        addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behindView.setVisibility(INVISIBLE);
    }

    // ---- configuration --------------------------------------------------------------------------

    public void setMode(int mode) {
        this.mode = mode == RIGHT ? RIGHT : LEFT;
        applyOffset(0);
    }

    public int getMode() {
        return mode;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
        aboveView.invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getResources().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        aboveView.invalidate();
    }

    /** How much of the content stays on screen while the menu is open. */
    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setBehindOffset(int pixels) {
        behindOffset = pixels;
        requestLayout();
    }

    /** 0 keeps the menu fully visible while it opens; 1 fades it in from black. */
    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, behindView, false));
    }

    public void setMenu(View menu) {
        behindView.removeAllViews();
        behindView.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return behindView.getChildCount() > 0 ? behindView.getChildAt(0) : null;
    }

    public void setContent(View content) {
        aboveView.removeAllViews();
        aboveView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return aboveView.getChildCount() > 0 ? aboveView.getChildAt(0) : null;
    }

    /**
     * Moves the activity's content (or its whole window content, for {@link #SLIDING_WINDOW})
     * into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            host = (ViewGroup) activity.findViewById(android.R.id.content);
        }
        View content = host.getChildCount() > 0 ? host.getChildAt(0) : null;
        if (content != null) {
            host.removeView(content);
            setContent(content);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- state ----------------------------------------------------------------------------------

    public boolean isMenuShowing() {
        return offset != 0;
    }

    public void showMenu() {
        smoothScrollTo(openOffset());
    }

    public void showContent() {
        smoothScrollTo(0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private int openOffset() {
        return mode == LEFT ? menuWidth() : -menuWidth();
    }

    private int clampOffset(int value) {
        return mode == LEFT ? Math.max(0, Math.min(menuWidth(), value)) : Math.min(0, Math.max(-menuWidth(), value));
    }

    private void applyOffset(int value) {
        offset = clampOffset(value);
        aboveView.setTranslationX(offset);
        behindView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        float openness = menuWidth() == 0 ? 0f : Math.abs(offset) / (float) menuWidth();
        behindView.setAlpha(1f - fadeDegree * (1f - openness));
        aboveView.invalidate();
    }

    private void smoothScrollTo(int target) {
        target = clampOffset(target);
        scroller.abortAnimation();
        scroller.startScroll(offset, 0, target - offset, 0, ANIMATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            applyOffset(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyOffset(offset == 0 ? 0 : openOffset());
    }

    // ---- touch ----------------------------------------------------------------------------------

    private boolean canStartDrag(float x) {
        if (!slidingEnabled || touchMode == TOUCHMODE_NONE) {
            return false;
        }
        if (isMenuShowing() || touchMode == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        float margin = MARGIN_DP * density;
        return mode == LEFT ? x <= margin : x >= getWidth() - margin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = slidingEnabled;
                }
                // A tap on the uncovered strip of content closes the menu.
                return dragging || (isMenuShowing() && isOnContent(ev.getX()));
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(downX)) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    boolean towardsMenu = mode == LEFT ? dx > 0 : dx < 0;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && (towardsMenu || isMenuShowing())) {
                        dragging = true;
                        lastX = ev.getX();
                    }
                }
                return dragging;
            default:
                return dragging;
        }
    }

    private boolean isOnContent(float x) {
        return mode == LEFT ? x >= offset : x <= getWidth() + offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled && !isMenuShowing()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(downX) && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    applyOffset(offset + (int) (ev.getX() - lastX));
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float minVelocity = MIN_FLING_VELOCITY_DP * density;
                    boolean open;
                    if (Math.abs(velocity) > minVelocity) {
                        open = mode == LEFT ? velocity > 0 : velocity < 0;
                    } else {
                        open = Math.abs(offset) > menuWidth() / 2;
                    }
                    if (open) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (isMenuShowing() && isOnContent(ev.getX())) {
                    showContent();
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** Holds the content and draws the shadow along its edge facing the menu. */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (shadowDrawable != null && shadowWidth > 0 && offset != 0) {
                // The shadow lies just outside the content, so it is drawn without clipping.
                canvas.save();
                if (mode == LEFT) {
                    shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
                    canvas.translate(0, 0);
                } else {
                    shadowDrawable.setBounds(getWidth() - shadowWidth, 0, getWidth(), getHeight());
                }
                shadowDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}

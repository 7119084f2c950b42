package com.iflytek.elpmobile.study.errorbook.widget.timePicker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A panel that slides up from the bottom of an activity over a dimmed layer (the base of the
 * pickers). Subclasses put their views into contentContainer; show() lays the panel over the
 * activity's content, dismiss() takes it away. With outside-cancel on, a tap on the dimmed part
 * closes it.
 */
public class BasePickerView {

    private static final long ANIMATION_MS = 250L;

    protected final Context context;
    protected ViewGroup contentContainer;
    private FrameLayout rootView;
    private ViewGroup decorView;
    private boolean dismissing;
    private Animation inAnimation;
    private Animation outAnimation;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Builds the dimmed layer and the content container; gravity is where the content sits
     * (0: bottom).
     */
    protected void initViews(int gravity) {
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.argb(0x60, 0, 0, 0));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity == 0 ? Gravity.BOTTOM : gravity);
        rootView.addView(container, params);
        contentContainer = container;
    }

    /**
     * The slide-in / slide-out animations of the content.
     */
    protected void init() {
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnimation.setDuration(ANIMATION_MS);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        outAnimation.setDuration(ANIMATION_MS);
    }

    /**
     * Taps on the content stay in it (they do not reach the dimmed layer).
     */
    protected void initEvents() {
        if (contentContainer != null) {
            contentContainer.setClickable(true);
        }
    }

    public BasePickerView setOutSideCancelable(boolean cancelable) {
        if (rootView != null) {
            if (cancelable) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                rootView.setOnClickListener(null);
            }
            rootView.setClickable(true);
        }
        return this;
    }

    public View findViewById(int id) {
        return contentContainer == null ? null : contentContainer.findViewById(id);
    }

    public boolean isShowing() {
        return rootView != null && rootView.getParent() != null && !dismissing;
    }

    public void show() {
        if (rootView == null || decorView == null || rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        if (inAnimation != null) {
            contentContainer.startAnimation(inAnimation);
        }
    }

    public void dismiss() {
        if (rootView == null || rootView.getParent() == null || dismissing) {
            return;
        }
        if (outAnimation == null) {
            decorView.removeView(rootView);
            return;
        }
        dismissing = true;
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView.getParent() != null) {
                            decorView.removeView(rootView);
                        }
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnimation);
    }
}

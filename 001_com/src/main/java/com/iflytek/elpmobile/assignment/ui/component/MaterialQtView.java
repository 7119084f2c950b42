package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

import java.util.ArrayList;

/**
 * Page of one sub-question of a question with material: the material on top in its own scroll
 * area, a handle to drag that area taller or shorter, and the sub-question's content view below
 * (as in ChoiceQtView). The pages of one material keep the same scroll position and height: each
 * change is reported to the MaterialListener (the pager), which passes it on to the other pages
 * (syncScroll / setContentHeight) and remembers it for pages built later (restoreScroll).
 */
public class MaterialQtView extends ChoiceQtView implements View.OnTouchListener,
        MaterialScrollView.OnScrollChangedListener {

    /** Told when a material page's scroll position or material height changes. */
    public interface MaterialListener {
        void onHeightChanged(int height, String materialId, int index);

        void onScrollChanged(int l, int t, String materialId, int index);
    }

    private LinearLayout materialContainer;
    private MaterialScrollView scrollView;
    private FontModeHtmlTextView materialText;
    private TextView dragView;
    private MaterialListener materialListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private float lastTouchY;
    private boolean dragging;
    /** Set while applying a position from another page, so it isn't reported back. */
    private boolean syncing;

    public MaterialQtView(Context context) {
        super(context);
    }

    public MaterialQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialQtView(Context context, ActivityType activityType, String sourceTag, QuestionInfo questionInfo,
                          AccessoryInfo accessoryInfo, ArrayList<VacationVideoPackageInfo> videoPackages,
                          int index, boolean needShowScore) {
        super(context, activityType, sourceTag, questionInfo, accessoryInfo, videoPackages, index, needShowScore);
    }

    /** Without one, changes go to the parent when it is a MaterialListener (the TopicViewPager). */
    public void setMaterialListener(MaterialListener listener) {
        this.materialListener = listener;
    }

    private MaterialListener listener() {
        if (materialListener != null) {
            return materialListener;
        }
        ViewParent parent = getParent();
        return parent instanceof MaterialListener ? (MaterialListener) parent : null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void initSubviews() {
        if (rootLayout == null) {
            return;
        }
        if (materialContainer == null) {
            materialContainer = new LinearLayout(getContext());
            materialContainer.setOrientation(LinearLayout.VERTICAL);
            scrollView = new MaterialScrollView(getContext());
            scrollView.setOnScrollChangedListener(this);
            materialText = new FontModeHtmlTextView(getContext());
            int padding = dp(12);
            materialText.setPadding(padding, padding, padding, padding);
            scrollView.addView(materialText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            materialContainer.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            dragView = new TextView(getContext());
            dragView.setText("=");
            dragView.setGravity(Gravity.CENTER);
            dragView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            dragView.setTextColor(Color.GRAY);
            dragView.setOnTouchListener(this);
            materialContainer.addView(dragView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(24)));
            rootLayout.addView(materialContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
        }
        materialText.setHtml(questionInfo.getMaterial());
        super.initSubviews();
    }

    /** Height of the material area, as set on another page of the same material. */
    public void setContentHeight(int height) {
        if (materialContainer == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = materialContainer.getLayoutParams();
        params.height = height;
        materialContainer.setLayoutParams(params);
    }

    /** Scroll position of the material, as scrolled on another page of the same material. */
    public void syncScroll(int x, int y) {
        if (scrollView == null) {
            return;
        }
        syncing = true;
        scrollView.scrollTo(x, y);
        syncing = false;
    }

    /** Scroll position recorded before this page existed; retried until the material is laid out. */
    public void restoreScroll(final int x, final int y) {
        if (scrollView == null) {
            return;
        }
        syncScroll(x, y);
        if (scrollView.getScrollY() != y) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncScroll(x, y);
                }
            }, 50);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        MaterialListener listener = listener();
        if (!syncing && listener != null) {
            listener.onScrollChanged(scrollView.getScrollX(), scrollView.getScrollY(), getTopicId(), getTopicIndex());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float y = event.getRawY();
                int min = dp(60);
                int max = Math.max(min, getHeight() - dp(60));
                int height = Math.round(materialContainer.getHeight() + (y - lastTouchY));
                lastTouchY = y;
                setContentHeight(Math.max(min, Math.min(max, height)));
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    CustomToast.show(getContext(), "拖动试试~", 2000);
                } else {
                    MaterialListener listener = listener();
                    if (listener != null) {
                        listener.onHeightChanged(materialContainer.getLayoutParams().height, getTopicId(), getTopicIndex());
                    }
                }
                return true;
            default:
                return false;
        }
    }
}

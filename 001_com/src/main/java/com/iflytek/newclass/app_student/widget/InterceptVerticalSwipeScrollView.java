/*
 * Makes this NestedScrollView the only vertical scroller for its content. When inflation finishes,
 * it searches the tree under its first child and collects each RecyclerView it finds at any depth.
 * It then marks each one fixed-size and turns off its nested scrolling. Only views present at
 * inflation time are collected; RecyclerViews added later are left unchanged.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭内部所有RecyclerView的嵌套滚动，由本ScrollView统一滚动
 *
 */

public class InterceptVerticalSwipeScrollView extends NestedScrollView {
    private static final String LOG_TAG = "InterceptVertical";
    private ViewGroup contentGroup;
    private List<RecyclerView> recyclerViews = new ArrayList<>();

    public InterceptVerticalSwipeScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public InterceptVerticalSwipeScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptVerticalSwipeScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A scroll view holds a single child, so the search starts from it; that child is cast to
        // ViewGroup.
        contentGroup = (ViewGroup) this.getChildAt(0);
        collectRecyclerViews(contentGroup);
        for (RecyclerView recyclerView :
                recyclerViews) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Depth-first search; a RecyclerView is added but not searched further, so RecyclerViews
     * nested inside another one are not collected.
     */
    private void collectRecyclerViews(ViewGroup contentGroup) {
        int childCount = contentGroup.getChildCount();
        View recyclerView;
        for (int i = 0; i < childCount; i++) {
            recyclerView = contentGroup.getChildAt(i);
            if (RecyclerView.class.isInstance(recyclerView)) {
                recyclerViews.add((RecyclerView) recyclerView);
            } else if (ViewGroup.class.isInstance(recyclerView)){
                collectRecyclerViews((ViewGroup) recyclerView);
            }
        }
    }
}

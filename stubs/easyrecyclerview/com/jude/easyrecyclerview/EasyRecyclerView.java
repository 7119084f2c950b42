// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): a
// FrameLayout that holds a RecyclerView and hands the list calls on to it, with an empty view shown by
// showEmpty.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EasyRecyclerView extends FrameLayout {

    protected RecyclerView mRecycler;
    private View mEmptyView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecycler.setAdapter(adapter);
        showRecycler();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecycler.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    /** Shows the empty view (a plain text) in place of the list. */
    public void showEmpty() {
        if (mEmptyView == null) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无数据");
            empty.setGravity(Gravity.CENTER);
            mEmptyView = empty;
            addView(mEmptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyView.setVisibility(VISIBLE);
        mRecycler.setVisibility(GONE);
    }

    /** Shows the list again after showEmpty. */
    public void showRecycler() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
        mRecycler.setVisibility(VISIBLE);
    }
}

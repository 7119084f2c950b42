package com.iflytek.app_student.modules.punchHomework.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向逐页滑动的图片列表；停在新的一页时回调 PageChangeListener
 */
public class PunchRecycleView extends RecyclerView {

    public interface PageChangeListener {
        void onPageChange(int position);
    }

    private final LinearLayoutManager mLayoutManager;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private PageChangeListener mPageChangeListener;
    private int mCurrentPage = -1;

    public PunchRecycleView(Context context) {
        this(context, null);
    }

    public PunchRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snap = mSnapHelper.findSnapView(mLayoutManager);
                    if (snap != null) {
                        int page = mLayoutManager.getPosition(snap);
                        if (page != mCurrentPage) {
                            mCurrentPage = page;
                            if (mPageChangeListener != null) {
                                mPageChangeListener.onPageChange(page);
                            }
                        }
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }
}

/*
 * Builds the home pocket block from a HomeCourseInfo: a horizontal strip of pictures and a fixed
 * vertical list of courses under a title. onCreateView inflates the layout into this view and
 * caches the child views, so it has to run before onFillPicView and onFillCourseView, which read
 * those cached references. Each fill method reads one list from mHomeCourseInfo and, only when
 * that list is non-empty, attaches a new adapter and layout manager. This view is passed as the
 * click listener for the more layout and for both adapters.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.RightSpaceDecoration;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.BottomSpaceDecoration;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

/**
 * 首页掌上口袋的UI展示(横向图片列表 + 纵向课程列表)
 */
public class PopularPocketViewB extends PocketBaseView {
    private RecyclerView mRecyclerView;
    private RecyclerView mPicRecyclerView;
    private PopularPocketCourseAdapter mAdapter;
    private PopularPocketPictureAdapter mPicAdapter;
    private RelativeLayout mPocketCourseLayout;
    private TextView mPocketTv;

    public PopularPocketViewB(Context context) {
        super(context);
    }

    public PopularPocketViewB(Context context, HomeCourseInfo homeCourseInfo) {
        super(context, homeCourseInfo);
    }

    @Override
    public void onCreateView() {
        mRootView = mInflate.inflate(R.layout.head_home_pocket_layout_b, this);
        initialize();
    }

    private void initialize() {
        mRootView.findViewById(R.id.pocket_more_layout).setOnClickListener(this);
        mPocketTv = (TextView) mRootView.findViewById(R.id.pocket_title_tag);
        mPocketCourseLayout = (RelativeLayout) mRootView.findViewById(R.id.pocket_course_layout);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.course_recycler_view);
        mPicRecyclerView = (RecyclerView) mRootView.findViewById(R.id.picture_recycler_view);
    }

    @Override
    public void onFillPicView() {
        // With no pictures, the picture list is left without an adapter or layout manager, unlike
        // the course section, which is hidden explicitly.
        if (!CollectionUtils.isEmpty(mHomeCourseInfo.pictures)) {
            mPicAdapter = new PopularPocketPictureAdapter(getContext(), mHomeCourseInfo.pictures);
            mPicRecyclerView.setHasFixedSize(true);
            // This anonymous manager lets the strip scroll sideways only, so it never consumes
            // vertical scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return true;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPicRecyclerView.setLayoutManager(layoutManager);
            // The px20 dimension is negated before it is passed, so the decoration receives a
            // negative spacing value.
            mPicRecyclerView.addItemDecoration(new RightSpaceDecoration(-(int) getResources().getDimension(R.dimen.px20)));
            mPicAdapter.setOnItemClickListener(this);
            mPicRecyclerView.setAdapter(mPicAdapter);
        }

    }

    /**
     * 拼接课程内容
     */
    @Override
    public void onFillCourseView() {
        // A null or empty course list hides the whole course layout in the else branch instead of
        // leaving an empty list on screen.
        if (!CollectionUtils.isEmpty(mHomeCourseInfo.courses)) {
            mPocketCourseLayout.setVisibility(VISIBLE);
            mAdapter = new PopularPocketCourseAdapter(getContext(), mHomeCourseInfo.courses);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setHasFixedSize(true);
            // Both scroll directions are disabled, so the course list never scrolls by itself and
            // its rows move only with whatever contains this view.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new BottomSpaceDecoration(1));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);
            // The title is set only when courses exist and content is non-empty; otherwise it
            // keeps its text from the layout.
            if (!TextUtils.isEmpty(mHomeCourseInfo.content)) {
                mPocketTv.setText(mHomeCourseInfo.content);
            }
        } else {
            mPocketCourseLayout.setVisibility(GONE);
        }
    }
}

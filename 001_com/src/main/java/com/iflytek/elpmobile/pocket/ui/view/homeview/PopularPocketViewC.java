/*
 * Builds the home pocket block as one banner picture above a fixed vertical course list.
 * onCreateView inflates the layout and caches the child views, which onFillPicView and
 * onFillCourseView then read, so it has to run first. The banner and the course sections are
 * filled independently from mHomeCourseInfo, and each one hides its own view when its data is
 * missing. This view is the click listener for the more layout, the banner image and the course
 * adapter.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.BottomSpaceDecoration;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

/**
 * 首页掌上口袋的UI展示(单张图片 + 纵向课程列表)
 */
public class PopularPocketViewC extends PocketBaseView {
    private RecyclerView mRecyclerView;
    private PopularPocketCourseAdapter mAdapter;
    private RelativeLayout mPocketCourseLayout;
    private ImageView mPictureImg;
    private TextView mPocketTv;

    public PopularPocketViewC(Context context) {
        super(context);
    }

    public PopularPocketViewC(Context context, HomeCourseInfo homeCourseInfo) {
        super(context, homeCourseInfo);
    }

    @Override
    public void onCreateView() {
        mRootView = mInflate.inflate(R.layout.head_home_pocket_layout_c, this);
        initialize();
    }

    private void initialize() {
        mRootView.findViewById(R.id.pocket_more_layout).setOnClickListener(this);
        mPictureImg = (ImageView) mRootView.findViewById(R.id.pocket_picture_img);
        // The banner image is itself clickable, with this view as its listener.
        mPictureImg.setOnClickListener(this);
        mPocketTv = (TextView) mRootView.findViewById(R.id.pocket_title_tag);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.course_recycler_view);
        mPocketCourseLayout = (RelativeLayout) mRootView.findViewById(R.id.pocket_course_layout);
    }

    @Override
    public void onFillPicView() {
        // Only the first picture is used, and it is shown only when both its imageUrl and its
        // linkUrl are non-empty. For example, a picture with an image but an empty link still
        // hides the banner. The short-circuit order matters, because get(0) is reached only after
        // the list is known to be non-empty.
        if (CollectionUtils.isEmpty(mHomeCourseInfo.pictures)
                || TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).imageUrl)
                || TextUtils.isEmpty(mHomeCourseInfo.pictures.get(0).linkUrl)) {
            mPictureImg.setVisibility(GONE);
        } else {
            mPictureImg.setVisibility(VISIBLE);
            ImageLoader2.displayImage(mHomeCourseInfo.pictures.get(0).imageUrl, mPictureImg, ImageLoader2.createDisplayOptions(R.drawable.img_blank_default));
        }

    }

    /**
     * 拼接课程内容
     */
    @Override
    public void onFillCourseView() {
        // Null or empty courses hide the whole course layout, title included.
        if (!CollectionUtils.isEmpty(mHomeCourseInfo.courses)) {
            mPocketCourseLayout.setVisibility(VISIBLE);
            // Unlike PopularPocketViewB, this sets the title before the adapter is built; the
            // title keeps its layout text when content is empty.
            if (!TextUtils.isEmpty(mHomeCourseInfo.content)) {
                mPocketTv.setText(mHomeCourseInfo.content);
            }
            mAdapter = new PopularPocketCourseAdapter(getContext(), mHomeCourseInfo.courses);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setHasFixedSize(true);
            // Both scroll directions are disabled, so the list never scrolls on its own.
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
        } else {
            mPocketCourseLayout.setVisibility(GONE);
        }
    }

}

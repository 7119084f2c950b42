/*
 * Splits a video list into pages, each a one-row grid RecyclerView with as many columns as a page
 * holds. setVideos fixes the column count at 2, or 4 on a tablet when the app type is
 * STUDENT_ONLY. getCount and instantiateItem both slice the list by that count. Item clicks in any
 * page go to the single OnVideoClickListener.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDetailAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.List;

public class VideoStudyPagerAdapter extends PagerAdapter {

    private List<VideoDetailInfo> videos;
    private OnVideoClickListener clickListener;
    /**
     * Once setVideos raises this to 4, later calls never set it back to 2.
     */
    private int columns = 2;
    public void setVideos(List<VideoDetailInfo> videos) {
        this.videos = videos;

        if(OSUtils.isTablet() &&  AppConstants.appType == AppType.STUDENT_ONLY){
            columns = 4;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;

        if (!CollectionUtils.isEmpty(videos)) {
            int videoSize = videos.size();
            // Ceiling division: 5 videos in 2 columns give 5 / 2 = 2 full pages plus 1 for the
            // remainder, 3 in all.
            count = videoSize / columns;

            int offset = videoSize % columns;

            if (offset > 0) {
                count = count + 1;
            }
        }

        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int start = position * columns;
        // Clamps the slice at the list end: with 5 videos and 2 columns, page 2 has start 4 and
        // end 5, giving one video, while page 0 has end 2.
        int end = (start + columns - 1) >= videos.size() ? videos.size() : start + columns;
        // subList is a view backed by the list passed to setVideos, not a copy.
        List<VideoDetailInfo> tmpList = videos.subList(start, end);

        RecyclerView recyclerView = new RecyclerView(container.getContext());
        // Keeps the inner grid from joining nested scrolling with the pager's surroundings.
        recyclerView.setNestedScrollingEnabled(false);

        final VideoDetailAdapter adapter = new VideoDetailAdapter(tmpList);
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), columns));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VideoDetailInfo>() {
            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> viewBinderBaseRecyclerAdapter, View view, int position) {
                if (position <= adapter.getData().size()) {
                    VideoDetailInfo info = adapter.getItem(position);
                    clickListener.onVideoClick(info);
                }
            }
        });

        // Full width and content height, so a page is as tall as its one row of videos.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the video tapped on any page.
     */
    public interface OnVideoClickListener {
        void onVideoClick(VideoDetailInfo detailInfo);
    }
}

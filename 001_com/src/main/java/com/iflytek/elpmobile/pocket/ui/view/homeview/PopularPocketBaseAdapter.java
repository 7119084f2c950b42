/*
 * Base for course-list RecyclerView adapters. It keeps the course list, an inflater and one item
 * listener, counts the items, and provides a view holder that forwards a row tap together with the
 * course bound to that row. Subclasses create and bind the holders. Each holder copies the
 * listener when it is constructed, so the listener must be set before holders are created.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

import java.util.List;

/**
 * description：口袋课程条目adapter
 */
public abstract class PopularPocketBaseAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<HomeCourseInfo.Course> mList = null;
    protected LayoutInflater mInflater = null;
    protected OnPopularItemListener mOnItemClickListener;

    public PopularPocketBaseAdapter(Context context, List<HomeCourseInfo.Course> data) {
        this.mContext = context;
        this.mList = data;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mList == null ? 0 : mList.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Set at bind time and replaced when the holder is rebound, so a tap reports the row's
         * current course. It is null until the first bind.
         */
        private HomeCourseInfo.Course homeCourseInfo;
        private OnPopularItemListener onItemClickListener;

        public ItemViewHolder(View itemView, OnPopularItemListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder created without a listener ignores taps.
            if (onItemClickListener != null) {
                onItemClickListener.onCourserClick(homeCourseInfo);
            }
        }

        public void setCourseInfo(HomeCourseInfo.Course courseInfo) {
            this.homeCourseInfo = courseInfo;
        }
    }

    /**
     * Affects only holders created afterwards. Existing holders keep the listener they were given.
     */
    public void setOnItemClickListener(OnPopularItemListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnPopularItemListener {
        void onCourserClick(HomeCourseInfo.Course course);
    }
}

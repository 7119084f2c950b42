/*
 * Wraps a CourseListAdapter and adds one footer row after its items, passing creation and binding
 * of all other positions to the inner adapter unchanged. When attached to a RecyclerView it
 * registers a scroll listener. onScrolled records the last visible position from a
 * LinearLayoutManager, and when scrolling stops with the footer as the last visible row and
 * hasMore set, the LoadMoreListener is asked for more. The caller then passes new items to
 * appendItems and reports through setHasMore whether more pages remain.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

/**
 * 在这里面加的Footer的口子
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CourseListAdapter innerAdapter;

    /**
     * View type of the footer; an inner view type equal to 5 would also be created as a footer.
     */
    public static final int FOOTER_TYPE = 5;

    private LoadMoreListener listener;
    /**
     * Starts at -1, so before the first scroll -1 + 1 is 0 and never equals the count, which is at
     * least 1.
     */
    private int lastVisiblePosition = -1;
    private boolean hasMore = true;
    private Context context;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreAdapter(Context context, CourseListAdapter innerAdapter, LoadMoreListener listener) {
        this.innerAdapter = innerAdapter;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == FOOTER_TYPE) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.refresh_footer, parent, false);
            return new FooterViewHolder(inflate);
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer hides its image and progress views and picks its text from hasMore at bind
        // time.
        if (holder instanceof FooterViewHolder) {
            //处理footer
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.loadingImage.setVisibility(View.GONE);
            footerHolder.progressView.setVisibility(View.GONE);
            if (hasMore) {
                footerHolder.loadingText.setText("加载更多...");
            } else {
                footerHolder.loadingText.setText("没有更多数据了");
            }
        } else {
            //交给innerAdapter处理
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 10 course items the count is 11 and position 10
        // gets type 5, while positions 0 to 9 keep the inner type, so inner positions need no
        // offset.
        return position == getItemCount() - 1 ? FOOTER_TYPE : innerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 1;
    }

    /**
     * 追加数据
     *
     * @param data 数据
     */
    public void appendItems(List<DoneCourse> data) {
        if (!ListUtils.isEmpty(data)) {
            // The old count is where the new rows start: with 10 rows and 5 appended, the new rows
            // are inserted at 10 to 14 and the footer moves to 15. An empty list adds nothing.
            int end = innerAdapter.getItemCount();
            innerAdapter.appendDoneCourses(data);
            notifyItemRangeInserted(end, data.size());
        }
    }

    /**
     * 是否有更多
     */
    public void setHasMore(boolean hasMore) {
        // No redraw is requested, so the footer text changes the next time the footer is bound.
        this.hasMore = hasMore;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires each time scrolling settles with the footer last visible, for example last
                // visible position 10 of 11 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == getItemCount()
                        && listener != null && hasMore) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Other layout managers leave the stored position at its last value.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager)
                            .findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * 刷新和加载的ViewHolder
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public ImageView loadingImage;

        public TextView loadingText;

        public AnimationDrawable animation;

        public ImageView progressView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The views come from the framework module's footer ids.
            loadingImage = (ImageView) itemView.findViewById(com.iflytek.elpmobile.framework.R.id.pull_to_load_image);
            loadingText = (TextView) itemView.findViewById(com.iflytek.elpmobile.framework.R.id.pull_to_load_text);
            progressView = (ImageView) itemView.findViewById(com.iflytek.elpmobile.framework.R.id.pull_to_load_progress);
        }
    }
}

package com.iflytek.elpmobile.study.ui.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the video study screens: one row layout bound by convert, row clicks, and
 * paged loading with a footer row ("loading" / "no more" / "failed, tap to retry") that asks the
 * load-more listener for the next page when the list is scrolled close to its end.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the load-more footer row. */
    public static final int LOADING_VIEW = 546;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }

    /** Asked for the next page. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Told how many rows are selected. */
    public interface OnSelectedCountListener {
        void onSelectedCountChanged(int count);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_END = 3;

    protected List<T> data;
    private final int layoutResId;
    private RecyclerView recyclerView;
    private OnItemClickListener<T> itemClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean footerGone;
    private int loadState = STATE_IDLE;
    private int preLoadNumber = 1;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K holder, T item);

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    /** Number of data rows (without the footer). */
    public int getDataCount() {
        return data.size();
    }

    /** Shows these rows instead of the ones shown (a first page). */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadState = STATE_IDLE;
        notifyDataSetChanged();
    }

    /** Appends a page. */
    public void addData(List<T> moreData) {
        if (moreData != null && data != moreData) {
            data.addAll(moreData);
        }
        notifyDataSetChanged();
    }

    /** Redraws every row. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        requestLoadMoreListener = listener;
        loadMoreEnabled = true;
        bindToRecyclerView(recyclerView);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        bindToRecyclerView(recyclerView);
    }

    /** How many rows before the end the next page is asked for. */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = Math.max(1, preLoadNumber);
    }

    /** Watches the list's scrolling to ask for the next page in time. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView || recyclerView == null) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** Asks for a page when the rows shown don't fill the list yet. */
    public void initLoadMore() {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    checkLoadMore();
                }
            });
        }
    }

    /** Stops paging while the rows don't fill the list (nothing more to scroll to). */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (manager.findLastCompletelyVisibleItemPosition() + 1 >= getItemCount()
                        && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnabled != enable) {
            loadMoreEnabled = enable;
            notifyDataSetChanged();
        }
    }

    /** The page asked for arrived; more may follow. */
    public void loadMoreComplete() {
        loadState = STATE_IDLE;
        notifyDataSetChanged();
    }

    /** There are no more pages; gone hides the footer instead of saying so. */
    public void loadMoreEnd(boolean gone) {
        loadState = STATE_END;
        footerGone = gone;
        notifyDataSetChanged();
    }

    /** The page asked for failed; tapping the footer asks again. */
    public void loadMoreFail() {
        loadState = STATE_FAILED;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return loadMoreEnabled && (requestLoadMoreListener != null || loadMoreListener != null)
                && !data.isEmpty() && !(loadState == STATE_END && footerGone);
    }

    private void checkLoadMore() {
        if (!hasFooter() || loadState != STATE_IDLE || recyclerView == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getItemCount() - 1 - preLoadNumber) {
            requestMore();
        }
    }

    private void requestMore() {
        loadState = STATE_LOADING;
        if (requestLoadMoreListener != null) {
            requestLoadMoreListener.onLoadMoreRequested();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? LOADING_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING_VIEW) {
            return (K) new BaseViewHolder(inflater.inflate(R.layout.study_recycler_load_more_footer, parent, false));
        }
        return (K) new BaseViewHolder(inflater.inflate(getLayoutId(viewType), parent, false));
    }

    /** The row layout of a view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            bindFooter(holder);
            return;
        }
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (itemClickListener != null && index != RecyclerView.NO_POSITION && index < data.size()) {
                    itemClickListener.onItemClick(BaseRecyclerAdapter.this, v, index);
                }
            }
        });
    }

    private void bindFooter(BaseViewHolder holder) {
        TextView text = holder.getView(R.id.study_recycler_load_more_text);
        holder.itemView.setOnClickListener(null);
        switch (loadState) {
            case STATE_FAILED:
                text.setText("加载失败，点击重试");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestMore();
                        notifyDataSetChanged();
                    }
                });
                break;
            case STATE_END:
                text.setText("没有更多了");
                break;
            default:
                text.setText("正在加载...");
                break;
        }
    }
}

package com.iflytek.elpmobile.paper.widget.recyclerView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.paper.widget.recyclerView.d.LoadMoreView;
import com.iflytek.elpmobile.paper.widget.recyclerView.d.QuickLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one layout per row, with an optional load-more footer
 * row (view type 546) driven by LoadMoreView. Subclasses bind a row in convert (or convertItem).
 * The view types 273 (header), 546 (load more), 819 (footer) and 1365 (empty) are the non-data rows
 * that SimpleClickListener ignores; this adapter builds only the load-more one.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 273;
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    protected List<T> data;
    protected int layoutResId;
    protected RecyclerView recyclerView;

    private OnItemClickListener<T> onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadMoreView loadMoreView = new QuickLoadMoreView();
    private boolean loadMoreEnable = false;
    private boolean loading = false;
    private int preLoadNumber = 1;
    private int selectedPosition = -1;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    public void setNewData(List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        if (onLoadMoreListener != null) {
            loadMoreEnable = true;
        }
        loading = false;
        loadMoreView.setState(LoadMoreView.STATE_NORMAL);
        notifyDataSetChanged();
    }

    public void setData(List<T> newData) {
        setNewData(newData);
    }

    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** No header rows are added by this adapter, so data positions equal layout positions. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public int getHeaderCount() {
        return getHeaderLayoutCount();
    }

    // ---- rows ----

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            return LOADING_VIEW;
        }
        return getDefaultViewType(position);
    }

    protected int getDefaultViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW) {
            final K loadHolder = newViewHolder(inflateItemView(loadMoreView.getLayoutId(), parent));
            loadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.getState() == LoadMoreView.STATE_FAIL) {
                        loadMoreView.setState(LoadMoreView.STATE_NORMAL);
                        notifyItemChanged(data.size());
                    }
                }
            });
            return loadHolder;
        }
        final K holder = createDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemClickListener != null && position >= 0 && position < data.size()) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    protected K createDefaultViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(inflateItemView(layoutResId, parent));
    }

    protected View inflateItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K newViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == LOADING_VIEW) {
            loadMoreView.updateViews(holder);
            autoLoadMore(position);
            return;
        }
        autoLoadMore(position);
        bindHolder(holder, position);
    }

    public void bindHolder(K holder, int layoutPosition) {
        convertItem(holder, data.get(layoutPosition - getHeaderLayoutCount()));
    }

    /** Binds an ordinary row; hands on to convert unless a subclass binds it here. */
    protected void convertItem(K holder, T item) {
        convert(holder, item);
    }

    protected void convert(K holder, T item) {
    }

    /** Rows that are not data rows need no extra set-up here; subclasses with group headers bind them. */
    protected void configureHeaderHolder(K holder) {
    }

    // ---- clicks ----

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRecyclerAdapter<T, ? extends BaseViewHolder> adapter, View view, int position);
    }

    public interface ItemClickListener<T> extends OnItemClickListener<T> {
    }

    // ---- load more ----

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        this.onLoadMoreListener = listener;
        this.loadMoreEnable = true;
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(data.size());
        } else if (before == 0 && after == 1) {
            loadMoreView.setState(LoadMoreView.STATE_NORMAL);
            notifyItemInserted(data.size());
        }
    }

    /** Turns load-more off when the first page does not fill the RecyclerView. */
    public void disableLoadMoreIfNotFullPage() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int lastVisible = -1;
        if (manager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) manager).findLastCompletelyVisibleItemPosition();
        }
        if (lastVisible + 1 >= getItemCount()) {
            setEnableLoadMore(false);
        }
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setState(LoadMoreView.STATE_NORMAL);
        notifyItemChanged(data.size());
    }

    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        if (gone) {
            loadMoreEnable = false;
            notifyItemRemoved(data.size());
        } else {
            loadMoreView.setState(LoadMoreView.STATE_END);
            notifyItemChanged(data.size());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setState(LoadMoreView.STATE_FAIL);
        notifyItemChanged(data.size());
    }

    private int getLoadMoreViewCount() {
        if (onLoadMoreListener == null || !loadMoreEnable) {
            return 0;
        }
        if (data.isEmpty()) {
            return 0;
        }
        return 1;
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || loading) {
            return;
        }
        if (position < getItemCount() - preLoadNumber) {
            return;
        }
        if (loadMoreView.getState() != LoadMoreView.STATE_NORMAL) {
            return;
        }
        loadMoreView.setState(LoadMoreView.STATE_LOADING);
        loading = true;
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        } else {
            onLoadMoreListener.onLoadMore();
        }
    }
}

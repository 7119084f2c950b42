// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): an
// array-backed RecyclerView adapter. Subclasses create holders in OnCreateViewHolder; each holder's setData gets
// the item at its position.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected List<T> mObjects;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects == null ? new ArrayList<T>() : objects;
    }

    public Context getContext() {
        return mContext;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            int start = mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(index);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<T>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Creates a holder; subclasses override this. */
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    /** View type of the item at position; 0 unless overridden. */
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(pos);
                    }
                }
            });
        }
        OnBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }
}

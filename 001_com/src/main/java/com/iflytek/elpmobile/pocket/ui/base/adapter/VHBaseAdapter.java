/*
 * Adapts a list to a ListView using RecyclerView-style holders. The holder class comes from the
 * subclass's second type argument, and each new row is inflated from a view-type-to-layout map and
 * wrapped by the holder's public (View) constructor. Holders are stored by item view hash code so
 * a recycled convertView finds its holder, and bindItem does the binding after the row position is
 * recorded.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.ViewHolder2> extends ListBaseAdapter<E> {

    protected final SparseArray<VH> viewHolders = new SparseArray<VH>();
    /**
     * getViewTypeCount reports its size, so at least one layout must be registered before the list
     * uses the adapter.
     */
    protected final SparseIntArray layoutIds = new SparseIntArray();
    protected Class<VH> viewHolderClass;

    public VHBaseAdapter(Context context) {
        // Layout id 0 is passed because rows are inflated from layoutIds instead.
        super.setContext(context, 0);
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) superClass;
            Type[] typeArgs = pt.getActualTypeArguments();
            // The cast to Class is checked at run time, so the second type argument must be a
            // plain class, e.g. extends VHBaseAdapter<String, RowHolder>.
            if (typeArgs != null && typeArgs.length > 1) {
                viewHolderClass = (Class<VH>) typeArgs[1];
            }
        }
    }

    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    public void addLayoutId(int layoutId) {
        // The new type is the current size: after setLayoutId(a) then addLayoutId(b), type 1 uses
        // b.
        int nextType = layoutIds.size();
        layoutIds.put(nextType, layoutId);
    }

    public void setLayoutIds(int[] ids) {
        layoutIds.clear();
        for (int i = 0; i < ids.length; i++) {
            layoutIds.put(i, ids[i]);
        }
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.size();
    }

    /**
     * Always 0, so extra layouts are used only if a subclass overrides this.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(layoutIds.get(viewType), parent, false);
    }

    protected VH createViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = null;
        try {
            // Needs a public constructor taking just a View, so the holder must be static or top
            // level. Any reflection failure becomes IllegalStateException.
            Constructor<VH> constructor = viewHolderClass.getConstructor(new Class[]{View.class});
            View inflatedView = createItemView(parent, viewType);
            constructor.setAccessible(true);
            viewHolder = constructor.newInstance(inflatedView);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass, e);
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass, e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot create view holder " + viewHolderClass, e);
        } finally {
            // Runs even when construction fails, and then with a null holder, so overrides must
            // allow null.
            onViewHolderCreated(viewHolder, viewType);
        }
        return viewHolder;
    }


    protected void onViewHolderCreated(VH viewHolder, int viewType) {

    }

    private final void bindViewHolder(VH viewHolder, E item, int position) {
        // Set before bindItem so getPosition already reports this row during binding.
        viewHolder.position = position;
        bindItem(viewHolder, item, position);
    }

    protected abstract void bindItem(VH viewHolder, E item, int position);

    public VH getViewHolder(View view) {
        return view == null ? null : viewHolders.get(view.hashCode());
    }

    public VH getViewHolderAt(int pos) {
        return viewHolders.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        View view;
        VH viewHolder;
        if (convertView != null) {
            if (item != null) {
                // convertView must be a view this adapter created, as its holder is found only by
                // hash code in viewHolders.
                viewHolder = viewHolders.get(convertView.hashCode());
                bindViewHolder(viewHolder, item, position);
            }
            view = convertView;
        } else {
            viewHolder = createViewHolder(parent, getItemViewType(position));
            // The holder is stored whenever creation succeeded and bound only for a non-null item.
            // A null holder from an overriding createViewHolder gives a null view.
            if (viewHolder != null) {
                viewHolders.put(viewHolder.itemView.hashCode(), viewHolder);
                if (item != null) {
                    bindViewHolder(viewHolder, item, position);
                }
            }
            view = viewHolder == null ? null : viewHolder.itemView;
        }
        return view;
    }

    /**
     * This class's getView never calls it; rows are bound through bindItem.
     */
    @Deprecated
    @Override
    public void setView(int position, View view, E item) {

    }

    /**
     * position is package-private and written only by the adapter while binding.
     */
    public static abstract class ViewHolder2 {
        public final View itemView;
        int position;

        public ViewHolder2(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }
}

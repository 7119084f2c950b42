/*
 * Backs a RecyclerView with an item list and builds holders by reflection. The holder class is
 * read from the subclass's second type argument, a layout chosen by view type is inflated, and the
 * holder's public (View) constructor wraps it. Subclasses bind through bindItem.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<E> items = new ArrayList<>();
    protected Class<VH> viewHolderClass;
    private SparseIntArray layoutIds = new SparseIntArray();
    private Context context;

    public BaseRvAdapter(Context context) {
        this.context = context;
        // Works only when the concrete class extends this one directly with real type arguments,
        // e.g. extends BaseRvAdapter<String, RowHolder>; otherwise viewHolderClass stays null and
        // onCreateViewHolder returns null.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) superType;
            Type[] typeArgs = pt.getActualTypeArguments();
            if (typeArgs != null && typeArgs.length > 1 && typeArgs[1] instanceof Class) {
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

    /**
     * Copies into the adapter's own list; no item mutator here notifies the RecyclerView, so
     * callers must.
     */
    public void setItems(List<E> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        this.items.clear();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addItems(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /**
     * A copy, so edits to it do not change the adapter.
     */
    public List<E> getItems() {
        List<E> list = new ArrayList<>();
        list.addAll(items);
        return list;
    }

    public E getItem(int position) {
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    /**
     * Always 0, so extra layouts are used only if a subclass overrides this.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        // An unregistered view type resolves to layout id 0. The view takes its layout params from
        // parent but is not attached, since RecyclerView attaches it.
        return LayoutInflater.from(getContext()).inflate(layoutIds.get(viewType), parent, false);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH viewHolder = null;
        if (viewHolderClass != null) {
            try {
                // getConstructor finds only public constructors whose one parameter is a View. The
                // holder must therefore be static or top level, because an inner class has a
                // hidden outer-instance parameter.
                Constructor<VH> constructor = viewHolderClass.getConstructor(new Class[]{View.class});
                View inflatedView = createItemView(parent, viewType);
                constructor.setAccessible(true);
                viewHolder = constructor.newInstance(inflatedView);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);
            } catch (InstantiationException e) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Cannot create view holder " + viewHolderClass.getName(), e);
            } finally {
                // Runs even when construction throws, and then with a null holder, so overrides
                // must allow null.
                onViewHolderCreated(viewHolder, viewType);
            }
        }
        return viewHolder;
    }

    protected void onViewHolderCreated(VH viewHolder, int viewType) {

    }

    @Override
    public void onBindViewHolder(VH viewHolder, int i) {
        // Out-of-range positions and null items are not bound, so such a recycled holder keeps its
        // earlier content.
        E item = getItem(i);
        if (item != null) {
            bindItem(viewHolder, item, i);
        }
    }

    protected abstract void bindItem(VH viewHolder, E item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Context getContext() {
        return context;
    }
}

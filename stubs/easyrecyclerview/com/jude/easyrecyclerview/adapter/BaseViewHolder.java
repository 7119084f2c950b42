// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): the view
// holder base class of RecyclerArrayAdapter. setData binds one item.
package com.jude.easyrecyclerview.adapter;

import android.view.View;

public abstract class BaseViewHolder<M> extends HolderBase {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds one item; the adapter calls it from onBindViewHolder. */
    public void setData(M data) {
    }
}

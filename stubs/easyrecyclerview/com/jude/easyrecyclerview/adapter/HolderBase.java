// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): the
// view lookup helpers of BaseViewHolder, in a class without type parameters so that holders extending a raw
// BaseViewHolder still get $(id) typed by its caller.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HolderBase extends RecyclerView.ViewHolder {

    HolderBase(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** Position of this holder's item in the adapter's data. */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}

// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): the
// view holder base class under the shortened name the code uses (a_2 = BaseViewHolder).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class a_2<M> extends RecyclerView.ViewHolder {

    public a_2(View itemView) {
        super(itemView);
    }

    /** Binds one item; the adapter calls it from onBindViewHolder. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}

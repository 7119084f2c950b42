// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central):
// BaseViewHolder, the same holder as the shortened name a_2.
package com.jude.easyrecyclerview.adapter;

import android.view.View;

public abstract class BaseViewHolder<M> extends a_2<M> {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

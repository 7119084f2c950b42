// Stand-in for the EasyRecyclerView library (com.jude:easyrecyclerview, not served by Maven Central): the view
// holder base class under the shortened name some callers use (a_2 = BaseViewHolder, for items of any type).
package com.jude.easyrecyclerview.adapter;

import android.view.View;

public abstract class a_2 extends BaseViewHolder<Object> {

    public a_2(View itemView) {
        super(itemView);
    }
}

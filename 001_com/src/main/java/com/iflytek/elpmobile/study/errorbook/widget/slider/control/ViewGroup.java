/*
 * Vertical scroll view for slider items, with its scroll bar hidden. NestedScrollView takes a
 * single child, so items go into one vertical LinearLayout container. addItem appends items in
 * call order and skips a null item, such as the one getCustomView returns for an unknown type.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ViewGroup extends NestedScrollView {

    private Context context;

    LinearLayout container;
    public ViewGroup(Context context) {
        super(context);
        this.context = context;

        setVerticalScrollBarEnabled(false);

        container = new LinearLayout(this.context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        addView(container);
    }

    public void addItem(BaseView item) {
        if (item != null && container != null) {
            container.addView(item);
        }
    }

    public Context getViewContext() {
        return context;
    }
}

package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds a slider panel: asks its {@link IConfigView} which item types to show (in order, 0 ends
 * nothing and is skipped), creates each item and stacks them in a scrolling {@link ViewGroup}.
 * Messages given to {@link #dispatchMessage} reach every item.
 */
public class SliderController {

    private final Context context;
    private final IConfigView configView;
    private ViewGroup viewGroup;

    public SliderController(Context context, IConfigView configView) {
        this.context = context;
        this.configView = configView;
    }

    /** Creates the panel and its items; call once before {@link #getView}. */
    public SliderController build() {
        viewGroup = new ViewGroup(context);
        ViewConfig config = configView == null ? null : configView.configView(null);
        int[] types = config == null ? null : config.getViewFlag();
        if (types != null) {
            for (int type : types) {
                if (type == 0) {
                    continue;
                }
                BaseView item = configView.getCustomView(type, null);
                viewGroup.addItem(item);
            }
        }
        return this;
    }

    /** The scrolling panel (null before {@link #build}). */
    public View getView() {
        return viewGroup;
    }

    /** The layout holding the items, in the order of the configured types. */
    public LinearLayout getContentLayout() {
        return viewGroup == null ? null : viewGroup.container;
    }

    /** Hands the message to every item. */
    public void dispatchMessage(Message msg) {
        LinearLayout layout = getContentLayout();
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof IMessageHandler) {
                ((IMessageHandler) child).handleMessage(msg);
            }
        }
    }
}

package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The material page's delayed steps: 1001 scroll the content to (arg1, arg2) again until it lands
 * there, 1002 a drag of the material divider ended: the pager is told the material's new height
 * (so the question's other pages take it).
 */
public class MaterialHandler extends Handler {
    private final WeakReference<MaterialQtView> viewRef;

    public MaterialHandler(MaterialQtView view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<MaterialQtView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        MaterialQtView view = viewRef.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 1001:
                view.scrollContentDelayed(msg.arg1, msg.arg2);
                break;
            case 1002:
                if (view.scrollListener != null) {
                    view.scrollListener.onHeightChange(view.container.getMeasuredHeight(),
                            view.getTopicId(), view.getPosition());
                }
                break;
            default:
                break;
        }
    }
}

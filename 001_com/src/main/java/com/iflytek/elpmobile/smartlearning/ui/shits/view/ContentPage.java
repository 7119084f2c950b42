package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A page of the talk bar screen. The screen hands it the data that other screens send back
 * (a new or changed thread) and the id of a reply that was sent.
 */
public abstract class ContentPage extends FrameLayout {

    public ContentPage(Context context) {
        super(context);
    }

    public abstract void onDataReceived(Object data);

    public abstract void onReplySent(String threadId);
}

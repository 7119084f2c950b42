/*
 * Puts a ToolbarView into shits mode with a SHITS-typed draft. Callers fill the draft's content
 * and label directly. sendAsComplaint sends the draft as a complaints message through the shared
 * record-and-send path.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.entities.EnumContainer;

public class ShitsToolbar extends ToolbarView {


    public ShitsToolbar(Context context) {
        super(context);
    }

    public ShitsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureShitsMode();
        getDraft().setType(ToolbarType.SHITS);
    }

    public void replyToLandlord(String content) {
        getDraft().setContent(content);
    }

    public void replyTo(String content) {
        // The string goes into the draft's label, not its content.
        getDraft().setLabel(content);
    }

    public void sendAsComplaint(View timer, final View sendTextView, String content) {
        showToastAndSend(timer, sendTextView, EnumContainer.RingMessageType.complaints, content);
    }
}

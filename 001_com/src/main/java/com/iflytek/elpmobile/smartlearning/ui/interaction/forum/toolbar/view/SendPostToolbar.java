/*
 * ToolbarView for posts: the attribute-set constructor shows the voice entry and marks the draft
 * SHITS, and the setters store primary and secondary text in the draft.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.entities.EnumContainer;

public class SendPostToolbar extends ToolbarView {

    public SendPostToolbar(Context context) {
        super(context);
    }

    public SendPostToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        showVoiceEntry();

        getDraft().setToolbarType(ToolbarType.SHITS);
    }

    public void setPrimaryText(String str) {
        getDraft().setPrimaryText(str);
    }

    public void setSecondaryText(String str) {
        getDraft().setSecondaryText(str);
    }

    /**
     * Sends the current content through the base sendContent as a complaints message.
     */
    public void reportComplaint(View v) {
        sendContent(v, EnumContainer.RingMessageType.complaints);
    }
}

/*
 * Puts a ToolbarView into comment mode with a COMMENT-typed draft and hides the image-source
 * launcher. setContent stores the given string as the draft's target id, not as its text.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.R;

public class CommentToolbar extends ToolbarView {

    public CommentToolbar(Context context) {
        this(context, null);
    }

    public CommentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureCommentMode();
        getDraft().setType(ToolbarType.COMMENT);
        findViewById(R.id.toolbar_color_picker_launcher).setVisibility(GONE);
    }

    public void setContent(String content) {
        getDraft().setTargetId(content);
    }
}

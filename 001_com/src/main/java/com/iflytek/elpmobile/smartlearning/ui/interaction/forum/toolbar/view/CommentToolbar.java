/*
 * ToolbarView for comments: the attribute-set constructor shows only the input and marks the draft
 * COMMENT, while the context-only constructor leaves the base defaults.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentToolbar extends ToolbarView {

    public CommentToolbar(Context context) {
        super(context);
    }

    public CommentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        showInputOnly();

        getDraft().setToolbarType(ToolbarType.COMMENT);
    }

    public void setCommentText(String str) {
        getDraft().setCommentText(str);
    }
}

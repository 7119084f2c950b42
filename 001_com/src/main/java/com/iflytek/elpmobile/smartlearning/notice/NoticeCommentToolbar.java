/*
 * Turns NoticeToolbarView into a comment input that starts in send mode with the color picker
 * launcher hidden.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

public class NoticeCommentToolbar extends NoticeToolbarView {
	
	public NoticeCommentToolbar(Context context) {
		this(context, null);
	}

	public NoticeCommentToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		showSendMode();
		findViewById(R.id.toolbar_color_picker_launcher).setVisibility(View.GONE);
	}
	
	public void setComment(String comment) {
		// Input is cleared only when a different non-empty comment was set before; the first call
		// never clears it.
		if(!TextUtils.isEmpty(defaultText) && !defaultText.equals(comment)) {
			inputEditText.setText("");
		}
		getDraft().setText(comment);
		defaultText = comment;
	}
	
	public void setInputHint(String hint) {
		getDraft().setHint(hint);;
	}

}

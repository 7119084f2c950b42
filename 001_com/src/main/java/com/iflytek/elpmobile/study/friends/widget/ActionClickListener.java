package com.iflytek.elpmobile.study.friends.widget;

import android.view.View;

/**
 * Click on the action button of an {@link AddFriendsHeadView}: handed on to the view's listener,
 * if any.
 */
class ActionClickListener implements View.OnClickListener {
	private final AddFriendsHeadView headView;

	ActionClickListener(AddFriendsHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		if (headView.listener != null) {
			headView.listener.onActionClick();
		}
	}
}

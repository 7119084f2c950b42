package com.iflytek.elpmobile.study.friends.widget;

import android.view.View;

/**
 * Click on the icon of an {@link AddFriendsHeadView}: handed on to the view's listener, if any.
 */
class IconClickListener implements View.OnClickListener {
	private final AddFriendsHeadView headView;

	IconClickListener(AddFriendsHeadView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		if (headView.listener != null) {
			headView.listener.onIconClick();
		}
	}
}

/*
 * Builds a pager page for adding friends: its one registered control opens the friend screen
 * through plug-in 3's PlugInService, and the click does nothing when that plug-in is unavailable.
 */
package com.iflytek.elpmobile.paper.guess;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.plugins.friend.PlugInService;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.paper.widget.CBaseViewEx;

public class GuessPageAddView extends CBaseViewEx {

	public GuessPageAddView(Context context) {
		this(context, null);
	}

	public GuessPageAddView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GuessPageAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		// Registers the add-friend control by id with the base view; onClick then handles that
		// same id.
		registerClickView(AppResources.IdRes.guess_add_friend);
	}

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.paper_guess_page_add_view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdRes.guess_add_friend) {
			Intent intent = new Intent();
			// The new-task flag lets the intent be started from a view's context, which need not
			// be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PlugInService service = PlugInLauncher.getInstance().getPlugIn(3, PlugInService.class);
			if (null != service) {
				service.startFriendActivity(getContext(), intent);
			}
		}
	}

}

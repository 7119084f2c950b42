/*
 * Hosts a single EnhanceVolumeFragment that fills the window's content view, and opens only when
 * the user's tab configuration does not hide learning resources. At creation it reuses a fragment
 * already attached to that view or adds a new one, and keeps it in a field. onMessage later hands
 * handler messages to that field. When the activity is destroyed, it cancels the network requests
 * filed under the string form of its hashCode.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeFragment;

public class NewSecretPaperActivity extends BaseFragmentActivity {

	private EnhanceVolumeFragment enhanceVolumeFragment;

	public NewSecretPaperActivity() {
	}

	public static void start(Context context) {
		// Passes a bare intent, so the activity sees no "listKey" extra, unlike an opening through
		// launch.
		startIfEnabled(context, new Intent());
	}

	/**
	 * Opens the paper list of a learning-centre block; its list key goes along as the "listKey"
	 * extra.
	 */
	public static void launch(Context context, String listKey) {
		Intent intent = new Intent();
		intent.putExtra("listKey", listKey);
		startIfEnabled(context, intent);
	}

	/**
	 * Does nothing when the configuration hides learning resources or the context is null.
	 * setClass replaces any component already on intentSrc, so callers only need to put extras on
	 * it.
	 */
	public static void startIfEnabled(Context context, Intent intentSrc) {
		if (!UserConfig.getInstance().getTabConfigInfo().isHideLearningResource() && context != null) {
			intentSrc.setClass(context, NewSecretPaperActivity.class);
			context.startActivity(intentSrc);
		}
	}

	@Override
	public void onFragmentMessage(int i, Object... objects) {

	}

	@Override
	public void onCreateActivity(Bundle bundle) {
		// A fragment already in the content view, such as one the fragment manager brought back
		// after recreation, is reused. Adding a new one unconditionally would stack a second copy
		// over it.
		Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (restored instanceof EnhanceVolumeFragment) {
			enhanceVolumeFragment = (EnhanceVolumeFragment) restored;
		} else {
			addVolumeFragment();
		}
	}

	private void addVolumeFragment() {
		// Fragment.instantiate builds the fragment through its no-argument constructor with no
		// arguments bundle.
		enhanceVolumeFragment = (EnhanceVolumeFragment) Fragment.instantiate(this, EnhanceVolumeFragment.class.getName());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(android.R.id.content, enhanceVolumeFragment);
		// commit only schedules the add, but the field is already assigned, so onMessage can reach
		// the fragment by reference.
		transaction.commit();
	}

	@Override
	public void onDestroyActivity() {
		AppEngine.getInstance().getNetworkManager().cancelRequest(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	public boolean onMessage(Message msg) {
		// Every message, whatever its what value, first dismisses the base class's loading dialog.
		mLoadingDialog.dismiss();
		switch (msg.what) {
			// Two codes ask the fragment to refresh its tabs and pass the code along; three others
			// hand it the whole Message. Any other code is swallowed, because true is returned
			// regardless.
			case 34:
			case 555:
				if (enhanceVolumeFragment != null) {
					enhanceVolumeFragment.refreshTabs(msg.what);
				}
				break;
			case 49:
			case 50:
			case 51:
				if (enhanceVolumeFragment != null) {
					enhanceVolumeFragment.onMessageMsg(msg);
				}
				break;
		}
		return true;
	}
}

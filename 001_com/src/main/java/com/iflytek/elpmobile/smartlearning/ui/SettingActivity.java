/*
 * Settings screen with two rows: one starts an update check behind a loading dialog, the other
 * opens the about-us screen. The click listeners are wired once in onCreate after the layout is
 * set, and analytics page tracking is paired between resume and pause.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.update.UpdateChecker;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;
import com.iflytek.elpmobile.framework.ui.update.UpdateListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	/**
	 * A string literal is interned, so every instance of this activity locks the same object; the
	 * lock serializes the show and dismiss calls on the inherited loading dialog.
	 */
	private final String loadingLock = "loadingLocker";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		// Must follow setContentView, because the listeners are looked up by id in the inflated
		// layout.
		setupClickListeners();
	}

	private void setupClickListeners() {
		RelativeLayout updateButton = (RelativeLayout) findViewById(R.id.setting_check_update);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkForUpdates();
			}
		});

		RelativeLayout aboutUsButton = (RelativeLayout) findViewById(R.id.setting_aboutus);
		aboutUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAboutUs();
			}
		});
	}

	private void checkForUpdates() {
		// Shown before the check starts. Only the update-available callback and both no-update
		// callbacks dismiss it; the cancel, dismiss and checking-changed callbacks leave it as it
		// is.
		showLoadingDialog();
		new com.iflytek.elpmobile.framework.ui.update.UpdateManager(this, true, new UpdateListener() {

			@Override
			public void onUpdateAvailable(UpdateInfo updateInfo) {
				hideLoadingDialog();
			}

			@Override
			public void onNoUpdate(String message) {
				hideLoadingDialog();
				CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
			}

			@Override
			public void onNoUpdate() {
				hideLoadingDialog();
				CustomToast.show(SettingActivity.this, "已是最新版本！", 2000);
			}

			@Override
			public void onDismiss() {
			}

			@Override
			public void onCheckingChanged(boolean checking) {

			}

			@Override
			public void onCancel() {
			}
		}, false).checkUpdate();
	}

	private void openAboutUs() {
		Intent intent = new Intent();
		intent.setClass(this, AboutUsActivity.class);
		startActivity(intent);
	}

	private void showLoadingDialog() {
		synchronized (loadingLock) {
			mLoadingDialog.show("");
		}
	}

	private void hideLoadingDialog() {
		synchronized (loadingLock) {
			mLoadingDialog.dismiss();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Page start here and page end in onPause use the same page name, so the analytics can
		// pair them.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}
}

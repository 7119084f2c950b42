/*
 * Hosts one password screen chosen by the integer extra "fromWhere": 1 records a digit code, 2
 * records a pattern, and 3 verifies the saved password with whichever view the stored
 * PASSWORD_TYPE names. Any other value closes the activity. fromWhere is passed on to the view,
 * which calls back through CodeInputListener or PasswordResultListener. Each callback acts only
 * when fromWhere matches its own mode, storing the new password or returning RESULT_OK.
 */
package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.locker.setting.LockerSettingBaseActivity;

public class LockerPasswordActivity extends LockerSettingBaseActivity implements CodeInputListener, PasswordResultListener {

	private static final String TAG = "LockerPasswordActivity";

	private CodePasswordView codeView;
	private PatternPasswordView patternView;

	private int fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		// -1 when the extra is absent, which falls through to finish().
		fromWhere = data.getIntExtra("fromWhere", -1);

		if (fromWhere == 1) {
			setHeadTitle("数字解锁");
			showCodePasswordView();
		} else if (fromWhere == 2) {
			setHeadTitle("图案解锁");
			showPatternPasswordView();
		} else if (fromWhere == 3) {
			setHeadTitle("密码验证");
			// Type 0, the default when no password type has been stored, ends the activity.
			int passwordType = SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0);
			if (passwordType == 1) {
				showCodePasswordView();
			} else if (passwordType == 2) {
				showPatternPasswordView();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	private void showCodePasswordView() {
		codeView = new CodePasswordView(this, fromWhere, this);
		container.setBackgroundColor(Color.WHITE);
		container.addView(codeView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	private void showPatternPasswordView() {
		patternView = new PatternPasswordView(this, fromWhere);
		patternView.setCallback(this);
		container.setBackgroundColor(Color.WHITE);
		container.addView(patternView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onCodeFinish(String code) {
		Log.d(TAG, "updateUIInCodeFinish mFromWhere = " + fromWhere);
		// Storing the type lets a later verification in mode 3 pick the digit view.
		if (fromWhere == 1) {
			// 初次设置数字密码
			SettingsStore.getInstance().putInt("PASSWORD_TYPE", 1);
			SettingsStore.getInstance().putString("DIGIT_CODE", code);
			finish();
		}

	}

	@Override
	public void onCodeVerified() {
		// Only the verification mode reports success to the caller; in the setting modes this
		// callback is ignored.
		if (fromWhere == 3) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onPatternFinish(String code) {
		if (fromWhere == 2) {
			// 初次设置图案密码
			SettingsStore.getInstance().putInt("PASSWORD_TYPE", 2);
			SettingsStore.getInstance().putString("PATTERN_CODE", code);
			finish();

		}
	}

	@Override
	public void onCancel() {
		// Closes without setResult, so the caller receives the default canceled result.
		finish();
	}

	@Override
	public void onPatternVerified() {
		if (fromWhere == 3) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

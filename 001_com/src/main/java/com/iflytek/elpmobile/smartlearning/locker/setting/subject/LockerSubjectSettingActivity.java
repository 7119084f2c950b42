/*
 * Shows a dialog-style screen for choosing subjects: it restores the last saved choice from
 * preferences, asks the study engine for the subject list, and closes through its two buttons. The
 * saved value is an '&'-joined string that is split into selectedSubjects before loading starts,
 * and SubjectListCallback receives this activity. Confirm hands off to selectListener.save() when
 * a listener is set, while cancel only closes.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.elpmobile.utils.ScreenUtils;

@SuppressLint("NewApi")
public class LockerSubjectSettingActivity extends Activity implements OnClickListener {

	RelativeLayout titleLayout;
	
	private TextView confirmButton;
	private TextView cancelButton;
	
	String[] selectedSubjects;
	TextView statusText;

	SubjectSelector selectListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Taps outside the window do not close it, so only confirm or cancel end the screen.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_locker_subject_setting);

		titleLayout = (RelativeLayout) findViewById(R.id.subject_title_layout);
		confirmButton = (TextView) findViewById(R.id.subject_confirm_text);
		cancelButton = (TextView) findViewById(R.id.subject_cancel_text);
		statusText = (TextView) findViewById(R.id.subject_loading_status);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		LayoutParams titleLayoutParams = titleLayout.getLayoutParams();
		// The title width is 72% of the screen width, truncated: a 1080-pixel-wide screen gives
		// 777.
		titleLayoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.72f);
		titleLayout.setLayoutParams(titleLayoutParams);
		
		// With nothing stored, the default "01&03" splits into two entries, "01" and "03".
		String subjects = PreferenceStore.getInstance().getString("SELECT_SUBJECTS", "01&03");
		String logMessage = "initSavedSubject subjects = " + subjects;
		Logger.debug("LockerSubjectSettingActivity");
		
		if (subjects != null) {
			selectedSubjects = subjects.split("&");
		}

		loadSubjects();
	}

	final void loadSubjects() {
		// The status text shows that subjects are loading until the callback handles the engine's
		// reply.
		statusText.setText("正在加载科目信息");
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.querySubjects(UserInfo.getInstanceToken(), new SubjectListCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Cancel goes straight to finish, confirm saves first when a listener exists, and any
		// other view returns without closing.
		if (v != cancelButton) {
			if (v != confirmButton) {
				return;
			}
			if (selectListener != null) {
				selectListener.save();
			}
		}
		finish();
	}

}

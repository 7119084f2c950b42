/*
 * Dialog-style screen for choosing which subjects the locker uses. onCreate sizes the container
 * and reads the saved codes from SettingsStore under SELECT_SUBJECTS. It then requests the subject
 * list over the network; on success the container's content is replaced by a SubjectListView whose
 * items start checked from those codes. Confirm writes the checked codes back as an &-joined
 * string and closes, or keeps the screen open with a toast when none is checked. Cancel closes
 * without saving.
 */
package com.iflytek.elpmobile.study.locker.setting.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.locker.support.ViewIds;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.List;

@SuppressLint("NewApi")
public class LockerSubjectSettingActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "LockerSubjectSettingActivity";
	private TextView confirmButton;
	private TextView cancelButton;
	private SubjectListView subjectList;
	private TextView errorView;
	private RelativeLayout container;
	private String[] selectedSubjects;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A touch outside the window does not close it, so the user leaves through the buttons or
		// the system back action.
		setFinishOnTouchOutside(false);
		setContentView(AppResources.LayoutRes.study_lib_activity_locker_setting_subject);
		
		container = (RelativeLayout)findViewById(AppResources.IdRes.locker_subject_setting_container);
		confirmButton = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_btn_confirm);
		cancelButton = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_btn_cancel);
		errorView = (TextView)findViewById(AppResources.IdRes.locker_subject_setting_err);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		ViewGroup.LayoutParams containerLP = container.getLayoutParams();
		int screenWidth = DensityUtils.getScreenWidth();
		// Two subject columns, each 36% of the screen width, exactly fill this 72% width.
		containerLP.width = (int)(screenWidth*0.72f);
		container.setLayoutParams(containerLP);
		
		// Runs first so selectedSubjects is set before any row is checked against it.
		loadSelectedSubjects();
		
		loadSubjects();
	}
	
	private void loadSelectedSubjects() {
		// With nothing saved, the default is two codes in the same &-joined form that
		// saveSelection writes; "01&03" splits into ["01", "03"].
		String subjects = SettingsStore.getInstance().getString("SELECT_SUBJECTS", "01&03");
		Logger.d(TAG, "initSavedSubject subjects = " + subjects);
		if(subjects != null){
			selectedSubjects = subjects.split("&");
		}
	}

	private void loadSubjects(){
		// The status text shows this loading message until the request either fails or is replaced
		// by the list.
		errorView.setText("正在加载科目信息");
		((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1))
			.requestSubjectList(UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
				
				@Override
				public void onTokenAccess(boolean tokenValid, String erroInfo) {
					// A valid token issues the whole request again. An invalid token leaves the
					// loading message in place.
					if(tokenValid){
						loadSubjects();
					}
				}
				
				@Override
				public void onSuccess(Object resultObj) {
					// The result is cast to the raw JSON string, which CustomBookInfo parses into
					// the subject list.
					String rawjson = (String) resultObj;
					SubjectListView lv = new SubjectListView(LockerSubjectSettingActivity.this, CustomBookInfo.getAllPressFromJson(rawjson));
					subjectList = lv;
					// Clearing first removes whatever the container showed, such as the status
					// text, so only the list remains.
					container.removeAllViews();
					container.addView(lv);
				}
				
				@Override
				public void onFailed(int errorCode, String errorInfo) {
					errorView.setText("科目信息加载失败");
				}

			});
	}

	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			finish();
		}else if(v == confirmButton){
			// Before the list arrives subjectList is null and confirm just closes. Once the list
			// is shown, the screen closes only if at least one subject was saved.
			if(subjectList == null || subjectList.saveSelection()){
				finish();
			}
		}
	}
	
	/**
	 * Grid of LockerSubjectItem views, two to a horizontal row, built once from the fetched
	 * subjects. It handles item clicks and writes the selection back.
	 */
	class SubjectListView extends LinearLayout implements View.OnClickListener{
		private List<CustomBookInfo> subjects;
		public SubjectListView(Context context,List<CustomBookInfo> subjects) {
			super(context);
			this.subjects = subjects;
			buildRows();
		}
		
		private void buildRows() {
			setOrientation(LinearLayout.VERTICAL);
			// two subjects per row
			int rowCount = (subjects.size()+1)/2;
			int width = (int)(DensityUtils.getScreenWidth()*0.36f);
			int height = DensityUtils.dpToPx(getContext(), 45.0F);
			// The row count rounds up: 5 subjects give (5+1)/2 = 3 rows, and the last row holds
			// only index 4.
			for(int i=0;i<rowCount;i++){
				LinearLayout ll = new LinearLayout(getContext());
				ll.setOrientation(LinearLayout.HORIZONTAL);
				for(int j=0;j<2;j++){
					LockerSubjectItem item = new LockerSubjectItem(getContext());
					// Row i holds indexes 2i and 2i+1. An index past the end is not added, so the
					// last row can be half filled.
					int index = i*2+j;
					if(index < subjects.size()){
						CustomBookInfo subject = subjects.get(index);
						Logger.d(TAG,"initViews getSubjectCode = " + subject.getSubjectCode());
						item.bindSubject(subject.getSubjectCode(), subject.getSubjectName());
						item.setChecked(isSubjectSelected(subject.getSubjectCode()));
						// The id is built from the subject code so saveSelection can find the same
						// item with the same key. Two subjects with one code would share an id.
						item.setId(ViewIds.idFor("LockerSubjectItem" + subject.getSubjectCode()));
						item.setOnClickListener(this);
						ll.addView(item, new LayoutParams(width, height));
					}
				}
				addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
		/**
		 * Compares codes by exact string match. With no saved array, every item starts unchecked.
		 */
		private boolean isSubjectSelected(String subjectCode) {
			if(selectedSubjects != null){
				for(String code : selectedSubjects){
					if(code.equals(subjectCode)){
						return true;
					}
				}
				return false;
			}else{
				return false;
			}
		}

		@Override
		public void onClick(View v) {
			if(v instanceof LockerSubjectItem){
				LockerSubjectItem item = (LockerSubjectItem)v;
				item.setChecked(!item.isSelected());
			}
		}
		
		/**
		 * Walks the subjects in list order, looks up each item by its code-based id and joins the
		 * checked codes with &. For codes 01, 02 and 03 with 01 and 03 checked, the result is
		 * "01&03". An empty result stores nothing, shows a toast asking for at least one subject
		 * and returns false, so the screen stays open.
		 */
		public boolean saveSelection(){
			int count = subjects.size();
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<count;i++){
				View v = findViewById(ViewIds.idFor("LockerSubjectItem" + subjects.get(i).getSubjectCode()));
				if(v != null && v instanceof LockerSubjectItem){
					LockerSubjectItem item = (LockerSubjectItem)v;
					if(item.isSelected()){
						// The separator goes only between codes, never before the first one.
						if(!TextUtils.isEmpty(sb)){
							sb.append("&");
						}
						sb.append(item.getSubjectCode());
					}
				}
			}
			boolean success;
			if(!TextUtils.isEmpty(sb)){
				SettingsStore.getInstance().putString("SELECT_SUBJECTS",sb.toString());
				success = true;
			}else{
				CustomToast.show(LockerSubjectSettingActivity.this, "请至少选择一个学科",2000);
				success = false;
			}
			return success;
		}

		
	}
}

/*
 * Lets the user pick one press for a single subject and save that choice to the server. The
 * subject code, the previously chosen press name and a list position arrive in the launch intent.
 * loadEditors fetches the press list, and EditorAdapter draws it. The current choice lives in
 * PrefsStore under "currenteditor" and "currenteditorcode", which the row click handler, the
 * adapter and the save path all read and write. On a successful save the chosen subject, press and
 * position go back with result code 0; the left head button returns result 1.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView.HeadViewListener;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.CurrentSubjectInfo;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingErrorView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChoiceBookEditorActivity extends BaseActivity implements LoadingErrorView.OnRetryListener{
	public static final String PAGE_NAME = "ChoiceBookEditorActivity";
	private static final String POSITION_EXTRA = "INTENT_POSITION";
	private static final String JUMP_FROM_EXTRA = "INTENT_JUMP_FROM";
	
	private HeadView headView;
	private ListView listView;
	/**
	 * Parallel arrays used by getSubjectIconRes: the name at index i selects the icon at index i,
	 * so both must keep the same order and length.
	 */
	private String[] subjectNames = new String[]{"语文","数学","英语","政治","历史","地理","物理","化学","生物"};
	private int[] subjectIcons = new int[]{R.drawable.my_yu_wen,R.drawable.my_shu_xue,R.drawable.my_ying_yu,R.drawable.my_zheng_zhi,
			R.drawable.my_li_shi,R.drawable.my_di_li,R.drawable.my_wu_li,R.drawable.my_hua_xue,R.drawable.my_sheng_wu};
	/**
	 * Stays empty until readIntent finds the "currentsubject" extra; the same value is used for
	 * loading, for saving and in the result bundle.
	 */
	private String subjectCode = "";
	/**
	 * Row index in the calling screen's list; it is only echoed back in the result bundle so the
	 * caller can update that row.
	 */
	private int position = 0;
	private EditorAdapter adapter;
	/**
	 * Replaced wholesale on each successful load; EditorAdapter and the click listener read this
	 * field directly rather than holding their own copy.
	 */
	private List<CustomBookInfo> bookList;

	private LoadingErrorView loadingErrorView;
	
	private LinearLayout rootLayout;
	
	/**
	 * Only this value turns on day/night theming, both here in applyTheme and per row in
	 * EditorAdapter.
	 */
	private String jumpFrom = ChoiceBookSubjectActivity.FROM_STUDY_PAGE;

	
	/**
	 * Started for result with request code 0; ChoiceBookSubjectActivity.onActivityResult accepts
	 * only request 0 with result 0, which saveEditor's success path produces.
	 */
	public static void start(Activity activity, int position, String subjectcode, String editor, String jumpFrom){
		Intent intent=new Intent(activity,ChoiceBookEditorActivity.class);
		intent.putExtra(POSITION_EXTRA, Integer.valueOf(position));
		intent.putExtra("currentsubject", subjectcode);
		intent.putExtra("currenteditor", editor);
		intent.putExtra(JUMP_FROM_EXTRA, jumpFrom);
		activity.startActivityForResult(intent, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choiceeditor);
		
		// initViews must run before readIntent, because readIntent starts loadEditors and its
		// callbacks use listView, headView and loadingErrorView.
		initViews();
		readIntent();
		
		// Runs after readIntent because jumpFrom is only known once the intent has been read.
		if(ChoiceBookSubjectActivity.FROM_STUDY_PAGE.equals(jumpFrom)) {
			applyTheme();
		} 
	}
	
	private void readIntent(){
		// Gives the list a non-null empty value until loadEditors replaces it.
		bookList = new ArrayList<CustomBookInfo>();
		bookList.clear();
		
		Intent intent=this.getIntent();
		if(intent.hasExtra("currentsubject")){
			subjectCode=intent.getStringExtra("currentsubject");
		}
		// The code is set again only by a row click or by drawing the row that matches the name.
		PrefsStore.putString2("currenteditorcode", "");
		// Storing the incoming name lets EditorAdapter mark the matching row as selected; clearing
		// it when the extra is absent keeps a name left by an earlier visit from marking a row.
		if(intent.hasExtra("currenteditor")){
			PrefsStore.putString2("currenteditor", intent.getStringExtra("currenteditor"));
		}else{
			PrefsStore.putString2("currenteditor", "");
		}

		if(intent.hasExtra(POSITION_EXTRA)){
			position = intent.getIntExtra(POSITION_EXTRA, 0);
		}
        if(intent.hasExtra(JUMP_FROM_EXTRA)) {
            jumpFrom = intent.getStringExtra(JUMP_FROM_EXTRA);
        }
        // The request goes out only after subjectCode has been read, since it is the only request
        // parameter besides the token.
        loadEditors(subjectCode);
	}
	
	private void initViews(){
		// Dismissed by either the success or the failure callback of loadEditors.
		mLoadingDialog.show("正在努力加载……");
		
		rootLayout = (LinearLayout) findViewById(R.id.choice_editor_root);
		
		listView=(ListView)findViewById(R.id.choice_editor_listview);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped row's code and name; the redraw then shows the check mark on
				// the row whose name equals the stored name, so it moves to the tapped row.
				PrefsStore.putString2("currenteditorcode", bookList.get(position).getPressCode());
				PrefsStore.putString2("currenteditor", bookList.get(position).getPressName());
				adapter.notifyDataSetChanged();
				
			}
		});
		
		headView = (HeadView) findViewById(R.id.head_view);
		headView.setOnHeadClickListener(new HeadViewListener() {
			@Override
			public void onRightViewClick(View v, View v2) {
				mLoadingDialog.show("正在保存……");
				// Sends whatever code is stored: one written by a row click, or by getView when
				// drawing the row that matches the incoming name; readIntent cleared it first.
				saveEditor(subjectCode, PrefsStore.getString3("currenteditorcode", null));
			}
			
			@Override
			public void onLeftViewClick() {
				// Returns the launch intent unchanged with result 1, which the subject screen's
				// onActivityResult ignores.
				Intent intent = ChoiceBookEditorActivity.this.getIntent();
        		setResult(1, intent);
        		finish();
			}
		});
		
		loadingErrorView = (LoadingErrorView) findViewById(R.id.editor_loading_error);
		loadingErrorView.setOnRetryListener(this);
	}
	
	@SuppressLint("NewApi")
	private void applyTheme() {
		// A missing key counts as day mode; night mode dims the head view's buttons to 0.3 and the
		// error view to 0.5.
		if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
			headView.setLeftAlpha(1f);
			headView.setBackgroundResource(R.color.white);
			
			loadingErrorView.setAlpha(1f);
			loadingErrorView.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
			headView.setLeftAlpha(0.3f);
			headView.setRightAlpha(0.3f);
			headView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
			
			loadingErrorView.setAlpha(0.5f);
			loadingErrorView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
		}
	}

	/**
	 * A token callback with true repeats the same request for the same subject; with false nothing
	 * further happens here.
	 */
	private void loadEditors(final String subject) {
		((NetworkManager) AppEngine.getInstance().getManager(
				(byte) 1)).getOnePress(UserManager
						.getInstance().getToken(), subject, new NetworkListener() {
			@Override
			public void onTokenAccess(boolean member0, String msg) {
				if (member0) {
					loadEditors(subject);
				}
			}

			@Override
			public void onSuccess(Object member0) {
				mLoadingDialog.dismissDialog();
				
				loadingErrorView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				headView.setRightVisibility(View.VISIBLE);
				
				// The raw response is parsed as a JSON string; a fresh adapter is built on each
				// success, carrying the one icon chosen for this subject.
				bookList = CustomBookInfo.getOnePressFromJson((String) member0);
				adapter = new EditorAdapter(ChoiceBookEditorActivity.this, getSubjectIconRes(subjectCode));
				listView.setAdapter(adapter);
			}

			@Override
			public void onFailed(int member0, String member1) {
				mLoadingDialog.dismissDialog();
				CustomToast.showErrorToast(getApplicationContext(), member0,
						member1, 2000);
				
				// The error view offers retry (see onRetry), and the save button is hidden so no
				// save can be sent while no list is shown.
				loadingErrorView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				headView.setRightVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Same token-retry pattern as loadEditors: a true token callback resends the identical subject
	 * and press code.
	 */
	private void saveEditor(final String subject, final String pressCode) {
		((NetworkManager)AppEngine.getInstance().getManager((byte) 1)).
			savePress(UserManager.getInstance().getToken(), subject, pressCode, new NetworkListener() {

				@Override
				public void onTokenAccess(boolean member0, String msg) {
					if(member0) {
						saveEditor(subject, pressCode);
					}
				}

				@Override
				public void onSuccess(Object msg) {
					mLoadingDialog.dismissDialog();
					CustomToast.showToast(getApplicationContext(), "保存成功", 0);
					// Packs the saved subject code, its name from CurrentSubjectInfo, the stored
					// press name and code, and the echoed position; result 0 makes the subject
					// screen copy these into row position.
					Intent intent = ChoiceBookEditorActivity.this.getIntent();
					Bundle bundle = new Bundle();
					bundle.putString("subjectcode", subjectCode);
					bundle.putString("subject", CurrentSubjectInfo.getSubjectName(subjectCode));
					bundle.putString("press", PrefsStore.getString3("currenteditor", null));
					bundle.putString("presscode", PrefsStore.getString3("currenteditorcode", null));
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					setResult(0, intent);
					finish();
				}

				@Override
				public void onFailed(int member0, String member1) {
					// The screen stays open on failure, so the user can press save again.
					mLoadingDialog.dismissDialog();
					CustomToast.showErrorToast(getApplicationContext(), member0, member1, 2000);
				}
		});
	}
	
	/**
	 * Shows one row per entry of the outer bookList; every row uses the same subject icon passed
	 * in at construction.
	 */
	private class EditorAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private int iconRes;
		
		public EditorAdapter(Context context, int iconRes){
			inflater=LayoutInflater.from(context);
			this.iconRes = iconRes;
		}
		
		@Override
		public int getCount() {
			return bookList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view=inflater.inflate(R.layout.choiceeditoritem, null);
			
			TextView tv_editor=(TextView)view.findViewById(R.id.choice_editor_editor);
			ImageView iv_icon=(ImageView)view.findViewById(R.id.choice_editor_icon);
			ImageView iv_selected=(ImageView)view.findViewById(R.id.choice_editor_selected);
			CustomBookInfo bookInfo=bookList.get(arg0);
			
			// Besides showing the check mark, this rewrites the stored code from the matching row.
			// For example, if the screen was launched with press name P, drawing P's row stores
			// P's code, so saving without a click still sends P's code.
			if(PrefsStore.getString3("currenteditor", "").equals(bookInfo.getPressName())){
				iv_selected.setVisibility(View.VISIBLE);
				PrefsStore.putString2("currenteditorcode", bookInfo.getPressCode());
				PrefsStore.putString2("currenteditor", bookInfo.getPressName());
			}else{
				iv_selected.setVisibility(View.GONE);
			}
			
			tv_editor.setText(bookInfo.getPressName());
			iv_icon.setImageResource(iconRes);

			// Row theming applies only when opened from the study page; setAlpha here takes 0–255,
			// so 128 is about half opacity.
			if(ChoiceBookSubjectActivity.FROM_STUDY_PAGE.equals(jumpFrom)) {
				if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
					view.setBackgroundColor(getResources().getColor(R.color.white));
					iv_selected.setAlpha(255);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
					iv_selected.setAlpha(128);
				}
			}
			return view;
		}
	}
	
	/**
	 * Turns the code into a name through CurrentSubjectInfo and checks the nine names in order; a
	 * match at index 2 returns subjectIcons[2], and no match returns R.drawable.icon_logo.
	 */
	private int getSubjectIconRes(String subjectCode) {
		String subjectName = CurrentSubjectInfo.getSubjectName(subjectCode);
		return (subjectName).equals(subjectNames[0]) ? subjectIcons[0] : 
			   (subjectName).equals(subjectNames[1]) ? subjectIcons[1] :
			   (subjectName).equals(subjectNames[2]) ? subjectIcons[2] :
			   (subjectName).equals(subjectNames[3]) ? subjectIcons[3] :
			   (subjectName).equals(subjectNames[4]) ? subjectIcons[4] :
			   (subjectName).equals(subjectNames[5]) ? subjectIcons[5] :
			   (subjectName).equals(subjectNames[6]) ? subjectIcons[6] :
			   (subjectName).equals(subjectNames[7]) ? subjectIcons[7] :
			   (subjectName).equals(subjectNames[8]) ? subjectIcons[8] : R.drawable.icon_logo;
	}
	
	/* ===========================================
	 * 统计模块
	 * ===========================================
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; each page start here is closed by the page end in onPause.
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
	}	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRetry() {
		// Called from LoadingErrorView's retry; it reloads the same subject, and the callbacks
		// switch the views back.
		loadEditors(subjectCode);
	}

}

/*
 * Shows one row per subject with its current press and opens ChoiceBookEditorActivity to change
 * the press for a row. The list comes from the launch intent as a serialized list, or from the
 * server via loadAllPresses when that extra is absent or null. When the editor returns result 0,
 * onActivityResult writes the returned subject and press into that row and keeps them in fields.
 * Leaving by the left head button or the back key calls finishWithResult, which reports the last
 * edited row with result 0, or result 1 if nothing was edited.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 切换教材科目Activity
 * </p>
 * <p>
 * 职责：
 * </p>
 * <p>
 * 1、切换教材科
 * </p>
 * <p>
 * 2、跳转到出版社选择
 * </p>
 */
public class ChoiceBookSubjectActivity extends BaseActivity {
	public final static String SUBJECT_EXTRA = "CHOICE_SUBJECT";
	public static final String FROM_STUDY_PAGE = "FROM_STUDY_ACTIVITY";//跳转来源题页界面
	public static final String FROM_USERINFO_PAGE = "FROM_USERINFO_ACTIVITY";//跳转来源个人信息界面
	
	/**
	 * Intent keys read back in initViews; the launch helpers and initViews must use the same
	 * strings.
	 */
	private static final String BOOK_INFO_EXTRA = "INTENT_BOOK_INFO";
	private static final String JUMP_FROM_EXTRA = "INTENT_JUMP_FROM";
	
	private HeadView headView;
	private ListView listView;
	private SubjectAdapter2 adapter;
	/**
	 * 科目名称
	 */
	private String subjectName="";
	/**
	 * 科目编码
	 */
	private String subjectCode="";
	
	/**
	 * 出版社名称
	 */
	private String pressName="";
	/**
	 * 出版社编码
	 */
	private String pressCode="";
	
	
	/**
	 * Index of the last row updated by onActivityResult; reported back by finishWithResult.
	 */
	int position=0;
	private List<CustomBookInfo> bookList=null;
	
	private String jumpFrom = FROM_STUDY_PAGE;
	
	/**
	 * Uses plain startActivity, so the calling activity receives no result from this screen.
	 */
	public static void start(Activity activity, List<CustomBookInfo> bookList, String jumpFrom){
		Intent intent=new Intent(activity,ChoiceBookSubjectActivity.class);
		intent.putExtra(BOOK_INFO_EXTRA,(Serializable)bookList);
		intent.putExtra(JUMP_FROM_EXTRA, jumpFrom);
		activity.startActivity(intent);
	}

	/** Opens the book choice (see start). */
	public static void launch(Activity activity, List<CustomBookInfo> bookList, String jumpFrom) {
		start(activity, bookList, jumpFrom);
	}
	
	/**
	 * Same extras as start, but started with request code 0 so the caller can read
	 * finishWithResult's result.
	 */
	public static void startForResult(Activity activity, List<CustomBookInfo> bookList, String jumpFrom){
		Intent intent=new Intent(activity, ChoiceBookSubjectActivity.class);
		intent.putExtra(BOOK_INFO_EXTRA, (Serializable)bookList);
		intent.putExtra(JUMP_FROM_EXTRA, jumpFrom);
		activity.startActivityForResult(intent, 0);
	}
	
	/**
	 * Does nothing when either argument is null; the caller's intent keeps its own extras and only
	 * gets its target class set here.
	 */
	public static void startWithIntent(Activity activity, Intent intent, int requestCode) {
		if(activity == null || intent == null) {
			return;
		}
		intent.setClass(activity, ChoiceBookSubjectActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicesubject);
		initViews();
	}

	/**
	 * <p>
	 * 初始化
	 * </p>
	 */
	private void initViews(){
		listView=(ListView)findViewById(R.id.choice_subject_listview);
		headView=(HeadView)findViewById(R.id.head_view);
		
		headView.setOnHeadClickListener(new HeadViewListener(){

			@Override
			public void onLeftViewClick() {
				finishWithResult();
			}

			// Intentionally empty: this screen has no save action of its own.
			@Override
			public void onRightViewClick(View v, View v2) {
				
			}
			
		});
		Intent intent = getIntent();
		if(intent.hasExtra(JUMP_FROM_EXTRA)) {
			jumpFrom = intent.getStringExtra(JUMP_FROM_EXTRA);
		}
		
		bookList=new ArrayList<CustomBookInfo>();
		if(intent.hasExtra(BOOK_INFO_EXTRA)){
			// The extra is cast without a check; if it exists but deserializes to null, the list
			// is fetched from the server instead.
			bookList=(ArrayList<CustomBookInfo>)intent.getSerializableExtra(BOOK_INFO_EXTRA);
			if(bookList==null){
				loadAllPresses();
			}else{
				adapter = new SubjectAdapter2(this);
				listView.setAdapter(adapter);
			}
		}else{
			loadAllPresses();
		}
		
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Converts the row's subject name to a code for the editor, and passes the row
				// index so the editor's result can find this row again.
				String subjectcode=CurrentSubjectInfo.getSubjectNumber(bookList.get(pos).getSubjectName());
				String editor = bookList.get(pos).getPressName();
				ChoiceBookEditorActivity.start(ChoiceBookSubjectActivity.this, pos, subjectcode, editor,jumpFrom);
			}
		});
		
		// Runs after jumpFrom is read from the intent above.
		if(ChoiceBookSubjectActivity.FROM_STUDY_PAGE.equals(jumpFrom)) {
			applyTheme();
		}
	}
	
	@SuppressLint("NewApi")
	private void applyTheme() {
		if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
			headView.setLeftAlpha(1f);
			headView.setBackgroundResource(R.color.white);
		} else {
			headView.setLeftAlpha(0.3f);
			headView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
		}
	}

	/**
	 * 从服务器加载所有科目的出版社信息
	 */
	private void loadAllPresses(){
		mLoadingDialog.show("正在加载", false);
		((NetworkManager)AppEngine.getInstance().getManager((byte) 1)).
			getAllPress(UserManager.getInstance().getToken(), new NetworkListener(){
		
				@Override
				public void onSuccess(Object member0) {
					mLoadingDialog.dismissDialog();
					// An empty or missing parse result is treated as a failure: the listener's own
					// onFailed runs with the fixed code and an empty message, so the user sees the
					// error toast.
					bookList=CustomBookInfo.getAllPressFromJson((String)member0);
					
					if(bookList!=null&&bookList.size()!=0){
						adapter = new SubjectAdapter2(ChoiceBookSubjectActivity.this);
						listView.setAdapter(adapter);
					}else{
						onFailed(7340033, "");
					}
					
				}
				
				@Override
				public void onFailed(int member0, String member1) {
					CustomToast.showErrorToast(getApplicationContext(), member0, member1, 2000);
					mLoadingDialog.dismissDialog();
				}
				
				@Override
				public void onTokenAccess(boolean member0, String member1) {
					// A true token callback repeats the whole load; with false nothing further
					// happens.
					if(member0){
						loadAllPresses();
					}
				}
			
			});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the editor's successful save returns result 0 with data; its back button returns 1
		// and is ignored here.
		if(requestCode==0&&resultCode==0&&data!=null){
			Bundle bundle=data.getExtras();
			subjectName=bundle.getString("subject");
			subjectCode=bundle.getString("subjectcode");
			
			pressName=bundle.getString("press");
			pressCode=bundle.getString("presscode");
			
			position=bundle.getInt("position");
			
			// position indexes bookList, so it is valid only while this is the same list the
			// editor was opened from.
			bookList.get(position).setSubjectCode(subjectCode);
			bookList.get(position).setSubjectName(subjectName);
			bookList.get(position).setPressCode(pressCode);
			bookList.get(position).setPressName(pressName);
			// The fields set above are overwritten on each edit, so only the most recent edit is
			// reported by finishWithResult.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * An empty subjectName means no edit came back during this visit, and the launch intent is
	 * returned unchanged with result 1.
	 */
	private void finishWithResult(){
		Intent intent = getIntent();

		if(!subjectName.equals("")){
			
			Bundle bundle=new Bundle();
			bundle.putString("subjectcode", subjectCode);
			bundle.putString("subject", subjectName);
			bundle.putString("press", pressName);
			bundle.putString("presscode", pressCode);
			bundle.putInt("position", position);

			intent.putExtras(bundle);
			setResult(0, intent);
			finish();
			
		}else{
			setResult(1, intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through finishWithResult so the caller still receives the last
		// edit; every key returns false without calling the superclass.
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finishWithResult();
			break;
			default:
		}
		return false;
	}

	/**
	 * Keeps its own copy of the nine subject names and icons; a subject name matching none of them
	 * leaves the icon from the layout unchanged.
	 */
	private class SubjectAdapter2 extends BaseAdapter {
		private LayoutInflater 	inflater;
		private String[] subjectNames = new String[]{"语文","数学","英语","政治","历史","地理","物理","化学","生物"};
		private int[] subjectIcons = new int[]{R.drawable.my_yu_wen,R.drawable.my_shu_xue,R.drawable.my_ying_yu,R.drawable.my_zheng_zhi,
				R.drawable.my_li_shi,R.drawable.my_di_li,R.drawable.my_wu_li,R.drawable.my_hua_xue,R.drawable.my_sheng_wu};
		
		public SubjectAdapter2(Context context) {
			inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Reads the outer bookList each time, so notifyDataSetChanged after onActivityResult
			// shows the edited row.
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
		public View getView(int position, View arg1, ViewGroup arg2) {
			View view=inflater.inflate(R.layout.choicesubjectitem, null);
			
			TextView tv_classname=(TextView)view.findViewById(R.id.choice_subject_name);
			TextView tv_subject=(TextView)view.findViewById(R.id.choice_subject_subject);
			ImageView iv_icon=(ImageView)view.findViewById(R.id.choice_subject_icon);
			
			ImageView arrowView = (ImageView) view.findViewById(R.id.choice_subject_arrow);
			
			CustomBookInfo bookInfo=bookList.get(position);
			
			tv_classname.setText(bookInfo.getSubjectName());
			tv_subject.setText(bookInfo.getPressName());

			if((bookInfo.getSubjectName()).equals(subjectNames[0])){
				iv_icon.setImageResource(subjectIcons[0]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[1])){
				iv_icon.setImageResource(subjectIcons[1]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[2])){
				iv_icon.setImageResource(subjectIcons[2]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[3])){
				iv_icon.setImageResource(subjectIcons[3]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[4])){
				iv_icon.setImageResource(subjectIcons[4]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[5])){
				iv_icon.setImageResource(subjectIcons[5]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[6])){
				iv_icon.setImageResource(subjectIcons[6]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[7])){
				iv_icon.setImageResource(subjectIcons[7]);
			}else if((bookInfo.getSubjectName()).equals(subjectNames[8])){
				iv_icon.setImageResource(subjectIcons[8]);
			}
			
			// Same day/night rule as the head view: white rows with a fully opaque arrow by day,
			// dark rows with a half-opaque arrow at night.
			if(ChoiceBookSubjectActivity.FROM_STUDY_PAGE.equals(jumpFrom)) {
				if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
					view.setBackgroundColor(getResources().getColor(R.color.white));
					arrowView.setAlpha(255);
				} else {
					view.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
					arrowView.setAlpha(128);
				}
			}
			
			return view;
		}
	}
	
	/* ===========================================
	 * 统计模块
	 * ===========================================
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking with a literal page name, closed by the matching page end in onPause.
		MobclickAgent.onPageStart("ChoiceBookSubjectActivity");
		MobclickAgent.onResume(this);
	}	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChoiceBookSubjectActivity");
		MobclickAgent.onPause(this);
	}
}

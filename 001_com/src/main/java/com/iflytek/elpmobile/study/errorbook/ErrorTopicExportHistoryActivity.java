/*
 * Lists past error-book exports from the database and lets the user open each exported file.
 * onCreate starts a LoadHistoryTask, which queries the export cache table off the main thread and
 * hands the Cursor to a HistoryCursorAdapter on the list. Later loads swap the adapter's cursor
 * instead of creating a new adapter. onMessage restarts the load on message 26, and onDestroy
 * cancels a running load and detaches the cursor. Each row's open button carries its file path as
 * a tag, which openFileListener turns into a view intent.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.db.ErrorTopicCacheDao;
import com.iflytek.elpmobile.study.manager.DBManager;

import java.io.File;

public class ErrorTopicExportHistoryActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener {

	/**
	 * The most recently started load, kept so that onMessage and onDestroy can check whether it is
	 * still running.
	 */
	private LoadHistoryTask loadTask;
	
	private ListView historyList;
	
	@Override
	protected View loadContentView() {
		headView.setTitleText("错题导出历史");
		headView.setRightViewVisibility(View.GONE);
		headView.setHeadViewListener(this);
		historyList = new ListView(this);
		historyList.setVerticalScrollBarEnabled(false);
		historyList.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
		historyList.setDividerHeight(getResources().getDimensionPixelSize(AppResources.DimenRes.px1));
		historyList.setBackgroundColor(Color.parseColor("#f2f1ee"));
		return historyList;
	}

	@Override
	protected void loadDataBeforeView() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showHistory dereferences historyList, so the list must exist by the time the query
		// finishes.
		loadTask = new LoadHistoryTask();
		loadTask.execute();
	}
	
	@Override
	public void onLeftViewClick() {
		finish();
	}

	@Override
	public void onRightViewClick(View rightImgView, View rightTxtView) {

	}
	
	@Override
	public boolean onMessage(Message msg) {
		boolean handled = false;
		// 26: export history data changed, reload unless a load is already running
		if (msg.what == 26) {
			// When a load is already running the message is skipped: handled stays false, and the
			// message is not passed on to super either.
			if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				loadTask = new LoadHistoryTask();
				loadTask.execute();
				handled = true;
			}
		} else {
			handled = super.onMessage(msg);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled task never reaches onPostExecute, so its cursor is closed in onCancelled
		// instead of being handed to a destroyed list.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// changeCursor(null) closes the adapter's current cursor so it is not left open after the
		// screen goes away.
		if (historyList != null && historyList.getAdapter() != null) {
			((HistoryCursorAdapter) historyList.getAdapter()).changeCursor(null);
		}
	}
	
	private View.OnClickListener openFileListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The tag is the "path" column value set in bindView.
			String path = (String) v.getTag();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file is opened by the Word document MIME type, so any installed app registered
			// for that type can handle it.
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
			try {
				// If no app handles the type, the exception is swallowed and the tap does nothing.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}	
		}
	};

	class HistoryCursorAdapter extends CursorAdapter {
	
		@RequiresApi(api = 11)
		public HistoryCursorAdapter(Context context, Cursor cursor) {
			// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter requery when the cursor reports a
			// content change.
			super(context, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		}
	
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(AppResources.LayoutRes.error_topic_export_item, parent, false);
		}
	
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((TextView)view.findViewById(AppResources.IdRes.error_topic_history_title)).setText(cursor.getString(cursor.getColumnIndex("title")));
			((TextView)view.findViewById(AppResources.IdRes.error_topic_history_time)).setText(cursor.getString(cursor.getColumnIndex("time")));
			// Keeping the path on the button lets one shared listener serve every recycled row.
			view.findViewById(AppResources.IdRes.error_topic_history_open).setTag(cursor.getString(cursor.getColumnIndex("path")));
			view.findViewById(AppResources.IdRes.error_topic_history_open).setOnClickListener(openFileListener);
		}

	}

	class LoadHistoryTask extends AsyncTask<Void, Void, Cursor> {
	
		@Override
		protected Cursor doInBackground(Void... params) {
			// Runs on a worker thread; the returned Cursor is not read until showHistory binds it
			// on the main thread.
			return queryHistory(params);
		}
	
		@Override
		@RequiresApi(api = 11)
		protected void onPostExecute(Cursor result) {
			showHistory(result);
		}

		@Override
		protected void onCancelled(Cursor result) {
			if (result != null) {
				result.close();
			}
		}
	
		protected Cursor queryHistory(Void ... params) {
			DBManager manager = (DBManager) ManagerFactory.getInstance().getManager((byte) 2);
			ErrorTopicCacheDao dao = (ErrorTopicCacheDao) manager.getDao("ErrorTopicExportCacheTable");
			// The returned cursor must expose the title, time and path columns that bindView
			// reads.
			return dao.queryAll();
		}
	
		@RequiresApi(api = 11)
		protected void showHistory(Cursor result) {
			super.onPostExecute(result);
			// The first result creates the adapter; reloads triggered by onMessage go through
			// changeCursor, which closes the previous cursor.
			if (historyList.getAdapter() == null) {
				historyList.setAdapter(new HistoryCursorAdapter(ErrorTopicExportHistoryActivity.this, result));
			} else {
				((HistoryCursorAdapter) historyList.getAdapter()).changeCursor(result);
			}
		}
	}

}

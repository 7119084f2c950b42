/*
 * Shows the history of exported error-topic files as a list read from a cache table. onCreate
 * starts a background task that queries the table and passes the cursor to a CursorAdapter on the
 * UI thread. Message 26 reloads the list unless a load is already running. onDestroy cancels a
 * running load and releases the adapter's cursor. Each row shows a title and time, and stores the
 * file path on its open button for a shared click listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.database.CacheProvider;
import com.iflytek.elpmobile.smartlearning.table.CacheTable;

public class ErrorTopicExportHistoryActivity extends BaseActivitywithTitle implements
        HeadView.OnHeadViewClickListener {

    private ListView listView;

    private LoadHistoryTask loadTask;

    //********************************************************************************************//
    //**********************  Override  **********************//
    //********************************************************************************************//
    @Override
    protected View loadContentView() {
        headView.setTitle("错题导出历史");
        // The right button is hidden and onRightViewClick has nothing to
        // handle.
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(this);

        // The list is built in code rather than from a layout and becomes the whole content view,
        // so showCursor can use this field directly.
        listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
        // The divider height comes from a dimension resource, so it scales with the resource set
        // and is not a fixed pixel count.
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px1));
        listView.setBackgroundColor(Color.parseColor("#f2f1ee"));
        return listView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts at creation; later loads come only through message 26 in
        // onMessage.
        loadTask = new LoadHistoryTask();
        loadTask.execute();
    }

    @Override
    protected void loadDataBeforeView() {

    }

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 44;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View middleView) {

    }

    @Override
    public boolean onMessage(Message msg) {
        boolean ret = false;
        // A new task is created each time because an AsyncTask can execute only once. While a load
        // is RUNNING the message is not consumed and false is returned, so two queries never
        // overlap.
        if (msg.what == 26) {
            if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                loadTask = new LoadHistoryTask();
                loadTask.execute();
                ret = true;
            }
        } else {
            ret = super.onMessage(msg);
        }
        return ret;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes onCancelled run instead of onPostExecute, so a cursor produced after
        // the cancel is closed and never reaches the adapter.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }
        // Replacing the cursor with null makes CursorAdapter close the current cursor, which would
        // otherwise stay open after the screen is gone.
        if(listView != null && listView.getAdapter() != null){
            ((ExportHistoryAdapter) listView.getAdapter()).changeCursor(null);
        }
    }

    //********************************************************************************************//
    //**********************  Task  **********************//
    //********************************************************************************************//

    class LoadHistoryTask extends AsyncTask<Void, Void, Cursor>{

        @Override
        protected Cursor doInBackground(Void... params) {
            // Runs off the main thread, so the database query does not block the UI.
            Cursor cursor = queryCursor(params);
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // Runs on the UI thread, where touching the ListView is allowed.
            showCursor(cursor);
        }

        @Override
        protected void onCancelled(Cursor cursor) {
            // The result can be null if the query produced no cursor, hence the check before
            // closing.
            if (cursor != null) {
                cursor.close();
            }
        }

        protected Cursor queryCursor(Void... params){
            Cursor cursor = null;
            CacheTable table;
            // The cache provider is looked up by service id and the table by name; a failed cast
            // or lookup throws inside doInBackground.
            table = ((CacheProvider) ServiceFactory.getInstance().getService((byte) 2)).getTable("ErrorTopicExportCacheTable");
            cursor = table.query();
            return cursor;
        }

        protected void showCursor(Cursor cursor){
            super.onPostExecute(cursor);
            // The first load creates the adapter. Later reloads swap the cursor, and changeCursor
            // closes the previous one, so only one cursor is open at a time.
            if(listView.getAdapter() == null){
                listView.setAdapter(new ExportHistoryAdapter(ErrorTopicExportHistoryActivity.this, cursor));
            }else{
                ((ExportHistoryAdapter) listView.getAdapter()).changeCursor(cursor);
            }
        }
    }


    //**************************************************************************************//
    //**********************  Adapter  **********************//
    //**************************************************************************************//
    class ExportHistoryAdapter extends CursorAdapter {

        public ExportHistoryAdapter(Context context, Cursor cursor) {
            // The flag registers a content observer on the cursor held by the adapter.
            super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Passing the parent with attachToRoot false applies the row's layout params without
            // adding it to the list twice.
            return LayoutInflater.from(context).inflate(R.layout.error_topic_export_item, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.error_topic_history_title)).setText(cursor.getString(cursor.getColumnIndex("title")));
            ((TextView) view.findViewById(R.id.error_topic_history_time)).setText(cursor.getString(cursor.getColumnIndex("time")));
            // The path is stored as a tag because one listener serves every row and learns which
            // file to open from the clicked view.
            view.findViewById(R.id.error_topic_history_open).setTag(cursor.getString(cursor.getColumnIndex("path")));
            view.findViewById(R.id.error_topic_history_open).setOnClickListener(openClickListener);
        }
    }

    //********************************************************************************************//
    //**********************  Listener  **********************//
    //********************************************************************************************//

    private View.OnClickListener openClickListener = new ExportFileOpenListener(this);


}

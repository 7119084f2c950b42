/*
 * Lists the user's past exercise records page by page and opens a record when it is tapped.
 * loadData picks the page number from the refresh type (first load, pull-down or pull-up) and asks
 * NetworkManager for that page using the user's token. On success it parses the JSON with
 * parseHistories, replaces or extends the shared histories list, removes homework entries with
 * filterHomework and sets a new list adapter. After each reply it shows exactly one of three
 * panels: the list, an empty state, or an error view with a retry button. pageIndex and totalCount
 * keep the paging state between calls.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.CurrentSubjectInfo;
import com.iflytek.elpmobile.smartlearning.common.model.HistroyInfo;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingErrorView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistroyActivity extends BaseActivity implements  View.OnClickListener,
        AdapterView.OnItemClickListener ,DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener, LoadingErrorView.OnRetryListener {
    public static final String PAGE_NAME = "HistroyActivity";
    public static void start(Context context){
        Intent i = new Intent(context, HistroyActivity.class);
        context.startActivity(i);
    }
    private ListView listView;
    DropdownFreshView refreshView;
    /**
     * pageIndex counts from 1. With pageSize 10, page 3 covers records 21 to 30.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private LinearLayout hasDataView;
    private LinearLayout noDataView;
    private LoadingErrorView errorView;
    public  List<HistroyInfo> histories = null;
    /**
     * totalCount is the server's record total, copied from the first parsed entry of a page.
     * Pull-up loads stop once pageIndex*pageSize reaches it.
     */
    private int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.histroy);
        initViews();
        EventReporter.TaskEvents.reportTaskE(this);
    }

    private void initViews(){
        // The dialog stays up until a callback dismisses it. After a successful token refresh,
        // loadData runs again without dismissing it, so the dialog stays up through the retry.
        mLoadingDialog.show("正在获取历史……");
        listView = (ListView) findViewById(R.id.histroy_listview);
        listView.setOnItemClickListener(this);

        refreshView = (DropdownFreshView) findViewById(R.id.histroy_list);
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);

        hasDataView = (LinearLayout) findViewById(R.id.history_hava_datas_view);
        noDataView = (LinearLayout) findViewById(R.id.history_no_datas_view);
        errorView =  (LoadingErrorView) findViewById(R.id.history_loading_error);
        errorView.setOnRetryListener(this);
        // histories must exist before the first load, because footer pages are appended to this
        // list.
        histories = new ArrayList<HistroyInfo>();
        loadData(refreshView,RefreshType.Normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private enum RefreshType {
        Normal,
        Header,
        Footer
    }



    private void loadData(final DropdownFreshView view, final  RefreshType type){
        // Example for Footer: with totalCount 25, pageIndex 3 gives 30 >= 25, so the toast shows
        // and no request is sent; pageIndex 2 gives 20 < 25, so page 3 is requested. Normal and
        // Header loads always restart at page 1.
        if (type == RefreshType.Footer) {
            if (pageIndex * pageSize >= totalCount) {
                CustomToast.showToast(getApplicationContext(), "没有数据啦",
                        Toast.LENGTH_SHORT);
                finishRefresh(view, type);
                return;
            }
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        NetworkManager network = (NetworkManager)AppEngine.getInstance().getManager((byte) 1);
        // The callback captures view and type so that, when the reply arrives, it can complete the
        // refresh indicator that started the load.
        network.getHistory(UserManager.getInstance().getToken(),pageIndex,pageSize,new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismissDialog();
                String response = (String) result;
                List<HistroyInfo> data = parseHistories(response);
                // parseHistories returns null when the reply has no readable list. An empty list
                // stands in for it, which leads to the no-data panel.
                if (data == null) {
                    data = new ArrayList<HistroyInfo>();
                }
                finishRefresh(view, type);
                // Footer pages are appended to the existing list in place; every other load
                // replaces the whole list.
                if(type == RefreshType.Footer) {
                    histories = appendHistories(histories, data);
                }else{
                    histories = data;
                }
                // The total is read from the first entry of the page just fetched, before any
                // rows are filtered out.
                if (data.size() > 0) {
                    totalCount = data.get(0).getTotalcount();
                }
                // Filtering scans the whole list, so rows kept from earlier pages are checked
                // again and stay.
                filterHomework();
                if(histories.size()>0){
                    // The adapter reads histories directly, so a new adapter is set after each
                    // load to show the updated list.
                    HistoryAdapter myAdapter = new HistoryAdapter(HistroyActivity.this);
                    listView.setAdapter(myAdapter);
                    if(type == RefreshType.Footer) {
                        listView.requestFocusFromTouch();
                        // Scrolls so the first row of the new page is at the top. After page 2
                        // with pageSize 10 this selects row 10; the step is skipped when filtering
                        // has left 10 rows or fewer.
                        if ((pageIndex-1)*pageSize < histories.size()) {
                            listView.setSelection((pageIndex-1)*pageSize);
                        }
                    }
                    hasDataView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    hasDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorNo, String error) {
                CustomToast.showErrorToast(getApplicationContext(),errorNo,error,2000);
                mLoadingDialog.dismissDialog();
                finishRefresh(view,type);
                errorView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                hasDataView.setVisibility(View.GONE);
            }

            @Override
            public void onTokenAccess(boolean success, String error) {
                // The same page is fetched again. Footer undoes its increment first, because
                // loadData will add one again.
                if(success) {
                    if (type == RefreshType.Footer) {
                        pageIndex--;
                    }
                    loadData(view,type);
                } else {
                    mLoadingDialog.dismissDialog();
                    finishRefresh(view,type);
                    errorView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    hasDataView.setVisibility(View.GONE);
                }

            }
        });

    }

    private List<HistroyInfo> parseHistories(String response){
        List<HistroyInfo> histories = null;
        // A JSONException (for example a missing list, standardScore or score) is swallowed. The
        // result is null if the list itself could not be read, or else the entries parsed before
        // the element that failed.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int totalcount = jsonObject.optInt("totalCount");
            String listString = jsonObject.getString("list");
            histories = new ArrayList<HistroyInfo>();
            JSONArray jsonArray = new JSONArray(listString);
            for( int i = 0; i < jsonArray.length(); i++){
                JSONObject jsObject = jsonArray.getJSONObject(i);
                String subjectId = jsObject.optString("subjectCode");
                String topicSetId = jsObject.optString("topicSetId");
                String topicSetName = jsObject.optString("topicSetName");
                // The topicSetCategory value is kept in this variable and stored through
                // setTopicSetCategory; filterHomework later reads it.
                String answerRecordCreateTime = jsObject.optString("topicSetCategory");
                SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                // answerRecordCreateTime is taken as epoch milliseconds and formatted in the
                // device's time zone. A missing value gives 0, which formats as the start of the
                // epoch.
                String createTime = sdf.format(jsObject.optLong("answerRecordCreateTime"));
                int standardScore = jsObject.getInt("standardScore");
                int score = jsObject.getInt("score");
                // The percentage is truncated; for example, score 7 of 9 gives 77. A standardScore
                // of 0 does not throw: the double division gives Infinity or NaN, which the cast
                // would turn into Integer.MAX_VALUE or 0, so a standardScore of 0 shows 0.
                int rate = standardScore == 0 ? 0 : (int)((score*1.0/standardScore*1.0)*100);
                HistroyInfo histroyInfo = new HistroyInfo();
                // The display name is the subject name looked up from subjectCode, a space, then
                // the topic set name.
                histroyInfo.setName(CurrentSubjectInfo.getSubjectName(subjectId) + " " + topicSetName);
                histroyInfo.setTime(createTime);
                histroyInfo.setDesc(rate + "%");
                histroyInfo.setSubjectId(subjectId);
                histroyInfo.setTopicSetId(topicSetId);
                histroyInfo.setTopicSetName(topicSetName);
                histroyInfo.setTopicSetCategory(answerRecordCreateTime);
                histories.add(histroyInfo);
            }
            // pageIndex here is the page just requested, since loadData updates it before the
            // call. The total is attached only when records exist past this page: a total of 25 is
            // attached on page 2 (25 > 20) but not on page 3 (25 > 30).
            if((totalcount > pageIndex*pageSize) && (histories.size()>0)){
                histories.get(0).setTotalcount(totalcount);
            }
        } catch (JSONException e) {
        }
        return histories;
    }

    protected void filterHomework() {
        if (histories != null) {
            // Walking from the end means each remove leaves the entries still to be visited in
            // place.
            for (int i = histories.size() - 1; i >= 0; i--) {
                HistroyInfo task = histories.get(i);
                Logger.debug(PAGE_NAME,"filterHistory name = " + task.getName() + " getTopicSetCategory = " + task.getTopicSetCategory());
                String realTaskType = task.getTopicSetCategory();
                if (realTaskType.contains("homework")) { // 家庭作业不显示在列表上
                    histories.remove(task);
                }
            }
        }
    }

    /**
     * finish refresh dropview controller.
     */
    private void finishRefresh(DropdownFreshView view, RefreshType type) {
        if (view != null) {
            // A Normal load was not started by a pull gesture, so there is no indicator to
            // complete.
            switch (type) {
                case Footer:
                    view.completeFooterRefresh();
                    break;
                case Header:
                    view.completeHeaderRefresh();
                    break;
            }
        }
    }


    /**
     * Adds the new entries to the given list and returns that same list object.
     */
    private List<HistroyInfo>  appendHistories(List<HistroyInfo> histories,List<HistroyInfo> srcHistories){
        for(int i=0;i<srcHistories.size();i++){
            histories.add(srcHistories.get(i));
        }
        return histories;
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadData(view,RefreshType.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(view,RefreshType.Header);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes histories directly; this matches the rows because the adapter shows the
        // same list in the same order.
        HistroyInfo histroyInfo = histories.get(position);
        // The Intent names no target class. It goes, with its origin, subject and topic set
        // extras, to the MessageService obtained from PlugManager.
        Intent intent = new Intent();
        intent.putExtra("origin", 1);
        intent.putExtra("subjectId", histroyInfo.getSubjectId());
        intent.putExtra("topicSetId", histroyInfo.getTopicSetId());
        PlugManager.getInstance().getPlug(2, MessageService.class).sendIntent(HistroyActivity.this, intent);
    }

    private class HistoryAdapter extends BaseAdapter {
        private  LayoutInflater inflater;

        public HistoryAdapter(Context context){
            inflater  = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return  HistroyActivity.this.histories.size();
        }

        @Override
        public Object getItem(int position) {
            return  getHistory(position);
        }
        public  HistroyInfo getHistory(int position){
            return HistroyActivity.this.histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.histroy_record_item,null);
            TextView name = (TextView)view.findViewById(R.id.history_title);
            TextView time = (TextView)view.findViewById(R.id.history_time);
            TextView desc = (TextView)view.findViewById(R.id.history_content);

            HistroyInfo info = HistroyActivity.this.histories.get(position);
            name.setText(info.getName());
            time.setText(info.getTime());
            desc.setText("正确率为:" + info.getDesc());
            return view;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message code 22 closes this screen; every message, whatever its code, gets true as the
        // result.
        if (msg.what == 22) {
            finish();
        }
        return true;
    }

    @Override
    public void onRetry() {
        // Retry from the error view reloads from page 1 as a Normal load, so no pull indicator is
        // involved.
        pageIndex = 1;
        loadData(refreshView,RefreshType.Normal);

    }
}

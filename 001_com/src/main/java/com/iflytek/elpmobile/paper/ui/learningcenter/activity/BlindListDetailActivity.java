/*
 * Lists blind spots for one book and, when the server returns a refresh time, loads the list again
 * a limited number of times. onCreate shows a loading prompt and calls loadBlindList, whose
 * callback parses the JSON into BlindInfo and shows the data, an empty prompt or an error prompt.
 * It may also post refreshRunnable, which calls loadBlindList again after the returned delay. The
 * alive flag, refreshCount and the request tag built from hashCode are shared by the callback, the
 * retry button and onDestroy, which clears the flag, drops queued reloads and cancels the tagged
 * request.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.BlindListAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BlindInfo;

import java.lang.reflect.Type;

public class BlindListDetailActivity extends BaseActivity{

    private ExceptionalSituationPromptView promptView;
    private RecyclerView recyclerView;
    private BlindListAdapter adapter;

    private String bookCode = "";
    /**
     * Set in onCreate and cleared in onDestroy; the callbacks check it so a response arriving
     * after destruction touches no views.
     */
    private boolean alive = false;

    /**
     * Counts responses that carried a positive refresh time; it is compared with maxRefreshCount
     * to decide whether to show the data and whether to schedule another load.
     */
    private int refreshCount = 0;
    private final int maxRefreshCount = 2;

    /**
     * A null context starts nothing, and an empty book code is left out of the intent, so onCreate
     * reads null for it.
     */
    public static void start(Context context, String bookCode){
        if (context == null){
            return;
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(bookCode)) {
            intent.putExtra("bookCode", bookCode);
        }
        intent.setClass(context,BlindListDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_list_detail);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_blind_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter=new BlindListAdapter();
        recyclerView.setAdapter(adapter);
        Intent intent=getIntent();
        if(intent!=null){
            bookCode=intent.getStringExtra("bookCode");
        }
        alive=true;
        promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
        loadBlindList();
    }

    private void loadBlindList(){
        // The request is tagged with this activity's hashCode string, the same tag onDestroy uses
        // to cancel it.
        PaperEngine.getInstance().getNetworkApi().fetchBlindList(bookCode, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                if(alive) {
                    if (response != null&&!TextUtils.isEmpty(response.toString())) {
                        Gson gson=new Gson();
                        Type type=new TypeToken<BlindInfo>(){}.getType();
                        BlindInfo info=gson.fromJson(response.toString(), type);
                        if(info==null || CollectionUtils.isEmpty(info.getChapters())){
                            showEmptyView();
                        }else {
                            int refreshTime=info.getRefreshTime();
                            // refreshTime is multiplied by 1000 for postDelayed, so it is read as
                            // seconds. With refreshTime 5, the first response (count 0) is shown
                            // and a reload is posted 5 s later. The second (count 1) is not shown
                            // but posts another reload. The third (count 2) is shown and nothing
                            // more is posted. Once the count passes 2, further responses with a
                            // positive time are neither shown nor rescheduled. A zero or negative
                            // time shows the data at once.
                            if(refreshTime>0){
                                if(refreshCount==0) {
                                    adapter.setData(info);
                                    recyclerView.postDelayed(refreshRunnable, refreshTime * 1000);
                                }else if (refreshCount > 0&&refreshCount < maxRefreshCount){
                                    recyclerView.postDelayed(refreshRunnable, refreshTime * 1000);
                                }else if(refreshCount ==maxRefreshCount){
                                    adapter.setData(info);
                                }
                                refreshCount++;
                            }else{
                                adapter.setData(info);
                            }
                            promptView.hide();
                        }
                    } else {
                        showEmptyView();
                    }
                }
            }

            @Override
            public void onFailed(int errNO, String failMsg) {
                if(alive) {
                    showErrorView();
                }
            }
        }, String.valueOf(hashCode()));
    }

    private Runnable refreshRunnable=new Runnable() {
        @Override
        public void run() {
            loadBlindList();
        }
    };

    @Override
    protected void onDestroy() {
        alive = false;
        // Removing the pending runnable stops any queued reload from starting a new request after
        // destruction.
        recyclerView.removeCallbacks(refreshRunnable);
        PaperEngine.getInstance().getNetworkApi()
                .cancelRequest(String.valueOf(hashCode()), false,
                        CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    /**
     * 显示暂无数据图像
     */
    private void showEmptyView(){
        promptView.showMessage("暂无盲点数据",R.drawable.paper_search_no_data);
    }

    /**
     * 显示网络加载失败界面
     */
    private void showErrorView(){
        promptView.showMessageWithAction("智学小子正忙，请稍后重试~",
                R.drawable.excepion_network_error, "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        // Retrying resets the counter, so the reload follows the same
                        // show-and-reschedule sequence as the first load.
                        refreshCount=0;
                        promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
                        loadBlindList();
                    }
                });
    }



}

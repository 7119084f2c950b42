/*
 * Shows the signed-in user's payment records as a pull-to-refresh list that is fetched from the
 * server one page at a time. Pulling the header resets pageIndex to 1 and reloads, while pulling
 * the footer raises it and asks for the next page. The network callback parses the reply's "list"
 * field with Gson, then replaces or extends payHistoryList and rebuilds the adapter. The listeners
 * and the callbacks share pageIndex: a callback steps it back when a later page fails, comes back
 * empty or can't be parsed, so the next footer pull asks for that same page again.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHistoryActivity extends BaseActivity implements DropdownFreshView.FooterRefreshListener, DropdownFreshView
        .HeaderRefreshListener {
    /**
     * 列表控件
     */
    private ListView listView;

    /**
     * 记录历史
     */
    private List<PayHistoryData> payHistoryList = new ArrayList<PayHistoryData>();

    /**
     * 下拉加载闭环类
     */
    private DropdownFreshView refreshView;

    /**
     * 1-based number of the last page requested. Only 1 means "start a fresh list"; the refresh
     * listeners and the request callbacks both change it.
     */
    private int pageIndex = 1;

    /**
     * Rows per page, also used to work out where the list scrolls to after more rows are added.
     */
    private final int pageSize = 10;

    private LoadingDialog loadingDialog;

    /**
     * 加载更多后列表应滚动到的位置
     */
    private int scrollPosition = 0;

    /**
     * 列表适配器
     */
    private PayHistoryAdapter adapter;

    /**
     * 无缓存网络加载UI
     */
    private ExceptionalSituationPromptView promptView;

    /**
     * 初始化ＵＩ
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_payhistory_activity);
        initView();
    }

    /**
     * 初始化控件并请求第一页数据
     */
    private void initView() {
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        listView = (ListView) findViewById(R.id.lv_payhistory);
        refreshView = (DropdownFreshView) findViewById(R.id.list);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
        // The loading prompt stays up until a callback hides it.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        loadPayHistory(pageIndex, pageSize);
    }

    /**
     * 空状态UI
     */
    private void showEmptyState(boolean isShow) {
        if (isShow) {
            promptView.showTextWithImage("暂时没有支付信息~", R.drawable.bg_no_pay_info);
        } else
            promptView.hidePrompt();
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // A new adapter is built over the current list on every successful load instead of
        // notifying the old one.
        adapter = new PayHistoryAdapter(this, payHistoryList);
        listView.setAdapter(adapter);
        // A freshly set adapter starts at the top, so later pages jump back to scrollPosition;
        // page 1 stays at the top.
        if (pageIndex != 1) listView.setSelection(scrollPosition);
    }

    /**
     * 发起下载网络请求
     *
     * @param pageIndex
     * @param pageSize
     */
    private void loadPayHistory(final int pageIndex, final int pageSize) {

        // 请求联网
        ((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).getPayHistory(this,
                UserManager.getInstance().getToken(), pageIndex, pageSize, new NetworkCallbacks.NetworkListener() {
                    // Inside the callbacks, pageIndex is the page this request asked for, while
                    // PayHistoryActivity.this.pageIndex is the shared field that may have moved on
                    // since.
                    @Override
                    public void onSuccess(Object result) {
                        finishRefresh();
                        promptView.hidePrompt();
                        // 解析数据
                        List<PayHistoryData> response = parseHistoryList(result);
                        // 如果请求列表数据为空增加无数据状态判断
                        if (response != null) {
                            // 新数据展示,应该清空原数据
                            if (pageIndex == 1) {
                                payHistoryList.clear();
                                // The field now refers to the parsed list itself, so later pages
                                // append to that list.
                                payHistoryList = response;
                                if (response.size() > 0) showEmptyState(false);
                                else showEmptyState(true);
                                // 增量数据加载
                            } else {
                                // For a later page, scrollPosition = pageSize * (pageIndex - 2).
                                // For page 3 that gives 10 * 1 = 10, the first row of page 2.
                                if (response.size() > 0) {
                                    //　如果请求到了数据
                                    scrollPosition = pageSize * (pageIndex - 2);
                                    payHistoryList.addAll(response);
                                } else {
                                    // 如果没有请求到更多数据
                                    PayHistoryActivity.this.pageIndex--;
                                    // An empty later page toasts and returns before
                                    // refreshAdapter, so the shown list stays unchanged.
                                    CustomToast.showToast(PayHistoryActivity.this, "没有更多了", Toast
                                            .LENGTH_SHORT);
                                    return;
                                }
                            }
                            refreshAdapter();
                        } else {
                            // A null result or a JSON error gives null. Only the first page shows
                            // the empty state, and later pages keep their list and step the page
                            // number back.
                            if (pageIndex == 1)
                                showEmptyState(true);
                            else
                                PayHistoryActivity.this.pageIndex--;
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String failMsg) {
                        // Shows the server's message. For a later page it undoes the footer's
                        // increment, while a failed first page keeps whatever list was already
                        // shown.
                        CustomToast.showToast(PayHistoryActivity.this, failMsg, Toast.LENGTH_SHORT);
                        if (pageIndex != 1)
                            PayHistoryActivity.this.pageIndex--;
                        finishRefresh();
                        promptView.hidePrompt();
                    }

                    @Override
                    public void onTokenAccess(boolean isRfreshToken, String reason) {
                        finishRefresh();
                        // Unlike onFailed, this steps the field back even when page 1 was
                        // requested.
                        PayHistoryActivity.this.pageIndex--;
                        promptView.hidePrompt();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 此页面销毁
     */
    @Override
    protected void onDestroy() {
        // Requests under this activity's hashCode tag are cancelled when the activity is destroyed.
        AppEngine.getInstance().getNetworkManager().cancelByTag(String.valueOf(hashCode()), false,
                CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return super.onMessage(message);
    }

    /**
     * 列表底部追加
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Raised before the request; the callbacks lower it again if no new rows arrive.
        pageIndex++;
        loadPayHistory(pageIndex, pageSize);
    }

    /**
     * 列表顶部刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // The success branch for page 1 then replaces the whole list.
        pageIndex = 1;
        loadPayHistory(pageIndex, pageSize);
    }

    /**
     * 解析LIST数据
     *
     * @param result
     * @return
     */
    private List<PayHistoryData> parseHistoryList(Object result) {
        // A null result gives null, which the caller treats as "nothing to show" for page 1.
        if (result == null)
            return null;
        List<PayHistoryData> payHistoryDatas = new ArrayList<PayHistoryData>();
        String payInfoArray = null;
        try {
            // The result's text must be a JSON object with a "list" member. If that member is
            // missing or the JSON is malformed, a JSONException is thrown and null is returned.
            // Otherwise the member's text is mapped by Gson to PayHistoryData items.
            JSONObject oriData = new JSONObject(result.toString());
            payInfoArray = oriData.getString("list");
            payHistoryDatas = new Gson().fromJson(payInfoArray, new TypeToken<List<PayHistoryData>>() {
            }.getType());
        } catch (JSONException e) {
            return null;
        }
        return payHistoryDatas;
    }
}

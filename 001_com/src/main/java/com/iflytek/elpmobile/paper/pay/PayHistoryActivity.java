/*
 * Lists the user's VIP payment records page by page from the network and lets the user act on each
 * record according to its state. The pull-down, load-more and reload callbacks of
 * DropdownFreshView all go through getpayHistory, which keeps mPageIndex, mLoadedNum and mPostion
 * in step and merges each page into mPayHistoryList, the list the adapter shows. onResume reloads
 * the list every time the screen comes back. A pending order is paid again through OrderInfo,
 * which reports back through the Payer.PayResultListener methods here. Results from one pay
 * channel arrive through onMessage and results from another through onActivityResult, and both are
 * passed on to that OrderInfo.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.utils.pay.OrderInfo;
import com.iflytek.elpmobile.paper.utils.pay.PayHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayHistoryActivity extends BaseActivity implements DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener, DropdownFreshView.ReloadListener, Payer.PayResultListener {
    private static final String TAG = "PayHistoryActivity";

    private HeadView mHeadView;
    /**
     * The number of records asked for per page. A page that comes back with fewer records is taken
     * to be the last one.
     */
    private int mPageSize = 10;
    /**
     * The 1-based number of the last page asked for. It is stepped back by one whenever a
     * load-more brings nothing usable, so the next load-more asks for the same page again.
     */
    private int mPageIndex;
    /**
     * The number of records merged so far. Zero tells a load-more that no first page is loaded
     * yet.
     */
    private int mLoadedNum = 0;
    /**
     * The record count at the end of the previous load. A load-more scrolls to this row, which is
     * the first newly added record.
     */
    private int mPostion = 0;

    private DropdownFreshView mDropdownFreshView;
    private LinearLayout mLayout_no_payrecord;
    private ListView mListView;
    private PayHistoryAdapter mAdapter;
    private PayHistoryInfo mPayHistoryInfo;
    private OrderInfo mOrderInfo;

    /**
     * Records which callback started a load, which decides how the response is merged and how a
     * failure is rolled back.
     */
    private enum LoadType {
        onReload, onHeaderRefresh, onFooterRefresh
    }

    /**
     * The adapter is given this list itself, so it is only ever changed in place (clear, addAll)
     * and never replaced.
     */
    private ArrayList<PayHistoryInfo> mPayHistoryList = new ArrayList<PayHistoryInfo>();

    /**
     * Builds the views and reports the open event only. The first data load comes from onResume,
     * which runs right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_payhistory_activity);
        initView();
        EventReporter.LessonEvents.reportPayHistoryOpened(this);
    }


    public void initView() {
        mHeadView = (HeadView) findViewById(R.id.pay_history_head_view);
        mHeadView.setTitle("支付记录");
        mHeadView.setRightVisibility(View.INVISIBLE);
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View arg0, View arg1) {
            }
        });

        mDropdownFreshView = (DropdownFreshView) findViewById(R.id.list);
        mDropdownFreshView.setFooterRefreshListener(this);
        mDropdownFreshView.setHeaderRefreshListener(this);

        mLayout_no_payrecord = (LinearLayout) findViewById(R.id.layout_nopayrecord);

        mListView = (ListView) findViewById(R.id.lv_payhistory);
        // The clicked position is used directly as an index into mPayHistoryList, the list the
        // adapter shows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                mPayHistoryInfo = mPayHistoryList.get(index);
                // Record state 0 is paid again with its trade number and pay type through a new
                // OrderInfo. State 1 opens the success screen as a revisit (isFirst false). State
                // 2 starts a new payment. Any other state does nothing.
                if (mPayHistoryInfo.mState == 0) {
                    //待支付
                    EventReporter.LessonEvents.reportRepayClicked(PayHistoryActivity.this);
                    // mOrderInfo is the object that onMessage and onActivityResult forward payment
                    // results to, so it must be set before the payment starts.
                    mOrderInfo = new OrderInfo(PayHistoryActivity.this, PayHistoryActivity.this);
                    mLoadingDialog.show("正在去支付~", false);
                    mOrderInfo.rePayTast(mPayHistoryInfo.mTradeNo, mPayHistoryInfo.mPaytype);
                } else if (mPayHistoryInfo.mState == 1) {
                    //支付成功
                    jumpToPaySuccessActivity(mPayHistoryInfo, false);
                } else if (mPayHistoryInfo.mState == 2) {
                    PaymentActivity.launch(PayHistoryActivity.this, "FROM_PAYHISTORY_ACTIVITY");
                }
            }
        });
    }

    public void reload() {
        onReload(mDropdownFreshView);
    }

    /**
     * Called only after a successful payment, so the stored VIP state is fetched again from
     * VipInfoHelper.
     */
    private void changeLocalVipInfo() {
        VipInfoHelper.getInstance().getVipInfo(this, true, null);
    }

    /**
     * Chooses the success screen's "TRIAL" or "VIP" kind from mPayHistoryInfo.mIsTrial. isFirst is
     * true only when called from paySuccess.
     */
    private void jumpToPaySuccessActivity(PayHistoryInfo bean, boolean isFirst) {
        if (mPayHistoryInfo.mIsTrial) {
            PaySuccessActivity.launch(this, "TRIAL", isFirst);
        } else {
            //普通付费会员VIP
            PaySuccessActivity.launch(this, "VIP", isFirst);
        }
    }

    /**
     * Reloads on every resume, including the first one after onCreate, so orders paid on other
     * screens show their new state when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /**
     * Appends only records whose mTradeNo is not already in the list and returns how many were
     * added. For example, a list holding A and B given B, C, D gains C and D and returns 2.
     * Incoming records are checked only against the existing list, not against each other.
     */
    public int addUnExistedCaches(List<PayHistoryInfo> list) {
        int eleSize = 0;
        ArrayList<PayHistoryInfo> tempList = new ArrayList<PayHistoryInfo>();
        synchronized (mPayHistoryList) {
            for (PayHistoryInfo info1 : list) {
                boolean isNotInsert = false;
                for (PayHistoryInfo cachedItem : mPayHistoryList) {
                    if (info1.mTradeNo.equals(cachedItem.mTradeNo)) {
                        isNotInsert = true;
                        break;
                    }
                }

                if (!isNotInsert) {
                    tempList.add(info1);
                    eleSize++;
                }
            }
            mPayHistoryList.addAll(tempList);
        }
        return eleSize;
    }

    /**
     * Load-more asks for the next page, and every other load type restarts at page 1. For example,
     * after page 1 holds 10 records, load-more asks for page 2. If page 2 returns 4 records, the
     * index drops back to 1, so the next load-more asks for page 2 again and addUnExistedCaches
     * drops the records already shown.
     */
    public void getpayHistory(final LoadType mLoadType, final DropdownFreshView view) {
        if (mLoadType == LoadType.onFooterRefresh) {
            mPageIndex += 1;
        } else {
            mPageIndex = 1;
        }

        AppEngine.getInstance().getNetworkManager().queryPayHistory(this, mPageIndex, mPageSize, "VIP", new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object paramObject) {
                // Both refresh indicators are stopped whatever the load type, before parsing can
                // fail.
                view.completeHeaderRefresh();
                view.completeFooterRefresh();

                ArrayList<PayHistoryInfo> alist = new ArrayList<PayHistoryInfo>();
                try {
                    String result = paramObject.toString();
                    Log.i("PayHistoryDebug", "result==" + result);

                    // Any exception while reading "list" or a record sends the load through
                    // onFailed with a generic error message, so the failure rollback for the load
                    // type runs.
                    JSONObject mResult = JsonToInfo.toJson(result);
                    JSONArray list = mResult.getJSONArray("list");

                    for (int key = 0; key < list.length(); key++) {
                        alist.add(JsonToInfo.paraPayHistoryInfo(list.getJSONObject(key)));
                    }
                } catch (Exception e) {
                    onFailed(7340033, NetworkErrorMessages.getMessage(-1000));
                    return;
                }

                // Pull-down replaces the list with page 1 outright, without de-duplication, and
                // counts it as the new baseline for later load-more merges.
                if (mLoadType == LoadType.onHeaderRefresh) {
                    mLoadedNum = alist.size();
                    mPostion = mLoadedNum;
                    mPayHistoryList.clear();
                    mPayHistoryList.addAll(alist);

                    if (mLoadedNum == 0) {
                        CustomToast.showToast(PayHistoryActivity.this, "已无最新", 2000);
                    }
                    if (mAdapter == null) {
                        mAdapter = new PayHistoryAdapter(PayHistoryActivity.this, mPayHistoryList);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // A short page steps the index back and shows a "no more" toast. With nothing
                // loaded yet the page is not merged and the index is also stepped back. Otherwise
                // the new records are merged and the list scrolls to the old count, for example
                // from 10 to 16 records it scrolls to row 10.
                if (mLoadType == LoadType.onFooterRefresh) {
                    if (alist != null && alist.size() > 0) {
                        Log.i("PayHistoryDebug", "mLoadList.size() ==" + alist.size() + " " + "  " + "mPageSize ==" + mPageSize);
                        if (alist.size() < mPageSize) {
                            mPageIndex += -1;
                            CustomToast.showToast(PayHistoryActivity.this, "已无更多~", 2000);
                        }

                        if (mLoadedNum == 0) {
                            mPageIndex += -1;
                        } else {
                            mLoadedNum += addUnExistedCaches(alist);
                        }
                        mAdapter.notifyDataSetChanged();

                        if (mLoadedNum > mPostion) {
                            setListViewPos(mPostion);
                        }
                        mPostion = mLoadedNum;
                    } else {
                        // An empty page counts as the end of the list, so the page number is
                        // undone.
                        mPageIndex += -1;
                        CustomToast.showToast(PayHistoryActivity.this, "已无更多~", 2000);
                    }
                }

                // Reload clears the list and the count, merges page 1 through addUnExistedCaches,
                // and scrolls back to the top.
                if (mLoadType == LoadType.onReload) {
                    mPayHistoryList.clear();
                    mLoadedNum = 0;

                    if (alist != null && alist.size() > 0) {
                        mLoadedNum += addUnExistedCaches(alist);
                        // The adapter is created on first use by a reload or header refresh and wraps
                        // mPayHistoryList itself, so later changes only need notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new PayHistoryAdapter(PayHistoryActivity.this, mPayHistoryList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mPostion = mLoadedNum;
                        setListViewPos(0);
                    }
                }
                // Runs after every successful load type, switching between the list and the
                // empty-records layout based on the list's size.
                if (mPayHistoryList.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mLayout_no_payrecord.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mLayout_no_payrecord.setVisibility(View.VISIBLE);
                }
            }

            // Each load type undoes its own step: pull-down recounts mLoadedNum from the list,
            // load-more steps the page back so the same page is asked for next time, and reload
            // only stops the indicator.
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.showErrorToast(PayHistoryActivity.this, errorCode, errorMsg, 2000);

                if (mLoadType == LoadType.onHeaderRefresh) {
                    mLoadedNum = mPayHistoryList.size();
                    view.completeHeaderRefresh();
                }

                if (mLoadType == LoadType.onFooterRefresh) {
                    mPageIndex += -1;
                    view.completeFooterRefresh();
                }

                if (mLoadType == LoadType.onReload) {
                    view.completeHeaderRefresh();
                }
            }
        });
    }

    /**
     * Scrolls so the row at pos is shown at the top of the list.
     */
    private void setListViewPos(int pos) {
        mListView.requestFocusFromTouch();
        mListView.setSelection(pos);
    }

    /**
     * Cancels requests filed under this activity's hash code as a string, the same tag form used
     * by PayHelpActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEngine.getInstance().getNetworkManager().cancelRequests("" + hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        getpayHistory(LoadType.onHeaderRefresh, view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        getpayHistory(LoadType.onFooterRefresh, view);
    }

    @Override
    public void onReload(DropdownFreshView view) {
        getpayHistory(LoadType.onReload, view);
    }

    /**
     * Only logs the code. The visible reaction to a payment result comes through paySuccess and
     * payFailed.
     */
    @Override
    public void payResult(int resultCode, String payResult) {
        Log.e("BBBBBB", "resultCode == " + resultCode);
    }

    /**
     * A message with what 25 carries a result key in arg1 and is forwarded only while an order is
     * paying. It is reported as handled either way, and every other message returns false.
     */
    @Override
    public boolean onMessage(Message msg) {
        boolean isDealed = false;
        if (msg.what == 25) {
            int errkey = msg.arg1;
            if (mOrderInfo != null && mOrderInfo.isPaying()) {
                mOrderInfo.handleWXPayResult(errkey);
            }
            isDealed = true;
        }
        return isDealed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.d(TAG, "onActivityResult: data == null" + (data == null));
        // Only request code 10 with result data and an existing order is handled. The "pay_result"
        // string extra is passed to the order.
        if (requestCode == 10 && data != null && mOrderInfo != null) {
            String result = data.getExtras().getString("pay_result");
            mOrderInfo.handleUnionPayResult(result);
        }
    }

    /**
     * On success the dialog is closed, VIP info is refreshed and the success screen opens as a
     * first visit. A message with what 22 is then sent to PaymentActivity through the dispatcher
     * before this screen finishes.
     */
    @Override
    public void paySuccess() {
        mLoadingDialog.dismiss();
        changeLocalVipInfo();

        EventReporter.LessonEvents.reportPaySucceeded(PayHistoryActivity.this, mPayHistoryInfo.mPaytype);
        jumpToPaySuccessActivity(mPayHistoryInfo, true);

        Message msg = Message.obtain();
        msg.what = 22;
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(
                PaymentActivity.class, msg);

        finish();
    }

    /**
     * Code 3 shows a generic error toast. Code 4 opens PayHelpActivity in its failed mode with the
     * selected record's pay type and price. Any other code only closes the dialog.
     */
    @Override
    public void payFailed(int code) {
        mLoadingDialog.dismiss();

        if (code == 3) {
            CustomToast.showErrorToast(this, 7340033, null, 2000);
        } else if (code == 4 && mPayHistoryInfo != null) {
            PayHelpActivity.launchForPayFailed(this, mPayHistoryInfo.mPaytype, mPayHistoryInfo.mPrice);
        }
    }

    /**
     * The loading dialog from the item click is closed once the payment itself starts.
     */
    @Override
    public void startPay() {
        mLoadingDialog.dismiss();
    }

    /**
     * Asks the server to cancel a non-null order id. Both the success and the failure results are
     * ignored.
     */
    @Override
    public void cancelOrder(String orderId) {
        if (orderId != null) {
            AppEngine.getInstance().getNetworkManager().cancelOrder(PayHistoryActivity.this, orderId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object obj) {

                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {

                }
            });
        }
    }

}

/*
 * Shows the user's payment records in a pull-to-refresh list and acts on a payment result for the
 * selected record. A header pull, a reload and every onResume restart at page 1, and a footer pull
 * moves to the next page. Each request goes to the study engine with the user token and a
 * RequestCallback that holds this activity, the refreshing view and the mode. Incoming pages can
 * be merged into records by orderId so repeated orders are skipped. A payment result arrives
 * either as message 25 or as an activity result, and uses selectedRecord to open the success page
 * and finish, or to open pay help.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter.PayHistoryAdapter;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.OnFooterRefreshListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.OnHeaderRefreshListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.OnReloadListener;
import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayRecord;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付记录页面
 */
public class PayHistoryActivity extends BaseActivity implements
        OnHeaderRefreshListener,
        OnFooterRefreshListener,
        OnReloadListener
{
    /**
     * Static, so it reflects the latest onCreate or onDestroy of any instance rather than of one
     * particular instance.
     */
    private static boolean active = false;

    private HeadView headBar;
    private DropdownFreshView freshView;
    LinearLayout emptyLayout;
    ListView listView;
    PayHistoryAdapter adapter;
    /**
     * 1-based number of the last page requested; requestPage either resets it to 1 or increments
     * it.
     */
    int pageIndex;
    /**
     * Number of records asked for in each page request.
     */
    int pageSize = 10;


    int dataCount = 0;
    int itemCount = 0;

    /**
     * The record a payment result refers to. It must be set before finishWithSuccess runs, which
     * reads its payType and isTrial; openPayHelp does nothing while it is null.
     */
    PayRecord selectedRecord;

    ArrayList<PayRecord> records = new ArrayList<PayRecord>();

    /**
     * Built with this activity and handed to each OrderInfo created in openPayHelp.
     */
    Handler handler = new MessageHandler(this);

    // 打开支付成功页面（不显示分享）
    static void showPaySuccess(PayHistoryActivity activity)
    {
        // Trial records open the TRIAL gallery and all others open VIP; sharing is off here,
        // unlike in finishWithSuccess.
        if (activity.selectedRecord.isTrial)
        {
            PaySuccessActivity.launch(activity, "TRIAL", false);
        }
        else
        {
            PaySuccessActivity.launch(activity, "VIP", false);
        }
    }

    // 滚动列表到指定位置
    static void selectItem(PayHistoryActivity activity, int position)
    {
        // Takes focus in touch mode before setSelection, so the list moves to the given position.
        activity.listView.requestFocusFromTouch();
        activity.listView.setSelection(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        active = true;
        setContentView(R.layout.activity_pay_history);
        headBar = (HeadView)findViewById(R.id.head_view);
        headBar.setTitle("支付记录");
        headBar.setRightViewVisibility(View.INVISIBLE);
        headBar.setClickListener(new BackClickListener(this));

        freshView = (DropdownFreshView) findViewById(R.id.dropdown_fresh_view);
        // Pull events arrive at onHeaderRefresh and onFooterRefresh, which both go through
        // requestPage.
        freshView.setOnHeaderRefreshListener((OnHeaderRefreshListener)this);
        freshView.setOnFooterRefreshListener((OnFooterRefreshListener)this);

        emptyLayout = (LinearLayout) findViewById(R.id.lay_pay_record_empty);

        listView = (ListView) findViewById(R.id.list_pay_record);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // Records an analytics event each time this page is created.
        MobclickAgent.onEvent(this, "FD10003");
    }

    public final void reload()
    {
        // Restarts at page 1 using this activity's own refresh view.
        requestPage(RefreshMode.onReload, freshView);
    }

    @Override
    public boolean onMessage(Message message)
    {
        // Message 25 carries a payment result in arg1: 0 finishes through the success page, and
        // any other code opens pay help. Any other message is left to other handlers by returning
        // false.
        if (message.what == 25)
        {
            int code = message.arg1;
            if (code == 0)
            {
                finishWithSuccess();
            }
            else
            {
                openPayHelp();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void finishWithSuccess()
    {
        // Sends the selected record's pay type to analytics, then opens the success page with
        // sharing enabled.
        String payType = selectedRecord.payType;
        Map<String, String> map = new HashMap<String, String>();
        map.put("支付方式", payType);
        MobclickAgent.onEvent(this, "FD10002", map);
        if (selectedRecord.isTrial)
        {
            PaySuccessActivity.launch(this, "TRIAL", true);
        }
        else
        {
            PaySuccessActivity.launch(this, "VIP", true);
        }
        // Closes the history list after launching the success page.
        finish();
    }

    public final void openPayHelp()
    {
        if (selectedRecord != null)
        {
            // The OrderInfo gets this activity's handler and is filled from the selected record's
            // order id, product name and pay type before pay help opens.
            OrderInfo orderInfo = new OrderInfo(handler, this);
            orderInfo.setOrderId(selectedRecord.orderId);
            orderInfo.setProductName(selectedRecord.productName);
            orderInfo.setPayType(selectedRecord.payType);
            PayHelpActivity.startPayFailed(PayHistoryActivity.this, orderInfo);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume, including the first one after onCreate, requests page 1 again.
        requestPage(RefreshMode.onReload, freshView);
    }

    public final int mergeRecords(List<PayRecord> datas)
    {
        // Keeps each incoming record whose orderId is not already in records, appends them in
        // input order and returns how many were added. For example, records A,B and input B,C adds
        // C and returns 1. Because only records is searched, two new entries in datas with the
        // same orderId are both kept. Every orderId in datas must be non-null.
        List<PayRecord> newDatas = new ArrayList<PayRecord>();
        // Holds the lock across both the search and the append, so no other synchronized access to
        // records can interleave with this merge.
        synchronized (records)
        {
            for (PayRecord data : datas)
            {
                boolean exists = false;
                for (PayRecord r : records)
                {
                    if (data.orderId.equals(r.orderId))
                    {
                        exists = true;
                        break;
                    }
                }
                if (!exists)
                {
                    newDatas.add(data);
                }
            }
            records.addAll(newDatas);
            return newDatas.size();
        }
    }

    public final void requestPage(RefreshMode refreshMode, DropdownFreshView refreshView)
    {
        // Only a footer pull advances the page. For example, after pages 1 and 2 are loaded, a
        // header pull sets pageIndex to 1, and the next footer pull asks for page 2 again.
        if (refreshMode == RefreshMode.onFooterRefresh)
        {
            pageIndex++;
        }
        else
        {
            pageIndex = 1;
        }
        // Engine id 1 is cast to StudyEngine; the cast fails if the manager returns a different
        // engine type.
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // The callback receives the mode and the view that started the refresh, so its result can
        // be tied to this request.
        engine.getPayHistory(UserInfo.getInstanceToken(), pageIndex, pageSize, new RequestCallback(this, refreshView, refreshMode));
    }

    @Override
    public final void onHeaderRefresh(DropdownFreshView view)
    {
        requestPage(RefreshMode.onHeaderRefresh, view);
    }

    @Override
    public final void onFooterRefresh(DropdownFreshView view)
    {
        requestPage(RefreshMode.onFooterRefresh, view);
    }

    @Override
    public final void onReload(DropdownFreshView view)
    {
        requestPage(RefreshMode.onReload, view);
    }

    @Override
    public byte activityId()
    {
        return 48;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("PayHistoryActivity", "onActivityResult: requestCode: " + requestCode);
        Log.d("PayHistoryActivity", "onActivityResult: data == null" + (data == null));
        // Acts only when an Intent comes back. Its pay_result extra, compared ignoring case,
        // chooses the path: success finishes through the success page, fail and cancel both open
        // pay help, and any other value is ignored.
        if (data != null)
        {
            String pay_result = data.getExtras().getString("pay_result");
            if (pay_result.equalsIgnoreCase("success"))
            {
                finishWithSuccess();
            }
            else
                if (pay_result.equalsIgnoreCase("fail"))
                {
                    openPayHelp();
                }
                else
                    if (pay_result.equalsIgnoreCase("cancel"))
                    {
                        openPayHelp();
                    }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cleared even if another instance was created after this one.
        active = false;
    }

    public static boolean isActive()
    {
        return active;
    }
}

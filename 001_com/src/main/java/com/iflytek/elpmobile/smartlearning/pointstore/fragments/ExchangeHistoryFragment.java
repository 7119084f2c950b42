/*
 * Lists the user's point-store exchange orders and lets them be cancelled. Each resume shows a
 * loading dialog and asks PointStoreApi for the orders. The success callback splits them into
 * completed and other orders, shows the uncompleted ones (or the completed ones when nothing else
 * exists) through DoneOrderAdapter, and adds a footer that opens DoneOrderActivity with the
 * completed list. A cancel calls cancelExchange, and its success re-runs the query, so the loading
 * dialog stays up until the refreshed list arrives.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.pointstore.DoneOrderActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.DoneOrderAdapter;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.OrderCancelListener;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeCancelCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrder;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeOrderQueryCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointStoreApi;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;
import com.iflytek.elpmobile.utils.AppLogger;

import java.util.ArrayList;

public class ExchangeHistoryFragment extends ListFragment implements View.OnClickListener,
        OrderCancelListener, ExchangeOrderQueryCallback, ExchangeCancelCallback {

    private TextView mFooterView;

    private TextView mNoData;

    /**
     * Orders whose status text is anything other than "已完成"; parseOrders refills it in place on
     * every query result.
     */
    private ArrayList<ExchangeOrder> mUndoneOrders;

    /**
     * Completed orders; the footer click hands this list to DoneOrderActivity.
     */
    private ArrayList<ExchangeOrder> mDoneOrders;

    protected LoadingDialog mLoadingDialog;

    /**
     * Both lists are created once here and later only cleared and refilled, so each new adapter
     * receives the same list objects.
     */
    public ExchangeHistoryFragment() {
        super();
        mUndoneOrders = new ArrayList<ExchangeOrder>();
        mDoneOrders = new ArrayList<ExchangeOrder>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFooterView = new TextView(getActivity());
        mFooterView.setText("查看已完成订单");
        mFooterView.setTextColor(Color.parseColor("#5acab6"));
        mFooterView.setTextSize(13f);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_25));
        mFooterView.setOnClickListener(this);

        mNoData = new TextView(getActivity());
        mNoData.setText("您还没有订单");
        mNoData.setTextColor(Color.parseColor("#666666"));
        mNoData.setTextSize(16f);
        mNoData.setGravity(Gravity.CENTER);
        mNoData.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_80), 0, 0);

        // A ColorDrawable of 0x000000 has zero alpha, so the divider and selector are transparent
        // and the divider is just 15dp of spacing, e.g. density 2.0 gives (int)(30 + 0.5) = 30 px.
        getListView().setDivider(new ColorDrawable(0x000000));
        getListView().setDividerHeight((int) (getActivity().getResources().getDisplayMetrics().density * 15f + 0.5f));
        getListView().setSelector(new ColorDrawable(0x000000));

        mLoadingDialog = new LoadingDialog(getActivity());
        setListShownNoAnimation(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoadingDialog.show("正在获取历史订单");
        PointStoreApi.getInstance().queryExchangeOrders(this);
    }

    @Override
    public void onClick(View v) {
        // Only the footer registers this listener. The completed list travels as a Serializable
        // extra under the key "orders", and the flags clear anything above an existing
        // DoneOrderActivity and deliver the intent to it instead of creating another.
        if (v == mFooterView) {
            AppLogger.log("ExchangeHistoryFragment");
            Intent intent = new Intent(getActivity(), DoneOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orders", mDoneOrders);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onOrderCancel(String orderId) {
        // Reached through the listener set on each DoneOrderAdapter; the dialog is dismissed by
        // the failure callback or by the query that follows a successful cancel.
        mLoadingDialog.show("正在取消订单");
        PointStoreApi.getInstance().cancelExchange(orderId, this);
    }

    @Override
    public void onQueryExchangeOrdersSuc(ArrayList<ExchangeOrder> orders) {
        mLoadingDialog.dismiss();
        // Both footers are removed first because this callback runs on every resume and after each
        // cancel; otherwise footers would pile up.
        getListView().removeFooterView(mFooterView);
        getListView().removeFooterView(mNoData);

        if (orders.size() > 0) {
            parseOrders(orders);

            // With 3 undone and 2 done orders the list shows the 3 and adds the footer; with 0
            // undone and 2 done it shows the 2 done orders and no footer.
            if (mUndoneOrders.size() > 0) {
                DoneOrderAdapter adapter = new DoneOrderAdapter(getActivity(), mUndoneOrders);
                adapter.setOrderCancelListener(this);
                setListAdapter(adapter);
                if (mDoneOrders.size() > 0)
                    getListView().addFooterView(mFooterView);
            } else {
                DoneOrderAdapter adapter = new DoneOrderAdapter(getActivity(), mDoneOrders);
                adapter.setOrderCancelListener(this);
                setListAdapter(adapter);
            }
        } else {
            // parseOrders on an empty list only clears both lists, so the adapter gets an empty
            // list and the no-data text is the only row.
            CustomToast.show(getActivity(), "您还没有订单", Toast.LENGTH_SHORT);
            parseOrders(orders);
            DoneOrderAdapter adapter = new DoneOrderAdapter(getActivity(), mUndoneOrders);
            adapter.setOrderCancelListener(this);
            setListAdapter(adapter);
            getListView().addFooterView(mNoData);
        }
    }

    @Override
    public void onQueryExchangeOrdersFailed(int errCode, String content) {
        mLoadingDialog.dismiss();
        switch (errCode) {
            // no toast for error code 7340034
            case 7340034:
                break;

            default:
                CustomToast.show(getActivity(), "获取历史订单失败，请检查网络后重试", Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Splits by exact match on the status text, so any other or unknown status counts as not
     * completed. Clearing first keeps repeated results from accumulating.
     */
    private void parseOrders(ArrayList<ExchangeOrder> orders) {

        mUndoneOrders.clear();
        mDoneOrders.clear();

        for (ExchangeOrder order : orders) {
            if (order.getStatusString().equals("已完成"))
                mDoneOrders.add(order);
            else
                mUndoneOrders.add(order);
        }
    }

    @Override
    public void onCancelExchangeSuc() {
        // The loading dialog shown by onOrderCancel stays visible here; the query's success or
        // failure callback dismisses it.
        PointStoreApi.getInstance().queryExchangeOrders(this);
    }

    @Override
    public void onCancelExchangeFailed(int errCode, String content) {
        mLoadingDialog.dismiss();
        switch (errCode) {
            // no toast for error code 7340034
            case 7340034:
                break;

            default:
                CustomToast.show(getActivity(), "订单取消失败，请检查网络后重试", Toast.LENGTH_SHORT);
                break;
        }
    }
}

/*
 * Shows the pay-order history list: each row shows the trade number, time, price or trial label
 * and a colored status, and only rows still waiting for payment get a cancel button. getView
 * inflates or recycles a row and points the shared mViewHolder field at that row's holder.
 * setViewContext then fills the row through that field, so the two must run in that order. A
 * cancel click goes to cancelPayOrder, which shows a loading dialog and calls the network manager.
 * On success it asks the hosting PayHistoryActivity to reload and then refreshes the rows.
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.utils.pay.PayHistoryInfo;

import java.util.ArrayList;

/**
 * Filename: com.iflytek.elpmobile.paper.pay.PayHistoryAdapter.java<br>
 * Description: 支付历史列表适配器<br>
 */
public class PayHistoryAdapter extends BaseAdapter {

    /** Variable mContext: 上下文 */
    private Context mContext;

    /** Variable mPayHistoryList：支付历史列表 */
    private ArrayList<PayHistoryInfo> mPayHistoryList;

    /** Variable mLoadingDialog: 自定义加载提示框 */
    private LoadingDialog mLoadingDialog;

    /** Variable inflater: LayoutInflater */
    private LayoutInflater inflater;

    /** Variable mViewHolder: 滚动优化历史列表项ViewHolder */
    private ViewHolder mViewHolder;

    /**
     * Filename: com.iflytek.elpmobile.paper.pay.PayHistoryAdapter.java<br>
     * Description: 辅助优化的ViewHolder<br>
     */
    public static class ViewHolder {

        /** Variable tv_tradetime: 交易时间 */
        TextView tv_tradetime;

        /** Variable tv_tradeno: 交易号 */
        TextView tv_tradeno;

        /** Variable tv_tradestate: 交易状态 */
        TextView tv_tradestate;

        /** Variable tv_tradeprice: 交易价格 */
        TextView tv_tradeprice;

        /** Variable tv_yuan: 元 */
        TextView tv_yuan;

        /** Variable cancel_btn：取消订单按钮 */
        Button cancel_btn;
    }

    /**
     * 构造函数
     * @param context 上下文环境
     * @param payHistoryList 支付历史记录列表
     */
    public PayHistoryAdapter(Context context, ArrayList<PayHistoryInfo> payHistoryList) {
        mContext = context;
        mPayHistoryList = payHistoryList;
        inflater = LayoutInflater.from(context);
        // The context is cast to Activity for the loading dialog, so the adapter must be built
        // with an Activity; cancelPayOrder later also casts it to PayHistoryActivity.
        mLoadingDialog = new LoadingDialog((Activity)mContext);
    }

    /**
     * 数据列表个数
     * @return 数据列表个数
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mPayHistoryList != null ? mPayHistoryList.size() : 0;
    }

    /**
     * 获取数据列表项
     * @param position 数据项位置
     * @return 数据项
     */
    @Override
    public PayHistoryInfo getItem(int position) {
        // Returns null when the position is past the end, e.g. position 3 in a two-item list gives
        // null.
        return mPayHistoryList != null && mPayHistoryList.size() > position ? mPayHistoryList.get(position) : null;
    }

    /**
     * 数据项ID
     * @param position 数据项位置
     * @return 数据项ID
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the order
        // shown there.
        return position;
    }

    /**
     * 优化后配置数据项显示内容
     * @param position 数据项位置
     * @param convertView 视图对象实例
     * @param parent 数据项根节点
     * @return 数据项View对象
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and cached in a holder stored as the view's tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paper_pay_historylist_item, null);
            mViewHolder.tv_tradeno = (TextView) convertView.findViewById(R.id.tv_tradeno);
            mViewHolder.tv_tradetime = (TextView) convertView.findViewById(R.id.tv_tradetime);
            mViewHolder.tv_tradeprice = (TextView) convertView.findViewById(R.id.tv_tradeprice);
            mViewHolder.tv_tradestate = (TextView) convertView.findViewById(R.id.tv_tradestate);
            mViewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.pay_history_item_yuan);
            mViewHolder.cancel_btn = (Button)convertView.findViewById(R.id.pay_history_item_cancel_order_btn);
            convertView.setTag(mViewHolder);
        } else {
            // A recycled row already carries its holder as its tag, so no lookups are repeated.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Must come after the branch above, since setViewContext writes through mViewHolder, which
        // now points at this row's holder.
        setViewContext(convertView, position);
        return convertView;
    }

    /**
     * 配置数据项显示内容
     * @param viewItem 视图对象
     * @param position 数据项位置
     */
    private void setViewContext(View viewItem, final int position) {
        final PayHistoryInfo mInfo = getItem(position);

        // Trial orders show the trial-coupon label in place of the currency sign and leave the
        // price blank.
        if (mInfo.mIsTrial) {
            mViewHolder.tv_yuan.setText("体验券");
            mViewHolder.tv_tradeprice.setText("");
        } else {
            mViewHolder.tv_yuan.setText("￥");
            mViewHolder.tv_tradeprice.setText(mInfo.mPrice);
        }
        mViewHolder.tv_tradeno.setText(mInfo.mTradeNo);
        // 根据订单状态设置状态文字及取消按钮
        switch (mInfo.mState) {
            // State 0 means waiting for payment and is the only state with a visible cancel
            // button; the click listener captures this row's order and position.
            case 0:
                mViewHolder.tv_tradestate.setText("等待支付");
                mViewHolder.tv_tradestate.setTextColor(0xFF666666);
                mViewHolder.cancel_btn.setVisibility(View.VISIBLE);
                mViewHolder.cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelPayOrder(mInfo.mTradeNo, position);
                    }
                });
                break;
            case 1:
                if (mInfo.mIsTrial) {
                    mViewHolder.tv_tradestate.setText("激活成功");
                    mViewHolder.tv_tradestate.setTextColor(0xFF5ACAB6);
                } else {
                    mViewHolder.tv_tradestate.setText("支付成功");
                    mViewHolder.tv_tradestate.setTextColor(0xFF5ACAB6);
                }
                // Each other branch hides the button explicitly, because a recycled row may still
                // show it from an earlier state-0 order.
                mViewHolder.cancel_btn.setVisibility(View.GONE);
                break;
            case 2:
                mViewHolder.tv_tradestate.setText("支付失败");
                mViewHolder.tv_tradestate.setTextColor(0xFFFF5A00);
                mViewHolder.cancel_btn.setVisibility(View.GONE);
                break;
            case 3:
                mViewHolder.tv_tradestate.setText("已取消");
                mViewHolder.tv_tradestate.setTextColor(0x33000000);
                mViewHolder.cancel_btn.setVisibility(View.GONE);
                break;
            default:
                // Unknown states get an empty status text.
                mViewHolder.tv_tradestate.setText("");
                mViewHolder.cancel_btn.setVisibility(View.GONE);
                break;
        }

        mViewHolder.tv_tradetime.setText(mInfo.mTradeTime);
    }

    /**
     * 取消订单
     * @param tradeNo 交易号
     * @param position 待取消订单位置
     */
    public void cancelPayOrder(String tradeNo, final int position) {
        // The dialog stays up until one of the callbacks below dismisses it.
        mLoadingDialog.show("正在取消支付~");
        AppEngine.getInstance().getNetworkManager().cancelPayOrder(mContext, tradeNo, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The response is parsed only as a check; any exception, including one from a
                    // malformed body, is handled as a failure.
                    JsonToInfo.toJson(data.toString());
                    CustomToast.showToast(mContext, "取消订单成功", 2000);
                    ((PayHistoryActivity)mContext).reload();
                    // Runs after the activity's reload so the rows are redrawn.
                    notifyDataSetChanged();
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                    // Parsing errors go through onFailed with a fixed code and the message looked
                    // up for -1, so the user still sees an error toast.
                    onFailed(7340033, NetworkErrorMessages.getMessage(-1));
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Network failures show an error toast with the given code and message, then close
                // the dialog.
                CustomToast.showErrorToast(mContext, errorCode, errorMsg, 2000);
                mLoadingDialog.dismiss();
            }
        });
    }
}

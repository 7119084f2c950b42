/*
 * Shows the user's orders as a paged list with pull-down refresh and pull-up loading, while a
 * presenter does the fetching and deleting through the OrderListContract callbacks. onCreate shows
 * the loading prompt and requests page 1. Each result arrives in OnRequestOrderListSuccess or
 * OnRequestOrderListFail; these stop both refresh animations, update the shared orders list and
 * the page counter, and push the orders into the adapter. The page field is the next page to
 * request: it moves forward when a full page of pageSize items comes back, and a pull-down sets it
 * back to 1. A footer row marks the end of the list after a short page, and row actions come back
 * from the adapter as delete or item-click callbacks.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.model.PullType;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.order.OrderListContract;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderInfo;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderListAdapter;
import com.iflytek.elpmobile.smartlearning.ui.order.presenter.OrderListPresenterImpl;

import java.util.List;

public class OrderListActivity extends MvpActivity
        implements DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener,
        OrderListContract.OrderListView,
        OrderListAdapter.OnOrderActionListener{

    /**
     * *****************************入口******************************
     */
    public static void start(Context context) {
        // A null context is ignored. No extras are put on the intent, so the screen always starts
        // from its first page.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, OrderListActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * Full-screen prompt for the loading, empty and load-failed states.
     */
    private ExceptionalSituationPromptView promptView;

    private DropdownFreshView refreshView;

    private ListView listView;
    private OrderListAdapter adapter;

    /**
     * Orders on screen. A first load or pull-down result replaces the list, a load-more result is
     * merged into it, and the result is then handed to the adapter.
     */
    private List<OrderInfo> orders;

    /**
     * *******************************分页属性*******************************
     */
    private int page = 1;
    /**
     * Together with page, which is 1-based, this also decides whether more data may exist: any
     * result shorter than 10 items is treated as the last page.
     */
    private int pageSize = 10;

    /**
     * End-of-list row that setFooterVisible adds to or removes from the ListView.
     */
    private View footerView;

    @NonNull
    @Override
    public Presenter createPresenter() {
        // Delegates to newPresenter. The rest of this class casts getPresenter() back to
        // OrderListContract.Presenter before each call.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_order_list);
        // Views and the adapter must exist before the first request, because the success callback
        // writes to refreshView, listView and adapter.
        initViews();
        // Shows the loading prompt, then requests page 1 with the LOAD pull type. Every request in
        // this class passes 1 as its last argument.
        showLoading();
        ((OrderListContract.Presenter) getPresenter()).loadOrderList(PullType.LOAD.getValue(), this, page, pageSize, 1);
    }


    /**
     * ***************************初始化控件**********************************
     */
    private void initViews(){
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        refreshView = (DropdownFreshView) findViewById(R.id.drop_down_list_view);
        listView = (ListView) findViewById(R.id.list_view);

        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
        // Guarded so the adapter is created and attached only once. The activity is passed both as
        // context and as the OnOrderActionListener that receives delete and item-click events.
        if (adapter == null) {
            adapter = new OrderListAdapter(this, this);
            listView.setAdapter(adapter);
        }

        // Inflated without a parent and not attached here; setFooterVisible adds it to the
        // ListView when the end of the data is reached.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_voucher_foot, null, false);
        footerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px30), 0, 0);
        ((TextView)footerView.findViewById(R.id.txt_tips)).setText("- 没有更多的订单了 -");
    }

    @NonNull
    public OrderListContract.Presenter newPresenter() {
        return new OrderListPresenterImpl();
    }

    @Override
    public void setContentVisible(boolean visible) {

    }

    @Override
    public void showLoading() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    @Override
    public boolean hasLocalCache() {
        return false;
    }

    @Override
    public void hidePrompt() {
        // The prompt is hidden only when it reports that it is animating.
        if (promptView != null && promptView.isAnimating()) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onEmptyData() {
        if (promptView != null) {
            promptView.showTextWithImage("暂无已完成订单", R.drawable.icon_no_voucher);
        }
    }

    @Override
    public void showLoadFailed() {
        if (promptView != null) {
            // Used when the first load fails. The retry button shows loading again and requests
            // page 1 with the LOAD type, but it does not reset the page field.
            promptView.showTextWithButton("", R.drawable.icon_no_voucher, "", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    showLoading();
                    ((OrderListContract.Presenter) getPresenter()).loadOrderList(PullType.LOAD.getValue(), OrderListActivity.this, 1, pageSize, 1);
                }
            });
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public void showToast(String s) {
        // Shows the text in the base class's loading dialog rather than a toast. Nothing appears
        // if that dialog is null.
        if (mLoadingDialog != null) {
            mLoadingDialog.show(s);
        }
    }

    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public void onRetryFinished() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * ****************************切换下拉刷新、上拉获取更多的状态显示********************************
     */
    private void stopRefresh() {
        // Both animations are ended because pull-down and pull-up requests report to the same
        // callbacks.
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    private void setFooterVisible(int visible) {
        if (footerView != null) {
            if (visible == View.VISIBLE) {
                // Removing the footer first means a repeated VISIBLE request never adds it twice.
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView);
            } else {
                listView.removeFooterView(footerView);
            }

        }
    }


    @Override
    public void onDeleteOrder(final OrderInfo orderInfo) {
        // Confirmation dialog. The first command only runs the base handler; the second sends the
        // delete request for this order's id. The row itself is removed later, in
        // OnRequestDeleteOrderSuccess.
        MessageBox.createDialog(this, "", "", "", "", new MessageBox.Command() {
            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        }, new MessageBox.Command() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                ((OrderListContract.Presenter) getPresenter()).deleteOrder(OrderListActivity.this, orderInfo.getOrderId());
            }
        });
    }

    @Override
    public void onItemClick(OrderInfo info) {
        //跳转进入订单详情页
        OrderDetailActivity.start(this, info.getOrderId());
    }

    /**
     * ********************************获取订单列表返回*******************************
     */

    @Override
    public void OnRequestOrderListSuccess(String type, int page, List<OrderInfo> list) {
        stopRefresh();
        // Any type other than UP (LOAD or DOWN) replaces the list. With pageSize 10: a result of
        // 10 items moves page from 1 to 2 and hides the footer; 4 items leave page at 1 and show
        // the end footer; 0 items do neither.
        if (!PullType.UP.getValue().equals(type)) {
            orders = list;
                if (list.size() >= pageSize) {
                    this.page++;
                    setFooterVisible(View.GONE);
                } else {
                    if (orders.size() > 0) {
                        setFooterVisible(View.VISIBLE);
                    }
                }
        } else {
            // Load-more branch. An empty result shows a toast, and it also shows the end footer if
            // orders are already on screen.
            if (CollectionUtils.isEmpty(list)) {
                CustomToast.showToast(this, "", 1);
                if (!CollectionUtils.isEmpty(orders)) {
                    setFooterVisible(View.VISIBLE);
                }
            } else {
                if (list.size() >= pageSize) {
                    this.page++;
                    setFooterVisible(View.GONE);
                } else {
                    CustomToast.showToast(this, "", 1);
                    setFooterVisible(View.VISIBLE);
                }
                // With nothing held yet, the new page simply becomes the list.
                if (CollectionUtils.isEmpty(orders)) {
                    orders = list;
                } else {
                    // Merge step; for a full page, page has already been advanced above. Trace:
                    // orders holds 10 and page is 2, and a short page of 4 gives 14 items. The
                    // next pull asks for page 2 again and gets 4 items. Since 14 > 10, indexes 13
                    // down to 10 are removed before the 4 are appended, so the list is 14 again
                    // and holds no duplicates. When orders.size() / pageSize reaches page, the
                    // result is not added.
                    if (orders.size() / pageSize < page) {
                        if (orders.size() > pageSize * (page - 1)) {
                            // Removes from the end backwards so that no index still waiting to be
                            // removed moves.
                            for (int i = orders.size() - 1; i >= pageSize * (page - 1); i--) {
                                orders.remove(i);
                            }
                        }
                        orders.addAll(list);
                    }
                }
            }
        }
        // When orders exist, both pull directions are enabled. When none exist, the empty prompt
        // is shown and only pull-down remains.
        if (!CollectionUtils.isEmpty(orders)) {
            refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        } else {
            onEmptyData();
            refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        }
        adapter.setOrders(orders);
    }

    @Override
    public void OnRequestOrderListFail(String code, String message) {
        stopRefresh();
        // If orders are already on screen, a failure only shows a toast and keeps the list. If
        // nothing is shown, the full-screen retry prompt appears.
        if (!CollectionUtils.isEmpty(orders)) {
            CustomToast.showToast(this, message, 1);
        } else {
            showLoadFailed();
        }
    }

    /**
     * ***************************删除订单返回**************************
     */
    @Override
    public void OnRequestDeleteOrderSuccess(String orderId) {
        if (!CollectionUtils.isEmpty(orders)) {
            for (int i=0; i<orders.size(); i++) {
                // Only the first order with a matching id is removed and the adapter refreshed. An
                // unknown id leaves the list as it is.
                if (orders.get(i).getOrderId().equals(orderId)) {
                    orders.remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void OnRequestDeleteOrderFail(String message) {
        CustomToast.showToast(this, message, 1);
    }

    /**
     * *******************************下拉刷新，上拉获取更多回调*****************************
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
            ((OrderListContract.Presenter) getPresenter()).loadOrderList(PullType.UP.getValue(), this, page, pageSize, 1);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Pull-down restarts at page 1 with the DOWN type, so the success handler replaces the
        // list instead of merging into it.
        page = 1;
        ((OrderListContract.Presenter) getPresenter()).loadOrderList(PullType.DOWN.getValue(), this, page, pageSize, 1);
    }
}

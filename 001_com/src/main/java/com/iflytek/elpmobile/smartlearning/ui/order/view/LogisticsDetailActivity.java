/*
 * Shows the shipping details of one order that the caller passes in whole. start() puts the
 * OrderInfo in the Intent, and onCreate reads it back under the same "orderInfo" key. onCreate
 * then looks up the views and fills the product, goods, receiver and carrier fields straight from
 * that object. Last, it asks the presenter for tracking entries by shipping code and number. The
 * presenter answers through onGetLogisticsDetailSuccess, which feeds the list adapter, or through
 * the prompt methods, whose refresh button repeats the same request. bindData writes into fields
 * set by initViews, so initViews must run first.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.ListViewCanInScrollView;
import com.iflytek.elpmobile.smartlearning.ui.order.LogisticsDetailContract;
import com.iflytek.elpmobile.smartlearning.ui.order.presenter.LogisticsDetailPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.order.model.LogisticsItemListAdapter;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderInfo;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderLogistics;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName LogisticsDetailActivity
 * @Description  物流详情界面
 */
public class LogisticsDetailActivity extends MvpActivity implements View.OnClickListener, LogisticsDetailContract.LogisticsDetailView {

    /**
     * The whole product block is the click target that onClick matches by the id layout_product.
     */
    private LinearLayout productLayout; // 产品信息
    private ImageView productImage;     // 产品小图标
    private TextView productNameText;   // 产品名字
    private LinearLayout goodsLayout;   // 商品信息

    private TextView receiverNameText;      // 收件人姓名
    private TextView receiverTelText;       // 收件人电话
    private TextView receiverAddressText;   // 收件人地址
    private TextView logisticsNameText;     // 物流公司名称
    private TextView logisticsNumText;      // 物流单号
    private ImageView logisticsImage;       // 物流公司图标

    private ExceptionalSituationPromptView promptView;  // 异常提示
    private ListViewCanInScrollView listView;
    private ScrollView scrollView;
    private LogisticsItemListAdapter adapter;

    /**
     * Set once in onCreate from the Intent and read afterwards by bindData, onClick and the
     * refresh button in showLoadFailed.
     */
    private OrderInfo orderInfo;

    /**
     * Delegates to createPresenterImpl, so the presenter type is chosen in one place; every
     * getPresenter() call here casts to LogisticsDetailContract.Presenter, so the two must agree.
     */
    @Override
    @NonNull
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * 启动该界面
     * @param context
     * @param orderInfo
     */
    public static void start(Context context, OrderInfo orderInfo) {
        // With a null context nothing is launched and no error is raised.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LogisticsDetailActivity.class);
            // The key must match the one onCreate reads, and the value is read back with
            // getSerializableExtra.
            intent.putExtra("orderInfo", orderInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.activity_container_logistics_detail);

        // bindData dereferences this without a check, so the activity needs a non-null order in
        // the Intent, as start supplies.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

        // initViews before bindData: bindData writes into the view fields that initViews assigns.
        initViews();
        bindData();
    }

    private void initViews() {
        productLayout = (LinearLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        goodsLayout = (LinearLayout) findViewById(R.id.layout_goods);

        receiverNameText = (TextView) findViewById(R.id.txt_receiver_name);
        receiverTelText = (TextView) findViewById(R.id.txt_receiver_tel);
        receiverAddressText = (TextView) findViewById(R.id.txt_receiver_address);
        logisticsNameText = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNumText = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsImage = (ImageView) findViewById(R.id.img_logistics);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        listView = (ListViewCanInScrollView) findViewById(R.id.list_view);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        promptView.setCustomBackgroundColor(Color.WHITE);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        productLayout.setOnClickListener(this);
        // The product code picks the icon: "VIDEO", "VIP" and "ZHITIFEN" each map to a drawable,
        // and any other code, or null, hides the image.
        productNameText.setText(orderInfo.getProductName());
        if ("VIDEO".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zbk);
        } else if ("VIP".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_zxb);
        } else if ("ZHITIFEN".equals(orderInfo.getProductCode())) {
            productImage.setBackgroundResource(R.drawable.icon_order_tfb);
        } else {
            productImage.setVisibility(View.GONE);
        }
        // Adds one OrderGoodsView per detail entry, passing true so that each row shows the order
        // creation time and not a class start time.
        if (!CollectionUtils.isEmpty(orderInfo.getDetails())) {
            for (int i = 0; i < orderInfo.getDetails().size(); i++) {
                OrderGoodsView goodsView = new OrderGoodsView(this);
                goodsView.bind(orderInfo.getDetails().get(i), orderInfo.getProductName(),
                        orderInfo.getProductCode(), true, orderInfo.getCreateTime());
                // Only the last row hides its divider; with three details, rows 0 and 1 keep it
                // and row 2 loses it.
                if (i == orderInfo.getDetails().size() - 1) {
                    goodsView.setDividerVisibility(View.GONE);
                }
                goodsLayout.addView(goodsView);
            }
        }
        receiverNameText.setText(orderInfo.getReceiverAddressInfo().getReceiver());
        receiverTelText.setText(orderInfo.getReceiverAddressInfo().getMobile());
        // Builds the address prefix from the non-empty parts only, each followed by two spaces;
        // for province "A", an empty city, district "C" and street "D", the text becomes "A  C
        // D".
        String tempAddress = "";
        if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getProvinceName()))
            tempAddress = orderInfo.getReceiverAddressInfo().getProvinceName() + "  ";
        if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getCityName()))
            tempAddress = tempAddress + orderInfo.getReceiverAddressInfo().getCityName() + "  ";
        if (!TextUtils.isEmpty(orderInfo.getReceiverAddressInfo().getDistrictName()))
            tempAddress = tempAddress + orderInfo.getReceiverAddressInfo().getDistrictName() + "  ";

        // Shipping codes "0", "1", "2", "3" and "7" each select a carrier icon; any other code
        // leaves logisticsImage as the layout defines it.
        if ("0".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_shunfeng);
        } else if ("1".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_yuantong);
        } else if ("2".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_shentong);
        } else if ("3".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_yunda);
        } else if ("7".equals(orderInfo.getShippingCode())) {
            logisticsImage.setBackgroundResource(R.drawable.icon_youzheng);
        }

        String address = tempAddress + orderInfo.getReceiverAddressInfo().getAddress();

        receiverAddressText.setText(address);
        logisticsNameText.setText("配送方式：" + orderInfo.getShippingName());
        // Once these static fields are filled, the next statement requests the tracking list with
        // the same shipping code and number that the refresh button reuses.
        logisticsNumText.setText("货运单号：" + orderInfo.getShippingNo());

        ((LogisticsDetailContract.Presenter) getPresenter()).loadLogisticsDetail(this, orderInfo.getShippingCode(), orderInfo.getShippingNo());
    }

    @Override
    public void onClick(View view) {
        // layout_product is the only view registered with this listener in this activity.
        switch (view.getId()) {
            case R.id.layout_product:
                // An empty internal link skips the launch, but the click is still reported below
                // with the product name as "tagName".
                if (!TextUtils.isEmpty(orderInfo.getInternalLink())) {
                    PlugManager.getInstance().launchProduct(this, orderInfo.getInternalLink());
                }
                // 产品详情
                Map<String, String> mapTag = new HashMap<>();
                mapTag.put("tagName", orderInfo.getProductName());
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1017", mapTag);
                break;
        }
    }

    @Override
    public void setContentVisible(boolean visible) {

    }

    @Override
    public void showLoading() {
        // promptView is null only before initViews runs, so the prompt calls are skipped until
        // then.
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    @Override
    public boolean hasLocalCache() {
        // Always false: this screen keeps no local copy of the tracking data.
        return false;
    }

    @Override
    public void hidePrompt() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onEmptyData() {

    }

    @Override
    public void showLoadFailed() {
        if (promptView != null) {
            // The refresh button repeats the exact request from bindData, using the shipping code
            // and number of the same orderInfo.
            promptView.showTypeWithButton(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, "数据获取失败", "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    ((LogisticsDetailContract.Presenter) getPresenter()).loadLogisticsDetail(LogisticsDetailActivity.this, orderInfo.getShippingCode(), orderInfo.getShippingNo());
                }
            });
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public boolean hasMoreData() {
        // Always false: the tracking list is loaded in one request, with no further pages.
        return false;
    }

    @Override
    public void onRetryFinished() {

    }

    @Override
    public void onGetLogisticsDetailSuccess(OrderLogistics orderLogistics) {
        // The adapter is created and attached on the first success only; later successes, for
        // example after a refresh, replace its data in place.
        if (adapter == null) {
            adapter = new LogisticsItemListAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.setData(orderLogistics);
    }

    @Override
    public void onGetLogisticsDetailFail(String message) {

    }

    /**
     * Returns a new presenter on each call; createPresenter is the caller here.
     */
    @NonNull
    public LogisticsDetailContract.Presenter createPresenterImpl() {
        return new LogisticsDetailPresenterImpl();
    }
}

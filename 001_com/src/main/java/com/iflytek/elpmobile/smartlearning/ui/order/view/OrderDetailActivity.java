/*
 * Shows one order's details, loaded by order id. start() passes only the id; onCreate looks up the
 * views and asks the presenter to load the order. The presenter answers through
 * OnRequestOrderDetailSuccess, which fills the product, goods, price, payment and shipping fields,
 * or through OnRequestOrderDetailFail, which shows a network-error prompt. That prompt's refresh
 * button reloads with the same stored id. orderInfo is set only by the success callback, and the
 * product click handler reads it. The copy button puts the displayed order number on the
 * clipboard.
 */
package com.iflytek.elpmobile.smartlearning.ui.order.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.order.OrderDetailContract;
import com.iflytek.elpmobile.smartlearning.ui.order.presenter.OrderDetailPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.order.model.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName OrderDetailActivity
 * @Description  订单详情界面
 */
public class OrderDetailActivity extends MvpActivity implements View.OnClickListener, OrderDetailContract.OrderDetailView {

    private LinearLayout productLayout; // 产品信息
    private ImageView productImage;     // 产品小图标
    private TextView productNameText;   // 产品名字
    private LinearLayout goodsLayout;   // 商品信息

    private TextView activityDiscountText;  // 活动折扣
    private TextView voucherDiscountText;   // 代金券折扣
    private TextView realPriceText;         // 实付金额
    private TextView orderNumText;          // 订单号
    private TextView payTimeText;           // 支付时间
    private TextView payTypeText;           // 支付方式
    /**
     * Copies the order number shown in orderNumText; see onClick.
     */
    private TextView copyButton;            // 复制按钮

    /**
     * Shown only when the loaded order reports that it has logistics; otherwise it is hidden.
     */
    private LinearLayout logisticsLayout;   // 物流信息
    private TextView logisticsNameText;     // 物流公司
    private TextView logisticsNumText;      // 物流单号

    private ExceptionalSituationPromptView promptView;  // 异常提示

    /**
     * Null until OnRequestOrderDetailSuccess runs; the product click handler reads it, and that
     * handler is registered only after a non-null order arrives.
     */
    private OrderInfo orderInfo;
    /**
     * Kept as a field so the refresh button in showLoadFailed can reload with the same id.
     */
    private String orderId;

    @Override
    @NonNull
    public Presenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * 启动该界面
     * @param context
     * @param orderId
     */
    public static void start(Context context, String orderId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, OrderDetailActivity.class);
            // The key must match the one onCreate reads with getStringExtra.
            intent.putExtra("orderId", orderId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container_order_detail);

        orderId = getIntent().getStringExtra("orderId");

        // Views are looked up before the load starts, so the presenter's callbacks find their
        // fields assigned.
        initViews();
        ((OrderDetailContract.Presenter) getPresenter()).loadOrderDetail(this, orderId);
    }

    private void initViews() {
        productLayout = (LinearLayout) findViewById(R.id.layout_product);
        productImage = (ImageView) findViewById(R.id.img_product);
        productNameText = (TextView) findViewById(R.id.txt_product_name);
        goodsLayout = (LinearLayout) findViewById(R.id.layout_goods);

        activityDiscountText = (TextView) findViewById(R.id.txt_activity_discount);
        voucherDiscountText = (TextView) findViewById(R.id.txt_voucher_discount);
        realPriceText = (TextView) findViewById(R.id.txt_real_price);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        payTimeText = (TextView) findViewById(R.id.txt_pay_time);
        payTypeText = (TextView) findViewById(R.id.txt_pay_type);
        copyButton = (TextView) findViewById(R.id.btn_copy);

        logisticsNameText = (TextView) findViewById(R.id.txt_logistics_name);
        logisticsNumText = (TextView) findViewById(R.id.txt_logistics_num);
        logisticsLayout = (LinearLayout) findViewById(R.id.layout_logistics);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);

        // Gives the prompt the color_f4f5f7 resource as its background, in place of the white used
        // on the logistics screen.
        promptView.setCustomBackgroundColor(getResources().getColor(R.color.color_f4f5f7));

        // The copy listener is set here once; the product listener waits for loaded data.
        copyButton.setOnClickListener(this);
    }

    @Override
    public void OnRequestOrderDetailSuccess(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        // A null result leaves every field as the layout defines it; only the stored orderInfo is
        // replaced.
        if (this.orderInfo != null) {
            // The product block becomes clickable only now, so onClick never reads a null
            // orderInfo for this id.
            productLayout.setOnClickListener(this);
            productNameText.setText(this.orderInfo.getProductName());
            if ("VIDEO".equals(this.orderInfo.getProductCode())) {
                productImage.setBackgroundResource(R.drawable.icon_order_zbk);
            } else if ("VIP".equals(this.orderInfo.getProductCode())) {
                productImage.setBackgroundResource(R.drawable.icon_order_zxb);
            } else if ("ZHITIFEN".equals(this.orderInfo.getProductCode())) {
                productImage.setBackgroundResource(R.drawable.icon_order_tfb);
            } else {
                productImage.setVisibility(View.GONE);
            }
            // Passes false, so a row shows a class start time only for "VIDEO" items with a
            // positive product time; other rows keep the layout's time text.
            if (!CollectionUtils.isEmpty(this.orderInfo.getDetails())) {
                for (int i = 0; i < this.orderInfo.getDetails().size(); i++) {
                    OrderGoodsView goodsView = new OrderGoodsView(this);
                    goodsView.bind(this.orderInfo.getDetails().get(i), this.orderInfo.getProductName(),
                            this.orderInfo.getProductCode(), false, this.orderInfo.getCreateTime());
                    if (i == this.orderInfo.getDetails().size() - 1) {
                        goodsView.setDividerVisibility(View.GONE);
                    }
                    goodsLayout.addView(goodsView);
                }
            }
            // Amounts are appended as they come after the currency sign; an activity reduction of
            // 10 shows as "-￥10".
            activityDiscountText.setText("-￥" + this.orderInfo.getActivityReduction());
            voucherDiscountText.setText("-￥" + this.orderInfo.getVoucherReduction());
            realPriceText.setText("￥" + this.orderInfo.getRealAmount());
            orderNumText.setText(this.orderInfo.getOrderId());
            payTypeText.setText(this.orderInfo.getPayType());
            // A third-party creation time of zero or less hides the whole pay-time row, found as
            // payTimeText's parent, which must be a LinearLayout for this cast; otherwise the time
            // is formatted as "yyyy.MM.dd HH:mm:ss".
            if (orderInfo.getThirdCreateTime() <= 0) {
                LinearLayout payTimeLayout = (LinearLayout) payTimeText.getParent();
                payTimeLayout.setVisibility(View.GONE);
            } else {
                payTimeText.setText(DateTimeUtils.formatMillisWithPattern(orderInfo.getThirdCreateTime(), "yyyy.MM.dd HH:mm:ss"));
            }
            // The logistics section is set visible or gone on every success, so it matches the
            // current order either way.
            if (this.orderInfo.isHasLogistics()) {
                logisticsLayout.setVisibility(View.VISIBLE);
                logisticsNameText.setText(this.orderInfo.getShippingName());
                logisticsNumText.setText(this.orderInfo.getShippingNo());
            } else {
                logisticsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnRequestOrderDetailFail(String message) {
        // The message is ignored; every failure shows the same network-error prompt.
        showLoadFailed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_product:
                // As on the logistics screen, an empty link skips the launch, and the click is
                // still reported with the product name.
                if (!TextUtils.isEmpty(orderInfo.getInternalLink())) {
                    PlugManager.getInstance().launchProduct(this, orderInfo.getInternalLink());
                }
                // 产品详情
                Map<String, String> mapTag = new HashMap<>();
                mapTag.put("tagName", orderInfo.getProductName());
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1017", mapTag);
                break;
            case R.id.btn_copy:
                // Copies the trimmed text that is currently displayed, not the orderInfo field, as
                // a plain-text clip labeled "Label", then confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", orderNumText.getText().toString().trim()));
                CustomToast.showToast(this, "已复制到剪贴板", 1);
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
        // Always false: this screen keeps no local copy of the order.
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
            // The refresh button reloads with the stored orderId; the result arrives again through
            // the success or failure callback.
            promptView.showTextWithButton("网络异常", R.drawable.excepion_network_error, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    ((OrderDetailContract.Presenter) getPresenter()).loadOrderDetail(OrderDetailActivity.this, orderId);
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
        // Always false: the order detail is loaded in one request, with no further pages.
        return false;
    }

    @Override
    public void onRetryFinished() {

    }

    @NonNull
    public OrderDetailContract.Presenter createPresenterImpl() {
        // Returns a new presenter on each call; createPresenter is the caller here.
        return new OrderDetailPresenterImpl();
    }
}

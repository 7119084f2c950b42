/*
 * Shows the details of one course order. start passes the course name, course id and order number
 * as extras. onCreate binds the views and loadOrder requests the detail by course id and order id.
 * On success Gson fills the order field, and fillOrderInfo renders the course, delivery and
 * payment sections. A parse failure or request failure closes the screen. The course name is taken
 * from the intent rather than the reply. Until the reply arrives the order is null, which the
 * click handler checks for.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.OrderDetail;
import com.iflytek.elpmobile.pocket.ui.order.PocketOrderLogisticsActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.ArrayList;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView courseNameText;
    private TextView courseTimeText;
    private TextView coursePriceText;

    private View expressContainer;
    private TextView addressText;
    private TextView expressPriceText;
    private TextView expressCompanyText;
    private TextView expressNumText;

    private TextView payModeText;
    private TextView payMoneyText;
    private TextView payTimeText;
    private ImageView payModeIcon;
    private TextView orderNumText;

    /**
     * Null until a reply parses; read by fillOrderInfo, findPayType and onClick.
     */
    private OrderDetail order;

    /**
     * The order number is stored under the "orderId" key, which loadOrder reads back.
     */
    public static final void start(Context context, String courseName, String courseId, String orderNo){
        if(context != null){
            Intent intent = new Intent();
            intent.putExtra("courseName", courseName);
            intent.putExtra("courseId", courseId);
            intent.putExtra("orderId", orderNo);
            intent.setClass(context, MyOrderDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_order_detail);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_order_detail);


        courseNameText = (TextView) findViewById(R.id.txt_course_name);
        courseTimeText = (TextView) findViewById(R.id.txt_course_time);
        coursePriceText = (TextView) findViewById(R.id.txt_course_price);

        expressContainer = findViewById(R.id.express_container);
        addressText = (TextView) findViewById(R.id.txt_address);
        expressPriceText = (TextView) findViewById(R.id.txt_express_price);
        expressCompanyText = (TextView) findViewById(R.id.txt_express_company);
        expressNumText = (TextView) findViewById(R.id.txt_express_num);
        findViewById(R.id.rl_express_num_container).setOnClickListener(this);

        payModeText = (TextView) findViewById(R.id.txt_pay_mode);
        payMoneyText = (TextView) findViewById(R.id.txt_pay_money);
        payTimeText = (TextView) findViewById(R.id.txt_pay_time);
        payModeIcon = (ImageView) findViewById(R.id.img_pay_mode);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);


        findViewById(R.id.p_order_course_container).setOnClickListener(this);

        loadOrder();

    }

    /**
     * Requests the order with the ids from the launching intent; the anonymous listener fills the
     * screen or finishes it.
     */
    private void loadOrder() {
        Intent intent = getIntent();
        CourseApi.getOrderDetail(this, intent.getStringExtra("courseId"),
                intent.getStringExtra("orderId"), new BaseRequest.RequestListener() {

            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                try {
                    Gson gson = new Gson();
                    order = gson.fromJson(result, OrderDetail.class);
                    if (order != null) {
                        fillOrderInfo();
                    }
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // A null order, from an empty body or a JsonSyntaxException, shows a toast and
                    // closes the screen.
                    if (order == null) {
                        CommonUtils.showParseErrorToast(MyOrderDetailActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errno, String errorMessage) {
                MyOrderDetailActivity.this.finish();
            }
        });
    }

    /**
     * Matches the order's pay type string against each PayType enum name. For example, "upacp"
     * matches the entry whose type is PayType.upacp. If nothing matches, it falls back to the
     * first entry built by PayContainer.
     */
    private PayContainer.PayTypeInfo findPayType() {
        ArrayList<PayContainer.PayTypeInfo> infos = new PayContainer().buildPayTypeInfos();
        PayContainer.PayTypeInfo defaultType = infos.get(0);
        for (PayContainer.PayTypeInfo type : infos) {
            if (TextUtils.equals(type.getPaytype().name(), order.getPayType())) {
                return type;
            }
        }
        return defaultType;
    }

    private void fillOrderInfo() {
        Intent intent = getIntent();
        // 课程名
        courseNameText.setText(intent.getStringExtra("courseName"));
        // 上课时间
        String courseTime = PocketDateUtils.formatRangeSmart(order.getBeginTime(), order.getEndTime());
        courseTimeText.setText(courseTime);
        // 费用
        coursePriceText.setText(CommonUtils.formatCents(order.getPrice()));


        // With no logistics record the whole delivery section is hidden. The address comes from a
        // separate userAddress and is cleared when that is missing.
        OrderDetail.OrderLogisticsBean orderLogistics = order.getOrderLogistics();
        if (orderLogistics == null) {
            expressContainer.setVisibility(View.GONE);
        } else {
            OrderDetail.UserAddressBean userAddress = order.getUserAddress();
            if (userAddress != null) {
                addressText.setText(userAddress.getAddress());
            } else {
                addressText.setText(null);
            }
            expressCompanyText.setText(orderLogistics.getCompanyName());
            int expressPrice = orderLogistics.getPrice();
            // A positive delivery price is shown through the price format; zero or less shows the
            // free delivery text.
            if (expressPrice > 0) {
                expressPriceText.setText(getString(R.string.p_order_price_format, CommonUtils.formatCents(expressPrice)));
            } else {
                expressPriceText.setText(R.string.str_p_free_delivery);
            }

            expressNumText.setText(groupByFour(orderLogistics.getWayBillNum()));
        }

        // The paid amount shows the same order price as the course price field.
        payMoneyText.setText(getString(R.string.p_order_price_format, CommonUtils.formatCents(order.getPrice())));
        // The creation time in milliseconds is formatted with a pattern taken from a string
        // resource.
        payTimeText.setText(DateTimeUtils.formatMillis(getString(R.string.str_p_order_time_format),
                order.getCreateTime()));
        orderNumText.setText(groupByFour(order.getOrderId()));

        PayContainer.PayTypeInfo payTypeInfo = findPayType();
        if (payTypeInfo != null) {
            // Union Pay (upacp) gets its own label instead of the info's name; the icon always
            // comes from the matched info.
            if (payTypeInfo.getPaytype() == PayContainer.PayType.upacp) {
                payModeText.setText(R.string.str_p_pay_upacp_txt);
            } else {
                payModeText.setText(payTypeInfo.getName());
            }
            ViewBitmapUtils.setImageResource(this, payModeIcon, payTypeInfo.getIcon());
        }
    }

    /**
     * Splits the text into blocks of four characters with one space between them. "1234567890"
     * becomes "1234 5678 90", and "12345678" becomes "1234 5678" with no trailing space. A null or
     * empty input returns null, which clears the TextView.
     */
    private String groupByFour(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        int len = origin.length();
        for (int i = 0; i < len; i = i + 4) {
            int j = Math.min(i + 4, len);
            result.append(origin.substring(i, j));
            if (j < len) {
                result.append(" ");
            }
        }
        return result.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.img_head_back){
            MyOrderDetailActivity.this.finish();
        }else if(id == R.id.rl_express_num_container){
            // the order may not be loaded yet
            OrderDetail.OrderLogisticsBean orderLogistics = order != null ? order.getOrderLogistics() : null;
            // The logistics-view event is logged on every tap, even when there is no logistics
            // record to open.
            EmbedLogReporter.logWlcxShow();
            if (orderLogistics != null) {
                // Opens tracking with the carrier code and the waybill number, not the spaced
                // display text.
                PocketOrderLogisticsActivity.start(this, orderLogistics.getCompanyCode(), orderLogistics.getWayBillNum());
            }
        }else if (id == R.id.p_order_course_container) {
            Intent intent = getIntent();
            // The course id comes from the launching intent, so this works before the order has
            // loaded.
            PocketCourseDetailActivity.launch(this, intent.getStringExtra("courseId"), "");
        }
    }
}

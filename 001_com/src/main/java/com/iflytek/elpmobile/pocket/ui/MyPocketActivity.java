/*
 * Shows a pocket page with course, order and address entries. On creation it shows a loading state
 * and requests the user's courses through CourseApi. The JSON reply is parsed into MyPocketData,
 * and its to-do count becomes the course entry's description. If the request fails, a network
 * error with refresh is shown, and onTryRefreshAgain sends the same request again. Clicks are
 * routed by view id to go back, open the course helper, or open the orders or delivery-address
 * pages.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.MyPocketData;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyPocketItemView;

/**
 * 我的口袋页
 */
public class MyPocketActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * A null context is ignored without starting anything, so callers need no null check.
     */
    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MyPocketActivity.class);
            context.startActivity(intent);
        }
    }

    private MyPocketItemView courseItem;

    private MyPocketItemView ordersItem;

    private MyPocketItemView addressItem;

    private MyPocketData data;

    private JumpMyCourseHelper courseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_pocket);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_my_pocket);

        // Each item gets its type, the shared click listener and, for orders and address, a fixed
        // description; the course item's description is filled only after data arrives, in
        // refreshTodoCount.
        courseItem = (MyPocketItemView) findViewById(R.id.ll_my_course);
        courseItem.setType(MyPocketItemView.MyPocketItemViewType.COURSE);
        courseItem.setOnClickListener(this);

        ordersItem = (MyPocketItemView) findViewById(R.id.ll_my_orders);
        ordersItem.setType(MyPocketItemView.MyPocketItemViewType.ORDERS);
        ordersItem.setOnClickListener(this);
        ordersItem.setDesText(R.string.str_p_manage_order);

        addressItem = (MyPocketItemView) findViewById(R.id.ll_my_address);
        addressItem.setType(MyPocketItemView.MyPocketItemViewType.ADDRESS);
        addressItem.setOnClickListener(this);
        addressItem.setDesText(R.string.str_p_add_and_manage_address_txt);

        // The helper is created before loading so it is ready when the course item is clicked.
        courseHelper = new JumpMyCourseHelper(this);

        // The success callback stops this loading state and the failure callback replaces it with
        // the network error view.
        showPageLoading();
        loadData();
    }

    private void loadData() {
        CourseApi.getMyCourse(this, true, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String data) {
                stopPageLoading();
                parseData(data);
            }

            @Override
            public void onRequestFailure(BaseRequest request, int statusCode, String response) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void parseData(String response) {
        try {
            // Gson returns null for an empty response instead of throwing, so that case also
            // reaches the error toast in the finally block.
            data = new Gson().fromJson(response, MyPocketData.class);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // If parsing throws, the data field keeps its earlier value: null on the first load,
            // or the result of an earlier successful load after a refresh.
            if (data != null) {
                refreshTodoCount();
            } else {
                CommonUtils.showParseErrorToast((Context) this);
            }
        }
    }

    private void refreshTodoCount() {
        // For example, a count of 3 fills the formatted string with 3; a count of 0 or less shows
        // the no-class text instead.
        if (data.getTodoCourseCount() > 0) {
            courseItem.setDesText(getString(R.string.str_p_to_do_attend_class_num, data.getTodoCourseCount()));
        } else {
            courseItem.setDesText(R.string.str_p_no_class_to_do_attend);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids that match none of the four branches are ignored.
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.ll_my_course) {
            courseHelper.jumpToMyCourse();
        } else if (id == R.id.ll_my_orders) {
            MyOrderActivity.start(this);
        } else if (R.id.ll_my_address == id) {
            MyDeliveryAddressActivity.start((Context) this);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        loadData();
    }
}

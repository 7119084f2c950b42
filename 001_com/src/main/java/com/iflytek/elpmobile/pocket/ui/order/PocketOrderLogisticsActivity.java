/*
 * Screen that fetches and shows the tracking history for one shipment. start passes the brand code
 * and shipment number as extras; onCreate reads them, sets up the list and refresh header, then
 * shows a page loader and sends the request. The same request is sent again on pull-to-refresh and
 * on the retry action, and every response ends the header refresh. A parsed result is handed to a
 * LogisticsAdapter that is created on first use.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

public class PocketOrderLogisticsActivity extends BaseLoadingActivity implements View.OnClickListener, DropdownFreshView.HeaderRefreshListener {

    public static final String EXTRA_SHIPPING_BRAND_CODE = "shipping_brand_code";
    public static final String EXTRA_SHIPPING_NUM = "shipping_num";


    /**
     * Read once in onCreate and reused unchanged by every later request; either one is null if its
     * extra was not set.
     */
    private String brandCode;
    private String shippingNum;

    private DropdownFreshView refreshView;
    private RecyclerView logisticsList;

    private LogisticsAdapter adapter;

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context, String brandCode, String shippingNum) {
        if (context != null) {
            Intent intent = new Intent(context, PocketOrderLogisticsActivity.class);
            intent.putExtra(EXTRA_SHIPPING_BRAND_CODE, brandCode);
            intent.putExtra(EXTRA_SHIPPING_NUM, shippingNum);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_order_logistics);
        Intent intent = getIntent();
        if (intent != null) {
            brandCode = intent.getStringExtra(EXTRA_SHIPPING_BRAND_CODE);
            shippingNum = intent.getStringExtra(EXTRA_SHIPPING_NUM);
        }

        initViews();
        loadLogistics();

        EmbedLogReporter.logWlcxClick();
    }

    private void initViews() {

        findViewById(R.id.img_head_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.pocket_order_logistics_info);

        refreshView = (DropdownFreshView) findViewById(R.id.dfv_order_logistics);
        logisticsList = (RecyclerView) findViewById(R.id.rv_order_logistics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logisticsList.setLayoutManager(linearLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        logisticsList.setHasFixedSize(true);

        refreshView.setHeaderRefreshListener(this);
        // Limits the view to head drops, matching the header refresh listener registered just
        // above.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
    }

    private void loadLogistics() {
        // Only the first load shows the full-page loader; refreshes and retries call
        // requestLogistics directly.
        showPageLoading();
        requestLogistics(brandCode, shippingNum);
    }

    private void showLogistics(OrderLogistics logistics) {
        // Created lazily on the first successful parse, so the list has no adapter until then;
        // later responses reuse it and only swap its data.
        if (adapter == null) {
            adapter = new LogisticsAdapter();
            logisticsList.setAdapter(adapter);
        }
        adapter.setLogistics(logistics);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            finish();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView dropdownFreshView) {
        // Sends the same request as the first load, with the stored brand code and shipment
        // number.
        requestLogistics(brandCode, shippingNum);
    }

    @Override
    public void onTryRefreshAgain() {
        // Retry path offered after showNetworkErrorWithRefresh; it sends the request again without
        // showing the page loader.
        requestLogistics(brandCode, shippingNum);
    }

    private void requestLogistics(String brandCode, String shippingNum) {
        CourseApi.getLogisticsDetail(this, brandCode, shippingNum, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                // The loader and the header are cleared before parsing, so they are dismissed even
                // when the body is empty or cannot be parsed.
                stopPageLoading();
                refreshView.completeHeaderRefresh();
                OrderLogistics logistics = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Malformed JSON is swallowed, leaving logistics null and the list
                        // unchanged.
                        logistics = new Gson().fromJson(result, OrderLogistics.class);
                    } catch (Exception ignored) {
                    }
                }
                if (logistics != null) {
                    showLogistics(logistics);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String message) {
                // On failure the current list is left as it was; only the error view is shown and
                // the header refresh is ended.
                showNetworkErrorWithRefresh();
                refreshView.completeHeaderRefresh();
            }
        });
    }
}

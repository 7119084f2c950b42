/*
 * Lists the user's course orders in a paged list. PagedListController asks for pages through
 * onRefresh and onLoadMore, and both pass the page number to MyCourseOrderRequest. That loader's
 * replies come back to this activity as its RequestListener. handleResponse takes the "list" array
 * out of the reply, parses it with Gson into orders and hands them to CommonUtils.loadPagedList;
 * otherwise it reports a failed page. Tapping the empty or error prompt opens PocketMainActivity
 * so the user can buy a course.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.MyCourseOrderRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MyOrderListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Order;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的选课订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, BaseRequest.RequestListener, PagedListController.PageLoadListener{

    private PagedListController listManager;
    private MyOrderListAdapter orderAdapter;

    /**
     * Created in onCreate with this activity as listener, before the first reloadPage, so the
     * first reply reaches handleResponse.
     */
    private MyCourseOrderRequest orderListLoader;

    public static final void start(Context context){
        if(context != null){
            Intent intent = new Intent();
            intent.setClass(context, MyOrderActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_order_list);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_p_order);

        listManager = new PagedListController(this, true);
        ListView listView = listManager.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_order_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(1.0F));
        // A 20dp coloured spacer is added above the first order. Header dividers are turned off so
        // no divider line sits under it.
        View headerView = new View(this);
        headerView.setBackgroundResource(R.color.pocket_split_view_line_color);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0F)));
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        listManager.setPageLoadListener(this);
        // Sets the text for the empty and failure prompts and the prompt's action label; the click
        // listener below opens the course purchase screen.
        listManager.setEmptyPromptRes(R.string.str_p_no_orders, R.string.str_request_data_failure);
        listManager.setErrorPromptRes(R.string.str_p_go_to_buy_course);
        listManager.setPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                PocketMainActivity.start(MyOrderActivity.this);
            }
        });

        orderAdapter = new MyOrderListAdapter(this);
        listManager.setListAdapter(orderAdapter);

        orderListLoader = new MyCourseOrderRequest(this);
        orderListLoader.setListener(this);

        listManager.reloadPage();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.img_head_back){
            MyOrderActivity.this.finish();
        }else if(id == R.id.txt_jump){
            PocketMainActivity.start(MyOrderActivity.this);
        }
    }

    /**
     * optString returns an empty string when "list" is missing, and Gson parses that to null, so a
     * reply without the key is treated as a parse failure. A reply of {"list":[]} gives an empty
     * list that still goes to loadPagedList. A JSONException means the reply was not a JSON
     * object.
     */
    private void handleResponse(String result) {
        List<Order> orders = null;
        try {
            JSONObject rootObject = new JSONObject(result);
            String orderStr = rootObject.optString("list");
            Gson gson = new Gson();
            Type type = new TypeToken<List<Order>>() {}.getType();
            orders = gson.fromJson(orderStr, type);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A null orders list covers both exceptions and a missing or null "list". It shows a
            // toast and reports a failed page with zero items.
            if (orders == null) {
                CommonUtils.showParseErrorToast(MyOrderActivity.this);
                listManager.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, orders, orderAdapter, listManager);
            }
        }
    }

    @Override
    public void onRefresh(int pageNo) {
        // Refresh and load-more use the same loader; the controller chooses the page number.
        orderListLoader.loadPage(pageNo);
    }

    @Override
    public void onLoadMore(int pageNo) {
        orderListLoader.loadPage(pageNo);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        handleResponse(result);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errno, String errorMessage) {
        // A network failure reports a failed page with no toast, unlike a parse failure.
        listManager.onRequestFinished(false, 0);
    }
}

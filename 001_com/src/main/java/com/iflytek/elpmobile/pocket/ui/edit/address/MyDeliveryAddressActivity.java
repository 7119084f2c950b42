/*
 * Lists the user's delivery addresses with pull-down refresh through the paging base class. The
 * launch intent picks one of three modes: plain management, selection for the pay flow, or
 * read-only browsing of a list the caller passes in. In select mode, tapping a row returns that
 * address with RESULT_ADDRESS_SELECTED. In list mode no request is sent and deleting is turned
 * off. The add button opens MyAddressEditActivity, and a successful add or edit reported to
 * onActivityResult reloads the page. A source code from the intent is read in createAdapter, then
 * passed to the adapter and used for two log events.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.AddressListRequest;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的地址列表，可用于支付过程中选择一个地址
 */
public class MyDeliveryAddressActivity extends BasePagingActivity<MyAddress> implements MyAddressAdapter.OnAddressDeleteListener {

    private static final String EXTRA_LIST = "list";
    public static final String EXTRA_ADDRESS = "address";

    public static final int REQUEST_SELECT_ADDRESS = 100;
    public static final int RESULT_ADDRESS_SELECTED = 101;

    private TextView addAddressView;

    // 埋点来源
    public static final String EXTRA_SOURCE = "source";
    /**
     * start sets 3 and startForSelect sets 1. startWithList sets no source extra, so the field
     * stays empty.
     */
    private String source = "";

    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SOURCE, "3");
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 启动地址列表用于选择一个地址，返回时可将选择的地址返回给调用者（onActivityResult）。
     *
     * @param activity
     */
    public static void startForSelect(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("fromPay", true);
            intent.putExtra(EXTRA_SOURCE, "1");
            intent.setClass(activity, MyDeliveryAddressActivity.class);
            activity.startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
        }
    }

    /**
     * 启动地址列表用于浏览地址。地址列表由调用者传入，不可删除。
     *
     * @param context
     * @param list
     */
    public static final void startWithList(Context context, ArrayList<MyAddress> list) {
        if (context != null && list != null) {
            Intent intent = new Intent();
            // The list travels as a serializable extra and is read back in onCreate with an
            // unchecked cast.
            intent.putExtra(EXTRA_LIST, list);
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagingManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);

        Intent intent = getIntent();
        // With a list extra, the given items are shown as they are and no request is sent.
        // Otherwise the first page is loaded.
        if (intent.hasExtra(EXTRA_LIST)) {
            List<MyAddress> list = (List<MyAddress>) intent.getSerializableExtra(EXTRA_LIST);
            listAdapter.setList(list);
            ((MyAddressAdapter) listAdapter).setDeletable(false);
            listAdapter.notifyDataSetChanged();
        } else {
            pagingManager.reloadPage();
        }

        // This item listener is set only for the pay flow.
        if (intent != null && intent.getBooleanExtra("fromPay", false)) {
            pagingManager.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // List view positions are one ahead of adapter items here, so row 1 reads item
                    // 0.
                    MyAddress address = (MyAddress) listAdapter.getItem(pos - 1);
                    if (address != null) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ADDRESS, address);
                        MyDeliveryAddressActivity.this.setResult(RESULT_ADDRESS_SELECTED, intent);
                        MyDeliveryAddressActivity.this.finish();
                    }
                }
            });

        }

        // The source is logged once per creation, and only when the extra is present.
        // createAdapter, run by super.onCreate, has already read the source.
        if (intent != null && intent.hasExtra(EXTRA_SOURCE)) {
            //打点
            EmbedLogReporter.logWxAddressA(source);
        }
    }

    @Override
    protected void initPaging() {
        super.initPaging();
        // Adds the list divider and wires the add button to onClick.
        initListDivider();

        addAddressView = (TextView) findViewById(R.id.txt_add_address);
        addAddressView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pocket_my_delivery_address_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_manage_delivery_address;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.str_p_no_delivery_address;
    }

    @Override
    public void onClick(View v) {
        if (R.id.txt_add_address == v.getId()) {
            // Caps the list at five addresses: with 5 already listed, a toast shows the limit
            // instead of opening the editor.
            if (listAdapter.getCount() >= 5) {
                CommonUtils.showToast(this, getString(R.string.str_p_max_count_address, 5));
            } else {
                handleAdd();
            }
        } else {
            super.onClick(v);
        }
    }

    private void handleAdd() {
        // The add tap is logged with the same source before the editor opens in add mode.
        EmbedLogReporter.logWxAddressB(source);
        MyAddressEditActivity.startForAdd(this);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_SOURCE)) {
            // Read here because the adapter is constructed with the source, and onCreate reuses
            // the value for logging.
            source = intent.getStringExtra(EXTRA_SOURCE);
        }
        MyAddressAdapter adapter = new MyAddressAdapter(this, source);
        adapter.setDeleteListener(this);
        return adapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        return new AddressListRequest(this);
    }

    @Override
    protected List<MyAddress> parseList(String response) throws JsonSyntaxException, JSONException {
        // Expects a JSON array of addresses; a malformed response throws JsonSyntaxException to
        // the base class.
        return new Gson().fromJson(response, new TypeToken<List<MyAddress>>() {
        }.getType());
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        super.onRequestSuccess(request, result);

        // A success always shows the add button, even after a failure hid it.
        if (addAddressView.getVisibility() != View.VISIBLE) {
            addAddressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int statusCode, String errorCode) {
        super.onRequestFailure(request, statusCode, errorCode);
        // After a failure, the add button is hidden only when nothing is listed, and shown
        // otherwise.
        if (listAdapter.isEmpty()) {
            addAddressView.setVisibility(View.GONE);
        } else {
            addAddressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished add and a finished edit both reload the list, but only when the editor
        // returned RESULT_ADDRESS_EDITED with data. Any other result leaves the list as it is.
        if (MyAddressEditActivity.RESULT_ADDRESS_EDITED == resultCode && data != null) { //编辑地址返回
            switch (requestCode) {
                case MyAddressEditActivity.REQUEST_EDIT_ADDRESS:
                case MyAddressEditActivity.REQUEST_ADD_ADDRESS:
                    pagingManager.reloadPage();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddressDeleted(MyAddress address) {
        // Switches the page to its empty state when the deletion left no addresses in the adapter.
        if (listAdapter.isEmpty()) { //列表已经没有地址
            pagingManager.setEmpty(true);
        }
    }
}

/*
 * Shows the user's delivery addresses as a refreshable paged list and returns the one the user
 * picks to the calling activity as an activity result. A caller opens it with start and passes the
 * currently chosen DeliveryInfo. createAdapter reads that value back from the intent so the
 * adapter can mark it. Tapping a row returns that address at once, while the header action and the
 * add button open the management and edit screens. A message handled in onMessage sets a flag that
 * onResume consumes to reload the list. onBackPressed may still return an address if the chosen
 * one was edited or deleted in the meantime.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.AddressListRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectDeliveryAddressActivity extends BasePagingActivity<MyAddress> {

    /**
     * Request code used by start. The result code is set on both the row-tap path and the back
     * path, so callers check RESULT_SELECTED and read the address from ADDRESS_EXTRA.
     */
    public static final int REQUEST_SELECT = 100;
    public static final int RESULT_SELECTED = 101;

    public static final String SELECT_ADDRESS_EXTRA = "select_address";
    public static final String ADDRESS_EXTRA = "address";

    private TextView addAddressButton;

    /**
     * Set by onMessage and cleared by onResume before it reloads, so one message leads to at most
     * one reload.
     */
    private boolean needsRefresh = false;
    private DeliveryInfo selectedDelivery;

    /**
     * Does nothing for a null activity. deliveryInfo may be null, and then onBackPressed sets no
     * result.
     */
    public static final void start(Activity activity, DeliveryInfo deliveryInfo) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(SELECT_ADDRESS_EXTRA, deliveryInfo);
            intent.setClass(activity, SelectDeliveryAddressActivity.class);
            activity.startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView titleRight = (TextView) findViewById(R.id.txt_head_right_title);
        titleRight.setText(R.string.str_p_manager_txt);
        titleRight.setOnClickListener(this);

        pagingManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        pagingManager.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the list position before asking the adapter, so list position
                // 1 maps to adapter item 0. A null item leaves the screen open without a result.
                MyAddress item = (MyAddress) listAdapter.getItem(position - 1);
                if (item != null) {
                    Intent result = new Intent();
                    result.putExtra(ADDRESS_EXTRA, item);
                    setResult(RESULT_SELECTED, result);
                    finish();
                }
            }
        });

        addAddressButton = (TextView) findViewById(R.id.txt_add_address);
        addAddressButton.setOnClickListener(this);

        initListDivider();
        // Loads the first page only after the list listener and the divider are set up.
        pagingManager.reloadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            pagingManager.reloadPage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pocket_select_delivery_address_layout;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_select_address;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.str_p_no_delivery_address;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.txt_head_right_title == viewId) {
            // Hands the management screen a new ArrayList built from the loaded items rather than
            // the adapter's own list.
            MyDeliveryAddressActivity.startWithList(this, new ArrayList<MyAddress>(listAdapter.getList()));
        } else if (R.id.txt_add_address == viewId) {
            // Blocks adding once five or more addresses are loaded. The same number 5 is formatted
            // into the toast text.
            if (listAdapter.getCount() >= 5) {
                CommonUtils.showToast(this, getString(R.string.str_p_max_count_address, 5));
            } else {
                MyAddressEditActivity.startForAdd(this);
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // Stores the preselected delivery in a field, because onBackPressed later compares the
        // reloaded rows against it.
        selectedDelivery = (DeliveryInfo) getIntent().getSerializableExtra(SELECT_ADDRESS_EXTRA);
        return new MyAddressAdapter(this, true, selectedDelivery);
    }

    @Override
    protected PagedRequest createDataLoader() {
        return new AddressListRequest(this);
    }

    @Override
    protected List<MyAddress> parseList(String content) throws JsonSyntaxException, JSONException {
        // Parses the response body as a JSON array of MyAddress objects.
        Gson gson = new Gson();
        return gson.fromJson(content, new TypeToken<List<MyAddress>>() {
        }.getType());
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            // This code only sets the refresh flag. Every message, including this one, is still
            // passed on to super.onMessage.
            case 20019:
                // reload the list when this screen is shown again
                needsRefresh = true;
                break;
            default:
                break;
        }

        return super.onMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Without a preselected delivery, back behaves normally and sets no result.
        if (selectedDelivery != null) {
            MyAddressAdapter adapter = (MyAddressAdapter) listAdapter;
            boolean addressChanged = false;
            MyAddress selectedAddress = null;
            boolean addressMissing = true;
            for (MyAddress item : adapter.getList()) {
                // Finds the row whose id matches the preselected delivery, then checks whether its
                // receiver, mobile or formatted full address differ.
                if (TextUtils.equals(selectedDelivery.getId(), item.getId())) {
                    addressChanged = !TextUtils.equals(selectedDelivery.getReceiver(), item.getReceiver())
                            || !TextUtils.equals(selectedDelivery.getMobile(), item.getMobile())
                            || !TextUtils.equals(CommonUtils.formatFullAddress(selectedDelivery), CommonUtils.formatFullAddress(item));
                    addressMissing = false;
                    selectedAddress = item;
                    break;
                }
            }
            // There are three outcomes. If the id is not found, the first row is returned. If it
            // is found and changed, the fresh row is returned. If it is found and unchanged, no
            // result is set. For example, if the chosen address's mobile was edited on another
            // screen, the reloaded row differs, so it is sent back and the caller receives the new
            // number.
            if (addressMissing) {
                selectedAddress = adapter.getItem(0);
            } else if (!addressChanged) {
                selectedAddress = null;
            }
            if (selectedAddress != null) {
                Intent result = new Intent();
                result.putExtra(ADDRESS_EXTRA, selectedAddress);
                // setResult runs before super.onBackPressed finishes the activity, so the result
                // is delivered with the finish.
                setResult(RESULT_SELECTED, result);
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows the user's trolley as a pull-to-refresh list where items are selected for checkout or, in
 * delete mode, removed. The list is loaded through CartItemsRequest. parseList pushes the response
 * into TrolleyManager, which then holds the items, selection, counts and prices that the other
 * methods read. The tag on headRightText stores the mode (MODE_EDIT for checkout, MODE_FINISH_EDIT
 * for deleting) and decides what the bottom operation button does. Trolley callbacks either set
 * the needReload or needRefresh flags, which onResume acts on, or rebuild the list directly.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.CartItemsRequest;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.SelCourseOrderAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.DeleteCourseBottomDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class SelectCourseOrderActivity extends BasePagingActivity<SpecialCourseInfo> implements TrolleyManager.TrolleyObserver {

    /**
     * Stored as an Integer tag on headRightText and read back by unboxing, so a mode must be
     * entered before any read of the tag.
     */
    private static final int MODE_FINISH_EDIT = 200;
    private static final int MODE_EDIT = 201;

    public static final void start(Context ctx) {
        if (null != ctx) {
            Intent intent = new Intent();
            intent.setClass(ctx, SelectCourseOrderActivity.class);
            ctx.startActivity(intent);
        }
    }

    private TextView headRightText;

    private View priceContainer;
    private TextView priceTotalText;
    private TextView priceDiscountText;
    private TextView operationButton;
    private ImageView selectAllIcon;
    private DeleteCourseBottomDialog deleteDialog;

    private TextView titleText;

    /**
     * needReload asks for a new server load on the next resume. needRefresh only asks to rebuild
     * the list from TrolleyManager's items. parseList clears both.
     */
    private boolean needReload = false;
    private boolean needRefresh = false;

    /**
     * Gap between the total price and the selected price, recomputed in updatePriceInfo and passed
     * to buySelected at checkout.
     */
    private int discountValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrolleyManager.getInstance().registerObserver(this);
        headRightText = (TextView) findViewById(R.id.txt_head_right_title);
        headRightText.setOnClickListener(this);
        selectAllIcon = (ImageView) findViewById(R.id.img_select_all);
        selectAllIcon.setOnClickListener(this);
        priceContainer = findViewById(R.id.ll_price_container);
        priceTotalText = (TextView) findViewById(R.id.txt_price_total);
        priceDiscountText = (TextView) findViewById(R.id.txt_price_discount_des);
        operationButton = (TextView) findViewById(R.id.txt_operation);
        operationButton.setOnClickListener(this);
        // enterEditMode must come before updateBottomBar, because updateBottomBar unboxes the mode
        // tag, which is null until a mode is set.
        enterEditMode();
        updateBottomBar();
        // Pull-to-refresh only from the head; reloadPage starts the first load.
        pagingManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        pagingManager.reloadPage();
        EmbedLogReporter.logCartSubmit();
        titleText = (TextView) findViewById(R.id.txt_head_title);
    }

    /**
     * Puts the bar in its no-selection state: both prices read 0.00 and the button is disabled. In
     * checkout mode the button label still shows TrolleyManager's selected count.
     */
    private void updateBottomBar() {
        priceTotalText.setText(getString(R.string.str_p_trolley_pay_price_des, "0.00"));
        priceDiscountText.setText(getString(R.string.str_p_trolley_price_discount_des, "0.00", "0.00"));
        operationButton.setEnabled(false);
        if (MODE_EDIT == (int) headRightText.getTag()) {
            operationButton.setText(getString(R.string.str_p_go_to_checkout_count, TrolleyManager.getInstance().getSelectedCount()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is skipped while a request is already running. needReload then stays set
        // until the running request's parseList clears it.
        if (needReload && !dataLoader.isRequesting()) {
            pagingManager.reloadPage();
        }
        // Runs after the reload check, so a pending local rebuild still happens on every resume
        // that has one queued.
        refreshIfNeeded();
    }

    /**
     * Delete mode: the header offers finish, the button becomes delete and is drawn selected, and
     * the price area is hidden but keeps its space.
     */
    private void enterDeleteMode() {
        headRightText.setTag(MODE_FINISH_EDIT);
        headRightText.setText(R.string.str_p_txt_finish);
        operationButton.setText(R.string.str_p_txt_del);
        operationButton.setSelected(true);
        priceContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Checkout mode: the header offers edit, the button shows the selected count, and the price
     * area is visible again.
     */
    private void enterEditMode() {
        headRightText.setTag(MODE_EDIT);
        headRightText.setText(R.string.str_p_txt_edit);
        operationButton.setText(getString(R.string.str_p_go_to_checkout_count, TrolleyManager.getInstance().getSelectedCount()));
        operationButton.setSelected(false);
        priceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pocket_select_course_order;
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_select_course_order;
    }

    @Override
    protected int getEmptyTextResId() {
        return 0;
    }

    /**
     * An empty set does nothing. The count is filled in only for more than one item: three items
     * pass "3", and a single item passes no number. The dialog is built once, and its listener
     * reads the dialog's own set when the user confirms. Because of this, the
     * setSpecialCourseInfoSet call before each show decides what removeFromTrolley receives.
     */
    private void showDeleteConfirm(Set<SpecialCourseInfo> infoSet) {
            if (!CommonUtils.isEmptySet(infoSet)) {
                String specialCourseInfoNumber = "";
                if (infoSet.size() != 1) {
                     specialCourseInfoNumber = String.valueOf(infoSet.size());
                }
                String content = getString(R.string.str_p_sure_delete_those_course, specialCourseInfoNumber);
                if (null == deleteDialog) {
                    deleteDialog = new DeleteCourseBottomDialog(this);
                    deleteDialog.setDeleteSureBottomDialogListener(new DeleteCourseBottomDialog.DeleteSureBottomDialogListener() {
                        @Override
                        public void onSureDelete() {
                            TrolleyManager.getInstance().removeFromTrolley(deleteDialog.getSpecialCourseInfoSet());
                        }
                    });
                }

            deleteDialog.setSpecialCourseInfoSet(infoSet);
            deleteDialog.show(content);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_head_right_title == id) {
            // The header text switches between the two modes.
            if (MODE_EDIT == (int) headRightText.getTag()) {
                enterDeleteMode();
            } else {
                enterEditMode();
            }
        } else if (R.id.txt_operation == id) {
            // An empty selection does nothing. In checkout mode the selected set is bought with
            // the current discountValue; in delete mode a confirmation is shown first.
            int operationMode = (int) headRightText.getTag();
            Set<SpecialCourseInfo> itemSet = TrolleyManager.getInstance().getSelectedItemSet();
            if (!CommonUtils.isEmptySet(itemSet)) {
                if (MODE_EDIT == operationMode) {
                    TrolleyManager.getInstance().buySelected(this, itemSet, discountValue);
                    EmbedLogReporter.logCartPayShow();
                } else {
                    showDeleteConfirm(itemSet);
                    EmbedLogReporter.logCartPageB();
                }
            }
        } else if (R.id.img_select_all == id) {
            toggleSelectAll();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Example: a total of 5000 with 3000 selected gives discountValue 2000. A selected value above
     * the total, such as 3000 against 2000, is clamped to 0. The button is enabled only while
     * TrolleyManager reports a selection.
     */
    private void updatePriceInfo() {
        int totalPrice = TrolleyManager.getInstance().getTotalPrice();
        int selectedPrice = TrolleyManager.getInstance().getSelectedTotalPrice();
        discountValue = Math.max(0, totalPrice - selectedPrice);
        priceTotalText.setText(getString(R.string.str_p_trolley_pay_price_des, CommonUtils.formatCents(selectedPrice)));
        priceDiscountText.setText(getString(R.string.str_p_trolley_price_discount_des, CommonUtils.formatCents(totalPrice),
                CommonUtils.formatCents(discountValue)));
        operationButton.setEnabled(TrolleyManager.getInstance().hasSelection());
        if (MODE_EDIT == (int) headRightText.getTag()) {
            operationButton.setText(getString(R.string.str_p_go_to_checkout_count,
                    TrolleyManager.getInstance().getSelectedCount()));
        }
    }

    /**
     * Skipped when the list is empty or no item can be selected. Selecting all recomputes the
     * prices; deselecting all falls back to updateBottomBar's zero state, which also disables the
     * button.
     */
    private void toggleSelectAll() {
        SelCourseOrderAdapter adapter = (SelCourseOrderAdapter) listAdapter;
        if (adapter.isEmpty() || TrolleyManager.getInstance().getSelectableCount() == 0)
            return;
        boolean selectAll = !selectAllIcon.isSelected();
        adapter.selectAll(selectAll);
        selectAllIcon.setSelected(selectAll);
        if (selectAll) {
            updatePriceInfo();
        } else {
            updateBottomBar();
        }
    }

    /**
     * Runs on each server load. It clears both flags, replaces TrolleyManager's contents with the
     * parsed TrolleyInfo and returns the manager's item list instead of the raw response items.
     */
    @Override
    protected List<SpecialCourseInfo> parseList(String json) throws JsonSyntaxException, JSONException {
        needReload = false;
        needRefresh = false;
        Gson gson = new Gson();
        TrolleyInfo info = gson.fromJson(json, TrolleyInfo.class);
        TrolleyManager.getInstance().loadTrolley(info);
        // Announces operation 202 with this activity as the operator. When this activity receives
        // it, onNeedRefresh clears needReload but does not set needRefresh, because the operator
        // is itself.
        TrolleyManager.getInstance().notifyNeedRefresh(this, 202);
        return TrolleyManager.getInstance().getItems();
    }

    /**
     * After the base class shows the list, syncs the select-all icon, resets the bottom bar and
     * puts the cart count in the title.
     */
    @Override
    protected void showData(List<SpecialCourseInfo> result) {
        super.showData(result);
        selectAllIcon.setSelected(TrolleyManager.getInstance().isAllSelected());
        updateBottomBar();
        titleText.setText(getString(R.string.str_p_select_course_order_count, TrolleyManager.getInstance().getCartCount()));
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // Checking an item updates the icon and the prices. A long press or clearing overdue items
        // goes through the same delete confirmation as the delete button.
        SelCourseOrderAdapter adapter = new SelCourseOrderAdapter(this);
        adapter.setOnCourseSelectListener(new SelCourseOrderAdapter.OnCourseSelectListener() {

            @Override
            public void onItemChecked(int position) {
                selectAllIcon.setSelected(TrolleyManager.getInstance().isAllSelected());
                updatePriceInfo();
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press wraps the single item in a new set, so the dialog message carries
                // no count.
                SpecialCourseInfo item = ((SelCourseOrderAdapter) listAdapter).getItem(position);
                if (item != null) {
                    Set<SpecialCourseInfo> items = new HashSet<>();
                    items.add(item);
                    showDeleteConfirm(items);
                }
            }

            @Override
            public void onOverdueCleared(Set<SpecialCourseInfo> infoSet) {
                showDeleteConfirm(infoSet);
            }
        });
        return adapter;
    }

    /**
     * The flag is cleared before the rebuild so it runs once per request. Nothing happens until
     * the adapter exists.
     */
    private void refreshIfNeeded() {
        if (needRefresh && listAdapter != null) {
            needRefresh = false;
            refreshList(true);
        }
    }

    /**
     * Rebuilds from TrolleyManager's items without a new request. A false updatePrice leaves the
     * bottom bar as it is. When the trolley is empty, the paging view is put into its refreshing
     * state.
     */
    private void refreshList(boolean updatePrice) {
        SelCourseOrderAdapter adapter = (SelCourseOrderAdapter) listAdapter;
        adapter.setList(TrolleyManager.getInstance().getItems());
        adapter.notifyDataSetChanged();
        selectAllIcon.setSelected(TrolleyManager.getInstance().isAllSelected());
        if (updatePrice) {
            updatePriceInfo();
        }
        if (TrolleyManager.getInstance().isItemsEmpty()) {
            pagingManager.setRefreshing(true);
        }
        titleText.setText(getString(R.string.str_p_select_course_order_count, TrolleyManager.getInstance().getCartCount()));
    }

    @Override
    protected PagedRequest createDataLoader() {
        return new CartItemsRequest(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrolleyManager.getInstance().removeObserver(this);
    }

    @Override
    public void onOperationTrolleyStart(String course, int operation) {
        switch (operation) {
            case 201:
                showLocalLoading(course);
                break;
            default:
                break;

        }
    }

    /**
     * Case 202 has no break: it clears needReload and then runs the 200 branch. Both codes set
     * needRefresh only when another activity caused them. Code 201 instead requests a full reload
     * on the next resume.
     */
    @Override
    public void onNeedRefresh(Activity operator, int operation) {
        switch (operation) {
            case 202:
                needReload = false;
            case 200:
                if (operator != this) {
                    needRefresh = true;
                }
                break;
            case 201:
                needReload = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> courses) {
        // The add happened elsewhere, so the next resume reloads the trolley from the server.
        needReload = true;
    }

    /**
     * Prices are recomputed only if a removed course was selected. Removing two unselected courses
     * rebuilds the list but keeps the bottom bar unchanged.
     */
    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> courses) {
        boolean updatePrice = false;
        for (SpecialCourseInfo course : courses) {
            if (course.isSelected()) {
                updatePrice = true;
                break;
            }
        }
        refreshList(updatePrice);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> courses) {
        refreshList(true);
        titleText.setText(getString(R.string.str_p_select_course_order_count, TrolleyManager.getInstance().getCartCount()));
    }

    /**
     * Only operation 201 owns the local loading view and its error toast; the title count is
     * refreshed after every operation.
     */
    @Override
    public void onOperationTrolleyFinish(boolean success, String data, int operation) {
        switch (operation) {
            case 201:
                stopLocalLoading();
                if (!success) {
                    CommonUtils.showToast(this, data);
                }
                break;
            default:
                break;
        }
        titleText.setText(getString(R.string.str_p_select_course_order_count, TrolleyManager.getInstance().getCartCount()));
    }
}

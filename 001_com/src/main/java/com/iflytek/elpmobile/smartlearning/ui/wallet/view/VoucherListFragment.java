/*
 * Shows one paged list of vouchers for the status code in the "voucher_type" argument. For code 1
 * it adds a header with a field and button for redeeming a code, plus an end-of-list footer; other
 * codes get a plain header. initView starts a LOAD request for page 1. Pull-down and reloadList
 * request page 1 as DOWN, and pull-up requests pageIndex as UP. The presenter answers through
 * onGetVoucherListSuccess/Fail and OnExchangeVoucherSuccess/Fail, which update the shared fields
 * vouchers and pageIndex and feed the adapter.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.model.PullType;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.wallet.VoucherListContract;
import com.iflytek.elpmobile.smartlearning.ui.wallet.presenter.VoucherListPresenterImpl;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherListFragment extends MvpFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        VoucherListContract.VoucherListView {

    private View rootView;
    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView dropDownView;
    private ListView listView;
    private VoucherListAdapter voucherAdapter;
    private View exchangeHeaderView;
    private TextView exchangeButton;
    private EditText exchangeEditText;
    private View footerView;

    private List<VoucherInfo> vouchers;
    private int voucherType;

    /**
     * The next page an UP request asks for. Every first-page request resets it to 1, and it
     * advances only when a response holds a full pageSize of items.
     */
    private int pageIndex = 1;  // 代金券列表需要分页
    private int pageSize = 10;

    @NonNull
    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept until the view is destroyed, so a recreated view gets a fresh
        // hierarchy and list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_voucher_list, null, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * If there are no arguments, voucherType keeps its default of 0. The adapter is created once
     * and reused across view recreation; vouchers is still null at that point, so the adapter
     * shows nothing until updateVouchers is called.
     */
    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            voucherType = bundle.getInt("voucher_type");
        }
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        dropDownView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_list_view);
        listView = (ListView) rootView.findViewById(R.id.voucher_list_view);
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherListAdapter(getContext(), vouchers, voucherType);
        }

        // 未使用的代金券列表带兑换入口和底部视图
        if (1 == voucherType) {
            initExchangeView();
            // The footer stays hidden until onGetVoucherListSuccess decides that the end of the
            // data has been reached.
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_voucher_foot, null, false);
            footerView.setVisibility(View.GONE);
            listView.addFooterView(footerView);
        } else {
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_normal_voucher_head, null, false);
            listView.addHeaderView(headView);
        }
        // Headers and the footer are added before setAdapter, which older ListView versions
        // require.
        listView.setAdapter(voucherAdapter);

        dropDownView.setOnHeaderRefreshListener((DropdownFreshView.HeaderRefreshListener) this);
        dropDownView.setOnFooterRefreshListener((DropdownFreshView.FooterRefreshListener) this);
        // HEAD mode allows only pull-down until a successful load returns items, at which point
        // onGetVoucherListSuccess switches to ALL.
        dropDownView.setDropMode(DropdownFreshView.DropMode.HEAD);
        // The loading prompt is shown before the first LOAD request for page 1, which the success
        // handler treats like a refresh and not an append.
        showLoadingView();
        ((VoucherListContract.VoucherListPresenter) getPresenter()).requestVoucherList(PullType.LOAD.getValue(), getContext(), voucherType, 1, pageSize);
    }

    private void initExchangeView() {
        exchangeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_exchange_voucher, null, false);
        listView.addHeaderView(exchangeHeaderView);
        exchangeButton = (TextView) exchangeHeaderView.findViewById(R.id.btn_exchange_voucher);
        exchangeEditText = (EditText) exchangeHeaderView.findViewById(R.id.edit_exchange_voucher);
        if (exchangeEditText != null) {
            exchangeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        exchangeButton.setOnClickListener(null);
                        exchangeButton.setAlpha(0.2f);
                    } else {
                        exchangeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitExchange();
                            }
                        });
                        exchangeButton.setAlpha(1.0f);
                    }
                }
            });
        }
    }

    /**
     * Called on every response whatever pull type started it, so both the header and footer
     * indicators are stopped.
     */
    private void finishRefresh() {
        dropDownView.onHeaderRefreshComplete();
        dropDownView.onFooterRefreshComplete();
    }

    /**
     * Scrolls to the top, shows the header spinner and requests page 1 as DOWN, so the result
     * replaces the whole list.
     */
    public void reloadList() {
        listView.smoothScrollToPosition(0);
        dropDownView.showHeaderRefreshing();
        pageIndex = 1;
        ((VoucherListContract.VoucherListPresenter) getPresenter()).requestVoucherList(PullType.DOWN.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }

    /**
     * Only an empty field is rejected locally, with the same analytics failure event that a server
     * failure produces. Otherwise the trimmed code goes to the presenter, whose reply arrives
     * through OnExchangeVoucherSuccess or OnExchangeVoucherFail.
     */
    private void submitExchange() {
        if (TextUtils.isEmpty(exchangeEditText.getText())) {
            Map<String, String> map = new HashMap<>();
            map.put("exchangeButton", "failed");
            map.put("error", "请输入兑换码/优惠码");
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1014", map);
            CustomToast.showToast(getContext(), "请输入兑换码/优惠码", 1);
        } else {
            ((VoucherListContract.VoucherListPresenter) getPresenter()).exchangeVoucher(getContext(), exchangeEditText.getText().toString().trim(), null);
        }
    }

    /**
     * footerView exists only for code 1, so for other codes this does nothing.
     */
    private void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    /**
     * For LOAD or DOWN, the list is replaced by the presenter's list object itself. With pageSize
     * 10, a response of 10 items sets pageIndex to 2 and hides the footer. A response of 4 items
     * leaves pageIndex at 1 and shows the footer as the end marker. For UP, an empty response only
     * toasts. A full page advances pageIndex, and a short page toasts and shows the footer.
     */
    @Override
    public void onGetVoucherListSuccess(String pullType, int curPageIndex, List<VoucherInfo> vouchers) {
        finishRefresh();
        if (!PullType.UP.getValue().equals(pullType)) {
            pageIndex = 1;
            this.vouchers = vouchers;
            if (vouchers.size() >= pageSize) {
                pageIndex++;
                setFooterVisibility(View.GONE);
            } else {
                if (this.vouchers.size() > 0) {
                    setFooterVisibility(View.VISIBLE);
                }
            }
        } else {
            if (CollectionUtils.isEmpty(vouchers)) {
                CustomToast.showToast(getContext(), "没有更多了", 1);
                if (!CollectionUtils.isEmpty(this.vouchers)) {
                    setFooterVisibility(View.VISIBLE);
                }
            } else {
                if (vouchers.size() >= pageSize) {
                    pageIndex++;
                    setFooterVisibility(View.GONE);
                } else {
                    CustomToast.showToast(getContext(), "没有更多了", 1);
                    setFooterVisibility(View.VISIBLE);
                }
                // deal with the duplication of the data
                if (CollectionUtils.isEmpty(this.vouchers)) {
                    this.vouchers = vouchers;
                } else {
                    // Drops a page that is already fully held and trims a partial tail before
                    // appending. Example with pageSize 10: after 10 items and a short page 2 of 5,
                    // pageIndex stays 2, so the next pull-up asks for page 2 again. If
                    // curPageIndex is 2, the 15 items give 15/10 = 1 < 2, and 15 > 10, so indices
                    // 14 down to 10 are removed and the fresh page 2 is appended. With 30 items
                    // and curPageIndex 3, 30/10 = 3 is not < 3, so the response is ignored.
                    if (this.vouchers.size() / pageSize < curPageIndex) {
                        if (this.vouchers.size() > pageSize * (curPageIndex - 1)) {
                            for (int i = this.vouchers.size() - 1; i >= pageSize * (curPageIndex - 1); i--) {
                                this.vouchers.remove(i);
                            }
                        }
                        this.vouchers.addAll(vouchers);
                    }
                }

            }
        }

        // After any success, a non-empty list allows both pull directions; an empty list shows the
        // empty prompt and allows only pull-down.
        if (!CollectionUtils.isEmpty(this.vouchers)) {
            dropDownView.setDropMode(DropdownFreshView.DropMode.ALL);
        } else {
            showEmptyView();
            dropDownView.setDropMode(DropdownFreshView.DropMode.HEAD);
        }
        // The adapter receives this.vouchers, which for a non-UP response is the same list object
        // the presenter passed, and which UP responses then change in place.
        voucherAdapter.updateVouchers(this.vouchers);
    }

    /**
     * The full-screen error prompt with its refresh action is used only when nothing is shown yet;
     * otherwise the current list stays and only a toast appears.
     */
    @Override
    public void onGetVoucherListFail(String pullType, String error) {
        finishRefresh();
        if (CollectionUtils.isEmpty(vouchers)) {
            // 这时代金券列表为空，给出提示
            showErrorView();
        } else {
            // 这时代金券列表有数据，只需toast
            CustomToast.showToast(getContext(), error, 1);
        }
    }

    @Override
    public void OnExchangeVoucherSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("exchangeButton", "success");
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1014", map);
        CustomToast.showToast(getContext(), "兑换成功", 1);
        if (exchangeEditText != null) {
            // Setting empty text fires the watcher, which disables and dims the exchange button
            // again.
            exchangeEditText.setText("");
            exchangeEditText.clearFocus();
        }
        // The list is reloaded from page 1, presumably so a newly redeemed voucher appears.
        reloadList();
    }

    @Override
    public void OnExchangeVoucherFail(String error) {
        // The failure is reported with the error text under the same event code used for success.
        CustomToast.showToast(getContext(), error, 1);
        Map<String, String> map = new HashMap<>();
        map.put("exchangeButton", "failed");
        map.put("error", error);
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1014", map);
    }

    /**
     * pageIndex advanced only after a full page, so after a short page this asks for the same page
     * again, and the success handler trims the overlap.
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        ((VoucherListContract.VoucherListPresenter) getPresenter()).requestVoucherList(PullType.UP.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        pageIndex = 1;
        ((VoucherListContract.VoucherListPresenter) getPresenter()).requestVoucherList(PullType.DOWN.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }

    /**
     * Shows the loading state in the prompt view; initView and the error prompt's refresh action
     * call it before a LOAD request.
     */
    public void showLoadingView() {
        if (promptView != null) {
            promptView.showException(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    /**
     * Despite its name, this hides the prompt view rather than showing a loading state.
     */
    @Override
    public void showLoading() {
        if (promptView != null) {
            promptView.hide();
        }
    }

    public void showEmptyView() {
        if (promptView != null) {
            promptView.showMessage("暂无代金券", R.drawable.icon_no_voucher);
        }
    }

    /**
     * The refresh action repeats the initial request: the loading prompt, then a LOAD request for
     * page 1.
     */
    public void showErrorView() {
        if (promptView != null) {
            promptView.showMessageWithAction("数据异常", R.drawable.icon_no_voucher, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    showLoadingView();
                    ((VoucherListContract.VoucherListPresenter) getPresenter()).requestVoucherList(PullType.LOAD.getValue(), getContext(), voucherType, 1, pageSize);
                }
            });
        }
    }

    /**
     * Uses the inherited mLoadingDialog, and does nothing when that dialog is null.
     */
    @Override
    public void showError(String error) {
        if (mLoadingDialog != null) {
            mLoadingDialog.show(error);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @NonNull
    public VoucherListContract.VoucherListPresenter providePresenter() {
        return new VoucherListPresenterImpl();
    }
}

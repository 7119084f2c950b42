/*
 * Shows a subject's error book as one pager tab per menu category, with a term and month or paper
 * filter shared across the tabs. Creation restores and reads the launch options, builds the views
 * in a loading state, then requests the term list. A successful term load selects the first term,
 * adds a whole-term month entry where needed, and then requests the menu tabs, which become list
 * fragments in a state pager adapter. Filter confirmations save the chosen term for all tabs and
 * the month or paper per tab tag, and push them into the current tab's fragment. A separate badge
 * tracks pending downloads and a per-user changed flag.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadUrlChecker;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterPopupWindow;
import com.iflytek.elpmobile.study.errorbook.widget.filter.ErrorBookFilterView;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 错题本
 */
public class ErrorBookListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, ErrorBookFilterView.OnFilterConfirmListener {

    /**
     * Keys shared by the launch intent and the saved instance state; the lowercase fragment
     * argument keys below are separate literals.
     */
    private static final String KEY_SUBJECT_CODE = "key_subject_code";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    private static final String KEY_IS_SHOW_CORRECT_PHOTO = "key_is_show_correct_photo";
    private static final String KEY_IS_FORBID_DEL_FUNCTION = "key_is_forbid_del_function";
    private static final String KEY_IS_TFB_CUSTOMIZE = "key_is_tfb_customize";
    private static final String KEY_IS_CUSTOMIZE = "key_is_customize";
    private static final String KEY_CUSTOMIZ_TITLE = "key_customiz_title";

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView termNameView;  ///学期名称
    private TextView subtitleView;  ///当前学期的科目错题名称
    private LinearLayout errorBookContainer;
    private ErrorBookListFragmentAdapter pagerAdapter;
    private ExceptionalSituationPromptView promptView;
    private TextView redPointView;
    private View redTipView;
    private View downloadListView;
    /**
     * Time of the last accepted filter click, used to drop taps within 500 ms of it.
     */
    private long lastClickTime;
    private String subjectCode;
    private String subjectName;
    private boolean showCorrectPhoto;
    private boolean forbidDelFunction;

    /**
     * Launch options passed through unchanged to every tab fragment's arguments.
     */
    private boolean tfbCustomize;
    private boolean customize;
    private String customizeTitle;

    /**
     * Set only after a successful tab load; its order matches the pager positions, so a pager
     * index reads its tab here.
     */
    private List<ErrorBookMenuTab> menuTabs;
    private List<ErrorBookTermFilterInfo> termInfos;
    /**
     * One term shared by all tabs; it comes from the first entry of the term list until a filter
     * confirmation replaces it.
     */
    private ErrorBookTermFilterInfo selectedTerm;
    /**
     * Per-tab filters keyed by the tab's value (the "wrongTopicTag" argument); a tag with no
     * confirmed filter maps to null.
     */
    private HashMap<String, ErrorBookPaperFilterInfo> paperFilters = new HashMap<String, ErrorBookPaperFilterInfo>();
    private HashMap<String, ErrorBookMonthFilterInfo> monthFilters = new HashMap<String, ErrorBookMonthFilterInfo>();

    /**
     * Packs every option into the intent under the same keys that readIntentExtras and
     * onSaveInstanceState use.
     */
    public static void start(Context context, String subjectCode, String subjectName,
                             boolean showCorrectPhoto, boolean forbidDelFunction, boolean tfbCustomize, boolean customize, String customizeTitle) {
        Intent intent = new Intent(context, ErrorBookListActivity.class);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_IS_SHOW_CORRECT_PHOTO, showCorrectPhoto);
        intent.putExtra(KEY_IS_FORBID_DEL_FUNCTION, forbidDelFunction);
        intent.putExtra(KEY_IS_TFB_CUSTOMIZE, tfbCustomize);
        intent.putExtra(KEY_IS_CUSTOMIZE, customize);
        intent.putExtra(KEY_CUSTOMIZ_TITLE, customizeTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the launch options so a recreated activity can restore them before the intent is
        // read again.
        outState.putString(KEY_SUBJECT_CODE, subjectCode);
        outState.putString(KEY_SUBJECT_NAME, subjectName);
        outState.putBoolean(KEY_IS_SHOW_CORRECT_PHOTO, showCorrectPhoto);
        outState.putBoolean(KEY_IS_FORBID_DEL_FUNCTION, forbidDelFunction);
        outState.putBoolean(KEY_IS_TFB_CUSTOMIZE, tfbCustomize);
        outState.putBoolean(KEY_IS_CUSTOMIZE, customize);
        outState.putString(KEY_CUSTOMIZ_TITLE, customizeTitle);
    }

    /**
     * 获取kv信息
     */
    private void readIntentExtras() {
        // Each field is overwritten only when its extra is present, so a value restored from saved
        // state survives an intent that lacks that key.
        if (getIntent().hasExtra(KEY_SUBJECT_CODE)) {
            subjectCode = getIntent().getStringExtra(KEY_SUBJECT_CODE);
        }
        if (getIntent().hasExtra(KEY_SUBJECT_NAME)) {
            subjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        }
        if (getIntent().hasExtra(KEY_IS_SHOW_CORRECT_PHOTO)) {
            showCorrectPhoto = getIntent().getBooleanExtra(KEY_IS_SHOW_CORRECT_PHOTO, false);
        }
        if (getIntent().hasExtra(KEY_IS_FORBID_DEL_FUNCTION)) {
            forbidDelFunction = getIntent().getBooleanExtra(KEY_IS_FORBID_DEL_FUNCTION, false);
        }
        if (getIntent().hasExtra(KEY_IS_TFB_CUSTOMIZE)) {
            tfbCustomize = getIntent().getBooleanExtra(KEY_IS_TFB_CUSTOMIZE, false);
        }
        if (getIntent().hasExtra(KEY_IS_CUSTOMIZE)) {
            customize = getIntent().getBooleanExtra(KEY_IS_CUSTOMIZE, false);
        }
        if (getIntent().hasExtra(KEY_CUSTOMIZ_TITLE)) {
            customizeTitle = getIntent().getStringExtra(KEY_CUSTOMIZ_TITLE);
        }
    }

    @Override
    public void onFragmentMessage(int type, Object... values) {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Saved state is applied first and the intent second, so any option present in both takes
        // the intent's value; missing saved string keys fall back to "".
        setContentView(R.layout.activity_errorbook_list);

        if (null != savedInstanceState) {
            subjectCode = savedInstanceState.getString(KEY_SUBJECT_CODE, "");
            subjectName = savedInstanceState.getString(KEY_SUBJECT_NAME, "");
            showCorrectPhoto = savedInstanceState.getBoolean(KEY_IS_SHOW_CORRECT_PHOTO, false);
            forbidDelFunction = savedInstanceState.getBoolean(KEY_IS_FORBID_DEL_FUNCTION, false);
            tfbCustomize = savedInstanceState.getBoolean(KEY_IS_TFB_CUSTOMIZE, false);
            customize = savedInstanceState.getBoolean(KEY_IS_CUSTOMIZE, false);
            customizeTitle = savedInstanceState.getString(KEY_CUSTOMIZ_TITLE, "");
        }

        readIntentExtras();

        initViews();

        // Loading runs in sequence: term list first, then menu tabs, and the content is shown only
        // after both succeed.
        loadTermFilters();
    }

    private void loadTermFilters() {
        // The request is tagged with the activity's hash code as a string, the same tag that
        // onDestroyActivity cancels.
        StudyEngine.getInstance().getNetworkManager().getTermInfos(String.valueOf(hashCode()), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // A non-string payload, an empty or unparsable list, or any thrown error is routed
                // to onFailed with the timeout reason, which shows the load-failed prompt.
                if (data instanceof String) {

                    try {

                        Gson gson = new Gson();
                        termInfos = gson.fromJson(data.toString(), new TypeToken<List<ErrorBookTermFilterInfo>>() {
                        }.getType());
                        if (!CollectionUtils.isEmpty(termInfos)) {
                            // The first term in the server's order becomes the initial selection,
                            // and the title shows it at once.
                            selectedTerm = termInfos.get(0);
                            selectedTerm.setSelected(true);
                            updateTitle();

                            for (ErrorBookTermFilterInfo info : termInfos) {
                                // A term with no month list gets an empty list so the step below
                                // can add the whole-term entry.
                                if (info.getMonthInfos() == null)
                                    info.setMonthInfos(new ArrayList<ErrorBookMonthFilterInfo>());

                                // Unless there is exactly one month, a "全部" entry covering the
                                // whole term is put at index 0. A term with three months ends with
                                // four entries; a term with none ends with just "全部".
                                if (info.getMonthInfos().size() != 1) {
                                    ErrorBookMonthFilterInfo fullInfo = new ErrorBookMonthFilterInfo();
                                    fullInfo.setMonthBeginTime(info.getTermBeginTime());
                                    fullInfo.setMonthEndTime(info.getTermEndTime());
                                    fullInfo.setMonthName("全部");
                                    fullInfo.setMonthCode("全部");
                                    info.getMonthInfos().add(0, fullInfo);
                                }

                                // Index 0 is then the default selection: the added whole-term
                                // entry, or the single month when only one exists.
                                info.getMonthInfos().get(0).setSelected(true);
                            }

                            loadMenuTabs();

                        } else {
                            // An empty term list is treated as a failure, so no tabs are
                            // requested.
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        }
                    } catch (Throwable e) {
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    }
                } else
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
            }

            @Override
            public void onFailed(int reason, String error) {
                // Failing to load terms shows only the failed prompt with no toast; tapping the
                // prompt retries through promptClick.
                showLoadState(false);
            }
        });
    }

    /**
     * Does nothing while no term is selected. Example: term time "上学期" and subject "数学" give
     * "上学期数学错题"; an empty term time leaves "数学错题".
     */
    private void updateTitle() {
        if (null != selectedTerm) {
            termNameView.setText(selectedTerm.getTermName());
            String termTime = TextUtils.isEmpty(selectedTerm.getTermTime()) ? "" : selectedTerm.getTermTime();
            subtitleView.setText(("".equals(termTime) ? "" : termTime) + subjectName + "错题");
        }
    }

    private void loadMenuTabs() {
        StudyEngine.getInstance().getNetworkManager().getMenuTab(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof String) {
                    try {
                        Gson gson = new Gson();
                        List<ErrorBookMenuTab> tabs = gson.fromJson(data.toString(), new TypeToken<List<ErrorBookMenuTab>>() {
                        }.getType());
                        // An empty tab list counts as a failure, so the pager is never built with
                        // zero pages.
                        if (CollectionUtils.isEmpty(tabs)) {
                            onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                        } else {
                            menuTabs = tabs;
                            // 创建菜单tabs
                            ArrayList<ErrorBookListFragmentAdapter.Menu> menus = new ArrayList<ErrorBookListFragmentAdapter.Menu>();
                            for (ErrorBookMenuTab menuTab : menuTabs) {
                                ErrorBookListFragmentAdapter.Menu m = new ErrorBookListFragmentAdapter.Menu();
                                ErrorBookListFragment listFragment = new ErrorBookListFragment();
                                Bundle bundle = new Bundle();

                                // Only the first fragment gets shouldRequestOnInit and the current
                                // filters, so only the first page loads by itself on creation; the
                                // others get their filters through loadPage when selected.
                                if (menus.isEmpty()) {
                                    bundle.putBoolean("shouldRequestOnInit", true);
                                    bundle.putSerializable("selectedTerm", selectedTerm);
                                    // Filters are looked up by the tab's value; with nothing
                                    // confirmed for that tag these are null.
                                    bundle.putSerializable("selectedMonth", monthFilters.get(menuTab.getValue()));
                                    bundle.putSerializable("selectedPaper", paperFilters.get(menuTab.getValue()));
                                }

                                // Every fragment gets its tab name, tag, select type and the
                                // launch options.
                                bundle.putString("key_error_type", menuTab.getName());
                                bundle.putString("key_customize_title", customizeTitle);
                                bundle.putBoolean("key_is_tfb_customize", tfbCustomize);
                                bundle.putBoolean("key_is_customize", customize);
                                bundle.putString("subjectCode", subjectCode);
                                bundle.putString("wrongTopicTag", menuTab.getValue());
                                bundle.putInt("filterType", menuTab.getSelectType());
                                bundle.putBoolean("key_is_show_correct_photo", showCorrectPhoto);
                                bundle.putBoolean("key_is_forbid_del_function", forbidDelFunction);
                                listFragment.setArguments(bundle);
                                m.title = menuTab.getName();
                                m.fragment = listFragment;
                                menus.add(m);
                            }

                            // The adapter keeps these fragment instances, and loadPage later
                            // reaches them through getItem.
                            pagerAdapter = new ErrorBookListFragmentAdapter(getSupportFragmentManager(), menus);
                            viewPager.setAdapter(pagerAdapter);
                            tabStrip.setViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            // The first tab's view is reported here, because selecting page 0 at
                            // start may not trigger onPageSelected.
                            OperateRecord.reportErrorBookError1006(menuTabs.get(0).getName(), subjectCode);
                            showContent();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                    }
                } else {
                    onFailed(CancelReason.CANCEL_REASON_TIMEOUT.getReasonCode(), CancelReason.CANCEL_REASON_TIMEOUT.getReasonDes());
                }
            }

            @Override
            public void onFailed(int reason, String error) {
                // No toast when the request was cancelled by the user reason, as onDestroyActivity
                // does; any other reason shows the error text.
                if (reason != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(ErrorBookListActivity.this, error, 2000);
                }
                showLoadState(false);
            }
        });
    }

    @Override
    public void onDestroyActivity() {
        // Cancels requests tagged with this activity's hash code string, as the term request is,
        // using the user reason so no failure toast appears.
        StudyEngine.getInstance().getNetworkManager().cancelByTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
        // Refreshes the badge on each resume, so changes made in the download list show on return.
        refreshDownloadBadge();
    }

    /**
     * 加载状态
     *
     * @param showLoading true显示加载中 false显示加载失败
     */
    private void showLoadState(boolean showLoading) {
        // The content container is made INVISIBLE rather than GONE while the prompt shows loading
        // or failure.
        errorBookContainer.setVisibility(View.INVISIBLE);
        if (showLoading) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void showContent() {
        errorBookContainer.setVisibility(View.VISIBLE);
        promptView.hidePrompt();
    }

    private void initViews() {
        termNameView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        redPointView = (TextView) findViewById(R.id.tv_red_point);
        redTipView = findViewById(R.id.tv_red_tip);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);
        errorBookContainer = (LinearLayout) findViewById(R.id.ll_errorbook_container);
        downloadListView = findViewById(R.id.rl_download_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_download_list).setOnClickListener(this);
        findViewById(R.id.ll_filter).setOnClickListener(this);
        promptView.setPromptClickListener(this);
        // The badge is drawn and the loading prompt shown before any network result arrives.
        refreshDownloadBadge();
        showLoadState(true);
    }

    /**
     * 刷新下载角标显示
     */
    private void refreshDownloadBadge() {
        // A pending count above zero shows the number and hides the tip dot. Example: count 2
        // shows "2". At zero the tip dot follows a per-user preference flag.
        int count = ErrorBookDownloadUrlChecker.getInstance().getPendingCount();
        if (count > 0) {
            redPointView.setVisibility(View.VISIBLE);
            redPointView.setText("" + ErrorBookDownloadUrlChecker.getInstance().getPendingCount());
            redTipView.setVisibility(View.GONE);
        } else {
            redPointView.setVisibility(View.GONE);
            String userId = "";
            // If the user id can't be read, the key falls back to the bare prefix with an empty
            // suffix.
            try {
                userId = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                e.printStackTrace();
            }
            if (PrefsStore.getBoolean3("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, false)) {
                redTipView.setVisibility(View.VISIBLE);
            } else {
                redTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_download_list) {
            openDownloadList();
        } else if (id == R.id.ll_filter) {
            // Taps within 500 ms of the last accepted one are dropped; the timestamp is stamped
            // after showFilterPopup returns, including when it returned early because there were
            // no tabs.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            showFilterPopup();
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * 打开下载列表
     */
    private void openDownloadList() {
        // Clears the per-user changed flag before the badge refresh, so the tip dot hides before
        // the download list opens.
        OperateRecord.reportErrorBookUser1013();
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // Uses the same key as refreshDownloadBadge, prefix plus user id, with an empty id when
        // the lookup fails.
        PrefsStore.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, false);
        refreshDownloadBadge();
        startActivity(new Intent(this, ErrorBookDownloadListActivity.class));
    }

    private void placeholder() {
    }


    /**
     * 显示筛选窗口
     */
    private void showFilterPopup() {
        // No tabs have loaded yet, so there is no current tab to filter.
        if (CollectionUtils.isEmpty(menuTabs)) {
            return;
        }
        // The pager position indexes menuTabs, which the pager's pages were built from in the same
        // order.
        int currentPos = viewPager.getCurrentItem();
        ErrorBookMenuTab errorBookMenuTab = menuTabs.get(currentPos);

        OperateRecord.reportErrorBookError1007(errorBookMenuTab.getName(), subjectCode);

        ErrorBookFilterPopupWindow filterPopupWindow = new ErrorBookFilterPopupWindow(this);
        filterPopupWindow.setFilterListener(this);

        // The popup gets the full term list, the shared term and the current tab's own month and
        // paper filters; its result comes back through onMonthFilterConfirmed or
        // onPaperFilterConfirmed.
        filterPopupWindow.bindFilterData(
                subjectCode,
                errorBookMenuTab,
                termInfos,
                selectedTerm,
                monthFilters.get(errorBookMenuTab.getValue()),
                paperFilters.get(errorBookMenuTab.getValue()));

        filterPopupWindow.showAtLocation((View) findViewById(R.id.activity_root_view), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * 58：刷新下载角标
     * 59：按arg1显示或隐藏下载列表入口
     */
    @Override
    public boolean onMessage(Message message) {

        // Message 59 shows the download entry when arg1 is 1 and hides it for any other value;
        // visibility is set only when it actually changes.
        switch (message.what) {
            case 58:
                refreshDownloadBadge();
                break;
            case 59:
                try {
                    if (message.arg1 == 1) {
                        if (downloadListView.getVisibility() != View.VISIBLE) {
                            downloadListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (downloadListView.getVisibility() != View.GONE) {
                            downloadListView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }

        // Always returns false, for both handled codes and unknown ones.
        return false;
    }


    @Override
    public void promptClick() {
        // Retry restarts the whole chain from the term list, because a failure at either step
        // shows the same prompt.
        showLoadState(true);
        loadTermFilters();
    }


    @Override
    public void onMonthFilterConfirmed(ErrorBookTermFilterInfo termFilterInfo, ErrorBookMonthFilterInfo monthfilterInfo) {
        // A null or different term (compared with equals) clears both filter maps for every tab,
        // since filters saved under the old term no longer apply.
        if (termFilterInfo == null || !termFilterInfo.equals(selectedTerm)) {
            paperFilters.clear();
            monthFilters.clear();
        }

        // 保存筛选结果，按tab分别记录
        selectedTerm = termFilterInfo;
        // The month is stored only under the current tab's tag, so other tabs keep their own
        // choices.
        String selectedTag = menuTabs.get(viewPager.getCurrentItem()).getValue();
        monthFilters.put(selectedTag, monthfilterInfo);

        updateTitle();
        // Only the visible tab is refreshed now; other tabs get the new filters when selected
        // through onPageSelected.
        loadPage(viewPager.getCurrentItem());
    }

    @Override
    public void onPaperFilterConfirmed(ErrorBookTermFilterInfo termFilterInfo, ErrorBookPaperFilterInfo paperFilterInfo) {

        // Same term-change rule as the month handler: a new or null term wipes every tab's saved
        // month and paper filters.
        if (termFilterInfo == null || !termFilterInfo.equals(selectedTerm)) {
            paperFilters.clear();
            monthFilters.clear();
        }

        // 保存筛选结果，按tab分别记录
        selectedTerm = termFilterInfo;
        String selectedTag = menuTabs.get(viewPager.getCurrentItem()).getValue();
        // Stores the paper choice for the current tab only, leaving its month entry as it was.
        paperFilters.put(selectedTag, paperFilterInfo);

        updateTitle();
        loadPage(viewPager.getCurrentItem());
    }

    /**
     * Pushes the shared term and the tab's own month and paper filters (null when none are saved)
     * into the fragment instance the adapter holds at that position.
     */
    private void loadPage(final int pos) {
        final ErrorBookListFragment fragment = (ErrorBookListFragment) pagerAdapter.getItem(pos);
        fragment.updateFilter(selectedTerm, monthFilters.get(menuTabs.get(pos).getValue()), paperFilters.get(menuTabs.get(pos).getValue()));
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reporting is skipped when tabs are missing or the index is out of range, but loadPage
        // runs in every case.
        if (!CollectionUtils.isEmpty(menuTabs) && i < menuTabs.size()) {
            OperateRecord.reportErrorBookError1006(menuTabs.get(i).getName(), subjectCode);
        }
        loadPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Serves the list of fragments built in loadMenuTabs instead of creating new ones in getItem.
     */
    static class ErrorBookListFragmentAdapter extends FragmentStatePagerAdapter {

        private List<Menu> menus = new ArrayList<Menu>();

        public ErrorBookListFragmentAdapter(FragmentManager fm, ArrayList<Menu> menus) {
            super(fm);
            this.menus = menus;
        }

        /**
         * Every item is reported as changed, so a data-set change makes the pager rebuild all
         * pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return menus.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        /**
         * A NullPointerException thrown by the base finishUpdate is caught and logged, so the
         * pager update goes on.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                // 捕获FragmentPagerAdapter.finishUpdate方法中出现的空指针异常
                Logger.e("ErrorBookListActivity", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        /**
         * Returning null keeps the adapter's fragment states out of the pager's saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Pairs a tab's title with its list fragment; the adapter reads both by position.
         */
        private static class Menu {
            private String title;
            private Fragment fragment;
        }

    }
}

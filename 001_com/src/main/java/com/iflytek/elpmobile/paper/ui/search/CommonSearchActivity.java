/*
 * Abstract search screen made of a text box, a prompt view for loading, empty and network-error
 * states, a pull-to-refresh list backed by a RecyclerView, and an optional extension view shown
 * while the box is empty. Subclasses supply the adapter, drop mode, hint, extension view and the
 * actual search through the SearchDataSource methods, which initView calls during
 * onCreateActivity. A search starts from the keyboard's search key, a selection in the extension
 * view, the prompt's retry button, or a header or footer pull, and each path goes through the
 * private startSearch, which rejects blank input before delegating. Subclasses report back through
 * notifyAdapter, showNullBackGround or refreshComplete.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

public abstract class CommonSearchActivity extends BaseFragmentActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener, DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, SearchDataSource,
        SearchSelectionListener {

    protected DropdownFreshView mDropdownFreshView;

    protected RecyclerView mRecyclerView;

    protected EditText mSearchText;

    protected RecyclerView.Adapter mAdapter;

    private View mSearchDeleteView;
    /**
     * Drop mode from initDropdownMode; it is applied to the list only after results arrive with at
     * least one item, and stays null until initView runs.
     */
    private DropdownFreshView.DropMode mDropMode = null;
    private ExceptionalSituationPromptView mPromptView;
    private LinearLayout mExtendLayout;

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.paper_activity_exam_history_search_list);
        initView();
    }

    private void initView() {
        mSearchText = (EditText) findViewById(R.id.search_text);
        mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        mPromptView.setPromptOnTop(true);
        mPromptView.setPromptClickListener(this);

        mExtendLayout = (LinearLayout) findViewById(R.id.exetnd_layout);

        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mSearchDeleteView = findViewById(R.id.search_delete);
        mSearchDeleteView.setOnClickListener(this);
        mSearchText.setOnEditorActionListener(this);

        mDropdownFreshView = (DropdownFreshView) findViewById(R.id.list);
        mDropdownFreshView.setFooterRefreshListener(this);
        mDropdownFreshView.setHeaderRefreshListener(this);
        // Pulls stay disabled until a search returns items, so an empty list cannot start header
        // or footer loads.
        mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.lv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // A null or empty hint from initHintText becomes an empty hint.
        mSearchText.setHint(TextUtils.isEmpty(initHintText()) ? "" : initHintText());
        mSearchText.addTextChangedListener(this);

        // Adapter and drop mode are read once here; if initAdapter returns null, nothing is
        // attached and notifyAdapter skips the data refresh.
        mAdapter = initAdapter();
        mDropMode = initDropdownMode();

        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        // Only requests focus on the box; no explicit keyboard show call is made.
        showSoftInputFromWindow(mSearchText);
        setExtendView();
    }

    private void setExtendView() {
        // The extension view is added only if it implements SearchListenable, and it is then cast
        // to View, so it must be both, for example a SearchBaseView. The check and the added view
        // come from separate initExtendView calls, so that method has to return the same instance
        // each time.
        if (initExtendView() != null && initExtendView() instanceof SearchListenable) {
            SearchListenable extendView = (SearchListenable) initExtendView();
            extendView.setOnSelectedListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mExtendLayout.addView((View) extendView, params);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled, and false is returned on every path.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!isUserInputSearchTextEmpty()) {

                if (mInputMethodManager != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), 0);
                }

                // 网络错误
                if (!NetworkUtils.isNetworkConnected(CommonSearchActivity.this)) {
                    // With isNetworkError true the text and resource arguments are ignored, so
                    // null and -1 are placeholders; the list is cleared and a retry prompt
                    // appears.
                    showNullBackGround(null, true, -1);
                    return false;
                }

                startSearch(DropdownFreshView.DropMode.ALL);
            } else {
                CustomToast.showToast(CommonSearchActivity.this, "请输入搜索内容", 2000);
            }
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied box, whether typed away or cleared by the delete button, resets the screen:
        // extension view back, prompt hidden, pulls disabled and subclass data removed.
        if (TextUtils.isEmpty(s.toString())) {
            mExtendLayout.setVisibility(View.VISIBLE);
            mSearchDeleteView.setVisibility(View.GONE);
            mPromptView.hidePrompt();
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
            removeAllData();
        } else {
            mSearchDeleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onSelected(String text) {
        // Empty selections are ignored; setText also fires afterTextChanged, which shows the
        // delete button, and the cursor is placed after the last character.
        if (!TextUtils.isEmpty(text)) {
            hideSoftInputFromWindow();
            mSearchText.setText(text);
            mSearchText.setSelection(text.length());
            startSearch(DropdownFreshView.DropMode.ALL);
        }
    }

    private static void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager mInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created yet, in which case
        // nothing is hidden.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 刷新Adapter
     */
    protected void notifyAdapter() {
        // Call after new results: hides the loading prompt, ends any pull animation and redraws.
        // Pulls are re-enabled only when the adapter reports more than zero items, so a search
        // with no results leaves them disabled.
        if (mPromptView.isPromptVisible()) {
            mPromptView.hidePrompt();
        }
        mDropdownFreshView.completeFooterRefresh();
        mDropdownFreshView.completeHeaderRefresh();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getItemCount() > 0) {
                mDropdownFreshView.setDropMode(mDropMode);
            }
        }
    }

    /**
     * 请求搜索数据
     */
    private void startSearch(DropdownFreshView.DropMode dropMode) {
        // Blank means empty or whitespace only, e.g. "   "; any pull in progress is ended through
        // refreshComplete before the toast, so its indicator does not keep spinning.
        if (isUserInputSearchTextEmpty()) {
            refreshComplete(dropMode);
            CustomToast.showToast(CommonSearchActivity.this, "请输入搜索内容", 2000);
            return;
        }

        // Only a full search (ALL) resets the screen to the loading prompt; HEAD and FOOTER keep
        // the current list and rely on the pull indicator.
        switch (dropMode) {
            case ALL:
                mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                mExtendLayout.setVisibility(View.GONE);
                mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING,
                        "正在搜索");
                break;
        }
        // The untrimmed text is passed on, so leading or trailing spaces reach the subclass.
        startSearch(dropMode, mSearchText.getText().toString());
    }

    /**
     * 显示为空错误
     */
    protected void showNullBackGround(String text, boolean isNetworkError, int resid) {
        // Data is removed and the extension view hidden so the prompt is shown over an empty
        // screen.
        removeAllData();
        mExtendLayout.setVisibility(View.GONE);
        if (isNetworkError) {
            mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error,
                    "刷新", this);
        } else {
            mPromptView.showTextWithImage(text, resid);
        }
    }

    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(this)) {
            // Retry re-runs a full search with whatever text is in the box.
            startSearch(DropdownFreshView.DropMode.ALL);
        } else {
            CustomToast.showToast(this, "请检查网络", 2000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_delete) {
            // Clearing the text fires afterTextChanged, which also hides the prompt and removes
            // the data.
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
            mSearchText.setText("");
            mExtendLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            startSearch(DropdownFreshView.DropMode.HEAD);
        } else {
            // Without a network the header animation is ended at once instead of waiting for a
            // search that never starts.
            mDropdownFreshView.completeHeaderRefresh();
            CustomToast.showToast(this, "请检查网络", 2000);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            startSearch(DropdownFreshView.DropMode.FOOTER);
        } else {
            mDropdownFreshView.completeFooterRefresh();
            CustomToast.showToast(this, "请检查网络", 2000);
        }
    }

    /**
     * 刷新结束
     *
     * @param dropMode 刷新模式
     */
    protected void refreshComplete(DropdownFreshView.DropMode dropMode) {
        // A full search has no pull indicator, only the loading prompt, so that is what gets
        // hidden; every mode other than ALL and HEAD, including null, ends the footer.
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            if (mPromptView.isPromptVisible()) {
                mPromptView.hidePrompt();
            }
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            mDropdownFreshView.completeHeaderRefresh();
        } else {
            mDropdownFreshView.completeFooterRefresh();
        }
    }

    /**
     * 搜索的内容是否为空
     */
    private boolean isUserInputSearchTextEmpty() {
        boolean isEmpty = false;
        String searchStr = mSearchText.getText().toString();
        // The trimmed check catches whitespace-only input that the first check lets through.
        if (TextUtils.isEmpty(searchStr) || TextUtils.isEmpty(searchStr.trim())) {
            isEmpty = true;
        }
        return isEmpty;
    }
}

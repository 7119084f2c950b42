/*
 * Abstract base activity for search screens: a text input, a prompt overlay, a pull-to-refresh
 * wrapper around a RecyclerView, and an optional extension view (such as suggestions) shown while
 * the input is empty. A search can be started from the keyboard's search action, a selection in
 * the extension view, the prompt's retry button, or a head or foot pull. search(mode) checks the
 * trimmed input, hides the extension area, shows a loading prompt for a full search, and then
 * calls the two-argument search, which produces the results. stopLoading(mode) ends whichever
 * indicator that mode started. Clearing the text restores the extension area and calls
 * clearResults.
 */
package com.iflytek.elpmobile.paper.ui.search;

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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;

public abstract class PaperCommonSearchActivity extends BaseFragmentActivity
        implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener,
        SearchCallback,OnSelectListener {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(AppResources.Layout2.secret_paper_search_activity);
        initViews();
    }

    protected EditText searchInput;
    private ExceptionalSituationPromptView promptView;
    protected DropdownFreshView listView;
    private LinearLayout extendLayout;
    private View deleteButton;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    private void initViews() {
        searchInput = (EditText) findViewById(AppResources.Id.search_text);
        promptView = (ExceptionalSituationPromptView) findViewById(AppResources.Id.prompt_view);
        promptView.setPromptEnabled(true);
        promptView.setOnPromptClickListener(this);
        deleteButton = findViewById(AppResources.Id.search_delete);
        deleteButton.setOnClickListener(this);
        extendLayout = (LinearLayout) findViewById(AppResources.Id.exetnd_layout);
        findViewById(AppResources.Id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchInput.setOnEditorActionListener(this);
        listView = (DropdownFreshView) findViewById(AppResources.Id.list);
        listView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        listView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        listView.setDropMode(DropdownFreshView.DropMode.ALL);

        recyclerView = (RecyclerView) findViewById(AppResources.Id.lv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A null or empty hint becomes "", so setHint never receives null.
        searchInput.setHint(TextUtils.isEmpty(getHint()) ? "" : getHint());
        searchInput.addTextChangedListener(this);

        // create adapter
        adapter = createAdapter();
        // With a null adapter the list stays without one; refreshAdapter also does nothing in that
        // case.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // focus input
        focusInput(searchInput);

        attachExtendView();
    }

    private void attachExtendView(){
        // The view is attached only if it is a SearchExtendView; otherwise extendLayout stays
        // empty. Its selections come back through onSelected.
        if(getExtendView() != null
                && getExtendView() instanceof SearchExtendView){
            View extendView = getExtendView();
            ((SearchExtendView) extendView).setOnSelectListener(this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            extendLayout.addView(extendView, params);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Returning false means the event is not consumed, so
        // the default IME handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (!isInputEmpty()) {
                if (manager != null) {
                    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // Offline, the network-error prompt with a refresh button appears instead of a
                // search; the text and resId arguments are unused on this branch.
                if (!NetworkUtils.isNetworkConnected(this)) {
                    showPrompt(null, true, -1);
                } else  {
                    search(DropdownFreshView.DropMode.ALL);
                }
            } else {
                CustomToast.show(this, "请输入搜索内容", 2000);
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a completely empty field resets the screen. Whitespace-only text counts as
        // non-empty here and shows the delete button, but isInputEmpty treats it as empty.
        if (TextUtils.isEmpty(editable.toString())) {
            extendLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            promptView.hidePrompt();
            clearResults();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelected(String item) {
        // setText triggers afterTextChanged with non-empty text, which shows the delete button.
        // The cursor is then moved to the end of the inserted item.
        if(!TextUtils.isEmpty(item)){
            hideKeyboard();
            searchInput.setText(item);
            searchInput.setSelection(item.length());
            extendLayout.setVisibility(View.GONE);
            // Calls the two-argument search directly, so the input check and the loading prompt in
            // search(mode) are skipped.
            search(DropdownFreshView.DropMode.ALL,item);
        }
    }

    private static void focusInput(EditText input) {
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window decor has not been created yet; in that case
        // the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void search(DropdownFreshView.DropMode dropMode){
        if (isInputEmpty()) {
            stopLoading(dropMode);
            CustomToast.show(this, "请输入搜索内容", 2000);
        } else {
            extendLayout.setVisibility(View.GONE);
            // The loading prompt is shown only for a full search, because a head or foot pull
            // shows its own indicator in listView.
            if (dropMode == DropdownFreshView.DropMode.ALL) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在搜索");
            }
            search(dropMode, searchInput.getText().toString().trim());
        }
    }

    /**
     * With showRefresh true, a network-error image and a "刷新" button are shown, and clicking it
     * calls promptClick; otherwise the text is shown with the given image resource.
     */
    protected void showPrompt(String text, boolean showRefresh, int resId){
        if (showRefresh) {
            promptView.showPrompt(text, AppResources.Drawable.excepion_network_error, "刷新", this);
        } else {
            promptView.showPrompt(text, resId);
        }
    }

    protected void stopLoading(DropdownFreshView.DropMode dropMode) {
        // Each mode ends the indicator it started. Any mode that is neither ALL nor HEAD is
        // treated as a footer load.
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            listView.onHeaderRefreshComplete();
        } else {
            listView.onFooterRefreshComplete();
        }
    }

    @Override
    public void promptClick() {
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.ALL);
        } else {
            CustomToast.show(this, "请检查网络", 2000);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.FOOTER);
        } else {
            listView.onFooterRefreshComplete();
            CustomToast.show(this, "请检查网络", 2000);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.HEAD);
        } else {
            listView.onHeaderRefreshComplete();
            CustomToast.show(this, "请检查网络", 2000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.search_delete) {
            searchInput.setText("");
        }
    }

    private boolean isInputEmpty() {
        String input = searchInput.getText().toString();
        // Whitespace-only input counts as empty: for "  ", trim gives "" and the method returns
        // true.
        return TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim());
    }

}

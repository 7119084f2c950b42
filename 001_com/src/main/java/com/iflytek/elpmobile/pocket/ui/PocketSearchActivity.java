/*
 * Runs the course search screen: a text box whose content decides which of two fragments fills one
 * container, the search history list or the search results. When the box is empty, it shows the
 * history and refreshes it. Pressing the keyboard's search key or tapping a history entry does
 * four things: it logs the keyword, stores it with the current time in the history table, shows
 * the results fragment and starts a search. currentFragment records which fragment is visible, so
 * that switchFragment can skip switches that change nothing. A touch outside the focused EditText
 * clears its focus and hides the keyboard.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.db.SearchHistoryDao;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.fragment.SearchHistoryFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.SearchResultFragment;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

/**
 * @ClassName PocketSearchActivity
 * @Description 搜索服务
 */
public class PocketSearchActivity extends BaseFragmentActivity implements View.OnClickListener,SearchHistoryFragment.OnHistoryClickListener {

    private ImageView cancelIcon;
    private TextView cancelText;
    private EditText searchInput;
    private SearchHistoryFragment historyFragment;
    private SearchHistoryDao historyTable;
    private FragmentManager fragmentManager;
    private SearchResultFragment resultFragment;
    /**
     * The fragment shown last. switchFragment compares the requested fragment with it and does
     * nothing when they match.
     */
    private BaseFragment currentFragment;
    private InputMethodManager inputMethodManager;
    /**
     * The trimmed text of the box, updated on each text change. It stays null until the first
     * change, and the search action reads it instead of the EditText.
     */
    private String keyword;
    private final String historyTag = "pocket_course_search_history";
    private final String resultTag = "pocket_course_search_result";

    public static void start(Context context) {
        Intent it = new Intent(context, PocketSearchActivity.class);
        context.startActivity(it);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onFragmentMessage(int whatMessage, Object... objArr) {

    }

    /**
     * The three steps must run in this order. The listeners use historyFragment, resultFragment
     * and historyTable, so those must exist before any callback can fire.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Context context = this;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.activity_pocket_search, null);
        setContentView(contentView);
        initViews();
        initFragments();
        bindListeners();
    }

    private void initViews() {
        searchInput = (EditText)findViewById(R.id.search_input_text);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            // The Handler is created on the main thread, so the toggle runs there 200 ms after
            // creation. It flips the soft keyboard's state, which opens it while it is closed.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 200);
        }
        cancelIcon = (ImageView)findViewById(R.id.search_cancel_iv);
        cancelText = (TextView)findViewById(R.id.search_cancel_text);
        // The history DAO is looked up by table name from the app's database manager. The search
        // action and history taps share it.
        historyTable = (SearchHistoryDao)AppEngine.getInstance().getDBManager().getTable("SearchHistoryTable");
    }

    private void bindListeners() {
        cancelIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. The method returns false in every case, so
                // the event is not marked as consumed.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    //收起软键盘
                    hideKeyboard();
                    // TextUtils.isEmpty treats null as empty. Pressing search before typing
                    // anything, or after typing only spaces, therefore shows the toast.
                    if(!TextUtils.isEmpty(keyword)){
                        // The log call passes "1002" here and "1003" for a history tap.
                        EmbedLogReporter.logSearchKeyword(keyword, "1002");
                        //保存
                        historyTable.saveHistory(keyword,"" + DateTimeUtils2.getCurrentTime());
                        //切换为搜索结果
                        switchFragment(historyFragment, resultFragment);
                        // switchFragment commits synchronously, so the results fragment is already
                        // added when search is called on it.
                        resultFragment.search(keyword);
                    }else{
                        CustomToast.showToast(PocketSearchActivity.this,R.string.str_p_search_no_content,2000);
                    }
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // Trimming means "  math " is stored as "math", and text made only of spaces
                    // counts as empty.
                    keyword = s.toString().trim();
                    if(s.toString().trim().length()==0){
                        // Empty text hides the clear icon and returns to the history. If the
                        // history is already current, the switch does nothing, but the refresh
                        // still runs.
                        cancelIcon.setVisibility(View.GONE);
                        //切换为历史记录
                        switchFragment(resultFragment, historyFragment);
                        historyFragment.refreshHistory();
                    }else{
                        cancelIcon.setVisibility(View.VISIBLE);
                    }
                }catch(Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    private void initFragments(){
        if(fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // At first only the history fragment is added. The results fragment is added on its first
        // switch.
        if (fragmentManager != null && transaction != null) {
            historyFragment = new SearchHistoryFragment();
            historyFragment.setOnHistoryClickListener(this);
            resultFragment = new SearchResultFragment();
            transaction.add(R.id.tab_content_layout, historyFragment, historyTag);
            currentFragment = historyFragment;
            // The commit is skipped if the activity is already finishing. commitNow applies the
            // transaction before returning.
            if (!isFinishing()) {
                transaction.commitNowAllowingStateLoss();
            }
        }
    }

    // 切换到指定Fragment,如Fragment不存在，新增
    private void switchFragment(BaseFragment current,BaseFragment next){
        // When next is already current, no transaction is built. For example, clearing an already
        // empty box leaves the history in place.
        if (currentFragment != next) {
            currentFragment = next;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (current != null) {
                transaction.hide(current);
            }
            // historyFragment is added in initFragments, so in practice this branch adds the
            // results fragment the first time it is shown, under resultTag.
            if (!next.isAdded()) {
                transaction.add(R.id.tab_content_layout, resultFragment, resultTag);
            } else {
                transaction.show(next);
            }
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * 重置搜索项
     */
    private void resetSearch(){
        // setText("") also fires the text watcher, which switches to the history itself. By the
        // time the next switch runs, currentFragment is already the history, so that call changes
        // nothing.
        cancelIcon.setVisibility(View.GONE);
        searchInput.setText("");
        //切换fragment到历史记录
        switchFragment(resultFragment, historyFragment);
        //刷新历史记录
        historyFragment.refreshHistory();
    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }


    @Override
    public void onClick(View v) {
        // The cancel text hides the keyboard, then closes the screen. The clear icon empties the
        // box and returns to the history.
        if(v.getId() == R.id.search_cancel_text){
            hideKeyboard();
            this.finish();
        }else if(v.getId() == R.id.search_cancel_iv){
            resetSearch();
        }
    }

    @Override
    public void onHistoryClick(String text) {
        // The search runs before the box is filled. setText then fires the watcher, which sets
        // keyword to the trimmed text.
        EmbedLogReporter.logSearchKeyword(text, "1003");
        historyTable.saveHistory(text,"" + DateTimeUtils2.getCurrentTime());
        switchFragment(historyFragment,resultFragment);
        resultFragment.search(text);

        searchInput.setText(text);
        if(!TextUtils.isEmpty(text)){
            // The cursor moves to the end, so a tapped "algebra" leaves it after the last letter.
            searchInput.setSelection(text.length());
            cancelIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. The event always goes on to super, so views still receive
        // the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isOutsideEditText returns false when no view has focus or the focused view is not an
            // EditText. In both cases the search box asks for focus.
            if (isOutsideEditText(v, ev)) {
                //清除焦点状态
                searchInput.clearFocus();
                //隐藏键盘
                hideKeyboard();
            }else{
                searchInput.requestFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否在搜索框以外的区域
     */
    private boolean isOutsideEditText(View v,MotionEvent event){
        boolean isOutside = false;
        if (v != null && (v instanceof EditText)) {
            // The focused view's window position is compared with the event's coordinates. The
            // bounds are strict, so with left 0 and width 100, x = 50 is inside and x = 100 counts
            // as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard(){
        try{
            if(inputMethodManager != null) {
                // The decor view's window token is used, so the keyboard hides whichever view
                // holds focus.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

}

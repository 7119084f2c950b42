/*
 * Shows one user's home page from the user id passed in the launching intent; without that id the
 * activity closes at once. It shows a loading prompt and requests the page data through the app's
 * network manager. On success it parses the JSON into a header view and hands that header and the
 * page info to the list page. On failure it shows a network error, and the loadFailed flag lets a
 * pull-to-refresh send the request again. All requests tagged with this activity are cancelled in
 * onDestroy.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PersonalHomePageInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PersonalHomeHeadView;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.CommonListPage;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.PersonalHomepageListPage;

public class PersonalHomepageActivity extends BaseActivity implements CommonListPage.RefreshListener {

    private String userId = "";
    private PersonalHomepageListPage listPage;
    private ExceptionalSituationPromptView promptView;
    /**
     * Starts true and is cleared only by a successful response, so onRefresh can retry at any time
     * until the first load succeeds.
     */
    private boolean loadFailed = true;
    private PersonalHomeHeadView headerView;
    /**
     * One key is shared by start, which writes the extra, and initView, which reads it.
     */
    private static String userIdKey = "KEY_USERID";

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra(userIdKey, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_homepage_fragment);
        initView();
    }

    private void initView() {
        // An intent without this extra finishes the activity before any request is sent.
        if (getIntent().hasExtra(userIdKey)) {
            userId = getIntent().getStringExtra(userIdKey);
            listPage = (PersonalHomepageListPage) findViewById(R.id.personal_homepage_list_page);
            listPage.setRefreshListener(this);
            // The prompt view belongs to the list page and may be null, so every use below checks
            // it first.
            promptView = listPage.getPromptView();
            if (promptView != null) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                promptView.refreshPrompt();
            }
            loadHomepage(userId);
        } else {
            finish();
        }
    }

    private void loadHomepage(String userId) {
        // The request is tagged with this activity, which lets onDestroy cancel it as part of the
        // group.
        AppEngine.getInstance().getNetworkManager().requestPersonalHomepage(this, userId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onFailed(int errorCode, String msg) {
                if (listPage != null) {
                    // Ends any running pull-to-refresh before the error text replaces the loading
                    // prompt.
                    listPage.completeRefresh(false);
                }
                loadFailed = true;
                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            }

            @Override
            public void onSuccess(Object result) {
                listPage.completeRefresh(false);
                // From here on, onRefresh no longer reloads.
                loadFailed = false;
                if (promptView != null) {
                    promptView.hidePrompt();
                }
                // A null result, or JSON that getInfoFormJson turns into null, leaves the list
                // without a header or page info, while loadFailed stays false.
                if (result != null) {
                    PersonalHomePageInfo info = PersonalHomePageInfo.getInfoFormJson(result.toString());
                    if (info != null) {
                        // headerView is also the target of the message 54 handling in onMessage,
                        // so those messages are dropped until this point.
                        headerView = new PersonalHomeHeadView(PersonalHomepageActivity.this, info);
                        listPage.addHeaderView(headerView);
                        listPage.bindHeadView(headerView);
                        listPage.setPageInfo(info);
                        listPage.initViews();
                    }

                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading or error prompt when the activity leaves the foreground.
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listPage != null) {
            listPage.unregister();
        }
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onRefresh() {
        if (loadFailed) {
            loadHomepage(userId);
        }
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what){
            // The message object is cast to ThreadInfo and passed to the header once the header
            // exists.
            case 54:
                ThreadInfo thread = (ThreadInfo) message.obj;
                if(headerView!=null){
                    headerView.onFlowerGiven(thread);
                }
                break;
        }
        // The message is always passed on to the base class as well, whether or not it was handled
        // here.
        return super.onMessage(message);
    }
}

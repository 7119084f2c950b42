/*
 * Lists the QQ, WeChat and Weibo login types in a swipe-menu list, so the user can bind or unbind
 * each one. On creation it shows a loading prompt and fetches the accounts already bound on the
 * server. fillAccounts then builds the three fixed rows and copies the nickname, avatar and id
 * from any server entry of the same type. Tapping an unbound row starts platform authorization
 * through UmengShareHelpler, and ShareAuthListener passes the returned uid and token to
 * bindThirdAccount; the swipe item calls unbindThirdAccount. Both network paths finish in
 * updateBindState, which edits the row at the given position and sets the adapter again together
 * with the bindStates map.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter.OtherAccountAdapter;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindOtherAccountActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ExceptionalSituationPromptView.OnPromptClickListener, HeadView.HeadViewListener, SwipeMenuListView.SwipeMenuCreatorListener {

    private SwipeMenuListView accountList;

    /**
     * Row models in the fixed order QQ, WeChat, Weibo. List positions index straight into this
     * list.
     */
    private List<OtherAccount> accounts = new ArrayList<>();
    private OtherAccountAdapter accountAdapter;
    /**
     * Flags keyed by row position and passed to the SwipeMenuListView with the adapter.
     * fillAccounts sets true for a bound account that is not the current login type, and
     * updateBindState overwrites a position after a bind or unbind.
     */
    private Map<Integer, Boolean> bindStates = new HashMap<>();

    private ExceptionalSituationPromptView promptView;

    /**
     * Creates one menu item per row. onMenuItemClick handles its index 0 as unbind.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem unBindItem = new SwipeMenuItem(getApplicationContext());
            unBindItem.setBackground(new ColorDrawable(Color.parseColor("")));
            // The width is given in dp and converted to pixels, so the item keeps the same
            // physical size across screen densities.
            unBindItem.setWidth(OSUtils.dpToPx(138.0F));
            unBindItem.setTitle("");
            unBindItem.setTitleSize(14);
            unBindItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(unBindItem);
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindOtherAccountActivity.class));
    }

    /** Opens the bound accounts screen (see start). */
    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other);
        initViews();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setOnHeadClickListener(this);
        accountList = (SwipeMenuListView) findViewById(R.id.bind_list_view);
        accountList.setMenuCreator(menuCreator);
        accountList.setOnMenuItemClickListener(this);
        accountList.setOnItemClickListener(this);
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        // The loading prompt stays on top of the list until loadAccounts hides it on success or
        // replaces it with the network-error prompt.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();

        loadAccounts();

    }

    private void fillAccounts(List<OtherAccount> thirdAccounts) {
        // Runs only while accounts is empty. After the first fill it holds three rows, so a later
        // successful reload through promptClick neither duplicates rows nor builds a new adapter.
        if (accounts == null || accounts.size() <= 0) {
            //fill data
            accounts.add(new OtherAccount(LoginType.QQ.getValue(), false));
            accounts.add(new OtherAccount(LoginType.WECHAT.getValue(), false));
            accounts.add(new OtherAccount(LoginType.WEIBO.getValue(), false));

            if (thirdAccounts != null && thirdAccounts.size() > 0) {
                // counter follows the row index of tempAccount, so the bindStates keys match list
                // positions; a bound WeChat entry, for example, gets key 1.
                int counter = 0;
                for (OtherAccount tempAccount : accounts) {

                    for (OtherAccount thirdAccount : thirdAccounts) {
                        if (thirdAccount.type.equals(tempAccount.type)) {
                            tempAccount.nickName = thirdAccount.nickName;
                            tempAccount.avatarUrl = thirdAccount.avatarUrl;
                            tempAccount.isBind = true;
                            tempAccount.thirdId = thirdAccount.thirdId;
                            // The row for the type the user is currently logged in with is marked
                            // bound but gets no bindStates entry.
                            if (!UserManager.getInstance().getCurrentloginType().equals(thirdAccount.type)) {
                                bindStates.put(counter, true);
                            }
                            // Only the first server entry of each type is used.
                            break;
                        }
                    }

                    counter++;
                }
            }

            // The adapter is created here, not in initViews, so accountAdapter is null until the
            // first successful load.
            accountAdapter = new OtherAccountAdapter(this, accounts);
            accountList.setAdapter(accountAdapter, bindStates);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View navLeftView, View navRightView) {

    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position from the swipe list indexes the adapter, which holds this same accounts
        // list.
        OtherAccount deleteAccount = (OtherAccount) accountAdapter.getItem(position);

        if (deleteAccount != null) {

            // menuCreator adds a single item, so index 0 is the only case. It reports an analytics
            // event with isBind set to false, then requests the unbind.
            switch (index) {
                case 0:
                    Map<String, String> map = new HashMap<>();
                    map.put("type", deleteAccount.type);
                    map.put("isBind", "false");
                    LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", map);
                    unbindThirdAccount(position, deleteAccount);

                    break;
            }

        }


        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on bound rows are ignored; unbinding is done only through the swipe menu.
        if (!accounts.get(position).isBind) {
            // The list is disabled during authorization to block a second tap. It is enabled again
            // in the unavailable-platform branches below and in ShareAuthListener's onComplete,
            // onError and onCancel.
            accountList.setEnabled(false);
            Map<String, String> map = new HashMap<>();
            map.put("type", accounts.get(position).type);
            map.put("isBind", "true");
            LogInfoClient.getInstance().report(LogModule.Module.MINE.name, "1012", map);
            if (accounts.get(position).type.equals(LoginType.QQ.getValue())) {
                if (!UmengShareHelpler.getInstance().isPlatformAvailable(this, UmengShareHelpler.ShareType.QQ)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    accountList.setEnabled(true);
                } else {
                    UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.QQ, new ShareAuthListener(position));
                }
            } else if (accounts.get(position).type.equals(LoginType.WECHAT.getValue())) {
                if (!UmengShareHelpler.getInstance().isPlatformAvailable(this, UmengShareHelpler.ShareType.WX)) {
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    accountList.setEnabled(true);
                } else {
                    UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.WEIXIN, new ShareAuthListener(position));
                }

            } else if (accounts.get(position).type.equals(LoginType.WEIBO.getValue())) {
                if (AppInfo.isZhiKeChannel()) {//zhike need app install, otherwise don't authorize
                    if (!UmengShareHelpler.getInstance().isPlatformAvailable(this, UmengShareHelpler.ShareType.SINA)) {
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        accountList.setEnabled(true);
                    } else {
                        UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.SINA, new ShareAuthListener(position));
                    }
                } else {
                    // On other channels, Weibo authorization starts without checking whether the
                    // platform is available.
                    UmengShareHelpler.getInstance().authorize(this, SHARE_MEDIA.SINA, new ShareAuthListener(position));
                }

            }
        }
    }

    @Override
    public void promptClick() {
        // The prompt button reloads only when a network is available. Otherwise a toast appears
        // and the error prompt stays.
        if (OSUtils.isNetworkAvailable(this)) {
            loadAccounts();
        } else {
            CustomToast.showToast(this, "", 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the share helper, alongside the authorization
        // flows started in onItemClick.
        UmengShareHelpler.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 绑定第三方账号
     */
    private void bindThirdAccount(String thirdId, String accessToken, String type, final int position) {
        // The loading dialog is dismissed in both callbacks.
        mLoadingDialog.show("");
        OtherLoginInfo loginInfo = new OtherLoginInfo();
        loginInfo.thirdId = thirdId;
        loginInfo.type = type;
        loginInfo.accessToken = accessToken;
        AppEngine.getInstance().getNetworkManager().bindOtherAccount(this, loginInfo, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.dismiss();
                //update account
                if (object != null) {
                    // If the reply is null or does not parse, the row stays unchanged, but the
                    // success toast is still shown.
                    OtherAccount accountResponse = OtherAccount.getOtherAccountFormJson(object.toString());
                    if (accountResponse != null) {
                        updateBindState(position, true, accountResponse);
                    }
                }
                CustomToast.showToast(BindOtherAccountActivity.this, "", 3000);
            }

            @Override
            public void onFailed(int i, String s) {
                mLoadingDialog.dismiss();
                CustomToast.showErrorToast(BindOtherAccountActivity.this, i, s, 3000);
            }
        });
    }


    private void unbindThirdAccount(final int position, OtherAccount account) {
        // On success, updateBindState gets no account data, so the row's id is cleared and its
        // bound flag set to false.
        mLoadingDialog.show("正在解除绑定");
        AppEngine.getInstance().getNetworkManager().unbindOtherAccount(this, account, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                CustomToast.showToast(BindOtherAccountActivity.this, "", 3000);
                mLoadingDialog.dismiss();
                updateBindState(position, false, null);
            }

            @Override
            public void onFailed(int i, String s) {
                CustomToast.showErrorToast(BindOtherAccountActivity.this, i, s, 3000);
                mLoadingDialog.dismiss();
            }
        });
    }

    private void updateBindState(int position, boolean isBind, OtherAccount accountResponse) {
        // counter moves forward until it equals position, and only that row is edited. For a
        // position past the end no row changes, but bindStates is still written.
        int counter = 0;
        for (OtherAccount tempAccount : accounts) {
            if (counter != position) {
                counter++;
                continue;
            }
            // bind success
            if (isBind && accountResponse != null) {
                accounts.get(position).nickName = accountResponse.nickName;
                accounts.get(position).thirdId = accountResponse.thirdId;
            } else {
                // Reached on unbind. thirdId is cleared and nickName is kept; the adapter shows no
                // nickname for an unbound row anyway.
                accounts.get(position).thirdId = "";
            }
            accounts.get(position).isBind = isBind;
            break;
        }
        bindStates.put(position, isBind);

        // Setting the adapter again with the updated map is how the list takes in both the row
        // change and the new flag.
        accountList.setAdapter(accountAdapter, bindStates);
    }


    private void loadAccounts() {
        AppEngine.getInstance().getNetworkManager().getOtherAccounts(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // The prompt is hidden on any success, even when the body is null or does not
                // parse; in that case no rows are built.
                promptView.hidePrompt();
                if (object != null) {
                    List<OtherAccount> accountsResponse = OtherAccount.getOtherAccountListFormJson(object.toString());
                    if (accountsResponse != null) {
                        fillAccounts(accountsResponse);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Network-error prompt with a button. Because this activity is the listener, the
                // click arrives in promptClick.
                promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "", BindOtherAccountActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share helper's hold on this activity when the screen is destroyed.
        UmengShareHelpler.getInstance().release(this);
    }

    class ShareAuthListener implements UMAuthListener {

        /**
         * Row index captured at tap time and passed on to bindThirdAccount, so the server reply
         * updates that same row.
         */
        int position = 0;

        public ShareAuthListener(int position) {
            this.position = position;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            accountList.setEnabled(true);
            // With a null map nothing is bound and no message is shown, although the list has
            // already been enabled again.
            if (map != null) {
                // The token is read from the accessToken key first, and from access_token when
                // that is empty.
                String accessToken = map.get("accessToken");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = map.get("access_token");
                }

                // The uid becomes thirdId, and the SHARE_MEDIA value selects the LoginType sent to
                // the server.
                String thirdId = map.get("uid");
                if (share_media == SHARE_MEDIA.QQ) {
                    bindThirdAccount(thirdId, accessToken, LoginType.QQ.getValue(), position);
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    bindThirdAccount(thirdId, accessToken, LoginType.WECHAT.getValue(), position);
                } else if (share_media == SHARE_MEDIA.SINA) {
                    bindThirdAccount(thirdId, accessToken, LoginType.WEIBO.getValue(), position);
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            accountList.setEnabled(true);
            // Both error and cancel enable the list again and show a toast.
            CustomToast.showToast(BindOtherAccountActivity.this, "", 3000);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            accountList.setEnabled(true);
            CustomToast.showToast(BindOtherAccountActivity.this, "", 3000);
        }
    }
}

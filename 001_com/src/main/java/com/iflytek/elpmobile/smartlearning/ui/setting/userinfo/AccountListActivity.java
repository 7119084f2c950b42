/*
 * Lists the student accounts linked to the current user. Tapping a row switches to that account,
 * and swiping then confirming unlinks it. The list follows UserManager's account list, and
 * refreshAdapter either creates the adapter or notifies it of changes. Switching, and unlinking
 * the checked account, call the server and then log in again with the stored student number and
 * saved password. A successful login parses the user info, notifies MainActivity and reloads the
 * list. The loading dialog opened by a request stays up until the last network reply, so unlinking
 * the current account spans two requests.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.ImageOptionsUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {

    public static final String TAG = "AccountListActivity";

    private SwipeMenuListView listView;

    private List<ChildInfo> accounts;

    private AccountAdapter adapter;

    /**
     * Builds one red swipe button, 138 dp wide, titled for unbinding. It becomes menu index 0, the
     * only case handled in onMenuItemClick.
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem unbind = new SwipeMenuItem(getApplicationContext());
            unbind.setBackground(new ColorDrawable(Color.parseColor("#ed483d")));
            unbind.setWidth(OSUtils.dpToPx(138.0F));
            unbind.setTitle("解绑");
            unbind.setTitleSize(14);
            unbind.setTitleColor(Color.WHITE);
            menu.addMenuItem(unbind);
        }

    };

    /**
     * Starts this screen from any context with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_list_activity);
        initViews();
    }

    private void initViews() {
        // Starts empty so the adapter has a list even when UserManager has no accounts.
        accounts = new ArrayList<ChildInfo>();
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {

            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View thirdView) {
                if (accounts != null) {
                    BindAccountActivity.start(AccountListActivity.this);
                    // Opens the bind screen sliding in from the bottom.
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
                }
            }
        });

        listView = (SwipeMenuListView) findViewById(R.id.child_list_view);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);

        loadAccounts();
    }

    private void loadAccounts() {
        // Keeps the current list when UserManager's is empty; otherwise uses the list UserManager
        // returns.
        if (!CollectionUtils.isEmpty(UserManager.getInstance().getAccounts())){
            accounts = UserManager.getInstance().getAccounts();
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AccountAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes both the local list and UserManager's list, so this assumes the two are in
     * the same order.
     */
    private void unbindAccount(final int position, String accountId) {
        mLoadingDialog.show("正在解除绑定...");
        AppEngine.getInstance().getNetworkManager().unbindChildAccount(this, accountId, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object model) {
                CustomToast.showToast(AccountListActivity.this, "已解绑学生账号", 1);
                // Guards against the list having shrunk since the swipe; in that case only the
                // dialog is dismissed.
                if (accounts.size() > position) {
                    // isChange, the flag that also draws the checked icon, is read before removal
                    // because afterwards position would name the next account.
                    boolean currentAccount = UserManager.getInstance().getAccounts().get(position).isChange();
                    accounts.remove(position);
                    // Example: with three accounts, unlinking the checked one at position 1 leaves
                    // two and logs in again with the dialog still showing. Unlinking an unchecked
                    // account, or the only remaining one, dismisses the dialog and stores the
                    // shortened list in UserManager.
                    if (currentAccount && accounts.size() > 0) {
                        refreshAdapter();
                        loginAccount(true);
                    } else {
                        mLoadingDialog.dismiss();
                        refreshAdapter();
                        UserManager.getInstance().setAccounts(accounts);
                    }
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(AccountListActivity.this, statusMessage, 1);
            }
        });
    }

    private void switchAccount(String accountId) {
        mLoadingDialog.show("正在切换");
        // The server switch happens first. The login that follows loads the new user info and
        // keeps the loading dialog open until it answers.
        AppEngine.getInstance().getNetworkManager().switchChildAccount(this, accountId, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object model) {
                loginAccount(false);
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(AccountListActivity.this, statusMessage, 1);
            }
        });
    }

    private void loginAccount(final boolean isUnbind) {
        // Credentials come from preferences, with an empty string if unset, and from the userpwd
        // table for the ZX login type.
        final String student = PrefsStore.getString("key_StudentNumber", "");
        final String pwd = ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd")).getPassword(student, LoginType.ZX.getValue());
        AppEngine.getInstance().getNetworkManager().login(this, student, pwd, false, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object model) {
                mLoadingDialog.dismiss();
                // If parsing or saving throws, the handler returns quietly: no toast, no
                // MainActivity notice and no reload.
                try {
                    UserManager.getInstance().parseUserInfo(model.toString());
                    ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd")).savePassword(student, pwd, LoginType.ZX.getValue());
                } catch (Exception e) {
                    return;
                }
                // Only the switch path shows a success toast here, because the unbind path has
                // already shown its own.
                if (!isUnbind) {
                    CustomToast.showToast(AccountListActivity.this, "切换成功", 2000);
                }
                onSwitchSuccess();
            }

            @Override
            public void onFailed(int statusCode, String statusMessage) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(AccountListActivity.this, statusMessage, 1);
            }
        });
    }

    private void onSwitchSuccess() {
        // Sends message 30 to MainActivity through the dispatcher obtained from the engine, then
        // reloads the list from UserManager.
        Message message = Message.obtain();
        message.what = 30;
        MessageDispatcher messageDispatcher = (MessageDispatcher) AppEngine.getInstance().getManager(Byte.valueOf((byte) 0));
        messageDispatcher.dispatchMessage(MainActivity.class, message);
        loadAccounts();
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // Message 10010 triggers a reload of the list; every message returns false.
            case 10010:
                loadAccounts();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any row, including the one already checked, sends a switch request for that
        // account's id.
        switchAccount(accounts.get(position).getId());
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // getAccount returns null for a position past the end of the list, and then nothing
        // happens.
        final ChildInfo child = adapter.getAccount(position);
        if (child != null) {
            switch (index) {
                case 0:
                    MessageBox.Command confirmCmd = new MessageBox.Command() {

                        @Override
                        public void commandHandler() {
                            unbindAccount(position, child.getId());
                        }
                    };
                    // Only the confirm button runs the command; the cancel button has no command.
                    MessageBox.createDialog(this, this.getString(R.string.dialog_PROMPT), "确定", "取消",
                            "解绑后，您将无法看到该账号的相关信息，请确认是否解绑。", confirmCmd, null);
                    break;

                default:
                    break;
            }
        }

        return false;
    }

    private class AccountAdapter extends BaseAdapter {

        /**
         * Display options built from the default user drawable, used for every avatar load.
         */
        private DisplayImageOptions options = ImageOptionsUtils.buildOptions(R.drawable.user);

        /**
         * Holder of the row being bound. getView sets it before calling bindView, and bindView
         * reads it instead of taking a parameter, so the two must stay in that order.
         */
        private AccountViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getAccount(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public int getCount() {
            return accounts != null ? accounts.size() : 0;
        }

        public ChildInfo getAccount(int position) {
            if (accounts != null && accounts.size() > position) {
                return accounts.get(position);
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows get a holder stored as the view tag; recycled rows reuse theirs.
            if (convertView == null) {
                convertView = View.inflate(AccountListActivity.this, R.layout.account_list_item_view, null);
                holder = new AccountViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.txt_child_name);
                holder.checkView = (ImageView) convertView.findViewById(R.id.check_child);
                holder.avatarView = (CCircleImageView) convertView.findViewById(R.id.head_image);
                holder.vipView = (ImageView) convertView.findViewById(R.id.img_vip);
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }

            bindView(position);

            return convertView;
        }

        private void bindView(int position) {
            final ChildInfo child = getAccount(position);
            if (child.getUserInfo() != null) {
                // The avatar view's tag remembers the URL it last loaded, so a recycled row
                // already showing the same avatar is not reloaded.
                if (holder.avatarView.getTag() == null || !holder.avatarView.getTag().equals(child.getUserInfo().getAvatar())){
                    ImageLoader.getInstance().displayImage(child.getUserInfo().getAvatar(), holder.avatarView, options);
                    holder.avatarView.setTag(child.getUserInfo().getAvatar());
                }
            } else {
                // With no user info, any pending load is cancelled so a late image cannot land on
                // this reused row. The tag is cleared so the next real avatar loads.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.user);
                holder.avatarView.setTag(null);
            }

            // A phase name is added in parentheses when present: name "A" with phase "P" gives
            // "A(P)". Otherwise the name shows alone.
            String phaseStr = "";
            if (child.getClassInfo() != null && !TextUtils.isEmpty(child.getClassInfo().getPhaseName())){
                phaseStr = "(" + child.getClassInfo().getPhaseName() + ")";
            }
            holder.nameView.setText(child.getName() + phaseStr);
            // The checked icon marks the account flagged by isChange.
            if (child.isChange()) {
                holder.checkView.setImageResource(R.drawable.icon_checkbox_hit);
            } else {
                holder.checkView.setImageResource(R.drawable.icon_checkbox);
            }
        }
    }

    private class AccountViewHolder {
        TextView nameView;
        ImageView checkView;
        CCircleImageView avatarView;
        ImageView vipView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the network manager to cancel requests issued with this activity, giving the user
        // cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }
}

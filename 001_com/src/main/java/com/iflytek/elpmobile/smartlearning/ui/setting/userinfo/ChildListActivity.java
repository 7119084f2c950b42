/*
 * Shows a parent's bound student accounts in a swipe-menu list and lets the parent switch the
 * current student, unbind one, toggle an edit mode, or go on to bind another. The list lives in
 * the children field, loaded from UserManager's parent info. ChildListAdapter reads children,
 * editMode and needAnimate directly whenever it draws a row. Switching goes through selectChild
 * and unbinding through unbindChild; each shows a loading dialog, calls NetworkManager, updates
 * the change flags or the list on success, then messages MainActivity. Unbinding the selected
 * student auto-selects the first remaining one. Unbinding the last one either sends a teacher-role
 * user back to login or clears the children and notifies MainActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenu;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuCreator;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuItem;
import com.iflytek.elpmobile.framework.ui.widget.swipemenulistview.SwipeMenuListView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youzan.androidsdk.YouzanSDK;

import java.util.ArrayList;
import java.util.Comparator;

public class ChildListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        SwipeMenuListView.SwipeMenuCreatorListener,
        OnItemSelectedListener {

    public static final String TAG = "ChildListActivity";
    private TextView rightText;  //头部右侧文本
    private LinearLayout contentLayout;
    private SwipeMenuListView listView; //列表视图
    private Handler handler = new Handler() {//处理消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ChildListAdapter adapter; //数据适配器
    private LoadingDialog loadingDialog;
    private LinearLayout addAccountLayout;

    /**
     * 创建侧滑菜单
     */
    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // Builds a single action per row; onMenuItemClick treats index 0 as unbind, so this
            // item has to stay the first one added.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("")));
            // Width is given in dp and converted to pixels, so the action area keeps the same
            // physical size across screen densities.
            deleteItem.setWidth(OSUtils.dpToPx(138.0F));
            deleteItem.setTitle("");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Replaced wholesale by reloadChildren and onMessage and changed in place by unbindChild and
     * selectChild; the adapter reads it on every getCount and getView, so refreshAdapter must
     * follow any change.
     */
    private ArrayList<ChildInfo> children = new ArrayList<ChildInfo>();

    private ChangedFirstComparator childComparator = new ChangedFirstComparator();//根据是否选中进行排序

    private boolean editMode = false;//是否为编辑状态

    /**
     * Only the edit toggle in onClick sets it false; selectChild and onMessage set it back to
     * true, so rows rebound after a switch or a reload snap into place instead of sliding.
     */
    private boolean needAnimate = true;//为true时不播放编辑状态切换动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_child_list_activity);

        initViews();

    }

    /**
     * Must run after setContentView; it makes this activity the listener for the header, content
     * area, list and add-account area, then loads the children, which also creates the adapter the
     * first time.
     */
    private void initViews() {
        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.head_right_view).setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.head_right_tx);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.child_list_view);
        listView.setMenuCreator(menuCreator);
        listView.setMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        addAccountLayout = (LinearLayout) findViewById(R.id.add_account_layout);
        addAccountLayout.setOnClickListener(this);
        reloadChildren();
    }

    /**
     * Takes the list reference from UserManager's parent info without copying it here, then
     * updates the header color and rebinds the rows.
     */
    private void reloadChildren() {
        children = UserManager.getInstance().getParentInfo().getChildrens();//从用户管理类中获取Children
        updateHeadTextColor();
        refreshAdapter();
    }

    /**
     * Creates and attaches the adapter on first use; later calls only ask the list to rebind,
     * since the adapter holds no data of its own.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ChildListAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 解除绑定学生账号
     *
     * @param position 账号索引
     * @param aid      学生ID
     */
    private void unbindChild(final int position, String aid) {
        // Sends no request when no parent info is loaded. Edit mode ends before the request; if
        // needAnimate is still false from the edit toggle, this refresh plays the slide-back
        // animation while the dialog shows.
        if (UserManager.getInstance().getParentInfo() == null) {
            return;
        }
        showLoading("正在解除绑定");
        editMode = false;
        refreshAdapter();
        // The manager registered under id 1 is cast to NetworkManager; selectChild fetches it the
        // same way.
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.unbindParent(UserManager.getInstance().getToken(), aid, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                // Skips the removal if the list has shrunk while the request was in flight, for
                // example after a reload through onMessage.
                if (children.size() <= position) {
                    return;
                }

                //如果删除的是当前选中的账号，则自动切换到第一个账号
                boolean changed = children.get(position).isChange();
                children.remove(position);

                // The list is persisted right after removal and before any auto-select request, so
                // the cache no longer holds the unbound child even if that request fails.
                UserManager.getInstance().getParentInfo().saveChildrenToCache();
                // Example: two children, index 0 selected and unbound; one child remains and
                // changed is true, so selectChild(true, 0, id) makes the remaining child current.
                if (changed && children.size() > 0) {
                    selectChild(true, 0, children.get(0).getUserInfo().getId());
                } else {
                    if (children.size() > 0) {
                        refreshAdapter();
                        UserManager.getInstance().getParentInfo().saveChildrenToCache();

                    } else if (children.size() == 0) {
                        // With no children left the header color is updated first, then the
                        // outcome depends on the role.
                        updateHeadTextColor();
                        // A teacher role returns to login: user info is cleared, MainActivity gets
                        // message 22, saved credentials are dropped (empty strings for the CY
                        // login type, nulls otherwise), and CLEAR_TOP with SINGLE_TOP reuses a
                        // LoginActivity already in the task.
                        if (UserManager.getInstance().isTeacherRole()) {//如果是教师角色 跳转到登录界面
                            Intent intent = new Intent();
                            intent.setClass(ChildListActivity.this, LoginActivity.class);
                            UserManager.getInstance().clearUserInfo();
                            //通知主界面
                            Message msg = Message.obtain();
                            msg.what = 22;
                            AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                            if (LoginType.CY.getValue().equals(UserManager.getInstance()
                                    .getCurrentloginType())) {
                                UserManager.getInstance().saveUserAccountInfo(false, "", "",
                                        UserManager.getInstance().getCurrentloginType());//不保存账号密码
                            } else {
                                UserManager.getInstance().saveUserAccountInfo(false, null, null,
                                        UserManager.getInstance().getCurrentloginType());//不保存账号密码
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The Youzan SDK session is logged out as well before leaving.
                            YouzanSDK.userLogout(ChildListActivity.this);
                            startActivity(intent);
                            finish();
                        } else {//其他角色 清空数据并通知主界面
                            refreshAdapter();

                            // Other roles stay logged in: the organisation flag is reset, the
                            // parent gets a new empty list, and MainActivity receives message 30,
                            // the same one sent after a switch.
                            UserManager.getInstance().setHasOrg(false);
                            UserManager.getInstance().getParentInfo().setChildrens(new ArrayList<ChildInfo>());

                            Message msg = Message.obtain();
                            msg.what = 30;
                            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0))
                                    .sendMessage(MainActivity.class, msg);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                hideLoading();
                CustomToast.showToast(ChildListActivity.this, errorMessage, 2000);
            }

            @Override
            public void onTokenAccess(boolean tokenAccessed, String tokenAccessMsg) {
                // After a token refresh the whole unbind is retried with the same position and id;
                // when the token was not refreshed nothing is hidden or retried.
                if (tokenAccessed) {
                    hideLoading();
                    unbindChild(position, aid);
                }
            }

        });
    }

    /**
     * 切换学生账号
     *
     * @param autoSelect true:自动切换 false:手动切换
     * @param position   学生索引
     * @param aid        学生ID
     */
    private void selectChild(final boolean autoSelect, final int position, String aid) {
        // autoSelect marks the call made by unbindChild after the selected child was removed; in
        // that case the old selection is not cleared and a failed request still selects locally.
        if (UserManager.getInstance().getParentInfo() == null) {
            return;
        } else {
            showLoading("");
        }
        // Resetting needAnimate means the rows rebound after the switch show no slide animation.
        needAnimate = true;
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.setChangeChildren(UserManager.getInstance().getToken(), aid, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object obj) {
                hideLoading();

                //更改选中账号的change状态
                int selected = UserManager.getInstance().getParentInfo().getCurrChildIndex();
                if (!autoSelect && selected != position && selected > -1) {//手动切换时取消原选中账号
                    children.get(selected).setChange(false);
                }
                children.get(position).setChange(true);
                // Writing the list back keeps UserManager's parent info in step with the flags
                // changed here.
                UserManager.getInstance().getParentInfo().setChildrens(children);
                onChildSwitched(position);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                hideLoading();
                // An automatic switch still marks the first child as current on failure, so some
                // child stays selected; a manual switch only shows the error and keeps the old
                // selection.
                if (autoSelect) {
                    children.get(position).setChange(true);
                    onChildSwitched(position);
                } else {
                    CustomToast.showToast(ChildListActivity.this, errorMessage, 2000);
                }
            }

            @Override
            public void onTokenAccess(boolean tokenAccessed, String tokenAccessMsg) {
                // A refreshed token repeats the same switch request with the original arguments.
                if (tokenAccessed) {
                    hideLoading();
                    selectChild(autoSelect, position, aid);
                }
            }
        });
    }

    /**
     * Shared by the success path and the auto-select failure path: calls hideLoading a second
     * time, shows a toast, sends message 30 to MainActivity and rebinds so the check icon moves.
     */
    private void onChildSwitched(int position) {
        hideLoading();
        CustomToast.showToast(this, "", 2000);

        //通知主界面
        Message msg = Message.obtain();
        msg.what = 30;
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0))
                .sendMessage(MainActivity.class, msg);

        refreshAdapter();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Messages with what 31 or 2000 re-read the children from UserManager and rebind without
        // animation; all others are ignored, and false is returned in every case.
        switch (msg.what) {
            case 31:
            case 2000:
                children = UserManager.getInstance().getParentInfo().getChildrens();
                updateHeadTextColor();
                needAnimate = true;
                refreshAdapter();
                break;

        }
        return false;
    }

    private void updateHeadTextColor() {
        // The color depends only on whether any children exist, matching the edit toggle, which
        // ignores taps on an empty list.
        if (children != null && children.size() > 0) {
            rightText.setTextColor(Color.parseColor(""));
        } else {
            rightText.setTextColor(Color.parseColor(""));
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Nothing happens for a position beyond the list, since getChild then returns null.
        final ChildInfo childInfo = adapter.getChild(position);
        if (childInfo != null) {
            switch (index) {
                case 0://解绑
                    // One of two prompt texts is chosen; the first applies when a teacher-role
                    // user is about to unbind the only child, which is the case that ends in
                    // logout.
                    String str = UserManager.getInstance().getParentInfo().getChildrens().size() == 1
                            && UserManager.getInstance().isTeacherRole()
                            ? ""
                            : "解绑后，您将无法看到该账号的相关信息，请确认是否解绑。";
                    // Cancelling leaves edit mode and rebinds; confirming starts unbindChild with
                    // the row's position and the child's user id.
                    MessageBox.Command cancelCommand = new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            editMode = false;
                            refreshAdapter();
                        }
                    };

                    MessageBox.Command confirmCommand = new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            unbindChild(position, childInfo.getUserInfo().getId());
                        }
                    };

                    MessageBox.createDialog(this, getString(R.string.dialog_PROMPT), "",
                            "", str, cancelCommand, confirmCommand);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps on the already selected child or taps made in edit mode do nothing, so a switch
        // request is only sent for a different child in normal mode.
        ChildInfo item = children.get(position);
        if (item.isChange() || editMode) {
            return;
        }
        selectChild(false, position, item.getUserInfo().getId());
    }

    @Override
    public void onItemSelected(int position) {
        // Called by the adapter when a row's delete area is tapped; opening the swipe menu exposes
        // the unbind action handled by onMenuItemClick.
        listView.smoothOpenMenu(position);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_view:
                finish();
                break;
            case R.id.head_right_view:
                // Edit mode toggles only when children exist. needAnimate is cleared so every
                // bound row plays its slide animation; the adapter already exists because
                // initViews created it.
                if (children == null || children.size() == 0) {
                    return;
                }
                editMode = !editMode;
                needAnimate = false;
                adapter.notifyDataSetChanged();
                break;
            // Tapping outside the rows leaves edit mode; needAnimate is still false then, so the
            // rows slide back.
            case R.id.ll_content:
                if (editMode) {
                    editMode = false;
                    refreshAdapter();
                }
                break;
            case R.id.add_account_layout:
                // At most two students: with two or more the tap is refused. A parent without a
                // mobile number must bind a phone first; when parent info is null the bind-child
                // page opens directly.
                if (children != null) {
                    if (children.size() > 1) {
                        CustomToast.showToast(this, "最多绑定两个学生账号哦~", 2000);
                        return;
                    } else {
                        Intent intent = new Intent();
                        if (UserManager.getInstance().getParentInfo() != null && TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                            intent.putExtra("origin", "FROM_MAIN");
                            intent.setClass(ChildListActivity.this, BindPhoneActivity.class);
                        } else {
                            intent.setClass(ChildListActivity.this, BindChildActivity.class);//跳转到绑定账号页面
                            intent.putExtra("origin", "childActivity");
                        }
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Caches a row's views in the row's tag so reused rows skip findViewById;
     * addAccountLayoutHolder holds the row's delete_layout view.
     */
    private class ChildViewHolder {
        LinearLayout addAccountLayoutHolder;
        ImageView checkImage;   //选中与未选中状态图标
        RelativeLayout contentLayout;   //内容区域
        TextView nameText;  //账号名称
        CCircleImageView headImage;   //用户头像
        ImageView vipImage; //VIP图标
    }

    /**
     * Every call reads the outer children, editMode and needAnimate. The listener passed in is the
     * activity itself and is used to open a row's swipe menu.
     */
    private class ChildListAdapter extends BaseAdapter {
        private DisplayImageOptions avatarOptions = ImageLoader2.getDisplayOptions(R.drawable.user);
        /**
         * getView stores the current row's holder here and bindView reads it, so bindView must
         * only run straight after getView has set it.
         */
        private ChildViewHolder holder;

        private Animation deleteSlideIn;
        private Animation deleteSlideOut;
        Animation contentSlideRight;
        Animation contentSlideBack;

        private final OnItemSelectedListener listener;

        public ChildListAdapter(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public Object getItem(int position) {
            return getChild(position);
        }

        @Override
        public int getCount() {
            return children != null ? children.size() : 0;
        }

        public ChildInfo getChild(int position) {
            // Returns null for positions past the end or when children is null; for example, size
            // 2 and position 2 gives null.
            return children != null && children.size() > position ? children.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a fresh holder. Each inflation also rebuilds
            // the four adapter-level animations, which slide by the px80 dimension over 200 ms and
            // keep their end position.
            if (convertView == null) {
                convertView = View.inflate(ChildListActivity.this, R.layout.child_list_item_view, null);
                holder = new ChildViewHolder();
                holder.addAccountLayoutHolder = (LinearLayout) convertView.findViewById(R.id.delete_layout);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_child_name);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.check_child);
                holder.headImage = (CCircleImageView) convertView.findViewById(R.id.head_image);
                holder.vipImage = (ImageView) convertView.findViewById(R.id.img_vip);

                contentSlideRight = new TranslateAnimation(0, getResources().getDimension(R.dimen.px80), 0, 0);
                contentSlideRight.setDuration(200);
                contentSlideRight.setFillAfter(true);

                contentSlideBack = new TranslateAnimation(getResources().getDimension(R.dimen.px80), 0, 0, 0);
                contentSlideBack.setDuration(200);
                contentSlideBack.setFillAfter(true);

                // The delete area starts to the left by the same distance the content moves right,
                // so the two slide together.
                deleteSlideIn = new TranslateAnimation(-getResources().getDimension(R.dimen.px80), 0, 0, 0);
                deleteSlideIn.setDuration(200);
                deleteSlideIn.setFillAfter(true);

                deleteSlideOut = new TranslateAnimation(0, -getResources().getDimension(R.dimen.px80), 0, 0);
                deleteSlideOut.setDuration(200);
                deleteSlideOut.setFillAfter(true);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            bindView(convertView, position);
            return convertView;
        }

        private void bindView(View convertView, final int position) {
            // Animations run only while needAnimate is false, that is, right after the edit
            // toggle; the check icon is hidden in edit mode and shown otherwise.
            if (!needAnimate) {
                if (editMode) {
                    holder.contentLayout.startAnimation(contentSlideRight);
                    holder.addAccountLayoutHolder.startAnimation(deleteSlideIn);
                    holder.checkImage.setVisibility(View.GONE);
                } else {
                    holder.contentLayout.startAnimation(contentSlideBack);
                    holder.addAccountLayoutHolder.startAnimation(deleteSlideOut);
                    holder.checkImage.setVisibility(View.VISIBLE);
                }
            }
            // The click listener is set again on every bind because a reused row can show a
            // different position.
            holder.addAccountLayoutHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            ChildInfo item = getChild(position);
            // The avatar URL is stored as the image view's tag, so a recycled row already showing
            // that URL skips reloading; a missing or different tag starts a new load.
            if (holder.headImage.getTag() == null || !holder.headImage.getTag().equals(item.getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(item.getUserInfo().getAvatar(),
                        holder.headImage, avatarOptions);
                holder.headImage.setTag(item.getUserInfo().getAvatar());
            }
            holder.nameText.setText(item.getName());

            // The checked icon marks the child whose change flag is set, the current student.
            if (item.isChange()) {
                holder.checkImage.setImageResource(R.drawable.icon_checkbox_hit);
            } else {
                holder.checkImage.setImageResource(R.drawable.icon_checkbox);
            }
        }
    }

    private void showLoading(String text) {
        // The dialog is created once on first use and then reused; hideLoading does nothing if it
        // was never created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.show(text);

    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 排序逻辑
     */
    private class ChangedFirstComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByChange((ChildInfo) lhs, (ChildInfo) rhs);
        }

        /**
         * Puts a child whose change flag is set before the other; two unselected children compare
         * as equal.
         */
        public int compareByChange(ChildInfo m1, ChildInfo m2) {
            if (m1.isChange()) {
                return -1;
            } else if (m2.isChange()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


}

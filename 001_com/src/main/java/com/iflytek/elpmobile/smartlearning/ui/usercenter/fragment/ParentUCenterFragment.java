/*
 * Parent variant of the user center. It sets the initial sign-in hint on the top bar and sends
 * menu row taps to the shared handler in the base class. handleMessage maps numeric message codes
 * to a full refresh or to refreshing only the avatar, the name or the school details. The display
 * name comes from the nested user info when there is no organisation; otherwise it uses the
 * parent's own name, then the current child's name with a suffix.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

/**
 * 用户中心 家长
 */
public class ParentUCenterFragment extends BaseUCenterFragment {

    public ParentUCenterFragment() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i("devuser", "ParentUCenterFragment msg = " + msg.what);
        // Codes 30, 31 and 32 rebuild everything, including the menus. Code 33 reloads only the
        // avatar, 10001 only the name, and 10002 or 10003 only the school details. Code 10007 and
        // any other code change nothing, and false is returned in every case.
        if (msg.what == 30
                || msg.what == 31
                || msg.what == 32) {
            refreshUserInfo();
        } else if (msg.what == 33) {
            topBar.loadAvatar(getAvatarUrl());
        } else if (msg.what == 10001) {
            topBar.setName(UserManager.getInstance().getName());
        } else if (msg.what == 10002 || msg.what == 10003) {
            refreshSchoolInfo();
        } else if (msg.what == 10007) {
        }
        return false;
    }

    @Override
    protected void setupTopBar() {
        // This hint is only the initial text; refreshSignState in the base class replaces it once
        // the server answers.
        topBar.handleFlag(true);
        topBar.setHint("签到赚积分");
    }

    @Override
    protected String getDisplayName() {
        // Without an organisation the name is read from the parent's nested user info. With one, a
        // non-empty parent name wins, then the current child's name with a suffix, else the empty
        // or null parent name is returned.
        if (!UserManager.getInstance().isHasOrg()) {
            ParentInfo info = UserManager.getInstance().getParentInfo();
            return (info != null && info.getUserInfo() != null) ? info.getUserInfo().getName() : null;
        }
        ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
        if (parentInfo != null) {
            String name = parentInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            ChildInfo currChild = parentInfo.getCurrChild();
            if (currChild != null) {
                return currChild.getName() + "的家长";
            }
            return name;
        }
        return null;
    }

    @Override
    protected String getAvatarUrl() {
        ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
        // Null when the parent info or its user info is missing, which makes the base class show
        // the default avatar.
        return (parentInfo != null && parentInfo.getUserInfo() != null) ? parentInfo.getUserInfo().getAvatar() : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter that the base class built over menuInfos.
        Menu menu = menuAdapter.getItemAt(position).getMenu();
        handleMenuClick(menu);
    }
}

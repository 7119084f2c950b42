/*
 * Student variant of the user center. It sets up the top bar without a hint, takes the name and
 * avatar from the student info, and sends menu row taps to the shared handler. handleMessage maps
 * numeric codes to partial refreshes, and code 10009 forces the menu configuration to be fetched
 * again.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.ui.navigation.fragment.Menu;

/**
 * 用户中心 学生
 */
public class StudentUCenterFragment extends BaseUCenterFragment {

    public StudentUCenterFragment() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i("devuser", "StudentUCenterFragment msg = " + msg.what);
        // Code 33 reloads the avatar, 10001 the name, and 10002 or 10003 the school details. Code
        // 10009 reloads the menus and 30 refreshes everything. Code 10007 and any other code
        // change nothing, and false is returned in all cases.
        if (msg.what == 33) {
            topBar.loadAvatar(getAvatarUrl());
        } else if (msg.what == 10001) {
            topBar.setName(UserManager.getInstance().getName());
        } else if (msg.what == 10002 || msg.what == 10003) {
            refreshSchoolInfo();
        } else if (msg.what == 10007) {
        } else if (msg.what == 10009) {
                // menusLoaded must be cleared first, because loadMenus does nothing while it is
                // true.
                menusLoaded = false;
                loadMenus();
        } else if (msg.what == 30) {
            refreshUserInfo();
        }
        return false;
    }


    @Override
    protected void setupTopBar() {
        // No hint is set here, so the hint shown comes only from the sign-in state request.
        topBar.handleFlag(true);
    }

    @Override
    protected String getDisplayName() {
        ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
        // Null when no student info is available.
        return studentInfo != null ? studentInfo.getName() : null;
    }

    @Override
    protected String getAvatarUrl() {
        ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
        // A null result makes the base class show the default avatar drawable.
        return (studentInfo != null && studentInfo.getUserInfo() != null) ? studentInfo.getUserInfo().getAvatar() : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter that the base class built over menuInfos.
        Menu menu = menuAdapter.getItemAt(position).getMenu();
        handleMenuClick(menu);
    }
}

package com.iflytek.elpmobile.smartlearning.pk.avatar;

import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the current user's avatar in the PK screens.
 */
public class AvatarLoader {

    /**
     * The avatar of the logged-in student as the older screens keep it (UserInfo).
     */
    public static void loadAvatar(ImageView view, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(UserInfo.getInstance().mStudentInfo.mAvatar, view, options);
    }

    /**
     * The avatar of the logged-in user; falls back to the one UserInfo keeps.
     */
    public static void loadUserAvatar(ImageView view, DisplayImageOptions options) {
        String url = null;
        ChildInfo student = UserManager.getInstance().getStudentInfo();
        if (student != null && student.getUserInfo() != null) {
            url = student.getUserInfo().getAvatar();
        }
        if (TextUtils.isEmpty(url)) {
            url = UserInfo.getInstance().mStudentInfo.mAvatar;
        }
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}

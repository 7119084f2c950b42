/*
 * Picks a name to show for the current user from UserManager. It uses the nickname unless the real
 * name is requested or no nickname exists. Otherwise it uses the student's name, or for a parent,
 * either the parent's name or the current child's name depending on organisation membership. Any
 * exception during the lookup yields an empty string.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

/**
 * 工具类：获取展示用户名
 *
 */
public final class UserDisplayName {
    public static String getDisplayName(boolean useRealName) {
        String displayName = "";
        try {
            if (!useRealName && UserManager.getInstance().getNickName() != null) {
                displayName = UserManager.getInstance().getNickName();
            } else {
                if (UserManager.getInstance().isStudent()) {
                    ChildInfo info = UserManager.getInstance().getStudentInfo();
                    if (info != null) {
                        displayName = info.getName();
                    }
                } else {
                    // Without an organisation the parent's account name is used. With one, the
                    // current child's name is used, falling back to the parent's name when no
                    // child is selected.
                    if (!UserManager.getInstance().isHasOrg())
                        displayName = UserManager.getInstance().getParentInfo().getUserInfo().getName();
                    else {
                        ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
                        if (parentInfo != null) {
                            ChildInfo childInfo = parentInfo.getCurrChild();
                            displayName = childInfo != null ? childInfo.getName() : parentInfo.getName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            displayName = "";
        }
        return displayName;
    }
}

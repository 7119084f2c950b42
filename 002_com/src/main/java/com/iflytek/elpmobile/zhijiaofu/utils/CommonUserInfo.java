/*
 * Singleton access to the current user's token and user id, read from UserManager. Any exception
 * raised on the way is turned into the checked UserInfoException, so callers handle one failure
 * type.
 */
package com.iflytek.elpmobile.zhijiaofu.utils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class CommonUserInfo {
    private static final CommonUserInfo INSTANCE = new CommonUserInfo();

    private CommonUserInfo() {
    }

    public static CommonUserInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The try covers UserManager.getInstance() as well as getToken(). The new exception keeps only
     * a fixed message, not the original cause.
     */
    public String getToken2() throws UserInfoException {
        try {
            return UserManager.getInstance().getToken();
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting token.");
        }
    }

    public String getUserId2() throws UserInfoException {
        try {
            return UserManager.getInstance().getUserId();
        } catch (Exception e) {
            throw new UserInfoException("Exception occurred when getting userId.");
        }
    }

    /** Same as getUserId2 (FileOperateManager's name for it). */
    public String getUserId() throws UserInfoException {
        return getUserId2();
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing CommonUserInfo.
     */
    public class UserInfoException extends Exception {
        UserInfoException(String msg) {
            super(msg);
        }
    }
}

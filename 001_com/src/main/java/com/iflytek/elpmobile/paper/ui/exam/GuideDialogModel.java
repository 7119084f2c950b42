/*
 * Fetches activity info from the server and delivers it, parsed into GuideDialogUrlInfo, to one of
 * two optional listeners. getGuideDialogInfo throttles itself with a timestamp kept in preferences
 * under a caller-given key, so it normally requests at most once per 24 hours per key.
 * getActivityIcon requests on every call. Both send the current user's token and user-info string,
 * and repeat the request when the token callback reports success. Both listeners are plain fields,
 * so clearListener stops late callbacks from reaching a receiver that is gone.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.exam.model.GuideDialogUrlInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.Date;

import org.json.JSONObject;

public class GuideDialogModel {
    private IGuideDialogListener mGuideDialogUrlListener;
    private IActivityIconListener mActivityIconListener;

    /**
     * Returns true when the time stored under key4SP is less than 24*60*60*1000 = 86,400,000 ms
     * before now. A missing key reads as 0, so the first call returns false.
     */
    private boolean isGetInOneDay(String key4SP) {
        Date date = new Date(System.currentTimeMillis());
        long todayMillion = date.getTime(); // 时间戳
        long lastTimeMillion = PreferenceUtils.getLong(key4SP, 0L);
        if (todayMillion - lastTimeMillion < 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /*用于测试*/
    public void getDemo() {
        GuideDialogUrlInfo guideDialogUrlInfo = new GuideDialogUrlInfo();
        guideDialogUrlInfo.setImageUrl("http://www.guaiguai.com/images/bodybg.jpg");
        guideDialogUrlInfo.setLinkUrl("https://www.wjx.cn/jq/18509875.aspx");
        guideDialogUrlInfo.setIsValid(true);
        if (mGuideDialogUrlListener != null) {
            mGuideDialogUrlListener.onGuideDialogUrlSuccess(guideDialogUrlInfo);
        }
    }

    public void getActivityIcon(final String activityType) {
        String userInfo;
        try {
            userInfo = CommonUserInfo.getInstance().getUserInfo();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
            // If the user info cannot be read, the request still goes out with an empty string.
            userInfo = "";
        }
        // The manager fetched with key (byte) 1 must be a NetworkManager, or the cast fails.
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        networkManager.requestActivityInfo(getToken(), activityType, userInfo, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The body must be a JSON string. Missing fields become "" or false through
                    // optString and optBoolean. A malformed or non-string body is caught and only
                    // logged, so no listener hears of it.
                    JSONObject object = new JSONObject((String) obj);

                    GuideDialogUrlInfo guideDialogUrlInfo = new GuideDialogUrlInfo();
                    guideDialogUrlInfo.setImageUrl(object.optString("imageUrl"));
                    guideDialogUrlInfo.setLinkUrl(object.optString("linkUrl"));
                    guideDialogUrlInfo.setIsValid(object.optBoolean("isValid"));

                    if (mActivityIconListener != null) {
                        mActivityIconListener.onActivityIconSuccess(guideDialogUrlInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (mActivityIconListener != null) {
                    mActivityIconListener.onActivityIconFail(i, s);
                }
            }

            @Override
            public void onTokenAccess(boolean b, String s) {
                if (b) {
                    // After a successful token refresh the request is repeated with the same
                    // activity type. A false result ends silently.
                    getActivityIcon(activityType);
                }
            }
        });
    }

    public void getGuideDialogInfo(final String activityType, final String key4SP) {
        if (isGetInOneDay(key4SP)) {//一天内已经获取过了，直接返回
            return;
        }
        String userInfo;
        try {
            userInfo = CommonUserInfo.getInstance().getUserInfo();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
            userInfo = "";
        }
        // The time is saved before the request is sent. A second call while this one is in flight,
        // or after it fails, is therefore still throttled for the day.
        PreferenceUtils.putLong(key4SP, new Date(System.currentTimeMillis()).getTime());
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        networkManager.requestActivityInfo(getToken(), activityType, userInfo, new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject object = new JSONObject((String) obj);

                    GuideDialogUrlInfo guideDialogUrlInfo = new GuideDialogUrlInfo();
                    guideDialogUrlInfo.setImageUrl(object.optString("imageUrl"));
                    guideDialogUrlInfo.setLinkUrl(object.optString("linkUrl"));
                    guideDialogUrlInfo.setIsValid(object.optBoolean("isValid"));

                    if (mGuideDialogUrlListener != null) {
                        mGuideDialogUrlListener.onGuideDialogUrlSuccess(guideDialogUrlInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (mGuideDialogUrlListener != null) {
                    mGuideDialogUrlListener.onGuideDialogUrlFail(i, s);
                }
            }

            @Override
            public void onTokenAccess(boolean b, String s) {
                if (b) {
                    // Clears the saved time so the retried call passes the 24-hour check instead
                    // of returning early.
                    PreferenceUtils.putLong(key4SP, 0L);
                    getGuideDialogInfo(activityType, key4SP);
                }
            }
        });
    }

    public void setGuideDialogUrlListener(IGuideDialogListener listener) {
        this.mGuideDialogUrlListener = listener;
    }

    public void setActivityIconListener(IActivityIconListener listener) {
        this.mActivityIconListener = listener;
    }

    public void clearListener() {
        this.mGuideDialogUrlListener = null;
        this.mActivityIconListener = null;
    }

    public interface IGuideDialogListener {
        void onGuideDialogUrlSuccess(GuideDialogUrlInfo info);

        void onGuideDialogUrlFail(int code, String msg);
    }

    public interface IActivityIconListener {
        void onActivityIconSuccess(GuideDialogUrlInfo info);

        void onActivityIconFail(int code, String msg);
    }

    /**
     * Picks the student's or the parent's token by role. It returns null when the matching info
     * object is missing, and that null is passed to the request as is.
     */
    private String getToken() {
        String token = null;
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            if (UserManager.getInstance().getStudentInfo() != null) {
                token = UserManager.getInstance().getStudentInfo().getToken();
            }
        } else {
            if (UserManager.getInstance().getParentInfo() != null) {
                token = UserManager.getInstance().getParentInfo().getToken();
            }
        }
        return token;
    }
}

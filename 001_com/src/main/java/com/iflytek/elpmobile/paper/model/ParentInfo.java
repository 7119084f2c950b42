/*
 * Builds parent-invitation details from a JSON string and offers two checks on them.
 * isInfoComplete decides whether there is enough to act on, and getSmsContent writes the
 * invitation text with the code and download address. The constructor is private, so fromJson is
 * the only way to get an instance, and the fields cannot change after it runs.
 */
package com.iflytek.elpmobile.paper.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 家长邀请相关信息
 */
public final class ParentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static String TAG = "ParentInfo";

    private boolean mBoundParent = false;
    private String mInvitationCode = "";
    private String mParentApkUrl = "";
    private String mParentPhoneNum = "";

    /**
     * The third argument is stored as mParentApkUrl. fromJson passes the "parentApkUrl" value in
     * that position.
     */
    private ParentInfo(boolean boundParent, String invitationCode, String iosUrl, String parentPhoneNum) {
        mBoundParent = boundParent;
        mInvitationCode = invitationCode;
        mParentApkUrl = iosUrl;
        mParentPhoneNum = parentPhoneNum;
    }

    /**
     * Returns null after logging the input and the error if the text is not valid JSON. Otherwise
     * each missing key becomes "" or false through the opt methods, so the stored strings are
     * never null.
     */
    public static ParentInfo fromJson(String jsonStr) {
        ParentInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean boundParent = jsonObject.optBoolean("hasBindParent");
            String invitationCode = jsonObject.optString("inviteCode");
            String apkUrl = jsonObject.optString("parentApkUrl");
            String parentPhoneNum = jsonObject.optString("mobile");
            info = new ParentInfo(boundParent, invitationCode, apkUrl, parentPhoneNum);
        } catch (JSONException e) {
            Log.e(TAG, "initFromJson error | json = " + jsonStr + "\n e= " + e);
        }
        return info;
    }

    /**
     * Returns true when either pair of values is present. One pair is a bound parent plus a phone
     * number. The other is an invite code plus an apk URL. For example, unbound with code "X" and
     * an empty URL gives false, while bound with a phone and nothing else gives true.
     */
    public boolean isInfoComplete() {
        return (mBoundParent && !TextUtils.isEmpty(mParentPhoneNum))
                || (!TextUtils.isEmpty(mInvitationCode) && !TextUtils.isEmpty(mParentApkUrl));
    }

    /**
     * Puts the invite code and apk URL into fixed text, so empty values leave blank slots. Callers
     * can check isInfoComplete first.
     */
    public String getSmsContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("爸爸妈妈，我正在使用智学网，");
        sb.append("请您安装并注册智学网家长端，");
        sb.append("输入邀请码就可以与我绑定在一起，");
        sb.append("学习路途艰辛，离不开您们默默的支持！\n");
        sb.append("邀请码：");
        sb.append(mInvitationCode);
        sb.append("，\n");
        sb.append("智学网家长端下载地址：");
        sb.append(mParentApkUrl);
        return sb.toString();
    }

    public boolean hasBoundParent() {
        return mBoundParent;
    }

    public String getInvitationCode() {
        return mInvitationCode;
    }

    public String getParentApkUrl() {
        return mParentApkUrl;
    }

    public String getParentPhoneNum() {
        return mParentPhoneNum;
    }
}

/*
 * Keeps the signed-in user's state for the app in one lazily created singleton: the role (student,
 * parent or tourist), the parsed student or parent object, virtual tag info, and the login fields
 * taken from the login JSON. parseUserInfo(String, boolean) is what fills this state. A fresh
 * login (isFromCache false) also writes the raw JSON and the role to cache files with PrefsStore
 * copies. Getters that find the state missing call getUserByCache, which re-reads the file (or the
 * prefs copy) and parses it again with isFromCache true. Parent and student objects replace each
 * other through their setters, and most getters pass through isParent or isStudent, which trigger
 * that reload. When ManagerHub holds a context, the companion path skips all of this and keeps the
 * Base64 login text, token and user id in a private SharedPreferences file instead.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.TextFileUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户管理类
 */
public class UserManager {
    public static final String TAG = "UserManager";
    /**
     * These key strings are how saved values are read back from PrefsStore, so changing any of
     * them, even the misspelled cache key, makes earlier saved data unreachable.
     */
    public static final String KEY_USER_CACHE = "KEY_USER_CAHCE";
    public static final String KEY_USER_TAG = "KEY_USER_TAG";
    public static final String KEY_USER_ROLE = "KEY_USER_ROLE";

    /**
     * The three popup fields are overwritten on every parseUserInfo call; a key missing from the
     * JSON gives "" or false, not the earlier value.
     */
    private String popBind;
    private boolean popupShow;
    private String popupType;

    /**
     * Starts true, but any parseUserInfo call sets it from optBoolean, which yields false when
     * "isForce" is absent.
     */
    private boolean isForce = true;

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getPopBind() {
        return popBind;
    }

    public void setPopBind(String popBind) {
        this.popBind = popBind;
    }

    public boolean isPopupShow() {
        return popupShow;
    }

    public void setPopupShow(boolean popupShow) {
        this.popupShow = popupShow;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    /**
     * These value strings are what the JSON "role" field and the role cache are compared against;
     * parseUserInfo ignores case for student, while isTourist and getToken compare exactly.
     */
    public enum RoleType {
        STUDENT("student"), PARENT("parent"), TOURIST("tourist");

        private String value;

        RoleType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Null means the role is not known in memory yet; the role getters take null as the cue to
     * reload from the cache.
     */
    private RoleType mRoleType = null;
    private volatile static UserManager sInstance = null;

    /**
     * Double-checked locking on a volatile field, so threads racing on first use all get the same
     * instance.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 是否是游客
     *
     * @return
     */
    public boolean isTourist() {
        // parseUserInfo only ever sets STUDENT or PARENT, so the tourist role can only come from
        // the separate role cache and is read from there.
        if (mRoleType == null) {
            String role = getUserRoleByCache();
            if (RoleType.TOURIST.getValue().equals(role)) {
                mRoleType = RoleType.TOURIST;
            }
        }
        return mRoleType == RoleType.TOURIST;
    }

    /**
     * 设置角色为游客
     */
    public void setTouristRoleType() {
        // The role is also written to the cache so that isTourist sees it after a restart, when
        // mRoleType starts out null again.
        mRoleType = RoleType.TOURIST;
        saveUserRoleToCache(RoleType.TOURIST.getValue());
    }

    /**
     * 判断是否是家长登录
     */
    public boolean isParent() {
        // Reloads the role from the cached JSON; if there is no cache or it fails to parse,
        // mRoleType stays null and the method returns false.
        if (mRoleType == null) {
            getUserByCache();
        }

        // 日志
        if (mRoleType != null)
            saveLog(String.format("%s%s", "RoleType:isParent():\t", mRoleType.getValue()));
        else
            saveLog(String.format("%s%s", "RoleType:isParent():\t", "角色为空"));
        return mRoleType == RoleType.PARENT;
    }


    /**
     * 根据角色获取用户ID
     *
     * @return
     */
    public String getUserId() {
        // The companion path returns "" when no id is stored; the normal path returns null when
        // the role is neither parent nor student, or when its info object is missing.
        if (isCompanion()) {
            return companionPrefs().getString(COMPANION_USER_ID, "");
        }
        if (isParent()) {
            if (getParentInfo() != null) {
                return getParentInfo().getId();
            }
        } else if (isStudent()) {
            if (getStudentInfo() != null) {
                return getStudentInfo().getId();
            }
        }
        return null;
    }

    /**
     * 无论家长学生登陆，都获取当前学生用户ID
     *
     * @return
     */
    public String getStudentUserId() {
        // For a parent login getStudentInfo yields the current child, so this returns the child's
        // id, not the parent's.
        return getStudentInfo() == null ? null : getStudentInfo().getId();
    }

    /**
     * 获取学生号
     */
    public String getStudentCode() {
        // Goes through the singleton and the student's nested user info to read the code.
        return getInstance().getStudentInfo() == null ? null : getInstance().getStudentInfo().getUserInfo().getCode();
    }


    /**
     * 判断是否为学生登录
     */
    public boolean isStudent() {
        if (mRoleType == null) {
            getUserByCache();
        }

        // 日志
        if (mRoleType != null)
            saveLog(String.format("%s%s", "RoleType:isStudent():\t", mRoleType.getValue()));
        else
            saveLog(String.format("%s%s", "RoleType:isStudent():\t", "角色为空"));
        return mRoleType == RoleType.STUDENT;
    }

    /**
     * At most one of mParInfo and mStuInfo is set at a time: each setter below nulls the other,
     * and clearUserInfo nulls both.
     */
    private ParentInfo mParInfo = null;

    /**
     * 设置家长信息
     */
    private void setParentInfo(ParentInfo p) {
        // Dropping the student here keeps a previous student login from showing through isLogin or
        // getStudentInfo after a parent login.
        mRoleType = RoleType.PARENT;
        mParInfo = p;
        if (mStuInfo != null) {
            mStuInfo = null;
        }
    }

    private ChildInfo mStuInfo = null;

    /**
     * 设置学生信息
     */
    private void setStudentInfo(ChildInfo s) {
        mRoleType = RoleType.STUDENT;
        mStuInfo = s;
        if (mParInfo != null) {
            mParInfo = null;
        }
    }

    private VirtualTagInfo mTagInfo = null;

    public void setTagInfo(VirtualTagInfo tagInfo) {
        mTagInfo = tagInfo;
    }

    /**
     * 获取用户角色
     *
     * @return
     */
    public RoleType getRole() {
        if (mRoleType == null) {
            getUserByCache();
        }

        // 日志
        if (mRoleType == null)
            saveLog(String.format("%s%s", "RoleType:getRole():\t", "角色为空"));
        return mRoleType;
    }

    /**
     * 获取用户信息
     */
    private void getUserByCache() {
        // Parses with isFromCache true, so nothing is written back, no role is cached and no login
        // event is reported; a parse failure is only logged, which leaves the fields null for the
        // caller.
        String userCache = getUserInfoByCache();

        // 缓存内容含token，日志只记录是否存在
        Logger.debug(TAG, "userCache::" + !TextUtils.isEmpty(userCache));

        if (!TextUtils.isEmpty(userCache))
            try {
                parseUserInfo(userCache, true);
            } catch (Exception e) {
                Logger.debug(TAG, "e::" + e.toString());
            }
        saveLog(String.format("userCache::%s", userCache));
    }

    /**
     * 获取家长信息
     */
    public ParentInfo getParentInfo() {
        Logger.debug(TAG, "getParentInfo");
        if (mParInfo == null) {
            Logger.debug(TAG, "getParentInfo::mParInfo == null");
            getUserByCache();
        }

        return mParInfo;
    }

    /**
     * 获取学生信息
     */
    public ChildInfo getStudentInfo() {
        // Parent with a current child returns that child. Otherwise the cache is reloaded only for
        // a student with no object yet. A parent with no current child falls through to mStuInfo,
        // which setParentInfo has nulled, so the result is null.
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null) {
            return getParentInfo().getCurrChild();
        } else {
            if (isStudent() && mStuInfo == null) {
                Logger.debug(TAG, "getStudentInfo::mStuInfo == null");
                getUserByCache();
            }
        }

        return mStuInfo;
    }

    /**
     * 获取虚拟登录信息
     */
    public VirtualTagInfo getTagInfo() {
        Logger.debug(TAG, "getTagInfo");
        // The reload fills mTagInfo only if the cached JSON has a "virtualTagInfo" key, so this
        // can still return null.
        if (mTagInfo == null) {
            Logger.debug(TAG, "getTagInfo::mTagInfo == null");
            getUserByCache();
        }

        return mTagInfo;
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public String getToken() {
        // Reads mRoleType directly instead of calling getRole. When the role is null it checks the
        // role cache string: "parent" or "student" loads the matching info, "tourist" gives "",
        // and no match leaves token null. For example, a cached role of "tourist" returns "".
        if (isCompanion()) {
            return companionPrefs().getString(COMPANION_TOKEN, "");
        }
        String token = null;
        if (RoleType.PARENT == mRoleType) {
            token = getParentInfo() == null ? "" : getParentInfo().getToken();
        } else if (RoleType.STUDENT == mRoleType) {
            token = getStudentInfo() == null ? "" : getStudentInfo().getToken();
        } else if (mRoleType == null){
            String role =  getUserRoleByCache();
            if (RoleType.PARENT.getValue().equals(role)) {
                token =  getParentInfo() == null ? "" : getParentInfo().getToken();
            } else if (RoleType.STUDENT.getValue().equals(role)) {
                token =  getStudentInfo() == null ? "" : getStudentInfo().getToken();
            } else if (RoleType.TOURIST.getValue().equals(role)) {
                token = "";
            }
        }
        return token;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLogin() {
        // Checks only the in-memory objects and never reloads, so after a restart this is false
        // until some getter has repopulated them from the cache.
        return (mParInfo != null || mStuInfo != null);
    }

    /**
     * 清除用户相关信息
     */
    public void clearUserInfo() {
        // In companion mode only the three companion prefs values are blanked; the in-memory role
        // and info objects are left as they are.
        if (isCompanion()) {
            companionPrefs().edit().putString(COMPANION_CACHE, "").putString(COMPANION_TOKEN, "")
                    .putString(COMPANION_USER_ID, "").apply();
            return;
        }
        Logger.debug(TAG, "clearUserInfo");
        // Empty strings write empty cache files, but saveUserInfoToCache and saveUserRoleToCache
        // skip PrefsStore for empty values. The readers fall back to those prefs copies until
        // clearAllUserInfo blanks them.
        mRoleType = null;
        if (mParInfo != null) {
            mParInfo = null;
            ParentInfo.clearCacheChildren();
        }
        if (mStuInfo != null) {
            mStuInfo = null;
        }

        saveUserInfoToCache("");
        saveUserRoleToCache("");

        saveLog("清除用户信息");
    }

    /**
     * 清除所有用户信息
     */
    public void clearAllUserInfo() {
        clearUserInfo();

        PrefsStore.putString(KEY_USER_CACHE, "");
        PrefsStore.putString(KEY_USER_ROLE, "");
        // 本地登录标志
        PrefsStore.putBoolean("key_login_status", false);
    }

    /**
     * @param num
     * @param password
     * @param storeType
     */
    public void saveUserAccountInfo(String num, String password, String storeType) {
        // Same as the overload below with the login flag set to true.
        saveUserAccountInfo(true, num, password, storeType);
    }

    /**
     * 保存用户信息
     *
     * @param num
     * @param password
     * @param storeType
     */
    public void saveUserAccountInfo(boolean isLogin, String num, String password, String storeType) {
        // Null arguments skip their writes, so earlier stored values survive. accessToken and
        // randomStr here are this object's fields, which parseUserInfo sets to "" when the JSON
        // lacks them, so "" can overwrite a stored value.
        if (num != null) {
            PrefsStore.putString("key_StudentNumber", num);
        }
        if (password != null) {
            PrefsStore.putString("key_StudentPwd", password);
        }

        if (accessToken != null) {
            PrefsStore.putString("key_student_access_token", accessToken);
        }

        if (randomStr != null) {
            PrefsStore.putString("key_student_access_random", randomStr);
        }

        if (!TextUtils.isEmpty(storeType)) {
            PrefsStore.putString("key_login_type", storeType);
        }
        // 本地登录标志
        PrefsStore.putBoolean("key_login_status", isLogin);
    }

    /**
     * @param isLogin
     * @param num
     * @param password
     * @param accessToken
     * @param randomStr
     * @param storeType
     */
    public void saveUserAccountInfo(boolean isLogin, String num, String password, String accessToken, String randomStr, String storeType) {
        // Same as the overload above, except that token and random string come from the
        // parameters, which shadow the fields of the same names.
        if (num != null) {
            PrefsStore.putString("key_StudentNumber", num);
        }
        if (password != null) {
            PrefsStore.putString("key_StudentPwd", password);
        }

        if (accessToken != null) {
            PrefsStore.putString("key_student_access_token", accessToken);
        }

        if (randomStr != null) {
            PrefsStore.putString("key_student_access_random", randomStr);
        }

        if (!TextUtils.isEmpty(storeType)) {
            PrefsStore.putString("key_login_type", storeType);
        }
        // 本地登录标志
        PrefsStore.putBoolean("key_login_status", isLogin);
    }

    /**
     * 判断本地是否保存了用户信息
     *
     * @return
     */
    public boolean isLoginByFile() {
        boolean flag = false;
        try {
            // Both the stored flag and the in-memory user objects are needed; an exception from
            // the prefs read just leaves the result false.
            if (PrefsStore.getBoolean("key_login_status", false) && isLogin()) {
                flag = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return flag;
    }


    // 动态绑定登录需要保存得数据
    private String unionId;
    private String openId;
    private String accessToken;
    private String randomStr;
    private String accountType;
    private String currentloginType;

    /**
     * Empty ids skip their writes so earlier values stay stored, but the login flag is written
     * every time. parseUserInfo never sets openId, so it holds only what setOpenId stored.
     */
    public void saveOtherLoginInfo(boolean offlineLogin) {
        if (!TextUtils.isEmpty(openId))
            PrefsStore.putString("key_login_other_openid", openId);
        if (!TextUtils.isEmpty(unionId))
            PrefsStore.putString("key_login_other_uid", unionId);
        if (!TextUtils.isEmpty(currentloginType))
            PrefsStore.putString("key_login_type", currentloginType);
        // 本地登录标志
        PrefsStore.putBoolean("key_login_status", offlineLogin);
    }

    private List<String> roles;

    private boolean hasOrg;

    private String createdBy;

    private List<ChildInfo> accounts;

    /**
     * Throws before touching any state when "role" is missing. On a fresh login the raw JSON is
     * cached first, so a later failure in this method still leaves it cached for getUserByCache to
     * re-parse. The role is handled last, after every other field has been updated.
     */
    public void parseUserInfo(String userInfo, boolean isFromCache) throws Exception {
        JSONObject jsonObject = new JSONObject(userInfo);

        if (!jsonObject.has("role"))
            throw new Exception("UserInfoUnCompleteException");

        String rolestr = null;
        if (!isFromCache) {
            Logger.debug(TAG, "parseUserInfo::saveCache");
            saveUserInfoToCache(userInfo);
        }
        // optString returns "" for a missing key, so the token and random string become "" rather
        // than null when absent.
        String storeType = jsonObject.optString("currentloginType");
        String uid = jsonObject.optString("unionId");

        setAccessToken(jsonObject.optString("accessToken"));
        setRandomStr(jsonObject.optString("randomStr"));

        String strBy = jsonObject.optString("createdBy");

        setHasOrg(jsonObject.optBoolean("hasOrg"));

        // roles is replaced only when the key exists; otherwise the list from an earlier parse
        // stays.
        if (jsonObject.has("roles")) {
            JSONArray array = jsonObject.optJSONArray("roles");
            List<String> mroles = new ArrayList<String>();

            if (array == null || array.length() == 0) ;
            else {
                for (int i = 0; i < array.length(); i++) {
                    mroles.add(array.getString(i));
                }
            }
            setRoles(mroles);
        }
        try {
            // optString gives "" for a missing key, and Gson maps empty input to null, so accounts
            // becomes null then. A parse error leaves the previous list.
            accounts = new Gson().fromJson(jsonObject.optString("accounts"), new TypeToken<List<ChildInfo>>() {
            }.getType());  //子账户
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        setPopBind(jsonObject.optString("popBind"));
        setAccountType(jsonObject.optString("accountType"));
        setPopupShow(jsonObject.optBoolean("popupShow"));
        setPopupType(jsonObject.optString("popupType"));
        setForce(jsonObject.optBoolean("isForce"));

        // createdBy, unionId and currentloginType keep their earlier values when the new JSON has
        // them empty or missing, unlike the fields set just above.
        if (!TextUtils.isEmpty(strBy)) {
            setCreatedBy(strBy);
        }

        if (!TextUtils.isEmpty(uid)) {
            setUnionId(uid);
        }

        if (!TextUtils.isEmpty(storeType)) {
            setCurrentloginType(storeType);
        }

        // A failed tag parse sets mTagInfo to null; a missing key leaves the earlier tag in place.
        if (jsonObject.has("virtualTagInfo")) {
            String tagInfo = jsonObject.optString("virtualTagInfo");      //tag
            mTagInfo = parseTagInfo(tagInfo);
        }
        // getString cannot fail on a missing key here, because the key was checked at the start.
        rolestr = jsonObject.getString("role");

        // Any role other than student, ignoring case, takes the parent branch; "STUDENT" counts as
        // student, while "teacher" or "" become parent.
        if (RoleType.STUDENT.getValue().equalsIgnoreCase(rolestr)) {
            // 用户角色写入缓存
            if (!isFromCache) {
                saveUserRoleToCache("student");
            }
            mRoleType = RoleType.STUDENT;
            ChildInfo stuInfo = parseStudentInfo(userInfo);    //解析学生数据
            if (stuInfo == null) {
                throw new Exception("UserInfoUnCompleteException");
            }

            setStudentInfo(stuInfo);
            if (!isFromCache) {
                // 时间尺度对接
                if (stuInfo.getServerInfo() != null) {
                    // Stores device time minus server time, so it is positive when the device
                    // clock is ahead of the server value; for example, a device reading 1000500
                    // and a server 1000000 give 500.
                    AppInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - stuInfo.getServerInfo().getCurServerTime();
                }

                // 添加日志登陆记录
                Map<String, String> values = new HashMap<String, String>();
                // The login event carries device identifiers and whether the app runs on the ZhiKe
                // channel; the second report goes to the OTHERS module with no values.
                values.put("deviceMac", AppInfo.MOBILE_MAC);
                values.put("deviceId", AppInfo.DEVICEID);
                boolean isZhiKe = AppInfo.isZhiKeChannel();
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1001", values, isZhiKe);
                LogInfoClient.getInstance().report(LogModule.Module.OTHERS.name, "1001", null);
            }
        } else {
            // 用户角色写入缓存
            if (!isFromCache) {
                saveUserRoleToCache("parent");
            }

            mRoleType = RoleType.PARENT;
            ParentInfo parInfo = parseParentInfo(userInfo);  // 登录家长数据
            if (parInfo == null) {
                throw new Exception("UserInfoUnCompleteException");
            }

            setParentInfo(parInfo);

            // 从缓存恢复子账号信息，否则保存子账号信息到缓存
            if (isFromCache)
                getInstance().getParentInfo().restoreChildrenFromCache();
            else
                getInstance().getParentInfo().saveChildrenToCache();

            if (!isFromCache) {
                // 时间尺度对接
                if (parInfo.getServerInfo() != null) {
                    AppInfo.APP_TIME_D_VALUE = System.currentTimeMillis() - parInfo.getServerInfo().getCurServerTime();
                }

                // 添加日志登陆记录
                LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1001", null);
                LogInfoClient.getInstance().report(LogModule.Module.OTHERS.name, "1001", null);
            }
        }
    }

    //解析tag
    private VirtualTagInfo parseTagInfo(String tagInfo) {
        // Returns null when the text does not parse.
        VirtualTagInfo info = null;
        try {
            info = new Gson().fromJson(tagInfo, VirtualTagInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }

    /**
     * 解析用户信息
     */
    public String parseUserInfo(String userInfo) {
        if (isCompanion()) {
            return parseCompanionUserInfo(userInfo);
        }
        // Returns "true" (the companion's callers read it). A failure is still thrown, unchecked,
        // so the callers that catch it to report incomplete user info keep working.
        try {
            parseUserInfo(userInfo, false);
        } catch (Exception e) {
            throw new IllegalStateException("UserInfoUnCompleteException", e);
        }
        return "true";
    }

    /** The cached user info text ("" or null when none). */
    public String getUserInfoStringByCache() {
        // The companion default is ""; the normal path returns null when neither the cache file
        // nor the prefs copy has text.
        if (isCompanion()) {
            return companionPrefs().getString(COMPANION_CACHE, "");
        }
        return getUserInfoByCache();
    }

    /** The current student's VIP info (null when no student is known). */
    public VipInfo getVipInfo() {
        // Goes through getStudentInfo, so a parent login gets the current child's VIP info.
        ChildInfo student = getStudentInfo();
        return student != null ? student.getVipInfo() : null;
    }

    public boolean isVip() {
        VipInfo vipInfo = getVipInfo();
        return vipInfo != null && vipInfo.isVIP();
    }

    /** The current student's school phase code ("" when unknown). */
    public String getPhase() {
        ChildInfo student = getStudentInfo();
        // "" when there is no student or the student has no class info.
        return student != null && student.getClassInfo() != null ? student.getClassInfo().getPhase() : "";
    }

    /**
     * 解析家长对象
     *
     * @param userInfo
     * @return
     */
    private ParentInfo parseParentInfo(String userInfo) {
        ParentInfo transferData;
        try {
            // 对不需要序列化的字段不反射
            transferData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create().fromJson(userInfo, ParentInfo.class);
        } catch (Exception e) {
            transferData = null;
            ThrowableExtension.printStackTrace(e);
        }
        return transferData;
    }

    /**
     * 解析学生对象
     */
    private ChildInfo parseStudentInfo(String userInfo) {
        ChildInfo transferData = null;
        try {
            // 对不需要序列化的字段不反射
            transferData = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create().fromJson(userInfo, ChildInfo.class);
            if (transferData != null) {
                transferData.setFirstLogin(TextUtils.isEmpty(transferData.getPreLoginDate() + ""));
            }
        } catch (Exception e) {
            transferData = null;
            ThrowableExtension.printStackTrace(e);
        }
        return transferData;
    }

    /**
     * 是否是毕业班
     *
     * @return
     */
    public boolean isGraduateGrade() {
        // For a parent this is the current child's flag, since getStudentInfo returns that child.
        if (getStudentInfo() == null) return false;
        else return getStudentInfo().isGraduateGrade();
    }

    /**
     * 保存虚拟登录信息到缓存中
     *
     * @param tagInfo
     */
    private static void saveTagInfoToCache(String tagInfo) {
        Logger.debug(TAG, "saveTagInfoToCache::" + tagInfo);
        TextFileUtils.writeText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "tag"), tagInfo);
        PrefsStore.putString(KEY_USER_TAG, tagInfo);
    }

    /**
     * 获取存在缓存中的标签信息
     *
     * @return
     */
    private static String getTagInfoByCache() {
        StringBuffer sb = TextFileUtils.readText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "tag"), "UTF-8");
        if (sb != null && !TextUtils.isEmpty(sb.toString())) {
            return sb.toString();
        } else {
            Logger.debug(TAG, "getTagInfoByCache::sb == null");
            String tagInfo = PrefsStore.getString(KEY_USER_TAG, null);
            return tagInfo;
        }
    }

    /**
     * 保存用户信息到缓存中
     *
     * @param userInfo 用户信息BY json
     */
    private static void saveUserInfoToCache(String userInfo) {
        // 用户信息含token，日志只记录是否为空
        Logger.debug(TAG, "saveUserInfoToCache::" + !TextUtils.isEmpty(userInfo));
        // The file is written even for "", while the prefs copy is written only for non-empty
        // text.
        TextFileUtils.writeText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "user"), userInfo);
        if (!TextUtils.isEmpty(userInfo))
            PrefsStore.putString(KEY_USER_CACHE, userInfo);
    }

    /**
     * 获取存在缓存中的用户信息
     *
     * @return 用户信息
     */
    private static String getUserInfoByCache() {
        // Reads the file first; when it is missing or empty, falls back to the prefs copy, and
        // returns null when that is absent too.
        StringBuffer sb = TextFileUtils.readText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "user"), "UTF-8");
        if (sb != null && !TextUtils.isEmpty(sb.toString())) {
            return sb.toString();
        } else {
            Logger.debug(TAG, "getUserInfoByCache::sb == null");
            String userInfo = PrefsStore.getString(KEY_USER_CACHE, null);
            return userInfo;
        }
    }

    /**
     * 保存用户角色到缓存中
     */
    private static void saveUserRoleToCache(String role) {
        // Same pattern as the user cache: the file always, the prefs copy only when non-empty.
        TextFileUtils.writeText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "role"), role);
        if (!TextUtils.isEmpty(role))
            PrefsStore.putString(KEY_USER_ROLE, role);
    }

    /**
     * 获取缓存中的用户角色
     */
    private static String getUserRoleByCache() {
        // The text is returned as read, and callers compare it exactly with the RoleType value
        // strings.
        StringBuffer sb = TextFileUtils.readText(String.format("%s%s", AppInfo.getUserInfoCachePath(), "role"), "UTF-8");
        if (sb != null && !TextUtils.isEmpty(sb.toString())) {
            return sb.toString();
        } else {
            Logger.debug(TAG, "getUserRoleByCache::sb == null");
            String role = PrefsStore.getString(KEY_USER_ROLE, null);
            return role;
        }
    }


    /**
     * 日志记录（空实现）
     */
    private void saveLog(String str) {
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    /**
     * 是否有机构
     */
    public boolean isHasOrg() {
        // A parent with a current child answers with that child's flag; every other case uses the
        // top-level hasOrg from the login JSON.
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null) {
            return getParentInfo().getCurrChild().isHasOrg();
        }

        return hasOrg;
    }

    public void setHasOrg(boolean hasOrg) {
        this.hasOrg = hasOrg;
    }

    public static String getTAG() {
        return TAG;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCurrentloginType() {
        return currentloginType;
    }

    public void setCurrentloginType(String currentloginType) {
        this.currentloginType = currentloginType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * 当前登录账户是否是移动互联
     */
    public boolean isMobileEnter() {
        // Both conditions are needed: the exact string "mobile" and a student role, which
        // isStudent may reload from the cache.
        return "mobile".equals(accountType) && isStudent();
    }

    public List<ChildInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ChildInfo> accounts) {
        this.accounts = accounts;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * 是否老师身份
     */
    public boolean isTeacherRole() {
        // True only when the list holds exactly "teacher", with case kept; a null or empty list
        // gives false.
        if (roles == null || roles.size() <= 0) return false;

        for (String role : roles) {
            if ("teacher".equals(role)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 当然登录账号 省份id
     *
     * @return
     */
    public String getProvinceID() {
        // A parent uses the current child's school, a student their own; any missing link in the
        // chain, or a tourist or unknown role, gives null. getCityID and getDistrictId below
        // follow the same pattern.
        String provinceId = null;
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getUserInfo() != null && getParentInfo().getCurrChild().getUserInfo().getSchool() != null) {
            provinceId = getParentInfo().getCurrChild().getUserInfo().getSchool().getProvinceId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getUserInfo() != null && getStudentInfo().getUserInfo().getSchool() != null) {
            provinceId = getStudentInfo().getUserInfo().getSchool().getProvinceId();
        }
        return provinceId;
    }

    /**
     * 当然登录账号 城市id
     *
     * @return
     */
    public String getCityID() {
        String cityId = null;
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getUserInfo() != null && getParentInfo().getCurrChild().getUserInfo().getSchool() != null) {
            cityId = getParentInfo().getCurrChild().getUserInfo().getSchool().getCityId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getUserInfo() != null && getStudentInfo().getUserInfo().getSchool() != null) {
            cityId = getStudentInfo().getUserInfo().getSchool().getCityId();
        }
        return cityId;
    }

    /**
     * 当然登录账号 区县id
     *
     * @return
     */
    public String getDistrictId() {
        String districtId = null;
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getUserInfo() != null && getParentInfo().getCurrChild().getUserInfo().getSchool() != null) {
            districtId = getParentInfo().getCurrChild().getUserInfo().getSchool().getDistrictId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getUserInfo() != null && getStudentInfo().getUserInfo().getSchool() != null) {
            districtId = getStudentInfo().getUserInfo().getSchool().getDistrictId();
        }
        return districtId;
    }

    /**
     * 学校id
     *
     * @return
     */
    public String getSchoolID() {
        String schoolId = null;
        // Unlike the region ids, the school id comes from the class info, not from the user's
        // school object.
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getClassInfo() != null) {
            schoolId = getParentInfo().getCurrChild().getClassInfo().getSchoolId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getClassInfo() != null) {
            schoolId = getStudentInfo().getClassInfo().getSchoolId();
        }
        return schoolId;
    }

    /**
     * 班级id
     *
     * @return
     */
    public String getClassID() {
        String classId = null;
        if (isParent() && getParentInfo() != null && getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getClassInfo() != null) {
            classId = getParentInfo().getCurrChild().getClassInfo().getId();
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getClassInfo() != null) {
            classId = getStudentInfo().getClassInfo().getId();
        }

        return classId;
    }

    /**
     * 当然登录账号 年级code
     *
     * @return
     */
    public String getGradeCode() {
        String gradeCode = null;
        // A parent with no current child or class info falls back to the grade code in the virtual
        // tag info, which is reloaded from the cache if absent.
        if (isParent() && getParentInfo() != null) {
            if (getParentInfo().getCurrChild() != null && getParentInfo().getCurrChild().getClassInfo() != null) {
                gradeCode = getParentInfo().getCurrChild().getClassInfo().getGradeCode();
            } else if (getTagInfo() != null) // 家长虚拟登录
            {
                gradeCode = getTagInfo().getGradeCode();
            }
        } else if (isStudent() && getStudentInfo() != null && getStudentInfo().getClassInfo() != null) {
            gradeCode = getStudentInfo().getClassInfo().getGradeCode();
        }
        return gradeCode;
    }

    public String getName() {
        // A student returns their own name. Every other role, tourists and unknown roles included,
        // tries the tag nickname first. Without an org, the parent's user-info name is used. With
        // an org, an empty parent name becomes the child's name plus "的家长", so a child named X
        // gives "X的家长".
        if (isStudent()) {
            ChildInfo info = getInstance().getStudentInfo();
            if (info != null) {
                return info.getName();
            } else {
                return null;
            }
        } else {
            // Reads mTagInfo directly, with no reload from the cache, unlike getTagInfo.
            if (mTagInfo != null && !TextUtils.isEmpty(mTagInfo.getNickName())) {
                return mTagInfo.getNickName();
            } else if (!getInstance().isHasOrg()) {
                ParentInfo parentInfo = getInstance().getParentInfo();
                return parentInfo != null ? parentInfo.getUserInfo().getName() : null;
            } else {
                ParentInfo parentInfo = getInstance().getParentInfo();
                if (parentInfo != null) {
                    String name = parentInfo.getName();
                    if (TextUtils.isEmpty(name)) {
                        ChildInfo childInfo = parentInfo.getCurrChild();
                        if (childInfo != null) {
                            return childInfo.getName() + "的家长";
                        }
                    }

                    return name;
                } else {
                    return null;
                }
            }
        }
    }

    public String getNickName(){
        // Like getName, this uses only the in-memory tag and returns null when it is absent or its
        // nickname is empty.
        if(mTagInfo != null && !TextUtils.isEmpty(mTagInfo.getNickName())){
            return mTagInfo.getNickName();
        }

        return null;
    }

    // ---- the companion's form (002 copy): Base64 text of the login answer {"result": {"token", "userExpand": {"userId"}}}
    private static final String COMPANION_CACHE = "key_user_cache";
    /**
     * These keys live in the "companion_user" preferences file, apart from the PrefsStore keys
     * used in student mode.
     */
    private static final String COMPANION_TOKEN = "key_token";
    private static final String COMPANION_USER_ID = "key_user_id";

    /** The companion's start sets ManagerHub's context; the student app never does. */
    private static boolean isCompanion() {
        // Checked on every call, so each method switches to the companion path as soon as a
        // context is set.
        return com.iflytek.elpmobile.framework.app.ManagerHub.getInstance().getContext() != null;
    }

    private static android.content.SharedPreferences companionPrefs() {
        return com.iflytek.elpmobile.framework.app.ManagerHub.getInstance().getContext()
                .getSharedPreferences("companion_user", android.content.Context.MODE_PRIVATE);
    }

    /** Keeps the text, then reads token and user id from it: "true", or "false" when it holds no user. */
    private static String parseCompanionUserInfo(String userInfo) {
        // The undecoded Base64 text is what gets stored. The JSON is read from UTF-8 bytes and
        // must have result.token and result.userExpand.userId. Any decode or lookup failure blanks
        // the stored token and id but keeps the stored text.
        companionPrefs().edit().putString(COMPANION_CACHE, userInfo).apply();
        try {
            JSONObject result = new JSONObject(new String(android.util.Base64.decode(userInfo, android.util.Base64.NO_WRAP),
                    "UTF-8")).getJSONObject("result");
            companionPrefs().edit().putString(COMPANION_TOKEN, result.getString("token"))
                    .putString(COMPANION_USER_ID, result.getJSONObject("userExpand").getString("userId")).apply();
            return "true";
        } catch (Exception e) {
            Logger.e(TAG, "parseCompanionUserInfo", e);
            companionPrefs().edit().putString(COMPANION_TOKEN, "").putString(COMPANION_USER_ID, "").apply();
            return "false";
        }
    }
}

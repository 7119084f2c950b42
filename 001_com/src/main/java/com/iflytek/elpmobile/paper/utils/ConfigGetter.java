/*
 * Fetches several remote configuration sets for the signed-in child and writes the results into
 * the shared UserConfig instance and into PrefsStore. getConfig starts the VIP, robot, report,
 * companion and user-config requests one after another and does not look at any reply itself. Two
 * static fields are shared across calls. mListener is a one-shot listener that the user-config
 * reply notifies and then clears. mChildrenId is set only by getUserConfig and suffixes the cache
 * keys that the report and user-config replies use. parseData turns the array returned by the
 * tagged fetches into UserConfig fields, resetting them to defaults first.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGetter {

    private static final String TAG_FOR_STU_COMPANION = "PAR_COMPANION_STUDY";
    private static final String TAG_FOR_STU_REPORT = "STU_APP_REPORT";
    private static final String TAG_FOR_STU_SOBOT = "STU_ZXB_SOBOT";
    /**
     * Set by the two-argument getConfig and cleared after the next user-config reply, however that
     * reply ends, so a listener hears at most one result. A second getConfig call before that
     * reply replaces it.
     */
    private static ConfigListener mListener;
    /**
     * Child id used as a suffix on cache keys; it keeps its previous value when reading the
     * current child id throws.
     */
    private static String mChildrenId;

    public interface BaseConfigListener {
        public void onSuccess();

        public void onFailed();
    }

    public interface ConfigListener extends BaseConfigListener {
    }

    public static void getConfig(Context context, ConfigListener listener) {
        mListener = listener;
        getConfig(context);
    }

    public static void getConfig(Context context) {
        // Users without an organisation get no fetches; a listener stored by the two-argument form
        // then waits for some later user-config reply.
        if (!UserManager.getInstance().isHasOrg()) {
            return;
        }
        // Resets the robot setting and the server time before the new requests, so a failed robot
        // fetch leaves these reset values in place.
        resetConfig();
        getVipConfig(context, null);
        getRobotConfig(context, null);// 智学伴机器人有效性判断
        // The report reply builds its cache key from mChildrenId as it stands when that reply
        // runs; only getUserConfig, started after this call, assigns that field.
        getReportConfig(context);// 拉区报告入口配置
        getCompanionConfig(context);
        getUserConfig(context, null);
    }

    /**
     * 用户相关配置信息
     *
     * @param context
     */
    public static void getUserConfig(final Context context, final BaseConfigListener listener) {
        try {
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Each reply notifies the static mListener first, and only while context is non-null, then
        // the per-call listener.
        AppEngine.getInstance().getNetworkManager().fetchUserConfig(mChildrenId, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // On success the raw JSON is parsed into UserConfig, and then the fetch time, the
                // raw JSON and a set of flags are stored. Every key except KEY_SHOW_MONTH_VIP and
                // KEY_IS_HOME_WORK carries the child id, so readers must build the same suffixed
                // keys.
                Date date = new Date(System.currentTimeMillis());
                try {
                    UserConfig.parseConfigFromJson((String) data);
                    Logger.e("getUserConfig", (String) data);
                    PrefsStore.putLong2("last_get_" + mChildrenId, date.getTime());
                    PrefsStore.putBoolean2("KEY_SHOW_MONTH_VIP", UserConfig.getInstance().isShow_MonthVip());
                    // This stored string is the fallback that onFailed parses when a later fetch
                    // fails.
                    PrefsStore.putString2("last_get_config" + mChildrenId, (String) data);
                    PrefsStore.putBoolean2("KEY_IS_HOME_WORK", UserConfig.getInstance().isShowHomeworkRank());
                    PrefsStore.putLong2("KEY_REPORT_CACHE_TIME" + mChildrenId, UserConfig.getInstance().getCacheDate());
                    PrefsStore.putLong2("KEY_GUESS_FREEZE_TIME" + mChildrenId, UserConfig.getInstance().getGuessTime());
                    PrefsStore.putBoolean2("FORBID_VIP_SHARE_TO_FORUM" + mChildrenId, UserConfig.getInstance()
                            .isForbidVipSharetoForum());
                    PrefsStore.putBoolean2("KEY_SHOW_PAY_ZXB_VOUCHER " + mChildrenId, UserConfig.getInstance()
                            .isShowPayZXBVoucher());
                    PrefsStore.putBoolean2("SHOW_NOVIP_INTRODUCTION" + mChildrenId, UserConfig.getInstance()
                            .isShowNoVipIntroduce());
                    PrefsStore.putBoolean2("SHOW_PAY_VIP_CARD" + mChildrenId, UserConfig.getInstance()
                            .isShowPayVIPCard());
                    PrefsStore.putBoolean2("IS_HIDE_ERRORBOOK" + mChildrenId, UserConfig.getInstance()
                            .isHideErrorBook());
                    PrefsStore.putBoolean2("IS_HIDE_EXAM_ANALYSIS" + mChildrenId, UserConfig.getInstance()
                            .isHideExamAnalysis());
                    PrefsStore.putBoolean2("IS_SHOW_TIFENBAO_QRCODE" + mChildrenId, UserConfig.getInstance()
                            .isShowTiFenBaoQRCode());
                    PrefsStore.putBoolean2("IS_SHOW_EBOOK_ENTRY" + mChildrenId, UserConfig.getInstance()
                            .isShowEBookEntry());
                    PrefsStore.putBoolean2("IS_SHOW_ONLINE_SERVICE" + mChildrenId, UserConfig.getInstance()
                            .isShowOnlineService());
                    // mListener is cleared even when context is null, so in that case it is
                    // dropped without being called.
                    if (mListener != null && context != null) {
                        mListener.onSuccess();
                    }
                    mListener = null;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    // Any parse or storage error is routed into the failure path, which falls back
                    // to the cached JSON.
                    onFailed(7340033, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // 如果这次未获取到config使用缓存中的config
                try {
                    // Falls back to the last cached JSON. If that parses, mListener still gets
                    // onSuccess while the per-call listener gets onFailed, so only the per-call
                    // listener can tell a fresh fetch from a cached one.
                    UserConfig.parseConfigFromJson(PrefsStore.getString3("last_get_config" + mChildrenId, ""));

                    if (mListener != null && context != null) {
                        mListener.onSuccess();
                    }
                    mListener = null;
                    if (listener != null) {
                        listener.onFailed();
                    }
                } catch (Exception e) {
                    // When the cached JSON also fails to parse, both listeners get onFailed.
                    if (mListener != null && context != null) {
                        mListener.onFailed();
                    }
                    mListener = null;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

            }
        });
    }

    /**
     * 智学伴机器人有效性判断
     *
     * @param context
     */
    public static void getRobotConfig(final Context context, final BaseConfigListener listener) {
        // A non-String reply counts as failure; robot values are written by parseData only on a
        // String reply.
        AppEngine.getInstance().getNetworkManager().fetchConfig(context, "STU_ZXB_SOBOT", new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    ConfigGetter.parseData(result.toString(), "STU_ZXB_SOBOT");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * 同屏学
     *
     * @param context
     */
    private static void getCompanionConfig(final Context context) {
        // Nothing is reported back: failures and non-String replies leave the companion flags as
        // they were.
        AppEngine.getInstance().getNetworkManager().fetchConfig(context, "PAR_COMPANION_STUDY", new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    ConfigGetter.parseData(result.toString(), "PAR_COMPANION_STUDY");
                }

            }

            @Override
            public void onFailed(int errorCode, String reason) {
            }
        });
    }

    public static void getVipConfig(final Context context) {
        // Fetches only when UserConfig holds no VIP info, so existing VIP info suppresses the
        // network call.
        if (!UserConfig.getInstance().checkVipInfoExist()) {// 如果没有缓存
            getVipConfig(context, null);
        }
    }

    /**
     * 网络获取VIP配置信息
     *
     * @param context
     */
    public static void getVipConfig(final Context context, final BaseConfigListener listener) {
        AppEngine.getInstance().getNetworkManager().fetchVipConfig(context, new NetworkCallbacks.NetworkListener() {

            @Override
            public void onTokenAccess(boolean refreshSucced, String message) {
                if (refreshSucced) {
                    getVipConfig(context, listener);
                }
            }

            @Override
            public void onSuccess(Object result) {

                // Success needs both a non-null result and parseConfigFromJson returning true;
                // anything else reports onFailed.
                if (result != null && UserConfig.getInstance().getVipInfo().parseConfigFromJson(result.toString())) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {

                // When offline, a failure only shows a toast and keeps the stored VIP config. When
                // online, the config is reset unless the error code is 3001, which keeps it. The
                // listener hears onFailed in every case.
                if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                    CustomToast.showToast(context.getApplicationContext(), "网络未连接，请检查网络设置", 2000);
                } else if (errorCode != 3001) {
                    UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                }

                if (listener != null) {
                    listener.onFailed();
                }

            }

        });

    }

    /**
     * 是否需要改变学情推荐入口指向原先指向区报告
     *
     * @param context
     */
    public static void getReportConfig(final Context context) {
        getReportConfig(context, null);
    }

    public static void getReportConfig(final Context context, final BaseConfigListener listener) {
        AppEngine.getInstance().getNetworkManager().fetchConfig(context, "STU_APP_REPORT", new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object result) {
                // Only a String reply is parsed and cached; any other reply calls neither listener
                // method.
                if (result instanceof String) {
                    ConfigGetter.parseData(result.toString(), "STU_APP_REPORT");

                    // Cached per child so that onFailed can restore the report entry when a later
                    // fetch fails.
                    PrefsStore.putString2("last_get_report_config" + mChildrenId, (String) result);

                    if (listener != null && context != null) {
                        listener.onSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // Reuses the cached reply. If the cache holds no valid JSON, the reset at the
                // start of parseData leaves the report entry at its defaults.
                ConfigGetter
                        .parseData(PrefsStore.getString3("last_get_report_config" + mChildrenId, ""), "STU_APP_REPORT");
                if (listener != null && context != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * Sets the tag's fields to defaults first, so a missing or malformed payload yields robot -1,
     * report mode -1 with an empty URL, or companion closed. It then handles only the first array
     * element whose otherInfo is non-empty, parses that otherInfo as JSON and stops, whatever the
     * outcome.
     */
    private static void parseData(String result, String tag) {
        if ("STU_ZXB_SOBOT".equals(tag)) {
            UserConfig.getInstance().setSobotFirstConfig(-1);
        } else if ("STU_APP_REPORT".equals(tag)) {
            UserConfig.getInstance().setOpenH5Report(-1);
            UserConfig.getInstance().setReportUrl("");
        } else if ("PAR_COMPANION_STUDY".equals(tag)) {
            UserConfig.getInstance().setOpenNewCompanion(false);
        }
        try {
            JSONArray array = new JSONArray(result);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);

                    if (object != null) {
                        String otherInfo = object.optString("otherInfo");
                        if (!TextUtils.isEmpty(otherInfo)) {
                            JSONObject infoObt = new JSONObject(otherInfo);
                            if ("STU_ZXB_SOBOT".equals(tag)) {
                                // A missing fistCofig key stores -1, the same value as the reset
                                // default.
                                int fistCofig = infoObt.optInt("fistCofig", -1);
                                UserConfig.getInstance().setSobotFirstConfig(fistCofig);
                                break;
                            } else if ("STU_APP_REPORT".equals(tag)) {
                                String openMode = infoObt.optString("openMode");
                                // getJSONObject throws when productParams is absent, and the catch
                                // below then keeps the reset defaults.
                                JSONObject proObj = infoObt.getJSONObject("productParams");
                                String module = proObj.optString("module");
                                String title = proObj.optString("title");
                                // Native mode stores 2 and ignores url and title. Otherwise a
                                // non-empty url stores 1 plus the url, and a non-empty title
                                // replaces the H5 title, which otherwise keeps its earlier value.
                                if ("zxb_entry_exam_report".equals(module)) {
                                    // openMode 为 native 时显示原生区报告
                                    if ("native".equals(openMode)) {
                                        UserConfig.getInstance().setOpenH5Report(2);
                                        break;
                                    } else {
                                        String url = proObj.optString("url");
                                        if (!TextUtils.isEmpty(url)) {
                                            UserConfig.getInstance().setOpenH5Report(1);
                                            UserConfig.getInstance().setReportUrl(url);
                                        }
                                        if (!TextUtils.isEmpty(title)) {
                                            UserConfig.getInstance().setH5Title(title);
                                        }
                                    }
                                }
                            } else if ("PAR_COMPANION_STUDY".equals(tag)) {
                                JSONObject proObj = infoObt.getJSONObject("productParams");
                                String module = proObj.optString("module");
                                // Example: productParams {module: zxb_companion_study, version: 1,
                                // url: u} opens the new companion with url u, while version 2 or
                                // an empty url leaves it closed. Either way showCompanion becomes
                                // true. A different module leaves showCompanion untouched.
                                if ("zxb_companion_study".equals(module)) {
                                    int version = proObj.optInt("version");
                                    String url = proObj.optString("url");
                                    if (version == 1 && !TextUtils.isEmpty(url)) {
                                        UserConfig.getInstance().setCompanionUrl(url);
                                        UserConfig.getInstance().setOpenNewCompanion(true);
                                    } else {
                                        UserConfig.getInstance().setOpenNewCompanion(false);
                                    }
                                    UserConfig.getInstance().setShowCompanion(true);
                                    break;
                                }
                            }
                            // 只处理第一条有 otherInfo 的配置
                            break;
                        }
                    }
                }
            } else {
                // An empty array hides the companion entry; for the other tags it just keeps the
                // reset defaults.
                if ("PAR_COMPANION_STUDY".equals(tag)) {
                    UserConfig.getInstance().setShowCompanion(false);
                }
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 智学伴相关数据重置
     */
    private static void resetConfig() {
        // Called by getConfig before any fetch starts; the robot value matches the default
        // parseData sets.
        UserConfig.getInstance().setSobotFirstConfig(-1);
        UserConfig.getInstance().setServerCurTime("");
    }

    /**
     * 1小时内是否拉去过
     */
    private static boolean isGetIn1Hours() {
        // True when the last successful user-config fetch for the current child is less than
        // 3,600,000 ms old. Example: a fetch 30 minutes ago gives 1,800,000 < 3,600,000, so true.
        // With nothing stored, the default 0 makes the difference the whole current epoch time, so
        // false.
        Date date = new Date(System.currentTimeMillis());
        long lastTime = PrefsStore.getLong2("last_get_" + mChildrenId, 0);
        if (date.getTime() - lastTime < 3600 * 1000) {
            return true;
        } else {
            return false;
        }
    }
}

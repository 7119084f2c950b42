/*
 * Runs a one-way chain of home-screen prompts: a grade picker when the cached tag info asks for
 * one, a WeChat notification prompt except on two channels, server-supplied operation popups shown
 * one after another, and then voucher, trial-course and first-login experience-VIP pages. Each
 * stage continues from a network or dialog callback instead of returning. The step field makes
 * advance() start the chain once and resume it only at the points the voucher, trial and
 * experience stages leave. Voucher and trial checks are throttled to one query per 12 hours and
 * show only an item created after the last one shown, with both times stored per student id.
 */
package com.iflytek.elpmobile.smartlearning.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.miderel.tinker.app.AppContextHolder;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.model.paper.CouponInfo;
import com.iflytek.elpmobile.framework.model.paper.JsonToInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.settings.StudentSettings;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.WechatNotifyHelper;
import com.iflytek.elpmobile.smartlearning.ui.view.GradeSelectDialog;
import com.iflytek.elpmobile.smartlearning.ui.view.wheel.OperationPopUpDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页烦人的弹框流程管理类
 */
@SuppressLint("NewApi")
public class AnnoyingDialogsHelper {
    /**
     * STEP_RUNNING marks a stage in progress so that advance() ignores calls; STEP_VOUCHER,
     * STEP_TRIAL and STEP_EXPERIENCE are resume points that advance() maps to the next stage.
     */
    private static final int STEP_START = 0;
    private static final int STEP_RUNNING = 1;
    private static final int STEP_VOUCHER = 2;
    private static final int STEP_TRIAL = 3;
    private static final int STEP_EXPERIENCE = 4;
    private static final int STEP_DONE = 5;

    private int step = STEP_START;

    private GradeSelectDialog gradeDialog;
    private Context context;

    /**
     * Operation popups from the last getPopups reply, read by the close callback; popIndex is the
     * 1-based position of the popup currently shown.
     */
    private ArrayList<ResultInfo> resultList = new ArrayList<ResultInfo>();
    private OperationPopUpDialog operationDialog;   //运营弹框
    //用于判断要显示第几次弹框
    private int popIndex = 1;

    /**
     * Created by the first setGrade call and reused on later attempts.
     */
    private LoadingDialog loadingDialog;

    public AnnoyingDialogsHelper(Context context) {
        this.context = context;
    }

    /**
     * Only four states act: STEP_START begins with the grade check, STEP_VOUCHER reloads VIP
     * config for the voucher check, STEP_TRIAL moves to the experience check and STEP_EXPERIENCE
     * just ends the chain. Each first sets STEP_RUNNING, so repeated calls while a stage runs, or
     * after the end, do nothing.
     */
    public void advance() {
        Logger.log("AnnoyingDialogsHelper", "nextStep mStep = " + step);
        if (step == STEP_START) {
            step = STEP_RUNNING;
            checkGradePop();
        } else if (step == STEP_VOUCHER) {
            step = STEP_RUNNING;
            loadVipConfigForVoucher();
        } else if (step == STEP_TRIAL) {
            step = STEP_RUNNING;
            loadVipConfigForExperience();
        } else if (step == STEP_EXPERIENCE) {
            step = STEP_RUNNING;
        }
    }

    /**
     * 检查年级弹框
     */
    private void checkGradePop() {
        // With no grade pick needed, the chain goes straight on to the WeChat prompt; otherwise it
        // waits for a selection, and the listener is attached only if the dialog actually showed.
        if (UserManager.getInstance().getTagInfo() != null && UserManager.getInstance().getTagInfo().isNeedGradePop()) {
            gradeDialog = new GradeSelectDialog(context, true);
            gradeDialog.show();
            if (gradeDialog.isShowing()) {
                gradeDialog.setListener(new GradeSelectDialog.GradeSelectListener() {
                    @Override
                    public void onGradeSelected(String gradeCode, String gradeName) {
                        // Reports the chosen grade code and then saves it on the server; only a
                        // successful save moves the chain on.
                        java.util.Map<String, String> map = new HashMap<String, String>();
                        map.put("grade", gradeCode);
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1018", map);
                        setGrade(gradeCode, gradeName);
                    }
                });
            }
        } else {
            checkSettingsThenOperations();
        }
    }

    //给学生设置年级
    private void setGrade(final String gradeCode, final String gradeName) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show("正在设置年级");
        AppEngine.getInstance().getNetworkManager().addOrUpdatePhaseGrade(context, gradeCode, gradeName, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object rst) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, "设置成功", Toast.LENGTH_LONG);
                // Updating the cached tag info clears the grade-pop flag, so a later checkGradePop
                // skips the picker; MainActivity is also sent a message.
                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setGradeCode(gradeCode);
                    UserManager.getInstance().getTagInfo().setGradeName(gradeName);
                    UserManager.getInstance().getTagInfo().setNeedGradePop(false);
                    Message msg = Message.obtain();
                    msg.what = 10002;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                }
                // The picker stays open after a failure so the user can pick again; it closes only
                // here, before the chain continues.
                gradeDialog.dismiss();
                checkSettingsThenOperations();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, errorMsg, Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * 检查微信通知设置弹框，然后再显示运营弹框
     */
    private void checkSettingsThenOperations() {
        // 知刻及HG渠道跳过微信通知设置弹框
        if (AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
            showOperationDialogs();
        } else {
            // The operation popups follow only when WechatNotifyHelper invokes this callback.
            WechatNotifyHelper setting = new WechatNotifyHelper();
            setting.showNotifyIfNeeded(context, new Callback() {
                @Override
                public void call() {
                    showOperationDialogs();
                }
            });
        }

    }

    //显示运营弹框
    public void showOperationDialogs() {
        // 获取运营弹框数据并依次显示
        AppEngine.getInstance().getNetworkManager().getPopups(new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object rst) {
                // A null or non-String reply, a parse failure or an empty list all skip the popups
                // and go on to the voucher check, as does a failed request.
                if (rst == null || !(rst instanceof String)) {
                    loadVipConfigForVoucher();
                    return;
                }
                Type listType = new TypeToken<List<ResultInfo>>() {
                }.getType();
                Gson gson = new Gson();
                try {
                    resultList = gson.fromJson(rst.toString(), listType);
                } catch (JsonParseException e) {
                    resultList = null;
                }
                if (CollectionUtils.isEmpty(resultList)) {
                    // 没有运营弹框时继续后面的流程
                    loadVipConfigForVoucher();
                    return;
                }
                // One dialog shows the popups in order; the close callback below raises popIndex
                // and reuses the same dialog for the next entry.
                operationDialog = new OperationPopUpDialog(context);
                operationDialog.setResultInfo(resultList.get(0));
                operationDialog.show();
                if (operationDialog.isShowing()) {
                    operationDialog.setDismissCallback(new OperationPopUpDialog.DismissCallback() {
                        @Override
                        public void onClose() {
                            // With three popups, the closes raise popIndex to 2 and then 3,
                            // showing entries 1 and 2; the third close makes it 4, past the size,
                            // so the voucher check starts.
                            popIndex++;
                            operationDialog.dismiss();

                            if (popIndex <= 1 || popIndex > resultList.size()) {
                                loadVipConfigForVoucher();
                                return;
                            }
                            operationDialog.dismiss();
                            operationDialog.setResultInfo(resultList.get(popIndex - 1));
                            operationDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadVipConfigForVoucher();
            }
        });
    }

    //检查优惠券
    private void loadVipConfigForVoucher() {
        // Uses the cached VIP info when present, otherwise fetches it first. A fetch failure only
        // shows a toast and leaves step at STEP_RUNNING, so the chain stops there; exceptions from
        // checkVoucherInfo after a fetch are discarded.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            checkVoucherInfo();
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        checkVoucherInfo();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {
                    CustomToast.showToast(context.getApplicationContext(), "智学小子正忙，请稍后重试~", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    private void checkVoucherInfo() {
        // Formal members skip both the voucher and the trial checks, because STEP_TRIAL plus
        // advance() goes straight to the experience check.
        if (UserConfig.getInstance().getVipInfo().isFormalVip()) { // 已是正式会员则跳过优惠券流程
            step = STEP_TRIAL;
            advance();
            return;
        }
        // If this student's last voucher query was under 12 hours ago, only the trial check runs.
        long lastCheckTime = StudentSettings.UserPromptSettings.getLong("LAST_CHECK_VOUCHER_TIME"
                + UserManager.getInstance().getStudentUserId());
        long interval = DateTimeUtils.getHoursBetween(lastCheckTime, System.currentTimeMillis());
        if (interval < 12) {
            checkTrialInfo();
            return;
        }
        final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        final String token = UserManager.getInstance().getToken();
        final String pageIndex = String.valueOf(1);//从第一页开始
        final String pageSize = String.valueOf(Integer.MAX_VALUE);//每页尽量多显示
        networkManager.getVoucherList(token, pageIndex, pageSize, new NetworkCallbacks.NetworkListener() {

            @Override
            public void onSuccess(Object result) {
                // The query time is stored before parsing, so even a reply with no voucher
                // restarts the 12-hour wait.
                StudentSettings.UserPromptSettings.setLong("LAST_CHECK_VOUCHER_TIME" + UserManager.getInstance().getStudentUserId(),
                        System.currentTimeMillis());
                CouponInfo cInfo = parseCoupon((String) result);
                long guideTime = getLastGuideVoucherTime();
                // Only a voucher newer than the last one shown is offered. With a stored time of
                // 1000 and a first voucher created at 1500, 1500 is stored and the page is shown;
                // if the next query returns the same voucher, 1500 > 1500 fails and the trial
                // check runs instead.
                if (cInfo != null && cInfo.createTime > guideTime) {
                    setLastGuideVoucherTime(cInfo.createTime);
                    showVoucherDialog(cInfo);
                } else {
                    checkTrialInfo();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                checkTrialInfo();
            }


            // A token callback restarts the whole voucher stage from the VIP config check.
            @Override
            public void onTokenAccess(boolean success, String errorMsg) {
                loadVipConfigForVoucher();
            }
        });
    }

    //试听课
    private void checkTrialInfo() {
        // Any VIP, not only a formal one, skips the trial query; like the 12-hour throttle and a
        // failed request, this jumps to the experience check through STEP_TRIAL and advance().
        if (UserConfig.getInstance().getVipInfo().isVIP()) {
            // 已经是会员就不用查询试听课了，直接进入下一步
            step = STEP_TRIAL;
            advance();
            return;
        }

        long lastCheckTime = StudentSettings.UserPromptSettings.getLong("LAST_CHECK_TRAIL_TIME" +
                UserManager.getInstance().getStudentUserId());
        long interval = DateTimeUtils.getHoursBetween(lastCheckTime, System.currentTimeMillis());
        if (interval < 12) {
            step = STEP_TRIAL;
            advance();
            return;
        }
        final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        final String token = UserManager.getInstance().getToken();
        final String pageIndex = String.valueOf(1);//从第一页开始
        final String pageSize = String.valueOf(Integer.MAX_VALUE);//每页尽量多显示
        networkManager.getTrialCourseList(token, pageIndex, pageSize, new NetworkCallbacks.NetworkListener() {

            @Override
            public void onSuccess(Object result) {
                // Follows the voucher pattern: store the query time, take the first trial after
                // sorting, and show it only if its mCreateTime is later than the stored guide
                // time.
                StudentSettings.UserPromptSettings.setLong("LAST_CHECK_TRAIL_TIME" + UserManager.getInstance().getStudentUserId(),
                        System.currentTimeMillis());
                ChildTrialInfo cInfo = parseTrialInfo((String) result);
                long guideTime = getLastGuideTrailTime();
                if (cInfo != null && cInfo.mCreateTime > guideTime) {
                    setLastGuideTrailTime(cInfo.mCreateTime);
                    showTrialDialog(cInfo);
                } else {
                    step = STEP_TRIAL;
                    advance();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                step = STEP_TRIAL;
                advance();
            }


            // A token callback retries only this check.
            @Override
            public void onTokenAccess(boolean success, String errorMsg) {
                checkTrialInfo();
            }
        });
    }

    /**
     * Returns the first entry of the list array after sorting by ChildTrialInfo's natural order,
     * or null when the array is empty or a JSONException is raised.
     */
    private ChildTrialInfo parseTrialInfo(String json) {
        try {
            JSONObject jsonObject = JsonToInfo.toJson(json);
            JSONArray array = jsonObject.getJSONArray("list");
            ArrayList<ChildTrialInfo> infoList = new ArrayList<ChildTrialInfo>();
            for (int i = 0; i < array.length(); i++) {
                ChildTrialInfo info = new ChildTrialInfo();
                info = JsonToInfo.paraTrialInfo(array.getJSONObject(i));
                infoList.add(info);
            }
            if (infoList.size() > 0) {
                Collections.sort(infoList);
                return infoList.get(0);
            } else
                return null;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Guide times (creation time of the last item shown) and check times (when the last query ran)
     * are kept under separate keys suffixed with the student user id, so each student is tracked
     * separately.
     */
    private long getLastGuideTrailTime() {
        return StudentSettings.UserPromptSettings.getLong("LAST_GUIDE_TRAIL_TIME"
                + UserManager.getInstance().getStudentUserId());
    }

    private void setLastGuideTrailTime(long trailTime) {
        StudentSettings.UserPromptSettings.setLong("LAST_GUIDE_TRAIL_TIME"
                        + UserManager.getInstance().getStudentUserId(),
                trailTime);
    }

    private void showTrialDialog(ChildTrialInfo info) {
        // Setting STEP_TRIAL before launching lets the next advance() call go on to the experience
        // check; if no launcher is found, nothing is shown and the chain waits at this step.
        step = STEP_TRIAL;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("trial", info);
        intent.putExtras(bundle);
        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
        if (launcher != null) {
            launcher.showPageWithIntent(AppContextHolder.context, intent);
        }
    }

    private CouponInfo parseCoupon(String json) {
        return pickFirstCoupon(CouponInfo.CouponJsonParser.parseCouponInfos(json));
    }

    /**
     * Returns the first coupon after sorting by CouponInfo's natural order, or null for a null or
     * empty list.
     */
    private CouponInfo pickFirstCoupon(ArrayList<CouponInfo> couponList) {
        if (couponList != null && couponList.size() > 0) {
            Collections.sort(couponList);
            return couponList.get(0);
        } else
            return null;
    }

    private long getLastGuideVoucherTime() {
        return StudentSettings.UserPromptSettings.getLong("LAST_GUIDE_VOUCHER_TIME"
                + UserManager.getInstance().getStudentUserId());
    }

    private void setLastGuideVoucherTime(long voucherTime) {
        StudentSettings.UserPromptSettings.setLong("LAST_GUIDE_VOUCHER_TIME"
                        + UserManager.getInstance().getStudentUserId(),
                voucherTime);
    }

    private void showVoucherDialog(CouponInfo info) {
        // Works like showTrialDialog, with the coupon under the voucher key; afterwards the next
        // advance() goes to the experience check, so the trial check is skipped.
        step = STEP_TRIAL;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("voucher", info);
        intent.putExtras(bundle);
        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
        if (launcher != null) {
            launcher.showPageWithIntent(AppContextHolder.context, intent);
        }
    }


    private void loadVipConfigForExperience() {
        // Mirrors loadVipConfigForVoucher but then runs the experience check.
        if (UserConfig.getInstance().checkVipInfoExist()) {
            checkExperienceVip();
        } else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        checkExperienceVip();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {
                    CustomToast.showToast(context.getApplicationContext(), "智学小子正忙，请稍后重试~", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    // 检查首登体验会员
    private void checkExperienceVip() {
        // Set first so that, when no experience page is due, the advance() below switches to
        // STEP_RUNNING and ends the chain; a page is due only for a first login with an experience
        // VIP.
        step = STEP_EXPERIENCE;
        if (UserManager.getInstance().getStudentInfo() != null
                && UserManager.getInstance().getStudentInfo().isFirstLogin() &&
                UserConfig.getInstance().getVipInfo().isExperienceVip()) {
            showExperienceDialog();
        } else {
            advance();
        }
    }

    private void showExperienceDialog() {
        // Passes a NEW_TASK intent to the launcher's hidePageWithIntent and leaves step at
        // STEP_EXPERIENCE, so the next advance() ends the chain.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4,
                PluginPageLauncher.class);
        if (launcher != null) {
            launcher.hidePageWithIntent(AppContextHolder.context, intent);
        }
    }

}

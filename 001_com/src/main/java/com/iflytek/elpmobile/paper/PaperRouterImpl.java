/*
 * Routes the plugin launcher's entry points to this module's screens, dialogs, fragments and home
 * cards. Most launch methods share one gate. If UserConfig already holds VIP info, the target
 * opens at once. Otherwise ConfigGetter.getVipConfig is asked first, and the target opens only
 * from the listener's onSuccess; onFailed does nothing, except in startProduct, which shows a
 * toast. startProduct hands its JSON string to dispatchModuleJson, which reads the "module" key
 * and picks a single destination from a chain of string matches. createFragment and createHomeView
 * build UI pieces from a module key or a tag and return null when nothing matches.
 */
package com.iflytek.elpmobile.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.pay.PayHelpActivity;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.dialog.CongratulationsDialog;
import com.iflytek.elpmobile.paper.pay.dialog.CouponDialog;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.home.RecentReportCardView;
import com.iflytek.elpmobile.paper.ui.home.EnhanceVolumeCardView;
import com.iflytek.elpmobile.paper.ui.home.BrushingStudyCardView;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamPaperActivity;
import com.iflytek.elpmobile.paper.ui.exam.GuideSpecialPraticeActivity;
import com.iflytek.elpmobile.paper.ui.exam.PaperWebDetailActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeFragment;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingSubjectListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.LearningCenterFragment;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperRouterImpl implements PluginPageLauncher {

    /**
     * Module key that dispatchModuleJson sends to the score-analysis tab and createFragment turns
     * into a ZhixuebaoWholeFragment.
     */
    private final String vipIntroModule = "zxb_entry_vip_introduction";

    /**
     * Module key that createFragment turns into a LearningCenterFragment, but only while the tab
     * config does not hide learning resources.
     */
    private final String studyMaterialModule = "zxb_entry_study_material";

    /**
     * The intent is ignored; the only effect is a short "feature not supported yet" toast shown on
     * the application context.
     */
    @Override
    public void openPageWithIntent(Context context, Intent intent) {

        CustomToast.showToast(context.getApplicationContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
    }

    /**
     * Same toast as openPageWithIntent; the page name is never read.
     */
    @Override
    public void openPageByName(Context context, String pageName) {

        CustomToast.showToast(context.getApplicationContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
    }

    /**
     * 展示页面
     */
    @Override
    public void openPage(final Context context) {

        // VIP gate: with VIP info already present, the pay-help screen opens synchronously;
        // otherwise it waits for the VIP config request.
        if (UserConfig.getInstance().checkVipInfoExist())
            PayHelpActivity.launchForPayHelp(context);
        else {
            // The context parameter is final so this anonymous listener can capture it and launch
            // once the config result arrives; on failure the user gets no feedback.
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    // Any exception thrown while launching from the callback is swallowed, so a
                    // failed launch ends silently instead of propagating out of the listener.
                    try {
                        PayHelpActivity.launchForPayHelp(context);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Same gate as openPage, but opens PaymentActivity with the source "FROM_UNKNOWN", the same
     * value dispatchModuleJson uses when the JSON has no "from".
     */
    @Override
    public void showPage(final Context context) {

        if (UserConfig.getInstance().checkVipInfoExist())
            PaymentActivity.launch(context, "FROM_UNKNOWN");
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        PaymentActivity.launch(context, "FROM_UNKNOWN");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Opens the whole activity on its score-analysis tab, with the same VIP gate as openPage.
     */
    @Override
    public void hidePage(final Context context) {

        if (UserConfig.getInstance().checkVipInfoExist())
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /** The learning resources (the improve-study tab of the whole page); same as {@link #resumePage}. */
    public void openLearningResource(Context context) {
        resumePage(context);
    }

    /**
     * Opens the whole activity on its improve-study tab with the same VIP gate;
     * openLearningResource delegates here.
     */
    @Override
    public void resumePage(final Context context) {

        if (UserConfig.getInstance().checkVipInfoExist())
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Only calls ConfigGetter.getConfig with the context; no page is opened and no listener is
     * registered.
     */
    @Override
    public void pausePage(final Context context) {

        ConfigGetter.getConfig(context);

    }

    /**
     * Opens the guide special-practice activity behind the same VIP gate.
     */
    @Override
    public void destroyPage(final Context context) {

        if (UserConfig.getInstance().checkVipInfoExist())
            GuideSpecialPraticeActivity.launchGuideSpecialPraticeActivity(context);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        GuideSpecialPraticeActivity.launchGuideSpecialPraticeActivity(context);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }


    /**
     * Neither subPageName nor args is read, so every call opens the error book behind the VIP
     * gate.
     */
    @Override
    public void openPageWithArgs(final Context context, String subPageName, String args) {
        if (UserConfig.getInstance().checkVipInfoExist())
            context.startActivity(new Intent(context, ErrorBookActivity.class));
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        // The intent is built inside the try, so a failure here is swallowed along
                        // with a failed start.
                        Intent intent = new Intent(context, ErrorBookActivity.class);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Shows the coupon dialog with the caller's intent; the intent is final so the listener can
     * pass it on after the config arrives.
     */
    @Override
    public void showPageWithIntent(final Context context, final Intent intent) {
        if (UserConfig.getInstance().checkVipInfoExist())
            CouponDialog.launch(context, intent);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        CouponDialog.launch(context, intent);
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Shows the congratulations dialog with the caller's intent, gated the same way as
     * showPageWithIntent.
     */
    @Override
    public void hidePageWithIntent(final Context context, final Intent intent) {
        if (UserConfig.getInstance().checkVipInfoExist())
            CongratulationsDialog.launch(context, intent);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        CongratulationsDialog.launch(context, intent);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Inflated with a null root and attachToRoot false, so the view comes back without a parent
     * and its XML root layout params are not applied; the caller must add it to a container.
     */
    @Override
    public View createPageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.paper_home_secret_paper, null, false);
    }

    /**
     * Built the same way as createPageView but from the brushing-study layout, returned detached.
     */
    @Override
    public View createPageHeader(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.paper_home_brushing_study, null, false);
    }

    /**
     * type is not read; only json decides the destination. Unlike the other gated methods, a
     * failed VIP config request shows a retry-later toast here.
     */
    @Override
    public void startProduct(final Context context, String type, final String json) {

        if (UserConfig.getInstance().checkVipInfoExist())
            dispatchModuleJson(context, json);
        else {
            ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    try {
                        dispatchModuleJson(context, json);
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

    /**
     * Parses json and tests "module" against a fixed list of keys in order; the first match wins,
     * and an unknown or absent module does nothing. Only JSONException is caught around the whole
     * chain, so malformed JSON just prints a stack trace. A runtime exception from the unwrapped
     * launches still reaches the caller, where startProduct's callback path swallows it but its
     * direct path does not.
     */
    private void dispatchModuleJson(final Context context, final String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" for a missing key, so module and from are never null in the
            // comparisons below.
            String module = jsonObject.optString("module");
            String from = jsonObject.optString("from");

            if ("zxb_entry_report".equals(module))
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
            else if ("zxb_entry_self_learning".equals(module))
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
            else if ("zxb_vip_intro_page".equals(module) || "entry_for_mine".equals(module))
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
            else if ("zxb_vip_pay_page".equals(module)) {
                // Worked cases. With from "X" and toVipLevel 2, the launch is launch(context, "X",
                // 1). With toVipLevel 3, or a non-numeric value that optInt reads as 0, the level
                // argument is 0. With no toVipLevel key, the two-argument launch is used. With
                // from empty, the source becomes "FROM_UNKNOWN" and toVipLevel is ignored.
                if (!TextUtils.isEmpty(from)) {
                    if (jsonObject.has("toVipLevel")) {
                        PaymentActivity.launch(context, from, jsonObject.optInt("toVipLevel") != 2 ? 0 : 1);
                    } else
                        PaymentActivity.launch(context, from);// 支付来源
                } else
                    PaymentActivity.launch(context, "FROM_UNKNOWN");// 支付来源
            } else if ("zxb_vip_cashier_page".equals(module)) {
                String orderInfo = jsonObject.optString("orderInfo");
                String money = jsonObject.optString("money");
                String proItemId = jsonObject.optString("proItemId");
                String otherInfo = jsonObject.optString("otherInfo");
                // The cashier opens only when all four fields are non-empty; if any is missing
                // nothing happens and no message is shown. from is passed even when empty.
                if (!TextUtils.isEmpty(orderInfo) && !TextUtils.isEmpty(money) && !TextUtils.isEmpty(proItemId) && !TextUtils.isEmpty(otherInfo)) {
                    // The argument order differs from the order the fields are read: proItemId,
                    // money, orderInfo, from, otherInfo.
                    PaymentActivity.launchCashier(context, proItemId, money, orderInfo, from, otherInfo);// 支付来源
                }
            } else if ("zxb_smart_video".equals(module)) {
                VideoStudyActivity.start(context);
            } else if ("zxb_secret_paper".equals(module)) {
                // Both "zxb_secret_paper" and "zxb_consolidate_paper" open NewSecretPaperActivity.
                NewSecretPaperActivity.start(context);
            } else if (vipIntroModule.equals(module)) {
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(context);
            } else if ("zxb_consolidate_paper".equals(module)) {
                NewSecretPaperActivity.start(context);
            } else if ("zxb_entry_report_detail".equals(module)) {
                if (!TextUtils.isEmpty(json)) {
                    final Intent intent = new Intent();
                    // The whole JSON string, not a nested object, goes to ExamInfoParser. The
                    // parsed exam info travels under "examInfo" for the old report path. Both
                    // report paths receive its exam id, or "" when parsing yields null.
                    intent.putExtra("examInfo", ExamInfoParser.parseExamInfo(json));
                    // isOpenH5Report is treated as three-way: -1 means not yet known and triggers
                    // the report config request, 1 opens the new report, and any other value opens
                    // the old one.
                    if (UserConfig.getInstance().isOpenH5Report() != -1) {
                        if (UserConfig.getInstance().isOpenH5Report() == 1) {
                            Jump2ReportUtils.openNewReport(context, ExamInfoParser.parseExamInfo(json) != null ? ExamInfoParser.parseExamInfo(json).getExamId() : "");
                        } else {
                            Jump2ReportUtils.openReport(context, intent, ExamInfoParser.parseExamInfo(json) != null ? ExamInfoParser.parseExamInfo(json).getExamId() : "");
                        }
                    } else {
                        ConfigGetter.getReportConfig(context, new ConfigGetter.ConfigListener() {
                            @Override
                            public void onSuccess() {
                                // The flag is read again after the config loads; if it is still
                                // not 1, including still -1, the old report path is taken.
                                if (UserConfig.getInstance().isOpenH5Report() == 1) {
                                    Jump2ReportUtils.openNewReport(context, ExamInfoParser.parseExamInfo(json) != null ? ExamInfoParser.parseExamInfo(json).getExamId() : "");
                                } else {
                                    Jump2ReportUtils.openReport(context, intent, ExamInfoParser.parseExamInfo(json) != null ? ExamInfoParser.parseExamInfo(json).getExamId() : "");
                                }
                            }

                            @Override
                            public void onFailed() {
                                // This failure toast uses the passed context and a raw duration of
                                // 3000 instead of a Toast constant, unlike the toast in
                                // startProduct.
                                CustomToast.showToast(context, "智学小子正忙，请稍后重试~", 3000);
                            }
                        });
                    }

                }
            } else if ("zxb_inner_webview".equals(module)) {
                if (!TextUtils.isEmpty(json)) {
                    // Missing url or title fields arrive as "". The two webview modules differ
                    // only in the tag passed last, "report_banner" here and "unknow" below.
                    PaperWebDetailActivity.launch(context, jsonObject.optString("url"), jsonObject.optString("title"), "report_banner");
                }
            } else if ("zxb_new_inner_webview".equals(module)) {
                if (!TextUtils.isEmpty(json)) {
                    PaperWebDetailActivity.launch(context, jsonObject.optString("url"), jsonObject.optString("title"), "unknow");
                }
            } else if ("zxb_exercise_page".equals(module))
                context.startActivity(new Intent(context, PracticeActivity.class));
            else if ("zxb_learning_plan_list".equals(module))
                IndividualizationLearningActivity.start(context);
            else if ("zxb_learning_plan_detail".equals(module)) {
                // Each of the three plan or paper modules reads subjectCode, examId and paperId,
                // and prints rather than rethrows any launch exception, so a failure here does not
                // escape the dispatcher.
                try {
                    StudyPlanDetailActivity.start(context, jsonObject.optString("subjectCode"), jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("zxb_recommond_exercise".equals(module))
                PracticeActivity.startRecommend(context, "HOT");
            else if ("zxb_original_paper".equals(module)) {
                try {
                    ExamPaperActivity.launch(context, jsonObject.optString("subjectCode"), jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("zxb_paper_analysis".equals(module)) {
                try {
                    TopicParseActivity.launch(context, jsonObject.optString("subjectCode"), jsonObject.optString("examId"), jsonObject.optString("paperId"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if ("zxb_entry_report_list".equals(module)) {
                Intent intent = new Intent(context, ExamHistoryListActivity.class);
                Bundle bundle = new Bundle();
                // The report list always opens with flag 0 in its extras.
                bundle.putInt("flag", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("errorbook_zx".equalsIgnoreCase(module)) {
                context.startActivity(new Intent(context, ErrorBookActivity.class));
            } else if ("zxb_freq_error_exercise".equals(module)) {
                PracticeActivity.startRecommend(context, "FREQ");
            } else if ("zxb_entry_consolidate_practise".equals(module)) {
                // The consolidate-practise list receives the JSON title, or "" when the field is
                // absent.
                BrushingSubjectListActivity.start(context, jsonObject.optString("title"));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Returns null for an empty or malformed json, a missing or non-object productParams, a
     * missing or unmatched module, or hidden learning resources; type is never read. Example:
     * {"productParams":{"module":"zxb_entry_vip_introduction"}} yields a ZhixuebaoWholeFragment
     * whose arguments hold MainTabZXB=true.
     */
    @Override
    public Fragment createFragment(final Context context, final String type, final String json, String title) {
        Fragment fragment = null;
        if (TextUtils.isEmpty(json))
            return fragment;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject == null)
                return fragment;
            if (jsonObject.has("productParams")) {
                JSONObject productParams = jsonObject.optJSONObject("productParams");
                if (productParams != null) {
                    if (productParams.has("module")) {
                        String module = productParams.optString("module");
                        if (vipIntroModule.equals(module)) {
                            Bundle args = new Bundle();
                            args.putBoolean("MainTabZXB", true);
                            fragment = new ZhixuebaoWholeFragment();
                            fragment.setArguments(args);
                        } else if (studyMaterialModule.equals(module) && !UserConfig.getInstance().getTabConfigInfo().isHideLearningResource()) {
                            Bundle args = new Bundle();
                            // title goes into the arguments as given, so a null title reaches the
                            // fragment as a null KEY_TITLE.
                            args.putString("KEY_TITLE", title);
                            fragment = new LearningCenterFragment();
                            fragment.setArguments(args);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fragment;
    }

    @Override
    public void refreshPage(Context context) {
        // Only registers the network receiver on the VideoDownloadManager instance obtained for
        // this context; no page is drawn.
        VideoDownloadManager.getInstance(context).registerNetworkReceiver();
    }

    @Override
    public void clearPage(Context context) {
        // Only tells the VideoDownloadManager instance to stop all of its work; nothing else is
        // cleared here.
        VideoDownloadManager.getInstance(context).stopAll();
    }

    @Override
    public BaseHomeView createHomeView(Context context, String model, String tag) {
        BaseHomeView baseHomeView = null;
        // TextUtils.equals accepts a null tag, which matches none of the three branches and
        // returns null, as does any other unknown tag; model is never read. Each card receives the
        // tag it was created for, and the SECRET_PAPER tag yields EnhanceVolumeCardView.
        if (TextUtils.equals(tag, ViewTag.SECRET_PAPER.getValues()))
            baseHomeView = new EnhanceVolumeCardView(context, tag);
        else if (TextUtils.equals(tag, ViewTag.BRUSHING_PRACTICES.getValues()))// 刷题练习
            baseHomeView = new BrushingStudyCardView(context, tag);
        else if (TextUtils.equals(tag, ViewTag.RECENT_REPORT.getValues()))// 考试成绩
            baseHomeView = new RecentReportCardView(context, tag);
        return baseHomeView;
    }

}

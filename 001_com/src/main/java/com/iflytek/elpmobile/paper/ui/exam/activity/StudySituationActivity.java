/*
 * Loads a bundled HTML page in a web view and passes it the child's name, the user's role, a tag
 * string from the intent, the exam's forbid and show flags as JSON, and a robot flag. onCreate
 * gathers these values, and pageDoneLoading passes them once to the page's setupVIPIntroductonView
 * function. dispatch turns messages sent back from the page into actions: opening the VIP
 * introduction or payment screen, closing the activity, or starting the online service chat.
 */
package com.iflytek.elpmobile.paper.ui.exam.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AppEventLogger;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class StudySituationActivity extends TBSWebBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = StudySituationActivity.class.getSimpleName();
    /**
     * Local asset page that getHtmlPath returns as the page to load.
     */
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/VIPIntroduction/html/index.html";
    /**
     * Guards the script call so that only the first finished page load runs the setup function.
     */
    private boolean isFirstExecute = true;
    private String childrenName;
    private String role;
    private String tagInfo;
    private String forbidenInfo;
    private WholeExamInfo mExam;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataForWebView();
    }
    /**
     * If reading user info throws, childrenName and role stay null; escapeJs passes null through,
     * and String.format then writes the text null inside the quotes.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void initDataForWebView() {
        try {
            childrenName = CommonUserInfo.getInstance().getChildName();
            role = CommonUserInfo.getInstance().getRoleValue();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        tagInfo = getIntent().getStringExtra("getTag4Situation");
        // The intent must carry the exam under examInfo, because every flag below is read from its
        // forbid flags.
        mExam = (WholeExamInfo)getIntent().getSerializableExtra("examInfo");
        // Gson writes the eight flags as one JSON object such as {"forbid_Class_Rank":true, ...};
        // a HashMap gives no fixed key order, so the page must look values up by name.
        Map map = new HashMap();
       boolean forbid_Class_AvgScore =  mExam.getForbidFlags().isForbid_Class_AvgScore();
       boolean forbid_Class_HighScore = mExam.getForbidFlags().isForbid_Class_HighScore();
       boolean forbid_Class_Rank =  mExam.getForbidFlags().isForbid_Class_Rank();
       boolean forbid_Grade_AvgScore =  mExam.getForbidFlags().isForbid_Grade_AvgScore();
       boolean forbid_Grade_HighScore =  mExam.getForbidFlags().isForbid_Grade_HighScore();
       boolean forbid_Grade_Rank =  mExam.getForbidFlags().isForbid_Grade_Rank();
       boolean show_Score_Distribution =  mExam.getForbidFlags().isShow_Score_Distribution();
       boolean show_UserLevel =  mExam.getForbidFlags().isShow_UserLevel();
        map.put("forbid_Class_AvgScore",forbid_Class_AvgScore);
        map.put("forbid_Class_HighScore",forbid_Class_HighScore);
        map.put("forbid_Class_Rank",forbid_Class_Rank);
        map.put("forbid_Grade_AvgScore",forbid_Grade_AvgScore);
        map.put("forbid_Grade_HighScore",forbid_Grade_HighScore);
        map.put("forbid_Grade_Rank",forbid_Grade_Rank);
        map.put("show_Score_Distribution",show_Score_Distribution);
        map.put("show_UserLevel",show_UserLevel);
        forbidenInfo = new Gson().toJson(map);
    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if (isFirstExecute) {
            // Each string is escaped because it sits inside single quotes in the script; the fifth
            // argument is the "1" or "0" from isShowRobt and needs no escaping.
            view.loadUrl(String.format("javascript:setupVIPIntroductonView('%s','%s','%s','%s' ,'%s')", escapeJs(childrenName), escapeJs(role),escapeJs(tagInfo),escapeJs(forbidenInfo), isShowRobt()));
            // Flips to false after the first call, so later page loads do not run the setup again.
            isFirstExecute = !isFirstExecute;
        }
    }

    /** Escapes a value for use inside a single-quoted JavaScript string literal. */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void dispatch(String dataStr) {
        // super.dispatch runs first. The first &&-separated token names the action, so
        // "jump2Payment&&x" opens payment, and a name not listed below is ignored.
        super.dispatch(dataStr);
        String[] params = dataStr.split("&&");
        if (params.length > 0) {
            String methodName = params[0];
            switch (methodName) {
                case "jump2VipIntroduce":
                    VipIntroduceActivity.launch(this, "FROM_STUDY_SITUATION");
                    break;
                case "backAction":
                    finish();
                    break;
                case "jump2Payment":
                    PaymentActivity.launch(this, "FROM_STUDY_SITUATION");
                    break;
                case "startRobot":
                    startRobot();
                    break;
            }
        }
    }


    /**
     * Returns the flag as text because it is placed in the script call: "1" only when
     * AppInfo.isZhiKeChannel() is false and the user config enables online service, otherwise "0".
     */
    private String isShowRobt() {
        if (!AppInfo.isZhiKeChannel() && isShowOnlineService()) {
            return "1";
        } else {
            return "0";
        }
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    /**
     * Logs the event, initialises the chat SDK, then opens a chat with the first config and skill
     * set id from the user config; the page reaches it through the startRobot message in dispatch.
     */
    public final void startRobot() {
        AppEventLogger.ServiceEvents.onStartRobot(mContext);
        SobotApiHelper.initSdk(mContext);
        new SobotApiHelper(mContext).builder().setFirstConfig(UserConfig.getInstance().getSobotFirstConfig())
                .setSkillSet(UserConfig.getInstance().getSkillSetId(), null).startChat();
    }

}

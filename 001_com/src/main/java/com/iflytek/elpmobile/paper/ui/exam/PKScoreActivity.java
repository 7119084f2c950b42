/*
 * Hosts a bundled H5 page that shows PK score results and links it to native screens. onCreate
 * takes an exam id from the launch Intent. After the first completed page load, callJsInit pushes
 * VIP status, parent role and avatar into the page as JSON. The page then sends commands to
 * dispatch as an action and an optional payload joined by "&&". These commands open the friend
 * picker or the message list, show a payment or add-friend dialog, or close the screen. Results
 * and handler messages go back to the page by loading javascript: URLs on mWebView.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.model.PKJsParams;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.study.friends.Friend;
import com.iflytek.elpmobile.study.friends.FriendsActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: PK结果H5页
 */

public class PKScoreActivity extends WebBaseActivity {

    /**
     * Intent extra key read in initData for the exam id; a later chooseFriend payload replaces
     * that value.
     */
    public static final String EXAM_ID = "examId";
    /**
     * Extra key under which the friend picker returns the chosen Friend as a Serializable, read in
     * onActivityResult.
     */
    public static final String INTENT_FRIEND = "INTENT_FRIEND";
    private static final String ADD_FRIENDS = "addFriend";
    private static final String PAY_VIP = "addWenHao";
    private static final String PK_TIMES = "pkTimes";
    private static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * Request code that ties the FriendsActivity launch in dispatch to its result in
     * onActivityResult.
     */
    public static final int FRIEND_REQUEST_CODE = 1;
    private static final String IS_PARENT = "is_parent";
    /**
     * Set in callJsInit; isParent is also passed to the friend picker, so before the first init
     * both flags are still false.
     */
    private boolean isVip = false;
    private boolean isParent = false;
    private String examId;
    /**
     * Local asset page returned by getHtmlPath, so the H5 content ships inside the app package.
     */
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/ZXBScorePk/html/index.html";
    /**
     * Cleared after the first pageDoneLoading, so the JS parameters are injected only once per
     * activity instance.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without this extra, examId stays null until the page supplies one through chooseFriend.
        if (intent.hasExtra(EXAM_ID)) {
            examId = intent.getStringExtra(EXAM_ID);
        }
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mUrl;
    }

    /**
     * desc:页面加载完毕
     * params:webView,url
     * return:
     */
    @Override
    protected void pageDoneLoading(WebView v, String url) {
        super.pageDoneLoading(v, url);
        if (isFirst) {
            callJsInit();
            isFirst = false;
        }

    }

    /**
     * desc:初始化js参数
     * params:
     * return:
     */
    private void callJsInit() {
        // If reading user info throws, the stack trace is printed and the current flags are still
        // sent (false on a first run). The role counts as parent only when getRoleValue equals
        // "parent".
        if (mWebView != null) {
            try {
                isVip = CommonUserInfo.getInstance().isVip();
                isParent = "parent".equals(CommonUserInfo.getInstance().getRoleValue());
            } catch (CommonUserInfo.UserInfoException e) {
                ThrowableExtension.printStackTrace(e);
            }

            PKJsParams params = new PKJsParams();
            params.setVip(isVip);
            params.setRoleType(isParent);
            params.setUserAvatar(UserManager.getInstance().getStudentInfo().getUserInfo().getAvatar());

            // Gson turns PKJsParams into a JSON object literal that is pasted directly as the
            // argument, as in javascript:initExtraParams({...});, so the page receives an object
            // rather than a string.
            String stringParams = new Gson().toJson(params);
            mWebView.loadUrl(String.format("javascript:initExtraParams(%s);", stringParams));
        }
    }

    /**
     * desc:处理消息，通知H5刷新
     * params:
     * return:
     */
    @Override
    public boolean onMessage(Message msg) {
        // Message 45 resets the page's corner counter to 0 and message 46 asks it to re-query
        // applied friends; every message, handled or not, returns true.
        switch (msg.what) {
            case 45:
                mWebView.loadUrl(String.format("javascript:BuildTitle.updateCornerCount(%s);", 0));
                break;
            case 46:
                mWebView.loadUrl(String.format("javascript:appliedFriendsQuery();"));
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * desc:js交互
     * params:str
     * return:
     */
    @Override
    public void dispatch(String str) {
        // A limit of 2 keeps everything after the first "&&" as the payload:
        // "seeFriendNoticeView&&a&&b" gives action "seeFriendNoticeView" and payload "a&&b". split
        // always yields at least one element, so result[0] exists.
        String[] result = str.split("&&", 2);
        if (result.length > 0) {
            if(result[0].equals("chooseFriend")){
                // chooseFriend, seeFriendNoticeView and pkAlertView each need a non-empty payload
                // and return silently without one; backLastViewController needs none.
                if (result.length < 2 || result[1]==null || result[1].length()==0){ //发起挑战
                    return;
                }
                // Stored so onActivityResult can pair it with the chosen friend once
                // FriendsActivity returns.
                examId = result[1];
                // 进入好友选择界面
                Intent intent = new Intent(this, FriendsActivity.class);
                intent.putExtra("INTENT_FROM_PK_SCORE", "FROM_PK_SCORE");
                intent.putExtra(IS_PARENT, isParent);
                startActivityForResult(intent, FRIEND_REQUEST_CODE);
            }else if(result[0].equals("seeFriendNoticeView")){
                if (result.length < 2 || result[1]==null || result[1].length()==0){ //消息通知
                    return;
                }
                // 进入消息界面
                Intent intent = new Intent();
                // The raw payload is passed to PKMessageActivity unparsed, under EXTRA_KEY.
                intent.putExtra(EXTRA_KEY, result[1]);
                intent.setClass(this, PKMessageActivity.class);
                startActivity(intent);
            }else if (result[0].equals("pkAlertView")) {
                if (result.length < 2 || result[1]==null || result[1].length()==0){ //pk
                    return;
                }
                showAlertView(result[1]);
            }else if (result[0].equals("backLastViewController")) {
                finish();
            }


        }
    }

    /**
   * desc:选择好友返回
   * params: requestCode, resultCode, data
   * return:
   */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the page untouched. On success the page gets an object
        // with examId from the latest chooseFriend payload and childId from the friend's mUserId.
        if (requestCode == FRIEND_REQUEST_CODE && resultCode == RESULT_OK) {
            Friend f = (Friend) data.getSerializableExtra(INTENT_FRIEND);
            JSONObject paramFromNative = new JSONObject();
            try {
                paramFromNative.put("examId", examId);
                paramFromNative.put("childId", f.mUserId);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            mWebView.loadUrl(String.format("javascript:paramFromNative(%s);", paramFromNative.toString()));
        }

    }

    /**
     * desc: 弹出提示窗口
     * params:typeStr 类型
     * return:
     */
    private void showAlertView(String typeStr) {
        // Only "pkTimes" and "addFriend" open a dialog; any other type does nothing. For pkTimes
        // one report is sent when the dialog opens and another for each button pressed, with a
        // separate report per button.
        if (PK_TIMES.equals(typeStr)) {
            EventReporter.MiscEvents.sendReport1019(this);// ****************本地交互统计：次数不足弹窗********************
            new PaymentGuidanceDialog(this).builder("FROM_PK_SCORE").setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                @Override
                public void onCloseButtonClick() {
                    // ****************本地交互统计：关闭按钮********************
                    EventReporter.ReportEvents.sendReport1001(PKScoreActivity.this);
                }
            }).setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
                @Override
                public void onSilverPayButtonClick() {
                    // ****************本地交互统计：银训卡支付********************
                    EventReporter.ReportEvents.sendReport1002(PKScoreActivity.this);
                }
            }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                @Override
                public void onGoldPayButtonClick() {
                    // ****************本地交互统计：金训卡支付********************
                    EventReporter.ReportEvents.sendReport1003(PKScoreActivity.this);
                }
            }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                @Override
                public void onZXBPayButtonClick() {
                    // ****************本地交互统计：ZXB支付********************
                    EventReporter.ReportEvents.sendReport1004(PKScoreActivity.this);
                }
            }).show();
        } else if (ADD_FRIENDS.equals(typeStr)){ //点击添加好友
            // Cancel does nothing; confirming notifies the page by calling queryapplyAddFriend.
            MessageBox.createDialog(this, "温馨提示", "取消", "确定", "是否确定添加对方为好友",
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                        }
                    }, new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            mWebView.loadUrl(String.format("javascript:queryapplyAddFriend();"));
                        }
                    }, false);

        }

    }
}

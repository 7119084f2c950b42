/*
 * Builds one chat session's configuration for the Sobot SDK, and wraps the SDK's static calls. The
 * chained with… methods each fill the same Information object and return this. startChat then
 * hands that object to SobotApi.startSobotChat. Later setters overwrite earlier ones, so call
 * order matters. For example, withArtificialIntelligence resets the init mode type that
 * withInitModeType set. The static helpers take the user id from UserManager at each call. The
 * constructor also sets a SobotApi hyperlink listener.
 */
package com.iflytek.elpmobile.framework.utils.sobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;
import com.sobot.chat.listener.SobotLeaveMsgListener;
import com.sobot.chat.utils.ToastUtil;

import java.util.HashMap;

public class SobotApiHelper {

    /**
     * The same key goes into each Information built by the constructor and into initSobotSDK in
     * initSdk.
     */
    public static final String appKey = "YOUR_SOBOT_APP_KEY";
    /**
     * Holds every chained setting until startChat passes it to the SDK.
     */
    private Information information;
    private Context context;

    public SobotApiHelper(Context context) {
        this.context = context;
        information = new Information();
        information.setAppkey(appKey);
        // The listener is set on SobotApi statically, not on this instance, and each new helper
        // sets it again.
        initHyperlinkListener();
    }

    private void initHyperlinkListener() {
        SobotApi.setHyperlinkListener(new HyperlinkListener() {
            @Override
            public void onUrlClick(String s) {

            }

            @Override
            public void onEmailClick(String s) {

            }

            @Override
            public void onPhoneClick(String s) {

            }
        });
    }

    public SobotApiHelper withUser() {
        try {
            // If getting or setting the uid throws, the exception is printed and swallowed. The
            // chain then goes on without a uid and without custom info.
            information.setUid(UserManager.getInstance().getUserId());
            HashMap<String, String> customInfoMap = new HashMap<>();
            // The custom info map is always empty here.
            information.setCustomInfo(customInfoMap);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return this;
    }

    public SobotApiHelper withTitleImage() {
        information.setTitleImgId(R.drawable.vip_introduce_green_corner_bg);
        return this;
    }

    public SobotApiHelper withChatTitleDisplayMode(SobotChatTitleDisplayMode mode, String title) {
        // A null mode falls back to Default.
        if (mode == null) {
            mode = SobotChatTitleDisplayMode.Default;
        }
        // Unlike the Information setters, this is applied to SobotApi at once through the context,
        // not deferred to startChat.
        SobotApi.setChatTitleDisplayMode(context, mode, title);
        return this;
    }

    public SobotApiHelper withArtificialIntelligence() {
        //智能访客标识  true开启   false 关闭
        information.setArtificialIntelligence(false);
        //可选参数设置： 智能机器人第几条模板
        information.setArtificialIntelligenceNum(2);
        //可选参数设置： 是否启动语音
        information.setUseVoice(true);
        // This overwrites any init mode type set earlier, so call withInitModeType or its aliases
        // after this method.
        information.setInitModeType(-1);
        return this;
    }

    public SobotApiHelper withInitModeType(int model_type) {
        information.setInitModeType(model_type);
        return this;
    }

    public SobotApiHelper withRobotCode() {
        information.setRobotCode("your robot code");
        return this;
    }

    public SobotApiHelper withReceptionist(String receptionistId) {
        // A null or empty id leaves the transfer flag and the receptionist id as they were.
        // Otherwise the flag is set to 1 together with the id.
        if (!TextUtils.isEmpty(receptionistId)) {
            information.setTranReceptionistFlag(1);
            information.setReceptionistId(receptionistId);
        }
        return this;
    }

    public SobotApiHelper withSkillSet(String skillSetId, String skillSetName) {
        // The name is applied only along with a non-empty id. A name given without an id is
        // ignored.
        if (!TextUtils.isEmpty(skillSetId)) {
            if (!TextUtils.isEmpty(skillSetName)) {
                information.setSkillSetName(skillSetName);
            }
            information.setSkillSetId(skillSetId);
        }
        return this;
    }

    public SobotApiHelper withShowSatisfaction(boolean isShow) {
        information.setShowSatisfaction(isShow);
        return this;
    }

    public void startChat() {
        // Sends the Information as it stands now, so every with… call must come before this.
        SobotApi.startSobotChat(context, information);
    }

    // ---- The names the report pages use for the calls above.

    /** Before a chat: initialises the SDK with the app key for the current user. */
    public static void initSdk(Context context) {
        SobotApi.initSobotSDK(context, appKey, UserManager.getInstance().getUserId());
    }

    public static void init(Context context) {
        // Same as initSdk.
        initSdk(context);
    }

    /** Starts the chain with the current user (withUser). */
    public SobotApiHelper prepare() {
        return withUser();
    }

    public SobotApiHelper builder() {
        // Same as prepare.
        return withUser();
    }

    /** The configured first reception mode (robot / human first): the init mode type. */
    public SobotApiHelper firstConfig(int firstConfig) {
        return withInitModeType(firstConfig);
    }

    public SobotApiHelper setFirstConfig(int firstConfig) {
        // Both this and withFirstConfig are aliases of withInitModeType.
        return withInitModeType(firstConfig);
    }

    public SobotApiHelper withFirstConfig(int firstConfig) {
        return withInitModeType(firstConfig);
    }

    /** The configured first reception (robot / human first), as the user config keeps it. */
    public SobotApiHelper withReceptionist(int firstConfig) {
        // Despite the name, this int overload sets the init mode type. Unlike the String overload,
        // it sets no receptionist fields.
        return withInitModeType(firstConfig);
    }

    public SobotApiHelper skillSet(String skillSetId, String skillSetName) {
        return withSkillSet(skillSetId, skillSetName);
    }

    public SobotApiHelper setSkillSet(String skillSetId, String skillSetName) {
        return withSkillSet(skillSetId, skillSetName);
    }

    public void start() {
        startChat();
    }

    public static void initChannel(Context context) {
        // Opens the SDK channel for the current user id.
        SobotApi.initSobotChannel(context, UserManager.getInstance().getUserId());
    }

    public static void disconnectChannel(Context context) {
        SobotApi.disSobotChannel(context);
    }

    public static void registerUnreadReceiver(Context context, BroadcastReceiver unreadReceiver) {
        IntentFilter filter = new IntentFilter();
        // The receiver only gets broadcasts whose action is exactly this string. It is registered
        // on the given context, and unregistering it there is left to the caller.
        filter.addAction("sobot_unreadCountBrocast");
        context.registerReceiver(unreadReceiver, filter);
    }

    public static int getUnreadCount(Context context) {
        // The count is looked up for the current user id, so it follows whoever UserManager
        // reports at call time.
        return SobotApi.getUnreadMsg(context, UserManager.getInstance().getUserId());
    }

    public static void setNotificationFlag(Context context, boolean open, int smallIcon, int largeIcon) {
        SobotApi.setNotificationFlag(context, open, smallIcon, largeIcon);
    }

    public static void hideHistoryMsg(Context context, long timeMillis) {
        SobotApi.hideHistoryMsg(context, timeMillis);
    }

    public static void setEvaluationCompletedExit(Context context, boolean is) {
        SobotApi.setEvaluationCompletedExit(context, is);
    }

    public static void setLeaveMsgListener(final Context context) {
        SobotApi.setSobotLeaveMsgListener(new SobotLeaveMsgListener() {
            @Override
            public void onLeaveMsg() {
                // The final parameter is captured so the toast can use this context when the SDK
                // calls the listener later.
                ToastUtil.showToast(context, "在这⾥实现⽅法，跳转页⾯");
            }
        });
    }

    public static void setCustomWords(Context context) {
        // 自定义客服欢迎语
        SobotApi.setCustomAdminHelloWord(context, "⾃定义客服欢迎语");
        // 自定义机器⼈欢迎语
        SobotApi.setCustomRobotHelloWord(context, "⾃定义机器⼈欢迎语");
        // 自定义⽤户超时提⽰语
        SobotApi.setCustomUserTipWord(context, "⾃定义⽤户超时提⽰语");
        // 自定义客服超时提⽰语
        SobotApi.setCustomAdminTipWord(context, "⾃定义客服超时提⽰语");
        // 自定义客服不在线的说辞
        SobotApi.setCustomAdminNonelineTitle(context, " ⾃定义客服不在线的说辞");
        // 自定义用户超时下线提⽰语
        SobotApi.setCustomUserOutWord(context, " ⾃定义⽤户超时下线提⽰语");
    }

    public static void exitChat(Context context) {
        SobotApi.exitSobotChat(context);
    }

}

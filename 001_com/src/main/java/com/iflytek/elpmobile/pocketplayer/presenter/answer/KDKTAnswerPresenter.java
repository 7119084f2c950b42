/*
 * Fetches a quiz topic from the server and submits a student's answers over HTTP, then tells a
 * room owner about each step with custom IM command messages. Each HTTP call fills a RequestParams
 * body, posts it to SERVER_HOST_URL plus a path, and reports back through KDKTAnswerView: render
 * after a topic loads, and submitSuccess or onError after a submit. The identifier given to
 * setOwnerIdentifier is where getTopicInfo and submitAnswer send their command messages, so it
 * should be set before either is called. Both static senders build their messages with
 * makeCustomCommandMessage, which uses Gson to turn a command object into a single custom element.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandJoinObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandObject;
import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTCommandSubmitObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.ticsdk.core.TICManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTAnswerPresenter {

    private static final String URL_INFO = "/zbpt-webapp/room/getTopicInfo";

    private static final String URL_SUBMIT = "/zbpt-webapp/room/submitAnswer";

    private Context mContext;

    private String mOwnerIdentifier;

    private KDKTAnswerView mKDKTAnswerView;

    public KDKTAnswerPresenter(Context context, KDKTAnswerView view) {
        // Keeps the application context rather than the caller's, because it is used later from
        // network callbacks only to show failure messages.
        mContext = context.getApplicationContext();
        mKDKTAnswerView = view;
    }

    /**
     * Target of the join and submit command messages; it stays null until this is called.
     */
    public void setOwnerIdentifier(String identifier) {
        mOwnerIdentifier = identifier;
    }

    /**
     * 获取相关信息
     */
    @Deprecated
    public void getTopicInfo(int topicType, String userId, int roomId, String paperId,
                             String topicId, String role, long timestamp, String token) {
        // Only topic type 0 announces the join to the owner, and it does so before the request is
        // sent, so the message goes out even if the fetch then fails.
        if (topicType == 0) {
            sendJoinMessage(mOwnerIdentifier, paperId, topicId);
        }
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("role", role);
        params.put("t", timestamp);
        params.put("token", token);
        params.setUseJsonStreamer(true);
        // The URL is the configured host followed by the path, for example host +
        // "/zbpt-webapp/room/getTopicInfo".
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_INFO);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    KDKTTopicInfoObject infoObject = new KDKTTopicInfoObject();
                    infoObject.contentImg = jsonObject.optString("contentImg");
                    infoObject.contentHtml = jsonObject.optString("contentHtml");

                    // optJSONObject returns null when "section" is absent, so the next line throws
                    // and the catch below logs the error; render is then never called for that
                    // response.
                    JSONObject sectionObject = jsonObject.optJSONObject("section");
                    infoObject.categoryCode = sectionObject.optString("categoryCode");

                    // Only the first option entry's optionCount is read; if the array is missing
                    // or empty, optionCount is left unset.
                    JSONArray optionArray = jsonObject.optJSONArray("optionAnswer");
                    if (optionArray != null && optionArray.length() > 0) {
                        JSONObject object = optionArray.optJSONObject(0);
                        infoObject.optionCount = object.optInt("optionCount");
                    }

                    mKDKTAnswerView.render(infoObject);
                } catch (Exception e) {
                    LogUtils.e(new Object[]{"getTopicInfo数据解析异常:" + e.getMessage()});
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // A failed fetch only shows the message and does not notify the view, whereas a
                // failed submit also calls onError; String.valueOf turns a null message into
                // "null".
                Utils.show(mContext, String.valueOf(s));
            }
        });
    }

    /**
     * 提交答案
     */
    @Deprecated
    public void submitAnswer(String userId, int roomId, String paperId, String topicId,
                             final String answers, long timestamp, String token) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("paperId", paperId);
        params.put("topicId", topicId);
        params.put("answers", answers);
        params.put("t", timestamp);
        params.put("token", token);
        params.setUseJsonStreamer(true);
        final String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SUBMIT);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "status" is absent, and that 0 is then sent to the owner
                    // and passed to the view as the status.
                    int status = jsonObject.optInt("status");
                    // The owner is told about the answer before the view learns of success, and
                    // the answer is sent in the plain shape used for oralType 0.
                    sendSubmitMessage(mOwnerIdentifier, answers, status, 0, true);

                    mKDKTAnswerView.submitSuccess(status);
                } catch (Exception e) {
                    LogUtils.e(new Object[]{"submitAnswer数据解析异常:" + e.getMessage()});

                    // A response that cannot be parsed is reported as an error even though the
                    // request itself came back successfully.
                    mKDKTAnswerView.onError();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                Utils.show(mContext, String.valueOf(s));

                mKDKTAnswerView.onError();
            }
        });
    }

    /**
     * Builds a TEACHER_JOIN_QUESTION command that holds one paperId/topicId pair and sends it to
     * the given identifier; the results of the send are ignored.
     */
    public static void sendJoinMessage(String mOwnerIdentifier, String paperId, String topicId) {
        KDKTCommandObject<KDKTCommandJoinObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("success");

        KDKTCommandJoinObject joinObject = new KDKTCommandJoinObject();
        joinObject.ext = "CMD$V1$TEACHER_JOIN_QUESTION";

        joinObject.question.add(new KDKTCommandJoinObject.Question(paperId, topicId));
        commandObject.setActionData(joinObject);

        TIMMessage timMessage = makeCustomCommandMessage("CMD$V1$TEACHER_JOIN_QUESTION", commandObject);
        TICManager.getInstance().sendMessage(mOwnerIdentifier, timMessage, new TICManager.TICCallback<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Builds a STUDENT_SEND_ANSWERS command with a single answer entry whose shape depends on
     * oralType. With 0 the entry holds only answers and status. Any other value sets textType to 1
     * when isText is true and 2 when it is false, and adds a third float argument of 0.0 to the
     * entry.
     */
    public static void sendSubmitMessage(String mOwnerIdentifier, String answers,
                                         int status, int oralType, boolean isText) {
        KDKTCommandObject<KDKTCommandSubmitObject> commandObject = new KDKTCommandObject<>();
        commandObject.setErrorCode(0);
        commandObject.setErrorMessage("success");

        KDKTCommandSubmitObject submitObject = new KDKTCommandSubmitObject();
        submitObject.ext = "CMD$V1$STUDENT_SEND_ANSWERS";
        submitObject.oralType = oralType;
        if (oralType == 0) {
            submitObject.answers.add(new KDKTCommandSubmitObject.Info(answers, status));
        } else {
            submitObject.textType = isText ? 1 : 2;
            submitObject.answers.add(new KDKTCommandSubmitObject.Info(answers, status, 0.0F));
        }

        commandObject.setActionData(submitObject);

        TIMMessage timMessage = makeCustomCommandMessage("CMD$V1$STUDENT_SEND_ANSWERS", commandObject);

        // The result of the send is ignored in both callbacks, so a failed delivery is not
        // reported to the caller.
        TICManager.getInstance().sendMessage(mOwnerIdentifier, timMessage, new TICManager.TICCallback<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * The command string is stored in two places: in the offline push ext and in the custom
     * element's ext, which is copied from the push settings so both hold the same bytes. If Gson
     * serialization throws, the stack trace is printed and the message is returned without an
     * element, and the callers still send it.
     */
    private static TIMMessage makeCustomCommandMessage(String command, Object data) {
        TIMMessage timMessage = new TIMMessage();
        // ext
        TIMMessageOfflinePushSettings pushSettings = new TIMMessageOfflinePushSettings();
        pushSettings.setExt(command.getBytes());
        timMessage.setOfflinePushSettings(pushSettings);

        // custom command element
        TIMCustomElem command_element = new TIMCustomElem();
        try {
            command_element.setData(new Gson().toJson(data).getBytes());
            command_element.setExt(pushSettings.getExt());

            timMessage.addElement(command_element);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return timMessage;
    }
}

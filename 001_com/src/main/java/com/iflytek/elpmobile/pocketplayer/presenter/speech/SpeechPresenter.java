/*
 * Talks to the speech-question endpoints. It loads a question for display, submits oral scores,
 * requests storage credentials, and submits the recording and evaluation URLs. Every request is a
 * post to the configured host plus a fixed path, with setUseJsonStreamer enabled. Only the
 * question load feeds the SpeechView; the other successful replies are just logged, and every
 * failure shows a short toast of the server message.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.speech;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.domain.TopicInfo;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import org.json.JSONObject;

public class SpeechPresenter {

    /**
     * Set once in the constructor; render is the only call made on it.
     */
    private SpeechView mView;

    public SpeechPresenter(SpeechView speechView) {
        this.mView = speechView;
    }

    private static final String URL_INFO = "/zbpt-webapp/room/getTopicInfoNew";

    private static final String URL_SUBMIT = "/zbpt-webapp/room/submitOralAnswer";

    private static final String URL_OSS_TOKEN = "/zbpt-webapp/common/getOSSToken";

    private static final String URL_SUBMIT_FILE = "/zbpt-webapp/room/submitOralResultFile";

    /**
     * 获取测验题信息
     */
    public void getTopicInfo(String userId, int roomId, String paperId, String topicId, String role, long t, String token) {
        // Sends user, room, paper, topic and role with t and token. The reply alone decides
        // whether anything is rendered.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);

        requestParams.put("paperId", paperId);
        requestParams.put("topicId", topicId);
        requestParams.put("role", role);

        requestParams.put("t", t);
        requestParams.put("token", token);
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_INFO);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);

                    // optInt returns 0 when topicCategory is missing, so only an explicit 2
                    // reaches render. A reply with 1, or with no category, shows the "not speech"
                    // toast instead.
                    int topicCategory = jsonObject.optInt("topicCategory");
                    if (topicCategory != 2) {
                        ToastUtils.showLong("not speech");
                        return;
                    }

                    TopicInfo topicInfo = new TopicInfo();
                    // textType is filled from the oralType key. If topicInfo is absent, the lookup
                    // throws and the catch logs it without rendering.
                    topicInfo.text = jsonObject.optJSONObject("topicInfo").optString("text");
                    topicInfo.textType = jsonObject.optJSONObject("topicInfo").optInt("oralType");
                    mView.render(topicInfo);

                } catch (Exception e) {
                    LogUtils.e("getTopicInfo数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showShort(String.valueOf(arg1));
            }
        });
    }

    public void submitOralAnswer(String userId, int roomId, String packageId, String topicId, String paperId, long t, String token,
                                 float score, float accuracyScore, float fluencyScore, float integrityScore, float standardScore) {
        // Room and topic identifiers are sent together with the five scores; a successful reply is
        // only written to the log.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);

        requestParams.put("packageId", packageId);
        requestParams.put("topicId", topicId);
        requestParams.put("t", t);
        requestParams.put("token", token);

        // Float.valueOf boxes each score so that it goes into the parameters as a number object.
        requestParams.put("score", Float.valueOf(score));
        requestParams.put("accuracyScore", Float.valueOf(accuracyScore));
        requestParams.put("fluencyScore", Float.valueOf(fluencyScore));
        requestParams.put("integrityScore", Float.valueOf(integrityScore));
        requestParams.put("standardScore", Float.valueOf(standardScore));
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SUBMIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("haha", "--->" + arg0);
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showShort(String.valueOf(arg1));
            }
        });
    }

    public void getOSSToken(String userId, long t, String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);

        // scene is always 1 for this request.
        requestParams.put("scene", 1);
        requestParams.put("t", t);
        requestParams.put("token", token);
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_OSS_TOKEN);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
                // the response carries storage credentials, so only the outcome is logged
                Log.i("haha", "--->getOSSToken success");
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showShort(String.valueOf(arg1));
            }
        });
    }

    public void submitOralResultFile(String userId, int roomId, String packageId, String topicId, String userVoiceRecordUrl, String evaluationResultUrl, long t, String token) {
        // Sends the locations of the voice recording and its evaluation result for one topic; a
        // successful reply is only logged.
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);

        requestParams.put("packageId", packageId);
        requestParams.put("topicId", topicId);
        requestParams.put("userVoiceRecordUrl", userVoiceRecordUrl);
        requestParams.put("evaluationResultUrl", evaluationResultUrl);
        requestParams.put("t", t);
        requestParams.put("token", token);
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SUBMIT_FILE);

        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("haha", "--->" + arg0);
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showShort(String.valueOf(arg1));
            }
        });
    }
}

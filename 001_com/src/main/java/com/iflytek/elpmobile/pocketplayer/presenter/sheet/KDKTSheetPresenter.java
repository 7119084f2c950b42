/*
 * Fetches an answer sheet's details from the server and submits a student's answer, handing each
 * result to a KDKTSheetView. Both request methods take the token and roomId from the KDKTManager
 * singleton, post to SERVER_HOST_URL plus a fixed path, and parse the JSON reply in the success
 * callback. The view in mKDKTSheetView is shared state. The overloads that take a view replace it
 * before posting, and the callbacks read the field only when the reply arrives, so the latest view
 * set receives replies to earlier pending requests. Every callback checks for a null view, so a
 * presenter built without one drops results silently.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import android.content.Context;

import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTSheetPresenter {
    private static final String URL_LIVE_ANSWERSHEETDETAIL = "/zbpt-webapp/room/getQuestionnaireInfo";
    private static final String URL_LIVE_ANSWERSHEETCOMMIT = "/zbpt-webapp/room/submitQuestionnaireAnswer";
    private Context mContext;
    /**
     * Target of every callback; it may be null until a view-taking constructor or overload sets
     * it.
     */
    private KDKTSheetView mKDKTSheetView;

    public KDKTSheetPresenter(Context context) {
        // Only the application context is kept, so the presenter does not hold an Activity alive
        // while requests are pending.
        mContext = context.getApplicationContext();
    }

    public KDKTSheetPresenter(Context context, KDKTSheetView view) {
        mContext = context.getApplicationContext();
        mKDKTSheetView = view;
    }

    /**
     * Replaces the current view first, so this view also gets replies to any request still
     * pending.
     */
    public void getAnswerSheetDetail(long questionId, KDKTSheetView view) {
        mKDKTSheetView = view;
        getAnswerSheetDetail(questionId);
    }

    public void getAnswerSheetDetail(long questionId) {
        final RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("questionId", questionId);
        // Asks RequestParams to send the fields as a JSON body rather than as plain form fields.
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LIVE_ANSWERSHEETDETAIL);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String rsp) {
                try {
                    JSONObject json = new JSONObject(rsp);
                    AnswerSheet answerSheet = new AnswerSheet();
                    // The opt getters return defaults when a key is missing: 0 for numbers and an
                    // empty string for text. A partial reply therefore still builds a sheet.
                    answerSheet.roomId = json.optInt("roomId");
                    answerSheet.creatorId = json.optString("creatorId");
                    answerSheet.questionId = json.optLong("questionId");
                    answerSheet.answer = json.optString("answer");
                    answerSheet.type = json.optInt("type");
                    JSONArray optionJSONArray = json.optJSONArray("optionAll");
                    List<AnswerSheet.Option> options = new ArrayList<>();
                    // If "optionAll" is missing, or an entry is not an object, this loop throws.
                    // The catch below reports it to the view through onError, without the
                    // exception text, so the view shows its default message.
                    for (int i = 0; i < optionJSONArray.length(); i++) {
                        JSONObject optionJSONObject = optionJSONArray.optJSONObject(i);
                        AnswerSheet.Option option = new AnswerSheet.Option();
                        option.index = optionJSONObject.optInt("index");
                        option.optionName = optionJSONObject.optString("optionName");
                        options.add(option);
                    }
                    answerSheet.optionAll = options;
                    if (mKDKTSheetView != null) {
                        mKDKTSheetView.setupAnswerSheet(answerSheet);
                    }
                } catch (Exception e) {
                    if (mKDKTSheetView != null) {
                        mKDKTSheetView.onError(null);
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String error_msg) {
                if (mKDKTSheetView != null) {
                    // Transport or status failures pass the handler's message through unchanged,
                    // which differs from the parse failure above that passes null.
                    mKDKTSheetView.onError(error_msg);
                }
            }
        });
    }

    public void commitAnswerSheet(long questionId, String answer, KDKTSheetView view) {
        mKDKTSheetView = view;
        commitAnswerSheet(questionId, answer);
    }

    /**
     * Unlike the detail request, this one also sends the userId held by KDKTManager.
     */
    public void commitAnswerSheet(long questionId, String answer) {
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("questionId", questionId);
        params.put("answer", answer);
        params.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LIVE_ANSWERSHEETCOMMIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String rsp) {
                try {
                    JSONObject json = new JSONObject(rsp);
                    // A missing "status" reads as 0. The key "submessage" is all lowercase in the
                    // reply, and the view receives subMessage before message, matching the
                    // parameter order of submitSuccess.
                    int status = json.optInt("status");
                    String message = json.optString("message");
                    String subMessage = json.optString("submessage");
                    if (mKDKTSheetView != null) {
                        mKDKTSheetView.submitSuccess(status, subMessage, message);
                    }
                } catch (Exception e) {

                }
            }


            @Override
            public void onFailed(int statusCode, String error_msg) {
                if (mKDKTSheetView != null) {
                    mKDKTSheetView.onError(error_msg);
                }
            }
        });
    }
}

/*
 * Builds requests for a live or replay classroom and sends them through the plugin manager's
 * network client. JSON replies are parsed into room, answer-status, assistant and oral-score
 * objects and handed to the view callbacks. Each URL is the configured server host followed by a
 * fixed path. studentInit also starts the assistant-list request, whose result goes to the live
 * view and to the replay view if one was set through setIReplayRoom. Values for t and token come
 * either from the caller or from the shared KDKTManager singleton, depending on the method.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.room;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.domain.OralInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTStudentInit;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRoomPresenter {
    /**
     * Receives room data, answer status, oral scores and sign-in codes. It is assigned once, in
     * the constructor.
     */
    private ILiveRoom mILiveRoom;
    /**
     * Optional replay view. It stays null unless setIReplayRoom is called, and once set it also
     * receives the assistant list.
     */
    private IReplayRoom mIReplayRoom;

    /**
     * getAssistantList reads this field only when a reply arrives, so a view set after the request
     * was sent still receives that reply.
     */
    public void setIReplayRoom(IReplayRoom iReplayRoom) {
        this.mIReplayRoom = iReplayRoom;
    }

    /**
     * Each path is appended to KDKTStaticConfig.SERVER_HOST_URL by String.format with no separator
     * added, so the path's leading slash is the only separator between host and path.
     */
    private static final String URL_INIT = "/zbpt-webapp/common/studentInit";

    private static final String URL_LIST = "/zbpt-webapp/common/getAssistantList";

    private static final String URL_ORAL_RESULT = "/zbpt-webapp/room/getOralResult";

    private static final String URL_SIGN = "/zbpt-webapp/userAction/save_userSign_record";

    private static final String URL_LIVE_HB = "/zbpt-webapp/userAction/liveHeartbeat";

    private static final String URL_POLL = "/zbpt-webapp/userAction/pollWatchVod";

    private static final String URL_LOGOUT = "/zbpt-webapp/common/vodLogout";

    private Context mContext;

    public LiveRoomPresenter(Context context, ILiveRoom iLiveRoom) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // retained by this presenter.
        this.mContext = context.getApplicationContext();
        this.mILiveRoom = iLiveRoom;
    }

    /**
     * Sends all five arguments as request parameters through the network client's get method.
     */
    public void studentInit(final String userId, final int roomId, final String role, final long t, String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("role", role);
        requestParams.put("t", t);
        requestParams.put("token", token);

        // The assistant list is requested first as its own call. That call takes t and token from
        // KDKTManager, not the values passed here.
        getAssistantList(userId, roomId);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_INIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0);

                    KDKTRoomInfo kdktRoomInfo = new KDKTRoomInfo();
                    // roomInfo is looked up again for each field. If roomInfo is absent, the
                    // dereference throws, the catch logs it, and neither setRoomInfo nor setup
                    // runs. Missing string fields become empty strings via optString.
                    kdktRoomInfo.lessonName = jsonObject.optJSONObject("roomInfo").optString("lessonName");
                    kdktRoomInfo.teacherId = jsonObject.optJSONObject("roomInfo").optString("teacherId");
                    kdktRoomInfo.shutupStatus = jsonObject.optJSONObject("roomInfo").optString("shutupStatus");
                    String id = null;
                    // userSignInfo is optional. Without it, signInId stays null, which is distinct
                    // from an empty id string.
                    if (jsonObject.optJSONObject("roomInfo").optJSONObject("userSignInfo") != null) {
                        id = jsonObject.optJSONObject("roomInfo").optJSONObject("userSignInfo").optString("id");
                    }
                    kdktRoomInfo.signInId = id;

                    // Room info is delivered before answerStatus is checked, so the view receives
                    // it even when no answer entry exists.
                    mILiveRoom.setRoomInfo(kdktRoomInfo);

                    JSONArray array = jsonObject.optJSONArray("answerStatus");
                    // A missing or empty answerStatus array ends parsing here, and setup is not
                    // called for this reply.
                    if (array == null || array.length() == 0) {
                        return;
                    }
                    // Only index 0 is read: with three entries, entries 1 and 2 are ignored.
                    // Numeric fields absent from that object default to 0 through optLong and
                    // optInt.
                    KDKTStudentInit.Result.AnswerStatus answerStatus = new KDKTStudentInit.Result.AnswerStatus();
                    answerStatus.paperId = array.getJSONObject(0).optString("paperId");
                    answerStatus.topicId = array.getJSONObject(0).optString("topicId");
                    answerStatus.minutes = array.getJSONObject(0).optLong("minutes");
                    answerStatus.totalTimes = array.getJSONObject(0).optLong("totalTimes");
                    answerStatus.openModel = array.getJSONObject(0).optString("openModel");
                    answerStatus.weburl = array.getJSONObject(0).optString("weburl");
                    answerStatus.status = array.getJSONObject(0).optInt("status");
                    answerStatus.oralType = array.getJSONObject(0).optInt("oralType");
                    answerStatus.textType = array.getJSONObject(0).optInt("textType");

                    mILiveRoom.setup(answerStatus);
                } catch (Exception e) {
                    // Parse failures are only logged; nothing is shown to the user.
                    LogUtils.e("studentInit数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                // String.valueOf turns a null message into the text "null" rather than throwing.
                ToastUtils.showLong(String.valueOf(arg1));
            }
        });
    }

    /**
     * Sends the attachment id with room, user, t and token through get. Both the reply and any
     * failure are ignored.
     */
    public void pollWatchVod(int roomId, String userId, String roomAttachId, long t, String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", roomId);
        requestParams.put("userId", userId);
        requestParams.put("roomAttachId", roomAttachId);
        requestParams.put("t", t);
        requestParams.put("token", token);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_POLL);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
            }

            @Override
            public void onFailed(int arg0, String arg1) {
            }
        });
    }

    /**
     * Role and plat are fixed values. The reply and any failure are discarded, so callers cannot
     * tell whether a beat reached the server.
     */
    public void liveHeartbeat(int roomId, String userId, String userName, String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("role", "student");
        requestParams.put("token", token);
        requestParams.put("plat", "andriod");
        requestParams.put("roomId", roomId);
        requestParams.put("userId", userId);
        requestParams.put("userName", userName);

        // With setUseJsonStreamer enabled, the parameters are handed to the client for a streamed
        // JSON body rather than as plain form fields.
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LIVE_HB);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
            }

            @Override
            public void onFailed(int arg0, String arg1) {
            }
        });
    }

    /**
     * Posts the logout for one room attachment. No response handling exists, so the outcome is not
     * reported to any view.
     */
    public void vodLogout(int roomId, String userId, String roomAttachId, long t, String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomAttachId", roomAttachId);
        requestParams.put("roomId", roomId);
        requestParams.put("t", t);
        requestParams.put("token", token);
        requestParams.setUseJsonStreamer(true);
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LOGOUT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
            }

            @Override
            public void onFailed(int arg0, String arg1) {
            }
        });
    }

    /**
     * userId and roomId come from the arguments, while t and token are read from the KDKTManager
     * singleton. Those must therefore be set there before this is called.
     */
    public void getAssistantList(String userId, int roomId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("role", "STUDENT");
        // Role is sent in upper case here, whereas studentInit passes the caller's role unchanged.
        requestParams.put("t", KDKTManager.getInstance().t);
        requestParams.put("token", KDKTManager.getInstance().mToken);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LIST);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject object = new JSONObject(arg0);
                    JSONArray array = object.optJSONArray("assistantList");
                    // A missing or empty list returns early, so neither view's setAssistantList is
                    // called and any earlier list it holds is left as it was.
                    if (array == null || array.length() == 0) {
                        return;
                    }

                    List<String> assistants = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Example: [{"userId":"a"},{"userId":"b"}] yields ["a","b"]. An entry
                        // without userId adds an empty string. A non-object entry makes
                        // optJSONObject return null, which throws and is logged.
                        assistants.add(array.optJSONObject(i).optString("userId"));
                    }
                    // When both views are set, they receive the same list instance.
                    if (mILiveRoom != null) {
                        mILiveRoom.setAssistantList(assistants);
                    }

                    if (mIReplayRoom != null) {
                        mIReplayRoom.setAssistantList(assistants);
                    }


                } catch (Exception e) {
                    LogUtils.e("getAssistantList数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showLong(String.valueOf(arg1));
            }
        });
    }

    /**
     * 口语评测结果
     */
    public void getOralResult(int roomId, String packageId, String topicId, long t, String token) {
        // userId is read from KDKTManager rather than passed in, so it must already be set there.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        requestParams.put("roomId", roomId);
        requestParams.put("packageId", packageId);
        requestParams.put("topicId", topicId);
        requestParams.put("t", t);
        requestParams.put("userId", KDKTManager.getInstance().userId);
        requestParams.setUseJsonStreamer(true);

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_ORAL_RESULT);

        // Sent as a post with setUseJsonStreamer enabled, unlike the GET calls to the init and
        // assistant-list paths.
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, requestParams, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject object = new JSONObject(arg0);
                    JSONArray array = object.optJSONArray("list");
                    // A missing or empty list ends parsing without calling setOralResult.
                    if (array == null || array.length() <= 0) {
                        return;
                    }

                    List<OralInfo> list = new ArrayList<>();
                    int length = array.length();
                    JSONObject userInfo;
                    OralInfo info;
                    // Rows keep server order, and rank and rankTxt are copied as given rather than
                    // computed. A row lacking score or rank gets 0; a non-object row throws and is
                    // logged.
                    for (int i = 0; i < length; i++) {
                        userInfo = array.optJSONObject(i);
                        info = new OralInfo();
                        info.userName = userInfo.optString("userName");
                        info.score = userInfo.optInt("score");
                        info.rankTxt = userInfo.optString("rankTxt");
                        info.rank = userInfo.optInt("rank");
                        info.userId = userInfo.optString("userId");
                        list.add(info);
                    }
                    // The whole list is delivered in one call after every row parses; a single bad
                    // row means no result is delivered.
                    mILiveRoom.setOralResult(list);
                } catch (Exception e) {
                    LogUtils.e("getOralResult数据解析异常:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showLong(String.valueOf(arg1));
            }
        });
    }

    /**
     * makeSign runs on the manager's parameter map with userSignId added. Only after that are
     * zbptAppId, t and sign read from KDKTManager, so those reads must stay below the makeSign
     * call.
     */
    public void saveUserSignRecord(String userId, int roomId, String userSignId) {
        HashMap<String, Object> params = KDKTManager.getInstance().getParameters();
        params.put("userSignId", userSignId);
        KDKTManager.getInstance().makeSign(params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", userId);
        requestParams.put("roomId", roomId);
        requestParams.put("userSignId", userSignId);
        requestParams.put("zbptAppId", KDKTManager.getInstance().zbptAppId);
        requestParams.put("t", KDKTManager.getInstance().t);
        requestParams.put("sign", KDKTManager.getInstance().sign);
        requestParams.put("role", "STUDENT");

        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_SIGN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String arg0) {
                // The view gets 0 for success and -1 for failure; no other codes are sent from
                // here. The success body itself is not inspected.
                mILiveRoom.handleResult(0);
            }

            @Override
            public void onFailed(int arg0, String arg1) {
                ToastUtils.showLong(String.valueOf(arg1));
                mILiveRoom.handleResult(-1);
            }
        });
    }
}

/*
 * Singleton that takes a student into either a live classroom or a replay. Each entry call stores
 * the caller's context and identifiers in shared fields, builds an MD5 sign over the sorted
 * parameters and sends a GET request through the plugin's network manager. On a response that
 * parses, it stores the returned token and time and starts the live-room or replay activity. The
 * live path runs letMeIn, then login, then launchClassroomLiveActivity; the replay path runs
 * seeAgain, then enterPlayback, then launchReplayActivity. Failures reach the registered enter
 * listener, or a short toast when none is set, and each new call overwrites the previous session's
 * fields.
 */
package com.iflytek.elpmobile.pocketplayer.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.KDKTLoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTManager {

    /**
     * Private, so the eagerly created sInstance is the only instance and callers reach it through
     * getInstance.
     */
    private KDKTManager() {
    }

    /**
     * Each path is appended to KDKTStaticConfig.SERVER_HOST_URL, the first by login and the second
     * by enterPlayback.
     */
    private static final String URL_LOGIN = "/zbpt-webapp/common/commomLogin";
    private static final String URL_PLAYBACK = "/zbpt-webapp/common/enterPlayback";

    private static final KDKTManager sInstance = new KDKTManager();
    /**
     * Receives the outcome of login. quitRoom clears it, after which room errors fall back to
     * toasts.
     */
    public IEnterRoomListener mRoomListener;
    /**
     * Filled by enterPlayback from the response's roomAttachList: the board entry goes here and
     * the matching camera entry into mLiveVideo. seeAgain replaces both with empty objects before
     * each request, so a field stays null or zero when no matching entry arrives.
     */
    private ReplayInfo mBoardVideo;
    private ReplayInfo mLiveVideo;
    /**
     * Set either through its setter or through the nine-argument letMeIn; quitRoom notifies it
     * once and then drops it.
     */
    private IQuitRoomListener mIQuitRoomListener;

    public ReplayInfo getBoardVideo() {
        return mBoardVideo;
    }

    public ReplayInfo getLiveVideo() {
        return mLiveVideo;
    }

    public static KDKTManager getInstance() {
        return sInstance;
    }

    public void setEnterRoomListener(IEnterRoomListener mRoomListener) {
        this.mRoomListener = mRoomListener;
    }

    public void setEnterReplayListener(IEnterReplayListener mReplayListener) {
        this.mReplayListener = mReplayListener;
    }

    public void setmIQuitRoomListener(IQuitRoomListener mIQuitRoomListener) {
        this.mIQuitRoomListener = mIQuitRoomListener;
    }

    /**
     * Receives the outcome of enterPlayback. quitReplay clears it, after which replay errors are
     * toasted.
     */
    private IEnterReplayListener mReplayListener;
    /**
     * Non-null only while a loading dialog is open. showLoading creates it and dismissLoading
     * clears it, so at most one dialog is open at a time.
     */
    private KDKTLoadingDialog mLoadingDialog;

    public String userName;
    public String zbptAppId;
    public String userId;
    public String teacherId;
    public String sign;
    public String roomAttachId;
    public String roomAttachName = "";
    /**
     * Sent and signed as the "t" parameter. Each successful response overwrites it with the
     * server's "time" value, which optLong gives as 0 when absent.
     */
    public long t;
    /**
     * Caller-supplied value that only enterPlayback signs and sends as "bSign"; login's request
     * leaves it out.
     */
    private String bSign;
    /**
     * Taken from configInfo.privMapEncrypt in the login response.
     */
    private String mPrivateMapKey;
    public String mUserSig;
    public int roomId;
    /**
     * Replaced by the "token" field of each successful login or playback response.
     */
    public String mToken;
    /**
     * letMeIn sets this to true when the new userId differs from the stored one, and on the first
     * call too, while the stored id is still null.
     */
    public boolean needLogin = true;
    public String mImDownLoadUrl;

    /**
     * The last context passed to letMeIn or seeAgain. It is used to start activities, build the
     * dialog, open SharedPreferences and reach DownloadManager, so an entry call must set it
     * before getPlayedTime or getLastestPlayedTime is used.
     */
    public Context mContext;
    public String lessonId; // 课时 id，操作记录上报用
    public String courseId; // 课程 id，操作记录上报用

    /**
     * 直播房间错误类型
     * */
    public static final int ERROR_DELETE = 7001;// 房间被销毁
    /**
     * dispatchRoomError maps each of these codes to a message. login also reports ERROR_ROOM_INFO
     * when it cannot parse its response.
     */
    public static final int ERROR_NO_EXIST = 7002;// 房间不存在
    public static final int ERROR_NO_START = 7003;// 房间未开启
    public static final int ERROR_ROOM_INFO = 7004;// 房间信息异常
    public static final int ERROR_ENTER_ROOM = 7005;// 加入房间失败

    /**
     * 回放错误类型
     */
    public static final int ERROR_REPLAY_ERROR = 7006;// 播放错误


    /**
     * onSuccess fires just before the live-room activity starts. onFailed gets either the server's
     * code and message or one of the room codes above.
     */
    public interface IEnterRoomListener {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    public interface IQuitRoomListener {
        void onQuitLivingRoom();
    }

    /**
     * onSuccess fires just before the replay activity starts. onFailed gets either the server's
     * code and message or ERROR_REPLAY_ERROR.
     */
    public interface IEnterReplayListener {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Receives the classroom's operation records (module name, record code, parameters); the
     * four-argument form marks a record to send at once.
     */
    public interface IOperateRecordListener {
        void onOperateReocrd(String module, String code, Map<String, String> params);

        void onOperateReocrd(String module, String code, Map<String, String> params, boolean immediately);
    }

    /** Where operation records go; none when null. */
    public IOperateRecordListener mIOperateRecordListener;

    /**
     * Notifies the listener first, then starts the live room from mContext as it is.
     */
    private void launchClassroomLiveActivity() {
        if (mRoomListener != null) {
            mRoomListener.onSuccess();
        }
        Intent intent = new Intent(mContext, KDKTLiveRoomActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Called from an Activity, it starts the replay for a result with request code 1. From any
     * other context the intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires for
     * startActivity outside an activity.
     */
    private void launchReplayActivity() {
        if (mReplayListener != null) {
            mReplayListener.onSuccess();
        }
        Intent intent = new Intent(mContext, KDKTReplayActivity.class);
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 1);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Shows the loading dialog by default.
     */
    public void letMeIn(Context context, String zbptAppId, int roomId, String userId, String userName, long t, String bSign) {
        letMeIn(context, zbptAppId, roomId, userId, userName, t, bSign, true);
    }

    /**
     * Stores the session fields, then calls login. needLogin is computed before userId is
     * overwritten, so it compares the new id with the previous session's. With showDialog the
     * dialog opens here, and login's own showLoading call then does nothing because mLoadingDialog
     * is already set.
     */
    public void letMeIn(Context context, String zbptAppId, int roomId, String userId
            , String userName, long t, String bSign, boolean showDialog) {
        mContext = context;
        this.zbptAppId = zbptAppId;
        this.roomId = roomId;
        needLogin = !TextUtils.equals(this.userId, userId);
        this.userId = userId;
        this.userName = userName;
        this.t = t;
        this.bSign = bSign;
        if (showDialog)
            showLoading(mContext, "正在进入课堂...");
        login(showDialog);
    }

    /**
     * Works like the eight-argument form but also registers the quit listener. It opens no dialog
     * itself; login opens one when showDialog is true.
     */
    public void letMeIn(Context context, String zbptAppId, int roomId, String userId
            , String userName, long t, String bSign, boolean showDialog, IQuitRoomListener listener) {
        mContext = context;
        this.zbptAppId = zbptAppId;
        this.roomId = roomId;
        needLogin = !TextUtils.equals(this.userId, userId);
        this.userId = userId;
        this.userName = userName;
        this.t = t;
        this.bSign = bSign;
        this.mIQuitRoomListener = listener;
        login(showDialog);
    }

    /**
     * Shows the loading dialog by default.
     */
    public void seeAgain(Context context, String zbptAppId, int roomId, String userId
            , long t, String bSign, String roomAttachId, String roomAttachName) {
        seeAgain(context, zbptAppId, roomId, userId, t, bSign, roomAttachId, roomAttachName, true);
    }

    /**
     * Stores the replay identifiers and resets both ReplayInfo holders before the request, so URLs
     * from an earlier replay do not carry over. Unlike letMeIn, it leaves userName and needLogin
     * untouched.
     */
    public void seeAgain(Context context, String zbptAppId, int roomId, String userId, long t, String bSign
            , String roomAttachId, String roomAttachName, boolean showDialog) {
        mContext = context;
        this.zbptAppId = zbptAppId;
        this.roomId = roomId;
        this.userId = userId;
        this.t = t;
        this.bSign = bSign;
        this.roomAttachId = roomAttachId;
        this.roomAttachName = roomAttachName;
        mBoardVideo = new ReplayInfo();
        mLiveVideo = new ReplayInfo();
        enterPlayback(showDialog);
    }

    /**
     * Drops the enter listener, fires the quit listener once and then drops it too. A second call
     * only clears the fields.
     */
    public void quitRoom() {
        mRoomListener = null;
        if (mIQuitRoomListener != null) {
            mIQuitRoomListener.onQuitLivingRoom();
        }
        mIQuitRoomListener = null;
    }

    /**
     * After this call, replay errors are shown as toasts instead.
     */
    public void quitReplay() {
        mReplayListener = null;
    }

    /**
     * The base set that both requests sign. Values are boxed, so roomId and t enter the sign
     * string as decimal text; for example, roomId 12 gives "roomId=12".
     */
    public HashMap<String, Object> getParameters() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("zbptAppId", zbptAppId);
        parameters.put("roomId", roomId);
        parameters.put("userId", userId);
        parameters.put("role", "STUDENT");
        parameters.put("t", t);
        return parameters;
    }

    /**
     * Differs from getParameters only in the key "roomID", with a capital D, which changes the
     * string that makeSign hashes.
     */
    public HashMap<String, Object> getParametersForKey() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("zbptAppId", zbptAppId);
        parameters.put("roomID", roomId);
        parameters.put("userId", userId);
        parameters.put("role", "STUDENT");
        parameters.put("t", t);
        return parameters;
    }

    /**
     * Writes the result into the sign field rather than returning it, so callers read sign
     * afterwards. Entries are sorted by String.compareTo, which is case-sensitive with uppercase
     * first, and joined as key=value&. Then "key=" plus KDKTStaticConfig.KEY is appended, and the
     * MD5 hex is uppercased. For example, {t=5, roomId=3} hashes "roomId=3&t=5&key=" followed by
     * the key. A null value appears as the text "null".
     */
    public void makeSign(HashMap<String, Object> parameters) {
        // sign = MD5(key1=value1&key2=value2&...&key=密钥) 转大写，参数按参数名字典序排列

        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(parameters.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }
        });
        //排序后
        String sign = "";
        for (Map.Entry<String, Object> id : infoIds) {
            sign = sign + id.getKey() + "=" + id.getValue() + "&";
        }
        KDKTManager.this.sign = KDKTManager.md5(sign + "key=" + KDKTStaticConfig.KEY).toUpperCase();
    }

    private void enterPlayback(boolean showDialog) {
        HashMap<String, Object> parameters = getParameters();
        parameters.put("roomAttachId", roomAttachId);
        parameters.put("roomAttachName", roomAttachName);
        parameters.put("bSign", bSign);
        makeSign(parameters);


        // The signed map and these sent params are built separately, so the sign covers only what
        // was put in the map. A key added here but not above, or the reverse, makes the sent sign
        // describe different parameters from those sent.
        RequestParams params = new RequestParams();
        params.put("zbptAppId", zbptAppId);
        params.put("roomId", roomId);
        params.put("userId", userId);
        params.put("role", "STUDENT");
        params.put("t", t);
        params.put("bSign", bSign);
        params.put("roomAttachId", roomAttachId);
        params.put("roomAttachName", roomAttachName);
        params.put("sign", sign);
        final long start = System.currentTimeMillis();
        if (showDialog)
            showLoading(mContext, mContext.getString(R.string.join_classroom));
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_PLAYBACK);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // Any exception while parsing ends in ERROR_REPLAY_ERROR rather than in the
                // failure callback. Causes include malformed JSON, or a missing playbackInfo or
                // roomAttachList that makes optJSONObject or optJSONArray return null.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's time replaces the caller's t for later use.
                    t = jsonObject.optLong("time");
                    mToken = jsonObject.optString("token");
                    teacherId = jsonObject.optJSONObject("playbackInfo").optString("teacherId");

                    mImDownLoadUrl = jsonObject.optJSONObject("playbackInfo").optString("groupMessageUrl");
                    // optString renders a JSON null as the text "null", so both that text and an
                    // empty value skip the download.
                    if(!TextUtils.isEmpty(mImDownLoadUrl) && !TextUtils.equals("null", mImDownLoadUrl)) {
                        downLoadIMessage();
                    }

                    JSONArray jsonArray = jsonObject.optJSONObject("playbackInfo").optJSONArray("roomAttachList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject attachlist = jsonArray.optJSONObject(i);
                        String id = attachlist.optString("id");
                        String subType = attachlist.optString("subType");
                        // Any board entry is taken, and when several arrive the last one wins. A
                        // camera entry is taken only when its id equals the roomAttachId passed to
                        // seeAgain; other entries are ignored.
                        if ("board".equals(subType)) {
                            mBoardVideo.url = attachlist.optString("url");
                            mBoardVideo.startTime = attachlist.optLong("startTimeStamp");
                            mBoardVideo.endTime = attachlist.optLong("endTimeStamp");
                            mBoardVideo.duration = attachlist.optLong("duration");
                        } else if ("camera".equals(subType)) {
                            if (id.equals(KDKTManager.this.roomAttachId)) {
                                mLiveVideo.url = attachlist.optString("url");
                                mLiveVideo.startTime = attachlist.optLong("startTimeStamp");
                                mLiveVideo.endTime = attachlist.optLong("endTimeStamp");
                                mLiveVideo.duration = attachlist.optLong("duration");
                            }
                        }
                    }

                    LogUtils.e("request time:" + (System.currentTimeMillis() - start));

                    // Runs only after both holders are filled, so the replay screen starts with
                    // the parsed values.
                    launchReplayActivity();
                } catch (Exception e) {
                    dispatchReplayError(ERROR_REPLAY_ERROR);
                }
            }

            // Dismisses the dialog first, then hands the server's code and message to the replay
            // listener, or toasts the message. String.valueOf turns a null message into "null".
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dismissLoading();
                if (mReplayListener != null) {
                    mReplayListener.onFailed(errorCode, errorMsg);
                } else {
                    ToastUtils.showShort(String.valueOf(errorMsg));
                }
            }
        });
    }

    /**
     * Signs the base parameters plus userName.
     */
    private void login(boolean showDialog) {
        HashMap<String, Object> parameters = getParameters();
        parameters.put("userName", userName);
        makeSign(parameters);

        RequestParams params = new RequestParams();
        params.put("zbptAppId", zbptAppId);
        params.put("userId", userId);
        params.put("roomId", roomId);
        params.put("role", "STUDENT");
        params.put("t", t);
        params.put("userName", userName);
        params.put("sign", sign);
        // Does nothing when letMeIn already opened the dialog.
        if (showDialog)
            showLoading(mContext, "正在进入课堂...");
        final long start = System.currentTimeMillis();
        String url = String.format("%s%s", KDKTStaticConfig.SERVER_HOST_URL, URL_LOGIN);
        KdktSdkPluginManager.getInstance().getNetworkManager().get(url, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("commomLogin time:" + (System.currentTimeMillis() - start));
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    t = jsonObject.optLong("time");
                    mToken = jsonObject.optString("token");
                    mPrivateMapKey = jsonObject.optJSONObject("configInfo").optString("privMapEncrypt");
                    mUserSig = jsonObject.optJSONObject("configInfo").optString("userSig");

                    // The dialog is dismissed only after every field has been read, and also in
                    // the catch, so it closes on both paths.
                    dismissLoading();
                    launchClassroomLiveActivity();
                } catch (Exception e) {
                    dismissLoading();
                    // A parse failure, including a missing configInfo object, is reported as
                    // ERROR_ROOM_INFO.
                    dispatchRoomError(ERROR_ROOM_INFO);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dismissLoading();
                if (mRoomListener != null) {
                    mRoomListener.onFailed(errorCode, errorMsg);
                } else {
                    ToastUtils.showShort(String.valueOf(errorMsg));
                }
            }
        });
    }

    /**
     * Public, so other code can report room errors through the same path. Codes outside the five
     * above keep an empty message. The listener gets the code and message when set; otherwise the
     * message is toasted.
     */
    public void dispatchRoomError(int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case ERROR_DELETE:
                errorMsg = "房间被销毁";
                break;
            case ERROR_NO_EXIST:
                errorMsg = "房间不存在";
                break;
            case ERROR_NO_START:
                errorMsg = "下课啦";
                break;
            case ERROR_ROOM_INFO:
                errorMsg = "房间信息异常";
                break;
            case ERROR_ENTER_ROOM:
                errorMsg = "加入房间失败";
                break;
            default:
                break;
        }
        if (mRoomListener == null) {
            ToastUtils.showShort(errorMsg);
        } else {
            mRoomListener.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Only ERROR_REPLAY_ERROR has a message; any other code is passed on with an empty one.
     */
    private void dispatchReplayError(int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case ERROR_REPLAY_ERROR:
                errorMsg = "观看回放失败";
                break;
            default:
                break;
        }
        if (mReplayListener == null) {
            ToastUtils.showShort(errorMsg);
        } else {
            mReplayListener.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * Subscribes on the io scheduler, runs onSubscribe at subscription time, and delivers onNext
     * and onError on the Android main thread. The Disposable returned by subscribe is discarded,
     * hence the suppressed CheckResult lint, so only onSubscribe, which receives it, can cut the
     * subscription off.
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> flowable,
                                   Consumer<Disposable> onSubscribe, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        flowable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .doOnSubscribe(onSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Same threading as the overload above, without the subscription hook, so the subscription
     * cannot be cut off from outside.
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> observable,
                                   Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * Does nothing while a dialog is open, so the message of a second call is ignored until
     * dismissLoading runs.
     */
    protected void showLoading(Context context, String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new KDKTLoadingDialog(context);
            mLoadingDialog.setDefualtStyle(KDKTLoadingDialog.KDKTLoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showDialog(msg);
        }
    }

    /**
     * Nulls the field so the next showLoading builds a fresh dialog. With no dialog open, the call
     * does nothing.
     */
    protected void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
            mLoadingDialog = null;
        }
    }

    /**
     * Returns "" for null or empty input, and also when MD5 is unavailable. Each digest byte is
     * masked to the range 0–255 and written as two lowercase hex digits. Integer.toHexString drops
     * leading zeros, so a byte of 0x0A gives "a", which gets a "0" prefix to make "0a". The result
     * is always 32 characters.
     */
    private static String md5(String pwd) {
        String s = "";
        if (TextUtils.isEmpty(pwd)) {
            return s;
        }
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] results = m.digest(pwd.getBytes());
            for (byte b : results) {
                int num = b & 0xFF;
                String str = Integer.toHexString(num);
                if (str.length() == 1)
                    s += "0";
                s += str;
            }
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
            s = "";
        }
        return s;
    }

    /**
     * 获取该房间历史播放时长。
     */
    public int getPlayedTime(String userId, int roomId, int attachId) {
        // The key is the plain concatenation of its three arguments; for example, "u1", 23 and 4
        // give "u1234". Returns 0 when nothing is stored under that key.
        SharedPreferences sharePreference = mContext.getSharedPreferences("kdkt_play_time", Context.MODE_PRIVATE);
        int playTime = sharePreference.getInt(userId + roomId + attachId, 0);
        return playTime;
    }

    /**
     * 获取最近视频历史播放时长。
     */
    public int getLastestPlayedTime() {
        SharedPreferences sharePreference = mContext.getSharedPreferences("kdkt_play_time", Context.MODE_PRIVATE);
        // Builds the key from the current session's fields. roomAttachId is a String, so a null id
        // becomes "null" in the key.
        int playTime = sharePreference.getInt(userId + roomId + roomAttachId, 0);
        return playTime;
    }


    /**
     * The system DownloadManager performs the download, so this method returns at once; the id
     * returned by enqueue is not kept.
     */
    private void downLoadIMessage() {  // 下载到download目录下，先删除旧文件
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(mImDownLoadUrl));
        File file = new File("/storage/emulated/0/download/kdkt_im.json");
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        //设置下载路径和文件名
        request.setDestinationInExternalPublicDir("/download/", "kdkt_im.json");

        DownloadManager manager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * A non-static inner class, so each instance holds a reference to the manager. Its fields stay
     * null or 0 until enterPlayback fills them.
     */
    public class ReplayInfo{
        public String url;
        public long startTime;
        public long endTime;
        public long duration;
    }
}

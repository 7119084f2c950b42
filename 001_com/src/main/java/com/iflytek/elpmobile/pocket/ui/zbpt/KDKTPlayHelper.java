/*
 * Drives entry into a live or replay classroom and reports each stage to a PlayHelperListener.
 * enterCourseRoom loads the course base info to set liveMode. fetchSelfAuthentication then parses
 * the sign-in data into AuthenticationParams and passes them to onSelfAuthenticated. joinLiveRoom
 * and joinReplayRoom take such params, start the player, and report onRoomEntered or
 * onRoomEnterFailed. fetchAuthentication is a separate record sign-in path that ends in
 * onAuthenticated. One loading dialog spans the whole chain: a successful authentication leaves it
 * open, and the join methods close it.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.UserDisplayName;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;

import org.json.JSONObject;

public class KDKTPlayHelper {
    /**
     * Context from construction, used only to build and label the loading dialog; the network and
     * join methods take their own context argument.
     */
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * May be null; every callback site checks it first.
     */
    private PlayHelperListener listener;
    public void setListener(PlayHelperListener listener) {
        this.listener = listener;
    }

    public KDKTPlayHelper(Context context) {
        this.context = context;
    }

    /**
     * Set in enterCourseRoom and read by joinLiveRoom to pick the display name. A failed base-info
     * request resets it to false, and a response that is not a String leaves the previous value.
     */
    private boolean liveMode = false;
    /**
     * Blocks a second enterCourseRoom while one is in flight. It is cleared when the flow ends
     * without room info, or when the self-authentication request returns with either outcome.
     */
    private boolean requesting = false;
    /**
     * Never changed in this class, so the join text is always shown and the join calls always
     * receive false for the !showJoinTip argument.
     */
    private boolean showJoinTip = true;
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        if (showJoinTip) {
            loadingDialog.show(context.getString(R.string.pocket_join_zbpt_room), false);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 进入直播或回放
     */
    public void enterCourseRoom(final Context context, final Lession lession) {
        // Null arguments end the call before any state or dialog change.
        if (context == null || lession == null) {
            return;
        }
        // A call that arrives during a request is dropped. The flag is set before the request
        // starts, so the check covers the whole async chain.
        if (requesting) {
            return;
        }
        requesting = true;
        // The player manager gets the lesson and course ids before any network call, so they stay
        // set even if entry later fails.
        KDKTManager.getInstance().lessonId = lession.getId();
        KDKTManager.getInstance().courseId = lession.getCourseId();
        showLoading();
        final long startTime = System.currentTimeMillis();
        AppEngine.getInstance().getNetworkManager().loadCourseBaseInfo(context, null,
                lession.getId(), new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        KdktSdkPluginManager.getInstance().writeLog("getCourseBaseInfo : " + (System.currentTimeMillis() - startTime));
                        if (object != null && object instanceof String) {
                            try {
                                JSONObject jobj = new JSONObject(object.toString());
                                // optInt returns 0 for a missing key, so only a modeType of 2
                                // selects live mode; {} and {"modeType":1} both give false.
                                if (jobj.optInt("modeType") == 2) {
                                    liveMode = true;
                                } else {
                                    liveMode = false;
                                }
                            } catch (Exception e) {
                                // JSON that cannot be parsed falls back to liveMode false.
                                ThrowableExtension.printStackTrace(e);
                                liveMode = false;
                            }
                        }
                        // The success and failure paths both continue to self-authentication when
                        // the lesson has room info, so a base-info failure only costs the mode
                        // flag. Without room info the flow ends here: the dialog is hidden and
                        // requesting is cleared, but the listener is not told.
                        if (lession.getRoomInfo() != null) {
                            fetchSelfAuthentication(context, lession.getRoomInfo().getRoomId());
                        } else {
                            hideLoading();
                            requesting = false;
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        liveMode = false;
                        if (lession.getRoomInfo() != null) {
                            fetchSelfAuthentication(context, lession.getRoomInfo().getRoomId());
                        } else {
                            hideLoading();
                            requesting = false;
                        }
                    }
                });
    }

    /**
     * Requests the user's own authentication for the id given as sessionId; enterCourseRoom passes
     * the room id here. The String response is parsed with Gson. It can also be called directly,
     * and either outcome clears requesting.
     */
    public void fetchSelfAuthentication(final Context context, final String sessionId) {
        final long startTime = System.currentTimeMillis();
        AppEngine.getInstance().getNetworkManager().loadSelfAuthentication(context, sessionId,
                new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onSuccess(Object o) {
                        KdktSdkPluginManager.getInstance().writeLog("getSelfAuthentication : " + (System.currentTimeMillis() - startTime));
                        // Cleared before parsing, so a parse failure still lets enterCourseRoom
                        // try again.
                        requesting = false;
                        try {
                            Gson gson = new Gson();
                            // The cast and the parse are inside the try, so a non-String response
                            // or bad JSON is caught. That path hides the dialog but sends no
                            // listener callback.
                            AuthenticationParams authenticationParams = gson.fromJson((String) o, AuthenticationParams.class);
                            if (listener != null && authenticationParams != null) {
                                listener.onSelfAuthenticated(authenticationParams, sessionId);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        requesting = false;
                        hideLoading();
                        if (listener != null) {
                            listener.onAuthFailed(code, msg, true);
                        }
                    }
                });
    }

    /**
     * Requests record authentication for a session, room and room session, then passes the parsed
     * params and the same three ids to onAuthenticated. Unlike enterCourseRoom it neither checks
     * nor sets requesting, and it shows the loading dialog itself.
     */
    public void fetchAuthentication(final Context context, final String sessionId, final String roomId, final String roomSessionId) {
        showLoading();
        AppEngine.getInstance().getNetworkManager().loadSelfRecordAuthentication(context, sessionId, roomId, roomSessionId, new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object o) {
                try {
                    Gson gson = new Gson();
                    AuthenticationParams authenticationParams = gson.fromJson((String) o, AuthenticationParams.class);
                    if (listener != null && authenticationParams != null) {
                        listener.onAuthenticated(authenticationParams, sessionId, roomId, roomSessionId);
                    }
                } catch (Exception e) {
                    hideLoading();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                hideLoading();
                if (listener != null) {
                    listener.onAuthFailed(code, msg, false);
                }
            }
        });
    }

    /***
     * 加入互动直播房间
     */
    public void joinLiveRoom(final Context context, AuthenticationParams authenticationParams, String roomId) {

        // Missing input ends the flow by closing the dialog left open by the authentication step;
        // the listener is not told.
        if (context == null || authenticationParams == null) {
            hideLoading();
            return;
        }
        KDKTManager manager = KDKTManager.getInstance();
        String userId = UserManager.getInstance().getUserId();
        // The name depends on the liveMode set during enterCourseRoom. A null or empty result is
        // replaced with "Hi".
        String displayName = UserDisplayName.getDisplayName(liveMode);
        if (TextUtils.isEmpty(displayName)) {
            displayName = "Hi";
        }
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric roomId; the
            // catch then hides the dialog and reports the failure.
            manager.letMeIn(context, authenticationParams.getAppId(),
                    Integer.valueOf(roomId), userId, displayName,
                    authenticationParams.getTime(),
                    authenticationParams.getSign(), !showJoinTip, new KDKTManager.IQuitRoomListener() {
                        @Override
                        public void onQuitLivingRoom() {
                            // Leaving the live room sends message code 20034 to
                            // NewCourseChapterActivity through the core manager.
                            Message msg = Message.obtain();
                            msg.what = 20034;
                            AppEngine.getInstance().getCoreManager()
                                    .sendMessage(NewCourseChapterActivity.class, msg);
                        }
                    });
            // Registered only after letMeIn returns without throwing; its callbacks close the
            // dialog and report the outcome with isLiveMode true.
            manager.setEnterRoomListener(new KDKTManager.IEnterRoomListener() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    if (listener != null) {
                        listener.onRoomEntered(true);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideLoading();
                    if (listener != null) {
                        listener.onRoomEnterFailed(code, msg, true);
                    }
                }
            });
        } catch (Exception e) {
            // Reported with code -1 and the exception's message, which may be null.
            hideLoading();
            if (listener != null) {
                listener.onRoomEnterFailed(-1, e.getMessage(), true);
            }
        }
    }

    /**
     * Replay counterpart of joinLiveRoom. It passes replayId and roomSessionId to seeAgain, needs
     * no display name, and reports every outcome with isLiveMode false.
     */
    public void joinReplayRoom(final Context context, AuthenticationParams authenticationParams, String roomId, String replayId, String roomSessionId) {

        if (context == null || authenticationParams == null) {
            hideLoading();
            return;
        }
        KDKTManager manager = KDKTManager.getInstance();
        String userId = UserManager.getInstance().getUserId();
        try {
            manager.seeAgain(context, authenticationParams.getAppId(), Integer.valueOf(roomId),
                    userId, authenticationParams.getTime(), authenticationParams.getSign(),
                    replayId, roomSessionId, !showJoinTip);
            manager.setEnterReplayListener(new KDKTManager.IEnterReplayListener() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    if (listener != null) {
                        listener.onRoomEntered(false);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    hideLoading();
                    if (listener != null) {
                        listener.onRoomEnterFailed(code, msg, false);
                    }
                }
            });
        } catch (Exception e) {
            hideLoading();
            if (listener != null) {
                listener.onRoomEnterFailed(-1, e.getMessage(), false);
            }
        }
    }

    /**
     * Callbacks for each stage. The boolean on onAuthFailed is true for self-authentication, and
     * on the room callbacks it tells live from replay.
     */
    public interface PlayHelperListener {
        void onAuthFailed(int code, String msg, boolean self);
        void onSelfAuthenticated(AuthenticationParams authenticationParams, String sessionId);
        void onAuthenticated(AuthenticationParams authenticationParams, String sessionId, String roomId, String roomSessionId);
        void onRoomEntered(boolean isLiveMode);
        void onRoomEnterFailed(int code, String msg, boolean isLiveMode);
    }

}

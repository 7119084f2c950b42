// Stand-in for the Tencent interactive classroom SDK (TIC / TEduBoard / BoardSDK, not served by any
// registry): a plain replacement; no classroom, whiteboard or IM service is reached.
package com.tencent.ticsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMMessage;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The classroom: login, joining a class, its messages, whiteboard and audio/video. No classroom
 * service is reachable here, so login, join and sends report error NOT_AVAILABLE; leaving succeeds.
 */
public class TICManager {

    public static final String MODULE_TIC_SDK = "TICSDK";
    public static final int NOT_AVAILABLE = -1;

    /** Result of an asynchronous call. */
    public interface TICCallback<T> {
        void onSuccess(T data);

        void onError(String module, int errCode, String errMsg);
    }

    /** Classroom events. */
    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);
        void onTICUserSubStreamAvailable(String userId, boolean available);
        void onTICUserAudioAvailable(String userId, boolean available);
        void onTICMemberJoin(List<String> userIds);
        void onTICMemberQuit(List<String> userIds);
        void onTICVideoDisconnect(int errCode, String errMsg);
        void onTICClassroomDestroy();
        void onFirstVideoFrame(String userId, int width, int height);
    }

    /** Classroom messages. */
    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromId, String text);
        void onTICRecvCustomMessage(String fromId, byte[] data);
        void onTICRecvGroupTextMessage(String fromId, String text);
        void onTICRecvGroupCustomMessage(String fromId, byte[] data);
        void onTICRecvMessage(TIMMessage message);
    }

    /** Login state. */
    public interface TICIMStatusListener {
        void onTICForceOffline();
        void onTICUserSigExpired();
    }

    private static final TICManager INSTANCE = new TICManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TICEventListener> eventListeners = new CopyOnWriteArrayList<TICEventListener>();
    private final List<TICMessageListener> messageListeners = new CopyOnWriteArrayList<TICMessageListener>();
    private final List<TICIMStatusListener> statusListeners = new CopyOnWriteArrayList<TICIMStatusListener>();
    private final TRTCCloud trtcCloud = new TRTCCloud();
    private TEduBoardController board;

    public static TICManager getInstance() {
        return INSTANCE;
    }

    public void login(String userId, String userSig, TICCallback callback) {
        fail(callback, "classroom login is not available");
    }

    public void logout(TICCallback callback) {
        succeed(callback);
    }

    public void joinClassroom(TICClassroomOption option, TICCallback callback) {
        fail(callback, "classroom is not available");
    }

    public void quitClassroom(boolean clearBoard, TICCallback callback) {
        succeed(callback);
    }

    public void sendMessage(String userId, TIMMessage message, TICCallback callback) {
        fail(callback, "messaging is not available");
    }

    public void sendGroupTextMessage(String groupId, String text, TICCallback callback) {
        fail(callback, "messaging is not available");
    }

    public void addEventListener(TICEventListener listener) {
        eventListeners.add(listener);
    }

    public void addIMMessageListener(TICMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addIMStatusListener(TICIMStatusListener listener) {
        statusListeners.add(listener);
    }

    public synchronized TEduBoardController getBoard() {
        if (board == null) {
            board = new TEduBoardController();
        }
        return board;
    }

    public TRTCCloud getTRTCClound() {
        return trtcCloud;
    }

    private void fail(final TICCallback callback, final String msg) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(MODULE_TIC_SDK, NOT_AVAILABLE, msg);
            }
        });
    }

    private void succeed(final TICCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}

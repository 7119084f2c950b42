/*
 * Screen where the user types a room number and a user id and is taken into a live classroom.
 * Pressing the button runs a chain of steps, each started only from the previous step's success:
 * fetch room info, fetch a user signature, fetch a room key, log in through the login presenter,
 * join through the classroom presenter, then open the live room screen. Results are kept in fields
 * between steps. A loading dialog is shown at the start, and every failure path after that
 * dismisses it and shows a toast. When the screen finishes, it logs out of the TIC SDK.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.KDKTBaseActivity;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTGenObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfoObject;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.network.KDKTServiceFactory;
import com.iflytek.elpmobile.pocketplayer.observer.KDKTUserStatusObservable;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTClassroomView;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginPresenter;
import com.iflytek.elpmobile.pocketplayer.presenter.login.KDKTLoginView;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.ticsdk.core.TICManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Serves as the view for both presenters and as the TIC IM status listener, so login, join and
 * forced-offline callbacks all come back to this activity.
 */
public class KDKTJoinRoomActivity extends KDKTBaseActivity implements View.OnClickListener, KDKTClassroomView, KDKTLoginView, TICManager.TICIMStatusListener {

    public final static int IS_NEED_IM_LOGOUT = 1;

    private KDKTLoginPresenter KDKTLoginPresenter;
    private KDKTClassroomPresenter KDKTClassroomPresenter;

    EditText etRoomIdInput;
    EditText etIdentifier;
    Button btnLogin;

    /**
     * Join state: mRoomId and mIdentifier are set on the button press, mRoomName by getRoomInfo,
     * mUserSig by getUserSig and mPrivateMapKey by getPrivateMapKey. Later steps read what earlier
     * steps wrote.
     */
    private int mRoomId;
    private String mIdentifier;
    private String mRoomName;
    private String mUserSig;
    private String mPrivateMapKey;

    @Override
    public int bindLayout() {
        return R.layout.kdkt_activity_join_room;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Each presenter is given this activity as its view, so its results arrive through the
        // onLogin*, onLogout* and onJoinClassroom* methods below.
        KDKTLoginPresenter = new KDKTLoginPresenter(this);
        KDKTUserStatusObservable.getInstance().addObserver(this);

        KDKTClassroomPresenter = new KDKTClassroomPresenter(this);
        KDKTUserStatusObservable.getInstance().addObserver(this);

        etRoomIdInput = (EditText) findViewById(R.id.et_roomid);
        // Both fields get a watcher, and each handler re-reads both fields, so editing either one
        // updates the button state.
        etRoomIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onRoomIdChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etIdentifier = (EditText) findViewById(R.id.et_identifier);
        etIdentifier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onIdentifierChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
    }

    /**
     * Used only for the nickname update in onLoginSuccess. Both outcomes are ignored, so a failed
     * nickname change does not stop the join.
     */
    private TIMCallBack mTIMCallBack = new TIMCallBack() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };


    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            onJoinClassroomClick();
        }
    }

    void onJoinClassroomClick() {
        String strInput = etRoomIdInput.getText().toString().trim();
        try {
            // Parsing as long first lets values above the int range be caught. For example,
            // 3000000000 is greater than 2147483647 and is rejected with a toast, and the field is
            // cleared.
            if (Long.valueOf(strInput) > (long) Integer.MAX_VALUE) {
                Toast.makeText(mContext, "输入房间号过大，请重新输入", Toast.LENGTH_SHORT).show();
                etRoomIdInput.setText("");
            } else {
                // The upper bound was checked above, but a value below Integer.MIN_VALUE, such as
                // -3000000000, passes that check and still throws here. It lands in the catch with
                // the same toast.
                mRoomId = Integer.valueOf(strInput);
                mIdentifier = etIdentifier.getText().toString().trim();
                getRoomInfo();
            }
        } catch (NumberFormatException e) {
            Toast.makeText(mContext, "输入房间号过大，请重新输入", Toast.LENGTH_SHORT).show();
            etRoomIdInput.setText("");
        }

    }

    /**
     * The button is enabled and given the enabled background only when both the trimmed room id
     * and the trimmed identifier are non-empty. Otherwise it is disabled.
     */
    void onRoomIdChange() {
        String strInputRoomId = etRoomIdInput.getText().toString().trim();
        String strInputIdentifier = etIdentifier.getText().toString().trim();
        if (TextUtils.isEmpty(strInputRoomId) || TextUtils.isEmpty(strInputIdentifier)) {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.kdkt_bg_login_confirm_disable));
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.kdkt_bg_login_confirm_enable));
            btnLogin.setEnabled(true);
        }
    }

    void onIdentifierChange() {
        String strInputRoomId = etRoomIdInput.getText().toString().trim();
        String strInputIdentifier = etIdentifier.getText().toString().trim();
        if (TextUtils.isEmpty(strInputRoomId) || TextUtils.isEmpty(strInputIdentifier)) {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.kdkt_bg_login_confirm_disable));
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.kdkt_bg_login_confirm_enable));
            btnLogin.setEnabled(true);
        }
    }

    /**
     * First network step. The subscribe consumer shows the loading dialog, which stays up until a
     * terminal success or failure later in the chain.
     */
    private void getRoomInfo() {
        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("roomID", mRoomId);
        toSubscribe(KDKTServiceFactory.getPublicApiInstance().get_room_info(jsonObject), new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoading(KDKTJoinRoomActivity.this, "正在进入房间，获取数据中...");
            }
        }, new Consumer<KDKTRoomInfoObject>() {
            @Override
            public void accept(KDKTRoomInfoObject object) throws Exception {
                if (object != null && object.getErrorCode() == 0) {
                    int status = object.getResult().getStatus();
                    // Only status 1 or 2 continues the chain; 0 or 3 is reported as the live
                    // session not having started. Any other value is reported as an abnormal room
                    // state.
                    if (status == 0 || status == 3) {
                        dismissLoading();
                        ToastUtils.showShort("直播未开始");
                    } else if (status == 1 || status == 2) {
                        mRoomName = object.getResult().getName();
                        getUserSig();
                    } else {
                        dismissLoading();
                        ToastUtils.showShort("房间状态异常");
                    }
                } else if (object != null && object.getErrorCode() == -1) {
                    dismissLoading();
                    ToastUtils.showShort("房间不存在");
                } else {
                    dismissLoading();
                    ToastUtils.showShort("获取房间信息异常");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                ToastUtils.showShort("获取房间信息异常");
            }
        });
    }

    /**
     * No subscribe consumer is passed here, so no new dialog is opened; the one from getRoomInfo
     * is still showing.
     */
    private void getUserSig() {
        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("userID", mIdentifier);
        toSubscribe(KDKTServiceFactory.getPublicApiInstance().get_login_info(jsonObject), new Consumer<KDKTGenObject>() {
            @Override
            public void accept(KDKTGenObject object) throws Exception {
                if (object != null && object.getErrorCode() == 0) {
                    mUserSig = object.getResult().getUserSig();
                    getPrivateMapKey();
                } else {
                    dismissLoading();
                    ToastUtils.showShort("签发服务器异常");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                ToastUtils.showShort("签发服务器异常");
            }
        });
    }

    private void getPrivateMapKey() {
        com.google.gson.JsonObject jsonObject = new com.google.gson.JsonObject();
        jsonObject.addProperty("userID", mIdentifier);
        jsonObject.addProperty("roomID", mRoomId);
        // Requests the room key for this user and room pair. Both ids come from fields set on the
        // button press.
        toSubscribe(KDKTServiceFactory.getPublicApiInstance().get_priv_map_encrypt(jsonObject), new Consumer<KDKTGenObject>() {
            @Override
            public void accept(KDKTGenObject object) throws Exception {
                if (object != null && object.getErrorCode() == 0) {
                    mPrivateMapKey = object.getResult().getPrivMapEncrypt();
                    // The key is only stored here; it is checked and used in joinClassroom once
                    // login reports success.
                    KDKTLoginPresenter.login(mIdentifier, mUserSig, true);
                } else {
                    dismissLoading();
                    ToastUtils.showShort("私钥获取异常");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                ToastUtils.showShort("私钥获取异常");
            }
        });

    }


    // KDKTLoginView接口
    @Override
    public void onLoginSuccess() {
        // The nickname comes from KDKTManager's userName, not from the identifier typed on this
        // screen.
        TIMFriendshipManager.getInstance().setNickName(KDKTManager.getInstance().userName, mTIMCallBack);
        // Routes TIM user status events to the shared observable, which this activity joined in
        // initView.
        TIMManager.getInstance().setUserStatusListener(KDKTUserStatusObservable.getInstance());
        joinClassroom(mRoomId, mPrivateMapKey);
    }

    @Override
    public void onLoginError(String module, int errCode, String errInfo) {
        dismissLoading();
        postToast("用户登录失败: errCode = " + errCode + "  description " + errInfo);
    }

    // KDKTClassroomView接口
    private void joinClassroom(int RoomId, String privateMap) {
        // An empty or null key ends the chain here. Only the room id is passed on to the
        // presenter.
        if (TextUtils.isEmpty(privateMap)) {
            dismissLoading();
            ToastUtils.showShort("房间密钥不存在，获取失败");
            return;
        }

        KDKTClassroomPresenter.joinClassroom(RoomId);
    }

    @Override
    public void onJoinClassroomSuccess(int roomId) {
        dismissLoading();
        launcherClassroomLiveActivity(roomId);
    }

    @Override
    public void onJoinClassroomFail(String module, int errCode, String errInfo) {
        dismissLoading();
        // These two join error codes are shown as "room does not exist". Any other code is shown
        // with its raw code and description.
        if (errCode == 10010 || errCode == 10015) {
            postToast("房间不存在");
        } else {
            postToast("加入课堂失败: errCode = " + errCode + "  description " + errInfo);
        }

        // Logs out after a failed join, so the next attempt goes through login again.
        KDKTLoginPresenter.logoutTicSdk();
    }

    private void launcherClassroomLiveActivity(int roomId) {
        Intent intent = new Intent(this, KDKTLiveRoomActivity.class);
        intent.putExtra("RoomId", roomId);
        intent.putExtra("RoomName", mRoomName);
        intent.putExtra("Identifier", mIdentifier);
        // Uses request code 1. onActivityResult is empty, so whatever the live room returns is not
        // acted on.
        startActivityForResult(intent, 1);
    }

    // KDKTLoginView接口
    @Override
    public void onLogoutSuccess() {
        postToast("用户退出成功");
    }

    @Override
    public void onLogoutError(String module, int errCode, String errInfo) {
        // No-op
    }

    // TIMUserStatusListener接口
    @Override
    public void onTICForceOffline() {
        postToast("您已被踢下线，请检查后重新登录");
    }

    @Override
    public void onTICUserSigExpired() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs out only when the activity is finishing, not when it is merely stopped, for example
        // while the live room screen covers it.
        if (isFinishing()) {
            KDKTLoginPresenter.logoutTicSdk();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregisters so the shared singleton observable no longer holds or notifies this
        // destroyed activity.
        KDKTUserStatusObservable.getInstance().deleteObserver(this);
    }
}

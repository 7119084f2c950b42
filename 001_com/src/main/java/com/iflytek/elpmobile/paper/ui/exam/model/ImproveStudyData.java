/*
 * Wraps two authenticated requests, one for the exam-preparation state and one for a list of
 * videos ordered by play count. Both results go to listeners registered through the setters. Each
 * request carries the token from getToken. When the handler reports that the token was refreshed,
 * the same method runs again to resend the request. Every callback checks its listener for null,
 * so after clearListener any response still pending is dropped.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.ResponseKeys;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.PrepareExamStateInfo;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImproveStudyData {

    /**
     * Null until setPrepareStateListener is called, and while null the state results are
     * discarded.
     */
    private IPrepareStateListener mPrepareListener;
    private IVideosByPlayCountListener mVideosByPlayCountListener;

    public void onPrepareState() {
        /**
         * 获取状态
         */
        String userInfo = "";
        // If user info cannot be read, the stack trace is printed and the request is still sent
        // with an empty string.
        try {
            userInfo = CommonUserInfo.getInstance().getUserInfo();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        ((NetworkManager) PaperEngine.getInstance().getManager(
                (byte) 1)).getPrepareExamState(getToken(), userInfo, new ResponseKeys.TokenResponseHandler() {

            @Override
            public void onTokenAccess(boolean isRefreshed, String msg) {
                // A refresh reissues the whole request, which reads the new token through
                // getToken; without a refresh, neither listener callback runs.
                if (isRefreshed) {
                    onPrepareState();
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // The result must be a JSON object string; otherwise the JSONException is
                    // caught and the listener is not told. optString gives an empty string for any
                    // missing key.
                    JSONObject data = new JSONObject((String) result);
                    PrepareExamStateInfo infoTmp = new PrepareExamStateInfo();
                    infoTmp.setCurState(data.optString("curState"));
                    infoTmp.setCurContent(data.optString("curContent"));
                    infoTmp.setNextState(data.optString("nextState"));
                    if (mPrepareListener != null) {
                        mPrepareListener.onPrepareSuccess(infoTmp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (mPrepareListener != null) {
                    mPrepareListener.onPrepareFailed(errorCode, msg);
                }
            }
        });
    }

    /**
     * The parameters are final so the token-refresh callback can resend the request with the same
     * name and count.
     */
    public void getVideosByPlayCount(final String name, final int count) {
        ((NetworkManager) PaperEngine.getInstance().getManager(
                (byte) 1)).getVideosByPlayCount(getToken(), name, count, new ResponseKeys.TokenResponseHandler() {

            @Override
            public void onTokenAccess(boolean isRefreshed, String msg) {
                if (isRefreshed) {
                    getVideosByPlayCount(name, count);
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // Any parse error, including a result that is not a String, is only printed,
                    // and the listener is not called.
                    List<VideoPositionInfo> infoTmp = VideoPositionInfo.toVideoPositionInfoList((String) result);
                    if (mVideosByPlayCountListener != null) {
                        mVideosByPlayCountListener.onVideosByPlayCountSuccess(infoTmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (mVideosByPlayCountListener != null) {
                    mVideosByPlayCountListener.onVideosByPlayCountFailed(errorCode, msg);
                }
            }
        });
    }

    public void setVideosByPlayCountListener(IVideosByPlayCountListener listener) {
        this.mVideosByPlayCountListener = listener;
    }

    public void setPrepareStateListener(IPrepareStateListener listener) {
        this.mPrepareListener = listener;
    }

    /**
     * After this, responses to requests already sent reach no listener.
     */
    public void clearListener() {
        this.mPrepareListener = null;
        this.mVideosByPlayCountListener = null;

    }

    /**
     * The student role uses the student's token and any other role uses the parent's. It returns
     * null when the matching info is absent, and the request is then sent with a null token.
     */
    private String getToken() {
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            if (UserManager.getInstance().getStudentInfo() != null) {
                return UserManager.getInstance().getStudentInfo()
                        .getToken();
            }
        } else if (UserManager.getInstance().getParentInfo() != null) {
            return UserManager.getInstance().getParentInfo()
                    .getToken();
        }
        return null;
    }

    public interface IPrepareStateListener {
        /**
         * 查询回调
         *
         * @param info
         */
        void onPrepareSuccess(PrepareExamStateInfo info);

        /**
         * 查询失败
         *
         * @param code
         * @param msg
         */
        void onPrepareFailed(int code, String msg);

    }

    public interface IVideosByPlayCountListener {
        /**
         * 获取所有录播课程，按播放次数排序成功回调
         *
         * @param data
         */
        void onVideosByPlayCountSuccess(List<VideoPositionInfo> data);

        /**
         * 获取所有录播课程，按播放次数排序失败
         *
         * @param code
         * @param msg
         */
        void onVideosByPlayCountFailed(int code, String msg);

    }


}

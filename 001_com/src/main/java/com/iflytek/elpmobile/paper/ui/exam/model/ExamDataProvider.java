/*
 * Fetches banner lists, submits exam sign-ins and loads a marking-trace prefix for the current
 * user and child, and reports banner and sign-in results to one registered IQueryExamDataListener.
 * Banner lists are looked up in CacheManager under a key built from the user id, child id and
 * banner type. On a cache miss the network manager is called, and its callback posts an
 * EDMsgWrapper to a main-looper Handler so that onSuc or onFail run on the main thread. Sign-in
 * results go to the listener straight from the network callback, while the prefix is only written
 * to the cache and preferences. The listener must be set before a request for its result to be
 * seen.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 考试、报告数据提供者
 */
public class ExamDataProvider {

    private Context mContext;
    private Handler mHandler;
    /**
     * Ids default to empty strings so cache keys and requests can still be built when
     * CommonUserInfo throws in the constructor.
     */
    private String mUserId = "";
    private String mChildrenId = "";
    /**
     * handleMessage sends MSG_SUCCESS to onSuc and MSG_FAIL to onFail and ignores any other code.
     */
    private static int MSG_SUCCESS = 1001;
    private static int MSG_FAIL = 1002;
    private static int MSG_RETRY = 1003;
    /**
     * The single receiver of banner and sign-in outcomes; while it is null, results are dropped
     * without notice.
     */
    private IQueryExamDataListener mListener;

    /** With the exam engine's context (the VIP introduction's banner). */
    public ExamDataProvider() {
        // The exam engine's context is used both for network requests and, through the constructor
        // below, for the handler's looper.
        this(ExamEngine.getInstance().getContext());
    }

    /**
     * Ids are read only here, so a provider keeps the ids that were in effect when it was
     * constructed.
     */
    public ExamDataProvider(Context context) {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();

        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        mContext = context;
        // The handler is bound to the main looper of the engine's context, not the passed one, so
        // onSuc and onFail reach the listener on the main thread whatever thread the network
        // callback uses.
        mHandler = new Handler(ExamEngine.getInstance().getContext().getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SUCCESS) {
                    onSuc(msg);
                } else if (msg.what == MSG_FAIL) {
                    onFail(msg);
                }
            }
        };
    }

    /**
     * Once the handler is nulled, later network callbacks in getBannerList skip posting; messages
     * already queued still reach onSuc or onFail, which then find mListener null.
     */
    public void clear() {
        if (mHandler != null) {
            mHandler = null;
        }
        mListener = null;
    }

    /**
     * 解析banner数据
     * @param msg
     */
    private void onSuc(Message msg){
        // Only getBannerList posts MSG_SUCCESS, and it always uses the key-and-object constructor,
        // so key and object are set here.
        EDMsgWrapper wrapper = (EDMsgWrapper) msg.obj;
        Object object = wrapper.object;
        String key = wrapper.key;
        // Only a String response is parsed; a response of any other type produces no listener
        // call.
        if(object instanceof String){
            // 解析数据
            List<AdInfo> adInfos = AdInfo.parserListFormJson((String)object);
            // An empty or unparsable list is not cached, so the next getBannerList call with the
            // same key goes to the network again; the case is reported through onFail with the
            // fixed code 7340033 and empty error text.
            if(adInfos != null && adInfos.size() > 0){
                CacheManager.getInstance().put(key, adInfos);
                if(mListener != null){
                    mListener.onQueryBannerSuccess(adInfos);
                }
            } else {
                EDMsgWrapper fail = new EDMsgWrapper(7340033,"");
                // The message only carries the wrapper and goes straight to onFail without being
                // sent, so this failure is reported on the current main-thread call.
                Message failMsg = Message.obtain(mHandler, MSG_FAIL, fail);
                onFail(failMsg);
            }
        }
    }

    /**
     * For failures only errorCode and errorInfo are set on the wrapper; key and object stay null.
     */
    private void onFail(Message msg){
        EDMsgWrapper wrapper = (EDMsgWrapper) msg.obj;
        int errorCode = wrapper.errorCode;
        String errorInfo = wrapper.errorInfo;
        if(mListener != null){
            mListener.onQueryBannerFailed(errorCode, errorInfo);
        }
    }

    /**
     * 获取Banner列表
     * @param label 标签（EXAM、ZXB、TF）
     */
    public void getBannerList(String label) {
        // A null or unrecognised label leaves appType empty, so the request and the cache key
        // carry no banner type.
        String appType = "";
        // 考试
        if("EXAM".equals(label)){
            // Any role other than STUDENT gets the parent type, e.g. label EXAM for a parent gives
            // PAR_APP_EXAM_BANNER.
            appType = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "STU_APP_EXAM_BANNER" : "PAR_APP_EXAM_BANNER";
        }else if("ZXB".equals(label)){
            appType = UserManager.getInstance().getRole() ==  UserManager.RoleType.STUDENT ? "STU_APP_ZXB_BANNER" : "PAR_APP_ZXB_BANNER";
        }else if("TF".equals(label)){
            appType = UserManager.getInstance().getRole() ==  UserManager.RoleType.STUDENT ? "STU_APP_TF_BANNER" : "PAR_APP_TF_BANNER";
        }
        // The parts are joined with no separator, e.g. user u1, child c1 and STU_APP_EXAM_BANNER
        // give getBannerListu1c1STU_APP_EXAM_BANNER.
        final String key = "getBannerList" + mUserId + mChildrenId + appType;
        // 先获取缓存
        List<AdInfo> adInfos = (List<AdInfo>)CacheManager.getInstance().get(key);
        // A cache hit answers at once on the caller's thread without a request; a miss answers
        // later on the main thread through mHandler.
        if(adInfos != null){
            if(mListener != null){
                mListener.onQueryBannerSuccess(adInfos);
            }
        } else {
            ExamEngine.getInstance().getNetworkManager().queryBannerList(mContext, mUserId, appType, new RequestCallbacks.ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The null check covers clear having run before the response arrived; onSuc
                    // caches the parsed list under the captured key.
                    if (mHandler != null) {
                        EDMsgWrapper wrapper = new EDMsgWrapper(key, o);
                        Message.obtain(mHandler, MSG_SUCCESS, wrapper).sendToTarget();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorInfo) {
                    if (mHandler != null) {
                        EDMsgWrapper wrapper = new EDMsgWrapper(errorCode, errorInfo);
                        Message.obtain(mHandler, MSG_FAIL, wrapper).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 签到
     * @param examId 考试id
     * @param type 签到类型
     */
    public void sign(final String examId, String type) {
        // The key combines child id and exam id with & separators; a successful sign-in removes
        // any entry cached under it.
        final String key = "sign&" + mChildrenId + "&" + examId;
        // Results here bypass mHandler and reach the listener on whatever thread runs the network
        // callback, and a failure leaves the cache untouched.
        ExamEngine.getInstance().getNetworkManager().sign(mContext, mChildrenId, examId, type, new RequestCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                CacheManager.getInstance().remove(key);
                if(mListener != null){
                    mListener.onSignSuccess(examId);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                if(mListener != null){
                    mListener.onSignFailed(examId, errorCode, errorInfo);
                }
            }
        });
    }

    /**
     * 获取批阅痕迹前缀串
     */
    public void getMarkingTracePrix() {
        // The key includes only the user id; on a cache hit the cached prefix is written to
        // preferences again without a request.
        final String key = "getMarkingTracePrix&" + mUserId;
        Object cacheObject = CacheManager.getInstance().get(key);
        if (cacheObject != null) {
            String prefix = (String) cacheObject;
            PreferenceUtils.putString("key_marking_trace_prefix", prefix);
        } else {
            ExamEngine.getInstance().getNetworkManager().queryMarkingTracePrefix(mContext, new RequestCallbacks.ResponseCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Parse errors and failed requests are ignored, so preferences keep whatever
                    // prefix was stored earlier.
                    try {
                        String s = (String) o;
                        JSONObject jsonObject = new JSONObject(s);
                        String pre = jsonObject.optString("prefix");
                        if (pre != null) {
                            // 缓存一小时
                            CacheManager.getInstance().putWithExpiry(key, pre, 3600000L);
                            // 保存到本地
                            PreferenceUtils.putString("key_marking_trace_prefix", pre);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                }
            });
        }

    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setQueryExamtDataListener(IQueryExamDataListener listener) {
        mListener = listener;
    }

    public void clearQueryExamReportDataListener() {
        mListener = null;
    }

    /**
     * Returns an empty string when CommonUserInfo throws.
     */
    private String getToken() {
        String token = "";
        try {
            token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return token;
    }

    



    /**
     * 考试、报告数据获取回调
     */
    public interface IQueryExamDataListener {
        /**
         * When called from onSuc the list is always non-empty; from a cache hit it is whatever
         * list was stored under the key.
         */
        void onQueryBannerSuccess(List<AdInfo> adInfos);

        /**
         * errorCode is either the network's code or the fixed 7340033 sent by onSuc for an empty
         * or unparsable list.
         */
        void onQueryBannerFailed(int errorCode, String errorInfo);

        /**
         * examId echoes the argument given to sign.
         */
        void onSignSuccess(String examId);

        void onSignFailed(String examId, int errorCode, String errorInfo);

    }


    /**
     * 用handler处理异步返回数据时的封装类
     */
     static final class EDMsgWrapper {

        /**
         * Set only by the failure constructor; on success wrappers these stay 0 and null.
         */
        int errorCode;
        String errorInfo;

        /**
         * Set only by the success constructor: key is the cache key and object the raw network
         * response.
         */
        String key;
        Object object;

        EDMsgWrapper(String key, Object object) {
            this.key = key;
            this.object = object;
        }

        EDMsgWrapper(int errorCode, String errorInfo) {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }
    }

}

/*
 * Maps coin-task action strings to drawable resources and reports coin awards. AddCoinType pairs
 * each task with a selector drawable and an action-type string. getDesResIdByAction looks a type
 * up by that string, and awardCoin sends an embed log for a qualifying type. CoinRequestListener
 * turns a request's outcome into a CoinTaskCallback call, checking the result text for a reward
 * before it reports success.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;

public final class CoinUtils {

    /**
     * Outcome hooks for a coin task; a caller may pass none at all.
     */
    public interface CoinTaskCallback {
        void onSuccess();

        void onFailure();
    }

    private static class CoinRequestListener implements BaseRequest.RequestListener {

        /**
         * May be null; both request hooks check for null before calling it.
         */
        private CoinTaskCallback callback;

        CoinRequestListener(CoinTaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestSuccess(BaseRequest request, String result) {
            // The reward check runs before the callback, and its boolean result is not used here.
            CoinUtils.checkCoinReward(result, request.getRequestMode());
            if (null != callback) {
                callback.onSuccess();
            }
        }

        @Override
        public void onRequestFailure(BaseRequest request, int errorCode, String errorMessage) {
            // The error code and message are not passed on; the callback only learns that the
            // request failed.
            if (null != callback) {
                callback.onFailure();
            }
        }

    }

    /**
     * 验证当前操作是否获得学贝，目前始终返回 false
     */
    public static boolean checkCoinReward(String json, int requestMode) {
        boolean isSucc = false;

        return isSucc;
    }

    /**
     * 根据 actionType 获取描述资源 id，未匹配时使用专题课购买成功的资源
     */
    public static int getDesResIdByAction(String action) {
        // Starting with the special-course type makes it the fallback for a null or unknown
        // action. PAY_SYSTEM_COURSE_SUCCESS has no branch below, but "S_BUY_BANKE_SUCCESS" still
        // ends on this fallback, which carries the same course drawable.
        AddCoinType addCoinType = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;

        // TextUtils.equals accepts a null action, so a null action keeps the fallback.
        if (TextUtils.equals(action, AddCoinType.PYA_SPECIAL_COURSE_SUCCESS
                .getActionType())) {
            addCoinType = AddCoinType.PYA_SPECIAL_COURSE_SUCCESS;
        } else if (TextUtils.equals(action, AddCoinType.EVALUATION_TEACHER
                .getActionType())) {
            addCoinType = AddCoinType.EVALUATION_TEACHER;
        } else if (TextUtils.equals(action, AddCoinType.SUN_SUPER_SCHOLAR
                .getActionType())) {
            addCoinType = AddCoinType.SUN_SUPER_SCHOLAR;
        } else if (TextUtils.equals(action, AddCoinType.SHARE_COURSE
                .getActionType())) {
            addCoinType = AddCoinType.SHARE_COURSE;
        } else if (TextUtils.equals(action, AddCoinType.FINISH_POCKET_HOMEWORK
                .getActionType())) {
            addCoinType = AddCoinType.FINISH_POCKET_HOMEWORK;
        }

        return addCoinType.getDesResId();
    }

    /**
     * Each constant ties a selector drawable to the action-type string that getDesResIdByAction
     * matches on; the two course-purchase types share one drawable.
     */
    public enum AddCoinType {
        EVALUATION_TEACHER(R.drawable.bg_coin_task_evaluation_selector,
                "S_EVALUATE_TEACHER"), SHARE_COURSE(
                R.drawable.bg_coin_task_pay_selector, "S_BUY_KECHENG_SHARE"), SUN_SUPER_SCHOLAR(
                R.drawable.bg_coin_task_sun_selector, "S_SHOW_SUPER_STUDENT"), PAY_SYSTEM_COURSE_SUCCESS(
                R.drawable.bg_coin_task_course_selector, "S_BUY_BANKE_SUCCESS"), PYA_SPECIAL_COURSE_SUCCESS(
                R.drawable.bg_coin_task_course_selector,
                "S_BUY_ZHUANTIKE_SUCCESS"), FINISH_POCKET_HOMEWORK(
                R.drawable.bg_coin_task_homework_selector,
                "S_FINISH_ZUOYEAFTERKECHENG");

        private int desResId;
        private String actionType;

        AddCoinType(int desResId, String actionType) {
            this.desResId = desResId;
            this.actionType = actionType;
        }

        public int getDesResId() {
            return desResId;
        }

        public String getActionType() {
            return actionType;
        }

    }

    /**
     * 学贝任务：完成口袋作业时上报埋点
     */
    public static void awardCoin(AddCoinType addCoinType,
                                 final CoinTaskCallback callback) {
        // The second clause requires FINISH_POCKET_HOMEWORK, so only that type reaches the log
        // call; every other type, including the other three listed, returns with no effect.
        if ((addCoinType == AddCoinType.SHARE_COURSE
                || addCoinType == AddCoinType.PAY_SYSTEM_COURSE_SUCCESS
                || addCoinType == AddCoinType.PYA_SPECIAL_COURSE_SUCCESS
                || addCoinType == AddCoinType.FINISH_POCKET_HOMEWORK)
                && addCoinType == AddCoinType.FINISH_POCKET_HOMEWORK) {
            EmbedLogReporter.logXuebiRecharge();
        }
    }

    public static void awardCoinSimple(AddCoinType addCoinType) {
        // Passes no callback.
        awardCoin(addCoinType, null);
    }

}

/*
 * Tracks, per user id and per day, whether the learning-resource NEW mark should show, using
 * preferences keyed by user id and date. checkClickFlag saves a date it has not seen and reports
 * true for it. resetClickFlag writes false for the stored date and sends a message to two
 * receivers. record is the click entry point and only calls resetClickFlag.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;

/**
 * Class :
 * <p>
 * Description : 学习中心模块点击记录处理，每天的第一次点击，显示NEW标志
 * <p>
 */

public class LearningResourceClickRecord {

    public static final String CLICK_DATE_KEY = "KEY_LEARNING_RESOURCE_CLICK_DATE";//上次点击的日期
    public static final String CLICK_FLAG_KEY = "KEY_LEARNING_RESOURCE_CLICK_FLAG";//第一次点击??

    /**
     * 重置点击标志
     */
    public static void resetClickFlag() {
        String userId;
        // Students use their own id; other roles use getStudentUserId, so both methods build their
        // keys from the same id.
        if (UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getUserId();
        } else {
            userId = UserManager.getInstance().getStudentUserId();
        }

        String lastDate = PrefsStore.getString3(CLICK_DATE_KEY + userId, "");//上次点击的日期
        // The flag key joins user id and the last stored date, so clearing it affects only that
        // day; a new date starts with no flag, which checkClickFlag reads as true.
        PrefsStore.putBoolean2(CLICK_FLAG_KEY + userId + lastDate, false);//false，下次点击表明，不是第一次了

        // The same message object is sent both to the share service plug and, through the core
        // manager, to ZhixuebaoWholeActivity.
        Message message = Message.obtain();
        message.what = 43;
        message.obj = false;

        PlugManager.getInstance().getPlug(1, ShareService.class).sendMessage(message);//发消息

        AppEngine.getInstance().getCoreManager().sendMessage(ZhixuebaoWholeActivity.class, message);
    }

    /**
     * 每天第一次点击，改变标志，隐藏掉NEW标志
     *
     * @param currentDate 当前日期
     * @return
     */
    public static boolean checkClickFlag(String currentDate) {
        boolean result = false;
        String userId;
        if (UserManager.getInstance().isStudent()) {
            userId = UserManager.getInstance().getUserId();
        } else {
            userId = UserManager.getInstance().getStudentUserId();
        }

        String lastDate = PrefsStore.getString3(CLICK_DATE_KEY + userId, "");
        // A non-empty date that differs from the stored one is saved and returns true; for
        // example, with day A stored, a call with day B stores B and returns true, and later calls
        // with B read the B flag, which stays true until resetClickFlag sets it false.
        if (!TextUtils.isEmpty(currentDate) && !TextUtils.equals(currentDate, lastDate)) {
            PrefsStore.putString2(CLICK_DATE_KEY + userId, currentDate);
            result = true;
        } else {
            // An empty current date, or the same date again, falls back to the stored flag, which
            // defaults to true when it was never written.
            result = PrefsStore.getBoolean3(CLICK_FLAG_KEY + userId + lastDate, true);
        }

        return result;
    }

    /**
     * Records a click on a learning-resource entry: the NEW mark of the day is dismissed.
     */
    public static void record() {
        resetClickFlag();
    }

}

/*
 * Records how a user moves through the purchase flow as a chain of step names and reports it to
 * the server at each accepted step. The step counter mStep lets each event advance only from the
 * steps it expects, so repeated or out-of-order calls are ignored. The order is launch, an
 * optional join-now or join-later choice, pay, then pay success. Each accepted step appends its
 * name to mUrl, and log() sends the whole path so far under the pay action.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;

public class PayLogHelper {
    private static final String JOIN_IMMEDIATELY = "joinImmediately";
    private static final String JOIN_LATER = "joinLater";
    private static final String PAY = "pay";
    private static final String PAY_SUCCESS = "paySuccess";
    private static final String BANNER = "banner";
    private static final String LEAFLET = "leaflet";
    private static final String TEACHER_MESSAGE = "teacher_message";
    private Context mContext;
    private String mJumpFrom;

    /**
     * unknown status: user hasn't click any buttons
     */
    private static final int STEP_UNKNOWN = 0;

    /**
     * user click join now or not and voucher dialog appear or pay page in
     */
    private static final int STEP_LAUNCH = 1;

    /**
     * user click join now or not in voucher dialog
     */
    private static final int STEP_CLICK_VOUCHER_DIALOG = 2;

    /**
     * user click pay button
     */
    private static final int STEP_CLICK_PAY_BUTTON = 3;

    /**
     * pay success
     */
    private static final int STEP_PAY_SUCCESS = 4;

    private int mStep = STEP_UNKNOWN;

    private String mUrl = "";

    public PayLogHelper(Context context, String from) {
        // Only the application context is kept, so the helper does not hold on to the calling
        // screen.
        mContext = context.getApplicationContext();
        mJumpFrom = from;
        launch();
    }

    private void launch() {
        if (mStep == STEP_UNKNOWN) {
            mStep = STEP_LAUNCH;
            // Only these three sources log at launch; any other source still moves to STEP_LAUNCH
            // but sends nothing and leaves mUrl empty.
            if ("FROM_BANNER".equals(mJumpFrom)) {
                appendUrl(BANNER);
                log();
            }

            else if ("FROM_LEAFLET".equals(mJumpFrom)) {
                appendUrl(LEAFLET);
                log();
            }
            else if ("FROM_TEACHER_MESSAGE".equals(mJumpFrom)){
                appendUrl(TEACHER_MESSAGE);
                log();
                // A teacher-message entry skips the join and pay steps, so only paySuccess can
                // follow it.
                mStep = STEP_CLICK_PAY_BUTTON;
            }
        }
    }

    public void clickJoinImmediately() {
        if (mStep == STEP_LAUNCH) {
            appendUrl(JOIN_IMMEDIATELY);
            mStep = STEP_CLICK_VOUCHER_DIALOG;
            log();
        }
    }

    public void clickJoinLater() {
        if (mStep == STEP_LAUNCH) {
            appendUrl(JOIN_LATER);
            mStep = STEP_CLICK_VOUCHER_DIALOG;
            log();
        }
    }

    public void clickPayButton(String lessonId) {
        // This event is reported on every call, even when the step check below rejects the click.
        EventReporter.CommonEvents.reportCommonPair(mContext, lessonId, mJumpFrom);
        // Pay is accepted straight after launch or after a join choice, but only once.
        if (mStep == STEP_LAUNCH || mStep == STEP_CLICK_VOUCHER_DIALOG) {
            appendUrl(PAY);
            mStep = STEP_CLICK_PAY_BUTTON;
            log();
        }


    }

    public void clickTrailButton(){
        EventReporter.LessonEvents.reportTrialClick(mContext);
    }

    public void paySuccess(String lessonId) {
        // Reported on every call, before the step check.
        EventReporter.LessonEvents.reportLessonWithId(mContext, lessonId);
        if (mStep == STEP_CLICK_PAY_BUTTON) {
            appendUrl(PAY_SUCCESS);
            mStep = STEP_PAY_SUCCESS;
            log();
        }
    }

    private void appendUrl(String text) {
        if (TextUtils.isEmpty(mUrl)) {
            // The first step starts the path and later steps are joined with hyphens: banner, then
            // joinLater, pay and paySuccess gives app/pay?from=banner-joinLater-pay-paySuccess.
            mUrl = "app/pay?from=" + text;
        }
        else {
            mUrl += "-";
            mUrl += text;
        }
    }

    private void log() {
        Logger.debug("PayLogHelper", "log url = " + mUrl);
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // The id is the student's own id for a student user, otherwise the parent's current child
        // id.
        networkManager.sendUserAction(UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getCurrChildId(), PAY , mUrl);
        EventReporter.CommonEvents.reportPayStepLogged(mContext);
    }
}

/*
 * Shows the courses of one activity, whose id comes from the intent, in a single
 * TrolleySubjectFragment filtered by the chosen grade. requestGrades is replaced by a
 * CourseApi.selectActivity call. Its response, parsed into TrolleyActivityInfo, fills the
 * description, the tag, the fragment's courses and the grade list. Trolley add and remove results
 * are forwarded to the fragment as messages 20014 and 20016. Operation 200 shows local loading and
 * ends with a toast. The go-to-trolley button closes this screen and opens
 * SelectCourseOrderActivity.
 */
package com.iflytek.elpmobile.pocket.ui.shopping.trolley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.BaseGradeSelectActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyActivityInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.Set;

public class SimpleSelectCourseActivity extends BaseGradeSelectActivity implements View.OnClickListener, TrolleyManager.TrolleyObserver {

    /**
     * Intent extra keys written by start; onCreateActivity reads EXTRA_ACT_ID back.
     */
    public static final String EXTRA_ACT_ID = "act_id";
    public static final String EXTRA_ACT_NAME = "act_name";

    /**
     * A null ctx does nothing; otherwise actId and title are put as extras before launching.
     */
    public static final void start(Context ctx, String actId, String title) {
        if (null != ctx) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ACT_ID, actId);
            intent.putExtra(EXTRA_ACT_NAME, title);
            intent.setClass(ctx, SimpleSelectCourseActivity.class);
            ctx.startActivity(intent);
        }
    }

    private String actId;
    /**
     * Null until a response has been parsed; onMessage uses this to ignore 20017 before data
     * arrives.
     */
    private TrolleyActivityInfo activityInfo;

    TrolleySubjectFragment subjectFragment;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pocket_simple_select_course_layout);
        // Read before requestGrades, which sends it with the request; the fragment is also created
        // for this id.
        actId = getIntent().getStringExtra(EXTRA_ACT_ID);
        TrolleyManager.getInstance().registerObserver(this);
        // Replaces the base class's grade address for this screen.
        gradeUrl = "https://www.school-app.example/apppocket/shopping/user/select";
        createPageLoadingView();
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_select_course);
        findViewById(R.id.txt_go_to_trolley).setOnClickListener(this);
        // subjectFragment is assigned here, before any response, because parseGradeJson and
        // onGradeSelected call it directly. commitAllowingStateLoss lets the add go through even
        // if state has already been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        subjectFragment = TrolleySubjectFragment.newInstanceForAct(actId, 0);
        transaction.add(R.id.fl_content, subjectFragment);
        transaction.commitAllowingStateLoss();
        EmbedLogReporter.logCartCheckout();
        // Loading is shown before the request. Success hides it, and failure replaces it with a
        // retry view.
        showPageLoading();
        requestGrades();
    }

    @Override
    protected void requestGrades() {
        CourseApi.selectActivity(this, actId, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String data) {
                stopPageLoading();
                parseGradeJson(data, false);
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errCode, String msg) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    /**
     * Any parse or view error is printed and swallowed. The finally block closes the screen with a
     * parse-error toast only while activityInfo is null, for example when the JSON maps to null.
     * An error after a successful assignment leaves the screen open with partial content.
     */
    @Override
    protected void parseGradeJson(String json, boolean initSelect) {
        try {
            Gson gson = new Gson();
            activityInfo = gson.fromJson(json, TrolleyActivityInfo.class);
            TextView desText = (TextView) findViewById(R.id.txt_des);
            desText.setText(activityInfo.getCurrentDesc());
            TextView tagText = (TextView) findViewById(R.id.txt_act_tag);
            // An empty activity tag falls back to the generic continuation-course string.
            boolean flag = TextUtils.isEmpty(activityInfo.getCurrentActivityTag());
            if (flag) {
                tagText.setText(getString(R.string.str_p_continuation_course));
            } else {
                tagText.setText(activityInfo.getCurrentActivityTag());
            }
            // The fragment gets the courses before the grades are applied.
            subjectFragment.setSpecialCourses(activityInfo.getCourseDTOs());
            applyGrades(activityInfo.getCourseGrades(), initSelect);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (activityInfo == null) {
                CommonUtils.showParseErrorToast(this);
                finish();
            }
        }
    }

    @Override
    public void onResumeActivity() {
    }

    /**
     * Filters the single fragment by the grade code instead of switching pages.
     */
    @Override
    protected void onGradeSelected(int gradePosition) {
        String grade = getSelectedGradeCode();
        subjectFragment.filterByGrade(grade);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.img_head_back == id) {
            onBackPressed();
        } else if (R.id.txt_go_to_trolley == id) {
            // Finishes before opening the trolley, so pressing back from the trolley skips this
            // screen.
            finish();
            SelectCourseOrderActivity.start(this);
            EmbedLogReporter.logCartCouponClick();
        }
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
        TrolleyManager.getInstance().removeObserver(this);
    }

    /**
     * Returns true for every non-null message. 20017 refreshes the fragment only after activity
     * info has loaded, and 3004 is forwarded to TrolleySubjectFragment.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg == null)
            return false;
        switch (msg.what) {
            case 3004:
                MessageDispatcher.getInstance().dispatchMessageTo(msg, TrolleySubjectFragment.class);
                break;
            case 20017: {
                if (activityInfo != null) {
                    subjectFragment.refresh();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onFragmentMessage(int fragmentId, Object... param) {
    }

    @Override
    public void onOperationTrolleyStart(String course, int operation) {
        switch (operation) {
            case 200:
                showLocalLoading(course);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNeedRefresh(Activity operator, int operation) {

    }

    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> courses) {
        Message msg = new Message();
        msg.what = 20014;
        msg.obj = courses;
        MessageDispatcher.getInstance().dispatchMessageTo(msg, TrolleySubjectFragment.class);
    }

    /**
     * Same forwarding as onAddToTrolley, but under code 20016 for removed courses.
     */
    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> courses) {
        Message msg = new Message();
        msg.what = 20016;
        msg.obj = courses;
        MessageDispatcher.getInstance().dispatchMessageTo(msg, TrolleySubjectFragment.class);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> courses) {
    }

    /**
     * For operation 200, local loading always stops. A success resource toast or the returned
     * error text is then shown.
     */
    @Override
    public void onOperationTrolleyFinish(boolean success, String data, int operation) {
        switch (operation) {
            case 200:
                stopLocalLoading();
                if (success) {
                    CommonUtils.showToastRes(this, R.string.str_p_toast_add_to_trolley_success);
                } else {
                    CommonUtils.showToast(this, data);
                }
                break;
            default:
                break;
        }
    }
}

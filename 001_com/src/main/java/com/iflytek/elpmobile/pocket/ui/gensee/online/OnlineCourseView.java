/*
 * Shows a course offer panel during a live class, driven by configs from the poller: a config that
 * is shown and new starts a one-second countdown of the discount time, and the panel hides when it
 * runs out or a config says not to show. A click either adds the course to the cart or, once it is
 * in, opens the cart with the course ID. The sign-up button's selected state records whether the
 * course is in the cart, and the hide toggle's selected state records whether the content is
 * collapsed.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewBackgroundUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.OnlineConfig;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

/**
 * 直播课程配置
 */
public class OnlineCourseView implements View.OnClickListener, OnlineConfigPoller.ConfigListener {
    private static final int UPDATE_INTERVAL_MS = 1000;
    private View courseContainer;
    private View contentContainer;
    private TextView timeText;
    private ImageView hideToggle;
    private TextSelectorTextView signUpButton;

    private OnlineConfig config;
    private Handler handler;
    /**
     * Each tick takes 1000 ms off remainingTime; starting from 3500 the text shows 3, 2, 1, 0 on
     * the next ticks, and the tick after that reaches -500 and hides the panel.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainingTime -= UPDATE_INTERVAL_MS;
            if (remainingTime > 0) {
                // The label is only refreshed while visible, but the countdown keeps running and
                // rescheduling either way.
                if(timeText.getVisibility() == View.VISIBLE) {
                    refreshTime();
                }
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            } else {
                handler.removeCallbacks(this);
                updateVisibility(false);
            }
        }
    };
    private long remainingTime;

    private Context context;
    private boolean firstShow = true;

    public OnlineCourseView(Activity activity) {
        this.context = activity;

        courseContainer = activity.findViewById(R.id.ll_g_r_course_container);
        contentContainer = activity.findViewById(R.id.ll_g_r_content_container);
        ViewBackgroundUtils.setBackground(context, contentContainer, R.drawable.p_bg_online_c_rec_course);
        timeText = (TextView) activity.findViewById(R.id.txt_g_r_time);
        hideToggle = (ImageView) activity.findViewById(R.id.txt_g_r_hide_or_show);
        signUpButton = (TextSelectorTextView) activity.findViewById(R.id.txt_g_sign_up);

        contentContainer.setOnClickListener(this);
        hideToggle.setOnClickListener(this);
        // Bound to the main looper so the countdown can touch views.
        handler = new Handler(Looper.getMainLooper());
    }

    public void updateVisibility(boolean visible) {
        courseContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The show event is logged once per instance, on the first time the panel becomes visible.
        if (visible && firstShow) {
            firstShow = false;
            Intent intent = ((Activity) context).getIntent();
            EmbedLogReporter.logZbCourseShow(intent.getStringExtra("courseId"));
        }
    }

    /**
     * Stops the countdown; the owner should call this when the screen goes away so no tick runs
     * after.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_g_sign_up || id == R.id.ll_g_r_content_container) {
            if (signUpButton.isSelected()) {
                Intent intent = ((Activity) context).getIntent();
                String courseId = intent.getStringExtra("courseId");
                // With course ID 123 this gives "experienceCourseId=123&source=14".
                String args = String.format("experienceCourseId=%s&source=%s", courseId, "14");
                CommonUtils.goToTrolley(context, args);

                EmbedLogReporter.logZbCourseBuy(courseId);
            } else {
                addCourse();
            }
        } else if (id == R.id.txt_g_r_hide_or_show) {
            // Selected means collapsed: a click flips the flag and hides or shows the content to
            // match.
            boolean hidden = !hideToggle.isSelected();
            hideToggle.setSelected(hidden);
            contentContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void addCourse() {
        Intent intent = ((Activity) context).getIntent();
        final String courseId = intent.getStringExtra("courseId");
        // On failure nothing changes, so the button stays unselected and a later click tries
        // again.
        CourseApi.batchAddToCart((Activity) context, courseId, new BaseRequest.RequestListener(){

            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                showAddSuccessToast();
                signUpButton.setSelected(true);
                if (config != null) {
                    // Keeps the cached config's cart flag in step with the button.
                    config.setHasInCart(true);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String message) {

            }
        });
        // Logged as soon as the request is issued, whatever its result.
        EmbedLogReporter.logZbCourseClick(courseId);
    }

    private void showAddSuccessToast(){
        View layout = View.inflate(context, R.layout.view_pocket_online_add_course_success_pro_layout, null);
        TextView proTxt = (TextView) layout.findViewById(R.id.txt_pro);

        Intent intent = ((Activity) context).getIntent();
        String teacherName = intent.getStringExtra("teacherName");
        proTxt.setText(context.getString(R.string.str_p_online_add_course_txt, teacherName));

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * A null config with one already held, or a config equal to the held one by
     * OnlineConfig.equals, changes nothing and leaves the countdown running; this is what happens
     * after a failed poll. A config marked not to show hides the panel and stops the countdown.
     */
    @Override
    public void onConfigChanged(OnlineConfig config) {
        if ((this.config == null && config == null)
                || (config != null && !config.isIsShow())) {
            updateVisibility(false);
            handler.removeCallbacksAndMessages(null);
        } else if (config != null && !config.equals(this.config)) {
            // The old countdown is removed first so two runnables never tick at once.
            handler.removeCallbacks(countdownRunnable);
            this.config = config;
            updateVisibility(true);
            remainingTime = this.config.getDiscountTime();
            refreshTime();
            signUpButton.setSelected(this.config.isHasInCart());
            handler.postDelayed(countdownRunnable, UPDATE_INTERVAL_MS);
        }
    }

    private void refreshTime() {
        // Whole seconds, truncated: 2999 ms shows as 2.
        int time = (int) (remainingTime / DateUtils.SECOND_IN_MILLIS);
        timeText.setText(DateTimeUtils.formatDuration(time));
    }
}

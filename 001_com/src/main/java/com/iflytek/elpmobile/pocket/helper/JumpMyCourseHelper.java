/*
 * Opens the user's course list, or the SuperValueCourseActivity when the user has no courses,
 * asking the server for the course count only when needed. A static map caches a positive count
 * per user id across helper instances, so later jumps for that user skip the request. While a
 * query runs, a lazily created loading dialog is shown and is dismissed on both success and
 * failure.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;
import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.SuperValueCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JumpMyCourseHelper {

    private Context context;
    private LoadingDialog loadingDialog;
    // course count per user id, cached after a successful query
    private static final Map<String, Integer> courseCountCache = new HashMap<>();


    public JumpMyCourseHelper(Context context) {
        this.context = context;
    }

    /**
     * The dialog is created on first use and reused for any later query from this helper.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        }
        loadingDialog.show(context.getString(R.string.str_p_loading_txt), false);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Student-only apps, and users with a cached positive count, go straight to the course list
     * without a network call. A count of zero is never cached, so a user with no courses is
     * queried again on every jump.
     */
    public void jumpToMyCourse() {
        if (CommonUtils.isStudentOnlyApp()) {
            MyCourseListActivity.launch(context);
        } else {
            Integer count = courseCountCache.get(UserManager.getInstance().getUserId());
            if (count != null && count > 0) {
                EmbedLogReporter.logYuekeRegisterStatus();
                MyCourseListActivity.launch(context);
            } else {
                queryCourseNumAndJump();
            }
        }
    }

    private void queryCourseNumAndJump() {
        showLoading();
        // The context is cast to Activity, so this helper must be built with an Activity context
        // or the cast throws.
        CourseApi.getMyCourse((Activity) context, true, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                // The dialog is dismissed before parsing, so a malformed body or missing courseNum
                // only prints a stack trace and leaves the user on the current screen.
                hideLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    int courseNum = json.getInt("courseNum");
                    // For example, courseNum 0 opens SuperValueCourseActivity with fixed title
                    // strings and 2, while courseNum 3 is cached and opens MyCourseListActivity.
                    if (courseNum < 1) {
                        SuperValueCourseActivity.launch(context, "我的课程", "免费试听", 2);
                    } else {
                        // Stored in the static map under the current user id, so the count
                        // outlives this helper instance.
                        courseCountCache.put(UserManager.getInstance().getUserId(), courseNum);
                        EmbedLogReporter.logYuekeRegisterStatus();
                        MyCourseListActivity.launch(context);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String reason) {
                // A failed request only dismisses the dialog; nothing is launched and nothing is
                // cached.
                hideLoading();
            }
        });
    }
}

/*
 * Shows a photographed page while it is uploaded and its text is recognized, then passes the text
 * on to the editing screen. initView starts ReportRequestPresenter.uploadAndRequest. Its callbacks
 * start the scan animation once and, on success, give the remote URL to TextRecognitionPresenter.
 * Recognition callbacks either open SmartModifyActivity or retry until a time limit, then offer a
 * retake dialog. The cancel button and each failure dialog's button set RESULT_CODE_CANCEL before
 * finishing. A per-user, per-homework elapsed time is kept in SharedPreferences across onResume
 * and onPause through SmartHomeworkTimeView.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.ReportRequestPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.TextRecognitionPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.TextContentView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.UploadView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.utils.FileUriHelper;

import java.io.File;

public class SmartUploadActivity extends BaseMvpActivity implements TextContentView, UploadView {

    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_LOCAL_PATH = "local_path";
    private static final String KEY_PATH = "path";
    private static final String KEY_HW_ID = "hw_id";
    /**
     * Result code for the caller on cancel or failure; the success path in onTextRecognized
     * finishes without setting any result.
     */
    private static final int RESULT_CODE_CANCEL = 10000;
    private static final String KEY_CLASS_ID = "class_id";
    /**
     * Milliseconds, counted from the first recognition request, after which a recognition error
     * stops retrying and shows the retake dialog.
     */
    private static final int TEXT_RECOGNIZE_TIMEOUT = 30000;
    private static final String KEY_HW_STATE_CODE = "hw_state_code";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_IS_ALLOW_MAKE_UP = "is_allow_make_up";
    /**
     * Current rotation of each scan line, toggled between 0 and 180 degrees on every animation
     * repeat.
     */
    private int downRotation = 0;
    private int upRotation = 0;
    private ImageView ivScanDown;
    private ImageView ivScanUp;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    private String stuHwId;
    private TextRecognitionPresenter textPresenter;
    private String localPath;
    private String homeworkId;
    private String classId;
    private SmartHomeworkTimeView timeView;
    private ReportRequestPresenter uploadPresenter;
    /**
     * Set only in onUploadSuccess and not by retries, so the timeout measures the whole retry
     * sequence from the first request.
     */
    private long textRequestTime;
    /**
     * Uploaded image URL, reused by delayed recognition retries and passed on to
     * SmartModifyActivity.
     */
    private String remoteUrl;
    private int hwStateCode;
    private long endTime;
    private boolean isAllowMakeUp;
    /**
     * Lets onScanStart start the animation only the first time, even if the presenter reports scan
     * start more than once.
     */
    private boolean isFirstScan = true;

    /**
     * Packs every argument into extras and starts this screen for a result; resultCode is used as
     * the request code, so the caller receives it as requestCode in onActivityResult.
     */
    public static void start(Activity activity, String homeworkId, String stuHwId, String classId, int hwStateCode, long endTime, String path, boolean isAllowMakeUp, int resultCode) {
        Intent intent = new Intent(activity, SmartUploadActivity.class);
        intent.putExtra(SmartUploadActivity.KEY_HW_ID, homeworkId);
        intent.putExtra(SmartUploadActivity.KEY_STU_HW_ID, stuHwId);
        intent.putExtra(SmartUploadActivity.KEY_CLASS_ID, classId);
        intent.putExtra(SmartUploadActivity.KEY_HW_STATE_CODE, hwStateCode);
        intent.putExtra(SmartUploadActivity.KEY_END_TIME, endTime);
        intent.putExtra(SmartUploadActivity.KEY_PATH, path);
        intent.putExtra(SmartUploadActivity.KEY_IS_ALLOW_MAKE_UP, isAllowMakeUp);
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    public int layoutId() {
        return R.layout.smart_activity_upload;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        homeworkId = intent.getStringExtra(KEY_HW_ID);
        stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
        classId = intent.getStringExtra(KEY_CLASS_ID);
        // Missing extras fall back to 0 for the state code and end time and to false for make-up.
        hwStateCode = intent.getIntExtra(KEY_HW_STATE_CODE, 0);
        endTime = intent.getLongExtra(KEY_END_TIME, 0);
        localPath = intent.getStringExtra(KEY_PATH);
        isAllowMakeUp = intent.getBooleanExtra(KEY_IS_ALLOW_MAKE_UP, false);
        // Stores the photo path under a fixed preferences key, overwriting any value saved by an
        // earlier run.
        SharedPreferencesHelper.putString(this, KEY_LOCAL_PATH, localPath);
    }

    @Override
    public void initView() {
        timeView = new SmartHomeworkTimeView(this);
        ImageView imgPhoto = $(R.id.iv_img);

        // localPath must be non-null here, since constructing a File from a null String throws
        // NullPointerException.
        final Uri uri = FileUriHelper.getUri(this, new File(localPath));
        imgPhoto.setImageURI(uri);

        ivScanDown = $(R.id.iv_scanning_down);
        ivScanUp = $(R.id.iv_scanning_up);

        $(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_CANCEL);
                stopScanAnimation();
                // Clearing textPresenter makes any retry already posted by onTextRecognizeError
                // skip its recognizeText call.
                textPresenter = null;
                finish();
            }
        });

        // Upload starts as soon as the views exist; results arrive through onScanStart,
        // onUploadSuccess and onUploadError.
        if (uploadPresenter == null) {
            uploadPresenter = new ReportRequestPresenter(this);
        }
        uploadPresenter.uploadAndRequest(0, localPath, stuHwId, 0);
    }

    private void startScanAnimation(final View downImg, final View upImg) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm != null ? wm.getDefaultDisplay() : null;
        Point point = new Point();
        if (defaultDisplay != null) {
            defaultDisplay.getSize(point);
        }
        // UNSPECIFIED specs give each image's natural height, since the views may not be laid out
        // yet when the animation starts.
        downImg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        upImg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int downImageHeight = downImg.getMeasuredHeight();
        final int upImageHeight = upImg.getMeasuredHeight();
        // Scan distance is the screen height minus a fixed dimension; e.g. a 1920 px screen with
        // the dimension at 660 px gives 1260. If no display is found, point stays (0,0) and the
        // distance turns negative.
        final int scanHeightLength = point.y - getResources().getDimensionPixelSize(R.dimen.dimen_220);
        // Runs from fully above its layout position to the scan end less half its height; with
        // height 40 and distance 1260 that is -40 to 1240.
        downAnimator = ObjectAnimator.ofFloat(downImg, "translationY", 0 - downImageHeight, scanHeightLength - downImageHeight / 2);
        downAnimator.setDuration(3000);
        // INFINITE repeats forever; REVERSE makes each repeat run back the other way.
        this.downAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        this.downAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        this.downAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The line becomes visible only once its movement begins.
                downImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // flip the scan line each time it changes direction
                downRotation = Math.abs(downRotation - 180);
                downImg.animate()
                        .setDuration(0)
                        .rotation(downRotation);
            }
        });
        this.downAnimator.start();

        // The upward line takes the reverse path, from the scan end back to just above the top,
        // with the same timing and repeat rules.
        upAnimator = ObjectAnimator.ofFloat(upImg, "translationY", scanHeightLength - upImageHeight, 0 - upImageHeight);
        upAnimator.setDuration(3000);
        upAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        upAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        upAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                upImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Same toggle as the downward line: 0 becomes 180 and 180 becomes 0.
                upRotation = Math.abs(upRotation - 180);
                upImg.animate()
                        .setDuration(0)
                        .rotation(upRotation);
            }
        });
    }

    /**
     * Cancels only animators that exist and are running, then hides both lines; ivScanDown and
     * ivScanUp are used unconditionally, so this needs initView to have run.
     */
    public void stopScanAnimation() {
        if (upAnimator != null && upAnimator.isRunning()) {
            upAnimator.cancel();
        }
        if (downAnimator != null && downAnimator.isRunning()) {
            downAnimator.cancel();
        }
        ivScanDown.setVisibility(View.GONE);
        ivScanUp.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the downward line again on every resume, independent of whether its animator is
        // running.
        ivScanDown.setVisibility(View.VISIBLE);
        // The key joins the user id and homework id, so each student and homework keep their own
        // count; 0 is used when nothing was saved.
        int savedElapsed = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeworkId, 0);
        timeView.start(savedElapsed, 1, new SmartHomeworkTimeView.TickListener() {
            @Override
            public void onTick(int elapsed) {
                // Each tick writes the elapsed value, so the count survives even if onPause is not
                // reached.
                SharedPreferencesHelper.putInt(SmartUploadActivity.this, UserManager.INSTANCE.getUserId() + homeworkId, elapsed);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timeView != null) {
            // Saves the latest elapsed value before cancelling, so the next onResume continues
            // from it.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeworkId, timeView.getElapsed());
            timeView.cancel();
        }
    }

    @Override
    public void onScanStart() {
        if (isFirstScan) {
            isFirstScan = false;
            startScanAnimation(ivScanDown, ivScanUp);
        }
    }

    @Override
    public void onUploadSuccess(RequestTextOrReportResponse requestTextOrReportResponse, String url) {
        // Reuses an existing recognition presenter; it is null only at first upload or after
        // cancel.
        if (textPresenter == null) {
            textPresenter = new TextRecognitionPresenter(this);
        }
        // Start time for the recognition timeout checked in onTextRecognizeError.
        textRequestTime = System.currentTimeMillis();
        remoteUrl = url;
        textPresenter.recognizeText(0, url, stuHwId, 0);
    }

    @Override
    public void onUploadError(ApiException e) {
        // Stops the scan lines before showing the failure dialog so they do not keep moving behind
        // it.
        stopScanAnimation();
        CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "服务器正忙，请重新拍照吧~", "好的");
        // Only the right button acts: it sets RESULT_CODE_CANCEL and closes this screen.
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {

            }

            @Override
            public void onRightClicked() {
                setResult(RESULT_CODE_CANCEL);
                finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "smart_upload");
    }

    @Override
    public void onTextIdle() {

    }

    @Override
    public void onTextRecognized(TextContentModel textContentModel) {
        stopScanAnimation();
        // A null model or null text counts as nothing recognized and leads to the retake dialog.
        if (textContentModel != null && textContentModel.getText() != null) {
            // Removes every "ifly_fil" occurrence from the text (replaceAll treats it as a regex,
            // but it contains no special characters) before opening the editing screen.
            SmartModifyActivity.start(this, textContentModel.getText().replaceAll("ifly_fil",""), classId, remoteUrl, homeworkId, stuHwId, hwStateCode, endTime, isAllowMakeUp);
            finish();
        } else {
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "未能检测到作文内容\n    请重新拍照吧~", "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    setResult(RESULT_CODE_CANCEL);
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        }
    }

    /**
     * Example: an error 12000 ms after the first request schedules another try 3000 ms later; an
     * error at 31000 ms exceeds 30000 and shows the dialog. Since retries never reset
     * textRequestTime, they stop soon after the timeout.
     */
    @Override
    public void onTextRecognizeError(ApiException e) {
        // give up after the timeout, otherwise retry the recognition a bit later
        if ((System.currentTimeMillis() - textRequestTime) > TEXT_RECOGNIZE_TIMEOUT) {
            stopScanAnimation();
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", "未能检测到作文内容\n    请重新拍照吧~", "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    setResult(SmartUploadActivity.RESULT_CODE_CANCEL);
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        } else {
            // The retry is posted through ivScanDown's handler and reuses remoteUrl; the null
            // check lets the cancel button stop it.
            ivScanDown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (textPresenter != null) {
                        textPresenter.recognizeText(0, remoteUrl, stuHwId, 0);
                    }
                }
            }, 3000);
        }
    }
}

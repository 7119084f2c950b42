/*
 * Shows a photographed homework page and uploads it for recognition, with a scanning animation
 * running while the server works. The flow is: startForResult packs the extras, initData reads
 * them, initView starts the upload through RequestTextOrReportPresenter, then
 * onRequestTextOrReportReturn hands the returned address to GetTextByPicturePresenter. A
 * recognised text opens SmartModifyActivity and closes this screen. An empty result, an upload
 * error or 30 seconds of recognition errors ends with RESULT_RETAKE_PHOTO. Across onResume and
 * onPause, a homework timer is kept in SharedPreferences under the user id joined with the
 * homework id.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework;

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
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IGetTextByPictureView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IRequestTextOrReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.GetTextByPicturePresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.RequestTextOrReportPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.fileProvider.HomeworkFileProvider;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.io.File;

/**
 * Description:智能批改上传界面
 */
public class SmartUploadActivity extends BaseMvpActivity implements IGetTextByPictureView, IRequestTextOrReportView {

    /**
     * Intent extra keys; startForResult writes each one and initData reads it back, so a renamed
     * key must change in both places.
     */
    private static final String HW_ID = "hw_id";
    private static final String STU_HW_ID = "stuHwId";
    private static final String HW_STATE_CODE = "hw_state_code";
    private static final String CLASS_ID = "class_id";
    private static final String END_TIME = "end_time";
    private static final String PATH = "path";
    private static final String IS_ALLOW_MAKE_UP = "is_allow_make_up";


    /**
     * SharedPreferences key under which initData stores the incoming photo path.
     */
    private static final String LOCAL_PATH = "local_path";

    private SmartHomeworkTimeView homework_time_view;

    /**
     * 作业ID
     */
    private String mHwId;
    /**
     * 学生作业ID
     */
    private String mStuHwId;
    /**
     * 作业状态码
     */
    private int mHwStateCode = 0;
    /**
     * 班级ID
     */
    private String mClassId;
    /**
     * 作业结束时间
     */
    private long mEndTime;

    /**
     * 图片地址
     */
    private String mUrlString;


    /**
     * Result code set on every exit that asks the caller to take the photo again: cancel, upload
     * error, empty recognition or recognition timeout.
     */
    private static final int RESULT_RETAKE_PHOTO = 10000;


    /**
     * The caller receives RESULT_RETAKE_PHOTO through onActivityResult with this requestCode. path
     * must point to a local image file, because initView builds a File from it and an upload is
     * started from it.
     */
    public static void startForResult(Activity mActivity, String hwId, String stuHwId, String classId, int hwStateCode, long endTime, String path, boolean isAllowMakeUp, int requestCode) {
        Intent intent = new Intent(mActivity, SmartUploadActivity.class);
        intent.putExtra(HW_ID, hwId);
        intent.putExtra(STU_HW_ID, stuHwId);
        intent.putExtra(CLASS_ID, classId);
        intent.putExtra(HW_STATE_CODE, hwStateCode);
        intent.putExtra(END_TIME, endTime);
        intent.putExtra(PATH, path);
        intent.putExtra(IS_ALLOW_MAKE_UP, isAllowMakeUp);
        mActivity.startActivityForResult(intent, requestCode);
    }

    private ImageView mIvScanningUp;
    private ImageView mIvScanningDown;
    private ObjectAnimator mScanningAnimDown;
    private ObjectAnimator mScanningAnimUp;
    /**
     * Current rotation of each scanning line, either 0 or 180; it flips on every repeat of the
     * animation.
     */
    private int mScanRotationDown = 0;
    private int mScanRotationUp = 0;
    private GetTextByPicturePresenter mGetTextByPicturePresenter;
    private RequestTextOrReportPresenter mRequestTextOrReportPresenter;
    /**
     * Time limit in milliseconds for recognition retries, measured from mStartTime.
     */
    private static final int TIME_OUT = 30000;

    /**
     * 是否允许补交
     */
    private boolean mIsAllowMakeUp;

    /**
     * 识别开始时间
     */
    private long mStartTime;

    /**
     * 传递的地址
     */
    private String mPath;


    @Override
    public int layoutId() {
        return R.layout.smart_activity_upload;
    }

    /**
     * Missing extras fall back to 0, 0L and false; missing strings stay null.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        mHwId = intent.getStringExtra(HW_ID);
        mStuHwId = intent.getStringExtra(STU_HW_ID);
        mClassId = intent.getStringExtra(CLASS_ID);
        mHwStateCode = intent.getIntExtra(HW_STATE_CODE, 0);
        mEndTime = intent.getLongExtra(END_TIME, 0l);
        mPath = intent.getStringExtra(PATH);
        mIsAllowMakeUp = intent.getBooleanExtra(IS_ALLOW_MAKE_UP, false);
        // Saves the path before the upload starts, so it is stored even if this screen is closed
        // later.
        SharedPreferencesHelper.putString(this, LOCAL_PATH, mPath);

    }

    @Override
    public void initView() {
        homework_time_view = new SmartHomeworkTimeView(this);

        ImageView iv_img = (ImageView) $(R.id.iv_img);
        // Builds a content Uri through the file provider rather than using the raw path; a null
        // mPath makes the File constructor throw here.
        File file = new File(mPath);
        Uri uri = HomeworkFileProvider.getUriForFile(this, file);
        iv_img.setImageURI(uri);
        mIvScanningDown = (ImageView) $(R.id.iv_scanning_down);
        mIvScanningUp = (ImageView) $(R.id.iv_scanning_up);
        $(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the presenter stops any pending retry that onGetTextByPictureError has
                // posted, because the delayed runnable checks it for null.
                setResult(RESULT_RETAKE_PHOTO);
                stopAnim();
                mGetTextByPicturePresenter = null;
                SmartUploadActivity.this.finish();

            }
        });
        // Starts the upload as soon as the view is built; the progress and result arrive through
        // the IRequestTextOrReportView callbacks below.
        if (mRequestTextOrReportPresenter == null) {
            mRequestTextOrReportPresenter = new RequestTextOrReportPresenter(this);
        }
        mRequestTextOrReportPresenter.uploadAndRequestTextOrReport(0, mPath, mStuHwId, 0);

    }

    /**
     * 扫描动画
     */
    private void setScanningAnim(View downView, View upView) {

        // If the window service or display is missing, screenSize stays (0,0), and endY becomes
        // negative.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        Point screenSize = new Point();
        if (display != null) {
            display.getSize(screenSize);
        }
        // Measures with UNSPECIFIED specs so the heights are known even before layout has run.
        downView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        upView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int downHeight = downView.getMeasuredHeight();
        int upHeight = upView.getMeasuredHeight();
        int screenHeight = screenSize.y;
        //修改扫描空间宽度后，修改此处对应的距离
        int endY = screenHeight - getResources().getDimensionPixelSize(R.dimen.dimen_220);
        int scanHeightDown = endY - (downHeight / 2);
        mScanningAnimDown = ObjectAnimator.ofFloat(downView, "translationY", -downHeight, scanHeightDown);
        mScanningAnimDown.setDuration(3000);
        // REVERSE with INFINITE makes the line sweep down, then back up, with no end, until
        // stopAnim cancels it.
        mScanningAnimDown.setRepeatCount(ObjectAnimator.INFINITE);
        mScanningAnimDown.setRepeatMode(ObjectAnimator.REVERSE);
        mScanningAnimDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                downView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Toggles between 0 and 180: abs(0-180)=180 and abs(180-180)=0. The line image
                // therefore flips on each change of direction. Duration 0 applies the rotation at
                // once.
                mScanRotationDown = Math.abs(mScanRotationDown - 180);
                downView.animate().setDuration(0).rotation(mScanRotationDown);
            }
        });

        mScanningAnimDown.start();

        // Mirrors the down sweep. It goes from endY minus its height back up to just above the
        // top. As with the down line, each repeat flips the rotation.
        mScanningAnimUp = ObjectAnimator.ofFloat(upView, "translationY", endY - upHeight, -upHeight);
        mScanningAnimUp.setDuration(3000);
        mScanningAnimUp.setRepeatCount(ObjectAnimator.INFINITE);
        mScanningAnimUp.setRepeatMode(ObjectAnimator.REVERSE);
        mScanningAnimUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                upView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mScanRotationUp = Math.abs(mScanRotationUp - 180);
                upView.animate().setDuration(0).rotation(mScanRotationUp);
            }
        });

    }


    /**
     * 停止动画
     */
    public void stopAnim() {
        // Cancels only running animators, then hides both lines. The method can be called before
        // setScanningAnim has created them, as the cancel button may do.
        if (mScanningAnimUp != null) {
            if (mScanningAnimUp.isRunning()) {
                mScanningAnimUp.cancel();//终止动画
            }
        }
        if (mScanningAnimDown != null) {
            if (mScanningAnimDown.isRunning()) {
                mScanningAnimDown.cancel();//终止动画
            }
        }
        // Hides the lines even when no animator exists, so the screen never shows a frozen scan
        // line.
        mIvScanningDown.setVisibility(View.GONE);
        mIvScanningUp.setVisibility(View.GONE);


    }


    @Override
    protected void onResume() {
        super.onResume();

        // The down line is made visible on every resume, even before its animation has started.
        mIvScanningDown.setVisibility(View.VISIBLE);
        // Resumes counting from the seconds saved for this user and homework, or from 0 the first
        // time. Each tick writes the count back, so the time survives leaving this screen.
        int seconds = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + mHwId, 0);
        int state = 1;
        homework_time_view.start(seconds, state, new SmartHomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int seconds) {
                SharedPreferencesHelper.putInt(SmartUploadActivity.this, UserManager.INSTANCE.getUserId() + mHwId, seconds);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the last count before stopping the timer, so onResume on this or another screen
        // starts from the same number.
        if (homework_time_view != null) {
            //退出时，保存当前计时
            SharedPreferencesHelper.putInt(SmartUploadActivity.this, UserManager.INSTANCE.getUserId() + mHwId, homework_time_view.getResultTimingSeconds());
            homework_time_view.cancel();
        }

    }

    /**
     * Guards the scanning animation so it is only created once, even if the start callback fires
     * again.
     */
    private boolean isFirst = true;

    /**
     * 开始请求识别文字是否有效以及获取报告资源
     */
    @Override
    public void onRequestTextOrReportStart() {
        // A second call would create new animators and drop the old ones while they still run,
        // which would leave them impossible to cancel.
        if (isFirst) {
            isFirst = false;
            setScanningAnim(mIvScanningDown, mIvScanningUp);
        }
    }

    /**
     * 识别文字是否有效以及获取报告资源返回
     *
     * @param string 图片地址
     */
    @Override
    public void onRequestTextOrReportReturn(RequestTextOrReportResponse response, String string) {
        if (mGetTextByPicturePresenter == null) {
            mGetTextByPicturePresenter = new GetTextByPicturePresenter(this);
        }
        // Starts the 30 second window used by onGetTextByPictureError; retries do not reset it.
        mStartTime = System.currentTimeMillis();
        // The uploaded image address is kept for retries and passed on to SmartModifyActivity.
        mUrlString=string;
        // Recognition works on the address returned by the upload, not on the local path.
        mGetTextByPicturePresenter.getTextByPicture(0, string, mStuHwId, 0);

    }

    /**
     * 识别文字是否有效以及获取报告资源失败
     */
    @Override
    public void onRequestTextOrReportError(ApiException e) {
        // An upload failure is not retried: the scan stops and the only button returns
        // RESULT_RETAKE_PHOTO.
        stopAnim();
        CommonDialog dialog = DialogHelper.newInstanceOneKey(
                "温馨提示",
                "服务器正忙，请重新拍照吧~",
                "好的");
        dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {
                // Only the right button is wired; the left-click handler does nothing.
                setResult(RESULT_RETAKE_PHOTO);
                SmartUploadActivity.this.finish();
            }
        });
        DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "smart_upload");
    }

    /**
     * 开始通过识别图片获取文字
     */
    @Override
    public void onGetTextByPictureStart() {
    }

    /**
     * 通过识别图片获取文字返回
     */
    @Override
    public void onGetTextByPictureReturn(TextContentModel translateModel) {
        stopAnim();
        // A null model or null text counts as nothing recognised and leads to the retake dialog.
        // An empty string still counts as a result.
        if (translateModel != null && translateModel.getText() != null) {
            // Removes every occurrence of the marker "ifly_fil" from the recognised text before it
            // is shown for editing.
            String text = translateModel.getText().replaceAll("ifly_fil", "");
            // Passes the homework data on unchanged, together with the uploaded image address.
            // This screen then finishes, so going back does not return to it.
            SmartModifyActivity.startForFirst(this, text,
                    mClassId, mUrlString, mHwId, mStuHwId, mHwStateCode, mEndTime, mIsAllowMakeUp);
            finish();
        } else {
            //未能检测到作文内容,请重新拍照
            CommonDialog dialog = DialogHelper.newInstanceOneKey(
                    "温馨提示",
                    "未能检测到作文内容\n    请重新拍照吧~",
                    "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    setResult(RESULT_RETAKE_PHOTO);
                    SmartUploadActivity.this.finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        }
    }

    /**
     * 通过识别图片获取文字失败
     */
    @Override
    public void onGetTextByPictureError(ApiException e) {
        //失败后每3秒重试一次，超过30秒则不再重试。
        if (System.currentTimeMillis() - mStartTime > TIME_OUT) {
            // Example: an error 31 seconds after mStartTime ends here with the retake dialog. An
            // error at 4 seconds schedules another attempt.
            stopAnim();
            //未能检测到作文内容,请重新拍照
            CommonDialog dialog = DialogHelper.newInstanceOneKey(
                    "温馨提示",
                    "未能检测到作文内容\n    请重新拍照吧~",
                    "好的");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    setResult(RESULT_RETAKE_PHOTO);
                    SmartUploadActivity.this.finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "message_activity");
        } else {
            // Schedules the retry on the view's message queue 3 seconds later. Several failures in
            // a row make a chain of attempts until one succeeds or the limit is passed.
            mIvScanningDown.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The presenter is null after the cancel button, so a retry that fires after
                    // cancelling does nothing.
                    if (mGetTextByPicturePresenter != null) {
                        mGetTextByPicturePresenter.getTextByPicture(0, mUrlString, mStuHwId, 0);
                    }
                }
            }, 3000);
        }
    }
}

/*
 * Runs a camera screen that scans an answer sheet and uploads the cropped image of a single
 * identified topic. The answer-sheet JSON from the intent is parsed into answerSheetInfo. The
 * camera and a ScanHandler are created when the preview surface appears and released when it goes
 * away. Bottom-bar actions are turned into Messages sent to that handler, and identification
 * results come back through the IdentifyListener callbacks. On success, one topic's cropped image
 * goes to CourseApi, and submitCallback then opens the marking records or offers a retry.
 * Orientation sensor readings feed the finder view's tilt display while the activity is resumed.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.englishweekly.common.camera.CameraHelper;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.helper.AnswerSheetSubmitter;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera.CameraManager;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetImageFiles;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetTopicScanResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing.IdentifyListener;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing.ScanHandler;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean.ShiJuanHomeworkInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.MarkingRecordActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity serves as its own sensor, surface, click, submitter, identify and bottom-bar
 * listener, so every callback below runs against the one instance that owns the camera and the
 * scan handler.
 */
public class SheetScanActivity extends BaseActivity
        implements SensorEventListener, SurfaceHolder.Callback, View.OnClickListener,
        AnswerSheetSubmitter.SubmitCallback, IdentifyListener, CameraBottomBar.ScanActionListener {
    private static final String TAG = SheetScanActivity.class.getSimpleName();
    /**
     * Milliseconds that automatic mode waits after an error or a rejected result before
     * restartPreviewDelayed scans again.
     */
    private static final int SCAN_DELAY = 5000;
    AnswerSheetFinderView finderView;
    TextView orientationAlertText;
    SurfaceView previewView;
    ImageView autoScanTopView;
    ImageView autoScanBottomView;
    TextView scanGuideText;
    Button submitButton;
    CameraBottomBar scanControlView;
    /**
     * Set on the first surfaceCreated and cleared in surfaceDestroyed, so openCamera runs once per
     * surface even if surfaceCreated is delivered again.
     */
    private boolean surfaceInitialized;
    /**
     * Created lazily in openCamera and never set back to null, so later surfaces reuse the same
     * instance after releaseResources closes it.
     */
    private CameraManager cameraManager;
    /**
     * Built only after the camera opens and set to null in releaseResources, so every message send
     * below first checks it for null.
     */
    private ScanHandler scanController;
    /**
     * Stays true until the top exit animation ends; while true, surfaceCreated plays the overlay
     * exit animations.
     */
    private boolean showScanGuide = true;
    private AnimationSet topExitAnim;
    private AnimationSet topEnterAnim;
    private AnimationSet bottomExitAnim;
    private AnimationSet bottomEnterAnim;
    /**
     * Main-thread handler for all delayed work here; onDestroy drops every pending runnable so
     * none can run on a destroyed activity.
     */
    private Handler uiHandler = new Handler();
    private AnswerSheetModel.AnswerSheetInfo answerSheetInfo;
    private SensorManager sensorManager;
    private CameraHelper cameraHelper;

    private HashMap<String, Boolean> topicSelections = new HashMap<>();
    private ArrayList<String> topicIds = new ArrayList<>();
    private AnswerSheetIdentifyResult identifyResult;
    /**
     * Passed, together with topicIds and homeworkInfo, to answerSheetSubmitter when the retry
     * button in onPageCompleted is pressed.
     */
    private HashMap<String, AnswerSheetIdentifyResult> identifyResults = new HashMap<>();
    private ShiJuanHomeworkInfo homeworkInfo;
    private AnswerSheetSubmitter answerSheetSubmitter;

    /**
     * Does nothing when context is null; the structure travels as the "answer_structure" extra
     * that loadAnswerSheet reads back.
     */
    public static void start(Context context, String answerStructure) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("answer_structure", answerStructure);
            intent.setClass(context, SheetScanActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Reads the mode from the bottom bar, so it must not be called before setupScanView creates
     * scanControlView in onCreate.
     */
    private boolean isAutoScanning() {
        return scanControlView.isAutomatic();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sheet_scan);
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        finderView = (AnswerSheetFinderView) findViewById(R.id.viewfinder_view);
        orientationAlertText = (TextView) findViewById(R.id.orientation_alert_txt);
        autoScanTopView = (ImageView) findViewById(R.id.autoscan_animationlayout_topview);
        autoScanBottomView = (ImageView) findViewById(R.id.autoscan_animationlayout_bottomview);
        scanGuideText = (TextView) findViewById(R.id.scan_guide_txt);
        submitButton = (Button) findViewById(R.id.submit_btn);
        findViewById(R.id.scan_help_btn).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        surfaceInitialized = false;
        cameraHelper = new CameraHelper(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        loadAnswerSheet();
        setupScanView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface callback is added on every resume. releaseResources removes it again when
        // the surface is destroyed, and the next surfaceCreated opens the camera.
        SurfaceHolder surfaceHolder = previewView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        // Registers for orientation readings at UI rate; onPause unregisters, so tilt updates only
        // arrive while the activity is in the foreground.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // In automatic mode, empty guide text means a scan was running, because onSuspend clears
        // it. The resume hint is then shown, so the user sees on return that scanning must be
        // started again.
        if (isAutoScanning()
                && (scanGuideText.getText() == null
                || scanGuideText.getText().toString().equals(getString(R.string.empty_string)))) {
            scanGuideText.setText(R.string.guide_resume_autoscan);
            scanGuideText.setPadding(5, 2, 5, 2);
        }
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the keep-screen-on flag set in onCreate before releasing the camera helper and
        // clearing pending delayed runnables.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (cameraHelper != null) {
            cameraHelper.close();
            cameraHelper = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the window is attached, so the delayed help screen in showScanGuideOnce is
        // started from a visible activity.
        showScanGuideOnce();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; openCamera below then throws IllegalStateException
        // for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!surfaceInitialized) {
            surfaceInitialized = true;
            openCamera(holder);
            if (showScanGuide) {
                // Half a second after the camera opens, the top and bottom overlay images slide
                // out. The null checks cover views that are no longer there when the runnable
                // runs.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (autoScanTopView == null || autoScanBottomView == null)
                            return;
                        autoScanTopView.startAnimation(topExitAnim);
                        autoScanBottomView.startAnimation(bottomExitAnim);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Re-applies the display orientation for the back camera on every surface change. If
        // openCamera failed and cameraManager is still null, the resulting NullPointerException is
        // a RuntimeException and is caught here as well.
        try {
            CameraManager.setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, cameraManager.getCamera());
        } catch (RuntimeException re) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated open the camera again.
        surfaceInitialized = false;
        releaseResources();
    }

    /**
     * The scan handler is stopped before the camera closes, so it sends no more work to a closed
     * camera. The finder sweep, the bottom bar and the loading dialog are then reset to idle.
     */
    private void releaseResources() {
        previewView.getHolder().removeCallback(this);
        if (scanController != null) {
            scanController.stop();
            scanController = null;
        }
        if (cameraManager != null) {
            cameraManager.close();
        }
        finderView.stopScan();
        scanControlView.reset();
        mLoadingDialog.dismiss();
    }

    /**
     * The raw JSON is kept as the template and also parsed with Gson. A missing extra gives a null
     * structure rather than an exception. Malformed JSON shows a parse-error toast and finishes
     * the activity.
     */
    private void loadAnswerSheet() {
        answerSheetInfo = new AnswerSheetModel.AnswerSheetInfo();
        answerSheetInfo.answerSheetId = "";
        String answerStructure = getIntent().getStringExtra("answer_structure");
        answerSheetInfo.answerSheetTemplate = answerStructure;
        try {
            Gson gson = new Gson();
            answerSheetInfo.answerSheetStructure = gson.fromJson(answerStructure,AnswerSheetModel.AnswerSheetStructure.class);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            CommonUtils.showParseErrorToast(this);
            finish();
        }
    }

    /**
     * Builds the bottom control bar in code with this activity as its listener, appends it to the
     * bottom container, and prepares the four overlay animations once.
     */
    private void setupScanView() {
        ((TextView)findViewById(R.id.title)).setText("");
        scanGuideText.setPadding(10, 4, 10, 4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        scanControlView = new CameraBottomBar(this, this);
        LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.bottom);
        bottomContainer.addView(scanControlView);
        initAnimations();
    }

    /**
     * In automatic mode it waits SCAN_DELAY (5000 ms) and then checks the mode again, since the
     * user may switch during the wait. If still automatic, it restarts the sweep and sends
     * start_auto_scan with false; otherwise it sends restart_preview. Manual mode sends
     * restart_preview after 500 ms.
     */
    private void restartPreviewDelayed() {
        if (isAutoScanning()) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAutoScanning()) {
                        finderView.startScan();
                        // The surface may have been destroyed during the 5 s wait, which sets
                        // scanController to null.
                        if (scanController != null) {
                            Message.obtain(scanController, R.id.start_auto_scan, false).sendToTarget();
                            Logger.debug(TAG, "SHEET SCAN FRAME:start scan new sheet!!!");
                        }
                    } else if (scanController != null) {
                        Message.obtain(scanController, R.id.restart_preview).sendToTarget();
                    }
                }
            }, SCAN_DELAY);
        } else if (scanController != null) {
            scanController.sendEmptyMessageDelayed(R.id.restart_preview, 500);
        }
    }

    /**
     * Needs a non-null holder. The ScanHandler is built only after open succeeds and captures the
     * mode current at that moment. It is given the user id, the camera manager, an empty string,
     * the answer-sheet info and this activity as its listener.
     */
    private void openCamera(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager == null) {
            cameraManager = new CameraManager(this);
        }
        if (!cameraManager.isOpen()) {
            try {
                cameraManager.open(holder);
                if (scanController == null) {
                    scanController = new ScanHandler(
                            this,
                            UserManager.getInstance().getUserId(),
                            cameraManager,
                            "",
                            isAutoScanning(),
                            answerSheetInfo,
                            this
                    );
                }
            } catch (IOException ioe) {
                // Both IO and runtime failures from opening the camera end in the same error
                // dialog, and no scan handler is created.
                Log.w(TAG, ioe);
                showCameraError();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                showCameraError();
            }
        }
    }

    /**
     * Shows a one-button dialog whose message suggests the camera permission may be off;
     * confirming it finishes the activity.
     */
    private void showCameraError() {
        MessageBox.createDialog(this,
                "提示",
                getString(R.string.dialog_YES), null,
                "抱歉，Android相机出现问题。可能是摄像头权限被关闭，检查一下吧~",
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        finish();
                    }
                }, null);
    }

    /**
     * Storing the result before submitTopicImage matters because the retry in submitCallback calls
     * submitTopicImage again and re-reads this field.
     */
    private void setIdentifyResult(AnswerSheetIdentifyResult result) {
        this.identifyResult = result;
        submitTopicImage();
    }

    /**
     * Uploads only when the result holds exactly one topic. With zero or several topics nothing is
     * sent; an error is shown and the preview restarts. A null result is ignored.
     */
    private void submitTopicImage() {
        if (identifyResult != null) {
            if(identifyResult.topicScanResults.size() == 1){
                // topicScanResults is a map keyed by integer lists; with exactly one entry, this
                // loop only reaches its single value.
                for (Map.Entry<List<Integer>, AnswerSheetTopicScanResult> scanResultEntry : identifyResult.topicScanResults.entrySet()) {
                    // The reply is handled by submitCallback at the bottom of the class.
                    CourseApi.uploadPhotoMarking(this, scanResultEntry.getValue().croppedImgPath, submitCallback);
                }
            } else {
                onFinish();
            }

        }
    }

    @Override
    public void onCapture() {
        if (scanControlView != null) {
            scanControlView.setSwitchEnabled(false);
        }
        if (scanController != null) {
            scanController.sendEmptyMessage(R.id.take_picture);
        }
    }

    @Override
    public void onSuspend() {
        finderView.startScan();
        if (scanController != null) {
            Message.obtain(scanController, R.id.start_auto_scan, true).sendToTarget();
            Logger.debug(TAG, "SHEET SCAN FRAME:start scan new sheet");
        }
        scanGuideText.setPadding(0, 0, 0, 0);
        scanGuideText.setText(R.string.empty_string);
    }

    @Override
    public void onPauseScan() {
        finderView.stopScan();
        if (scanController != null) {
            scanController.sendEmptyMessage(R.id.pause_scan);
        }
        scanGuideText.setText(R.string.guide_resume_autoscan);
        scanGuideText.setPadding(10, 4, 10, 4);
    }

    @Override
    public void onModeChanged(ScanModel mode) {
        finderView.stopScan();
        if (scanController != null) {
            Message.obtain(scanController, R.id.change_scan_mode, mode).sendToTarget();
        }
        if (mode == ScanModel.AUTOMATIC) {
            scanGuideText.setText(R.string.guide_start_scan);
            scanGuideText.setPadding(10, 4, 10, 4);
        } else {
            scanGuideText.setText(R.string.empty_string);
            scanGuideText.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onIdentifyStart() {
        mLoadingDialog.show("");
        if (scanControlView != null) {
            scanControlView.setSwitchEnabled(true);
        }
    }

    @Override
    public void onFinish() {
        CommonUtils.showToastRes(this, R.string.take_pic_error);
        restartPreviewDelayed();
        if (scanControlView != null) {
            scanControlView.setSwitchEnabled(true);
        }
    }

    @Override
    public void onError(String errorString) {
        CommonUtils.showToast(this, errorString);
        finderView.stopScan();
        mLoadingDialog.dismiss();
        restartPreviewDelayed();
        Logger.debug(TAG, "SHEET SCAN FRAME:end of scanning,error occured!");
    }

    @Override
    public void onSuccess(AnswerSheetIdentifyResult result) {
        if (cameraHelper != null) {
            cameraHelper.stop();
        }
        finderView.stopScan();
        mLoadingDialog.dismiss();
        setIdentifyResult(result);
        Logger.debug(TAG, "SHEET SCAN FRAME:end of scanning,success!");
    }

    void onBackClicked() {
        finish();
    }

    void onHelpClicked() {
        openScanHelp();
    }

    void onSubmitClicked() {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            onBackClicked();
        } else if (viewId == R.id.scan_help_btn) {
            onHelpClicked();
        } else if (viewId == R.id.submit_btn) {
            onSubmitClicked();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int orientation = event.sensor.getType();
        switch (orientation) {
            case Sensor.TYPE_ORIENTATION:
                /*values[0]: x-axis，范围0~360。手机朝向正北时为0,朝向正东时为90，正数看为顺时针
                * values[1]: y-axis，范围-180~180。手机翻转前平躺时为0，顺时针翻转后为正，逆时针翻转后为负
                * values[2]: z-axis，范围-90~90。手机平躺时为0，顺时针翻转后为正，逆时针翻转后为负。不
                * 断翻转也不会超过90。
                * 此处取values[1], values[2]作为判断手机是否垂直地面的依据
                */
                float xTilt = values[1];
                float yTilt = values[2];
                // Passes the two tilt readings to the finder view together with the orientation
                // alert text view.
                finderView.updateTilt(xTilt, yTilt, orientationAlertText);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onPageCompleted(int id, String pagePathOrId) {
        MessageBox.createDialog(SheetScanActivity.this,
                "提示",
                "重试", "取消",
                "提交失败",
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        mLoadingDialog.show("提交中...");
                        answerSheetSubmitter.submit(homeworkInfo,topicIds,identifyResults);
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        finish();
                    }
                });
    }

    @Override
    public void onSuccess() {
        mLoadingDialog.dismiss();
        CommonUtils.showToast(this, "提交成功");
        finish();
    }

    @Override
    public void onFailure() {

    }

    /**
     * The preference is read with a default of true and written as false before the post, so the
     * help screen opens by itself only on the first attach ever. If the activity is destroyed
     * within 2000 ms, onDestroy cancels the post.
     */
    private void showScanGuideOnce() {
        boolean isFirstEnter = PrefsStore.getBoolean("key_show_sheet_scan_guide", true);
        if (isFirstEnter) {
            PrefsStore.put("key_show_sheet_scan_guide", false);
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    openScanHelp();
                }
            }, 2000);
        }
    }

    private void openScanHelp() {
        Intent intent = new Intent(this, SheetScanHelpActivity.class);
        startActivity(intent);
    }

    /**
     * Each set is built only while its field is null, so repeated calls keep the existing
     * instances. Each set lasts 1000 ms and moves the view by 70% of its own height: a 200 px
     * overlay travels 140 px.
     */
    private void initAnimations() {
        if (topExitAnim == null) {
            topExitAnim = new AnimationSet(false);
            topExitAnim.addAnimation(new AlphaAnimation(1.0f, 0f));
            topExitAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.7f));
            topExitAnim.setDuration(1000L);
            // When the top overlay has left, it is hidden and showScanGuide is cleared, so later
            // surfaceCreated calls skip the exit animations.
            topExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    autoScanTopView.setVisibility(View.GONE);
                    showScanGuide = false;
                }
            });
        }
        if (topEnterAnim == null) {
            topEnterAnim = new AnimationSet(false);
            topEnterAnim.addAnimation(new AlphaAnimation(0f, 1.0f));
            topEnterAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, -0.7f,
                    Animation.RELATIVE_TO_SELF, 0f));
            topEnterAnim.setDuration(1000L);
            topEnterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the top overlay has come back in, the activity finishes 50 ms later.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 50);
                }
            });
        }
        if (bottomEnterAnim == null) {
            bottomEnterAnim = new AnimationSet(false);
            bottomEnterAnim.addAnimation(new AlphaAnimation(0f, 1.0f));
            bottomEnterAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0f));
            bottomEnterAnim.setDuration(1000L);
            bottomEnterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }
        if (bottomExitAnim == null) {
            bottomExitAnim = new AnimationSet(false);
            bottomExitAnim.addAnimation(new AlphaAnimation(1.0f, 0f));
            bottomExitAnim.addAnimation(new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.7f));
            bottomExitAnim.setDuration(1000L);
            // Only the bottom view is hidden here; showScanGuide is left to the top animation's
            // listener.
            bottomExitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    autoScanBottomView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * On success it shows a toast, clears the stored user photos, opens the marking records and
     * finishes. On failure its retry button calls submitTopicImage again with the same
     * identifyResult, and its cancel button clears the photos and finishes.
     */
    private BaseRequest.RequestListener submitCallback = new BaseRequest.RequestListener() {
        @Override
        public void onRequestSuccess(BaseRequest request, String result) {
            CommonUtils.showToastRes(SheetScanActivity.this, R.string.str_pocket_submit_success);

            AnswerSheetImageFiles.clearUserPhotos();

            MarkingRecordActivity.start(SheetScanActivity.this);
            finish();
        }

        @Override
        public void onRequestFailure(BaseRequest request, int status, String error) {
            MessageBox.createDialog(SheetScanActivity.this,
                    "提示",
                    "重试", "取消",
                    "提交失败",
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            submitTopicImage();
                        }
                    },
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            AnswerSheetImageFiles.clearUserPhotos();
                            finish();
                        }
                    });
        }
    };
}

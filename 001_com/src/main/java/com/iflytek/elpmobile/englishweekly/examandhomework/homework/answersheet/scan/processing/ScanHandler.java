/*
 * Drives the camera side of a scan from a Handler. It starts the preview, takes pictures in manual
 * mode or requests preview frames in automatic mode, feeds the image bytes to an
 * AnswerSheetPhotoProcessor, and relays the outcome to an IdentifyListener. The processor reports
 * back through onSuccess and onError, which re-post the result to this handler as decode_succeeded
 * and decode_failed. A state field decides what happens to those results: while PAUSED they are
 * dropped, in automatic mode a failure requests the next frame, and in manual mode the failure
 * goes to the listener. stop() ends the cycle.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.camera.CameraManager;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ScanModel;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

/**
 * Camera Handler
 *
 */
public final class ScanHandler extends Handler implements IdentifyCallback {
    private static final String TAG = ScanHandler.class.getSimpleName();

    private enum ScanState {
        PREVIEW, SUCCESS, PAUSED, DONE
    }

    private IdentifyListener mListener;
    private ScanModel mScanModel;
    /**
     * Starts as SUCCESS; startPreview2 moves it to PREVIEW once the camera preview has started.
     */
    private ScanState mState = ScanState.SUCCESS;
    private final CameraManager mCameraManager;
    private Context mContext;

    private AnswerSheetPhotoProcessor mProcessor;

    public ScanHandler(Context context, String studentId,
            CameraManager cameraManager, String saveDir, boolean isAutoRecog,
            AnswerSheetModel.AnswerSheetInfo answer, IdentifyListener listener) {
        mContext = context;
        mCameraManager = cameraManager;
        mProcessor = new AnswerSheetPhotoProcessor(context, studentId, saveDir,
                answer, this);
        mScanModel = isAutoRecog ? ScanModel.AUTOMATIC : ScanModel.MANUAL;
        mListener = listener;
        // The preview starts as soon as the handler exists. If the camera fails to start here, the
        // only effect is a toast, and the state stays SUCCESS.
        startPreview2();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            startPreview2();
        } else if (message.what == R.id.take_picture) {
            takePicture();
        } else if (message.what == R.id.take_picture_successed) {
            mListener.onIdentifyStart();
        } else if (message.what == R.id.take_picture_failed) {
            mListener.onFinish();
        } else if (message.what == R.id.start_auto_scan) {
            Logger.debug(TAG, "Got restart preview message");
            startAutoScan(((Boolean) message.obj).booleanValue());
        } else if (message.what == R.id.change_scan_mode) {
            changeScanModel((ScanModel) message.obj);
        } else if (message.what == R.id.pause_scan) {
            pause2();
        } else if (message.what == R.id.decode) {
            if (mProcessor != null) {
                mProcessor.processPhoto((byte[]) message.obj);
            }
        } else if (message.what == R.id.decode_succeeded) {
            Logger.debug(TAG, "Got decode succeeded message");
            // While paused, a finished result is discarded and the state stays PAUSED.
            synchronized (mState) {
                if (mState == ScanState.PAUSED) {
                    Logger.debug(TAG, "stateObserver:decode success,and state==paused");
                } else {
                    Logger.debug(TAG, "stateObserver:set state success by handle R.id.decode_succeeded");
                    mState = ScanState.SUCCESS;
                    mListener.onSuccess((AnswerSheetIdentifyResult) message.obj);
                }
            }
        } else if (message.what == R.id.decode_failed) {
            synchronized (mState) {
                if (mState == ScanState.PAUSED) {
                    Logger.debug(TAG, "stateObserver:decode failed,and state==paused");
                } else {
                    Logger.debug(TAG, "stateObserver:decode failed,and state=" +
                            mState);
                    mState = ScanState.PREVIEW;
                    Logger.debug(TAG, "stateObserver:set state preview by handler R.id.decode_failed");
                    // Automatic mode loops by asking for another preview frame with the same
                    // decode ids; manual mode passes the error text to the listener and waits for
                    // the next picture.
                    if (mScanModel == ScanModel.AUTOMATIC) {
                        mCameraManager.requestPreviewFrame(this, R.id.decode,
                                R.id.decode_failed);
                    } else if (mScanModel == ScanModel.MANUAL) {
                        mListener.onError((String) message.obj);
                    }
                }
            }
        }
    }

    /**
     * Releases the processor and removes queued picture and result messages, so the listener is
     * not told about work that finished just before the stop.
     */
    public void stop() {
        mState = ScanState.DONE;
        mCameraManager.stopPreview();
        if (mProcessor != null) {
            mProcessor.release();
        }
        removeMessages(R.id.take_picture_failed);
        removeMessages(R.id.take_picture_successed);
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /**
     * A RuntimeException from starting the preview becomes a toast posted on this handler, and the
     * state is left unchanged.
     */
    private void startPreview2() {
        synchronized (mState) {
            try {
                mCameraManager.startPreview();
                Logger.debug(TAG, "stateObserver:set preview by startPreview()");
                mState = ScanState.PREVIEW;
            } catch (RuntimeException re) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToastRes(mContext,
                                R.string.str_pocket_camera_preview_failure);
                    }
                });
            }
        }
    }

    /**
     * Non-empty bytes post take_picture_successed before decode, so the listener's onIdentifyStart
     * runs before processing begins; empty bytes end with onFinish.
     */
    private void takePicture() {
        mCameraManager.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                if (bytes != null && bytes.length != 0) {
                    Message.obtain(ScanHandler.this, R.id.take_picture_successed).sendToTarget();
                    Message.obtain(ScanHandler.this, R.id.decode, bytes).sendToTarget();
                } else {
                    Message.obtain(ScanHandler.this, R.id.take_picture_failed).sendToTarget();
                }
            }
        });
    }

    /**
     * force lets a caller resume from PAUSED, but DONE ends the cycle and is ignored even when
     * forced.
     */
    private void startAutoScan(boolean force) {
        if (mState == ScanState.DONE) {
            return;
        }
        if (!force && mState == ScanState.PAUSED) {
            Logger.debug(TAG, "stateObserver:want to restart decode but has paused");
        } else {
            mState = ScanState.PREVIEW;
            Logger.debug(TAG, "stateObserver:set preview by startAutoScanAndDecode()");
            mCameraManager.requestPreviewFrame(this, R.id.decode, R.id.decode_failed);
        }
    }

    private void pause2() {
        synchronized (mState) {
            Logger.debug(TAG, "stateObserver:set paused by pause()");
            mState = ScanState.PAUSED;
        }
    }

    /**
     * Switching mode also resets the state to PREVIEW, which clears any pause.
     */
    private void changeScanModel(ScanModel state) {
        mScanModel = state;
        synchronized (mState) {
            Logger.debug(TAG, "stateObserver:set preview by changeModel()");
            mState = ScanState.PREVIEW;
        }
    }

    /**
     * Called by the processor. Re-posting the result routes it through handleMessage, where the
     * PAUSED check can drop it.
     */
    @Override
    public void onSuccess(AnswerSheetIdentifyResult result) {
        Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
    }

    @Override
    public void onError(String what) {
        Message.obtain(this, R.id.decode_failed, what).sendToTarget();
    }
}

/*
 * Bottom-sheet dialog that lets a student record one audio clip: a single button toggles between
 * starting and stopping, while volume bars and elapsed time show progress. The fragment is also
 * the recorder's listener, so its IRecorderListener callbacks write PCM data into an AacFileWriter
 * and post messages to mRecordHandler, which makes every UI change and start/stop request.
 * mOpType, mBeginTime and mAudioFilePath are shared by the click path, the callbacks and
 * msgFinish. msgFinish either keeps the clip and reports it through IRecordCompleteListener or
 * deletes it. Clicks only work after onCreateDialog, because initUI binds the views and fetches
 * the RecorderManager.
 */
package com.iflytek.record;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.record.file.AacFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

// 录音机用于学生录音
public class RecordAudioBottomDialogFragment extends DialogFragment implements View.OnClickListener, IRecorderListener {

    public static final String TAG = RecordAudioBottomDialogFragment.class.getName();

    public static final String EXTRA_RECORD_COMPLETE_LISTENER = "RecordCompleteListener";
    private static final String RECORD_AUDIO_DIR_NAME = "audio_record";
    private static final String AUDIO_FILE_SUFFIX = ".mp3";
    /**
     * Two minutes in milliseconds (120000); volumeUI posts a stop once the elapsed time reaches
     * it.
     */
    private static final long MAX_RECORD_LENGTH = 2 * 60 * 1000;
    /**
     * Recordings shorter than one second are deleted in msgFinish instead of being delivered.
     */
    private static final long MIN_RECORD_LENGTH = 1000;
    /**
     * Divisor that turns a buffer's peak sample into a 0..1 fraction for the volume bars; peaks
     * above it are clamped to 1.0.
     */
    private static final double MAX_VOL = 20000;

    private RecorderManager mRecorderManager;
    private IRecordCompleteListener mRecordCompleteListener;
    private AacFileWriter mAacFile;
    private String mAudioFilePath;

    private long mBeginTime;

    /**
     * Tracks what the next button click does; it flips to RECORD_STOP on the first click and only
     * returns to RECORD_START in msgFinish.
     */
    private OP_TYPE mOpType = OP_TYPE.RECORD_START;

    enum OP_TYPE {
        RECORD_START,
        RECORD_STOP
    }

    private static final int MSG_START_RECORD = 10;
    private static final int MSG_STOP_RECORD = 11;
    private static final int MSG_VOLUME = 12;

    private static final int MSG_START_OK = 13;
    private static final int MSG_START_ERROR = 14;
    private static final int MSG_FINISH = 15;

    private Window mWindow;
    private TextView mTvRecordHint;
    private ImageView mIvMediaButton;

    private View mContainerReadingVolumeAndLengthView;
    private ImageView mIvVoiceLeft;
    private TextView mTvVoiceLengthMain;
    private ImageView mIvVoiceRight;

    public static RecordAudioBottomDialogFragment newInstance(IRecordCompleteListener listener) {
        RecordAudioBottomDialogFragment fragment = new RecordAudioBottomDialogFragment();
        Bundle args = new Bundle();
        // The listener is stored in the arguments Bundle as a Serializable, which is why
        // IRecordCompleteListener extends Serializable; onCreate reads it back.
        args.putSerializable(EXTRA_RECORD_COMPLETE_LISTENER, listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRecordCompleteListener = (IRecordCompleteListener) bundle.getSerializable(EXTRA_RECORD_COMPLETE_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.audio_record_bottom_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_style);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Kept so findView can look up views; initUI must run after this assignment.
        mWindow = window;
        initUI();
        return dialog;
    }

    private <T extends View> T findView(int resId) {
        // Unchecked cast: the caller's target type must match the view declared in the layout, or
        // a ClassCastException surfaces at the assignment.
        return (T) (mWindow.findViewById(resId));
    }

    private void initUI() {
        // init recorder hint
        mTvRecordHint = findView(R.id.tv_record_hint);
        mTvRecordHint.setText(getRecordHintSpan());
        // init media button
        mIvMediaButton = findView(R.id.iv_media_button);
        // init reading volume and length
        mContainerReadingVolumeAndLengthView = findView(R.id.container_reading_volume_and_length);
        mIvVoiceLeft = findView(R.id.iv_voice_left);
        mTvVoiceLengthMain = findView(R.id.tv_voice_length_main);
        mIvVoiceRight = findView(R.id.iv_voice_right);
        // register listener
        mIvMediaButton.setOnClickListener(this);
        // init recorder manager
        mRecorderManager = RecorderManager.getInstance();
    }

    private SpannableString getRecordHintSpan() {
        String hint = "点击开始录音（最多2分钟）";
        SpannableString spanStr = new SpannableString(hint);
        // highlight the "2" of the maximum length
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e61")), 9, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_media_button) clickMediaButton();
    }

    private void clickMediaButton() {
        if (mOpType == OP_TYPE.RECORD_START) {
            // The UI switches to the recording look at once, before the recorder confirms the
            // start; a failure is reported later through MSG_START_ERROR.
            setMediaButtonState(OP_TYPE.RECORD_STOP);
            mOpType = OP_TYPE.RECORD_STOP;
            mRecordHandler.sendEmptyMessage(MSG_START_RECORD);
        } else if (mOpType == OP_TYPE.RECORD_STOP) {
            // A second click only requests the stop; the button and mOpType are reset when
            // MSG_FINISH reaches msgFinish.
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
        }

    }

    private void setMediaButtonState(OP_TYPE opType) {
        if (opType == OP_TYPE.RECORD_START) {
            mIvMediaButton.setImageResource(R.drawable.icon_start_reading);
            mTvRecordHint.setVisibility(View.VISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.GONE);
        } else if (opType == OP_TYPE.RECORD_STOP) {
            mIvMediaButton.setImageResource(R.drawable.icon_stop_reading);
            mTvRecordHint.setVisibility(View.INVISIBLE);
            mContainerReadingVolumeAndLengthView.setVisibility(View.VISIBLE);
        }
    }

    private void volumeUI(int vol) {
        MyLogUtil.d(TAG, "volume-->" + vol);
        long time = System.currentTimeMillis() - mBeginTime;
        // The length limit is checked here, on each volume update, so the stop fires on the first
        // buffer after two minutes.
        if (time >= MAX_RECORD_LENGTH) {
            mRecordHandler.sendEmptyMessage(MSG_STOP_RECORD);
        } else {
            double percent = (double) vol / MAX_VOL;
            if (percent > 1.0) percent = 1.0;
            // Example: a peak of 10000 gives 10000 / 20000 = 0.5, above 0.45, so both sides show
            // level 4; a peak of 500 gives 0.025 and shows no bars.
            if (percent > 0.45) {
                mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left4);
                mIvVoiceRight.setBackgroundResource(R.drawable.voice_right4);
            } else if (percent > 0.3) {
                mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left3);
                mIvVoiceRight.setBackgroundResource(R.drawable.voice_right3);
            } else if (percent > 0.15) {
                mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left2);
                mIvVoiceRight.setBackgroundResource(R.drawable.voice_right2);
            } else if (percent > 0.05) {
                mIvVoiceLeft.setBackgroundResource(R.drawable.voice_left1);
                mIvVoiceRight.setBackgroundResource(R.drawable.voice_right1);
            } else {
                mIvVoiceLeft.setBackgroundResource(R.drawable.voice_none);
                mIvVoiceRight.setBackgroundResource(R.drawable.voice_none);
            }
            String audioLength = getAudioLengthFormat(time);
            mTvVoiceLengthMain.setText(audioLength);
        }
    }

    private String getAudioLengthFormat(long time) {
        /* 录音时长 */
        int timeSeconds = Math.round(time/ 1000);
        int minutes = Math.round(timeSeconds/ 60);
        int seconds = timeSeconds - minutes * 60;
        // Seconds are zero-padded and minutes are not: 75 s gives 1 and 15, shown as "1:15"; 65 s
        // shows as "1:05".
        return seconds < 10 ? String.valueOf(minutes) + ":0" + String.valueOf(seconds) : String.valueOf(minutes) + ":" + String.valueOf(seconds);
    }

    @Override
    public void onDestroy() {
        // If the dialog is destroyed mid-recording, the recorder is stopped with no listener, so
        // no finish message comes back, and the partial file is deleted.
        if (mRecorderManager != null && mRecorderManager.isRecording()) {
            mRecorderManager.stopRecord(null);
            FileUtil.delete(new File(mAudioFilePath));
        }
        super.onDestroy();
    }

    @Override
    public boolean onStart(RecordParams param) {
        try {
            // A writer left open by an earlier recording is closed before a new one replaces it.
            if (null != mAacFile) {
                mAacFile.close();
            }
            mAacFile = new AacFileWriter();
            mAudioFilePath = getAudioFilePath();
            File outFile = new File(mAudioFilePath);
            // Each recording gets a new, empty file at a fresh UUID-based path.
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            mAacFile.open(mAudioFilePath);
            mAacFile.init(param.getSampleRate());
            // The file path is stored on the params and passed to the handler with MSG_START_OK.
            param.setFileId(mAudioFilePath);
            Message msg = mRecordHandler.obtainMessage(MSG_START_OK);

            msg.obj = param;
            mRecordHandler.sendMessage(msg);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "onStart Exception", e);
            // Returning false reports to the recorder that setup failed; the writer may be left
            // partly initialised.
            return false;
        }
        return true;
    }

    @Override
    public void onError(RecordParams param, int errCode) {
        if (null != mAacFile) {
            try {
                mAacFile.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onError Exception", e);
            }
            mAacFile = null;
        }
        Message msg = mRecordHandler.obtainMessage(MSG_START_ERROR);
        msg.arg1 = errCode;
        mRecordHandler.sendMessage(msg);
    }

    @Override
    public int onRecordData(byte[] data) {
        // After onError or onFinished the writer is null, so later data is not written but volume
        // messages are still posted.
        if (null != mAacFile) {
            mAacFile.appendPcmData(data, data.length);
        }
        Message msg = mRecordHandler.obtainMessage(MSG_VOLUME);
        msg.arg1 = getDataVolume(data);
        mRecordHandler.sendMessage(msg);
        // Reports the whole buffer as consumed.
        return data.length;
    }

    @Override
    public void onRecordInterrupt() {

    }

    @Override
    public void onFinished(RecordParams param) {
        if (null != mAacFile) {
            try {
                mAacFile.close();
            } catch (IOException e) {
                MyLogUtil.e(TAG, "onFinished Exception", e);
            }
            mAacFile = null;
        }
        mRecordHandler.sendEmptyMessage(MSG_FINISH);
    }


    /**
     * Reads the buffer as 16-bit little-endian samples and returns the largest positive one; bytes
     * 0x10, 0x27 give 0x2710 = 10000. An odd trailing byte is skipped, and an empty buffer returns
     * 0.
     */
    private int getDataVolume(byte[] data) {
        short max = 0;
        for (int i = 0; i < data.length - 1; i += 2) {
            short temp = (short) ((data[i + 1] << 8) + (data[i] & 0xFF));
            if (max < temp) max = temp;
        }
        return max;
    }

    public void msgFinish() {
        long duration = System.currentTimeMillis() - mBeginTime;
        MyLogUtil.d(TAG, "录制时间-->" + duration + "ms");
        // The clip is discarded if the recorder still reports recording, if it ran under one
        // second, or if mBeginTime is not positive. startRecord zeroes mBeginTime, and only
        // MSG_START_OK sets it, so a zero means the start was never confirmed.
        if (mRecorderManager.isRecording() || duration < MIN_RECORD_LENGTH || mBeginTime <= 0) {
            // 删除当前文件
            FileUtil.delete(new File(mAudioFilePath));
            mOpType = OP_TYPE.RECORD_START;
            setMediaButtonState(OP_TYPE.RECORD_START);
            // The "too short" toast is shown only when the start was confirmed, so a failed start
            // does not also claim the clip was short.
            if (duration < MIN_RECORD_LENGTH && mBeginTime > 0) {
                ToastHelper.showToast(getContext(), "录音时间太短");
            }
        } else {
            // 正常录音结束
            dismiss();
            // The dialog is dismissed before the listener gets the duration and the kept file
            // path.
            if (mRecordCompleteListener != null) mRecordCompleteListener.onRecordComplete(duration, mAudioFilePath);
        }
    }

    private void msgError(int val) {
        MyLogUtil.d(TAG, "msgError errorCode-->" + val);
        // Stops the recorder and shows a permission hint.
        stopRecord();
        ToastHelper.showToast(getContext(), "录音失败\n请检查录音权限是否开启");
    }

    private void msgStartOK(RecordParams param) {
        // Elapsed time for the timer, the two-minute limit and the minimum length is measured from
        // this moment, not from the click.
        mBeginTime = System.currentTimeMillis();
    }

    private void startRecord() {
        if (!mRecorderManager.isRecording()) {
            // Zeroing the start time lets msgFinish tell an unconfirmed start from a real
            // recording.
            mBeginTime = 0;
            RecordParams param = new RecordParams();
            // The fragment passes itself as the listener, so recorder events come back through
            // onStart, onRecordData, onError and onFinished.
            mRecorderManager.startRecord(this, param, RecordSettingAdapter.getInstance());
        }
    }

    private void stopRecord() {
        mRecorderManager.stopRecord(this);
    }

    private String getAudioFilePath() {
        File dir = FileUtil.getExternalFilesDir(getContext(), RECORD_AUDIO_DIR_NAME);
        // A random UUID plus a timestamp keeps names distinct, for example
        // "<uuid>_20240101_120000.mp3".
        String fileName = UUID.randomUUID() + "_" + StringUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + AUDIO_FILE_SUFFIX;
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Created with the looper of the thread that builds the fragment; clicks and recorder
     * callbacks post here instead of touching views directly.
     */
    private Handler mRecordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    startRecord();
                    break;
                case MSG_STOP_RECORD:
                    stopRecord();
                    break;
                case MSG_VOLUME:
                    volumeUI(msg.arg1);
                    break;
                case MSG_START_OK:
                    msgStartOK((RecordParams) msg.obj);
                    break;
                case MSG_START_ERROR:
                    msgError(msg.arg1);
                    break;
                case MSG_FINISH:
                    msgFinish();
                    break;
                default:
                    break;
            }
        }
    };

    public interface IRecordCompleteListener extends Serializable {
        void onRecordComplete(long duration, String audioFilePath);
    }

}

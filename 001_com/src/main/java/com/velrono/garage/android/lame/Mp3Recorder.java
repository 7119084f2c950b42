/*
 * Records audio with an AudioRecorder and encodes it into an MP3 file at mFilePath with
 * SimpleLame, reporting levels, errors and completion as Handler messages. Callers get one shared
 * instance from instance(), which updates the path and sample rate and clears the completion
 * listener. start opens the file, initialises the encoder and starts the recorder with the inner
 * listener. Each short-array chunk passes through recordAudio, which posts the audio level and
 * writes the encoded bytes. When the recorder ends and the recording flag is false, the listener
 * flushes the encoder, closes the file, releases the recorder and encoder, and notifies the
 * completion listener.
 */
package com.velrono.garage.android.lame;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.utils.PackageUtils;

import dialogannimation.down.com.lib_speech_engine.audio.record.AudioRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;

public class Mp3Recorder {
	static {
		PackageUtils.loadLibrary("");
	}
	/**
	 * These are the what codes sent to mHandler. Each is sent only when a handler has been set
	 * with setHandle.
	 */
	public static final int MSG_REC_STARTED = 0;
	public static final int MSG_REC_STOPPED = 1;
	public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;
	public static final int MSG_ERROR_CREATE_FILE = 3;
	public static final int MSG_ERROR_REC_START = 4;
	public static final int MSG_ERROR_AUDIO_RECORD = 5;
	public static final int MSG_ERROR_AUDIO_ENCODE = 6;
	public static final int MSG_ERROR_WRITE_FILE = 7;
	public static final int MSG_ERROR_CLOSE_FILE = 8;
	public static final int MSG_REC_PAUSE = 9;

	/**
	 * Its message carries the level returned by jni_getAudioLevel, boxed as an Integer in obj.
	 */
	public static final int VOICE_CHANGE_SIZE_MSG = 16;

	/**
	 * These flags are static, so isRecording() reads them without an instance. The pause flag is
	 * written here but never read in this class.
	 */
	private static boolean mIsRecording = false;
	private static boolean mIsPause = false;

	private AudioRecorder mAudioRecord = null;

	private int mDuration = 0;

	private String mFilePath;

	private int mSampleRate;

	private FileOutputStream mOutput = null;

	private Handler mHandler;

	private byte[] mMp3buffer = null;

	private Context mContext = null;

	/**
	 * The shared instance, created lazily by instance().
	 */
	private static Mp3Recorder mp3Recorder = null;

    private OnMp3CompletionListener mMp3CompletionListener;

	// recorder for mp3
	private RecorderListenerImpl mRecordListener = new RecorderListenerImpl();

	public static interface OnMp3CompletionListener{
		void onCompletion(String filePath);
	}


	public static Mp3Recorder instance(String filePath, int sampleRate){
		// On the first call the constructor checks the sample rate. Later calls check it here
		// before overwriting the fields, so 0 or -1 throws InvalidParameterException either way.
		if(mp3Recorder == null){
			mp3Recorder = new Mp3Recorder(filePath, sampleRate);
		}else{
			if (sampleRate <= 0) {
				throw new InvalidParameterException("Invalid sample rate specified.");
			}
			mp3Recorder.mFilePath = filePath ;
			mp3Recorder.mSampleRate = sampleRate ;
		}
        // The listener is cleared on every call, so callers must set it after instance() returns.
        mp3Recorder.setOnMp3CompletionListener(null);
		return mp3Recorder ;
	}

	private Mp3Recorder(String filePath, int sampleRate) {
		if (sampleRate <= 0) {
			throw new InvalidParameterException("Invalid sample rate specified.");
		}
		mFilePath = filePath;
		mSampleRate = sampleRate;
	}

	public static boolean isRecording() {
		return mIsRecording;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void start(Context mContext) {
		this.mContext = mContext;
		// The flag is set before the file is opened and is reset on both failure paths below.
		mIsRecording = true;

		try {
			mOutput = new FileOutputStream(new File(mFilePath));
		} catch (FileNotFoundException e) {
			mIsRecording = false;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_ERROR_CREATE_FILE);
			}
			return;
		}

        // The encoder uses mSampleRate for both the input and output rate, with one channel.
        SimpleLame.init(mSampleRate, 1, mSampleRate, 32);
		try {
            mAudioRecord = new AudioRecorder(true);
			// The MP3 buffer holds twice getBufferSize(), so a value of 2048 gives 4096 bytes.
			mMp3buffer = new byte[mAudioRecord.getBufferSize() * 2];

			mAudioRecord.setRecordListener(mRecordListener);

			// start mRecordListener work.
            mAudioRecord.startRecording();
            // The recorder is left resumed after it starts. pause() and reStart() toggle this
            // state later.
            mAudioRecord.resumeRecording();

		}
		catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			mIsRecording = false;
			try {
				// mOutput is non-null here because the file opened successfully above.
				mOutput.close();
			} catch (IOException ignored) {
			}
			mOutput = null;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_ERROR_REC_START);
			}
		}
	}


	/**
	 * Returns readSize on success, the negative encoder result if encoding fails, or -1 if the
	 * write fails. Chunks with readSize of zero or less are skipped without posting a level.
	 */
	private int recordAudio(short[] buffer, int readSize, FileOutputStream output) {
		if (readSize > 0) {
            // The level is posted for every positive chunk before encoding, so level updates
            // continue even when encoding fails.
            int db = PackageUtils.jni_getAudioLevel(buffer, readSize);
            Message message = new Message();
            message.what = VOICE_CHANGE_SIZE_MSG;
            message.obj = db;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
			int encodedSize = SimpleLame.encode(buffer, buffer, readSize, mMp3buffer);

			if (encodedSize < 0) {
				// 转码失败
				readSize = encodedSize;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
				}
			} else if (encodedSize != 0 && output != null) {
				try {
					output.write(mMp3buffer, 0, encodedSize);
				}
				catch (IOException e) {
					readSize = -1;
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);
					}
				}
			}
		}

		return readSize;
	}

	/**
	 * Prepares a MediaPlayer on the recorded file and converts milliseconds to whole seconds by
	 * integer division, so 2999 ms gives 2. Returns 0 if any step throws. The player is released
	 * in every case.
	 */
	public int getDuration(){
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mFilePath);
			player.prepare();
			mDuration = player.getDuration();
			mDuration /= 1000;
			return mDuration;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally{
			player.release();
			System.gc();
		}
		return 0;
	}

	public void stop() {
		// Both flags are cleared before the recorder stops so that onRecordEnd finalises the file
		// instead of returning early.
		mIsRecording = false;
		mIsPause = false;
		if (mAudioRecord != null) {
            mAudioRecord.stopRecording();
            mAudioRecord.pauseRecording();
		}
	}

	/**
	 * 暂停录音
	 */
	public void pause() {
		// mIsRecording stays true, so an end callback during the pause leaves the file open.
		mIsPause = true;
		if (mAudioRecord != null) {
            mAudioRecord.pauseRecording();
		}
	}

	/**
	 * 继续录音
	 */
	public void reStart() {
		mIsPause = false;
		if (mAudioRecord != null) {
            mAudioRecord.resumeRecording();
		}
	}

	public void setHandle(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 取消录音
	 */
	public void cancel() {
		// After stopping, the file at mFilePath is deleted if it exists.
		stop();
		File file = new File(mFilePath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

    public void setOnMp3CompletionListener(OnMp3CompletionListener listener){
        this.mMp3CompletionListener = listener;
    }

	// mRecordListener
	class RecorderListenerImpl extends AudioRecorder.RecordListener {

		public RecorderListenerImpl() {
		}

		@Override
		public void onRecordBegin() {
		}

		@Override
		public void onRecordEnd() {
			// 仍在录音（如暂停）时不结束
			if (mIsRecording) {
				return;
			}

			// Flushing writes out whatever output the encoder still holds.
			int encodedSize = SimpleLame.flush(mMp3buffer);
			if (encodedSize < 0) {
				if( mHandler != null){
					mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
				}
			} else {
				try {
					if (encodedSize != 0 && mOutput != null) {
						mOutput.write(mMp3buffer, 0, encodedSize);
					}
				}
				catch (Exception e) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);
					}
				}
			}

			// 关闭文件.
			try {
				if (mOutput != null) {
					mOutput.close();
				}
			} catch (IOException e) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
				}
			} catch (Exception e) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
				}
			}

			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_REC_STOPPED);
			}

            // The recorder is released and nulled here, and start creates a new one.
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
			}

			// The encoder is closed here and is initialised again by the next start.
			SimpleLame.close();
            if(mMp3CompletionListener != null)
                mMp3CompletionListener.onCompletion(mFilePath);
		}

		@Override
		public void hasRecordData(byte[] data, int size) {
		}

		@Override
		public void hasRecordData(short[] data, int size) {
			// Only short-array data is encoded. The byte-array callback above does nothing.
			recordAudio(data, size, mOutput);
		}
	}
}

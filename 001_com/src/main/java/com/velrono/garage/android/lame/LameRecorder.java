/*
 * Encodes PCM byte chunks from an AudioRecorder into MP3 with SimpleLame and appends the output to
 * the file at mPath + ".tmp". setMP3RecorderListener registers the inner sink. On record begin it
 * opens the file and initialises the encoder at 16000 Hz mono, each data chunk is encoded and
 * written, and on record end the encoder is flushed and the file closed. The open file and
 * mMp3buffer are shared by these callbacks. The path must be set before recording begins: with an
 * empty path no file is opened and every chunk is dropped.
 */
package com.velrono.garage.android.lame;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.utils.PackageUtils;

import dialogannimation.down.com.lib_speech_engine.audio.record.AudioRecorder;
import dialogannimation.down.com.lib_speech_engine.audio.record.ExtPlug;
import dialogannimation.down.com.lib_speech_engine.audio.IoUtils;
import dialogannimation.down.com.lib_speech_engine.audio.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LameRecorder
{
	static
	{
		PackageUtils.loadLibrary("");
	}

	// sink.
	private LameRecorder_Sink mSink = new LameRecorder_Sink();

	private String mPath = "";
	private RandomAccessFile mStreamFile = null;
	/**
	 * Holds the file pointer after the latest successful write.
	 */
	private long mCurrentPosition = 0;

	// 缓存
	private byte[] mMp3buffer = null;

	// 设置录音路径
	public void setMP3RecorderPath(String strPath) {
		mPath = strPath;
	}

	// 设置录音，主要是监听录音
	public void setMP3RecorderListener(AudioRecorder extRecorder) {
		extRecorder.setRecordListener(mSink);
	}

	/**
	 * 关闭并删除当前转码文件
	 *
	 * @lSize 未使用
	 */
	public void resizePcmSize( long lSize){
		// The current encode is flushed and closed before the file at mPath + ".tmp" is deleted.
		closeMp3File();

		// 删除文件
		new File(mPath + ".tmp").delete();
	}

	/**
	 * 初始化lame
	 */
	public void Init( int inSampleRate, int outChanel) {
		// The input sample rate is also passed as the output rate, outChanel is the channel count,
		// and the fourth argument is fixed at 32.
		SimpleLame.init(inSampleRate, outChanel, inSampleRate, 32);
	}

	private void closeMp3File(){
		// Does nothing when no file is open, so it can be called repeatedly, as openMp3File and
		// resizePcmSize both do.
		if( mStreamFile != null){
			// 最后转换剩下的文件
			int size = SimpleLame.flush(mMp3buffer);
			if( size > 0){
				writeMp3File( mMp3buffer, size);
			}

			// 关闭文件
			IoUtils.close(mStreamFile);
			// Clearing the field makes later writes and closes no-ops until the file is reopened.
			mStreamFile = null;
		}
	}

	private void openMp3File(){
		closeMp3File();

		// 文件名为空不转换
		if( StringUtils.isEmpty((CharSequence) mPath)){
			return;
		}

		// 打开文件
		try {
			mStreamFile = new RandomAccessFile(mPath + ".tmp", "rw");
			// Seeking to the end makes a reopened .tmp file get new data appended instead of
			// overwriting what it already holds.
			mStreamFile.seek(mStreamFile.length());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// The encoder is initialised even if opening the file failed. In that case writePcmData
		// still returns early because mStreamFile is null.
		Init(16000, 1);
	}

	private void writeMp3Format(){
	}

	private void writeMp3File( byte[] wwBuff, int wwLength){
		try {
			if (mStreamFile != null) {
				mStreamFile.write(wwBuff, 0, wwLength);
				mCurrentPosition = mStreamFile.getFilePointer();
				writeMp3Format();
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private boolean writePcmData(byte[] data, int size) {
		boolean ret = false;
		int encodedSize = 0;

		// 文件转开失败不转换
		if (mStreamFile == null || size <= 0) {
			return ret;
		}

		// 如果缓存是空的或者缓存太小
		if( mMp3buffer == null || mMp3buffer.length < size){
			// The buffer only grows. For chunks of 640 bytes and then 320 bytes, the 640-byte
			// buffer is kept.
			mMp3buffer = new byte[size];
		}

		// The same array is passed for both channel arguments.
		encodedSize = SimpleLame.encodeByte(data, data, size, mMp3buffer);
		if( encodedSize > 0){
			writeMp3File( mMp3buffer, encodedSize);
		}

		// Returns true whenever a file is open and size is positive, even if the encoder produced
		// no bytes or a negative count.
		ret = true;
		return ret;
	}

	// recorder for mp3
	class LameRecorder_Sink implements ExtPlug {
		@Override
		public void onRecordBegin() {
			openMp3File();
		}

		@Override
		public void onRecordEnd() {
			closeMp3File();
		}

		@Override
		public void hasRecordData(byte[] data, int size) {
			writePcmData(data, size);
		}
	}
}

/*
 * Receives events from an evaluation input. MscEvalInput reports begin, end, volume and errors,
 * and for a parsed final result calls onPcmSaved and then onEvalResult.
 */
package com.iflytek.englishweekly.speech.ise.interfaces;

import android.os.Bundle;

import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;

/**
 * 识别回调
 *
 */
public interface IEvalCallback {

	/**
	 * 开始录音
	 */
	void onRecordBegin(String sndId);

	/**
	 * 停止录音
	 */
	void onRecordEnd();

	/**
	 * 调用失败
	 */
	void onError(SpeechRecordError error);

	/**
	 * 语音评测结果
	 */
	void onEvalResult(String sndId, IseResult result ,String resultString);

	/**
	 * 音量回调
	 * 
	 * @param volume
	 */
	void onSoundEnergy(int volume);

	/**
	 * Not called by MscEvalInput, whose engine onEvent is empty.
	 */
	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	/**
	 * 录音保存到pcmPath
	 */
	void onPcmSaved(String sndId, String pcmPath);

	
}

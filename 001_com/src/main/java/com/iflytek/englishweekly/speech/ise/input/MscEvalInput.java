/*
 * Runs one speech evaluation on the MSC SpeechEvaluator and passes its events to an IEvalCallback.
 * startRecord creates the evaluator on first use and applies the fixed session parameters once. It
 * then sets the per-call parameters and cleaned text, and starts evaluating. The listener turns
 * engine events into callback calls and parses only the final result, reading the shared sound id
 * and recording path fields. endSpeech stops, terminateEval cancels, and release destroys the
 * evaluator so the next startRecord builds and configures a new one.
 */
package com.iflytek.englishweekly.speech.ise.input;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalInput;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.parser.IseResultParser;
import com.iflytek.englishweekly.speech.utils.SpeechLogger;

/**
 * 基于msc的输入源
 * 
 */
public class MscEvalInput implements IEvalInput {
	/**
	 * Engine listener; each forwarding branch checks mCallback for null, so events are dropped
	 * when no callback was given.
	 */
	private EvaluatorListener mscListener = new EvaluatorListener() {
		@Override
		public void onBeginOfSpeech() {
			SpeechLogger.d(TAG, "onBeginOfSpeech");
		if (mCallback != null) 	{
				mCallback.onRecordBegin(mSndId); 
		}
		}

		@Override
		public void onEndOfSpeech() {
			if (mCallback != null) mCallback.onRecordEnd();
		}

		@Override
		public void onError(SpeechError error) {
			if (mCallback == null)return;
			// If the engine passes a null error, the default SpeechRecordError is still delivered.
			SpeechRecordError err = new SpeechRecordError();
			if (error != null) {
				SpeechLogger.e(TAG, "onError,errorCode=" + error.getErrorCode()
						+ ",errorDescription=" + error.getErrorDescription());
				err = SpeechRecordError.analyseError(error.getErrorCode(),
						error.getErrorDescription());
			} 
			mCallback.onError(err);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

	
		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {
			// Partial results are ignored; only the last one is parsed into an IseResult.
			if (isLast) {
				String resultString = result.getResultString();
				IseResult r = mIseResultParser.parse(resultString);
				if (mCallback!=null) {
					// onPcmSaved is reported before onEvalResult, with the path fixed in the
					// constructor; a null parse becomes app error -1.
					if (r != null) {
						// 保存pcm
						mCallback.onPcmSaved(mSndId, mPcmPath);
							mCallback.onEvalResult(mSndId, r,resultString);
						
					} else {
						mCallback
								.onError(SpeechRecordError.analyseAppError(-1));
					}
				}
				
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] cache) {
			// The volume argument is unused; the level is recomputed from the raw audio cache.
			int vol2 = SpeechUtils.calcVolumeLevel(cache);
			SpeechLogger.d(TAG, "volume=" + vol2);
			if (mCallback != null)
				mCallback.onSoundEnergy(vol2);
		}

	};

	private Context mContext = null;
	private SpeechEvaluator mRecognizer = null;
	private String mEvalText = "";
	private IEvalCallback mCallback = null;
	/**
	 * Overwritten on every startRecord and read by the listener when events arrive, so callbacks
	 * carry the id of the latest start.
	 */
	private String mSndId = "";
	private IseResultParser mIseResultParser;
	/**
	 * Set once here and given to the engine as ise_audio_path, so every session records to the
	 * same path.
	 */
	private String mPcmPath = "";
	private final static String TAG = "MscInputImpl";
	
	public MscEvalInput(Context context,IEvalCallback callback) {
		mContext = context;
		this.mCallback = callback;
		mPcmPath = SpeechUtils.getRecordPath("this"); 
		mIseResultParser = new IseResultParser();
	}

	/**
	 * Session parameters are applied only when the evaluator is created, so after release they are
	 * applied again.
	 */
	private void initRecognizer() {
		if (mRecognizer == null) {
			mRecognizer = SpeechEvaluator.createEvaluator(mContext,
					null);
			setupSessionParams();
		}
	}

	@Override
	public boolean startRecord(EvalParam param, String evalText) {
		initRecognizer();
		mSndId = param.SndId;
		mEvalText = preprocessText(param.EvalType, evalText);
		applyEvalParams(param);

		// A NullPointerException from starting is routed through the listener as error -1, so the
		// caller still gets onError; true is returned either way.
		try {
			mRecognizer.startEvaluating(mEvalText.toString(), null,
					mscListener);
		} catch (NullPointerException e) {
			mscListener.onError(new SpeechError(-1,
					"unknown"));
		}
		return true;
	}

	@Override
	public boolean endSpeech() {
		if (mRecognizer != null) {
			mRecognizer.stopEvaluating();// 停止录音
		}
		return true;
	}

	@Override
	public boolean terminateEval() {
		if (mRecognizer != null) {
			// Cancel failures are swallowed, so termination always returns true.
			try {
				mRecognizer.cancel();

			} catch (Exception e) {

			}
		}
		return true;
	}

	@Override
	public void release() {
		if (mRecognizer != null) {
			mRecognizer.destroy();
			mRecognizer = null;
		}
	}

	/**
	 * Fixed session settings; applyEvalParams runs after this on every start, so its ent value is
	 * the one set last.
	 */
	private void setupSessionParams() {
		mRecognizer.setParameter("subject", "see");
		mRecognizer.setParameter("plev", "0");

		mRecognizer.setParameter("text_encoding", "utf-8");

		mRecognizer.setParameter("speech_timeout", "300000");

		mRecognizer.setParameter("result_level", "complete");

		// 自动追节
		mRecognizer.setParameter("auto_tracking", "enable");
		mRecognizer.setParameter("track_type", "easy");

		// 设置音频保存路径，保存录音格式是wav
		mRecognizer.setParameter("audio_format", "wav");
		mRecognizer.setParameter("ise_audio_path", mPcmPath);

		mRecognizer.setParameter("subject", "ise");
		mRecognizer.setParameter("ent", "see");

	}

	/**
	 * Per-call settings: sound id, category from the enum name, language and ent. Voice activity
	 * detection then depends on type: words and syllables use vad_eos 3000, sentences and simple
	 * expressions 5000, chapters and topics turn it off.
	 */
	private void applyEvalParams(EvalParam param) {
		mRecognizer.setParameter("sndId", param.SndId);
		mRecognizer.setParameter("category", param.EvalType.toString());
		mRecognizer.setParameter("language", param.languageType.getStr());
		if (param.languageType == SpeechParam.LanguageType.Chinese) {
			mRecognizer.setParameter("ent", "cn");
		} else {
			mRecognizer.setParameter("ent", "en");
		}

		mRecognizer
				.setParameter("category", param.EvalType.toString());
		switch (param.EvalType) {
		case read_word:
		case read_syllable: {
			mRecognizer.setParameter("vad_enable", "1");
			mRecognizer.setParameter("vad_bos", "10000"); // 前端点检测
			mRecognizer.setParameter("vad_eos", "3000"); // 后端点检测
			break;
		}
		case read_sentence:
		case simple_expression: {
			mRecognizer.setParameter("vad_enable", "1");
			mRecognizer.setParameter("vad_bos", "10000");
			mRecognizer.setParameter("vad_eos", "5000");
			break;
		}
		case read_chapter:
		case topic: {
			mRecognizer.setParameter("vad_enable", "0");
			break;
		}
		default:
			break;

		}
		
	}

	/**
	 * Cleans text per type. For read_word without the [word] label, "apple, banana!" becomes
	 * "[word]", a CRLF, then "apple banana". With the label, only the text after it is stripped,
	 * keeping letters, apostrophes, whitespace and hyphens.
	 */
	private String preprocessText(EvalParam.SeEvalType etype, String text) {
		String lab_word = "[word]";
		String lab_content = "[content]\r\n";
		String lab_question = "[question]";
		switch (etype) {
		case read_word: {
			if (!text.startsWith(lab_word)) {
				text = text.replaceAll("[^a-zA-Z'\\s-]+", "");
				text = lab_word + "\r\n" + text;
			} else {
				text = lab_word + text.substring(lab_word.length()).replaceAll("[^a-zA-Z'\\s-]+", "");
			}
			break;
		}
		case simple_expression: {
			// 去掉[question]及其后的内容
			int qidx = text.indexOf(lab_question);
			if (qidx >= 0) {
				text = text.substring(0, qidx);
			}
			break;
		}
		case read_chapter: {
			if (text.startsWith(lab_content)) {
				// When the text starts with the marker, the first 11 characters are dropped ("[content]"
				// plus CRLF).
				text = text.substring(lab_content.length());
			}
			break;
		}
		default:
			break;
		}
		return text;
	}

}

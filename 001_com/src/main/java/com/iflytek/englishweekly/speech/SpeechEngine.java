/*
 * Provides one process-wide entry point for speech evaluation, text-to-speech and recognition.
 * Each of the three is backed by a helper that is created on first use and kept in a field until
 * it is released. getInstance builds the single instance from the application context after
 * passing a configuration string to t.a, and later calls ignore their context argument. Evaluation
 * events go from MscEvalInput into innerEvalCallback, which adjusts scores, copies saved
 * recordings and forwards everything to the one registered IEvalCallback. Calls to a helper that
 * was never created, or was released, do nothing.
 */
package com.iflytek.englishweekly.speech;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.t;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.speech.R;
import com.iflytek.englishweekly.speech.ise.input.MscEvalInput;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalInput;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.recognition.RecognitionRequest;
import com.iflytek.englishweekly.speech.recognition.callback.RecognitionListener;
import com.iflytek.englishweekly.speech.recognition.callback.Recognizer;
import com.iflytek.englishweekly.speech.recognition.impl.IflytekRecognizer;
import com.iflytek.englishweekly.speech.synthesis.SynthesisParams;
import com.iflytek.englishweekly.speech.synthesis.callback.SynthesisListener;
import com.iflytek.englishweekly.speech.synthesis.callback.Synthesizer;
import com.iflytek.englishweekly.speech.synthesis.impl.IflytekSynthesizer;
import com.iflytek.englishweekly.speech.utils.SpeechLogger;

public class SpeechEngine {

    private static String TAG = SpeechEngine.class.getSimpleName();

    /**
     * Null until getInstance runs, and null again after releaseEngine.
     */
    private static SpeechEngine engine = null;
    /**
     * innerEvalCallback reads this field on every event, so registering or clearing a callback
     * takes effect from the next event.
     */
    private IEvalCallback mEvalCallback = null;
    private IEvalInput mEvalInput = null;

    private Context mContext;

    private Synthesizer mSynthesizeInput = null;
    private Recognizer mRecognizerInput = null;

    private SpeechEngine(Context context) {
        mContext = context;
    }

    public static SpeechEngine getInstance(Context context) {
        if (engine == null) {
            // Only the application context is stored, so the instance keeps no reference to the
            // caller's context.
            Context applicationContext = context.getApplicationContext();
            String config =
                    applicationContext.getString(R.string.speech_server_and_ip);
            // Runs the configuration resource through RC4Utils.jniDecrytoConfig, adds the appid
            // prefix and passes the result to t.a before the instance exists; after releaseEngine,
            // the next getInstance does this again.
            t.a(applicationContext, "appid" + RC4Utils.jniDecrytoConfig(config));
            engine = new SpeechEngine(applicationContext);
            Setting.setShowLog(false);
        }
        return engine;
    }

    /**
     * Releases each helper that exists and then drops the instance. If one release throws, the
     * later releases are skipped, but the instance is still set to null.
     */
    public static void releaseEngine() {
        if (engine != null) {

            try {
                if (engine.mEvalInput != null) {
                    engine.mEvalInput.release();
                }

                if (engine.mSynthesizeInput != null) {
                    engine.mSynthesizeInput.release();
                }

                if (engine.mRecognizerInput != null) {
                    engine.mRecognizerInput.release();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            engine = null;
        }
    }


    /**
     * Returns this, so calls can be chained, as in registerEvalCallback(cb).startEvalSpeech(param,
     * text).
     */
    public SpeechEngine registerEvalCallback(IEvalCallback callback) {
        Log.d(TAG, "register eval callback");
        mEvalCallback = callback;
        return this;
    }

    public void unRegisterEvalCallback() {
        Log.d(TAG, "remove eval callback");
        mEvalCallback = null;
    }

    /**
     * 启动评测模块
     *
     * @param param    评测所需要的参数
     * @param evalText 评测文本
     */
    public boolean startEvalSpeech(EvalParam param, String evalText) {
        // Returns false if creating or starting the input throws, and true otherwise.
        try {
            if (mEvalInput == null) {
                // The input gets innerEvalCallback, not mEvalCallback, so every event passes
                // through the score and file handling below.
                mEvalInput = new MscEvalInput(mContext, innerEvalCallback);
            }
            mEvalInput.startRecord(param, evalText);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * 告知录音结束
     */
    public boolean endEvalSpeech() {
        // Returns the input's own answer; returns true when no evaluation input exists or when the
        // call throws.
        try {
            if (mEvalInput != null) {
                return mEvalInput.endSpeech();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    public boolean terminateEval() {
        // Uses the same return rule as endEvalSpeech: false only when the input itself reports
        // false.
        try {
            if (mEvalInput != null) {
                return mEvalInput.terminateEval();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return true;
    }

    public void synthesizeToPath(String text, String path,
                                 SynthesisParams params, SynthesisListener listener) {
        // Synthesis to a file and speaking share one synthesizer, whichever call creates it first.
        if (mSynthesizeInput == null) {
            mSynthesizeInput = new IflytekSynthesizer(mContext);
        }
        mSynthesizeInput.synthesizeToFile(text, path, params, listener);
    }

    public void startTtsSpeaking(String text, String path,
                                 SynthesisParams param, SynthesisListener listener) {
        if (mSynthesizeInput == null) {
            mSynthesizeInput = new IflytekSynthesizer(mContext);
        }
        mSynthesizeInput.speak(text, path, param, listener);
    }

    public void pauseTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.pause();
        }
    }

    public void resumeTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.resume();
        }
    }

    public void stopTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.stop();
        }
    }

    /**
     * Unlike pause and stop, this clears the field, so the next synthesis builds a new
     * synthesizer.
     */
    public void releaseTtsSpeaking() {
        if (mSynthesizeInput != null) {
            mSynthesizeInput.release();
            mSynthesizeInput = null;
        }
    }

    public void startListening(RecognitionRequest request, RecognitionListener listener) {
        if (mRecognizerInput == null) {
            mRecognizerInput = new IflytekRecognizer(mContext);
        }
        mRecognizerInput.start(request, listener);
    }

    public void stopListening() {
        if (mRecognizerInput != null) {
            mRecognizerInput.stop();
        }
    }

    /**
     * Calls cancel rather than stop; the recognizer is kept for reuse until releaseListening.
     */
    public void terminateListening() {
        if (mRecognizerInput != null) {
            mRecognizerInput.cancel();
        }
    }

    public void releaseListening() {
        if (mRecognizerInput != null) {
            mRecognizerInput.release();
            mRecognizerInput = null;
        }
    }


	/* private functions */

    private IEvalCallback innerEvalCallback = new IEvalCallback() {

        public void onRecordBegin(String uuid) {
            if (mEvalCallback != null) {
                mEvalCallback.onRecordBegin(uuid);
            }
        }

        public void onSoundEnergy(int energy) {
            if (mEvalCallback != null) {
                mEvalCallback.onSoundEnergy(energy);
            }
        }

        public void onRecordEnd() {
            SpeechLogger.d(TAG, "evaluator stopped");
            if (mEvalCallback != null) {
                mEvalCallback.onRecordEnd();
            }
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (mEvalCallback != null) {
                mEvalCallback.onEvent(eventType, arg1, arg2, obj);
            }
        }

        public void onEvalResult(String text, IseResult result, String uuid) {
            if (mEvalCallback != null) {
                // For read_word, read_sentence and simple_expression, a rejected result has all
                // four scores set to 0 before it is reported. Rejected results in other categories
                // keep their scores.
                if ((result.category.equals("read_word")
                        || result.category.equals("read_sentence") || result.category
                        .equals("simple_expression")) && result.is_rejected) {
                    result.total_score = 0;
                    result.integrity_score = 0;
                    result.fluency_score = 0;
                    result.accuracy_score = 0;
                }
                // A NaN total is reported as an error instead of a result. Because of the zeroing
                // above, rejected results in those three categories arrive with a score of 0, not
                // as an error.
                if (Double.isNaN(result.total_score)) {
                    // 如果分数为nan，则认为是不可识别错误
                    mEvalCallback.onError(new SpeechRecordError());
                } else {
                    mEvalCallback.onEvalResult(text, result, uuid);
                }
            }
        }

        public void onPcmSaved(String id, String path) {
            // The file at path is copied to the record path for id before the listener is told.
            // The listener gets the copied path, and it is told whether or not the copy succeeded.
            copyRecord(id, path);
            if (mEvalCallback != null) {
                mEvalCallback.onPcmSaved(id, SpeechUtils.getRecordPath(id));
            }
        }

        public void onError(SpeechRecordError error) {
            if (error != null && mEvalCallback != null) {
                mEvalCallback.onError(error);
            }
        }

    };

    private boolean copyRecord(String uuid, String pcmPath) {
        // Example: uuid abc gives recordAudioPath/abc.wav. The bytes are copied unchanged under
        // the .wav name.
        String wavPath = SpeechUtils.getRecordPath(uuid);
        return SpeechUtils.copyFile(pcmPath, wavPath);
    }


}

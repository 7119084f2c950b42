/*
 * Wraps the iFlytek cloud SpeechRecognizer behind the Recognizer interface and turns its callbacks
 * into RecognitionListener calls. The engine is built lazily: the first start only creates it, and
 * the init callback applies fixed engine settings, then calls start again to set the per-request
 * language and push-to-talk flag and begin listening. Result pieces are parsed to plain text,
 * gathered per session in the results map and joined into one string when the SDK marks the last
 * piece. Error 10118 goes to onSilence and every other error goes to onError. release destroys the
 * engine and clears the field, so the next start builds a new one.
 */
package com.iflytek.englishweekly.speech.recognition.impl;

import android.content.Context;
import android.os.Bundle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.recognition.RecognitionRequest;
import com.iflytek.englishweekly.speech.recognition.callback.RecognitionListener;
import com.iflytek.englishweekly.speech.recognition.callback.Recognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 科大讯飞语音识别器
 */
public class IflytekRecognizer implements Recognizer {
    /** 上下文 */
    private Context context;

    /**
     * Listener of the current session, replaced by each start call; the shared SDK callback below
     * reads it when it fires, so callbacks reach whichever listener the latest start set.
     */
    private RecognitionListener listener;

    /**
     * 语音对象
     */
    private SpeechRecognizer recognizer;

    /**
     * 结果集，用于存放长语音识别结果
     */
    private HashMap<String, String> results = new LinkedHashMap<>();

    /**
     * Only the application context is kept, so this object does not hold on to a short-lived
     * caller context such as an Activity.
     */
    public IflytekRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called by start only while no engine exists; creation is asynchronous, so the request and
     * listener are captured for the init callback, which retries start once the engine is ready.
     */
    private void initRecognizer(final RecognitionRequest request, final RecognitionListener listener) {
        if (null == recognizer) {
            recognizer = SpeechRecognizer.createRecognizer(context, new InitListener() {
                @Override
                public void onInit(int code) {
                    // On failure the field is cleared so that the next start call builds a fresh
                    // engine instead of reusing one that never initialised.
                    if (code != 0) {//初始化失败
                        if (IflytekRecognizer.this.listener != null) {
                            IflytekRecognizer.this.listener.onInitError(code);
                        }
                        IflytekRecognizer.this.recognizer = null;
                    } else {
                        if (IflytekRecognizer.this.recognizer == null) {
                            // 引擎已被释放，不再开始识别
                            return;
                        }
                        // 初始化成功，之后可以调用开始识别方法
                        applyParams();
                        // This second start call now finds a non-null recognizer and takes the
                        // listening branch, so the values from applyParams are already set before
                        // the per-request language and asr_ptt.
                        IflytekRecognizer.this.start(request, listener);
                    }
                }
            });
        }
    }

    /**
     * Runs only from the init callback, so these values are set once per engine rather than on
     * every start; start then adds the per-request values on top of them.
     */
    private void applyParams() {
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置识别引擎
        recognizer.setParameter("engine_type", "cloud");
        // 设置语音前端点，静音超时时间：vad_bos
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点(录音末尾静音检测时长）：vad_eos
        recognizer.setParameter("vad_eos", "5000");
        // 返回数据格式：result_type
        recognizer.setParameter("result_type","json");
        // 设置口音
        recognizer.setParameter("accent", "mandarin");
        // 启用前后端点检测功能
        recognizer.setParameter("vad_enable", "1");
        // 设置音频保存路径
        recognizer.setParameter("asr_audio_path", SpeechUtils.getRecordPath("iat"));
        recognizer.setParameter("audio_format", "wav");
    }

    @Override
    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    @Override
    public void cancel() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    @Override
    public void release() {
        // Cancelling before destroy ends any running session first; clearing the field lets a
        // pending init callback see null and skip starting, and makes the next start create a new
        // engine.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void start(RecognitionRequest recognitionRequest, RecognitionListener recognitionListener) {
        this.listener = recognitionListener;
        // Without an engine this call only triggers creation, and listening begins later from the
        // init callback, not before this method returns.
        if (recognizer != null) {
            // 新会话开始，清除上次会话的结果
            results.clear();
            // The request and its language must be non-null here, because getStr is called on them
            // directly.
            recognizer.setParameter("language", recognitionRequest.language.getStr());
            // For example, pushToTalk true sends "1" as asr_ptt and false sends "0".
            recognizer.setParameter("asr_ptt", recognitionRequest.pushToTalk ? "1" : "0");
            recognizer.startListening(recognizerListener);
        } else {
            initRecognizer(recognitionRequest, recognitionListener);
        }
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            if (listener != null) {
                // The SDK's own volume argument is ignored; the level passed on is computed by
                // SpeechUtils.calcVolumeLevel from the raw audio bytes.
                listener.onVolumeChanged(SpeechUtils.calcVolumeLevel(bytes));
            }
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // 解析结果，在长语音会话时，结果被拆为多条返回
            String parsedResult = parseResult(result.getResultString());

            // sn is read from the same result string; if that string is not valid JSON, sn stays
            // null and the text is stored under the null key, which a HashMap accepts.
            String sn = null;
            try {
                JSONObject resultJson = new JSONObject(result.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // 按 sn 保存，相同 sn 的结果会覆盖之前的结果
            results.put(sn, parsedResult);

            // Example: pieces with sn 1 "How" and sn 2 " are you" arrive in that order; the
            // LinkedHashMap keeps insertion order, so the joined result is "How are you", and a
            // repeated sn replaces its text but keeps its first position.
            if (isLast) {
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : results.keySet()) {
                    resultBuffer.append(results.get(key));
                }

                if (listener != null) {
                    listener.onResult(resultBuffer.toString());
                }
            }

        }

        @Override
        public void onError(SpeechError speechError) {
            if (listener != null) {
                // 10118：没有检测到语音
                if (speechError.getErrorCode() == 10118) {
                    listener.onSilence();
                } else {
                    listener.onError(speechError.getErrorCode(), speechError.getErrorDescription());
                }
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

    };

    /**
     * 将解析json提取出来，单独返回
     * @param json json解析结果
     * @return 语音识别字符串
     */
    private String parseResult(String json) {
        // Takes only the first candidate in each "ws" entry's "cw" array, e.g. ws
        // [{cw:[{w:"Hi"}]},{cw:[{w:"!"}]}] gives "Hi!"; on any exception the words appended so far
        // are returned, possibly an empty string.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ret.toString();
    }
}

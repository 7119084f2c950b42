/*
 * Configures the iFlytek speech evaluator for reading assessment and prepares the text it will
 * score. getEnglishSpeechEvaluator rebuilds the SDK utility, creates one evaluator and keeps it in
 * a static field. The other methods write to that field, so getEnglishSpeechEvaluator must run
 * before setEvaluateParams or autoSetEvaluateType. autoSetEvaluateType chooses the category from
 * the count of space-separated tokens and filters the text to suit that category. setCommonParams
 * fixes timeouts, result format and the recording path, and destroyEngine stops and releases an
 * evaluator.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.speechEngine;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.app_student.R;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import dialogannimation.down.com.lib_speech_engine.audio.StringUtils;

public class SpeechEngineManager {
    public final static String SPEEECH_CHINESE = "zh_cn";
    public final static String SPEEECH_ENGLISH = "en_us";
    public final static String READ_WORD = "read_word";
    public final static String READ_SENTENCE = "read_sentence";
    /**
     * Holds the same string as READ_SENTENCE, so a comparison against either constant matches the
     * same category.
     */
    public final static String CN_READ_CHAPTER = "read_sentence";
    public final static String READ_CHAPTER = "read_chapter";
    /**
     * Shared by every static method here; it is null until the first getEnglishSpeechEvaluator
     * call and is replaced on each later call.
     */
    private static SpeechEvaluator speechEvaluator;
    private static String rootPath = "pauseRecordDemo";
    /**
     * Joined with the external storage root, dirPath and a timestamp in setCommonParams to form
     * each recording's path.
     */
    private static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/wav/";
    private static String dirPath = "/Android/data/com.iflytek.newclass.student/files/speech_evaluate_homework";

    /**
     * Throws on any construction, so the class is used only through its static members.
     */
    private SpeechEngineManager() {
        throw new RuntimeException("you cannot new SpeechEngineManager!");
    }

    /**
     * Destroys any existing SpeechUtility, creates a fresh one for this app id, then creates the
     * evaluator and applies language, category and the common parameters; the returned object is
     * also kept as the shared evaluator.
     */
    public static SpeechEvaluator getEnglishSpeechEvaluator(Context context, String language, String apiName) {
        SpeechUtility utility = SpeechUtility.getUtility();
        if (utility != null) {
            utility.destroy();
        }
        SpeechUtility.createUtility(context.getApplicationContext(),
                "appid=" + context.getString(R.string.app_id)
                        + ",server_url=http://speech-eval.example/msp.do,default_ip=203.0.113.36");
        speechEvaluator = SpeechEvaluator.createEvaluator(context.getApplicationContext(), null);
        setEvaluateParams(language, apiName);
        return speechEvaluator;
    }

    /**
     * Category and language are set first, then the common parameters, whose end-of-speech timeout
     * also depends on apiName.
     */
    private static void setEvaluateParams(String language, String apiName) {
        speechEvaluator.setParameter("category", apiName);
        speechEvaluator.setParameter("language", language);
        setCommonParams(speechEvaluator, apiName);

    }

    /**
     * 手动设置评测api
     */
    public static void setEvaluateParams(String apiName) {
        // Writes to the shared evaluator, so getEnglishSpeechEvaluator must have run first; only
        // the category changes, and vad_eos keeps the value chosen for the earlier category.
        speechEvaluator.setParameter("category", apiName);
    }

    /**
     * 根据anwser自动设置评测api
     */
    public static String autoSetEvaluateType(String evaluateString) {
        // Null or empty input is returned as is and leaves the category untouched.
        String apiName;
        if (!StringUtils.isEmpty(evaluateString)) {
            // Splits on single spaces, so "good morning" gives 2 tokens and selects read_sentence,
            // while a double space adds an empty token to the count.
            int length = evaluateString.split(" ").length;
            if (length == 1) {
                apiName = SpeechEngineManager.READ_WORD;
                setEvaluateParams(apiName);
                StringBuilder stringBuilder = new StringBuilder();
                // A leading [word] tag is removed so that it is not doubled when the tag line is
                // prepended below.
                if (evaluateString.startsWith("[word]")) {
                    evaluateString = evaluateString.substring("[word]".length());
                }
                stringBuilder.append("[word]\n");
                char[] chars = evaluateString.toCharArray();
                // Keeps only ASCII letters and spaces, so "apple!" becomes "[word]", a newline,
                // then "apple".
                for (int i = 0; i < chars.length; i++) {
                    String english = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz ";
                    if (english.contains(String.valueOf(chars[i]))) {
                        stringBuilder.append(chars[i]);
                    } else {
                        stringBuilder.append("");
                    }
                }
                evaluateString = stringBuilder.toString();
            } else if (length <= 50) {
                apiName = SpeechEngineManager.READ_SENTENCE;
                setEvaluateParams(apiName);
                StringBuilder stringBuilder = new StringBuilder();
                char[] chars = evaluateString.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    String english = "()（）<>《》[]【】{}｛｝+=_-&*^%$#@!！￥…";
                    if (english.contains(String.valueOf(chars[i]))) {
                        stringBuilder.append("");
                    } else {
                        stringBuilder.append(chars[i]);
                    }
                }
                evaluateString = stringBuilder.toString();
            } else {
                // More than 50 tokens selects read_chapter, with the same symbol filter as
                // sentences.
                apiName = SpeechEngineManager.READ_CHAPTER;
                setEvaluateParams(apiName);
                StringBuilder stringBuilder = new StringBuilder();
                char[] chars = evaluateString.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    String english = "()（）<>《》[]【】{}｛｝+=_-&*^%$#@!！￥…";
                    if (english.contains(String.valueOf(chars[i]))) {
                        stringBuilder.append("");
                    } else {
                        stringBuilder.append(chars[i]);
                    }
                }
                evaluateString = stringBuilder.toString();
            }
        }
        return evaluateString;
    }

    /**
     * The end-of-speech timeout grows with the text length: 800 for words, 2000 for sentences and
     * 4000 for any other category.
     */
    private static void setCommonParams(SpeechEvaluator speechEvaluator, String apiName) {
        speechEvaluator.setParameter("channel ", "jc");
        speechEvaluator.setParameter("subject", "ise");//科目
        //ent 引擎类型
        speechEvaluator.setParameter("ent", "see");
        //plev 监控等级
        speechEvaluator.setParameter("plev", "0");
        //text_encoding 文本编码格式
        speechEvaluator.setParameter("text_encoding", "utf-8");
        //vad_bos 引擎前端点超时
        speechEvaluator.setParameter("vad_bos", "5000");
        //timeout 网络连接超时
        speechEvaluator.setParameter("timeout", "30000");
        //vad_eos 按评测类型设置后端点超时
        if (TextUtils.equals(READ_WORD, apiName)) {
            speechEvaluator.setParameter("vad_eos", "800");
        } else if (TextUtils.equals(READ_SENTENCE, apiName)) {
            speechEvaluator.setParameter("vad_eos", "2000");
        } else {
            speechEvaluator.setParameter("vad_eos", "4000");
        }
        speechEvaluator.setParameter("vad_enable", "-1");
        //speech_timeout 超时（非静音）
        speechEvaluator.setParameter("speech_timeout", "-1");

        //result_level 结果等级
        speechEvaluator.setParameter("result_level","simple");

        //result_type 结果格式
        speechEvaluator.setParameter("result_type","xml");

        // 设置音频来源、格式与保存路径
        speechEvaluator.setParameter("audio_source","-1");

        speechEvaluator.setParameter("audio_format","wav"); //音频格式
        // The current time in milliseconds gives each created evaluator its own folder, ending in
        // wav/<millis>/msc/ise.wav under external storage.
        speechEvaluator.setParameter("ise_audio_path", Environment.getExternalStorageDirectory() + dirPath +
                AUDIO_WAV_BASEPATH + System.currentTimeMillis() + "/msc/ise.wav");
    }

    /**
     * A null evaluator is ignored; a running evaluation is stopped before the evaluator is
     * destroyed.
     */
    public static void destroyEngine(SpeechEvaluator speechEvaluator) {
        if (speechEvaluator != null) {
            if (speechEvaluator.isEvaluating()) {
                speechEvaluator.stopEvaluating();
            }
            speechEvaluator.destroy();
        }
    }
}

/*
 * Wraps the iFlytek cloud SpeechSynthesizer behind the Synthesizer interface, either speaking text
 * aloud or synthesizing it to a PCM file that is then converted to WAV. Both entry points reuse
 * the engine while initialized is true; otherwise they destroy any existing engine, create a new
 * one and do the work from its init callback after applying default and voice parameters. Speaking
 * reports through the shared synthesizerListener, which reads the listener field when it fires.
 * File synthesis routes SDK callbacks to a PcmToWavHandler, which converts on a worker thread and
 * posts the outcome back to the handler's thread. release stops and destroys the engine and
 * detaches the pending handler.
 */
package com.iflytek.englishweekly.speech.synthesis.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.synthesis.SynthesisParams;
import com.iflytek.englishweekly.speech.synthesis.VoiceChecker;
import com.iflytek.englishweekly.speech.synthesis.callback.SynthesisListener;
import com.iflytek.englishweekly.speech.synthesis.callback.Synthesizer;
import com.iflytek.englishweekly.speech.utils.Pcm2WavUtil;

import java.util.UUID;

/**
 * 科大讯飞语音合成器
 */
public class IflytekSynthesizer implements Synthesizer {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 语音合成引擎
     */
    private SpeechSynthesizer synthesizer;
    /**
     * True only after the current engine's init callback reported code 0; pause, resume and stop
     * are ignored until then, and release resets it so the next call recreates the engine.
     */
    private boolean initialized = false;
    /**
     * Latest listener given to speak or synthesizeToFile; it receives init errors and all speak
     * callbacks.
     */
    private SynthesisListener listener;

    /**
     * Handler of the most recent file synthesis, replaced on each synthesizeToFile call.
     */
    private PcmToWavHandler pcmHandler;

    public IflytekSynthesizer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called only from the init callbacks, so a new sndId is generated once per successfully
     * initialised engine, not on every speak or synthesis call.
     */
    private void setDefaultParams() {
        // 每次生成新的 sndId
        String sndId = UUID.randomUUID().toString();
        synthesizer.setParameter("sndId",sndId);
        // 设置合成引擎
        synthesizer.setParameter("engine_type", "cloud");
        //设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 请求音频焦点
        synthesizer.setParameter("request_audio_focus","true");
        // 声音数据存储格式
        synthesizer.setParameter("audio_format", "wav");
    }

    /**
     * A null params falls back to the defaults. Example: voiceName "henry" is not a standard
     * voice, so ent is set to an empty string, while "xiaoyan" gets "x"; speed and volume go out
     * as decimal strings, so 50 becomes "50".
     */
    private void applyVoiceParams(SynthesisParams params) {
        SynthesisParams realParams = params;
        if (realParams == null) {
            realParams = SynthesisParams.createDefault();
        }

        // 讯飞官方标准发音人
        if (VoiceChecker.isStandardVoice(realParams.voiceName)) {
            synthesizer.setParameter("ent", "x");
        } else {
            synthesizer.setParameter("ent", "");
        }

        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", realParams.voiceName);
        //设置合成语速
        synthesizer.setParameter("speed", String.valueOf(realParams.speed));
        //设置合成音量
        synthesizer.setParameter("volume", String.valueOf(realParams.volume));
    }

    @Override
    public void pause() {
        // Ignored while no engine exists or its init has not succeeded yet.
        if (synthesizer != null && initialized) {
            synthesizer.pauseSpeaking();
        }
    }

    @Override
    public void resume() {
        if (synthesizer != null && initialized) {
            synthesizer.resumeSpeaking();
        }
    }

    @Override
    public void stop() {
        if (synthesizer != null && initialized) {
            synthesizer.stopSpeaking();
        }
    }

    @Override
    public void release() {
        // Queued messages are dropped and the handler's listener is cleared, so a PCM-to-WAV
        // thread that is still running can post its message, but handleMessage then finds no
        // listener and reports nothing.
        if (pcmHandler != null) {
            pcmHandler.removeCallbacksAndMessages(null);
            pcmHandler.listener = null;
            pcmHandler = null;
        }

        // Only an engine whose init has succeeded is stopped here; any created engine is released.
        if (synthesizer != null) {
            if (initialized) {
                synthesizer.stopSpeaking();
            }
            synthesizer.destroy();
            synthesizer = null;
            initialized = false;
        }
    }

    @Override
    public void synthesizeToFile(final String speechString, final String filePath,
                                 final SynthesisParams params, final SynthesisListener listener) {
        // The listener is stored before the path check, so even a call rejected for an empty path
        // replaces the listener used for later init errors and speak callbacks.
        this.listener = listener;

        // A null or empty target path is reported through onError with code -1, and no engine work
        // is done.
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onError(new SpeechError(-1, "保存路径不能为空"));
            }
            return;
        }

        // The SDK writes raw PCM to this intermediate path; filePath only receives the WAV made
        // from it after synthesis completes.
        final String pcmPath = SpeechUtils.getSynthesizedPcmPath("tts");

        // 移除之前的任务
        if (pcmHandler != null) {
            // Messages already queued on the previous handler are discarded before it is replaced.
            pcmHandler.removeCallbacksAndMessages(null);
        }

        // The no-argument Handler constructor binds to the calling thread's Looper, so this method
        // must run on a thread that has one, and completion or failure is delivered on that
        // thread.
        pcmHandler = new PcmToWavHandler(pcmPath, filePath, listener);

        if (synthesizer != null && initialized) {
            applyVoiceParams(params);
            synthesizer.synthesizeToUri(speechString, pcmPath, pcmHandler);
        } else {
            // An engine that exists but has not finished a successful init is destroyed and
            // rebuilt instead of being waited on.
            if (synthesizer != null) {
                synthesizer.destroy();
            }
            synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {

                @Override
                public void onInit(int code) {
                    // A null field means release ran before init finished, so nothing is started.
                    if (synthesizer == null) {
                        return;
                    }
                    if (code == 0) {
                        // 初始化成功
                        initialized = true;

                        setDefaultParams();

                        applyVoiceParams(params);

                        // Synthesis writes to pcmPath, and the SDK completion goes to pcmHandler,
                        // which then starts the WAV conversion.
                        IflytekSynthesizer.this.synthesizer.synthesizeToUri(speechString, pcmPath, pcmHandler);
                    } else {
                        // Failure leaves initialized false, so the next call destroys this engine
                        // and creates another one.
                        if (IflytekSynthesizer.this.listener != null) {
                            IflytekSynthesizer.this.listener.onInitError();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void speak(String speechString, String filePath, final SynthesisParams params, final SynthesisListener listener) {
        final String finalPath;
        // Example: a null or empty filePath still plays the text and saves the audio to the path
        // from SpeechUtils.getSynthesizedWavPath("tts").
        if (TextUtils.isEmpty(filePath)) {
            finalPath = SpeechUtils.getSynthesizedWavPath("tts");
        } else {
            finalPath = filePath;
        }

        this.listener = listener;
        if (synthesizer != null && initialized) {
            // 设置参数
            applyVoiceParams(params);
            // tts_audio_path is set again on every call, after the voice parameters, so each speak
            // saves to its own finalPath.
            synthesizer.setParameter("tts_audio_path", finalPath);
            // 开始合成并播放
            synthesizer.startSpeaking(speechString, synthesizerListener);
        } else {
            if (synthesizer != null) {
                synthesizer.destroy();
            }
            synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {

                @Override
                public void onInit(int code) {
                    if (synthesizer == null) {
                        return;
                    }
                    if (code == 0) {
                        // 初始化成功
                        initialized = true;

                        // 设置参数
                        setDefaultParams();

                        applyVoiceParams(params);

                        synthesizer.setParameter("tts_audio_path", finalPath);

                        synthesizer.startSpeaking(speechString, synthesizerListener);
                    } else {
                        if (IflytekSynthesizer.this.listener != null) {
                            IflytekSynthesizer.this.listener.onInitError();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by every speak call; it forwards begin, completion and errors to whichever listener
     * field is current when the SDK calls back, and leaves the other callbacks empty.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if (listener != null) {
                listener.onSpeakBegin();
            }
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // A non-null error means synthesis or playback ended in failure, so only onError is
            // called; otherwise only onCompleted is called.
            if (speechError != null) {
                if (listener != null) {
                    listener.onError(speechError);
                }
            } else {
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Being a static nested class, it holds no reference to the outer synthesizer; it serves both
     * as the SDK listener for synthesizeToUri and as the handler that receives the conversion
     * result.
     */
    private static class PcmToWavHandler extends Handler implements SynthesizerListener {
        private String pcmPath;
        private String wavPath;
        private SynthesisListener listener;

        PcmToWavHandler(String pcmPath, String wavPath, SynthesisListener listener) {
            this.pcmPath = pcmPath;
            this.wavPath = wavPath;
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 means the conversion finished and any other value means it threw; after
            // release the listener is null and the message is dropped.
            if (listener != null) {
                if (msg.what == 0) {
                    listener.onCompleted();
                } else {
                    listener.onError(new SpeechError(-1, "PCM转WAV失败"));
                }
            }
        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // SDK errors are passed on as they are, and only a successful synthesis starts
            // converting pcmPath into wavPath.
            if (speechError != null) {
                if (listener != null) {
                    listener.onError(speechError);
                }
            } else {
                // 在子线程中把合成的 PCM 转为 WAV，结果发回当前 Handler
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Pcm2WavUtil.pcmToWav(pcmPath, wavPath);
                            // obtainMessage and sendToTarget post to this handler's Looper, so the
                            // listener runs on the thread that created the handler rather than on
                            // this worker thread.
                            obtainMessage(0).sendToTarget();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            obtainMessage(1).sendToTarget();
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }

}

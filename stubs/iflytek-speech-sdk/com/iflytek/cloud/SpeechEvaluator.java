// Stand-in for the speech SDK's evaluator (a cloud speech-evaluation engine with native libraries, served by no
// registry). It evaluates the audio it is given with a plain measure, not speech recognition: the audio (16 kHz
// 16-bit mono PCM) comes from writeAudio when the parameter audio_source is "-1", else the engine records it
// itself from the microphone stand-in's file (system property stubs.microphone.file, a .wav file's 44-byte header
// skipped; read and saved as the speech-engine stand-in's AudioRecorder does). The audio is cut into 10 ms frames; a frame is voiced when its RMS level is at least 1000. The session
// ends when stopEvaluating is called, or when, after some voiced audio, vad_eos ms (default 1800) of unvoiced audio
// follow. Then the audio is saved at ise_audio_path (a WAV file) and the result is an XML document as the SDK
// writes it (result_type xml): with no voiced frame it is rejected (is_rejected="true", except_info="28673");
// else, with V the voiced time, S the time from the first to the last voiced frame and E = 100 ms for each letter of
// the reference text, integrity = min(V, E) / E, fluency = V / S and total_score = 5 × integrity × fluency (scores
// on the SDK's 0–5 scale for English, one decimal). The words of the text are numbered in order; those past the
// share that integrity covers are marked missed (dp_message="16"). Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;

import dialogannimation.down.com.lib_speech_engine.record.AudioRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechEvaluator extends SpeechSession {

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_BYTES = SAMPLE_RATE / 100 * 2;
    private static final double VOICED_RMS = 1000;

    private ByteArrayOutputStream audio;
    private String text;
    private EvaluatorListener listener;
    private boolean speechBegun;
    private volatile boolean evaluating;

    private SpeechEvaluator() {
    }

    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        postInit(listener, 0);
        return new SpeechEvaluator();
    }

    /** Starts a session on the reference text; returns 0. */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        synchronized (this) {
            this.text = text == null ? "" : text;
            this.listener = listener;
            audio = new ByteArrayOutputStream();
            speechBegun = false;
            evaluating = true;
        }
        if (!"-1".equals(getParameter("audio_source"))) {
            recordFromMicrophone();
        }
        return 0;
    }

    public boolean writeAudio(byte[] buffer, int offset, int length) {
        final EvaluatorListener l;
        final int volume;
        final boolean begins;
        final boolean ends;
        synchronized (this) {
            if (!evaluating) {
                return false;
            }
            audio.write(buffer, offset, length);
            volume = (int) Math.min(30, Math.round(rms(buffer, offset, length) * 30 / 8000));
            byte[] all = audio.toByteArray();
            int frames = all.length / FRAME_BYTES;
            int trailing = 0;
            while (trailing < frames && !voiced(all, frames - 1 - trailing)) {
                trailing++;
            }
            begins = !speechBegun && trailing < frames;
            speechBegun |= begins;
            ends = speechBegun && trailing * 10 >= vadEos();
            l = listener;
        }
        if (l != null) {
            final byte[] data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);
            post(new Runnable() {
                @Override
                public void run() {
                    l.onVolumeChanged(volume, data);
                    if (begins) {
                        l.onBeginOfSpeech();
                    }
                }
            });
        }
        if (ends) {
            stopEvaluating();
        }
        return true;
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    /** Ends the session: the audio given so far is evaluated and the result goes to the listener. */
    public void stopEvaluating() {
        final EvaluatorListener l;
        final String result;
        synchronized (this) {
            if (!evaluating) {
                return;
            }
            evaluating = false;
            byte[] all = audio.toByteArray();
            saveAudio(all);
            result = evaluate(all);
            l = listener;
            listener = null;
        }
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onResult(new EvaluatorResult(result), true);
                }
            });
        }
    }

    /** Ends the session without a result. */
    public void cancel() {
        synchronized (this) {
            evaluating = false;
            listener = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** The engine's own recording: the microphone stand-in's file, fed in real time until the session ends. */
    private void recordFromMicrophone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecorder.playMicrophone(new AudioRecorder.MicrophoneListener() {
                    @Override
                    public boolean listening() {
                        return evaluating;
                    }

                    @Override
                    public void onChunk(byte[] buffer, int length) {
                        writeAudio(buffer, 0, length);
                    }
                });
            }
        }, "stub-evaluator-record").start();
    }

    private int vadEos() {
        try {
            return Integer.parseInt(getParameter("vad_eos").trim());
        } catch (RuntimeException e) {
            return 1800;
        }
    }

    private String evaluate(byte[] all) {
        String category = getParameter("category") == null ? "read_sentence" : getParameter("category");
        String reference = text.startsWith("[word]") ? text.substring("[word]".length()) : text;
        reference = reference.trim();
        List<String> words = new ArrayList<String>();
        int letters = 0;
        for (String w : reference.split("\\s+")) {
            if (w.length() > 0) {
                words.add(w);
                for (char ch : w.toCharArray()) {
                    letters += Character.isLetter(ch) ? 1 : 0;
                }
            }
        }
        int frames = all.length / FRAME_BYTES;
        int voicedFrames = 0;
        int first = -1;
        int last = -1;
        for (int i = 0; i < frames; i++) {
            if (voiced(all, i)) {
                voicedFrames++;
                first = first < 0 ? i : first;
                last = i;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?>\n<xml_result>\n<").append(category)
                .append(" lan=\"en\" type=\"study\" version=\"7,0,0,1024\">\n<rec_paper>\n<").append(category)
                .append(" content=\"").append(escape(reference)).append("\"");
        if (voicedFrames == 0) {
            xml.append(" total_score=\"0.0\" is_rejected=\"true\" except_info=\"28673\">\n");
            for (String w : words) {
                xml.append("<word content=\"").append(escape(w)).append("\" dp_message=\"16\"/>\n");
            }
        } else {
            double expected = Math.max(1, letters) * 10;
            double integrity = Math.min(voicedFrames, expected) / expected;
            double fluency = voicedFrames / (double) (last - first + 1);
            String total = score(5 * integrity * fluency);
            xml.append(" total_score=\"").append(total).append("\" accuracy_score=\"").append(total)
                    .append("\" fluency_score=\"").append(score(5 * fluency)).append("\" integrity_score=\"")
                    .append(score(5 * integrity)).append("\" standard_score=\"").append(total)
                    .append("\" is_rejected=\"false\" except_info=\"0\">\n");
            xml.append("<sentence content=\"").append(escape(reference)).append("\" index=\"0\">\n");
            long read = Math.round(words.size() * integrity);
            for (int i = 0; i < words.size(); i++) {
                xml.append("<word content=\"").append(escape(words.get(i))).append("\" index=\"").append(i)
                        .append("\" dp_message=\"").append(i < read ? 0 : 16).append("\"/>\n");
            }
            xml.append("</sentence>\n");
        }
        return xml.append("</").append(category).append(">\n</rec_paper>\n</").append(category)
                .append(">\n</xml_result>").toString();
    }

    private static String score(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static boolean voiced(byte[] pcm, int frame) {
        return rms(pcm, frame * FRAME_BYTES, FRAME_BYTES) >= VOICED_RMS;
    }

    private static double rms(byte[] pcm, int offset, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[offset + 2 * i] & 0xff) | (pcm[offset + 2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / samples);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Saves the session's audio as the SDK does (ise_audio_path, a WAV file of 16 kHz 16-bit mono PCM). */
    private void saveAudio(byte[] pcm) {
        String path = getParameter("ise_audio_path");
        if (path != null) {
            AudioRecorder.saveWav(new File(path), pcm);
        }
    }
}

// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
// The microphone is a device: this recorder reads 16-bit mono PCM from the file named by the system property
// stubs.microphone.file (a .wav file's 44-byte header is skipped), hands it to the callback in real time and
// saves what it read as a .wav file at the path set by setFileName (a bare name: in the temp folder).
package dialogannimation.down.com.lib_speech_engine.record;

import dialogannimation.down.com.lib_speech_engine.audio.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioRecorder {

    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START,
        STATUS_STOP
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int CHUNK = SAMPLE_RATE / 10 * 2;

    private volatile Status mStatus = Status.STATUS_NO_READY;
    private String mFileName;
    private RecordCallback mCallback;
    private Thread mThread;

    public Status getStatus() {
        return mStatus;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /** Makes the recorder ready for the recording the tag names. */
    public void prepare(String tag) {
        mStatus = Status.STATUS_READY;
    }

    public void setRecordCallback(RecordCallback callback) {
        mCallback = callback;
    }

    public synchronized void startRecord() {
        if (mStatus == Status.STATUS_START) {
            throw new IllegalStateException("recording already started");
        }
        mStatus = Status.STATUS_START;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "stub-record");
        mThread.start();
    }

    public void stopRecord() {
        if (mStatus == Status.STATUS_START) {
            mStatus = Status.STATUS_STOP;
        }
    }

    public void release() {
        mStatus = Status.STATUS_NO_READY;
        mCallback = null;
    }

    private void record() {
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        try {
            playMicrophone(new MicrophoneListener() {
                @Override
                public boolean listening() {
                    return mStatus == Status.STATUS_START;
                }

                @Override
                public void onChunk(byte[] buffer, int len) {
                    pcm.write(buffer, 0, len);
                    RecordCallback cb = mCallback;
                    if (cb != null) {
                        byte[] chunk = new byte[len];
                        System.arraycopy(buffer, 0, chunk, 0, len);
                        cb.onRecording(chunk, 0, len);
                    }
                }
            });
        } finally {
            writeWav(pcm.toByteArray());
            mStatus = Status.STATUS_NO_READY;
            RecordCallback cb = mCallback;
            if (cb != null) {
                cb.finishRecord();
            }
        }
    }

    private void writeWav(byte[] data) {
        if (mFileName == null) {
            return;
        }
        File file = new File(mFileName);
        if (!file.isAbsolute()) {
            // a bare name (the dialogue page names its recordings by the time) goes to the temp folder
            file = new File(System.getProperty("java.io.tmpdir"), mFileName);
        }
        saveWav(file, data);
    }

    /** Who the microphone stand-in plays to. */
    public interface MicrophoneListener {
        /** Whether it still listens (checked before each chunk). */
        boolean listening();

        void onChunk(byte[] buffer, int length);
    }

    /**
     * The microphone stand-in (shared with the speech SDK's evaluator stand-in): plays the file that
     * stubs.microphone.file names (past a .wav file's header) to the listener in 100 ms chunks in real time, until
     * the file ends or the listener stops listening; nothing when there is no such file.
     */
    public static void playMicrophone(MicrophoneListener listener) {
        String path = System.getProperty("stubs.microphone.file");
        if (path == null || !new File(path).isFile()) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            if (path.toLowerCase().endsWith(".wav") && in.skip(44) < 44) {
                return;
            }
            byte[] buffer = new byte[CHUNK];
            int len;
            while (listener.listening() && (len = in.read(buffer)) > 0) {
                listener.onChunk(buffer, len);
                Thread.sleep(len * 1000L / (SAMPLE_RATE * 2));
            }
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            IoUtils.close(in);
        }
    }

    /** Saves 16 kHz 16-bit mono PCM as a .wav file (shared with the speech SDK's evaluator stand-in). */
    public static void saveWav(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(wavHeader(data.length));
            out.write(data);
        } catch (IOException ignored) {
        } finally {
            IoUtils.close(out);
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, 36 + dataLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}

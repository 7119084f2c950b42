// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
// The microphone is a device: this recorder plays 16-bit mono PCM from the file named by the system property
// stubs.microphone.file (a .wav file's 44-byte header is skipped) to its listener, in real time; without such a file
// a recording begins and ends with no data.
package dialogannimation.down.com.lib_speech_engine.audio.record;

import dialogannimation.down.com.lib_speech_engine.audio.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioRecorder {

    /** Listener with a short-sample callback beside the byte one. */
    public static abstract class RecordListener implements ExtPlug {

        public void hasRecordData(short[] data, int size) {
        }
    }

    static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE = SAMPLE_RATE / 10 * 2;

    private final boolean mShortData;
    private ExtPlug mListener;
    private volatile boolean mRecording;
    private volatile boolean mPaused;
    private Thread mThread;

    public AudioRecorder(boolean shortData) {
        mShortData = shortData;
    }

    /** Bytes in one chunk of recorded data. */
    public int getBufferSize() {
        return BUFFER_SIZE;
    }

    public void setRecordListener(ExtPlug listener) {
        mListener = listener;
    }

    public synchronized void startRecording() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                feed();
            }
        }, "stub-audio-recorder");
        mThread.start();
    }

    public void pauseRecording() {
        mPaused = true;
    }

    public void resumeRecording() {
        mPaused = false;
    }

    public void stopRecording() {
        mRecording = false;
    }

    public void release() {
        mRecording = false;
        mListener = null;
    }

    static InputStream openInput() throws IOException {
        String path = System.getProperty("stubs.microphone.file");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = new FileInputStream(path);
        if (path.toLowerCase().endsWith(".wav")) {
            long skipped = in.skip(44);
            if (skipped < 44) {
                in.close();
                return null;
            }
        }
        return in;
    }

    private void feed() {
        ExtPlug listener = mListener;
        if (listener != null) {
            listener.onRecordBegin();
        }
        InputStream in = null;
        try {
            in = openInput();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while (mRecording && in != null && (len = in.read(buffer)) > 0) {
                if (mPaused) {
                    Thread.sleep(20);
                    continue;
                }
                listener = mListener;
                if (listener != null) {
                    listener.hasRecordData(buffer, len);
                    if (mShortData && listener instanceof RecordListener) {
                        short[] samples = new short[len / 2];
                        for (int i = 0; i < samples.length; i++) {
                            samples[i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
                        }
                        ((RecordListener) listener).hasRecordData(samples, samples.length);
                    }
                }
                Thread.sleep(len * 1000L / (SAMPLE_RATE * 2));
            }
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            IoUtils.close(in);
            mRecording = false;
            listener = mListener;
            if (listener != null) {
                listener.onRecordEnd();
            }
        }
    }
}

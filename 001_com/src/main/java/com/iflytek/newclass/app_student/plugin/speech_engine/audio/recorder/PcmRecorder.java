/*
 * Captures microphone PCM through Android's AudioRecord and pushes each chunk to registered
 * listeners. The constructor sizes the record buffer and a one-frame read buffer, and requests a
 * periodic notification for each frame. Each notification runs readRecordData, as does one read on
 * start and one after stop; it fills the shared buffer and passes it to every listener.
 * startThread moves notifications onto a dedicated audio-priority thread. Reads, release and the
 * begin and end callbacks share the instance lock.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PcmRecorder {

    /**
     * Null when getMinBufferSize rejects the format or after release; methods that use the
     * recorder then do nothing.
     */
    private AudioRecord _mRecorder = null;

    /**
     * Reused by every read, so listeners must copy any data they keep; at most one of the two
     * buffers is non-null.
     */
    private byte[] _byteDataBuffer = null;
    private short[] _shortDataBuffer = null;
    private List<IRecorderListener> _recordListeners = new ArrayList<IRecorderListener>();

    private short _channels = 0;
    private short _bitSamples = 0;
    private int _sampleRate = 0;
    private int _recordBufferSize = 0;

    private boolean _isShortBytes = false;
    private HandlerThread mHandlerThread = null;

    /**
     * In short mode only listeners of this type receive data, through this short[] overload; other
     * listeners still get begin and end.
     */
    public abstract static class RecorderListener implements IRecorderListener{

        public void hasRecordData(short[] data,int sampleCount) {

        }
    }

    public PcmRecorder() throws Exception
    {
        this(false);
    }

    public PcmRecorder(boolean isShortBytes) throws Exception
    {
        this(RecorderConstants.DEFAULT_CHANNELS,
                RecorderConstants.DEFAULT_BIT_SAMPLES,
                RecorderConstants.DEFAULT_SAMPLE_RATE,
                RecorderConstants.DEFAULE_TIMES_INTERVAL);

        // The chained constructor already built the byte buffer, which is swapped for a short
        // buffer of equal length, unless setup failed and it is null.
        _isShortBytes = isShortBytes;
        if (_isShortBytes && _byteDataBuffer != null)
        {
            _shortDataBuffer = new short[_byteDataBuffer.length];
            _byteDataBuffer = null;
        }
    }

    public PcmRecorder(short channels, short bitSamples, int sampleRate, int intervalMs) throws Exception
    {
        _channels = channels;
        _bitSamples = bitSamples;
        _sampleRate = sampleRate;

        // Samples per notification period; the record buffer holds several such frames.
        int frameSamples = (_sampleRate * intervalMs)/1000;
        // At defaults: 16000 × 50 / 1000 = 800 samples per frame, and 10 × 800 × 16 × 1 / 8 =
        // 16000 bytes.
        _recordBufferSize = RecorderConstants.RECORD_BUFFER_TIMES_FOR_FRAME * frameSamples * _bitSamples * _channels / 8;

        // Any channel count but 1 maps to stereo, and any sample width but 16 maps to 8-bit.
        int recordChanellCfg = (_channels == 1)?
                AudioFormat.CHANNEL_CONFIGURATION_MONO :
                AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int recordBitCfg = (_bitSamples == 16)?
                AudioFormat.ENCODING_PCM_16BIT :
                AudioFormat.ENCODING_PCM_8BIT;

        int minBuffer = AudioRecord.getMinBufferSize(_sampleRate,
                recordChanellCfg, recordBitCfg);

        // A rejected format only logs; nothing is thrown, and the recorder stays null.
        if (AudioRecord.ERROR_BAD_VALUE == minBuffer) {
            Log.e("PCM recorder", "create getMinBufferSize error");
        } else {
            if (_recordBufferSize < minBuffer) {
                _recordBufferSize = minBuffer;
                Log.w("PCM recorder", "Increasing buffer size to " + Integer.toString(_recordBufferSize));
            }

            _mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    _sampleRate, recordChanellCfg,
                    recordBitCfg, _recordBufferSize);

            if (AudioRecord.STATE_INITIALIZED != _mRecorder.getState()){
                Log.e("PCM recorder", "create AudioRecord error");
                throw new Exception("create AudioRecord error");
            }

            // _mRecordListener is a field initializer, so it is already set here although it is
            // declared below.
            _mRecorder.setRecordPositionUpdateListener(_mRecordListener);
            _mRecorder.setPositionNotificationPeriod(frameSamples);

            // One frame: 1 × 800 × 16 / 8 = 1600 bytes at defaults.
            _byteDataBuffer = new byte[(_channels * frameSamples * _bitSamples)/8];
        }
    }

    public void startThread()
    {
        quitThread();
        if (_mRecorder != null) {
            // Notifications are detached while the new thread starts, then reattached with a
            // Handler on its looper, so readRecordData runs there.
            _mRecorder.setRecordPositionUpdateListener(null);
            mHandlerThread = new HandlerThread("RecordThread",
                    Process.THREAD_PRIORITY_URGENT_AUDIO);
            mHandlerThread.start();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Handler handler = new Handler(mHandlerThread.getLooper());
            _mRecorder.setRecordPositionUpdateListener(_mRecordListener, handler);
        }
    }

    public void quitThread()
    {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    public int getRecordBufferSize()
    {
        return _recordBufferSize;
    }

    public void startRecording() {
        if (_mRecorder != null) {
            // onRecordBegin fires before capture starts, and an immediate read delivers the first
            // chunk without waiting for a notification.
            onRecordBegin();
            _mRecorder.startRecording();
            readRecordData();

            Log.i("PCM info", "startRecording");
        }
    }

    public void stopRecording() {
        if (_mRecorder != null) {
            try {
                _mRecorder.stop();

                Log.i("PCM info", "stopRecording");
            } catch (IllegalStateException e) {
                Log.e("PCM stopRecording", e.toString());
            }

            // A final read takes audio still buffered after stop, even if stop threw, before
            // onRecordEnd.
            readRecordData();
            onRecordEnd();
        }
    }

    /**
     * Shares the lock with readRecordData, so a read in progress finishes before the recorder is
     * released and nulled.
     */
    public synchronized void release() {
        if (_mRecorder != null) {
            _mRecorder.release();
            _mRecorder = null;
        }
    }

    public int getRecordingState()
    {
        return (_mRecorder != null? _mRecorder.getRecordingState() : AudioRecord.RECORDSTATE_STOPPED);
    }

    public void setRecordListener (IRecorderListener listener) {
        // A listener already in the list, judged by equals, is not added again.
        if (!_recordListeners.contains(listener)) {
            _recordListeners.add(listener);
        }
    }

    private void readRecordData()
    {
        synchronized (this)
        {
            if (_mRecorder != null)
            {
                if (_isShortBytes)
                {
                    // read returns the number of shorts read or a negative error code, and either
                    // is passed to listeners unchecked.
                    int sampleCount = _mRecorder.read(_shortDataBuffer, 0, _shortDataBuffer.length);
                    for (int i = 0; i < _recordListeners.size(); i++) {
                        IRecorderListener listener = _recordListeners.get(i);
                        if (listener instanceof RecorderListener) {
                            ((RecorderListener)listener).hasRecordData(_shortDataBuffer,
                                    sampleCount);
                        }
                    }
                } else
                {
                    // This count is in bytes: a full default frame gives 1600 for 800 samples.
                    int sampleCount = _mRecorder.read(_byteDataBuffer, 0, _byteDataBuffer.length);
                    for (int i = 0; i < _recordListeners.size(); i++) {
                        _recordListeners.get(i).hasRecordData(_byteDataBuffer, sampleCount);
                    }
                }
            }
        }
    }

    private void onRecordBegin() {
        synchronized (this) {
            for (int i = 0; i < _recordListeners.size(); i++) {
                _recordListeners.get(i).onRecordBegin();
            }
        }
    }

    private void onRecordEnd()
    {
        synchronized (this) {
            for (int i = 0; i < _recordListeners.size(); i++) {
                _recordListeners.get(i).onRecordEnd();
            }
        }
    }

    private OnRecordPositionUpdateListener _mRecordListener
        = new OnRecordPositionUpdateListener()
    {
        public void onMarkerReached(AudioRecord arg0) {

        }

        public void onPeriodicNotification(AudioRecord arg0) {
            // Runs every frameSamples frames, which is 50 ms at defaults; no marker is set, so
            // onMarkerReached never fires.
            readRecordData();
        }
    };
}

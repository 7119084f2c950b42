package com.iflytek.record.file;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 把 16 位单声道 PCM 编码为 AAC（ADTS 帧）写入文件：open → init → appendPcmData… → close
 */
public class AacFileWriter {

    private static final String MIME = "audio/mp4a-latm";
    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private FileOutputStream mOut;
    private MediaCodec mCodec;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private int mSampleRate;
    private long mSamplesWritten;
    private IOException mWriteError;

    public void open(String path) throws IOException {
        mOut = new FileOutputStream(path);
    }

    public void init(int sampleRate) throws IOException {
        mSampleRate = sampleRate;
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mCodec = MediaCodec.createEncoderByType(MIME);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
    }

    public synchronized void appendPcmData(byte[] data, int length) {
        if (mCodec == null || mOut == null || mWriteError != null) {
            return;
        }
        int offset = 0;
        while (offset < length) {
            int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex < 0) {
                drain(false);
                continue;
            }
            ByteBuffer in = mCodec.getInputBuffer(inIndex);
            in.clear();
            int n = Math.min(in.remaining(), length - offset);
            in.put(data, offset, n);
            long pts = mSamplesWritten * 1000000L / mSampleRate;
            mCodec.queueInputBuffer(inIndex, 0, n, pts, 0);
            mSamplesWritten += n / 2;
            offset += n;
            drain(false);
        }
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int outIndex = mCodec.dequeueOutputBuffer(mInfo, endOfStream ? TIMEOUT_US : 0);
            if (outIndex < 0) {
                if (!endOfStream || outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        return;
                    }
                    continue;
                }
                return;
            }
            boolean config = (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (!config && mInfo.size > 0) {
                ByteBuffer out = mCodec.getOutputBuffer(outIndex);
                byte[] frame = new byte[mInfo.size + 7];
                writeAdtsHeader(frame, frame.length);
                out.position(mInfo.offset);
                out.get(frame, 7, mInfo.size);
                try {
                    mOut.write(frame);
                } catch (IOException e) {
                    if (mWriteError == null) {
                        mWriteError = e;
                    }
                }
            }
            mCodec.releaseOutputBuffer(outIndex, false);
            if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    private void writeAdtsHeader(byte[] packet, int packetLen) {
        int profile = 2; // AAC LC
        int freqIdx = 8;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == mSampleRate) {
                freqIdx = i;
                break;
            }
        }
        int chanCfg = 1;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    public synchronized void close() throws IOException {
        try {
            if (mCodec != null) {
                try {
                    int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        mCodec.queueInputBuffer(inIndex, 0, 0, mSamplesWritten * 1000000L / Math.max(mSampleRate, 1),
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        drain(true);
                    }
                    mCodec.stop();
                } catch (IllegalStateException ignored) {
                }
                mCodec.release();
                mCodec = null;
            }
        } finally {
            IOException writeError = mWriteError;
            mWriteError = null;
            if (mOut != null) {
                mOut.close();
                mOut = null;
            }
            if (writeError != null) {
                throw writeError;
            }
        }
    }
}

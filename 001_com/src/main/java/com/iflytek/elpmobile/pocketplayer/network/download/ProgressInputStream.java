/*
 * Wraps an InputStream and, after each read, reports the running byte count and its share of a
 * known total to a ProgressCallback.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {

    private final ProgressCallback listener;
    private final InputStream stream;
    private long totalRead;
    private long total;

    ProgressInputStream(InputStream stream, ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public int read() throws IOException {
        int count = stream.read();
        // A negative total means the length is unknown, so every read reports -1s and totalRead is
        // not advanced.
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
        } else {
            // End of stream returns -1, which is not counted and sends no callback.
            if (count >= 0) {
                totalRead++;
                listener.onProgressChanged(totalRead, total, (totalRead * 1.0f / total));
            }
        }
        return count;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = stream.read(b, off, len);
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
        } else {
            if (count >= 0) {
                totalRead += count;
                // For example, 512 bytes read out of 2048 reports 0.25.
                listener.onProgressChanged(totalRead, total, (totalRead * 1.0f / total));
            }
        }
        return count;
    }


    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}

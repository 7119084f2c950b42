/*
 * Wraps an OutputStream and, after each write is passed through, reports the running byte count
 * and its share of a known total to a ProgressCallback. A negative total makes every report -1.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream {

    private final ProgressCallback listener;
    private final OutputStream stream;
    private long totalWritten;
    private long total;

    ProgressOutputStream(OutputStream stream, ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(byte[] buffer, int offset, int bytesWritten) throws IOException {
        stream.write(buffer, offset, bytesWritten);
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
        } else {
            // Adds bytesWritten, capped at the buffer length; for example, 1000 bytes from a
            // 4096-byte buffer adds 1000, and 5000 would add 4096.
            if (bytesWritten < buffer.length) {
                totalWritten += bytesWritten;
            } else {
                totalWritten += buffer.length;
            }
            // The count grows before the report, so 2048 written of 8192 reports 0.25.
            listener.onProgressChanged(totalWritten, total, (totalWritten * 1.0f / total));

        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        stream.write(oneByte);
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1);
        } else {
            // The single-byte write always counts as one byte.
            totalWritten += 1;
            listener.onProgressChanged(totalWritten, total, (totalWritten * 1.0f / total));
        }
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        // Forwards the flush only; no progress is reported.
        if (stream != null) {
            stream.flush();
        }
    }
}

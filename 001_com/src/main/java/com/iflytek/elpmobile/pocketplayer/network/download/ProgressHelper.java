package com.iflytek.elpmobile.pocketplayer.network.download;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body so that reading it reports the progress to a ProgressListener.
 */
public class ProgressHelper {

    public static ResponseBody withProgress(ResponseBody body, ProgressListener listener) {
        return new ProgressResponseBody(body, listener);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            final long start = SystemClock.elapsedRealtime();
            return new ForwardingSource(delegate) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    if (read > 0) {
                        total += read;
                    }
                    if (listener != null) {
                        long length = contentLength();
                        float percent = length > 0 ? total / (float) length : 0f;
                        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                        listener.onProgressChanged(total, length, percent, total * 1000f / elapsed);
                    }
                    return read;
                }
            };
        }
    }
}

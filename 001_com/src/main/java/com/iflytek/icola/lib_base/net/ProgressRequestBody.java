package com.iflytek.icola.lib_base.net;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IUploadProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体，写出时把已写字节数报给 IUploadProgressListener
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mDelegate;
    private final IUploadProgressListener mListener;

    public ProgressRequestBody(RequestBody delegate, IUploadProgressListener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (mListener != null) {
                    mListener.onProgress(written, total, total > 0 && written >= total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        try {
            mDelegate.writeTo(buffered);
            buffered.flush();
        } catch (IOException e) {
            if (mListener != null) {
                mListener.failed();
            }
            throw e;
        }
    }
}

/*
 * Adapts an Apache HttpEntity to an OkHttp RequestBody so the entity can be sent through OkHttp.
 * Content type and length are read from the entity on demand, and writeTo streams the entity's
 * bytes into OkHttp's sink through a small OutputStream wrapper.
 */
package com.iflytek.app.zxcorelib.network.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.apache.http.HttpEntity;

public class HttpEntityRequestBody extends RequestBody {

    public static RequestBody create(HttpEntity httpEntity) {
        return new HttpEntityRequestBody(httpEntity);
    }

    private HttpEntity httpEntity;

    public HttpEntityRequestBody(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
    }

    @Override
    public MediaType contentType() {
        // The media type comes from Content-Type; Content-Encoding is not a media type.
        return httpEntity.getContentType() == null ? null
                : MediaType.parse(httpEntity.getContentType().getValue());
    }

    @Override
    public long contentLength() throws IOException {
        // A negative length tells OkHttp the size is unknown; -1 is returned when there is no
        // entity.
        return httpEntity == null ? -1 : httpEntity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // The entity writes into the wrapper, which forwards every byte to the sink OkHttp passed
        // in.
        httpEntity.writeTo(new MyOutputStream(bufferedSink));

    }

    private static class MyOutputStream extends OutputStream {

        private BufferedSink bufferedSink;

        MyOutputStream(BufferedSink bufferedSink) {
            this.bufferedSink = bufferedSink;
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Only the low 8 bits of the int are written, as the OutputStream contract requires.
            bufferedSink.writeByte((byte) oneByte);
        }

        @Override
        public void write(byte[] bytes, int offset, int byteCount) throws IOException {
            bufferedSink.write(bytes, offset, byteCount);
        }

        @Override
        public void flush() throws IOException {
            bufferedSink.flush();
        }

        /**
         * Left empty so an entity that closes its stream cannot close OkHttp's sink.
         */
        @Override
        public void close() throws IOException {
            //do nothing
        }

        @Override
        public String toString() {
            return bufferedSink + ".outputStream()";
        }
    }
}

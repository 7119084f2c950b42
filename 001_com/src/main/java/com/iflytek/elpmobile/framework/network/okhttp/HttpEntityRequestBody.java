/*
 * Adapts an HttpEntity so OkHttp can send it as a request body. The content type and length are
 * read from the entity, and writeTo lets the entity write itself into OkHttp's sink through a
 * small OutputStream wrapper.
 */
package com.iflytek.elpmobile.framework.network.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * 定制{@link okhttp3.RequestBody},使其和{@link org.apache.http.HttpEntity }配合使用.
 */

public class HttpEntityRequestBody extends RequestBody {

    private HttpEntity httpEntity;

    public static RequestBody create(HttpEntity httpEntity) {
        return new HttpEntityRequestBody(httpEntity);
    }

    public HttpEntityRequestBody(HttpEntity httpEntity) {
        this.httpEntity = httpEntity;
    }

    @Override
    public MediaType contentType() {
        // The media type comes from the content type; a content-encoding is not a media type.
        return httpEntity.getContentType() == null ? null : MediaType.parse(httpEntity.getContentType().getValue());
    }

    @Override
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown; a null entity reports that, and a negative length
        // from the entity passes through in the same way.
        return httpEntity == null ? -1 : httpEntity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // The wrapper forwards each write straight to the sink that writeTo received, so the
        // entity's bytes go directly into that sink.
        MyOutputStream myOutputStream = new MyOutputStream(bufferedSink);
        httpEntity.writeTo(myOutputStream);
    }

    /**
     * 自定义输出流
     */
    private static class MyOutputStream extends OutputStream {

        private BufferedSink bufferedSink;

        MyOutputStream(BufferedSink bufferedSink) {
            this.bufferedSink = bufferedSink;
        }

        @Override
        public void write(int i) throws IOException {
            // Only the low 8 bits of i are written, as the OutputStream.write(int) contract
            // requires.
            bufferedSink.writeByte((byte) i);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            bufferedSink.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            bufferedSink.flush();
        }

        /**
         * Left empty so that an entity closing its output stream does not close the sink passed to
         * writeTo.
         */
        @Override
        public void close() throws IOException {

        }

        @Override
        public String toString() {
            return bufferedSink + ".outputStream()";
        }
    }
}

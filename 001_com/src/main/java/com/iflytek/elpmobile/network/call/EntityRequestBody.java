/*
 * Adapts an HttpEntity into an OkHttp RequestBody so entity payloads can go through the shared
 * client. OkHttp asks for the type and length, then streams the entity's bytes into its sink
 * through a small OutputStream bridge.
 */
package com.iflytek.elpmobile.network.call;

import com.iflytek.elpmobile.network.http.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class EntityRequestBody extends RequestBody {

    private HttpEntity entity;

    public static RequestBody create(HttpEntity entity) {
        return new EntityRequestBody(entity);
    }

    public EntityRequestBody(HttpEntity newEntity) {
        entity = newEntity;
    }

    @Override
    public MediaType contentType() {
        // An absent Content-Type header becomes an empty string, which MediaType.parse cannot
        // parse, so the body then carries no media type.
        return MediaType.parse(entity.getContentType() == null ? "" : entity.getContentType().getValue());
    }

    @Override
    public long contentLength() throws IOException {
        // -1 tells OkHttp the length is unknown.
        return entity == null ? -1 : entity.getContentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        entity.writeTo(new SinkOutputStream(sink));
    }

    private static class SinkOutputStream extends OutputStream {

        private BufferedSink sink;

        SinkOutputStream(BufferedSink newSink) {
            sink = newSink;
        }

        @Override
        public void write(int oneByte) throws IOException {
            sink.writeByte((byte) oneByte);
        }

        @Override
        public void write(byte[] bytes, int offset, int byteCount) throws IOException {
            sink.write(bytes, offset, byteCount);
        }

        @Override
        public void flush() throws IOException {
            sink.flush();
        }

        /**
         * Closing does nothing, so an entity that closes its stream leaves open the sink OkHttp
         * still owns.
         */
        @Override
        public void close() throws IOException {
        }

        @Override
        public String toString() {
            return sink + ".outputStream()";
        }
    }
}

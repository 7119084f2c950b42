/*
 * Describes a request payload by its headers, length and content. EntityRequestBody uses its
 * content type, length and writeTo to send it through OkHttp.
 */
package com.iflytek.elpmobile.network.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpEntity {

    boolean isRepeatable();

    boolean isChunked();

    long getContentLength();

    Header getContentType();

    Header getContentEncoding();

    InputStream getContent() throws IOException, IllegalStateException;

    void writeTo(OutputStream outputStream) throws IOException;

    boolean isStreaming();

    void consumeContent() throws IOException;
}

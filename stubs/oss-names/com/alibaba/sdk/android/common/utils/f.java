// Stand-in for the Aliyun SDK's stream helper under the shortened name the code uses: a(stream, charset)
// reads the whole stream as text, by the served OSS SDK's IOUtils.readStreamAsString.
package com.alibaba.sdk.android.common.utils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public final class f {

    private f() {
    }

    public static String a(InputStream in, String charset) throws IOException {
        return IOUtils.readStreamAsString(in, charset);
    }
}

package com.iflytek.collector.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 上传数据打包：设备信息段（类型 0x02，可无）和日志段（类型 0x03）各自 gzip 压缩，
 * 按 [类型 1 字节][长度 4 字节大端][数据] 依次排列。
 */
public class CryptoUtil {

    /**
     * @return 打包后的数据；body 为 null 或压缩失败时返回 null
     */
    public static byte[] encrypt(byte[] body, byte[] deviceInfo) {
        if (body == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (deviceInfo != null) {
                writeSection(out, 0x02, gzip(deviceInfo));
            }
            writeSection(out, 0x03, gzip(body));
            return out.toByteArray();
        } catch (IOException e) {
            CollectLog.errorThrowable("Collector", "pack upload data error", e);
            return null;
        }
    }

    private static void writeSection(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(type);
        out.write((data.length >>> 24) & 0xff);
        out.write((data.length >>> 16) & 0xff);
        out.write((data.length >>> 8) & 0xff);
        out.write(data.length & 0xff);
        out.write(data, 0, data.length);
    }

    private static byte[] gzip(byte[] src) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(baos);
        try {
            gzip.write(src);
            gzip.finish();
        } finally {
            gzip.close();
        }
        return baos.toByteArray();
    }
}

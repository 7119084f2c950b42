package com.iflytek.common.util.bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/**
 * 字节压缩：gzip/ungzip 为 GZIP 格式，compress/decompress 为 zlib(deflate) 格式。失败时返回 null。
 */
public final class ByteCompressor {

    private ByteCompressor() {
    }

    public static byte[] gzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            try {
                gzip.write(data);
            } finally {
                gzip.close();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] ungzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            deflater.end();
        }
    }

    public static byte[] decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length * 2);
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}

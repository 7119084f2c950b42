// Stand-in for the speech SDK's native bridge (a .so that cannot be had here). doARGB2Gray is done in Java:
// each ARGB_8888 pixel becomes its luminance in the ALPHA_8 target.
package com.iflytek.msc;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class MSC {

    private MSC() {
    }

    public static boolean doARGB2Gray(Bitmap src, Bitmap gray) {
        if (src == null || gray == null || src.getWidth() != gray.getWidth() || src.getHeight() != gray.getHeight()
                || gray.getConfig() != Bitmap.Config.ALPHA_8) {
            return false;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] row = new int[width];
        ByteBuffer out = ByteBuffer.allocate(gray.getRowBytes() * height);
        for (int y = 0; y < height; y++) {
            src.getPixels(row, 0, width, 0, y, width, 1);
            out.position(y * gray.getRowBytes());
            for (int x = 0; x < width; x++) {
                int c = row[x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                out.put((byte) ((r * 299 + g * 587 + b * 114) / 1000));
            }
        }
        out.rewind();
        gray.copyPixelsFromBuffer(out);
        return true;
    }
}

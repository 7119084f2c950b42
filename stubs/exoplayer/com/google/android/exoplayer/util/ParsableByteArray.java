// Stand-in for ExoPlayer 1.x (the old com.google.android.exoplayer package; no registry serves it):
// a byte array read from a position up to a limit.
package com.google.android.exoplayer.util;

import java.nio.charset.Charset;

public final class ParsableByteArray {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private byte[] data = new byte[0];

    private int position;

    private int limit;

    /** Reads the given data from its start up to limit. */
    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Moves the read position. */
    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    /** Reads an unsigned 16-bit big-endian number. */
    public int readUnsignedShort() {
        int value = ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }

    /** Reads length bytes as UTF-8 text. */
    public String readString(int length) {
        String text = new String(data, position, length, UTF_8);
        position += length;
        return text;
    }

    /** Reads one line (ended by \n, \r or \r\n, which are left out); null when nothing is left. */
    public String readLine() {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = new String(data, position, end - position, UTF_8);
        position = end;
        if (position < limit && data[position] == '\r') {
            position++;
        }
        if (position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }
}

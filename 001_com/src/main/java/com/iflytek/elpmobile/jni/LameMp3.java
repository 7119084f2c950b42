/*
 * Gives one shared instance for native calls from the JniUtils library. createHandle returns a
 * long handle that encodeMp3 and flush take and destroyHandle releases.
 */
package com.iflytek.elpmobile.jni;

public class LameMp3 {

    private static final LameMp3 LAMEMP3 = new LameMp3();
    static {
        System.loadLibrary("JniUtils");
    }
    private LameMp3(){

    }

    public static LameMp3 getLameMp3(){
        return LAMEMP3;
    }

    public native long createHandle(int inSamplerate, int outSamplerate, int outChannel, int outBitrate, int quality, int inChannel);
    public native int destroyHandle(long lamehandle);
    public native int encodeMp3(long lamehandle, byte[] pcm, int shortnum, byte[] mp3, int png);
    public native int flush(long handle, byte[]mp3buffer, int png);
    public native String version();
}

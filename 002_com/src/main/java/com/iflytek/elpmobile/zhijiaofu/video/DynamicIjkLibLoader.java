/*
 * Implements ijkplayer's library-loader hook by loading its native libraries from the app's
 * private "libs" directory, under armeabi-v7a, by absolute path.
 */
package com.iflytek.elpmobile.zhijiaofu.video;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public class DynamicIjkLibLoader implements IjkLibLoader {
    private static final String[] LIB_NAMES = {"libijkffmpeg.so", "libijksdl.so", "libijkplayer.so"};

    private Context context;

    public DynamicIjkLibLoader(Context context) {
        this.context = context;
    }

    /**
     * 从应用私有目录的armeabi-v7a子目录中依次载入ijkplayer所需的so库。
     */
    @Override
    public void loadLibrary(String s) throws UnsatisfiedLinkError, SecurityException {
        // The library name argument s is not used. Each call loads all three libraries in the
        // order of LIB_NAMES. getDir creates the directory if it does not exist.
        String appLibDir = context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
        String libDir = appLibDir + "/armeabi-v7a";

        for (String lib : LIB_NAMES) {
            System.load((new StringBuilder(libDir)).append("/").append(lib).toString());
        }
    }
}

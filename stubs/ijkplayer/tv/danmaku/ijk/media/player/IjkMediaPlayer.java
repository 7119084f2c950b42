// Stand-in for the ijkplayer media player (not served by Maven Central): a plain replacement with no
// decoder; it plays nothing, so playback never starts and no listener is called.
package tv.danmaku.ijk.media.player;

/** The ijk player; there are no native libraries to load. */
public class IjkMediaPlayer implements IMediaPlayer {

    /** Loads the native libraries (none in the stand-in). */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public long getDuration() {
        return 0;
    }
}

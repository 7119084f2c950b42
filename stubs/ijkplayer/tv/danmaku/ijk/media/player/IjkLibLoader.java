// Stand-in for the ijkplayer media player (not served by Maven Central): the loader of its native libraries,
// which a program can pass to the player to load them from its own place.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

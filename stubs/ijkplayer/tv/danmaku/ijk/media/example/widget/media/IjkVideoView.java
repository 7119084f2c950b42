// Stand-in for the ijkplayer media player (not served by Maven Central): a plain replacement that plays
// nothing and reports the media as not available.
package tv.danmaku.ijk.media.example.widget.media;

public class IjkVideoView extends android.widget.FrameLayout {
}

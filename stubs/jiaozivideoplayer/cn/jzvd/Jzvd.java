// Stand-in for the JiaoZi video player (cn.jzvd; not served by any registry in that form). A plain stand-in:
// no video engine runs here; the player keeps its address and title and shows its cover picture.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout {

    protected String url;
    protected String title;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video (address, title, screen mode). */
    public void setUp(String url, String title, int screen) {
        this.url = url;
        this.title = title;
    }

    /** Starts playing: no video engine here, so nothing plays. */
    public void startVideo() {
    }

    /** Releases every player (none runs here). */
    public static void releaseAllVideos() {
    }
}

// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. No platform is reachable here: sharing and
// sign-in always end in an error callback.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, by address. */
public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    /** Format the image is compressed to before it is shared. */
    public android.graphics.Bitmap.CompressFormat compressFormat = android.graphics.Bitmap.CompressFormat.JPEG;

    private final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, java.io.File file) {
        this.url = file.toURI().toString();
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        this.url = null;
    }


    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}

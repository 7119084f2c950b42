// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes.
package com.umeng.socialize.media;

/** A web page to share, by address, with its title, description and thumbnail. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}

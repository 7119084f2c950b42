// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdk.model.goods;

/** The product a shop page asks to share. */
public class GoodsShareModel {

    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public GoodsShareModel(String title, String desc, String link, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class FeedItem {

    public String id;
    public String title;
    public String text;
    /** 1 for a feed by an administrator, 0 otherwise. */
    public int type;
    public CommUser creator;
    public List<Topic> topics = new ArrayList<Topic>();
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public int commentCount;
    public int likeCount;
    /** UTC time text. */
    public String publishTime;
}

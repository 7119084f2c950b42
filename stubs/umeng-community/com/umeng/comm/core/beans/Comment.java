// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class Comment {

    public String id;
    public String feedId;
    public FeedItem feedItem;
    public String text;
    public CommUser creator;
    /** The comment replied to. */
    public Comment childComment;
    public String replyCommentId;
    public CommUser replyUser;
    public List<ImageItem> imageUrls = new ArrayList<ImageItem>();
    public int likeCount;
    public boolean liked;
    /** UTC time text. */
    public String createTime;
}

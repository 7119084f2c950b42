// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
// Parcelable because screens hand a comment on through intent extras and bundles.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Comment implements Parcelable {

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

    public Comment() {
    }

    @SuppressWarnings("unchecked")
    protected Comment(Parcel in) {
        id = in.readString();
        feedId = in.readString();
        feedItem = in.readParcelable(FeedItem.class.getClassLoader());
        text = in.readString();
        creator = (CommUser) in.readSerializable();
        childComment = in.readParcelable(Comment.class.getClassLoader());
        replyCommentId = in.readString();
        replyUser = (CommUser) in.readSerializable();
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) in.readSerializable();
        if (images != null) {
            imageUrls = images;
        }
        likeCount = in.readInt();
        liked = in.readInt() != 0;
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(feedId);
        dest.writeParcelable(feedItem, flags);
        dest.writeString(text);
        dest.writeSerializable(creator);
        dest.writeParcelable(childComment, flags);
        dest.writeString(replyCommentId);
        dest.writeSerializable(replyUser);
        dest.writeSerializable(imageUrls == null ? null : new ArrayList<ImageItem>(imageUrls));
        dest.writeInt(likeCount);
        dest.writeInt(liked ? 1 : 0);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}

// Stand-in for the Umeng community SDK (not served by any registry): its data beans, as plain holders.
// Parcelable because screens hand a feed on through intent extras and bundles.
package com.umeng.comm.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedItem implements Parcelable {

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

    public FeedItem() {
    }

    @SuppressWarnings("unchecked")
    protected FeedItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        text = in.readString();
        type = in.readInt();
        creator = (CommUser) in.readSerializable();
        ArrayList<Topic> t = (ArrayList<Topic>) in.readSerializable();
        if (t != null) {
            topics = t;
        }
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) in.readSerializable();
        if (images != null) {
            imageUrls = images;
        }
        commentCount = in.readInt();
        likeCount = in.readInt();
        publishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(type);
        dest.writeSerializable(creator);
        dest.writeSerializable(topics == null ? null : new ArrayList<Topic>(topics));
        dest.writeSerializable(imageUrls == null ? null : new ArrayList<ImageItem>(imageUrls));
        dest.writeInt(commentCount);
        dest.writeInt(likeCount);
        dest.writeString(publishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}

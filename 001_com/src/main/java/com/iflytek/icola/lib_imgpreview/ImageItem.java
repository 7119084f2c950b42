package com.iflytek.icola.lib_imgpreview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览的一张图：缩略图地址与原图地址
 */
public class ImageItem implements Parcelable {

    private String imageThumb;
    private String imageOri;
    /** true: the preview shows the thumbnail, false: the original image */
    public boolean showThumb;

    public ImageItem(String imageThumb, String imageOri) {
        this.imageThumb = imageThumb;
        this.imageOri = imageOri;
    }

    protected ImageItem(Parcel in) {
        imageThumb = in.readString();
        imageOri = in.readString();
        showThumb = in.readByte() != 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public String getImageThumb() {
        return imageThumb;
    }

    public String getImageOri() {
        return imageOri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageThumb);
        dest.writeString(imageOri);
        dest.writeByte((byte) (showThumb ? 1 : 0));
    }
}

package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/** One cell of the points-detail grid: its column span, row span and text. */
public class PointAsymmetricItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private String text;

    public PointAsymmetricItem(int columnSpan, int rowSpan, String text) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.text = text;
    }

    protected PointAsymmetricItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString());
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<PointAsymmetricItem> CREATOR = new Parcelable.Creator<PointAsymmetricItem>() {
        @Override
        public PointAsymmetricItem createFromParcel(Parcel in) {
            return new PointAsymmetricItem(in);
        }

        @Override
        public PointAsymmetricItem[] newArray(int size) {
            return new PointAsymmetricItem[size];
        }
    };
}

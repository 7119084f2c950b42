/*
 * Describes one grid cell by its column span, row span and an optional text label, and lets the
 * cell travel in a Parcel. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, so the two must change together. CREATOR is the creator Android looks up to rebuild
 * these cells from a Parcel.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointAsymmetricItem implements AsymmetricItem {
    private int columnSpan;
    private int rowSpan;
    private String label;

    public KnowledgePointAsymmetricItem() {
        // The default is a 1x1 cell with a null label.
        this(1, 1, null);
    }

    public KnowledgePointAsymmetricItem(int columnSpan, int rowSpan, String name) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.label = name;
    }

    /**
     * The read order must match writeToParcel: column span, row span, then label.
     */
    public KnowledgePointAsymmetricItem(Parcel in) {
        this.columnSpan = in.readInt();
        this.rowSpan = in.readInt();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columnSpan);
        dest.writeInt(this.rowSpan);
        dest.writeString(label);
    }

    @Override
    public final int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public final int getRowSpan() {
        return rowSpan;
    }

    public final String getLabel() {
        return label;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<KnowledgePointAsymmetricItem> CREATOR = new KnowledgePointItemCreator();

    @Override
    public String toString() {
        // The row span comes first, so rowSpan 2 with columnSpan 1 gives "2x1"; the label is left
        // out.
        return String.format("%sx%s", rowSpan, columnSpan);
    }
}

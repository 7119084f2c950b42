/*
 * Describes one cell of an asymmetric grid that shows a mastery rate and a city mastery rate,
 * along with how many columns and rows the cell spans. The cell can be flattened into a Parcel and
 * rebuilt through CREATOR. readFromParcel and writeToParcel handle the same four fields in the
 * same order, so the two must be kept in step.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointMasterRateAsymmetricItem implements AsymmetricItem {

    public static final Parcelable.Creator<KnowledgePointMasterRateAsymmetricItem> CREATOR
            = new Parcelable.Creator<KnowledgePointMasterRateAsymmetricItem>() {

        @Override
        public KnowledgePointMasterRateAsymmetricItem createFromParcel(Parcel in) {
            return new KnowledgePointMasterRateAsymmetricItem(in);
        }

        @Override
        public KnowledgePointMasterRateAsymmetricItem[] newArray(int size) {
            return new KnowledgePointMasterRateAsymmetricItem[size];
        }
    };

    private int columnSpan;
    private int rowSpan;
    private float masterRate;
    private float cityMasterRate;

    /**
     * Defaults to a 1x1 cell with both rates at zero.
     */
    public KnowledgePointMasterRateAsymmetricItem() {
        this(1, 1, 0, 0);
    }

    public KnowledgePointMasterRateAsymmetricItem(int columnSpan, int rowSpan, float masterRate, float cityMasterRate) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.masterRate = masterRate;
        this.cityMasterRate = cityMasterRate;
    }

    /**
     * Used by CREATOR. The fields are filled only from the parcel, so the parcel must have been
     * written by writeToParcel of this class.
     */
    public KnowledgePointMasterRateAsymmetricItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public float getMasterRate() {
        return masterRate;
    }

    public float getCityMasterRate() {
        return cityMasterRate;
    }

    @Override
    public String toString() {
        // Rows come first, so a cell spanning 2 rows and 1 column prints as 2x1.
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow the write order in writeToParcel exactly, two ints then two floats.
     * Swapping either pair would silently mix up the spans or the rates without any error.
     */
    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        masterRate = in.readFloat();
        cityMasterRate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeFloat(masterRate);
        dest.writeFloat(cityMasterRate);
    }
}

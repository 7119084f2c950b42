/*
 * Holds a title cell for the same asymmetric grid: its column and row spans plus two text labels,
 * one for the score ratio and one for the city score ratio. It is Parcelable in the same way.
 * writeToParcel and readFromParcel handle the spans and then the titles in a fixed order, and
 * CREATOR rebuilds instances from a parcel.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointMasterRateTitleAsymmetricItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private String scoreRatioTitle;
    private String cityScoreRatioTitle;

    /**
     * Defaults to a 1x1 cell whose two titles are null, so callers of the title getters must allow
     * for null.
     */
    public KnowledgePointMasterRateTitleAsymmetricItem() {
        this(1, 1, null, null);
    }

    public KnowledgePointMasterRateTitleAsymmetricItem(int columnSpan, int rowSpan, String scoreRatioTitle, String cityScoreRatioTitle) {
        super();

        this.scoreRatioTitle = scoreRatioTitle;
        this.cityScoreRatioTitle = cityScoreRatioTitle;

        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public KnowledgePointMasterRateTitleAsymmetricItem(Parcel in) {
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

    public String getScoreRatioTitle() {
        return scoreRatioTitle;
    }

    public String getCityScoreRatioTitle() {
        return cityScoreRatioTitle;
    }

    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        // Parcel.readString returns null when null was written, so null titles survive a round
        // trip. The order here must match writeToParcel: spans first, then the score ratio title,
        // then the city title.
        scoreRatioTitle = in.readString();
        cityScoreRatioTitle = in.readString();

    }

    @Override
    public String toString() {
        // Rows come first in the label, so rowSpan 1 and columnSpan 3 gives 1x3.
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(columnSpan);
        parcel.writeInt(rowSpan);
        parcel.writeString(scoreRatioTitle);
        parcel.writeString(cityScoreRatioTitle);
    }

    public static final Parcelable.Creator<KnowledgePointMasterRateTitleAsymmetricItem> CREATOR
            = new Parcelable.Creator<KnowledgePointMasterRateTitleAsymmetricItem>() {

        @Override
        public KnowledgePointMasterRateTitleAsymmetricItem createFromParcel(Parcel in) {
            return new KnowledgePointMasterRateTitleAsymmetricItem(in);
        }

        @Override
        public KnowledgePointMasterRateTitleAsymmetricItem[] newArray(int size) {
            return new KnowledgePointMasterRateTitleAsymmetricItem[size];
        }
    };
}

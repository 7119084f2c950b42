/*
 * A Parcelable grid cell for the asymmetric grid that holds its column span, row span and display
 * text. Both the adapters and the grid library read the spans. Its parcel read and write must
 * handle the three fields in the same order.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointAsymmetricItem implements AsymmetricItem {

    /**
     * Rebuilds items from a Parcel through the Parcel constructor, which reads the fields in the
     * order writeToParcel writes them.
     */
    public static final Creator<KnowledgePointAsymmetricItem> CREATOR = new Creator<KnowledgePointAsymmetricItem>() {
        @Override
        public KnowledgePointAsymmetricItem createFromParcel(Parcel in) {
            return new KnowledgePointAsymmetricItem(in);
        }

        @Override
        public KnowledgePointAsymmetricItem[] newArray(int size) {
            return new KnowledgePointAsymmetricItem[size];
        }
    };

    private int columnSpan;
    private int rowSpan;
    private String content;

    public KnowledgePointAsymmetricItem() {
        // The default item fills one cell and has null content, which the adapters pass to setText
        // or split.
        this(1, 1, null);
    }

    public KnowledgePointAsymmetricItem(int columnSpan, int rowSpan, String content) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.content = content;
    }

    public KnowledgePointAsymmetricItem(Parcel in) {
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

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Prints rows before columns, so an item with columnSpan 3 and rowSpan 1 shows as "1x3".
        return String.format("%sx%s", rowSpan, columnSpan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads columnSpan, rowSpan and content in the order writeToParcel writes them; changing one
     * order without the other mixes up the fields.
     */
    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeString(content);
    }
}

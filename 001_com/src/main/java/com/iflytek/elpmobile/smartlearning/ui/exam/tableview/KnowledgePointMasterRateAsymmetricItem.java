/*
 * Describes one grid cell by its column span, row span and a float mastery rate, and lets the cell
 * travel in a Parcel. writeToParcel writes the two spans and then the rate, and the Parcel
 * constructor must read them back in exactly that order. CREATOR is the creator Android uses to
 * rebuild these cells.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam.tableview;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class KnowledgePointMasterRateAsymmetricItem implements AsymmetricItem{
	private int columnSpan;
    private int rowSpan;
    private float masterRate;
    
    public KnowledgePointMasterRateAsymmetricItem() {
        // The default is a 1x1 cell with a rate of zero.
        this(1, 1, .0f);
    }
    
    public KnowledgePointMasterRateAsymmetricItem(int columnSpan, int rowSpan, float masterRate) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.masterRate = masterRate;
    }
    
    /**
     * The column span, row span and rate are read in the order writeToParcel wrote them.
     */
    public KnowledgePointMasterRateAsymmetricItem(Parcel in){
    	this.columnSpan = in.readInt();
        this.rowSpan = in.readInt();
        this.masterRate = in.readFloat();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeFloat(masterRate);
	}

	@Override
    public final int getColumnSpan() {
        return columnSpan;
    }
	
	@Override
    public final int getRowSpan() {
        return rowSpan;
    }
	
	public final float getMasterRate(){
		return masterRate;
	}
	
    public static final Parcelable.Creator<KnowledgePointMasterRateAsymmetricItem> CREATOR = new KnowledgePointMasterRateItemCreator();

    @Override
    public String toString() {
        // The rate is left out, so rowSpan 1 with columnSpan 3 prints "1x3".
        return String.format("%sx%s", rowSpan, columnSpan);
    }
}

/*
 * Holds one line of a displayed result, with its name, text, type, starting character position and
 * the SmartLineResultModel entries attached to it, and moves between components as a Parcel. The
 * Parcel constructor and writeToParcel must handle fields in the same order. The only constructor
 * reads from a Parcel, so setters are the way to change a built instance.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartDisplayResultModel implements Parcelable {
    private String lineName;
    private String lineStr;//行内容
    private String paraType;
    /**
     * Kept as a String rather than a number, so callers must parse it before using it as an
     * offset.
     */
    private String startCharPos;
    private List<SmartLineResultModel> lineResult;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other shifts every later value.
     */
    protected SmartDisplayResultModel(Parcel in) {
        lineName = in.readString();
        lineStr = in.readString();
        paraType = in.readString();
        startCharPos = in.readString();
        // createTypedArrayList pairs with writeTypedList and rebuilds each element through
        // SmartLineResultModel.CREATOR; a list written as null reads back as null, not as an empty
        // list.
        lineResult = in.createTypedArrayList(SmartLineResultModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineName);
        dest.writeString(lineStr);
        dest.writeString(paraType);
        dest.writeString(startCharPos);
        dest.writeTypedList(lineResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineStr() {
        return lineStr;
    }

    public void setLineStr(String lineStr) {
        this.lineStr = lineStr;
    }

    public String getParaType() {
        return paraType;
    }

    public void setParaType(String paraType) {
        this.paraType = paraType;
    }

    public String getStartCharPos() {
        return startCharPos;
    }

    public void setStartCharPos(String startCharPos) {
        this.startCharPos = startCharPos;
    }

    public List<SmartLineResultModel> getLineResult() {
        return lineResult;
    }

    public void setLineResult(List<SmartLineResultModel> lineResult) {
        this.lineResult = lineResult;
    }

    public static final Creator<SmartDisplayResultModel> CREATOR = new Creator<SmartDisplayResultModel>() {
        @Override
        public SmartDisplayResultModel createFromParcel(Parcel in) {
            return new SmartDisplayResultModel(in);
        }

        @Override
        public SmartDisplayResultModel[] newArray(int size) {
            return new SmartDisplayResultModel[size];
        }
    };
}

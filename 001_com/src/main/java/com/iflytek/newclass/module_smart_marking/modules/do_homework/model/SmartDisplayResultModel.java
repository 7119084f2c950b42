/*
 * Holds one line of a marked text: its name, its text, its paragraph type and where it starts in
 * the whole content, plus the marking entries for that line as SmartLineResultModel items. It
 * passes between Android components through Parcelable. The Parcel constructor and writeToParcel
 * must handle the same five fields in the same order: four strings, then the typed list rebuilt
 * through SmartLineResultModel.CREATOR. The only constructor takes a Parcel, so instances come
 * from CREATOR or from code in the same package or a subclass, and the plain accessors fill or
 * read them.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 展示结果记录
 */
public class SmartDisplayResultModel implements Parcelable {

    /**
     * lineName
     * : 行号名
     * lineStr
     * : 该行内容
     * paraType
     * : 该行段落类型
     * startCharPos
     * : 该行在全部内容中的开始位置
     * lineResult:数组字段
     * comment
     * ：批注内容
     * cur_pos
     * : 该批注在该行的开始位置
     * level
     * : 级别
     * obj3_content
     * : 错误的内容
     * prob
     * ：概率
     * raterCategory
     * ：该规则类型
     * rule_id
     * ：规则id
     * str
     * ：批注内容
     * token_word
     * ：错误词块
     * type
     * : 类型
     * muti_position：数组字段，多次出现的位置
     * endPos
     * ：结束位置
     * startPos
     * : 开始位置
     * position
     * : 在该行的位置
     * endPos
     * ：结束位置
     * startPos
     * ：开始位置
     */

    private String lineName;
    private String lineStr;
    private String paraType;
    /**
     * Kept as text rather than a number, so a caller that needs the start offset as an int must
     * parse it first.
     */
    private String startCharPos;
    private List<SmartLineResultModel> lineResult;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel keeps no field
     * names, so swapping two readString calls would silently put values into the wrong fields.
     */
    protected SmartDisplayResultModel(Parcel in) {
        lineName = in.readString();
        lineStr = in.readString();
        paraType = in.readString();
        startCharPos = in.readString();
        lineResult = in.createTypedArrayList(SmartLineResultModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineName);
        dest.writeString(lineStr);
        dest.writeString(paraType);
        dest.writeString(startCharPos);
        // Written last, so the createTypedArrayList call that also comes last in the constructor
        // consumes it.
        dest.writeTypedList(lineResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Parcel uses to rebuild instances. SmartResultModel relies on it to
     * decode its displayResultList.
     */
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

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<SmartLineResultModel> getLineResult() {
        return lineResult;
    }

    public void setLineResult(List<SmartLineResultModel> lineResult) {
        this.lineResult = lineResult;
    }
}

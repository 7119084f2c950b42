/*
 * Gson-mapped response for one book's mastery: the result holds phase, grade, school and class
 * codes plus a book detail, which lists units, and each unit lists chapters. Only the unit and
 * chapter beans implement Parcelable, so they alone can travel in an Intent or Bundle; the result
 * and book beans cannot. Each Parcelable bean writes and reads its fields in one fixed order, and
 * the two must stay in step.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KnowledgeMapBookMastryResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {

        public String phaseCode;
        public String gradeCode;
        public String schoolId;
        public String classId;
        public BookMastyDetailBean bookMastyDetail;

        public static class BookMastyDetailBean {

            @SerializedName("code")
            public String codeX;
            public String name;
            public List<UnitMastyDetailBean> unitMastyDetail;

            /**
             * Parcel layout is codeX, name, doAnchorRate, anchorMastryRate, then the chapter list;
             * adding a field means adding it at the same place in both writeToParcel and the
             * Parcel constructor.
             */
            public static class UnitMastyDetailBean implements Parcelable {

                @SerializedName("code")
                public String codeX;
                public String name;
                public double doAnchorRate;
                public double anchorMastryRate;
                public List<ChapterMastryDetailBean> chapterMastryDetail;
                /**
                 * Not written to the Parcel, so a unit rebuilt from a Parcel always has this field
                 * null.
                 */
                public Object wrongTopicCount;


                /**
                 * Reads in exactly the order writeToParcel writes; any mismatch shifts every later
                 * value and corrupts the object.
                 */
                protected UnitMastyDetailBean(Parcel in) {
                    codeX = in.readString();
                    name = in.readString();
                    doAnchorRate = in.readDouble();
                    anchorMastryRate = in.readDouble();
                    // Uses the chapter CREATOR to rebuild each element; a list that was null when
                    // written comes back null, not empty.
                    chapterMastryDetail = in.createTypedArrayList(ChapterMastryDetailBean.CREATOR);
                }

                /**
                 * Android uses this static CREATOR to rebuild units and arrays of units from a
                 * Parcel; the field must stay public, static and named CREATOR.
                 */
                public static final Creator<UnitMastyDetailBean> CREATOR = new Creator<UnitMastyDetailBean>() {
                    @Override
                    public UnitMastyDetailBean createFromParcel(Parcel in) {
                        return new UnitMastyDetailBean(in);
                    }

                    @Override
                    public UnitMastyDetailBean[] newArray(int size) {
                        return new UnitMastyDetailBean[size];
                    }
                };

                /**
                 * Zero means the parcelled content holds no special objects such as file
                 * descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(codeX);
                    dest.writeString(name);
                    dest.writeDouble(doAnchorRate);
                    dest.writeDouble(anchorMastryRate);
                    dest.writeTypedList(chapterMastryDetail);
                }

                /**
                 * Parcel layout is codeX, name, anchorMastryRate, masteryImprove as one byte, then
                 * anchorMastryFloatRate.
                 */
                public static class ChapterMastryDetailBean implements Parcelable{

                    @SerializedName("code")
                    public String codeX;
                    public String name;
                    public double anchorMastryRate;
                    public boolean masteryImprove;
                    public double anchorMastryFloatRate;

                    protected ChapterMastryDetailBean(Parcel in){
                        codeX = in.readString();
                        name = in.readString();
                        anchorMastryRate = in.readDouble();
                        // Decodes the byte written by writeToParcel; any non-zero value reads as
                        // true.
                        masteryImprove = in.readByte() != 0;
                        anchorMastryFloatRate = in.readDouble();
                    }

                    public static final Creator<ChapterMastryDetailBean> CREATOR = new Creator<ChapterMastryDetailBean>() {
                        @Override
                        public ChapterMastryDetailBean createFromParcel(Parcel in) {
                            return new ChapterMastryDetailBean(in);
                        }

                        @Override
                        public ChapterMastryDetailBean[] newArray(int size) {
                            return new ChapterMastryDetailBean[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(codeX);
                        dest.writeString(name);
                        dest.writeDouble(anchorMastryRate);
                        // Stores the boolean as one byte, 1 for true and 0 for false.
                        dest.writeByte((byte) (masteryImprove ? 1 : 0));
                        dest.writeDouble(anchorMastryFloatRate);
                    }
                }
            }
        }
    }
}

/*
 * Gson maps this response as a tree: result, then one book's detail, then its units, then each
 * unit's chapters with mastery rates. Unit and chapter beans are Parcelable, so they can be passed
 * through an Intent or Bundle. For each of them, the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because a Parcel holds only values in sequence, not
 * names.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KnowledgeMapBookMastryResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {

        /**
         * Null when the JSON lacks it, so callers walking down to units must check each level.
         */
        public BookMastyDetailBean bookMastyDetail;
        public String classId;
        public String gradeCode;
        public String phaseCode;
        public String schoolId;


        public static class BookMastyDetailBean {

            /**
             * The JSON key "code" is read into codeX; changing the annotation breaks the mapping.
             */
            @SerializedName("code")
            public String codeX;
            public String name;
            public List<UnitMastyDetailBean> unitMastyDetail;


            /**
             * One unit's rates and its chapter list; wrongTopicCount is not part of the parcel, so
             * a copy rebuilt from a Parcel has it null.
             */
            public static class UnitMastyDetailBean implements Parcelable {

                @SerializedName("code")
                public String codeX;
                public String name;
                public double doAnchorRate;   /* 锚题完成率 */
                public double anchorMastryRate;
                public Object wrongTopicCount;
                public List<ChapterMastryDetailBean> chapterMastryDetail;


                /**
                 * Reads two strings, two doubles, then the chapter list, the same sequence as
                 * writeToParcel; reordering either side shifts every later value into the wrong
                 * field.
                 */
                protected UnitMastyDetailBean(Parcel in) {
                    codeX = in.readString();
                    name = in.readString();
                    doAnchorRate = in.readDouble();
                    anchorMastryRate = in.readDouble();
                    // When null was written, writeTypedList stores -1, and createTypedArrayList
                    // then returns null rather than an empty list.
                    chapterMastryDetail = in.createTypedArrayList(ChapterMastryDetailBean.CREATOR);
                }

                /**
                 * Android finds this field by the name CREATOR through reflection when
                 * unparcelling, so it must stay public static and keep that name.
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

                @Override
                public int describeContents() {
                    // Zero means no file descriptors are carried in the parcel.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeString(codeX);
                    parcel.writeString(name);
                    parcel.writeDouble(doAnchorRate);
                    parcel.writeDouble(anchorMastryRate);
                    // Each chapter is written through its own writeToParcel, which the CREATOR
                    // used at the read step must mirror.
                    parcel.writeTypedList(chapterMastryDetail);
                }

                /**
                 * One chapter's mastery rate and whether it improved, with the improvement ratio.
                 */
                public static class ChapterMastryDetailBean implements Parcelable {

                    @SerializedName("code")
                    public String codeX;
                    public String name;
                    public double anchorMastryRate;    /* 段落掌握率 */
                    public boolean masteryImprove;   /* 是否有提升 */
                    public double anchorMastryFloatRate;  /* 提升比例 */


                    /**
                     * Mirrors writeToParcel: string, string, double, byte, double.
                     */
                    protected ChapterMastryDetailBean(Parcel in) {
                        codeX = in.readString();
                        name = in.readString();
                        anchorMastryRate = in.readDouble();
                        // Parcel here holds the boolean as a byte: true is written as 1 and read
                        // back as 1 != 0, which gives true; any nonzero byte reads as true.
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
                    public void writeToParcel(Parcel parcel, int i) {
                        parcel.writeString(codeX);
                        parcel.writeString(name);
                        parcel.writeDouble(anchorMastryRate);
                        // Must stay in fourth place to match the read order in the Parcel
                        // constructor.
                        parcel.writeByte((byte) (masteryImprove ? 1 : 0));
                        parcel.writeDouble(anchorMastryFloatRate);
                    }
                }

            }
        }
    }
}

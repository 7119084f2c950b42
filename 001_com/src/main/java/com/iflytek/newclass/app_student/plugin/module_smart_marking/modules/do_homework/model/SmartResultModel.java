/*
 * Carries a whole marking result: an id, a recTxt string, personalized comments, two int fields, a
 * list of scored remark entries and the list of SmartDisplayResultModel lines, and travels as a
 * Parcel. The nested RemarkResultListBean pairs a comment with a type string and an int value, and
 * offers checks that match that type against four fixed names. As in the sibling models, each
 * Parcel constructor must read in the same order its writeToParcel writes.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartResultModel implements Parcelable {

    /**
     * 如果是个链接，则需要跳转web的接口地址
     */
    private String urlString;

    /**
     * The scalars are all Strings except statusClassModelEssay and practiceTimes, which are ints
     * and so default to 0 rather than null.
     */
    private String shwId;
    private String recTxt;
    private String personalizedComments;
    private int statusClassModelEssay;
    private int practiceTimes;

    private List<RemarkResultListBean> remarkResultList;
    private List<SmartDisplayResultModel> displayResultList;

    /**
     * Order: urlString, shwId, recTxt, personalizedComments, the two ints, then remarkResultList
     * and displayResultList; writeToParcel must stay in step or every later field is misread.
     */
    protected SmartResultModel(Parcel in) {
        urlString = in.readString();
        shwId = in.readString();
        recTxt = in.readString();
        personalizedComments = in.readString();
        statusClassModelEssay = in.readInt();
        practiceTimes = in.readInt();
        // Each list is rebuilt through its element type's CREATOR, and SmartDisplayResultModel in
        // turn rebuilds its own SmartLineResultModel list, so the whole tree is restored in one
        // pass.
        remarkResultList = in.createTypedArrayList(RemarkResultListBean.CREATOR);
        displayResultList = in.createTypedArrayList(SmartDisplayResultModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlString);
        dest.writeString(shwId);
        dest.writeString(recTxt);
        dest.writeString(personalizedComments);
        dest.writeInt(statusClassModelEssay);
        dest.writeInt(practiceTimes);
        dest.writeTypedList(remarkResultList);
        dest.writeTypedList(displayResultList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getShwId() {
        return shwId;
    }

    public void setShwId(String shwId) {
        this.shwId = shwId;
    }

    public String getRecTxt() {
        return recTxt;
    }

    public void setRecTxt(String recTxt) {
        this.recTxt = recTxt;
    }

    public String getPersonalizedComments() {
        return personalizedComments;
    }

    public void setPersonalizedComments(String personalizedComments) {
        this.personalizedComments = personalizedComments;
    }

    public int getStatusClassModelEssay() {
        return statusClassModelEssay;
    }

    public void setStatusClassModelEssay(int statusClassModelEssay) {
        this.statusClassModelEssay = statusClassModelEssay;
    }

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public List<RemarkResultListBean> getRemarkResultList() {
        return remarkResultList;
    }

    public void setRemarkResultList(List<RemarkResultListBean> remarkResultList) {
        this.remarkResultList = remarkResultList;
    }

    public List<SmartDisplayResultModel> getDisplayResultList() {
        return displayResultList;
    }

    public void setDisplayResultList(List<SmartDisplayResultModel> displayResultList) {
        this.displayResultList = displayResultList;
    }

    /**
     * One scored remark: a comments text, a dimension name in type and an int value, with four
     * helpers that test type.
     */
    public static class RemarkResultListBean implements Parcelable {
        private String comments;
        //评价维度：wordFea、sentFea、paperFea、contentFea
        private String type;
        private int value;

        /**
         * Reads comments, type, then value, matching writeToParcel.
         */
        protected RemarkResultListBean(Parcel in) {
            comments = in.readString();
            type = in.readString();
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(comments);
            dest.writeString(type);
            dest.writeInt(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Calls equals on the literal rather than on type, so a null type yields false instead of
         * throwing. For example, type "sentFea" makes only isSentFea true, and "WordFea" matches
         * none of the four because the check is case-sensitive.
         */
        public boolean isWordFea(){
            return "wordFea".equals(type);
        }

        public boolean isSentFea(){
            return "sentFea".equals(type);
        }

        public boolean isPaperFea(){
            return "paperFea".equals(type);
        }

        public boolean isContentFea(){
            return "contentFea".equals(type);
        }

        public static final Creator<RemarkResultListBean> CREATOR = new Creator<RemarkResultListBean>() {
            @Override
            public RemarkResultListBean createFromParcel(Parcel in) {
                return new RemarkResultListBean(in);
            }

            @Override
            public RemarkResultListBean[] newArray(int size) {
                return new RemarkResultListBean[size];
            }
        };
    }

    /**
     * Rebuilds a SmartResultModel through the Parcel constructor; newArray backs typed array
     * creation.
     */
    public static final Creator<SmartResultModel> CREATOR = new Creator<SmartResultModel>() {
        @Override
        public SmartResultModel createFromParcel(Parcel in) {
            return new SmartResultModel(in);
        }

        @Override
        public SmartResultModel[] newArray(int size) {
            return new SmartResultModel[size];
        }
    };
}

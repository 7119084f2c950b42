/*
 * Top-level marking result for one submission: the image URL, a unique id, the recognized text,
 * personalized comments, two int counters, a list of general remarks and a list of per-line
 * display results. It is the root of a Parcelable tree. writeToParcel writes six scalars, then
 * remarkResultList, then displayResultList. The display list recurses into
 * SmartDisplayResultModel, and from there into SmartLineResultModel and its range beans. The
 * nested RemarkResultListBean carries a comment, a type and a value, and offers helpers that test
 * the type against four fixed category strings.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评测数据模型原数据
 */

public class SmartResultModel implements Parcelable {

    private String urlString;//图片url
    private String shwId;//唯一id
    private String recTxt;//识别文字
    private String personalizedComments;//个性化批阅
    /**
     * Passed through the parcel unchanged as an int; this class gives its values no meaning.
     */
    private int statusClassModelEssay;
    private int practiceTimes;//再次评测次数
    private List<RemarkResultListBean> remarkResultList;//普通批阅
    private List<SmartDisplayResultModel> displayResultList;//批阅

    /**
     * The reads follow writeToParcel order: four strings, two ints, then two typed lists. A new
     * field must go in at the same position in both methods.
     */
    protected SmartResultModel(Parcel in) {
        urlString = in.readString();
        shwId = in.readString();
        recTxt = in.readString();
        personalizedComments = in.readString();
        statusClassModelEssay = in.readInt();
        practiceTimes = in.readInt();
        remarkResultList = in.createTypedArrayList(RemarkResultListBean.CREATOR);
        // Each element is rebuilt through SmartDisplayResultModel.CREATOR, which in turn rebuilds
        // its nested line results.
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
     * 批阅类
     */
    public static class RemarkResultListBean implements Parcelable {

        private String comments;
        private String type;
        private int value;

        /**
         * Reads comments, type and value in the order writeToParcel writes them.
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

        /**
         * SmartResultModel's constructor uses this CREATOR to rebuild remarkResultList.
         */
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
         * Calls equals on the literal rather than on type, so a null type returns false instead of
         * throwing. For example, "wordFea" gives true, while "WordFea" or null give false.
         */
        public boolean isWordFea(){
            return "wordFea".equals(type);
        }
        /**
         * The same null-tolerant, case-sensitive match. The four literals differ, so at most one
         * of the four checks is true for any type.
         */
        public boolean isSentFea(){
            return "sentFea".equals(type);
        }
        public boolean isPaperFea(){
            return "paperFea".equals(type);
        }
        public boolean isContentFea(){
            return "contentFea".equals(type);
        }
    }

}

/*
 * Describes one item attached to a line of text: a level, a comment, a rule id, a matched string
 * and word, integer position and probability values, and two lists of start/end position pairs.
 * Each class here travels as a Parcel, with each Parcel constructor reading fields in the order
 * its writeToParcel writes them. Nested lists are rebuilt through the nested types' CREATOR
 * fields. The only constructors read from a Parcel, so changes to a built instance go through
 * setters.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartLineResultModel implements Parcelable {

    /**
     * Reference values for the level field; level is stored as a plain String and this class never
     * checks it against them, so any other value passes through unchanged.
     */
    public static final String LEVEL_ERROR = "Error";
    public static final String LEVEL_INFO = "Info";
    public static final String LEVEL_WARN = "Warn";
    public static final String LEVEL_GOOD = "Good";

    private String comment;
    /**
     * cur_pos and prob are the only primitive fields; unlike the String fields they cannot be
     * null, and a value that was never set is 0.
     */
    private int cur_pos;
    private String level;
    private String obj3_content;
    private int prob;
    private String raterCategory;
    private String rule_id;
    private String str;
    private String token_word;
    private String type;
    /**
     * Both lists hold start/end pairs of identical shape but of distinct types, so one list cannot
     * be assigned to the other.
     */
    private List<MutiPositionBean> muti_position;
    private List<PositionBean> position;

    /**
     * Field order here must match writeToParcel one for one: the ten scalar values, then
     * muti_position, then position.
     */
    protected SmartLineResultModel(Parcel in) {
        comment = in.readString();
        cur_pos = in.readInt();
        level = in.readString();
        obj3_content = in.readString();
        prob = in.readInt();
        raterCategory = in.readString();
        rule_id = in.readString();
        str = in.readString();
        token_word = in.readString();
        type = in.readString();
        // Each list is rebuilt through its element type's CREATOR; a list written as null comes
        // back as null, not empty.
        muti_position = in.createTypedArrayList(MutiPositionBean.CREATOR);
        position = in.createTypedArrayList(PositionBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeInt(cur_pos);
        dest.writeString(level);
        dest.writeString(obj3_content);
        dest.writeInt(prob);
        dest.writeString(raterCategory);
        dest.writeString(rule_id);
        dest.writeString(str);
        dest.writeString(token_word);
        dest.writeString(type);
        dest.writeTypedList(muti_position);
        dest.writeTypedList(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCur_pos() {
        return cur_pos;
    }

    public void setCur_pos(int cur_pos) {
        this.cur_pos = cur_pos;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getObj3_content() {
        return obj3_content;
    }

    public void setObj3_content(String obj3_content) {
        this.obj3_content = obj3_content;
    }

    public int getProb() {
        return prob;
    }

    public void setProb(int prob) {
        this.prob = prob;
    }

    public String getRaterCategory() {
        return raterCategory;
    }

    public void setRaterCategory(String raterCategory) {
        this.raterCategory = raterCategory;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public String getToken_word() {
        return token_word;
    }

    public void setToken_word(String token_word) {
        this.token_word = token_word;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MutiPositionBean> getMuti_position() {
        return muti_position;
    }

    public void setMuti_position(List<MutiPositionBean> muti_position) {
        this.muti_position = muti_position;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    /**
     * A start/end pair stored as Strings and written end first; callers must parse both before
     * using them as offsets.
     */
    public static class PositionBean implements Parcelable {

        private String endPos;
        private String startPos;

        /**
         * endPos is read before startPos because writeToParcel writes it first; swapping only one
         * side would exchange the two values.
         */
        protected PositionBean(Parcel in) {
            endPos = in.readString();
            startPos = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(endPos);
            dest.writeString(startPos);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getEndPos() {
            return endPos;
        }

        public void setEndPos(String endPos) {
            this.endPos = endPos;
        }

        public String getStartPos() {
            return startPos;
        }

        public void setStartPos(String startPos) {
            this.startPos = startPos;
        }

        public static final Creator<PositionBean> CREATOR = new Creator<PositionBean>() {
            @Override
            public PositionBean createFromParcel(Parcel in) {
                return new PositionBean(in);
            }

            @Override
            public PositionBean[] newArray(int size) {
                return new PositionBean[size];
            }
        };
    }

    /**
     * Same fields and Parcel order as PositionBean but a separate type, with its own CREATOR for
     * the list it fills.
     */
    public static class MutiPositionBean implements Parcelable {

        private String endPos;
        private String startPos;

        /**
         * Reads endPos then startPos, mirroring writeToParcel below.
         */
        protected MutiPositionBean(Parcel in) {
            endPos = in.readString();
            startPos = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(endPos);
            dest.writeString(startPos);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getEndPos() {
            return endPos;
        }

        public void setEndPos(String endPos) {
            this.endPos = endPos;
        }

        public String getStartPos() {
            return startPos;
        }

        public void setStartPos(String startPos) {
            this.startPos = startPos;
        }

        public static final Creator<MutiPositionBean> CREATOR = new Creator<MutiPositionBean>() {
            @Override
            public MutiPositionBean createFromParcel(Parcel in) {
                return new MutiPositionBean(in);
            }

            @Override
            public MutiPositionBean[] newArray(int size) {
                return new MutiPositionBean[size];
            }
        };
    }

    /**
     * SmartDisplayResultModel passes this CREATOR to createTypedArrayList to rebuild its
     * lineResult list; newArray backs typed array creation.
     */
    public static final Creator<SmartLineResultModel> CREATOR = new Creator<SmartLineResultModel>() {
        @Override
        public SmartLineResultModel createFromParcel(Parcel in) {
            return new SmartLineResultModel(in);
        }

        @Override
        public SmartLineResultModel[] newArray(int size) {
            return new SmartLineResultModel[size];
        }
    };
}

/*
 * Describes one marking annotation on a line of text: the comment, its start offset in the line, a
 * severity level, the wrong content, a probability, the rule category and id, the flagged token
 * and its type, and two lists of start/end ranges. The level string is meant to be compared with
 * the four LEVEL_ constants. Two nested Parcelable beans hold the ranges: MutiPositionBean for
 * repeated occurrences and PositionBean for the place in the line. Both store start and end as
 * strings and write end before start. The outer class writes ten scalar fields and then both
 * lists, and its Parcel constructor reads them back in that same order.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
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
 *
 * 行级用于批阅
 */
public class SmartLineResultModel implements Parcelable {

    //用于批阅显示
    public final static String LEVEL_GOOD = "Good";//表扬
    /**
     * These level values are compared with String.equals, which is case-sensitive, so a level of
     * "warn" matches none of them.
     */
    public final static String LEVEL_INFO = "Info";//提示
    public final static String LEVEL_WARN = "Warn";//一般错误
    public final static String LEVEL_ERROR= "Error";//错误

    private String comment;
    /**
     * Unlike the range beans, this offset is an int and travels through writeInt and readInt.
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
     * Either list may be null after unparcelling if a null list was written, so callers should
     * check before iterating.
     */
    private List<MutiPositionBean> muti_position;
    private List<PositionBean> position;



    /**
     * Must mirror writeToParcel field for field. Eight strings and two ints come first, then the
     * two typed lists.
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
        // muti_position comes before position in both directions. Both bean types have the same
        // two-string layout, so reading them in swapped order would not fail; it would silently
        // exchange the two lists.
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

    /**
     * SmartDisplayResultModel uses this CREATOR to rebuild each element of its lineResult list.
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

    /**
     * Returns the live list rather than a copy, so edits the caller makes change this annotation.
     */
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
     * 多次出现的位置
     */

    public static class MutiPositionBean implements Parcelable {
        /**
         * Positions are kept as strings. endPos is written and read before startPos.
         */
        private String endPos;
        private String startPos;

        /**
         * Reads endPos and then startPos, matching writeToParcel. Changing the order in only one
         * of the two methods would swap start and end.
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

        /**
         * The outer constructor passes this CREATOR to createTypedArrayList to rebuild
         * muti_position.
         */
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
    }

    /**
     * 在该行的位置
     */

    public static class PositionBean implements Parcelable {
        /**
         * Same shape and parcel order as MutiPositionBean, but this bean holds the position within
         * the line.
         */
        private String endPos;
        private String startPos;

        /**
         * Reads endPos before startPos. Keep this in step with writeToParcel below.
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

        /**
         * The outer constructor uses this CREATOR to rebuild the position list.
         */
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
    }

}

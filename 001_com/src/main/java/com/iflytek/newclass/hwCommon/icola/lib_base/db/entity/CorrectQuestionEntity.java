/*
 * Holds the grading state of one question for one student's homework: ids, comment, revision info,
 * full marks, student score, correctness, objective/subjective flag, adoption state, answer
 * resource list and a current-question marker. Named int constants give the allowed values of
 * result_type, answer_flag and is_adopt. getStuScore derives the student's score from result_type,
 * and it reads stu_score only when the result is unknown. Parceling covers every field including
 * resList and isCurr, but the full constructor sets neither.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 批改题目 字段
 */
public class CorrectQuestionEntity implements Parcelable {
    /**
     * 题目id
     */
    public String q_id;

    /**
     * 学生id
     */
    public String stu_id;

    /**
     * 学生作业id
     */
    public String stu_hw_id;

    /**
     * 父id (如有)
     */
    public String stu_parent_q_id;

    /**
     * 补充文字
     */
    public String comment;

    /**
     * 是否需要提交修改
     */
    public boolean needRevise;

    /**
     * 提交修改第几次
     */
    public int reviseCount;

    /**
     * 提交修改后的状态
     */
    public int reviseStatus;

    /**
     * 题目 在练习中排序
     */
    @Deprecated
    public int index;

    /**
     * 分值
     */
    public float score;

    /**
     * 题目得分
     */
    public double stu_score;

    /**
     * true标识已批改
     */
    public boolean is_corrected;

    /**
     * 对错类型,
     * 1对，2错，3未知，4半对
     */
    public int result_type;

    /**
     * 答案 是客观题还是主观题标记
     * <p>
     * 0缺省值
     * 1表示客观题
     * 2表示主观题
     * 3表示题目未知
     */
    public int answer_flag;

    /**
     * 是否采纳
     * <p>
     * 0 缺省值 未处理状态
     * 1 通过
     * 2 未通过
     */
    public int is_adopt;

    /**
     * 所属原题id
     */
    public String source_uestion_id;

    /**
     * 作业题目编号
     */
    public String sort_num;

    /**
     * 答案资源列表
     */
    public List<String> resList;


    /**
     * 是否为当前题目
     */
    public boolean isCurr;

    // -------定义相关常量-------

    /**
     * 对错类型
     */
    public static final int RESULT_RIGHT = 1;
    /**
     * RESULT_* values are the codes stored in result_type and switched on by getStuScore.
     */
    public static final int RESULT_WRONG = 2;
    public static final int RESULT_UNKNOWN = 3; // 未知
    public static final int RESULT_HALF = 4;    // 半对

    /**
     * 客观题或主观题
     */
    public static final int FLAG_WRONG = 1;
    /**
     * FLAG_WRONG and FLAG_SMART are answer_flag values 1 and 2. The default 0 has no named
     * constant.
     */
    public static final int FLAG_SMART = 2;
    public static final int FLAG_UNKNOWN = 3; //题目类型未知

    /**
     * 是否采纳
     */
    public static final int ADOPT_DEFAULT = 0; //默认状态（未处理）
    /**
     * Values for is_adopt; 0 is also the field's default when it is not set.
     */
    public static final int ADOPT_PASSED = 1;  //通过
    public static final int ADOPT_UN_PASSED = 2; //未通过

    /**
     * Reads fields in the exact order writeToParcel writes them, with isCurr and resList last.
     * Both methods must change together or later fields are misread. resList comes back as a new
     * ArrayList, or null if a null list was written.
     */
    protected CorrectQuestionEntity(Parcel in) {
        q_id = in.readString();
        stu_id = in.readString();
        stu_hw_id = in.readString();
        stu_parent_q_id = in.readString();
        comment = in.readString();
        needRevise = in.readByte() != 0;
        reviseCount = in.readInt();
        reviseStatus = in.readInt();
        index = in.readInt();
        score = in.readFloat();
        stu_score = in.readDouble();
        is_corrected = in.readByte() != 0;
        result_type = in.readInt();
        answer_flag = in.readInt();
        is_adopt = in.readInt();
        source_uestion_id = in.readString();
        sort_num = in.readString();
        isCurr = in.readByte() != 0;
        resList = in.createStringArrayList();
    }

    /**
     * Sets every persisted field except resList and isCurr, which stay null and false.
     */
    public CorrectQuestionEntity(String q_id, String stu_id, String stu_hw_id,
                                 String stu_parent_q_id, String comment, boolean needRevise,
                                 int reviseCount, int reviseStatus, int index, float score, double stu_score,
                                 boolean is_corrected, int result_type, int answer_flag, int is_adopt,
                                 String source_uestion_id, String sort_num) {
        this.q_id = q_id;
        this.stu_id = stu_id;
        this.stu_hw_id = stu_hw_id;
        this.stu_parent_q_id = stu_parent_q_id;
        this.comment = comment;
        this.needRevise = needRevise;
        this.reviseCount = reviseCount;
        this.reviseStatus = reviseStatus;
        this.index = index;
        this.score = score;
        this.stu_score = stu_score;
        this.is_corrected = is_corrected;
        this.result_type = result_type;
        this.answer_flag = answer_flag;
        this.is_adopt = is_adopt;
        this.source_uestion_id = source_uestion_id;
        this.sort_num = sort_num;
    }

    /**
     * Leaves all fields at defaults: numbers 0, flags false, strings and resList null.
     */
    public CorrectQuestionEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(q_id);
        dest.writeString(stu_id);
        dest.writeString(stu_hw_id);
        dest.writeString(stu_parent_q_id);
        dest.writeString(comment);
        dest.writeByte((byte) (needRevise ? 1 : 0));
        dest.writeInt(reviseCount);
        dest.writeInt(reviseStatus);
        dest.writeInt(index);
        // score is written as a float and stu_score as a double, matching their declared types.
        // Swapping the write calls would shift every later read.
        dest.writeFloat(score);
        dest.writeDouble(stu_score);
        dest.writeByte((byte) (is_corrected ? 1 : 0));
        dest.writeInt(result_type);
        dest.writeInt(answer_flag);
        dest.writeInt(is_adopt);
        dest.writeString(source_uestion_id);
        dest.writeString(sort_num);
        dest.writeByte((byte) (isCurr ? 1 : 0));
        dest.writeStringList(resList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable factory Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CorrectQuestionEntity> CREATOR = new Creator<CorrectQuestionEntity>() {
        @Override
        public CorrectQuestionEntity createFromParcel(Parcel in) {
            return new CorrectQuestionEntity(in);
        }

        @Override
        public CorrectQuestionEntity[] newArray(int size) {
            return new CorrectQuestionEntity[size];
        }
    };

    /**
     * Derives the student's score from result_type: RESULT_RIGHT gives full score, RESULT_WRONG
     * gives 0, and RESULT_HALF gives half. With score 5, a half-right result gives 2.5.
     * RESULT_UNKNOWN returns the stored stu_score. Any other value, including the default 0, gives
     * 0. score / 2 is computed in float before being widened to double.
     */
    public double getStuScore() {
        switch (result_type) {
            case RESULT_RIGHT:
                return score;
            case RESULT_WRONG:
                return 0;
            case RESULT_HALF:
                return score / 2;
            case RESULT_UNKNOWN:
                return stu_score;
            default:
                return 0;
        }
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getStu_id() {
        return stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getStu_parent_q_id() {
        return stu_parent_q_id;
    }

    public void setStu_parent_q_id(String stu_parent_q_id) {
        this.stu_parent_q_id = stu_parent_q_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getNeedRevise() {
        return needRevise;
    }

    public void setNeedRevise(boolean needRevise) {
        this.needRevise = needRevise;
    }

    public int getReviseCount() {
        return reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    public int getReviseStatus() {
        return reviseStatus;
    }

    public void setReviseStatus(int reviseStatus) {
        this.reviseStatus = reviseStatus;
    }

    /**
     * Backs the deprecated index field, which is still written to and read from parcels.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public double getStu_score() {
        return stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public boolean getIs_corrected() {
        return is_corrected;
    }

    public void setIs_corrected(boolean is_corrected) {
        this.is_corrected = is_corrected;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public int getAnswer_flag() {
        return answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public int getIs_adopt() {
        return is_adopt;
    }

    public void setIs_adopt(int is_adopt) {
        this.is_adopt = is_adopt;
    }

    /**
     * Accessors keep the field's spelling source_uestion_id.
     */
    public String getSource_uestion_id() {
        return source_uestion_id;
    }

    public void setSource_uestion_id(String source_uestion_id) {
        this.source_uestion_id = source_uestion_id;
    }

    public String getSort_num() {
        return sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }
}

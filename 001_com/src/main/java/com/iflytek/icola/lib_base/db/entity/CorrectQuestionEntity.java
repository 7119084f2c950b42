package com.iflytek.icola.lib_base.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * 批阅作业题目详情
 */
@Entity
public class CorrectQuestionEntity implements Parcelable {

    //adopt:0未评，1批准，2不批准
    public static final int ADOPT_DEFAULT = 0;
    public static final int ADOPT_PASSED = 1;
    public static final int ADOPT_UN_PASSED = 2;

    /*
     * result_type
     * 答案正误
     * 1正确，2错误，3未知，4半对
     */
    public static final int RESULT_RIGHT = 1;
    public static final int RESULT_WRONG = 2;
    public static final int RESULT_UNKNOWN = 3;
    public static final int RESULT_HALF = 4;

    /*
     * answer_flag
     * 错题标记
     * 1错题，2少学
     */
    public static final int FLAG_WRONG = 1;
    public static final int FLAG_SMART = 2;
    public static final int FLAG_UNKNOWN = 3;

    //题目id
    @Id(autoincrement = false)
    public String q_id;

    //学生id
    public String stu_id;

    //学生作业id
    public String stu_hw_id;

    //父题目id
    public String stu_parent_q_id;

    //批语
    public String comment;

    //是否需要修改
    public boolean needRevise;

    //修改次数
    public int reviseCount;

    /**
     * 修改状态 0.默认未修改状态 1.修改过，2.通过修改状态，
     */
    public int reviseStatus;

    //题目号
    public int index;

    //题目分数
    public float score;

    //学生分数
    public double stu_score;

    // 题目是否批阅
    public boolean is_corrected;

    // 批阅状态：正确（全对）、错误（全错）、半对
    public int result_type;

    // 错题标记
    // 1错题，2少学
    public int answer_flag;

    // 批准标记：0未评，1批准，2不批准
    public int is_adopt;

    //来源题id
    public String source_uestion_id;

    // 题目顺序信息
    public String sort_num;

    @Transient
    public boolean isCurr;

    //修改图片
    @Transient
    public List<String> resList;

    @Generated(hash = 1158019775)
    public CorrectQuestionEntity(String q_id, String stu_id, String stu_hw_id,
            String stu_parent_q_id, String comment, boolean needRevise,
            int reviseCount, int reviseStatus, int index, float score,
            double stu_score, boolean is_corrected, int result_type,
            int answer_flag, int is_adopt, String source_uestion_id,
            String sort_num) {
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

    @Generated(hash = 2018158101)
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
        return 0;
    }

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
        resList=in.createStringArrayList();
    }

    public double getStuScore(){
        double stuScore= 0.0;
        switch (result_type) {
            case RESULT_RIGHT:// 答案正确，获得全部分数
                stuScore= score;
                break;
            case RESULT_WRONG: // 答案错误，不获取分数
                stuScore= 0.0;
                break;
            case RESULT_HALF: // 答案半对
                // 学生获得分数=满分/2
                stuScore= (score / 2.0f);
                break;
            case RESULT_UNKNOWN:
                stuScore= stu_score;
                break;
        }
        return stuScore;
    }

    public String getQ_id() {
        return this.q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getStu_id() {
        return this.stu_id;
    }

    public void setStu_id(String stu_id) {
        this.stu_id = stu_id;
    }

    public String getStu_hw_id() {
        return this.stu_hw_id;
    }

    public void setStu_hw_id(String stu_hw_id) {
        this.stu_hw_id = stu_hw_id;
    }

    public String getStu_parent_q_id() {
        return this.stu_parent_q_id;
    }

    public void setStu_parent_q_id(String stu_parent_q_id) {
        this.stu_parent_q_id = stu_parent_q_id;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getNeedRevise() {
        return this.needRevise;
    }

    public void setNeedRevise(boolean needRevise) {
        this.needRevise = needRevise;
    }

    public int getReviseCount() {
        return this.reviseCount;
    }

    public void setReviseCount(int reviseCount) {
        this.reviseCount = reviseCount;
    }

    public int getReviseStatus() {
        return this.reviseStatus;
    }

    public void setReviseStatus(int reviseStatus) {
        this.reviseStatus = reviseStatus;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public double getStu_score() {
        return this.stu_score;
    }

    public void setStu_score(double stu_score) {
        this.stu_score = stu_score;
    }

    public boolean getIs_corrected() {
        return this.is_corrected;
    }

    public void setIs_corrected(boolean is_corrected) {
        this.is_corrected = is_corrected;
    }

    public int getResult_type() {
        return this.result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public int getAnswer_flag() {
        return this.answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public int getIs_adopt() {
        return this.is_adopt;
    }

    public void setIs_adopt(int is_adopt) {
        this.is_adopt = is_adopt;
    }

    public String getSource_uestion_id() {
        return this.source_uestion_id;
    }

    public void setSource_uestion_id(String source_uestion_id) {
        this.source_uestion_id = source_uestion_id;
    }

    public String getSort_num() {
        return this.sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }
}

/*
 * Describes one entry of an answer card: an int type tag, an index, a sub-type and a question
 * payload that is a TypeBase subclass. Header entries carry a TypeHeader with a title and a count.
 * Question entries carry fill, judge, select or simple data. Nothing in the code ties the int tag
 * to the class of the payload, so a caller must keep the two in step.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CardModel<T extends CardModel.TypeBase> {

    /**
     * SOURCE retention means only lint checks the IntDef values. At runtime any int can be stored
     * in type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_SELECT, TYPE_FILL, TYPE_JUDGE, TYPE_SIMPLE, TYPE_HEADER, TYPE_ADD})
    public @interface CardType {}
    public static final int TYPE_SELECT     = 1;
    public static final int TYPE_FILL       = 2;
    public static final int TYPE_JUDGE      = 3;
    public static final int TYPE_SIMPLE     = 4;
    public static final int TYPE_HEADER     = 5;
    public static final int TYPE_ADD        = 6;

    /** 题目类型*/
    @CardType
    public int type;
    /** 题目索引*/
    public int index;
    /** 选择类型*/
    public int smallType;
    /** 题目具体内容*/
    public T mQuestion;

    /**
     * Checks only the int tag, not whether mQuestion is a TypeHeader.
     */
    public boolean isHeader() {
        return type == TYPE_HEADER;
    }

    public CardModel(@CardType int type, int index, int smallType, T question) {
        this.type = type;
        this.index = index;
        this.mQuestion = question;
        this.smallType = smallType;
    }

    /**
     * Leaves type at 0, which matches no CardType value, and mQuestion at null until the fields
     * are set.
     */
    public CardModel() {
        // Necessary empty constructor
    }

    public static class TypeHeader extends TypeBase {
        /** 头部名称*/
        public String title;
        /** typeBase个数*/
        public int count;
    }
    public static class TypeSimple extends TypeBase {

    }
    public static class TypeJudge extends TypeBase {
        /** true:正确 false:错误 */
        public boolean isCorrect;
        /** 判断是否选择*/
        public boolean isSetted;

    }
    public static class TypeFill extends TypeBase {
        /** 是否正确 */
        public boolean correct;
    }
    public static class TypeSelect extends TypeBase {
        /** 选择项目列表*/
        public List<SelectModel> mSelectModels;

    }

    public static class TypeBase {
        /** 分数*/
        public float score;
        /** 索引*/
        public int index;
        /** 选项总数*/
        public int optionsCount;

        /**
         * Every question starts at score 2 with 4 options unless a caller changes them.
         */
        public TypeBase() {
            this.score = 2;
            this.optionsCount = 4;
        }

        /**
         * Chooses the label by the runtime class of the payload. A null argument fails every
         * instanceof test, and a TypeHeader matches none of them, so both get the unknown-type
         * label.
         */
        public static String getTitle(TypeBase type) {
            if (type instanceof TypeFill) {
                return "填空题";
            } else if (type instanceof TypeJudge) {
                return "判断题";
            } else if (type instanceof TypeSelect) {
                return "选择题";
            } else if (type instanceof TypeSimple) {
                return "简答题";
            } else {
                return "未知题型";
            }
        }
    }

}

/*
 * Builds display data for a homework card: a Subjects constant supplies the background color and
 * mipmap picture id, and the type index picks a label from types.
 */
package com.iflytek.app_student.modules.homepage.model;

import android.graphics.Color;

import com.iflytek.app_student.R;

public class SubjectInfo {
    /**
     * Each constant parses its hex color once, when the enum class initializes; a malformed string
     * would make Color.parseColor throw IllegalArgumentException and fail the whole enum.
     */
    public enum Subjects{
        MATH(Color.parseColor("#D4F2FF"), R.mipmap.stu_pic_math),
        PHYSICS(Color.parseColor("#FFE8EC"), R.mipmap.stu_pic_physic),
        BIOLOGY(Color.parseColor("#E2FEFB"), R.mipmap.stu_pic_biology),
        CHEMISTRY(Color.parseColor("#EDEEFE"), R.mipmap.stu_pic_chemistry);

        private Subjects(int color, int id){
            this.color = color;
            this.id = id;
        }

        private int color, id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
    /**
     * Indexed by type; entries 0 and 2 hold the same label.
     */
    private static String[] types={"同步练习","口语测评","同步练习","个性化"};
    /**
     * 作业类型,0:同步练习,1:口语测评,2:同步练习,3:个性化
     */
    private int type;
    private int color;
    private int picId;
    private String typeContent;


    /**
     * type must be 0 to 3, or types[type] throws ArrayIndexOutOfBoundsException. The type field is
     * stored here, so getType() returns the type passed in.
     */
    public SubjectInfo(Subjects subjects, int type){
        this.type=type;
        // The color and picture id are copied from the constant, so the instance setters later
        // change only this object and not the enum.
        this.color=subjects.getColor();
        // The label is copied here once, so a later setType changes type but leaves typeContent as
        // it was.
        setTypeContent(types[type]);
        setPicId(subjects.getId());
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}

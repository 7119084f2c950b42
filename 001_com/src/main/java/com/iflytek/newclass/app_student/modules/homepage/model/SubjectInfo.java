/*
 * Builds a display card for a subject tile. A Subjects constant supplies a parsed background color
 * and a mipmap image id, and an index picks a label from a fixed array. The constructor copies
 * these values into the instance, and afterwards the getters and setters work only on those
 * copies.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import android.graphics.Color;

import com.iflytek.app_student.R;

public class SubjectInfo {
    private int type;
    private int picId;
    private String typeContent;
    private int color;

    public enum Subjects {
        /**
         * Color.parseColor runs once for each constant when the enum initializes and returns a
         * packed ARGB int.
         */
        MATH(Color.parseColor("#D4F2FF"), R.mipmap.stu_pic_math),
        PHYSICS(Color.parseColor("#FFE8EC"), R.mipmap.stu_pic_physic),
        BIOLOGY(Color.parseColor("#E2FEFB"), R.mipmap.stu_pic_biology),
        CHEMISTRY(Color.parseColor("#EDEEFE"), R.mipmap.stu_pic_chemistry);

        private int color;
        private int id;



        Subjects(int color, int id) {
            this.color = color;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Setters on enum constants change shared state: every later SubjectInfo built from that
         * constant picks up the new value.
         */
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
     * Four labels, with the first and third identical, so two indexes give the same text; the
     * array is static, not final, and shared by all instances.
     */
    private static String[] types = new String[]{
            "同步练习", "口语测评", "同步练习", "个性化"};

    /**
     * An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. The type field is set to
     * the index here.
     */
    public SubjectInfo(Subjects entity, int index) {
        type = index;
        color = entity.getColor();
        setTypeContent(types[index]);
        setPicId(entity.getId());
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

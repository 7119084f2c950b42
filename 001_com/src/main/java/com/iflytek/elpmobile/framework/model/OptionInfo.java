package com.iflytek.elpmobile.framework.model;

import java.io.Serializable;

/**
 * 选择题的一个选项：id 为选项字母，index 为其位置，desc 为选项内容。
 */
public class OptionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private int index;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

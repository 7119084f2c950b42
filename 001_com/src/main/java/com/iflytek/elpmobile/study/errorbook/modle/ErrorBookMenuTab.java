package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题本菜单标签: name shown, value sent to the server as the wrong topic tag, and selectType
 * (1: filter by paper, otherwise by term/month).
 */
public class ErrorBookMenuTab implements Serializable {

    private String name;
    private String value;
    private int selectType;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getSelectType() {
        return selectType;
    }
}

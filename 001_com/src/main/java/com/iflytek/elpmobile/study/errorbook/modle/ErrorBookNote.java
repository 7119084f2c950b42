/*
 * Serializable data holder for one note category of the error book: its code, its name and how
 * many notes it holds.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

/**
 * 错题库笔记信息
 */
public class ErrorBookNote implements Serializable {
    private static final long serialVersionUID = -1360667316511495546L;
    /**
     * 笔记分类ID
     */
    public String code;
    /**
     * 笔记分类名称
     */
    public String name;
    /**
     * 笔记数量
     */
    public int num;
}

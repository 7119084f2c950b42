/*
 * Defines homework type codes 1 and 3 and an empty HomeworkType annotation.
 */
package com.iflytek.newclass.app_student.modules;

/**
 * 作业类型常量
 */
public class HomeWorkTypeConstants {

    public static final int HOMEWORK_TYPE_ONE = 1;

    public static final int HOMEWORK_TYPE_THREE = 3;

    public @interface HomeworkType{

    }
}

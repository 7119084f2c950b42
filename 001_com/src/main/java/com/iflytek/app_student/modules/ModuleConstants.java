/*
 * Holds two integer type constants and an empty Mode annotation.
 */
package com.iflytek.app_student.modules;

public class ModuleConstants {
    public static final int TYPE_ONE   = 1;
    public static final int TYPE_THREE = 3;

    public @interface Mode {

    }
}

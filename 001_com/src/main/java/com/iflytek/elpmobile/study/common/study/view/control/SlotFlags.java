/*
 * Integer IDs for the slot kinds. SlotViewCreator maps each non-base flag to a view class, and
 * SlotViewBuilder uses them as defaults.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public class SlotFlags {

    public static final int FLAG_BASE = 0x10006;
    public static final int FLAG_SUBJECTIVE = 0x20006;
    public static final int FLAG_CHOICE = 0x20007;
    public static final int FLAG_CORRECTION = 0x20008;
    public static final int FLAG_MULTI_CHOICE = 0x20009;

}

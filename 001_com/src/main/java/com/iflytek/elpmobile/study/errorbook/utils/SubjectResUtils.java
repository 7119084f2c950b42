/*
 * Maps subject codes to drawable resources: one table for small icons and one for large images,
 * both filled once in the static block. Lookups fall back to a fixed default when a code is not in
 * the table, so every call returns a resource id.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import com.iflytek.elpmobile.R;

import java.util.HashMap;

/**
 * 科目资源获取
 */
public class SubjectResUtils {

    private final static String CODE_CHINESE = "01";
    private final static String CODE_MATH = "02";
    private final static String CODE_ENGLISH = "03";
    private final static String CODE_PHYSICAL_05 = "05";
    private final static String CODE_CHEMICAL = "06";
    private final static String CODE_HISTORY_08 = "08";
    private final static String CODE_BIOLOGICAL = "13";
    private final static String CODE_HISTORY_12 = "12";
    /**
     * Codes 05 and 19 share the physical drawables, and 08 and 12 share the history drawables, in
     * both tables.
     */
    private final static String CODE_PHYSICAL_19 = "19";
    private final static String CODE_GEOGRAPHIC = "14";
    private final static String CODE_POLITICAL = "27";

    /**
     * Both maps are written only during class initialization and only read afterwards.
     */
    private static final HashMap<String, Integer> ICON_RES_BY_CODE = new HashMap<String, Integer>();
    private static final HashMap<String, Integer> IMAGE_RES_BY_CODE = new HashMap<String, Integer>();

    static {
        ICON_RES_BY_CODE.put(CODE_CHINESE, R.drawable.ic_errorbook_chinese);
        ICON_RES_BY_CODE.put(CODE_MATH, R.drawable.ic_errorbook_math);
        ICON_RES_BY_CODE.put(CODE_ENGLISH, R.drawable.ic_errorbook_english);
        ICON_RES_BY_CODE.put(CODE_PHYSICAL_05, R.drawable.ic_errorbook_physical);
        ICON_RES_BY_CODE.put(CODE_CHEMICAL, R.drawable.ic_errorbook_chemical);
        ICON_RES_BY_CODE.put(CODE_BIOLOGICAL, R.drawable.ic_errorbook_biological);
        ICON_RES_BY_CODE.put(CODE_POLITICAL, R.drawable.ic_errorbook_political);
        ICON_RES_BY_CODE.put(CODE_HISTORY_12, R.drawable.ic_errorbook_history);
        ICON_RES_BY_CODE.put(CODE_GEOGRAPHIC, R.drawable.ic_errorbook_geographic);
        ICON_RES_BY_CODE.put(CODE_HISTORY_08, R.drawable.ic_errorbook_history);
        ICON_RES_BY_CODE.put(CODE_PHYSICAL_19, R.drawable.ic_errorbook_physical);


        IMAGE_RES_BY_CODE.put(CODE_CHINESE, R.drawable.img_chinese);
        IMAGE_RES_BY_CODE.put(CODE_MATH, R.drawable.img_math);
        IMAGE_RES_BY_CODE.put(CODE_ENGLISH, R.drawable.img_english);
        IMAGE_RES_BY_CODE.put(CODE_PHYSICAL_05, R.drawable.img_physical);
        IMAGE_RES_BY_CODE.put(CODE_CHEMICAL, R.drawable.img_chemical);
        IMAGE_RES_BY_CODE.put(CODE_BIOLOGICAL, R.drawable.img_biological);
        IMAGE_RES_BY_CODE.put(CODE_POLITICAL, R.drawable.img_political);
        IMAGE_RES_BY_CODE.put(CODE_HISTORY_12, R.drawable.img_history);
        IMAGE_RES_BY_CODE.put(CODE_GEOGRAPHIC, R.drawable.img_geographic);
        IMAGE_RES_BY_CODE.put(CODE_HISTORY_08, R.drawable.img_history);
        IMAGE_RES_BY_CODE.put(CODE_PHYSICAL_19, R.drawable.img_physical);

    }

    /**
     * 获取科目对应的图标资源
     *
     * @param code 科目 ID
     * @return 科目icon
     */
    public static int getIconRes(String code) {
        // containsKey is checked before get so an unknown or null code never unboxes a null
        // Integer; such codes, for example 04, get ic_errorbook_common.
        return ICON_RES_BY_CODE.containsKey(code) ? ICON_RES_BY_CODE.get(code) : R.drawable.ic_errorbook_common;
    }

    /**
     * 获取科目对应的图片资源
     *
     * @param code 科目 ID
     * @return 科目大图
     */
    public static int getImageRes(String code) {
        // Unknown or null codes fall back to img_chinese, the image also used for code 01.
        return IMAGE_RES_BY_CODE.containsKey(code) ? IMAGE_RES_BY_CODE.get(code) : R.drawable.img_chinese;
    }

}

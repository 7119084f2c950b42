package com.iflytek.elpmobile.smartlearning.utils;

public class TextFilters {
    public static Object CONTENT_FILTER;

    public static Object filter;

    public static Object INPUT_FILTER;
}

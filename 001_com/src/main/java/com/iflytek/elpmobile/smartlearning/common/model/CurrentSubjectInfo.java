/*
 * Maps subject codes to Chinese subject names and back through two parallel arrays, and holds the
 * app-wide current subject and editor in mutable static fields that start empty.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

/** 当前科目 */
public class CurrentSubjectInfo {

    public static final String SUBJECT = "currentsubject";//当前选择科目
    public static final String EDITOR = "currenteditor";
    public static final String EDITOR_CODE = "currenteditorcode";

    /**
     * Entry i here pairs with entry i of subjects_name, e.g. "27" with 政治, so both arrays must
     * keep the same length and order.
     */
    private static String[] subjects_number = {"01","02","03","27","12","14","05","06","13"};
    private static String[] subjects_name = {"语文","数学","英语","政治","历史","地理","物理","化学","生物"};

    public static String yuwen = "01";
    public static String shuxue = "02";
    public static String waiyu = "03";
    public static String zhengzhi = "27";
    public static String lishi = "12";
    public static String dili = "14";
    public static String wuli = "05";
    public static String huaxue = "06";
    public static String shengwu = "13";

    public static String current_Subject = "";
    public static String current_editor = "";

    /**
     * Linear search; an unknown code returns "" and a null code throws NullPointerException.
     */
    public static String getSubjectName(String number) {
        for (int i = 0; i < subjects_number.length; i++) {
            if (number.equals(subjects_number[i])) {
                return subjects_name[i];
            }
        }
        return "";
    }

    public static String getSubjectNumber(String name) {
        for (int i = 0; i < subjects_name.length; i++) {
            if (name.equals(subjects_name[i])) {
                return subjects_number[i];
            }
        }
        return "";
    }
}

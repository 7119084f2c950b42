/*
 * Holds a pair of strings: tagContent is stored as key and displayContent as value.
 */
package com.iflytek.newclass.module_smart_marking.modules.report;

public class ReportPair {
    public String key;
    public String value;

    public ReportPair(String tagContent, String displayContent) {
        this.key = tagContent;
        this.value = displayContent;
    }

}

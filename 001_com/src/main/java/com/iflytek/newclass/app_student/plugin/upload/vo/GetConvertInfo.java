/*
 * A single conversion's status, progress, type, id and results, held in public fields.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

public class GetConvertInfo {
    public int status;
    public int progress;
    public int type;
    public String convId;
    public String results;
}

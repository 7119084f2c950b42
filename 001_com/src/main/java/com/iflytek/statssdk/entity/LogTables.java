/*
 * Holds the table name of each log category as a string constant, so code that writes and code
 * that reads one category share a single spelling. Every value is lowercase except xmLog, which
 * mixes case, so code comparing names case-sensitively should use the constant rather than retype
 * it.
 */
package com.iflytek.statssdk.entity;

public class LogTables {

    public static final String voiceLogTable = "voicelog";
    public static final String opLogTable = "oplog";
    public static final String abTestLogTable = "operationabtestlog";
    public static final String errorLogTable = "errorlog";


    public static final String statLogTable = "statlog";

    //crash日志表
    public static final String crashLogTable = "crashlognew";

    public static final String monitorLogTable = "monitorlog";
    public static final String newUserLogTable = "newuserlog";
    public static final String sonarLogTable = "sonarlog";
    public static final String xmLogTable = "xmLog";


    public static final String mmLogTable = "mmlog";
    public static final String vitalLogTable = "vitallog";
    public static final String atLogTable = "atlog";
    public static final String metricLogTable = "metriclog";


    public static final String httpTransTable = "httptrans";
    public static final String httpErrorsTable = "httperrors";

    public static final String biLogTable = "bilog";
    public static final String afsLogTable = "afslog";
    public static final String lkLogTable = "lklog";
    public static final String smLogTable = "smlog";
    public static final String brLogTable = "brlog";
}

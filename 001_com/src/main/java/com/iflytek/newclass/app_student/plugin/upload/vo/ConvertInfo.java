/*
 * Data holder for a conversion context, with a total and a list of per-conversion id, status,
 * progress, type and result entries.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import java.util.List;

public class ConvertInfo {
    public String contextId;
    public int total;

    public List<Converts> converts;

    public static class Converts {
        public String convId;
        public String results;
        public int status;
        public int progress;
        public int type;
    }
}

/*
 * Serializable record of one user-created error topic: id, owner, title, subject, share flag,
 * creation time text and a list of photo strings.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;
import java.util.List;

public class ErrorTopicInfo implements Serializable {
    public String id;
    public String userId;
    public String title;
    public String subjectCode;
    public boolean isShared;
    public String createTime;
    public List<String> photo;
}

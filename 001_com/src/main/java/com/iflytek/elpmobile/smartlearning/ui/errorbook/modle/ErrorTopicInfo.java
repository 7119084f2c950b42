/*
 * Serializable record for one error topic: its id, subject, title, a list of photo strings, owner,
 * share flag and creation time.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook.modle;

import java.io.Serializable;
import java.util.List;

public class ErrorTopicInfo implements Serializable {

    public String subjectCode;

    public String title;

    public List<String> photo;

    public String userId;


    public String id;

    public boolean isShared;

    public String createTime;
}

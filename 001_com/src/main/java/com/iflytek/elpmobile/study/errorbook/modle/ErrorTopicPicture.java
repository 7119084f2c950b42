/*
 * Holds a list of ErrorTopicInfo entries together with a total count.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;
import java.util.List;

public class ErrorTopicPicture implements Serializable {
    public int totalCount;

    public List<ErrorTopicInfo> list;
}

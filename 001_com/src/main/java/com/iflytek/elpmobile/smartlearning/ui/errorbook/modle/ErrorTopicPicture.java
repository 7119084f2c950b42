/*
 * Serializable holder for a list of ErrorTopicInfo entries plus a total count.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook.modle;

import java.io.Serializable;
import java.util.List;

public class ErrorTopicPicture implements Serializable {

    public int totalCount;


    public List<ErrorTopicInfo> list;
}

package com.iflytek.newclass.app_student.modules.free_problem.model;

import com.iflytek.app_student.modules.free_problem.model.CustomTopicWrapper;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

/**
 * Local copy (disk cache) of a custom-topic homework with the answers given so far, kept per student
 * homework until it is submitted. Same content as the student app's CustomTopicWrapper.
 */
public class CustomTopicCache extends CustomTopicWrapper {

    public CustomTopicCache(CustomTopicResponse response) {
        super(response);
    }
}

/*
 * Wraps a CustomTopicResponse in a single public field set by the constructor.
 */
package com.iflytek.app_student.modules.free_problem.model;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

public class CustomTopicWrapper {

    public CustomTopicResponse response;

    public CustomTopicWrapper(CustomTopicResponse response) {
        this.response = response;
    }
}

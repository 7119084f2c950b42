/*
 * Extends TeaHwResourceModel with a list of path strings kept by reference, so this list is
 * serialized along with the parent's fields.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import java.util.List;

public class ResourceModelDTO extends TeaHwResourceModel {

    private static final long serialVersionUID = -1020882134669396250L;
    /**
     * 作业转化地址
     */
    private List<String> transformPaths;

    public List<String> getTransformPaths() {
        return transformPaths;
    }

    public void setTransformPaths(List<String> transformPaths) {
        this.transformPaths = transformPaths;
    }

}

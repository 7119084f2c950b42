/*
 * Extends TeaHwResourceModel with a list of path strings; the fixed serialVersionUID keeps this
 * class's Java serialization form stable across rebuilds.
 */
package com.iflytek.app_student.modules.homepage.model;

import java.util.List;

public class ResourceModelDTO extends TeaHwResourceModel {
    private static final long serialVersionUID = -1020882134669396250L;
    private List<String> transformPaths;

    public List<String> getTransformPaths() {
        return transformPaths;
    }

    public void setTransformPaths(List<String> transformPaths) {
        this.transformPaths = transformPaths;
    }
}

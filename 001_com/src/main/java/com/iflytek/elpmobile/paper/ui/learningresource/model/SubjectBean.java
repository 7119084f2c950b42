package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class SubjectBean implements java.io.Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String arg0) {
        this.code = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    // The subject lists key their models by subject (placeholders replaced by loaded ones): same code and name.
    @Override
    public boolean equals(Object o) {
        return o instanceof SubjectBean && java.util.Objects.equals(code, ((SubjectBean) o).code)
                && java.util.Objects.equals(name, ((SubjectBean) o).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(code, name);
    }
}

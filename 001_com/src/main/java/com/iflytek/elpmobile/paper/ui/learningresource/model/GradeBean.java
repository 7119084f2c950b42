/*
 * A TypeBean whose equals requires both the code and the name to match, with TextUtils.equals
 * counting two null values as a match.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

public class GradeBean extends TypeBean {

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof GradeBean) {
            GradeBean target = (GradeBean) o;
            if (TextUtils.equals(target.getCode(), getCode())
                    && TextUtils.equals(
                    target.getName(), getName())) {
                result = true;
            }
        }
        return result;
    }
}

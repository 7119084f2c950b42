/*
 * A TypeBean with an extra simpleName, whose equality goes by code alone.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;

public class PaperType extends TypeBean {

    private String simpleName;

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof PaperType) {
            PaperType target = (PaperType) o;
            // The second clause is true only when the first already is, so name and simpleName
            // never change the result: two entries with code 1 and different names are equal.
            if (TextUtils.equals(target.getCode(), getCode())
                    || (TextUtils.equals(target.getCode(), getCode())
                    && TextUtils.equals(
                    target.getName(), getName()))) {
                result = true;
            }
        }
        return result;
    }
}

/*
 * A LinkedList whose add(T) skips any item equal to one already held, checking by a linear scan on
 * each call and returning false on a duplicate. Only add(T) is overridden.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import java.util.LinkedList;

public class SetList<T> extends LinkedList<T> {

    private static final long serialVersionUID = 1434324234l;

    @Override
    public boolean add(T item) {
        boolean ret = false;
        if (size() != 0) {
            boolean flag = false;
            for (T model : this) {
                if (model.equals(item)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                ret = super.add(item);
            }
        } else {
            ret = super.add(item);
        }
        return ret;
    }
}

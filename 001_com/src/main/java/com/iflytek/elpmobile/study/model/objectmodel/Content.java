/*
 * Plain holder of the accessories list for an objective question's second-level data, with no
 * checks.
 */
package com.iflytek.elpmobile.study.model.objectmodel;

import java.util.List;

/**
 * 客观题第二层数据
 */
public class Content {
    private List<Accessories> accessories;

    public void setAccessories(List<Accessories> accessories) {
        this.accessories = accessories;
    }

    public List<Accessories> getAccessories() {
        return accessories;
    }

}

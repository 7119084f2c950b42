package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * What the user did with a vacation homework topic (collected it or not), parsed by Gson.
 */
public class VacationTopicLogOfUser implements Serializable {

    private boolean collect;

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

}

package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;

/**
 * One option (id "A", "B", ... and its html text) of a vacation homework sub-topic, parsed by Gson.
 */
public class VacationSubTopicOption implements Serializable {

    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}

package com.iflytek.elpmobile.assignment.vacation;

import java.io.Serializable;
import java.util.List;

/**
 * One sub-topic of a vacation homework topic: its html text, options and correct answer, parsed by Gson.
 */
public class VacationSubTopic implements Serializable {

    private String desc;
    private String answer;
    private List<VacationSubTopicOption> options;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<VacationSubTopicOption> getOptions() {
        return options;
    }

    public void setOptions(List<VacationSubTopicOption> options) {
        this.options = options;
    }

}

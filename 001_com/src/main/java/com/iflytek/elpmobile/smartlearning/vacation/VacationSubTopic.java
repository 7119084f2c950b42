package com.iflytek.elpmobile.smartlearning.vacation;

import java.util.List;

public class VacationSubTopic {
    private String answer;
    private String desc;
    private List<VacationSubTopicOption> options;

    public String getAnswer() {
        return answer;
    }

    public String getDesc() {
        return desc;
    }

    public List<VacationSubTopicOption> getOptions() {
        return options;
    }
}

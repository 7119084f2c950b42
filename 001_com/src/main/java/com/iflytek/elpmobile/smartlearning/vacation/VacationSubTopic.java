package com.iflytek.elpmobile.smartlearning.vacation;

import java.util.List;

public class VacationSubTopic {
    public String getAnswer() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public List<VacationSubTopicOption> getOptions() {
        return null;
    }
}

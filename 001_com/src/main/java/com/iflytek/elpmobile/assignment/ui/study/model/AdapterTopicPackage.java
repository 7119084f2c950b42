package com.iflytek.elpmobile.assignment.ui.study.model;

import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import java.io.Serializable;
import java.util.List;

/**
 * One topic package of an adaptive homework ("topicpackages" in the JSON, parsed by Gson): its id and its topics.
 * Serializable: the report hands the packages to SelfStudyActivity inside an AdapterTopicPackageQuestion extra.
 */
public class AdapterTopicPackage implements Serializable {

    private String id;
    private List<TopicDetail> topicDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<TopicDetail> getTopicDetails() {
        return topicDetails;
    }

    public void setTopicDetails(List<TopicDetail> topicDetails) {
        this.topicDetails = topicDetails;
    }

}

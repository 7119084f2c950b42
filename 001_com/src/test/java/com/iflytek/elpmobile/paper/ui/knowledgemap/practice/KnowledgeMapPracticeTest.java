package com.iflytek.elpmobile.paper.ui.knowledgemap.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** The knowledge-map practice: the answers it hands in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMapPracticeTest extends PaperTestSupport {

    /** Only the first of a topic's two questions answered: no page counts as done yet, and the answer still goes in. */
    @Test
    public void theFirstQuestionOfATopicAnsweredIsHandedIn() throws Exception {
        CommonTopic topic = new Gson().fromJson("{\"topicId\":\"t1\",\"section\":{\"categoryCode\":\"00\"},"
                + "\"subTopics\":[{\"id\":\"s1\"},{\"id\":\"s2\"}]}", CommonTopic.class);
        ArrayList<CommonTopic> topics = new ArrayList<CommonTopic>();
        topics.add(topic);
        CommonTopicPackageQuestion question = new CommonTopicPackageQuestion();
        question.setTopicList(topics);
        question.setConfig(new HashMap<String, CommonHomeworkConfig>());
        KnowledgeMapCleanActivity.startWithQuestion(host(), question, 0);
        KnowledgeMapCleanActivity practice = open(nextStarted());

        topic.getSubTopics().get(0).setTextUserAnswer("A");
        assertEquals(0, practice.recordPageStart());
        assertTrue(practice.buildAnswerInfo(0).getCostTime() > 0);
    }
}

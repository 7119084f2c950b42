package com.iflytek.elpmobile.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Questions as practice screens get them: parsed from the server's JSON, then marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionParserTest {

    private static String choice(String topicId, String answer) {
        return "{\"topicId\":\"" + topicId + "\",\"optionAnswer\":[{\"answer\":\"" + answer + "\"},{\"answer\":\"A\"},{\"answer\":\"A\"}],"
                + "\"content\":{\"accessories\":["
                + "{\"desc\":\"1+1=?\",\"options\":[{\"id\":\"A\",\"desc\":\"1\"},{\"id\":\"B\",\"desc\":\"2\"}]},"
                + "{\"desc\":\"no options\"},"
                + "{\"desc\":\"2+2=?\",\"options\":[{\"id\":\"A\",\"desc\":\"4\"}]}]}}";
    }

    @Test
    public void choiceQuestionsKeepContiguousIndexesAndFindTheAnswerOption() {
        List<QuestionInfo> questions = new QuestionParser().parseQuestions(
                "[" + choice("t1", "<p>B </p>") + ",{\"topicId\":\"no-content\"}," + choice("t3", "A") + "]");

        assertEquals(2, questions.size());
        assertEquals("t3", questions.get(1).getTopicId());
        assertEquals(1, questions.get(1).getIndex());
        List<AccessoryInfo> accessories = questions.get(0).getAccessories();
        assertEquals(2, accessories.size());
        assertEquals(1, accessories.get(1).getAccessoryIndex());
        assertEquals(1, ((ChoiceAccessoryInfo) accessories.get(0)).getAnswerIndex());
        assertEquals(0, accessories.get(1).getTopicIndex());
        assertEquals(1, questions.get(1).getAccessories().get(0).getTopicIndex());
    }

    @Test
    public void subjectiveQuestionsBecomeOneAccessoryWithTheirOptionsAsText() {
        List<QuestionInfo> questions = new QuestionParser().parseQuestions("[{\"topicId\":\"s\",\"answerHtml\":\"x=2\","
                + "\"section\":{\"isSubjective\":true},\"content\":{\"material\":\"M\",\"accessories\":["
                + "{\"desc\":\"Q1\",\"options\":[{\"id\":\"A\",\"desc\":\"one\"},{\"id\":\"B\",\"desc\":\"null\"}]},"
                + "{\"desc\":\"Q2\"}]}}]");

        List<AccessoryInfo> accessories = questions.get(0).getAccessories();
        assertEquals(1, accessories.size());
        assertTrue(accessories.get(0) instanceof SubjectiveAccessoryInfo);
        assertEquals("MQ1<p></p>A. one<p></p>B. <p></p>Q2<p></p>", accessories.get(0).getDesc());
    }

    @Test
    public void answersAreMarked() {
        ChoiceAccessoryInfo single = (ChoiceAccessoryInfo) new QuestionParser()
                .parseQuestions("[" + choice("t1", "B") + "]").get(0).getAccessories().get(0);
        assertFalse(QuestionParser.hasUserAnswer(single));
        assertFalse(QuestionParser.isAnswerCorrect(single));
        single.setUserAnswerIndex(0);
        assertTrue(QuestionParser.hasUserAnswer(single));
        assertFalse(QuestionParser.isAnswerCorrect(single));
        single.setUserAnswerIndex(1);
        assertTrue(QuestionParser.isAnswerCorrect(single));

        MutiChoiceAccessoryInfo multi = new MutiChoiceAccessoryInfo();
        multi.setAnswerIndexArray(Arrays.asList(0, 2));
        multi.setUserAnswerIndexArray(Arrays.asList(2, 0));
        assertTrue(QuestionParser.isAnswerCorrect(multi));
        multi.setUserAnswerIndexArray(Arrays.asList(0));
        assertFalse(QuestionParser.isAnswerCorrect(multi));
        multi.setUserAnswerIndexArray(Arrays.asList(0, 1));
        assertFalse(QuestionParser.isAnswerCorrect(multi));
    }

    @Test
    public void knowledgeLevelsLoadTheirNeighboursWithinZeroToFive() {
        String topics = "[" + choice("t", "A") + "]";
        List<KnowledgeLevel> levels = new QuestionParser().parseKnowledgeLevels("["
                + "{\"currentLevel\":\"3\",\"knowledgeCode\":\"k3\",\"topicMap\":{\"02\":" + quote(topics) + ",\"03\":"
                + quote(topics) + ",\"04\":" + quote(topics) + "}},"
                + "{\"currentLevel\":\"5\",\"knowledgeCode\":\"k5\",\"topicMap\":{\"04\":" + quote(topics) + ",\"06\":"
                + quote(topics) + "}}]");

        assertEquals(1, levels.get(0).getPreviousQuestions().size());
        assertEquals(1, levels.get(0).getCurrentQuestions().size());
        assertEquals(1, levels.get(0).getNextQuestions().size());
        assertEquals(1, levels.get(1).getPreviousQuestions().size());
        assertNull(levels.get(1).getNextQuestions());
        assertNull(new QuestionParser().parseKnowledgeLevels("[{\"currentLevel\":\"x\"}]"));
    }

    @Test
    public void aChoiceQuestionWithFewerAnswersThanAccessoriesStillParses() {
        List<QuestionInfo> questions = new QuestionParser().parseQuestions("[{\"topicId\":\"t\",\"optionAnswer\":[{\"answer\":\"B\"}],"
                + "\"content\":{\"accessories\":["
                + "{\"desc\":\"1+1=?\",\"options\":[{\"id\":\"A\",\"desc\":\"1\"},{\"id\":\"B\",\"desc\":\"2\"}]},"
                + "{\"desc\":\"2+2=?\",\"options\":[{\"id\":\"A\",\"desc\":\"4\"}]}]}}]");

        assertEquals(2, questions.get(0).getAccessories().size());
        assertEquals(1, ((ChoiceAccessoryInfo) questions.get(0).getAccessories().get(0)).getAnswerIndex());
    }

    private static String quote(String json) {
        return org.json.JSONObject.quote(json);
    }
}

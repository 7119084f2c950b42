package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older knowledge card's practice: the card's 开始学习 opens it with the questions of the card's knowledge point. */
@RunWith(RobolectricTestRunner.class)
public class CardStudyTest extends ShellTestSupport {

    @Test
    public void aCardsStudyShowsTheQuestionsOfItsKnowledgePoint() throws Exception {
        Intent intent = new Intent(app, CardListActivity.class);
        intent.putExtra("bookOrKonwLedgeId", "c-m-1");
        intent.putExtra("subjectId", "02");
        intent.putExtra("topicSetName", "第一章 有理数");
        final CardListActivity cards = open(CardListActivity.class, intent);
        await("the cards", cards.getWindow().getDecorView(), () -> texts(cards).contains("绝对值"));
        ListView list = (ListView) cards.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(1), 1, 1); // 绝对值
        final CardDetailsActivity card = open(CardDetailsActivity.class,
                started(cards.getWindow().getDecorView(), CardDetailsActivity.class));
        await("the card", card.getWindow().getDecorView(), () -> texts(card).contains("开始学习"));

        card.findViewById(R.id.to_study_btn).performClick();
        Intent next = nextStarted();
        assertEquals(CardStudyActivity.class.getName(), next.getComponent().getClassName());
        final CardStudyActivity study = open(CardStudyActivity.class, next);
        // the one practice question of 绝对值, with its four choices
        // its choices' texts are set as their views load, after the question's number
        await("the card's question", study.getWindow().getDecorView(),
                () -> texts(study).contains("(1/1)") && texts(study).contains("|-7| 等于|A|-7|B|7|C|0|D|1/7"));
    }
}

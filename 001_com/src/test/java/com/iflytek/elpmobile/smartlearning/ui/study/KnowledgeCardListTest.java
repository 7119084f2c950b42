package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older card list of a chapter: its knowledge cards with the passed count; a card's row opens the card. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCardListTest extends ShellTestSupport {

    @Test
    public void aChaptersCardsShowWithThePassedCountAndARowOpensItsCard() throws Exception {
        Intent intent = new Intent(app, CardListActivity.class);
        intent.putExtra("bookOrKonwLedgeId", "c-m-1"); // the maths textbook's first chapter, which has cards
        intent.putExtra("subjectId", "02");
        intent.putExtra("topicSetName", "第一章 有理数");
        final CardListActivity cards = open(CardListActivity.class, intent);
        await("the cards", cards.getWindow().getDecorView(), () -> texts(cards).contains("绝对值"));
        String shown = texts(cards);
        assertTrue(shown, shown.contains("正数和负数|绝对值"));
        ListView list = (ListView) cards.findViewById(R.id.list_view);
        assertEquals("有理数的加法", ((CardDetails) list.getAdapter().getItem(2)).getKnowledgeCardTitle());
        // one of the three is passed (the stand-in's honors of this student)
        assertEquals("1", ((TextView) cards.findViewById(R.id.finish_count)).getText().toString());
        assertEquals("/3", ((TextView) cards.findViewById(R.id.total_count)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        final CardDetailsActivity card = open(CardDetailsActivity.class,
                started(cards.getWindow().getDecorView(), CardDetailsActivity.class));
        await("the card", card.getWindow().getDecorView(), () -> texts(card).contains("数轴上表示数 a 的点与原点的距离叫做 a 的绝对值。"));
        assertTrue(texts(card), texts(card).contains("绝对值"));
    }
}

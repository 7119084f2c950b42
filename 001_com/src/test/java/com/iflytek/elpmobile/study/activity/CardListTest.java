package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Knowledge cards of a book's category, as the synchronous exercise opens them through the study plug; a card. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest extends StudyTestSupport {

    @Test
    public void aCategoryWithCardsOpensItsCardsWithThePassedCount() throws Exception {
        final CardListActivity cards = openCards();
        String shown = texts(cards);
        assertTrue(shown, shown.contains("第一章 有理数"));
        assertTrue(shown, shown.contains("正数和负数|绝对值|有理数的加法"));
        // one of the three cards is passed (the stand-in's honors of this student)
        assertEquals("1", ((TextView) cards.findViewById(R.id.txt_finish_num)).getText().toString());
        assertEquals("/3", ((TextView) cards.findViewById(R.id.txt_card_total)).getText().toString());
    }

    @Test
    public void aCardOpensWithItsContentAndTheStudentsLikeCountsOnce() throws Exception {
        CardListActivity cards = openCards();
        final CardDetailsActivity card = openCard(cards, 1); // 绝对值: 5 likes, 1 dislike
        await("the card's content", card, () -> texts(card).contains("数轴上表示数 a 的点与原点的距离叫做 a 的绝对值。"));
        assertTrue(texts(card), texts(card).contains("绝对值|"));
        assertEquals("5", count(card, R.id.btn_like));
        card.findViewById(R.id.btn_like).performClick();
        assertEquals("6", count(card, R.id.btn_like));

        // the vote is kept: the category's cards load it again, and a second like changes nothing
        final CardDetailsActivity again = openCard(openCards(), 1);
        await("the vote kept", again, () -> "6".equals(count(again, R.id.btn_like)));
        again.findViewById(R.id.btn_like).performClick();
        assertEquals("6", count(again, R.id.btn_like));
        assertEquals("1", count(again, R.id.btn_disdain));
    }

    /** The category's cards, as paper's CategoryView.launchStudy opens them for a category that has cards. */
    private CardListActivity openCards() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("topicSetName", "第一章 有理数");
        intent.putExtra("subjectId", "02");
        intent.putExtra("bookOrKonwLedgeId", "bk-m7a-1");
        intent.putExtra("categoryType", 1);
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).bindService(host(), intent);
        Intent started = nextStarted();
        assertEquals(CardListActivity.class.getName(), started.getComponent().getClassName());
        final CardListActivity cards = open(CardListActivity.class, started);
        await("the cards", cards, () -> texts(cards).contains("绝对值"));
        return cards;
    }

    /** A card of the list, opened by its row. */
    private CardDetailsActivity openCard(CardListActivity cards, int row) {
        ListView list = (ListView) cards.findViewById(R.id.card_list);
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = nextStarted();
        assertEquals(CardDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return open(CardDetailsActivity.class, intent);
    }

    /** The count shown on a like or dislike button (its text, after the icon). */
    private static String count(CardDetailsActivity card, int button) {
        return ((TextView) ((ViewGroup) card.findViewById(button)).getChildAt(1)).getText().toString();
    }
}

package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.CategoryView;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** Knowledge cards of a textbook chapter, as the practice page's textbook tab opens them through the study plug; a card. */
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
        tap(cards.getWindow().getDecorView(), "去学习"); // the chapter's practice
        Intent study = nextStarted(BookConsolidationStudyActivity.class);
        assertNotNull("去学习 started no practice", study);
        assertEquals("c-m-1", study.getStringExtra("KEY_VALUE_KNOWLEDGE_ID"));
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

    /** The cards of the maths textbook's first chapter (it has cards), as the practice page's textbook tab opens them:
     *  the chapter's card mark hands it to the study plug (paper's CategoryView.launchStudy). */
    private CardListActivity openCards() throws Exception {
        assertTrue(PlugManager.getInstance().startProduct(host(), "zxb", "{\"module\":\"zxb_exercise_page\"}"));
        final Intent[] started = new Intent[1];
        await("the practice page", () -> (started[0] = nextStarted(PracticeActivity.class)) != null);
        final PracticeActivity practice = open(PracticeActivity.class, started[0]);
        View page = practice.getWindow().getDecorView();
        tap(page, "教材巩固");
        await("the textbook tab", practice, () -> texts(practice).contains("积累与运用"));
        tap(page, "数学");
        await("the maths chapters", practice, () -> texts(practice).contains("第一章 有理数"));
        View chapter = Screens.find(page, "第一章 有理数");
        while (!(chapter instanceof CategoryView)) {
            chapter = (View) chapter.getParent();
        }
        chapter.findViewById(R.id.btn_category_study).performClick();
        Intent intent = nextStarted();
        assertEquals(CardListActivity.class.getName(), intent.getComponent().getClassName());
        final CardListActivity cards = open(CardListActivity.class, intent);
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

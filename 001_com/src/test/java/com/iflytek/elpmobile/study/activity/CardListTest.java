package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Knowledge cards of a book's category, as the synchronous exercise opens them through the study plug. */
@RunWith(RobolectricTestRunner.class)
public class CardListTest extends StudyTestSupport {

    @Test
    public void aCategoryWithCardsOpensItsCardsWithThePassedCount() throws Exception {
        // as paper's CategoryView.launchStudy builds it for a category that has cards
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
        String shown = texts(cards);
        assertTrue(shown, shown.contains("第一章 有理数"));
        assertTrue(shown, shown.contains("正数和负数|绝对值|有理数的加法"));
        // one of the three cards is passed (the stand-in's honors of this student)
        assertEquals("1", ((TextView) cards.findViewById(R.id.txt_finish_num)).getText().toString());
        assertEquals("/3", ((TextView) cards.findViewById(R.id.txt_card_total)).getText().toString());
    }
}

package com.iflytek.elpmobile.smartlearning.duiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.PointsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My points (the user centre's route rq_myScores): the points mall opens signed in with the user's points; its
 *  detail icon lists the points changes; its rule icon shows the points rules. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest extends ShellTestSupport {

    private CreditActivity mall;

    private CreditActivity openMall() {
        PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myScores\"}");
        Intent intent = nextStarted();
        assertEquals(CreditActivity.class.getName(), intent.getComponent().getClassName());
        mall = open(CreditActivity.class, intent);
        return mall;
    }

    /** The mall keeps its open pages in a static stack: the user leaves it, whether the test passed or not. */
    @After
    public void leaveTheMall() {
        if (mall != null) {
            mall.onBackPressed();
        }
    }

    @Test
    public void opensTheMallSignedInWithTheStudentsPoints() throws Exception {
        CreditActivity mall = openMall();
        final WebViewEx page = (WebViewEx) mall.findViewById(com.iflytek.elpmobile.smartlearning.R.id.credit_webview);
        // the first resume only calls the page's onDBNewOpenBack hook (a javascript: address); the mall's address follows
        await("the mall", page, () -> page.getUrl() != null && page.getUrl().startsWith("https://"));
        assertEquals("https://www.points-mall.example/autoLogin/autologin?uid=10000001&credits=120", page.getUrl());
        // the page fills the screen under the head bar, whose icons sit at its right end
        await("the page laid out", page, () -> !page.isLayoutRequested() && page.getHeight() > 0);
        android.view.View root = mall.getWindow().getDecorView();
        assertTrue(page.getHeight() > root.getHeight() / 2);
        android.view.View detail = mall.findViewById(com.iflytek.elpmobile.smartlearning.R.id.credit_detail);
        int[] at = new int[2];
        detail.getLocationInWindow(at);
        assertTrue(at[0] > root.getWidth() / 2);
    }

    /** Newest first, one row a change (description, change, day); a cancelled purchase is not listed, a purchase
     *  shows as 购买物品. */
    @Test
    public void theDetailListsThePointsChanges() throws Exception {
        CreditActivity mall = openMall();
        mall.findViewById(R.id.credit_detail).performClick();
        Intent intent = nextStarted();
        while (intent != null && !PointsDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        final PointsDetailActivity detail = open(PointsDetailActivity.class, intent);
        final ListView list = (ListView) detail.findViewById(R.id.points_detail_list);
        await("the changes", list, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter rows = list.getAdapter();
        assertEquals(4, rows.getCount());
        String first = texts(rows.getView(0, null, list));
        assertTrue(first, first.startsWith("每日签到|+5|"));
        String shown = "";
        for (int i = 0; i < rows.getCount(); i++) {
            shown += texts(rows.getView(i, null, list)) + "\n";
        }
        assertTrue(shown, shown.contains("购买物品|-30|"));
        assertFalse(shown, shown.contains("取消购买物品"));
        assertFalse(shown, shown.contains("错题本打印券"));
        detail.finish();
    }

    @Test
    public void theRuleIconShowsThePointsRules() throws Exception {
        CreditActivity mall = openMall();
        mall.findViewById(R.id.credit_rule).performClick();
        Intent intent = started(mall.getWindow().getDecorView(), WebDetailActivity.class);
        assertEquals("学币规则", intent.getStringExtra("key_title"));
        assertTrue(intent.getStringExtra("key_url"), intent.getStringExtra("key_url").startsWith("https://app.points.example/app/rule.html?"));
    }
}

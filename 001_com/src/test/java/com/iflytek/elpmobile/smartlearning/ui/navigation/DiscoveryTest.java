package com.iflytek.elpmobile.smartlearning.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.ui.study.hwcenter.MixHwCenterActivity;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.StuMainStudyActivity;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.ui.individualization.IndividualizationLearningActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionActivity;
import com.iflytek.elpmobile.pocket.ui.MyPocketActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity;
import com.iflytek.elpmobile.smartlearning.ui.navigation.activity.DiscoveryActivity;
import com.iflytek.elpmobile.ztf.ui.Activity.TFBMainActivity;

import standin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's app menu beyond its ten cells: 更多 opens the list of all the menus. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends ShellTestSupport {

    /** Nineteen menus: the home shows nine and 更多, which lists all nineteen; those beyond the ninth open their
     *  products (the mall of the rq product; the homework centre and the study situation of the homework product; the
     *  photo-marking page of the correcting product). */
    @Test
    public void moreListsAllTheMenusAndThoseBeyondTheNinthOpen() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "更多") != null);
        assertTrue(texts(home), Screens.find(home, "错题本") != null && Screens.find(home, "收货地址") == null);
        Screens.tap(home, "更多");

        DiscoveryActivity more = open(DiscoveryActivity.class, started(home, DiscoveryActivity.class));
        View shown = more.getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) shown.findViewById(R.id.app_recycelerview);
        await("the menus", shown, () -> grid.getChildCount() == 19);
        assertEquals("更多", ((TextView) ((HeadView) shown.findViewById(R.id.head_view)).findViewById(R.id.head_title)).getText().toString());
        String all = texts(grid);
        assertEquals("积分商城|我的订单|学习资讯|社区|我的卡券|我的积分|我的账号|设置|错题本|收货地址|商城|作业|学情|拍照批改"
                + "|学习计划|同步练习|每日一题|课程订单|测评报告", all);

        Screens.tap(grid, "商城");
        ZhiMallActivity shop = open(ZhiMallActivity.class, started(shown, ZhiMallActivity.class));
        HeadView head = (HeadView) shop.findViewById(R.id.head_view);
        assertEquals("商城", ((TextView) head.findViewById(R.id.head_title)).getText().toString());

        Screens.tap(grid, "作业");
        started(shown, MixHwCenterActivity.class);
        Screens.tap(grid, "学情");
        started(shown, StuMainStudyActivity.class);
        Screens.tap(grid, "拍照批改");
        started(shown, WebDetailCacheActivity.class);
    }

    /** The menus of the paper, course and ZTF products: the learning plan, the practice page, the question bank, the
     *  course part's own page (its orders) and the ZTF page, each opened by its product. */
    @Test
    public void theProductsMenusOpenTheirPages() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "更多") != null);
        Screens.tap(home, "更多");
        DiscoveryActivity more = open(DiscoveryActivity.class, started(home, DiscoveryActivity.class));
        View shown = more.getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) shown.findViewById(R.id.app_recycelerview);
        await("the menus", shown, () -> grid.getChildCount() == 19);

        Screens.tap(grid, "学习计划");
        started(shown, IndividualizationLearningActivity.class);
        Screens.tap(grid, "同步练习");
        started(shown, PracticeActivity.class);
        Screens.tap(grid, "每日一题");
        started(shown, DailyQuestionActivity.class);
        Screens.tap(grid, "课程订单");
        started(shown, MyPocketActivity.class);
        Screens.tap(grid, "测评报告");
        assertTrue(started(shown, TFBMainActivity.class).getStringExtra("url").contains("/activitystudy/tfb/index.html"));
    }
}

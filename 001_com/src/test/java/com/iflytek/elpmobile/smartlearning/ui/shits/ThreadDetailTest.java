package com.iflytek.elpmobile.smartlearning.ui.shits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A talk bar post's page (a tap on the post in the talk bar): the post, its replies and pictures (a tapped one opens
 *  in the picture viewer), its praise, and a reply. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailTest extends ShellTestSupport {

    @Test
    public void aTappedPictureOpensThePostsPicturesThere() throws Exception {
        ListView page = openPost("七年级二班下周有篮球赛");
        View head = page.getAdapter().getView(0, null, page);
        assertTrue(texts(head), texts(head).contains("七年级二班下周有篮球赛"));
        String replies = rows(page);
        assertTrue(replies, replies.indexOf("我去给你们加油！") < replies.indexOf("下午三点，操场见")); // newest first
        assertTrue(replies, replies.contains("对手是哪个班？"));

        List<View> pictures = shownPictures((ViewGroup) head.findViewById(R.id.thread_list_item_images));
        assertEquals(3, pictures.size());
        pictures.get(1).performClick();

        Intent viewer = started(ImagePagerActivity.class);
        assertEquals(Arrays.asList("https://app.portal.example/app/ring/pictures/T-104-1.jpg",
                "https://app.portal.example/app/ring/pictures/T-104-2.jpg",
                "https://app.portal.example/app/ring/pictures/T-104-3.jpg"),
                viewer.getStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URL_LIST));
        assertEquals(1, viewer.getIntExtra(ImagePagerActivity.EXTRA_SELECTED_INDEX, -1));
        ViewPager shown = pager(open(ImagePagerActivity.class, viewer).getWindow().getDecorView());
        assertEquals(3, shown.getAdapter().getCount());
        assertEquals(1, shown.getCurrentItem());
    }

    /** The pager that the view holds (the picture viewer's pages). */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSecondPraiseTakesTheFirstBack() throws Exception {
        ListView page = openPost("七年级二班下周有篮球赛");
        View head = page.getAdapter().getView(0, null, page);
        final TextView praises = (TextView) head.findViewById(R.id.praise_num);
        assertEquals("赞 ( 8 )", praises.getText().toString());
        head.findViewById(R.id.thread_detail_praise).performClick();
        await("the praise", head, () -> "赞 ( 9 )".contentEquals(praises.getText()));
        head.findViewById(R.id.thread_detail_praise).performClick();
        await("the praise taken back", head, () -> "赞 ( 8 )".contentEquals(praises.getText()));
    }

    @Test
    public void aSentReplyLeadsTheReplies() throws Exception {
        final ListView page = openPost("七年级二班下周有篮球赛");
        View head = page.getAdapter().getView(0, null, page);
        final TextView count = (TextView) head.findViewById(R.id.post_txt_replies_num);
        ViewGroup bar = (ViewGroup) page.getRootView().findViewById(R.id.post_tool_bar);
        ((TextView) bar.findViewById(R.id.toolbar_input_et)).setText("我也去看 100% 支持");
        bar.findViewById(R.id.toolbar_right_tx).performClick();
        await("the reply", page, () -> count.getText().toString().contains("5"));
        String replies = rows(page);
        assertTrue(replies, replies.indexOf("我也去看 100% 支持") < replies.indexOf("我去给你们加油！"));

        ListView again = openPost("七年级二班下周有篮球赛"); // the post's page opened again lists it from the stand-in
        String shown = rows(again);
        assertTrue(shown, shown.indexOf("我也去看 100% 支持") >= 0 && shown.indexOf("我也去看 100% 支持") < shown.indexOf("我去给你们加油！"));
    }

    @Test
    public void aReplyToAnAnonymousPostDoesNotNameItsPoster() throws Exception {
        ListView page = openPost("班里谁借了我的英语词典？");
        View head = page.getAdapter().getView(0, null, page);
        head.findViewById(R.id.thread_detail_reply).performClick();
        View bar = page.getRootView().findViewById(R.id.post_tool_bar);
        assertEquals("回复x同学:", ((TextView) bar.findViewById(R.id.toolbar_input_et)).getHint().toString());
    }

    /** Taps the talk bar's post that shows the text; answers the list of the post's page (its header first) once its
     *  replies are in. */
    private ListView openPost(String text) throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment(); // the main screen's talk bar tab
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData();
        final ListView posts = talkBar.getHomeThreadListPage().listView;
        await("the school's posts", talkBar.getView(), () -> row(posts, text) >= 0);
        int row = row(posts, text);
        posts.performItemClick(posts.getAdapter().getView(row, null, posts), row, row);

        final ThreadDetailActivity detail = open(ThreadDetailActivity.class, started(ThreadDetailActivity.class));
        final ListView page = (ListView) detail.findViewById(R.id.question_list);
        await("the post's replies", page, () -> page.getHeaderViewsCount() > 0 && page.getAdapter() != null
                && page.getAdapter().getCount() > page.getHeaderViewsCount());
        return page;
    }

    /** The next screen that the program started, of that class. */
    private Intent started(Class<?> type) {
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /** The list position of the row that shows the text, or -1. */
    private static int row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE
                    && texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts of the list's rows after its header. */
    private static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            shown.append(texts(list.getAdapter().getView(i, null, list))).append('|');
        }
        return shown.toString();
    }

    /** The picture cells that the pictures' grid shows. */
    private static List<View> shownPictures(ViewGroup pictureLayout) {
        assertNotNull(pictureLayout);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < pictureLayout.getChildCount(); i++) {
            View grid = pictureLayout.getChildAt(i);
            if (grid.getVisibility() == View.VISIBLE && grid instanceof NineGridImageView) {
                for (int j = 0; j < ((ViewGroup) grid).getChildCount(); j++) {
                    if (((ViewGroup) grid).getChildAt(j).getVisibility() == View.VISIBLE) {
                        cells.add(((ViewGroup) grid).getChildAt(j));
                    }
                }
            }
        }
        return cells;
    }
}

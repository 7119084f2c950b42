package com.iflytek.elpmobile.smartlearning.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.AccuseActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TagPostActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ThreadItemContainer;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PersonalHomeHeadView;

import standin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The community as the home page reaches it: the hot threads under the home page, a thread's page with its replies,
 *  a reply sent there, and a board's threads from the home page's menu; a topic's threads, a tag's threads and an
 *  author's homepage from the rows and the thread's page; a row's picture full size; a parent's report of a thread
 *  a push opened. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends ShellTestSupport {

    @Test
    public void aHotThreadOpensItsPageWithItsReplies() throws Exception {
        ListView page = openThread("背单词的好办法");
        String shown = rows(page);
        assertTrue(shown, shown.contains("每天早上背二十个，晚上再复习一遍。"));
        assertTrue(shown, shown.indexOf("试试看，谢谢分享") >= 0 && shown.indexOf("试试看，谢谢分享") < shown.indexOf("晚上复习很有用")); // newest first
        // the reply bar spans the page (its 写评论 field takes the room the icons leave), and the kept mark stands
        // at the title bar's right, clear of the back button
        View root = page.getRootView();
        View field = root.findViewById(R.id.post_bottom_comment);
        await("the reply bar laid out", page, () -> field.getWidth() > 0 && !field.isLayoutRequested());
        assertTrue(field.getWidth() + " of " + root.getWidth(), field.getWidth() > root.getWidth() / 3);
        View kept = root.findViewById(R.id.img_collect);
        View back = root.findViewById(R.id.btn_back);
        assertTrue(kept.getLeft() + " after " + back.getRight(), kept.getLeft() > back.getRight());
    }

    /** Under the thread its page recommends other threads of its board, those of its tag first, and a recommended
     *  thread tapped opens its page; the view is counted (the board's row reads one more). */
    @Test
    public void aThreadsPageRecommendsTheBoardsOtherThreadsAndCountsTheView() throws Exception {
        ListView page = openThread("背单词的好办法");
        ListView recommended = (ListView) page.getRootView().findViewById(R.id.reconmmed_post_list);
        await("the recommended threads", page, () -> recommended.getAdapter() != null);
        String shown = rows(recommended);
        assertTrue(shown, shown.indexOf("英语听力怎么练") >= 0 && shown.indexOf("英语听力怎么练") < shown.indexOf("每天一套数学卷子"));
        assertTrue(shown, !shown.contains("背单词的好办法") && !shown.contains("运动会报名开始了"));
        Screens.tap(page.getRootView(), "英语听力怎么练");
        PostDetailActivty other = open(PostDetailActivty.class, started(page.getRootView(), PostDetailActivty.class));
        ListView otherPage = (ListView) other.findViewById(R.id.listView);
        await("the recommended thread", otherPage, () -> rows(otherPage).contains("每天听十分钟录音，再跟着读一遍。"));

        assertTrue(texts(hotThread("背单词的好办法")), texts(hotThread("背单词的好办法")).contains("86阅读"));
    }

    @Test
    public void aSentReplyJoinsTheThread() throws Exception {
        ListView page = openThread("背单词的好办法");
        page.getRootView().findViewById(R.id.post_bottom_comment).performClick();
        View input = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.detail_input)).setText("我每天背三十个");
        input.findViewById(R.id.detail_send).performClick();
        await("the reply", page, () -> rows(page).contains("我每天背三十个"));

        String again = rows(openThread("背单词的好办法")); // the thread opened again lists it from the stand-in
        assertTrue(again, again.indexOf("我每天背三十个") >= 0 && again.indexOf("我每天背三十个") < again.indexOf("试试看，谢谢分享"));
    }

    /** While a reply is on its way, more typing leaves 发送 off, so a second tap can't send it again. */
    @Test
    public void aReplyOnItsWayCannotBeSentAgain() throws Exception {
        ListView page = openThread("背单词的好办法");
        page.getRootView().findViewById(R.id.post_bottom_comment).performClick();
        View input = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView field = (TextView) input.findViewById(R.id.detail_input);
        field.setText("我每天背三十个");
        input.findViewById(R.id.detail_send).performClick();
        field.append("单词");
        assertFalse(input.findViewById(R.id.detail_send).isEnabled());
        await("the reply", page, () -> rows(page).contains("我每天背三十个"));
    }

    /** A reply's 举报 opens the report screen for its author; a tap on its text opens the reply input to it. */
    @Test
    public void aReplysReportAndTextOpenTheirScreens() throws Exception {
        ListView page = openThread("背单词的好办法");
        View reply = page.getAdapter().getView(page.getHeaderViewsCount(), null, page); // 张伟's, the newest
        reply.findViewById(R.id.post_accuse_action_layout).performClick();
        assertEquals("张伟", started(page, AccuseActivity.class).getStringExtra("KEY_OWNER"));
        reply.findViewById(R.id.post_content_area).performClick();
        View input = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("回复张伟:", ((TextView) input.findViewById(R.id.detail_input)).getHint().toString());
    }

    @Test
    public void theHomeMenuOpensABoardsThreads() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "社区") != null);
        Screens.tap(home, "社区");
        BoardActivity board = open(BoardActivity.class, started(home, BoardActivity.class));
        View shown = board.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the board's threads", shown, () -> thread(threads, "背单词的好办法") != null);
        assertTrue(texts(shown), texts(shown).contains("学习交流"));
        assertTrue(texts(thread(threads, "背单词的好办法")), texts(thread(threads, "背单词的好办法")).contains("85阅读"));
        // the row's head: the author and when the thread was posted (community.json's createTime, long ago)
        String posted = new SimpleDateFormat("MM-dd HH:mm").format(new Date(1765680000000L));
        assertTrue(texts(thread(threads, "背单词的好办法")), texts(thread(threads, "背单词的好办法")).contains(posted));
        assertTrue("threads of another board stay out", thread(threads, "运动会报名开始了") == null);

        thread(threads, "物理实验报告怎么写").performClick();
        PostDetailActivty detail = open(PostDetailActivty.class, started(shown, PostDetailActivty.class));
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread's replies", page, () -> rows(page).contains("先写现象，再写结论"));
    }

    /** A hot thread's row lays its head, content and bottom one under another: the title and the counts under the
     *  author get room, and the pinned and deleted marks stay hidden. */
    @Test
    public void aRowShowsItsTitleAndCountsUnderTheAuthor() throws Exception {
        View row = hotThread("背单词的好办法");
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        TextView author = textView(row, "王小红");
        TextView title = textView(row, "背单词的好办法");
        TextView reads = textView(row, "85阅读");
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0 && reads.getWidth() > 0);
        assertTrue(top(title) >= top(author) + author.getHeight() && top(reads) >= top(title) + title.getHeight());
        assertEquals(View.GONE, row.findViewById(R.id.thread_list_item_top).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.thread_list_delete_top).getVisibility());
    }

    /** A thread whose options name its head only (no picture or bottom style) is a text row: its author and title. */
    @Test
    public void aRowWithoutPictureAndBottomStylesShowsItsAuthorAndTitle() throws Exception {
        ThreadInfo thread = new ThreadInfo();
        thread.id = "P-900";
        thread.title = "只有标题的帖子";
        thread.user = new ThreadInfo.User();
        thread.user.userName = "王小红";
        thread.options = new ThreadInfo.Options();
        thread.options.clickType = "detail";
        thread.options.headerDisplayType = "default";
        ThreadItemContainer row = CommunityItemViewHelpler.createItemView(openMain(),
                CommunityItemViewHelpler.getViewType(thread), null, false, new SparseBooleanArray(), false, null);
        row.bindData(thread, 0, 0);
        assertTrue(texts(row), texts(row).contains("王小红") && texts(row).contains("只有标题的帖子"));
    }

    /** The text view with exactly this text, laid out or not. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        if (view.getParent() == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(view));
        }
        return null;
    }

    /** The view's top in its row. */
    private static int top(View view) {
        int top = 0;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    @Test
    public void aHotThreadsPictureOpensFullSize() throws Exception {
        View row = hotThread("运动会的照片");
        row.findViewById(R.id.hot_thread_style3_img).performClick();
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, started(row, ImagePreviewActivity.class));
        ViewGroup screen = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pages = (ViewPager) screen.getChildAt(0);
        await("the picture", pages, () -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null
                && ((ImageView) pages.getChildAt(0)).getDrawable().getIntrinsicWidth() == 120); // the stand-in's picture, 120 x 90
    }

    @Test
    public void aTopicListsItsThreads() throws Exception {
        View shown = tapHotThread("我的寒假学习计划");
        TopicDetailActivity topic = open(TopicDetailActivity.class, started(shown, TopicDetailActivity.class));
        View page = topic.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) page.findViewById(R.id.board_list_page).findViewById(R.id.recycler_view);
        await("the topic's threads", page, () -> thread(threads, "每天一套数学卷子") != null);
        assertTrue(texts(page), texts(page).contains("寒假快到了，说说你打算怎么安排学习。") && texts(page).contains("1讨论"));
        assertTrue("threads of no topic stay out", thread(threads, "背单词的好办法") == null);
    }

    @Test
    public void aThreadsTagListsTheBoardsThreadsOfThatTag() throws Exception {
        ListView page = openThread("背单词的好办法");
        View tag = page.getAdapter().getView(0, null, page).findViewById(R.id.thread_list_item_bottom_tag);
        assertTrue(texts(tag), texts(tag).equals("英语"));
        tag.performClick();
        TagPostActivity tagged = open(TagPostActivity.class, started(page, TagPostActivity.class));
        View shown = tagged.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the tag's threads", shown, () -> thread(threads, "英语听力怎么练") != null);
        assertTrue(texts(shown), texts(shown).contains("英语") && thread(threads, "背单词的好办法") != null);
        assertTrue("threads without the tag stay out", thread(threads, "物理实验报告怎么写") == null);
    }

    @Test
    public void theAuthorsPortraitOpensTheirHomepage() throws Exception {
        ListView page = openThread("背单词的好办法");
        page.getAdapter().getView(0, null, page).findViewById(R.id.thread_list_item_head_portrait).performClick();
        PersonalHomepageActivity home = open(PersonalHomepageActivity.class, started(page, PersonalHomepageActivity.class));
        View shown = home.getWindow().getDecorView();
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.recycler_view);
        await("the author's threads", shown, () -> thread(threads, "背单词的好办法") != null);
        assertTrue(texts(shown), texts(shown).contains("王小红") && texts(shown).contains("Lv.3"));
        // the head (the list's header) spans the list
        View head = (View) shown.findViewById(R.id.bt_back_personal_homepage).getParent();
        while (!(head instanceof PersonalHomeHeadView)) {
            head = (View) head.getParent();
        }
        final View header = head;
        await("the head laid out", shown, () -> header.getWidth() > 0 && !header.isLayoutRequested());
        assertEquals(threads.getWidth(), header.getWidth());
        assertTrue("her topic is hers too", thread(threads, "我的寒假学习计划") != null);
        assertTrue("others' threads stay out", thread(threads, "物理实验报告怎么写") == null);
    }

    @Test
    public void aParentReportsAThreadAPushOpened() throws Exception {
        Screens.signIn("parent01");
        ListView page = openPushedThread("P-202");
        page.getRootView().findViewById(R.id.btn_more).performClick(); // a parent's menu: 收藏, 举报
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        AccuseActivity accuse = open(AccuseActivity.class, started(page, AccuseActivity.class));
        View form = accuse.getWindow().getDecorView();
        assertTrue(texts(form), texts(form).contains("王小红"));
        form.findViewById(R.id.btn_accuse).performClick(); // no reason, no words
        await("the refusal", form, () -> "举报不能为空".equals(Screens.lastToast()));
        Screens.find(form, "不实信息").performClick(); // a reason checked
        form.findViewById(R.id.btn_accuse).performClick();
        await("the report", form, () -> accuse.isFinishing());
        assertTrue(Screens.lastToast(), "举报成功".equals(Screens.lastToast()));

        ListView again = openPushedThread("P-202"); // the stand-in keeps the report: the menu now offers to take it back
        again.getRootView().findViewById(R.id.btn_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(texts(menu.getWindow().getDecorView()), Screens.find(menu.getWindow().getDecorView(), "取消举报") != null);
    }

    /** A parent's 更多 -> 收藏 keeps the thread among the favourites: its mark turns to the kept one; opened again (the
     *  stand-in keeps it) the mark is the kept one and the menu offers 取消收藏. */
    @Test
    public void aParentKeepsAThreadAPushOpened() throws Exception {
        Screens.signIn("parent01");
        ListView page = openPushedThread("P-202");
        ImageView mark = (ImageView) page.getRootView().findViewById(R.id.img_collect);
        assertTrue(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_detail_collect);
        page.getRootView().findViewById(R.id.btn_more).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
        await("the kept mark", page, () -> shadowOf(mark.getDrawable()).getCreatedFromResId()
                == R.drawable.icon_detail_collected);

        ListView again = openPushedThread("P-202");
        ImageView kept = (ImageView) again.getRootView().findViewById(R.id.img_collect);
        assertTrue(shadowOf(kept.getDrawable()).getCreatedFromResId() == R.drawable.icon_detail_collected);
        again.getRootView().findViewById(R.id.btn_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(texts(menu.getWindow().getDecorView()), Screens.find(menu.getWindow().getDecorView(), "取消收藏") != null);
    }

    /** A parent's own thread: 更多 offers 删除 (and no 收藏); 删除, 确定: the thread is removed and its page closes; pushed
     *  again, the page finds no thread (the code's network-error prompt). */
    @Test
    public void aParentRemovesAThreadOfTheirOwn() throws Exception {
        Screens.signIn("parent01");
        PostDetailActivty detail = pushThread("P-200");
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread", page, () -> page.getAdapter() != null);
        page.getRootView().findViewById(R.id.btn_more).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(menu), Screens.find(menu, "删除") != null && Screens.find(menu, "收藏") == null);
        Screens.tap(menu, "删除");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask), texts(ask).contains("确定删除这条帖子吗？"));
        Screens.tap(ask, "确定");
        await("the removal", page, detail::isFinishing);
        assertTrue(Screens.lastToast(), "删除帖子成功".equals(Screens.lastToast()));

        PostDetailActivty again = pushThread("P-200");
        View shown = again.getWindow().getDecorView();
        await("no thread", shown, () -> Screens.find(shown, "网络不给力，请检查网络后重试") != null);
    }

    /** The signed-in parent's main screen gets a community push for the thread and opens it; answers the list of the
     *  thread's page once the thread is in. */
    private ListView openPushedThread(String id) throws Exception {
        PostDetailActivty detail = pushThread(id);
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread", page, () -> page.getAdapter() != null);
        return page;
    }

    /** The signed-in parent's main screen gets a community push for the thread: the thread's page it opens. */
    private PostDetailActivty pushThread(String id) throws Exception {
        PrefsStore.putBoolean("key_login_status", true);
        Activity main = openMain();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"productTag\":\"rq\",\"productParams\":"
                + "\"{\\\"module\\\":\\\"rq_forum\\\",\\\"function\\\":\\\"notice_detail\\\",\\\"noticeId\\\":\\\"" + id + "\\\"}\"}");
        opened.setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        View shown = main.getWindow().getDecorView();
        return open(PostDetailActivty.class, started(shown, PostDetailActivty.class));
    }

    /** The main screen's home page: taps its hot thread with this title; answers the list of the thread's page once
     *  its replies are in. */
    private ListView openThread(String title) throws Exception {
        View shown = tapHotThread(title);
        PostDetailActivty detail = open(PostDetailActivty.class, started(shown, PostDetailActivty.class));
        ListView page = (ListView) detail.findViewById(R.id.listView);
        await("the thread's replies", page, () -> page.getAdapter() != null
                && page.getAdapter().getCount() > page.getHeaderViewsCount());
        return page;
    }

    /** The main screen after sign-in: taps the home page's hot thread with this title; answers its row. */
    private View tapHotThread(String title) throws Exception {
        View row = hotThread(title);
        row.performClick();
        return row;
    }

    /** The main screen after sign-in: the home page's hot thread with this title (its row). */
    private View hotThread(String title) throws Exception {
        Activity main = openMain();
        View shown = main.getWindow().getDecorView();
        await("the home page", shown, () -> shown.findViewById(R.id.list_page) != null);
        RecyclerView threads = (RecyclerView) shown.findViewById(R.id.list_page).findViewById(R.id.recycler_view);
        await("the hot threads", shown, () -> thread(threads, title) != null);
        return thread(threads, title);
    }

    /** The home list's row (made and bound by the list's adapter) that shows the text, or null. */
    private static View thread(RecyclerView list, String text) {
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        for (int i = adapter.getHeaderCount(); i < adapter.getItemCount() - adapter.getFooterCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (texts(row.itemView).contains(text)) {
                return row.itemView;
            }
        }
        return null;
    }

    /** The texts of the page's rows, its header (the thread) first. */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.append(texts(adapter.getView(i, null, list))).append('|');
        }
        return shown.toString();
    }
}

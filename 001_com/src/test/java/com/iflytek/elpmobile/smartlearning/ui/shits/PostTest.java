package com.iflytek.elpmobile.smartlearning.ui.shits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.fragment.SpitslotFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Writing a post (the talk bar's post button): it is sent, the screen closes, and the school circle shows it first;
 *  a picture from the album goes with it. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends ShellTestSupport {

    @Test
    public void aSentPostLeadsTheSchoolCircle() throws Exception {
        Intent intent = new Intent(host(), ShitsActivity.class); // as SpitslotFragment's post button builds it
        intent.putExtra("pageType", "操场");
        final ShitsActivity write = open(ShitsActivity.class, intent);
        ((TextView) write.findViewById(R.id.shits_post_content_tx)).setText("周末一起去图书馆吗？ 50% 的人都去");
        write.findViewById(R.id.shits_head_view).findViewById(R.id.head_right_view).performClick();
        await("the post to be sent", write.getWindow().getDecorView(), write::isFinishing);

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData();
        await("the school's posts", talkBar.getView(), () -> firstRow(talkBar).contains("李小明"));
        assertTrue(firstRow(talkBar), firstRow(talkBar).contains("周末一起去图书馆吗？ 50% 的人都去"));
    }

    @Test
    public void aPictureFromTheAlbumGoesWithThePost() throws Exception {
        Intent intent = new Intent(host(), ShitsActivity.class); // as SpitslotFragment's post button builds it
        intent.putExtra("pageType", "操场");
        final ShitsActivity write = open(ShitsActivity.class, intent);
        View bar = write.findViewById(R.id.shits_post_tool_bar);
        bar.findViewById(R.id.toolbar_add_img).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        assertTrue(texts(source.getWindow().getDecorView()), texts(source.getWindow().getDecorView()).contains("从相册选择"));
        tapText(source.getWindow().getDecorView(), "从相册选择");

        ShadowActivity.IntentForResult album = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        File picture = new File(write.getCacheDir(), "album-1.png"); // the album's stand-in hands back one picture
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "png", picture);
        shadowOf(write).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ImageAttachmentsView attached = (ImageAttachmentsView) bar.findViewById(R.id.toolbar_show_views);
        assertEquals(1, attached.getBitmapCount());

        ((TextView) write.findViewById(R.id.shits_post_content_tx)).setText("操场上的晚霞");
        write.findViewById(R.id.shits_head_view).findViewById(R.id.head_right_view).performClick();
        await("the post to be sent", write.getWindow().getDecorView(), write::isFinishing);

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SpitslotFragment talkBar = new SpitslotFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talkBar).commitNow();
        talkBar.ReloadData();
        await("the school's posts", talkBar.getView(), () -> firstRow(talkBar).contains("操场上的晚霞"));
        ListView posts = talkBar.getHomeThreadListPage().listView;
        posts.performItemClick(posts.getAdapter().getView(0, null, posts), 0, 0);
        Intent opened = nextStarted();
        while (opened != null && !ThreadDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = nextStarted();
        }
        ThreadDetailActivity detail = open(ThreadDetailActivity.class, opened);
        ListView page = (ListView) detail.findViewById(R.id.question_list);
        await("the post's page", page, () -> page.getHeaderViewsCount() > 0 && page.getAdapter() != null);
        View head = page.getAdapter().getView(0, null, page);
        assertEquals(1, shownPictures((ViewGroup) head.findViewById(R.id.thread_list_item_images)));
        // the picture the student sent (16 x 16), where the post's answer says it is
        ImageView shown = firstPicture((ViewGroup) head.findViewById(R.id.thread_list_item_images));
        await("the post's picture", head, () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 16);
    }

    /** The picture of the post's first picture cell. */
    private static ImageView firstPicture(ViewGroup pictureLayout) {
        for (int i = 0; i < pictureLayout.getChildCount(); i++) {
            if (pictureLayout.getChildAt(i) instanceof NineGridImageView) {
                return (ImageView) ((ViewGroup) ((ViewGroup) pictureLayout.getChildAt(i)).getChildAt(0)).getChildAt(0);
            }
        }
        return null;
    }

    /** Taps the view that shows the text. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** How many picture cells the post's pictures show. */
    private static int shownPictures(ViewGroup pictureLayout) {
        int cells = 0;
        for (int i = 0; i < pictureLayout.getChildCount(); i++) {
            View grid = pictureLayout.getChildAt(i);
            if (grid.getVisibility() == View.VISIBLE && grid instanceof NineGridImageView) {
                for (int j = 0; j < ((ViewGroup) grid).getChildCount(); j++) {
                    cells += ((ViewGroup) grid).getChildAt(j).getVisibility() == View.VISIBLE ? 1 : 0;
                }
            }
        }
        return cells;
    }

    private static String firstRow(SpitslotFragment talkBar) {
        ListView list = talkBar.getHomeThreadListPage().listView;
        ListAdapter adapter = list.getAdapter();
        return adapter == null || adapter.getCount() < 2 ? "" : texts(adapter.getView(0, null, list));
    }
}

package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.player.VideoView;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import standin.Screens;

/** A course card of the course home opens the course's detail page; the page's script: its enrol button opens the pay
 *  page, its 选课 button the union offers, its class QQ group the QQ dialog, its video the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends PocketTestSupport {

    @Test
    public void aCourseCardOpensItsDetailPageWhoseEnrolButtonOpensThePayPage() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        WebView page = webView(detail.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/apppocket/course/pocket/detail?courseId=c7201&"));

        // the page calls the app's script interface when the student taps its enrol button (type 1: to pay)
        Object app = shadowOf(page).getJavascriptInterface("androidObj");
        assertNotNull(app);
        ((PocketCourseDetailActivity.AppInterface) app).clickButton(1, "c7201", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(this.app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c7201", pay.getStringExtra("courseIds"));
    }

    /** The detail page's 选课 button (type 2) lists the course and the courses a sale activity sells with it; a union
     *  course ticked shows the activity's reduction, and paying opens the pay page for it. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp") // a tall screen: the course card on the home, both courses to choose from
    public void theChooseButtonOffersTheCourseAndItsUnionCoursesToPay() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学几何专题");
        Object page = shadowOf(webView(detail.getWindow().getDecorView())).getJavascriptInterface("androidObj");
        ((PocketCourseDetailActivity.AppInterface) page).clickButton(2, "c7202", "");
        shadowOf(Looper.getMainLooper()).idle();
        SelectPayCourseActivity choose = openStarted(SelectPayCourseActivity.class);
        await("the course and its union course", choose, () -> texts(choose).contains("八年级物理力学入门"));
        String shown = texts(choose);
        assertTrue(shown, shown.startsWith("选课|联报课程|") && shown.indexOf("七年级数学几何专题") < shown.indexOf("八年级物理力学入门"));

        tapText(choose.getWindow().getDecorView(), "八年级物理力学入门");
        assertTrue(texts(choose), texts(choose).contains("联报优惠￥20.00"));
        choose.findViewById(R.id.txt_pay).performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c8501", pay.getStringExtra("courseIds"));
        assertEquals("unionPay", pay.getStringExtra("from"));
    }

    /** The page's script hands the class QQ group (operation 3): the dialog shows its number, and its button opens QQ
     *  at the group. */
    @Test
    public void theQqGroupOfThePageOpensInQq() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        Object page = shadowOf(webView(detail.getWindow().getDecorView())).getJavascriptInterface("androidObj");
        ((PocketCourseDetailActivity.AppInterface) page).operation(3, "{\"code\":\"512345678\",\"adKey\":\"k7201\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.shown(dialog), Screens.shown(dialog).contains("512345678"));

        Screens.tap(dialog, "加入QQ群");
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(qq.getData()), String.valueOf(qq.getData()).startsWith("mqqopensdkapi://bizAgent/"));
        assertTrue(String.valueOf(qq.getData()), String.valueOf(qq.getData()).endsWith("k7201"));
    }

    /** The page's script plays a video (playVideo): the full-screen player opens, loads it at once, plays it (the
     *  pause image, the seek bar moving) and at its end shows its length and the play image. */
    @Test
    public void aVideoOfThePagePlaysInTheFullScreenPlayer() throws Exception {
        String video = "https://www.studyportal.example/apppocket/course/video/c7201.mp4";
        // the media behind the address as Robolectric's player knows it: 5 s long, ready 0.3 s after it is asked,
        // and a 640x360 picture (4.18.1's shadow keeps the size in fields that have no setter)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 300));
        MediaPlayer[] made = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            made[0] = player;
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        Object page = shadowOf(webView(detail.getWindow().getDecorView())).getJavascriptInterface("androidObj");
        ((PocketCourseDetailActivity.AppInterface) page).playVideo(video);
        shadowOf(Looper.getMainLooper()).idle();
        VideoView player = openStarted(VideoView.class);

        // the system makes the picture's surface: the page's player is created there and starts loading the video
        SurfaceView picture = player.findViewById(R.id.video_playview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(picture).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        ImageView playPause = player.findViewById(R.id.play_icon);
        SeekBar bar = player.findViewById(R.id.video_controlprogress);
        pass(2600);
        assertTrue(made[0].isPlaying());
        assertEquals(R.drawable.pocket_video_pause_btn_selector, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 20 && bar.getProgress() < 100);

        pass(3000);
        assertFalse(made[0].isPlaying());
        assertEquals("00:05/00:05", ((TextView) player.findViewById(R.id.video_curplace)).getText().toString());
        assertEquals(R.drawable.pocket_video_play_btn_selector, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }
}

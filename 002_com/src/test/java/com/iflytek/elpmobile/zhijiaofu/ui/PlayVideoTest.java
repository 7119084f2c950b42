package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.R;
import com.iflytek.elpmobile.zhijiaofu.ui.activity.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The page's video button opens the player on the video's link, with its title. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest extends CompanionTestSupport {

    @Test
    public void playsAVideo() throws Exception {
        String url = API + "video/file?bookId=b1001";
        home().playVideoWithParam(list(url, "English Reader"));
        idle(200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, next).setup().get();
        assertEquals("English Reader", ((TextView) player.findViewById(R.id.title)).getText().toString());
        VideoView video = (VideoView) player.findViewById(R.id.video_player);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}

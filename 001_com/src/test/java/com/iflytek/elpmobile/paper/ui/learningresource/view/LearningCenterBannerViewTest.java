package com.iflytek.elpmobile.paper.ui.learningresource.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The learning centre's banner carousel: it turns by itself while its screen shows, and holds while the screen is paused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LearningCenterBannerViewTest {

    @Test
    public void thePausedScreensCarouselHoldsAndTurnsAgainOnResume() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LearningCenterBannerView banner = new LearningCenterBannerView(screen);
        List<AdInfo> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AdInfo info = new AdInfo();
            info.setTitle("banner " + i);
            banners.add(info);
        }
        banner.showBanners(banners);
        ViewPager pager = (ViewPager) ((AdBannerView) banner.findViewById(R.id.banner_view)).getChildAt(0);
        int shown = pager.getCurrentItem();

        banner.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals("the paused screen's banner stays", shown, pager.getCurrentItem());

        banner.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("the next banner after resume", shown + 1, pager.getCurrentItem());
    }
}

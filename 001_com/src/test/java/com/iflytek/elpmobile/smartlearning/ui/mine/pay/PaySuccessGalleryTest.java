package com.iflytek.elpmobile.smartlearning.ui.mine.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.pay.PaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's pay success page shows the membership's guide pages, themed by what was bought. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessGalleryTest extends ShellTestSupport {

    /** A membership (VIP) gets both guide pages, its privileges in their colours; a trial's are grey. */
    @Test
    public void theGuidePagesFollowWhatWasBought() throws Exception {
        PaySuccessActivity vip = open(PaySuccessActivity.class,
                new Intent(app, PaySuccessActivity.class).putExtra("type", "VIP"));
        ViewPager pages = (ViewPager) vip.findViewById(R.id.vp_gallery).findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertEquals(0xffefb187, ((TextView) pages.findViewById(R.id.tv_gallery_save)).getCurrentTextColor());

        PaySuccessActivity trial = open(PaySuccessActivity.class,
                new Intent(app, PaySuccessActivity.class).putExtra("type", "TRIAL"));
        pages = (ViewPager) trial.findViewById(R.id.vp_gallery).findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        assertEquals(0xffbcbcbc, ((TextView) pages.findViewById(R.id.tv_gallery_save)).getCurrentTextColor());
    }
}

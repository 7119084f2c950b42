package standin;

import android.widget.TabHost;

import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start command (see the README): starts the stand-in backend, then the program under Robolectric on a phone's
 * screen the way Android starts it, from the manifest's launcher, installed with the manifest's permissions, and
 * follows the activities that it starts. Its web pages run in a headless browser (HtmlUnit, through
 * RecordingWebViewShadow). After each step it prints the activity on screen with its visible texts (and its page's,
 * any toast, dialog or popup window), and saves a PNG screenshot in target/screens/step-NN.png. The steps
 * (-Dapp.steps) are StartSteps'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartSteps.PHONE, shadows = {RecordingWebViewShadow.class, StartApp.PhoneTabHost.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp extends StartSteps {

    @Test
    public void start() throws Exception {
        start("wait:3000", "step");
    }

    /** A tab host as the platform's: the first tab added becomes the current one (its listener, e.g. a
     *  FragmentTabHost, shows its page), which Robolectric's TabHost shadow leaves out. */
    @Implements(TabHost.class)
    public static class PhoneTabHost extends ShadowTabHost {
        private boolean chosen;

        @Implementation
        @Override
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            if (!chosen) {
                setCurrentTab(0);
            }
        }

        @Implementation
        @Override
        protected void setCurrentTab(int index) {
            chosen = true;
            super.setCurrentTab(index);
        }
    }
}

package standin;

import android.app.Application;

import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The companion's start command (see the README; the student app's is StartApp): starts the stand-in backend, then
 * the companion under Robolectric on a phone's screen from its manifest's launcher, and follows the activities that
 * it starts. Its screens are web pages (assets/zxb/H5Project): they run in a headless browser (HtmlUnit, through
 * RecordingWebViewShadow), so that their visible text can be shown. After each step it prints the activity on
 * screen with its visible texts, the text of the page in its web view (and any toast or dialog), and saves a PNG
 * screenshot in target/screens/companion-NN.png. Robolectric draws no web page: in the PNG, the web view's area
 * holds the page's visible text as the headless browser has it. The steps (-Dapp.steps) are StartSteps'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartSteps.PHONE, shadows = RecordingWebViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartCompanion extends StartSteps {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // only under the companion's manifest (the companion-test execution; -Dapp.skip=true leaves the other out)
        Assume.assumeTrue("com.iflytek.elpmobile.zhijiaofu".equals(app.getPackageName()));
        start("wait:2000", "companion");
    }
}

package standin;

import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (see the README): starts the stand-in backend, then the program under Robolectric on a phone's
 * screen the way Android starts it, from the manifest's launcher, installed with the manifest's permissions, and
 * follows the activities that it starts. Its web pages run in a headless browser (HtmlUnit, through
 * RecordingWebViewShadow). After each step it prints the activity on screen with its visible texts (and its page's,
 * any toast, dialog or popup window), and saves a PNG screenshot in target/screens/step-NN.png. The steps
 * (-Dapp.steps) are StartSteps'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartSteps.PHONE, shadows = RecordingWebViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp extends StartSteps {

    @Test
    public void start() throws Exception {
        start("wait:3000", "step");
    }
}

package com.iflytek.elpmobile.smartlearning.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;

/**
 * The program's start as a new user meets it, from the manifest's application and launcher: the splash, then the
 * login screen, whose answers come from the stand-in backend (accounts in stubs/backend/data/accounts.json).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStartTest {

    private Application app;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
    }

    @Before
    public void freshInstall() throws Exception {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        Screens.grantManifestPermissions(); // installed as with "adb install -g"
        // A new process: the app's one-time start has not run, and the settings are this install's (empty) ones.
        ThisApplicationLike.mAppHasInit = false;
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void startShowsSplashThenLogin() {
        Activity splash = launch();
        // first start: the user agreement, then (after the update check) the guide, whose button leaves for login
        assertEquals(View.VISIBLE, splash.findViewById(R.id.sign_agreement_view).getVisibility());
        splash.findViewById(R.id.btn_agree).performClick();
        final View guide = splash.findViewById(R.id.view_pager);
        waitFor(() -> dialogShowing() || guide.getVisibility() == View.VISIBLE);
        laterIfUpdateOffered();
        waitFor(() -> guide.getVisibility() == View.VISIBLE && splash.findViewById(R.id.btn_experience) != null);
        waitFor(() -> !guide.isLayoutRequested());
        // the guide's pages fill the screen (not a strip over the splash)
        assertTrue(guide.findViewById(R.id.viewpager).getHeight() > splash.getWindow().getDecorView().getHeight() * 3 / 4);
        // with the page dots under them
        assertTrue(guide.findViewById(R.id.bottom_guide).isShown());
        splash.findViewById(R.id.btn_experience).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The agreement prompt's 《用户协议与隐私政策》 link opens the agreement, whose page fills the screen. */
    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        Activity splash = launch();
        TextView prompt = Screens.find(splash.findViewById(R.id.sign_agreement_view),
                "欢迎使用！请您阅读并同意《用户协议与隐私政策》后开始使用。");
        android.text.Spanned text = (android.text.Spanned) prompt.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(prompt);
        Intent next = nextStarted();
        assertEquals(com.iflytek.elpmobile.framework.ui.agreement.AgreementActivity.class.getName(),
                next.getComponent().getClassName());
        Activity agreement = Robolectric.buildActivity(com.iflytek.elpmobile.framework.ui.agreement.AgreementActivity.class,
                next).setup().get();
        idle();
        View page = agreement.findViewById(R.id.webview);
        assertTrue(page.getHeight() > agreement.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void signedInUserStartsIntoTheMainScreen() {
        Activity first = launch(); // agreed to at the first start, then signed in
        first.findViewById(R.id.btn_agree).performClick();
        waitFor(() -> dialogShowing() || first.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE);
        laterIfUpdateOffered();
        signIn(openLogin(), "pass1234");
        waitFor(() -> nextStarted() != null);
        Activity splash = launch(); // the next start signs in again with the saved account
        waitFor(() -> dialogShowing() || splash.isFinishing());
        laterIfUpdateOffered();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void emptyAccountShowsThePrompt() {
        Activity login = openLogin();
        ((TextView) login.findViewById(R.id.login_name)).setText(""); // a saved account may stand there
        login.findViewById(R.id.login_btn).performClick();
        waitFor(AppStartTest::dialogShowing);
        List<String> prompt = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(prompt.toString(), prompt.contains("请输入学号或者手机号"));
        assertNull(nextStarted());
        // its 确定 shows under the message, inside the box
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View yes = box.findViewById(R.id.dialog_right);
        waitFor(() -> yes.getHeight() > 0);
        int[] at = new int[2];
        yes.getLocationInWindow(at);
        assertTrue(at[1] + yes.getHeight() <= box.getHeight());
    }

    @Test
    public void wrongPasswordShowsTheFailureMessage() {
        Activity login = openLogin();
        signIn(login, "wrong999");
        final String failure = login.getString(R.string.userpass_error_prompt_str);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithItsTabs() {
        signIn(openLogin(), "pass1234");
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        final ViewGroup tabs = main.findViewById(R.id.main_bottom_tabs);
        waitFor(() -> tabs.getChildCount() > 0);
        // home, the student's two tabs of the menu data (talk bar, discover), me
        assertEquals(4, tabs.getChildCount());
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("互动", "发现")));
    }

    /** The program as the launcher starts it. */
    private Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The stand-in may offer a newer version at a start: the user picks "later". */
    private void laterIfUpdateOffered() {
        if (dialogShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_pass).performClick();
            idle();
        }
    }

    private static void signIn(Activity login, String password) {
        ((TextView) login.findViewById(R.id.login_name)).setText("student01");
        ((TextView) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The login screen as the splash opens it. */
    private Activity openLogin() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("showType", 0);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        idle();
        return login;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the looper run, and the stand-in answer on its threads, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        try {
            Screens.await("the condition", null, condition::getAsBoolean);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}

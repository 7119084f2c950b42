package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The older error book's list of wrong topics, a page of the app's own, and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the title's text measured as on a phone
public class ErrorBookListTest extends ShellTestSupport {

    /** The page's script sets a title longer than a line, on the web view's bridge thread as on a phone: the title
     *  shows it. */
    @Test
    public void thePageSetsTheTitle() throws Exception {
        Intent intent = new Intent(app, ErrorBookListActivity.class)
                .putExtra("key_subject_code", "02").putExtra("key_subject_name", "数学");
        final ErrorBookListActivity list = open(ErrorBookListActivity.class, intent);
        list.initWebView(); // as the first page of wrong topics does
        shadowOf(Looper.getMainLooper()).idle(); // the screen laid out and drawn
        ViewGroup x5 = (ViewGroup) list.findViewById(R.id.error_book_wbeview);
        final ErrorBookListActivity.AppInterface page = (ErrorBookListActivity.AppInterface)
                shadowOf((WebView) x5.getChildAt(0)).getJavascriptInterface("AppInterface");
        final String name = "七年级数学上册第二章整式的加减与一元一次方程的应用错题汇总练习";
        final Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                page.setTitle(name);
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        final TextView title = (TextView) list.findViewById(R.id.head_title);
        assertNull(failed[0]);
        await("the page's title", title, () -> name.contentEquals(title.getText()));
    }
}

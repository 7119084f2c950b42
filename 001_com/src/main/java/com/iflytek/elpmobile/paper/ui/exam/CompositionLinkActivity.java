/*
 * Opens one of two web report pages inside the shared web-page activity, with the user's token
 * added to the query. initUpperContainer reads the page choice and the marking paper id from the
 * intent, and getHtmlPath relies on those fields. Page index 0 opens the single composition report
 * for that paper id, and any other value opens the composition list.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CompositionLinkActivity extends WebBaseActivity {

    private static final String JUMP_BUTTON = "https://www.report-host.example/automarkingstudent/app/report/knowingCompositionReport?";
    private static final String JUMP_BANNER = "https://www.report-host.example/automarkingstudent/app/report/compositionList?";

    private int mWhichPage;
    private String mMarkingPaperId = "";

    @Override
    protected void initUpperContainer() {
        mWhichPage=getIntent().getIntExtra("pageIndex", 0);
        // getStringExtra returns null when the extra is absent, so the "" default is kept then.
        String markingPaperId = getIntent().getStringExtra("markingPaperId");
        mMarkingPaperId = markingPaperId == null ? "" : markingPaperId;
    }

    @Override
    protected String getHtmlPath() {
        String token;
        try {
            token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            // Without a token, the base activity's own path is loaded instead of either report
            // page.
            return super.getHtmlPath();
        }
        // Both query values are URL-encoded; only the single-report page receives markingPaperId.
        return mWhichPage==0?(JUMP_BUTTON + "token=" + encodeParam(token) + "&markingPaperId=" + encodeParam(mMarkingPaperId)
                + "&toolbarVisibility=0"):(JUMP_BANNER + "token=" + encodeParam(token)
                + "&toolbarVisibility=0");
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value into the text "null" before encoding. UTF-8 is a
            // standard charset, so the raw-value fallback is only a formal catch.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

}

/*
 * Shows the discount note for graduating classes. It sets up a title bar whose left button closes
 * the activity, an underlined help label, and a web view whose page is parameterised by the user's
 * grade code.
 */
package com.iflytek.elpmobile.paper.pay;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class GraduateDiscountNoteActivity extends BaseActivity {

    private WebViewEx mWebView;
    private TextView mHelpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_graduate_discount_note);

        initViews();
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("知学宝毕业班优惠说明");
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View child) {

            }
        });

        mHelpView = (TextView) findViewById(R.id.txt_help);
        // Paint.setFlags replaces every existing flag with underline alone, which clears
        // antialiasing, so the next line turns it back on.
        mHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mHelpView.getPaint().setAntiAlias(true);

        mWebView = (WebViewEx) findViewById(R.id.discount_note_webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // The grade code is appended as a query parameter, so the page content follows the user's
        // grade.
        mWebView.loadUrl("http://www.study-portal.example/learnbao/theme/declaration/?gradeCode=" + getGradeCode());
    }

    /**
     * A student account uses its own class; any other account uses the current child of the parent
     * profile.
     */
    private String getGradeCode() {
        return UserManager.getInstance().isStudent() ? UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode() :
                UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
    }

}

/*
 * Hosts a local HTML page in a web view and hands it the exam's rank flags, department name and
 * exam id. initUpperContainer reads these from the launching intent, forcing all five rank flags
 * to false for non-VIP users. Once the page finishes loading, pageDoneLoading calls the page's
 * initData function with them. dispatch closes the activity on one callback name and shows a
 * failure toast for any other.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.webkit.WebView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class ThreePlusXActivity extends WebBaseActivity {

    protected static final String URL_PREFIX = "file:///android_asset/";
    protected static final String JS_PREFIX = "javascript:";

    private boolean mIsClassRank = false;
    private boolean mIsSchoolDeptRank = false;
    private boolean mIsSchoolRank = false;
    private boolean mIsSchoolElectiveRank = false;
    private boolean mIsUnionRank = false;
    /**
     * Default only until initUpperContainer, which overwrites it and mExamId from the intent;
     * getStringExtra yields null when that extra is absent.
     */
    private String mDeptName = "Arts";
    private String mExamId = ""; //考试ID

    /** 3+X主页面本地路径 */
    protected static final String sLocalHtmlPath = "zxb/H5Project/project/ZXB/ThreeAndX/html/index.html";

    @Override
    protected void initUpperContainer() {
        //非会员不显示各排名
        if (UserManager.getInstance().isVip()) {
            //会员
            mIsClassRank = getIntent().getBooleanExtra("mIsClassRank", false);
            mIsSchoolElectiveRank = getIntent().getBooleanExtra("mIsSchoolElectiveRank", false);
            mIsSchoolDeptRank = getIntent().getBooleanExtra("mIsSchoolDeptRank", false);
            mIsSchoolRank = getIntent().getBooleanExtra("mIsSchoolRank", false);
            mIsUnionRank = getIntent().getBooleanExtra("mIsUnionRank", false);
        } else {
            //非会员
            mIsClassRank = false;
            mIsSchoolElectiveRank = false;
            mIsSchoolDeptRank = false;
            mIsSchoolRank = false;
            mIsUnionRank = false;
        }
        mDeptName = getIntent().getStringExtra("mDeptName");
        mExamId = getIntent().getStringExtra("mExamId");
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        // 调用前端js函数传数据
        String jsCall = String.format("initData('%b','%b','%b','%b','%b','%s','%s')",
                mIsClassRank,
                mIsSchoolElectiveRank,
                mIsSchoolDeptRank,
                mIsSchoolRank,
                mIsUnionRank,
                escapeJs(mDeptName),
                escapeJs(mExamId));

        // In the call built above, %b prints true or false, and the two strings sit inside single
        // quotes, which is why they pass through escapeJs. Prefixing javascript: makes loadUrl run
        // initData in the loaded page instead of navigating.
        mWebView.loadUrl(JS_PREFIX + jsCall);

    }

    /**
     * 转义后放入js单引号字符串中
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the escapes added afterwards are not doubled again;
        // e.g. it's becomes it\'s and a line break becomes \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * 获取3+X主页面的本地路径
     */
    @Override
    protected String getHtmlPath() {
        return URL_PREFIX + sLocalHtmlPath;
    }

    @Override
    public void dispatch(String functionName) {
        super.dispatch(functionName);
        // The base dispatch runs for every name first; only this exact name, trailing && included,
        // closes the screen.
        if ("backLastViewController&&".equals(functionName)) {
            this.finish();
        } else {
            Toast.makeText(ThreePlusXActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a full-screen knowledge-map popup: a chart page in a WebView, a collapsible section list
 * and like/dislike feedback buttons. The constructor inflates the layout, binds the views and
 * starts loading the local chart page. loadKnowledgeMap parses the JSON, fills the list adapter
 * and builds a setKnowledgeMapData script. The script runs at once and is kept in pendingScript.
 * pageFinished runs it again, so data given before the page finished loading still reaches the
 * chart. The page can call back into showToast through the "API" bridge.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.study.adapter.KnowledgeMapSectionListAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.ChaptersInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CourseInfo;
import com.iflytek.elpmobile.framework.ui.study.model.KnowledgeMapInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 知识图谱弹窗
 *
 */
public class KnowledgeMapPopup extends PopupWindow implements View.OnClickListener, WebViewEx.OnLoadPageListener {

    private View contentView;
    private View anchorView;

    private Context context;

    private TextView likeText;
    private TextView dislikeText;
    private TextView rangeButton;
    private WebViewEx webView;
    private RelativeLayout rangeLayout;
    private ListView listView;

    /**
     * Parsed anchor-point entries. They are searched for the entry whose topic id matches the
     * current topic. A failed parse leaves the previous list in place.
     */
    private ArrayList<KnowledgeMapInfo> knowledgeMapInfos;
    /**
     * Units of the first book chapter, passed to the section list adapter.
     */
    private ArrayList<CourseInfo> courses;

    /**
     * Set only when a matching topic is found and never cleared, so it can still hold an earlier
     * value when the current call uses an empty anchor.
     */
    private String anchorPointId;
    private KnowledgeMapSectionListAdapter adapter;

    /**
     * 待加载的Script
     */
    private String pendingScript;

    /**
     * 数据是否已加载
     */
    private boolean dataLoaded = false;

    public KnowledgeMapPopup(Context context, View anchorView) {
        super(context);
        pendingScript = "";
        contentView = LayoutInflater.from(context).inflate(R.layout.assignment_knowledgemap_pop, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.anchorView = anchorView;
        this.context = context;
        bindViews();
        setupWebView();
    }

    /**
     * On API 24 and above, the popup's top edge is placed at the anchor's bottom in screen
     * coordinates, with x fixed at 0. For example, an anchor at screen y 200 with height 96 puts
     * the popup at y 296. Older versions use a plain drop-down.
     */
    public void showAtAnchor() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y + anchorView.getHeight());
        } else {
            super.showAsDropDown(anchorView);
        }
    }

    @Override
    public void dismiss() {
        // The range panel is collapsed on every dismiss, so the next show starts with the list
        // hidden and the button in its "view" label state.
        super.dismiss();
        updateRangeVisibility(false);
    }

    /**
     * Stays empty if "studentAnchorData" is missing or parsing fails. The chart then gets an empty
     * string literal for its data.
     */
    public void loadKnowledgeMap(String data, String currentTopicId) {
        String anchorPointDatas = "";
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("studentAnchorData")) {
                JSONObject anchorObj = obj.getJSONObject("studentAnchorData");
                Gson gson = new Gson();
                // The same JSON text is parsed into typed objects for the lookup, and also kept
                // raw to pass straight to the page script.
                knowledgeMapInfos = gson.fromJson(anchorObj.getString("anchorPointDatas"), new TypeToken<List<KnowledgeMapInfo>>() {}.getType());
                anchorPointDatas = anchorObj.getString("anchorPointDatas");

                Gson gson1 = new Gson();
                ArrayList<ChaptersInfo> chapters = gson1.fromJson(anchorObj.getString("bookChapters"), new TypeToken<List<ChaptersInfo>>() {}.getType());
                // Only the first chapter's units are listed. An empty or absent chapter array
                // leaves courses unchanged.
                if(!CollectionUtils.isEmpty(chapters)) {
                    courses = chapters.get(0).getUnits();
                }
            }
        } catch (Exception e) {
            // Parse errors are only printed. The method still goes on to refresh the adapter and
            // push a script to the page.
            ThrowableExtension.printStackTrace(e);
        }

        // The adapter is created and attached only once, then reused by later calls.
        if(adapter == null) {
            adapter = new KnowledgeMapSectionListAdapter(context);
            listView.setAdapter(adapter);
        }
        adapter.setSections(courses);

        if(!CollectionUtils.isEmpty(knowledgeMapInfos)) {
            //定位当前锚点ID
            for(int i = 0; i < knowledgeMapInfos.size(); i++) {
                if (!TextUtils.isEmpty(currentTopicId) && currentTopicId.equals(knowledgeMapInfos.get(i).getAnchorTopicId())) {
                    anchorPointId = knowledgeMapInfos.get(i).getAnchorPointId();
                    // JSONObject.quote turns each value into a quoted, escaped JS string literal.
                    // For example, [{"a":1}] becomes "[{\"a\":1}]", so the page gets two string
                    // arguments.
                    pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", JSONObject.quote(anchorPointDatas), JSONObject.quote(anchorPointId));
                    dataLoaded = true;
                    webView.loadUrl(pendingScript);
                    return;
                }
            }
        }
        // No match: the chart gets the data with an empty anchor id.
        pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", JSONObject.quote(anchorPointDatas), JSONObject.quote(""));
        dataLoaded = true;
        webView.loadUrl(pendingScript);
    }

    @Override
    public void pageStarted(WebViewEx webViewEx, String s) {

    }

    @Override
    public void pageFinished(WebViewEx webViewEx, String s) {
        Log.i("jdoe","222222");
        // Before any data is loaded, pendingScript is empty and nothing is replayed.
        if (dataLoaded) {
            Log.i("jdoe","333333");
            webView.loadUrl(pendingScript);
        }
    }

    private void bindViews() {
        likeText = (TextView) contentView.findViewById(R.id.txt_like);
        dislikeText = (TextView) contentView.findViewById(R.id.txt_dislike);
        rangeButton = (TextView) contentView.findViewById(R.id.btn_homework_range);
        rangeLayout = (RelativeLayout) contentView.findViewById(R.id.layout_homework_range);
        webView = (WebViewEx) contentView.findViewById(R.id.webview);
        listView = (ListView) contentView.findViewById(R.id.list_view);

        // All three buttons share this popup as their listener, and onClick tells them apart by
        // view id.
        likeText.setOnClickListener(this);
        dislikeText.setOnClickListener(this);
        rangeButton.setOnClickListener(this);
    }

    private void setupWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 可用JS
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        // Fully transparent background, so the popup's content behind the chart shows through.
        webView.setBackgroundColor(Color.argb(0,0, 0, 0));
        webView.setZoomControlGone();
        webView.getSettings().setSupportZoom(false);
        webView.addJavascriptInterface(this, "API");
        // The listener is set before the page load starts, so the pageFinished replay is not
        // missed.
        webView.setOnLoadPageListener(this);
        webView.loadUrl("file:///android_asset/echart/echarts.html");
    }

    /**
     * Shows or hides the range panel and switches the button label to match.
     */
    private void updateRangeVisibility(boolean isShow) {
        if(isShow) {
            rangeLayout.setVisibility(View.VISIBLE);
            rangeButton.setText("收起作业范围");
        } else {
            rangeLayout.setVisibility(View.GONE);
            rangeButton.setText("查看作业范围");
        }
    }

    @Override
    public void onClick(View view) {
        // Like and dislike swap the filled and outlined backgrounds and text colours, so exactly
        // one appears selected, and each reports its own event code.
        if(view.getId() == R.id.txt_like) {
            likeText.setBackgroundResource(R.drawable.bg_green_conner_6px);
            dislikeText.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
            likeText.setTextColor(context.getResources().getColor(R.color.white));
            dislikeText.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
            //有用
            LogInfoClient.getInstance().report("zyzx_homework","1057",null);
        } else if(view.getId() == R.id.txt_dislike) {
            likeText.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
            dislikeText.setBackgroundResource(R.drawable.bg_green_conner_6px);
            likeText.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
            dislikeText.setTextColor(context.getResources().getColor(R.color.white));
            LogInfoClient.getInstance().report("zyzx_homework","1058",null);
        } else if(view.getId() == R.id.btn_homework_range) {
            // Toggles based on the panel's current visibility, not on a stored flag.
            if(rangeLayout.getVisibility() == View.VISIBLE) {
                updateRangeVisibility(false);
            } else {
                updateRangeVisibility(true);
            }
        }
    }

    /**
     * Called by page script as API.showToast(name) to show a long toast with the given text.
     */
    @JavascriptInterface
    public void showToast(final String pointName) {
        CustomToast.showToast(context, pointName, Toast.LENGTH_LONG);
    }
}

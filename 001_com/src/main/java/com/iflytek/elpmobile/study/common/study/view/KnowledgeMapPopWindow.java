/*
 * Full-screen popup below an anchor view that draws a knowledge map in a bundled ECharts page and
 * lists course units next to it. The constructor binds the views and starts loading echarts.html
 * with JavaScript and a bridge named "API" enabled. loadKnowledgeMap parses the JSON content into
 * knowledge points and the first chapter's units, and hands the units to the section list adapter.
 * It then builds a setKnowledgeMapData script carrying the raw point data and the point matching
 * the current topic. The script runs at once and is also kept in pendingScript, so pageFinished
 * can run it again after the page loads. Like and dislike buttons switch styling and report
 * analytics, and a range button expands or collapses the units list.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx.OnLoadPageListener;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.adapter.KnowledgeMapSectionListAdapter;
import com.iflytek.elpmobile.study.common.study.model.ChaptersInfo;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;
import com.iflytek.elpmobile.study.common.study.model.KnowledgeMapInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KnowledgeMapPopWindow extends PopupWindow
		implements OnClickListener, OnLoadPageListener {

	private Context context;
	private KnowledgeMapSectionListAdapter sectionAdapter;
	private ArrayList<KnowledgeMapInfo> knowledgePoints;
	private ArrayList<CourseInfo> courseUnits;

	private String selectedPointId;
	private View contentView;
	private View anchorView;
	private TextView likeText, dislikeText, rangeButton;
	private RelativeLayout rangeLayout;
	private WebViewEx webView;
	private ListView sectionListView;
	/**
	 * Both values are set by every loadKnowledgeMap call and never cleared here, so each later
	 * pageFinished reruns the last script.
	 */
	private boolean pageLoadPending = false; // 是否有待执行的js语句
	private String pendingScript = ""; // 用于存储待执行的js语句

	public KnowledgeMapPopWindow(Context context, View view) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(R.layout.assignment_knowledgemap_pop, null);
		setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setBackgroundDrawable(null);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		anchorView = view;
		this.context = context;

		bindViews();
		initWebView();
	}

	/**
	 * On Android N and later, the window's top is placed at the anchor's bottom screen coordinate
	 * with x 0. For example, an anchor at y 200 with height 96 gives a top of 296. Older versions
	 * use showAsDropDown instead.
	 */
	public void showAtAnchor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] xy = new int[2];
			anchorView.getLocationOnScreen(xy);
			showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, xy[1] + anchorView.getHeight());
		} else {
			showAsDropDown(anchorView);
		}
	}

	@Override
	public void dismiss() {
		// Closing also collapses the practice range, so the next showing starts with the list
		// hidden and the button reading "查看练习范围".
		super.dismiss();
		setRangeExpanded(false);
	}

	/**
	 * A parse failure is only logged and the method carries on, sending an empty data string. When
	 * the JSON has no studentAnchorData, knowledgePoints and courseUnits keep whatever an earlier
	 * call set.
	 */
	public void loadKnowledgeMap(String content, String topicId) {
		String data = "";
		try {

			JSONObject json = new JSONObject(content);
			if (json.has("studentAnchorData")) {
				JSONObject studentAnchorData = json.getJSONObject("studentAnchorData");
				Gson gson = new Gson();
				knowledgePoints = gson.fromJson(studentAnchorData.getString("anchorPointDatas"), new TypeToken<List<KnowledgeMapInfo>>() {
				}.getType());
				// The raw JSON array text goes to the page unchanged; the Gson-parsed list is used
				// only to find the anchor that matches topicId.
				data = studentAnchorData.getString("anchorPointDatas");

				ArrayList<ChaptersInfo> chapters = gson.fromJson(studentAnchorData.getString("bookChapters"), new TypeToken<List<ChaptersInfo>>() {
				}.getType());
				if (!CollectionUtils.isEmpty(chapters)) {
					// Only the first chapter's units feed the section list; an empty chapter list
					// leaves courseUnits as it was.
					courseUnits = chapters.get(0).getUnits();
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		// The adapter is created once and reused, so later calls only replace its sections.
		if (sectionAdapter == null) {
			sectionAdapter = new KnowledgeMapSectionListAdapter(context);
			sectionListView.setAdapter(sectionAdapter);
		}

		sectionAdapter.setSections(courseUnits);

		// The first point whose anchor topic id equals topicId selects the highlighted point; with
		// no match, or an empty topicId, the page gets an empty selection id.
		if (!CollectionUtils.isEmpty(knowledgePoints)) {
			for (int i = 0; i < knowledgePoints.size(); i++) {
				if (!TextUtils.isEmpty(topicId) && topicId.equals(knowledgePoints.get(i).getAnchorTopicId())) {
					selectedPointId = knowledgePoints.get(i).getAnchorPointId();
					// For example, data [] and point id p1 build
					// javascript:setKnowledgeMapData('[]','p1');
					pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", toJsString(data), toJsString(selectedPointId));
					pageLoadPending = true;
					webView.loadUrl(pendingScript);
					return;
				}
			}
		}
		pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", toJsString(data), toJsString(""));
		pageLoadPending = true;
		webView.loadUrl(pendingScript);
	}

	/**
	 * Wraps value in single quotes as a JavaScript string literal. Letters, digits, space and the
	 * listed punctuation are copied as they are. Every other char is written as a backslash, u and
	 * four hex digits, so quotes, backslashes and line breaks cannot end the literal. For example,
	 * the apostrophe in a'b becomes backslash, u, 0027, and null becomes ''.
	 */
	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
						|| c == ' ' || c == ',' || c == '.' || c == ':' || c == '-' || c == '_'
						|| c == '{' || c == '}' || c == '[' || c == ']') {
					sb.append(c);
				} else {
					sb.append(String.format("\\u%04x", (int) c));
				}
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	@Override
	public void pageStarted(WebViewEx view, String url) {

	}

	@Override
	public void pageFinished(WebViewEx view, String url) {
		Log.i("KnowledgeMapPopWindow", "222222");
		// Runs the pending script again after a page load finishes, so a script sent before
		// echarts.html was ready still reaches the page.
		if (pageLoadPending) {
			Log.i("KnowledgeMapPopWindow", "333333");
			webView.loadUrl(pendingScript);
		}
	}

	private void bindViews() {

		likeText = (TextView) contentView.findViewById(R.id.txt_like);
		dislikeText = (TextView) contentView.findViewById(R.id.txt_dislike);
		rangeButton = (TextView) contentView.findViewById(R.id.btn_homework_range);
		rangeLayout = (RelativeLayout) contentView
				.findViewById(R.id.layout_homework_range);
		webView = (WebViewEx) contentView.findViewById(R.id.webview);
		sectionListView = (ListView) contentView.findViewById(R.id.list_view);

		likeText.setOnClickListener(this);
		dislikeText.setOnClickListener(this);
		rangeButton.setOnClickListener(this);
	}

	private void initWebView() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		webView.setZoomControlGone();
		webView.getSettings().setSupportZoom(false);
		// Exposes this object to page scripts as API; on API 17 and later only methods marked
		// @JavascriptInterface, here showToast, are callable from the page.
		webView.addJavascriptInterface(this, "API");
		webView.setOnLoadPageListener(this);

		// The page starts loading before any data exists; loadKnowledgeMap later pushes data
		// through javascript: URLs.
		webView.loadUrl("file:///android_asset/echart/echarts.html");
	}

	/**
	 * Shows or hides the units list and sets the button text to collapse (收起练习范围) or view (查看练习范围)
	 * to match.
	 */
	private void setRangeExpanded(boolean expanded) {
		if (expanded) {
			rangeLayout.setVisibility(View.VISIBLE);
			rangeButton.setText("收起练习范围");
		} else {
			rangeLayout.setVisibility(View.GONE);
			rangeButton.setText("查看练习范围");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Like and dislike are exclusive. The chosen one gets the filled green background with
		// white text, the other the outlined style, and each reports its own event code under
		// zyzx_homework.
		if (id == R.id.txt_like) {
			likeText.setBackgroundResource(R.drawable.bg_green_conner_6px);
			dislikeText.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
			likeText.setTextColor(context.getResources().getColor(R.color.white));
			dislikeText.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
			LogInfoClient.getInstance().report("zyzx_homework", "1057", null);
		} else if (id == R.id.txt_dislike) {
			likeText.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
			dislikeText.setBackgroundResource(R.drawable.bg_green_conner_6px);
			likeText.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
			dislikeText.setTextColor(context.getResources().getColor(R.color.white));
			LogInfoClient.getInstance().report("zyzx_homework", "1058", null);
		} else if (id == R.id.btn_homework_range) {
			// Toggles from the list's current visibility, which stays in step with dismiss
			// collapsing it.
			if (rangeLayout.getVisibility() == View.VISIBLE) {
				setRangeExpanded(false);
			} else {
				setRangeExpanded(true);
			}

		}

	}

	/**
	 * Called by page script as API.showToast(text); the text is shown with Toast.LENGTH_LONG as
	 * the duration.
	 */
	@JavascriptInterface
	public void showToast(String content) {
		CustomToast.showToast(context, content, Toast.LENGTH_LONG);
	}

}

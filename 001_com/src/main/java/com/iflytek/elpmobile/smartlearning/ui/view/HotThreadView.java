/*
 * Shows one community thread as a clickable row with its title, creation time, like count and view
 * count. bindThread stores the thread and fills the text views, and updateCounts later refreshes
 * only the two counts. A click on the row logs an analytics event and opens a topic or a post
 * detail screen, chosen by the thread's type. A click before any non-null thread has been bound
 * shows a toast instead.
 */
package com.iflytek.elpmobile.smartlearning.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.AnalyticsLogger;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The row is its own click listener, so a tap anywhere inside it that no child handles leads to
 * openThread.
 */
public class HotThreadView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mTitleView;
    private TextView mTimeView;
    private TextView mLikeView;
    private TextView mPostNumView;
    private ImageView mIconView;
    /**
     * Stays null until bindThread gets a non-null thread; openThread checks this to decide between
     * navigating and showing the toast.
     */
    private ThreadInfo mThreadInfo;
    private int mPosition;

    public HotThreadView(Context context) {
        super(context);
        initView();
    }

    public HotThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors run this. The layout is inflated into this LinearLayout itself, so
     * findViewById finds the inflated children.
     */
    private void initView() {
        mContext = getContext();
        inflate(mContext, R.layout.hot_thread_view, this);
        mTitleView = (TextView) findViewById(R.id.txt_thread_title);
        mTimeView = (TextView) findViewById(R.id.txt_post_time);
        mLikeView = (TextView) findViewById(R.id.txt_like_num);
        mPostNumView = (TextView) findViewById(R.id.txt_post_num);
        setOnClickListener(this);
    }

    public void bindThread(ThreadInfo threadInfo, int position) {
        // A null thread leaves the stored thread and every text view as they were.
        if (threadInfo == null) {
            return;
        }
        mThreadInfo = threadInfo;
        mPosition = position;
        // The title falls back to the mixContent text. If both are empty, the title view keeps its
        // earlier text, which can be stale when a row is rebound.
        if (!TextUtils.isEmpty(threadInfo.title)) {
            mTitleView.setText(threadInfo.title);
        } else if (mThreadInfo.mixContent != null && !TextUtils.isEmpty(mThreadInfo.mixContent.content)) {
            mTitleView.setText(mThreadInfo.mixContent.content);
        }

        // Topic threads hide the like count. Other threads show it formatted, so a likeCount of
        // 12345 appears as "1.2万" inside the string resource.
        if (ThreadInfo.ThreadType.TOPIC.getValue().equals(mThreadInfo.type)) {
            mLikeView.setVisibility(GONE);
        } else {
            mLikeView.setText(mContext.getString(R.string.community_post_zai_num_str, formatCount(threadInfo.likeCount)));
            mLikeView.setVisibility(VISIBLE);
        }
        mTimeView.setText(DateTimeUtils.formatDate(threadInfo.createTime, DateTimeUtils.DateFormater.NORMAL.getValue()));
        mPostNumView.setText(mContext.getString(R.string.community_post_read_num_str, formatCount(threadInfo.viewCount)));
    }

    // Counts above 9999 are shown in units of ten thousand, trailing zeros trimmed
    private String formatCount(int count) {
        String strCount = "";
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // Traces: 12345 gives 1.2345, formatted as "1.2", giving "1.2万". 10000 gives "1.0",
        // trimmed to "1." then "1", giving "1万". 500 stays "500".
        if (count > 9999) {
            strCount = decimalFormat.format(count / 10000.0f);
        } else {
            strCount = count + "";
        }
        // Only the scaled branch can contain a dot, so plain integers skip the trimming.
        if (strCount.indexOf(".") > 0) {
            // Removes trailing zeros at the end of the string. The next line then drops a dot left
            // dangling.
            strCount = strCount.replaceAll("0+?$", "");
            strCount = strCount.replaceAll("[.]$", "");
        }
        if (count > 9999) {
            strCount = strCount + "万";
        }
        return strCount;
    }

    /**
     * Changes neither the stored thread nor the visibility of the like view, so the visibility
     * chosen in bindThread stays in place.
     */
    public void updateCounts(ThreadInfo threadInfo) {
        if (threadInfo == null) {
            return;
        }
        mLikeView.setText(mContext.getString(R.string.community_post_zai_num_str, formatCount(threadInfo.likeCount)));
        mPostNumView.setText(mContext.getString(R.string.community_post_read_num_str, formatCount(threadInfo.viewCount)));
    }

    @Override
    public void onClick(View view) {
        openThread();
    }

    private void openThread() {
        if(mThreadInfo != null){
            Map<String, String> map = new HashMap<String, String>();
            // The event carries the thread id and the board id. It is logged under the home module
            // before navigation starts.
            map.put("id", mThreadInfo.id);
            map.put("boardID", "" + mThreadInfo.cagelogId);
            AnalyticsLogger.getInstance().logEvent(LogModule.Module.HOME.name, "1005", map);
            // Uses the same type test as bindThread to choose the detail screen.
            if(ThreadInfo.ThreadType.TOPIC.getValue().equals(mThreadInfo.type)){
                TopicDetailActivity.start(mContext, mThreadInfo);
            }else{
                PostDetailActivty.start(mContext, mThreadInfo);
            }
        } else {
            CustomToast.show2(mContext, "帖子不存在，访问失败", 2000);
        }
    }
}

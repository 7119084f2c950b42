/*
 * Shows a video list under a player, together with the current video's title, its formatted play
 * count and a jaw view bound to the selected video plus the current subject and grade. setData
 * fills the list and picks the starting item. selectItem is the single path that moves the
 * selection, whether it comes from setData, a row tap or playNext. Each selectItem call rebinds
 * the jaw view and tells the VideoSelectListener. The videos field, the adapter's data and
 * selectedIndex are kept in step by these calls, so setData must run with a non-empty list before
 * playNext is used.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDetailInnerAdapter;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class VideoStudyBottomView extends LinearLayout {
    private Context context;
    // 存放列表所有数据
    private List<VideoDetailInfo> videos;
    /**
     * Created once around the initial empty list; later lists reach it through its setData.
     */
    private VideoDetailInnerAdapter adapter;
    // 正在播放视频名称
    private TextView titleView;
    //下方的列表
    private RecyclerView recyclerView;
    //播放量的textview
    private TextView playTimesView;
    //点赞和分享的ahead
    private LinearLayout aheadLayout;
    //年级，科目，版本和分享的view
    private VideoStudyJawView jawView;
    //当前选中的
    private int selectedIndex;
    //当前的科目
    private VideoSubjectInfo subject;
    //当前的年级
    private VideoGradeInfo grade;

    /**
     * May be null; selectItem then only updates the views and the adapter.
     */
    private VideoSelectListener listener;

    /**
     * Inflates the layout and wires the list at once, so all views exist before any setData call.
     */
    public VideoStudyBottomView(Context context, VideoSelectListener videoSelectListener) {
        super(context, null);
        this.context = context;
        listener = videoSelectListener;
        initViews();
    }

    private void initViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.video_bottom_layout, null));
        titleView = (TextView) findViewById(R.id.video_lesson_title);
        playTimesView = (TextView) findViewById(R.id.video_lesson_play_times);
        jawView = (VideoStudyJawView) findViewById(R.id.video_play_jaw);
        aheadLayout = (LinearLayout) findViewById(R.id.recycler_view_ahead);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        initAdapter();
    }

    private void initAdapter() {
        videos = new ArrayList<VideoDetailInfo>();
        adapter = new VideoDetailInnerAdapter(videos);
        // Row taps send an analytics event and then go through selectItem, the same path setData
        // and playNext use.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<VideoDetailInfo>() {

            @Override
            public void onItemClick(BaseRecyclerAdapter<VideoDetailInfo, ? extends BaseViewHolder> adapter, View view, int position) {
                EventReporter.SelfLearningEvents.sendSelfLearning2_1013(context);
                selectItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<VideoDetailInfo> mdata, VideoGradeInfo videoGradeInfo,
                        VideoSubjectInfo videoSubjectInfo, String title, int playtimes, String videoId) {
        // A null grade or subject is replaced by an empty instance, so jawView.bindData gets an
        // empty object rather than null.
        grade = new VideoGradeInfo();
        if (videoGradeInfo != null) {
            grade = videoGradeInfo;
        }
        subject = new VideoSubjectInfo();
        if (videoSubjectInfo != null) {
            subject = videoSubjectInfo;
        }
        // A null or empty title keeps whatever title was shown before.
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        aheadLayout.setVisibility(VISIBLE);
        playTimesView.setText(VideoUtils.formatPlayCount(playtimes));
        videos = mdata;
        if (videos != null && videos.size() > 0) {
            //默认选中第一个
            int selected = 0;
            if (null == videoId || TextUtils.isEmpty(videoId)) {
                videos.get(0).setSelected(true);
            } else {
                for (int i = 0; i < videos.size(); i++) {
                    VideoDetailInfo videoDetailInfo = videos.get(i);
                    if (videoDetailInfo == null) {
                        break;
                    }
                    if (videoDetailInfo.getId().trim().equals(videoId.trim())) {
                        videoDetailInfo.setSelected(true);
                        //已经有了分享id的视频
                        selected = i;
                        break;
                    }
                }
            }
            // The adapter receives the same list object, so it sees the flags set above.
            adapter.setData(videos);
            recyclerView.setVisibility(VISIBLE);
            // selectItem then clears the flag on every other non-null entry and, if a listener
            // exists, reports the chosen video.
            selectItem(selected);
        } else {
            // An empty or null list leaves selectedIndex, the jaw view and the listener untouched;
            // only the adapter is emptied.
            videos = new ArrayList<VideoDetailInfo>();
            adapter.setData(videos);
        }
    }

    /**
     * adapter也会用到，所以单独抽出方法
     */
    private void selectItem(int index) {
        // Only the entry at index keeps its selected flag; null entries are skipped.
        for (int i = 0; i < videos.size(); i++) {
            VideoDetailInfo info = videos.get(i);
            if (info != null) {
                info.setSelected(i == index);
            }
        }
        selectedIndex = index;
        // index must lie inside the list; callers pass 0, a matched or tapped position, or
        // selectedIndex or its successor.
        VideoDetailInfo videoDetailInfo = videos.get(index);
        jawView.bindData(videoDetailInfo, subject, grade);
        if (listener != null) {
            listener.onVideoSelected(videoDetailInfo);
        }
        // With a single video the adapter is neither given the position nor refreshed, so the
        // item's own selected flag is the only marker.
        if (videos.size() > 1) {
            adapter.setSelectedPosition(index);
            adapter.notifyDataSetChanged();
        }
    }

    public interface VideoSelectListener {
        void onVideoSelected(VideoDetailInfo videoDetailInfo);
    }

    /**
     * Moves to the next video and returns true. At the last video it reselects the same one, which
     * rebinds the jaw view and fires the listener again, and returns false. Example: with three
     * videos and selectedIndex 2, the test 2 < 2 fails, so selectItem(2) runs and false is
     * returned.
     */
    public boolean playNext() {
        boolean manual = false;
        if (selectedIndex < videos.size() - 1) {
            manual = true;
            selectItem(selectedIndex + 1);
        } else {
            selectItem(selectedIndex);
        }
        return manual;
    }
}

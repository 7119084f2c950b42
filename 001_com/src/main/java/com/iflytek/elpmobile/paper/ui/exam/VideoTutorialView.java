/*
 * Shows a card of recommended tutoring videos for one subject's exam report, and keeps it hidden
 * until data arrives. getContentView builds the layout, the grid adapter and three empty lists,
 * and setArgs stores the subject info. Each non-empty setData call appends one knowledge point's
 * video list, shows the card the first time, and gives the adapter the first video and knowledge
 * name of every list so far. The adapter calls videoPlay with a grid position, which indexes the
 * same parallel lists to either open the VIP introduction or launch the player with that point's
 * full video list as JSON.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.analytics.PaperEventLogger;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.KnowledgeVideoInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.KnowledgeVideoPlayActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's VideoPlayListener, so a tap on a grid item comes back to
 * videoPlay with that item's index.
 */
public class VideoTutorialView extends ExamBaseView<List<KnowledgeVideoInfo>> implements VideoTutorialAdapter.VideoPlayListener {

    /**
     * Index of the video taken from each knowledge point's list as its grid entry and name source;
     * 0 means the first video, so every accepted list must be non-empty, which setData checks.
     */
    public final static int VIDEO_POSITION = 0;
    /**
     * Bundle keys under which videoPlay passes the video list JSON, knowledge name, subject name
     * and subject code to the player activity.
     */
    public final static String KONWLEDGE_NAME_KEY = "knowledgeName";
    public final static String VIDEO_KEY = "videoList";
    public final static String SUBJECT_NAME_KEY = "subjectName";
    public final static String SUBJECT_CODE_KEY = "subjectCode";

    private LinearLayout mLayout;
    private TextView mVideoDetail;
    private GrapeGridview mGrid;
    private VideoTutorialAdapter mAdapter;
    private SingleSubjectExamInfo mSubjectInfo;

    /**
     * mTotalList, mShowList and konwledgeNameList grow in step, one entry per accepted setData
     * call, so index i in each refers to the same knowledge point and matches the adapter position
     * given to videoPlay.
     */
    private List<KnowledgeVideoInfo> mShowList;
    private ArrayList<List<KnowledgeVideoInfo>> mTotalList;
    private ArrayList<String> konwledgeNameList;


    /**
     * Starts hidden; only a non-empty setData call shows it, so a report with no recommended
     * videos never displays the card.
     */
    public VideoTutorialView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public VideoTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    @Override
    protected View getContentView() {
        setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
        hideDivider();
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_video_tutorial_view, null);
        mLayout = (LinearLayout) view.findViewById(AppResources.Id.whole_ll);
        mVideoDetail = (TextView) view.findViewById(AppResources.Id.video_tutorial_detail_txt);
        mGrid = (GrapeGridview) view.findViewById(AppResources.Id.video_tutorial_grid);
        mAdapter = new VideoTutorialAdapter(getContext());
        mGrid.setAdapter(mAdapter);

        // setData and videoPlay use these lists, so they rely on this method having run first.
        mTotalList = new ArrayList<>();
        mShowList = new ArrayList<>();
        konwledgeNameList = new ArrayList<>();

        return view;
    }

    @Override
    public void setArgs(Bundle bundle){
        // The show event reads the subject name from it, and videoPlay sends its code and name to
        // the player, so it needs to be set before setData or videoPlay runs.
        mSubjectInfo = ((SingleSubjectExamInfo)bundle.getSerializable("KEY_SUBJECT_INFO"));
    }

    @Override
    public void setData(List<KnowledgeVideoInfo> resources) {
        // Null or empty input is ignored and leaves the view and lists unchanged; this also keeps
        // the get(VIDEO_POSITION) calls below in range.
        if (resources == null || resources.size() == 0) {
            return;
        }
        setTitle("推荐视频补习课程",0);
        // Visibility is switched and the show event logged only on the first accepted call,
        // because later calls find the view already visible.
        if(getVisibility() == View.GONE){
            setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.VISIBLE);
            PaperEventLogger.VideoEvents.onVideoTutorialShow(getContext(),mSubjectInfo.getSubjectName());
        }

        // Each call appends rather than replaces: calls with [a, b] and then [c] give mTotalList
        // [[a, b], [c]], mShowList [a, c] and names taken from a and c, and a repeated list is
        // appended again.
        mTotalList.add(resources);
        konwledgeNameList.add(resources.get(VIDEO_POSITION).getKnowledgeName());
        mShowList.add(resources.get(VIDEO_POSITION));

        String name;
        // A student sees their own name and any other role sees the parent's current child name;
        // the detail text is rebuilt with it on every accepted call.
        if(UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT){
            name = UserManager.getInstance().getStudentInfo().getName();
        }else{
            name = UserManager.getInstance().getParentInfo().getCurrChildName();
        }
        mVideoDetail.setText("针对"+name+"同学本次考试中比较薄弱的考点，知学宝推荐以下名师视频补习课程，可以在线观看。帮助"+name+"更好地理解、巩固和掌握薄弱点，争取在下次考试取得好成绩。");

        // The adapter receives the whole accumulated lists each time, so it shows one item per
        // accepted call so far.
        mAdapter.setResources(mShowList,konwledgeNameList);
        mAdapter.setVideoPlayListener(this);
    }

    /**
     * switchDataType, set3orXView and the load callbacks below do nothing for this card.
     */
    @Override
    protected  void switchDataType(ExamReportEnums.ExamDataType dataType){
        return;
    }

    @Override
    public void set3orXView(boolean show3orX) {

    }

    @Override
    public void loadDataSuccess() {

    }

    @Override
    public void loadDataFail(){
        return;
    }

    @Override
    public void showExamReportLoading() {

    }

    @Override
    public void videoPlay(int position) {
        // The click is logged before the VIP check, so taps from users sent to the VIP page are
        // counted too.
        PaperEventLogger.VideoEvents.onVideoPlayClick(getContext());
        if (!CommonUserInfo.isGoldVip()) {
            /** 跳转到VIP介绍*/
            VipIntroduceActivity.launch(getContext(), "FROM_RECOMMAND_VIDEO");
        }else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // The TypeToken gives Gson the generic List<KnowledgeVideoInfo> type, so the whole
            // list for this knowledge point, not just the first video shown in the grid, goes into
            // the bundle as one JSON string.
            Type listType = new TypeToken<List<KnowledgeVideoInfo>>() {
            }.getType();
            // position indexes the lists filled by setData, so it must be below the number of
            // accepted setData calls.
            String jsonStr = new Gson().toJson(mTotalList.get(position), listType);
            bundle.putString(VIDEO_KEY, jsonStr);
            bundle.putString(KONWLEDGE_NAME_KEY, konwledgeNameList.get(position));
            bundle.putString(SUBJECT_CODE_KEY, mSubjectInfo.getSubjectCode());
            bundle.putString(SUBJECT_NAME_KEY,mSubjectInfo.getSubjectName());
            intent.putExtras(bundle);
            KnowledgeVideoPlayActivity.launch(getContext(), intent);
        }
    }

}

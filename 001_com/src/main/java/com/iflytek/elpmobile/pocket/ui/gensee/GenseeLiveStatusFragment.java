/*
 * Shows the state of a live course as an icon, a message and, for some states, the course date and
 * time range. setArguments supplies the LiveStatus ordinal, the begin and end times in
 * milliseconds and an optional error message; onCreateView then finds the views and draws that
 * initial state. Later calls to updateStatus redraw the screen only when the status actually
 * changes. Each state has a show method that sets the icon, the text and whether the time line is
 * visible, while updateStatus sets the text colour afterwards. On destroy the toolbar's automatic
 * hiding is cancelled.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.toolbar.ToolbarController;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

public class GenseeLiveStatusFragment extends BaseFragment {

    public static final String BEGIN_TIME_KEY="begin_time_key";
    public static final String END_TIME_KEY="end_time_key";
    public static final String ERROR_MSG_KEY="error_msg";
    /**课程时间：*/
    private TextView courseTimeText;
    /**状态提示语：*/
    private TextView stateText;
    /**状态图标：*/
    private ImageView stateImage;
    private ToolbarController toolbar;
    /**
     * Forces the first updateStatus to draw even though status already holds the same value from
     * setArguments; without it the initial screen would stay blank.
     */
    private boolean isFirstUpdate=true;
    private LiveStatus status;
    private long beginTime;
    private long endTime;
    public static final String ORDINAL_KEY="ordinal_key";
    private String errorMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_pocket_live_status_layout,null);
        stateImage= (ImageView) rootView.findViewById(R.id.img_state);
        stateText= (TextView) rootView.findViewById(R.id.txt_state);
        courseTimeText= (TextView) rootView.findViewById(R.id.txt_course_time);
        updateStatus(status,errorMsg);
        toolbar=new ToolbarController((Activity) mContext,rootView);
        return rootView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        int ordinal=args.getInt(ORDINAL_KEY, 0);
        beginTime=args.getLong(BEGIN_TIME_KEY,0);
        endTime=args.getLong(END_TIME_KEY,0);
        // The stored ordinal indexes LiveStatus.values(), so a missing key gives NOT_START, and an
        // ordinal outside the enum throws ArrayIndexOutOfBoundsException.
        status=LiveStatus.values()[ordinal];
        errorMsg=args.getString(ERROR_MSG_KEY,"");
    }

    /**
     * 更新当前状态
     * @param newStatus 最新的直播状态
     * @param errMsg    状态是失败时的错误信息
     */
    public void updateStatus(LiveStatus newStatus,String errMsg){
        // A repeated call with the same status does nothing, even if errMsg differs. The views
        // must already exist, so call this only after onCreateView.
        if (isFirstUpdate||newStatus!=status){
            isFirstUpdate=false;
            status=newStatus;
            switch (status){
                case END: showEnded();break;
                case JOINING: showJoining();break;
                case NOT_START: showNotStarted();break;
                // Both failure kinds share one screen and one default message.
                case JOIN_FAILURE:
                case LIVE_EXCEPTION: showJoinFailure(errMsg);break;
                case PLAY_BACK_FAILURE: showPlayBackFailure(errMsg);break;
            }
            // Only NOT_START gets the darker text colour; every other state uses the gray one.
            if (status== LiveStatus.NOT_START){
                stateText.setTextColor(mContext.getResources().getColorStateList(R.color.subject_black_color));
            }else {
                stateText.setTextColor(mContext.getResources().getColorStateList(R.color.subject_black_gray_color));
            }
        }
    }

    /**
     * 课程尚未开始
     */
    private void showNotStarted(){
        ViewBitmapUtils.setImageResource(mContext,stateImage,R.drawable.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        courseTimeText.setText(mContext.getString(R.string.str_p_live_course_time_txt, formatCourseTime()));
        String format;
        long now=DateTimeUtils2.getCurrentTime();
        // For example, with a course from 10:00 to 11:00: at 9:00 the first not-started prompt
        // appears with the course time; at 10:30 the second prompt appears with the time hidden;
        // at 11:30 the ended prompt appears with the time hidden.
        if (now<beginTime){
            format=mContext.getString(R.string.str_p_live_not_start_prompt_1);
        }else if (now>endTime){
            format=mContext.getString(R.string.str_p_live_is_end_prompt);
            courseTimeText.setVisibility(View.GONE);
        }else {
            format=mContext.getString(R.string.str_p_live_not_start_prompt_2);
            courseTimeText.setVisibility(View.GONE);
        }
        stateText.setText(format);
    }

    private String formatCourseTime(){
        String yearMonthDayText= PocketDateUtils.formatMillis(mContext.getString(R.string.str_mouth_day_date_format),beginTime);
        String[] weekDays=mContext.getResources().getStringArray(R.array.str_weeks_txt);
        int weekDay= PocketDateUtils.getDayOfWeek(beginTime);
        String dayText;
        // getDayOfWeek's 1..7 maps to array indexes 0..6, so 1 picks weekDays[0]; any other value
        // leaves the day label empty.
        if (weekDay>=1&&weekDay<=7) {
            dayText=weekDays[weekDay-1];
        }else {
            dayText="";
        }
        String timeFormat= PocketDateUtils.timePattern;
        String from= PocketDateUtils.formatMillis(timeFormat,beginTime);
        String to= PocketDateUtils.formatMillis(timeFormat,endTime);
        // Produces "date （weekday） start-end", using full-width parentheses, with the start and
        // end times formatted by the same time pattern.
        return String.format("%s （%s） %s-%s",yearMonthDayText,dayText,from,to);
    }

    private void showJoining(){
        ViewBitmapUtils.setImageResource(mContext,stateImage,R.drawable.p_live_time);
        courseTimeText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.str_p_live_joining);
        courseTimeText.setText(mContext.getString(R.string.str_p_live_course_time_txt, formatCourseTime()));
    }

    private void showJoinFailure(String errMsg){
        ViewBitmapUtils.setImageResource(mContext,stateImage,PocketConstants.NETWORKERROR_RES_IMG_ID);
        courseTimeText.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default
        // join-failure text.
        if (TextUtils.isEmpty(errMsg)){
            stateText.setText(R.string.str_p_join_live_failure);
        }else {
            stateText.setText(errMsg);
        }
    }

    private void showPlayBackFailure(String errMsg){
        ViewBitmapUtils.setImageResource(mContext,stateImage,PocketConstants.NETWORKERROR_RES_IMG_ID);
        courseTimeText.setVisibility(View.GONE);
        // As with join failures, an empty or null message falls back to the default
        // playback-failure text.
        if (TextUtils.isEmpty(errMsg)){
            stateText.setText(R.string.str_p_play_back_failuer);
        }else {
            stateText.setText(errMsg);
        }
    }

    private void showEnded(){
        ViewBitmapUtils.setImageResource(mContext,stateImage,R.drawable.p_live_end);
        courseTimeText.setVisibility(View.GONE);
        stateText.setText(R.string.str_p_live_is_end_txt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the view was never created.
        if (toolbar!=null){
            toolbar.cancelAutoHide();
        }
    }

    /**
     * setArguments maps ordinals to these constants by position, so reordering or inserting
     * constants changes which status a stored ordinal means.
     */
    public enum LiveStatus {
        //课程尚未开始
        NOT_START,

        //课程已经结束
        END,

        //加入直播失败
        JOIN_FAILURE,

        //正在加入直播间
        JOINING,

        //直播异常中断
        LIVE_EXCEPTION,

        //是回放失败
        PLAY_BACK_FAILURE
    }
}

/*
 * Shows the lessons still to attend for one special course, built from the course info and lesson
 * list that newInstance packs into the arguments. onViewCreated sets up a LessonInfoAdapter whose
 * join-room callback chooses how to enter a live lesson. Rooms of type 6 go through
 * KDKTPlayHelper; any other room starts PocketPlayLiveActivity with the Gensee host, the room
 * number and the student token. The helper's listener continues its flow by joining the room after
 * self-authentication and reports failures as toasts.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayLiveActivity;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseDataUtils;
import com.iflytek.elpmobile.pocket.ui.zbpt.AuthenticationParams;
import com.iflytek.elpmobile.pocket.ui.zbpt.KDKTPlayHelper;

import java.io.Serializable;
import java.util.List;

public class ToAttendLessonFragment extends BaseFragment{

    private static final String KEY_SPECIAL_COURSE_INFO = "special_course_info";
    private static final String KEY_TO_ATTEND_LESSON = "to_attend_lesson";

    private SpecialCourseInfo mCourseInfo;
    private List<Lession> mLessonList;
    private RecyclerView mRecyclerView;
    private LessonInfoAdapter mAdapter;

    private KDKTPlayHelper mPlayHelper; // 直播相关操作

    public static ToAttendLessonFragment newInstance(SpecialCourseInfo info, List<Lession> list) {
        ToAttendLessonFragment fragment = new ToAttendLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SPECIAL_COURSE_INFO, info);
        // The list is cast to Serializable, so callers must pass a serializable List
        // implementation, such as an ArrayList of serializable lessons.
        bundle.putSerializable(KEY_TO_ATTEND_LESSON, (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Reading the bundle here fills both fields as soon as arguments are set, before any view
        // exists. Either field stays null if its key is absent.
        super.setArguments(args);
        if (args != null) {
            mCourseInfo = (SpecialCourseInfo) args.getSerializable(KEY_SPECIAL_COURSE_INFO);
            mLessonList = (List<Lession>) args.getSerializable(KEY_TO_ATTEND_LESSON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_home_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView info = view.findViewById(R.id.tv_info);
        info.setText(mContext.getResources().getString(R.string.pocket_to_attend_lesson_prompt));

        mRecyclerView = view.findViewById(R.id.rv_course_list);

        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        // An empty title makes the adapter fall back to each lesson's own title when it opens the
        // chapter screen.
        String courseTitle = "";
        if (mCourseInfo != null) {
            courseTitle = mCourseInfo.getName();
        }
        mAdapter = new LessonInfoAdapter(mContext, mLessonList, courseTitle);
        mAdapter.setOnJoinLiveRoomListener(new LessonInfoAdapter.OnJoinLiveRoomListener() {
            @Override
            public void enterLiveRoom(Lession lession) {
                // A lesson without room info cannot be entered by either path, so it falls through
                // to the error toast.
                RoomInfo roomInfo = lession == null ? null : lession.getRoomInfo();
                if (lession != null && roomInfo != null) {
                    // room type 6 is played through KDKTPlayHelper
                    if(roomInfo.getType() == 6){
                        // mPlayHelper is assigned further down in this method, after the adapter
                        // is installed, so the null check skips entry while it is unset.
                        if (mPlayHelper != null) {
                            mPlayHelper.enterCourseRoom(mContext, lession);
                        }
                    } else{
                        // The Gensee path shares the single-login check interval through a static
                        // field. The field is refreshed from the course's refresh timeout when
                        // course info exists, keeps its last value otherwise, and is then passed
                        // to the activity.
                        String baseUrl = CourseDataUtils.getGenseeHost(mCourseInfo);
                        String lession_title = CourseDataUtils.getLectureName(mCourseInfo, lession);
                        if (mCourseInfo != null) {
                            PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = mCourseInfo.getRefreshTimeout();
                        }
                        PocketPlayLiveActivity.start(mContext, lession.getTitle(), roomInfo.getNumber(), baseUrl, roomInfo.getStudentClientToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
                                lession.getCourseId(), lession.getId(),
                                lession.getBeginTime(), lession.getEndTime(), lession_title);
                    }
                } else {
                    CommonUtils.showToastRes(mContext, R.string.toast_pocket_enter_live_class_error);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // 直播相关操作
        mPlayHelper = new KDKTPlayHelper(mContext);
        // Failures surface as two-second toasts: onAuthFailed shows a fixed message, while
        // onRoomEnterFailed shows the message the helper supplies.
        mPlayHelper.setListener(new KDKTPlayHelper.PlayHelperListener() {
            @Override
            public void onAuthenticated(AuthenticationParams params, String euid, String ticket, String roomId) {

            }

            @Override
            public void onAuthFailed(int errorCode, String message, boolean isJudgeNetwork) {
                    CustomToast.showToast(getContext(), "获取鉴权参数错误", 2000);

            }

            @Override
            public void onSelfAuthenticated(AuthenticationParams params, String status) {
                // The join is skipped only when an activity exists and is finishing; with no
                // activity attached it still goes ahead.
                if (getActivity() != null && getActivity().isFinishing()) { // 界面已关闭
                    return;
                }

                if (mPlayHelper != null) {
                    // Hands the same params and status back to the helper to continue its entry
                    // into the room.
                    mPlayHelper.joinLiveRoom(getContext(), params, status);
                }
            }

            @Override
            public void onRoomEntered(boolean isAudioMode) {

            }

            @Override
            public void onRoomEnterFailed(int errorCode, String message, boolean isJudgeNetwork) {
                CustomToast.showToast(getContext(), message, 2000);
            }
        });
    }


}

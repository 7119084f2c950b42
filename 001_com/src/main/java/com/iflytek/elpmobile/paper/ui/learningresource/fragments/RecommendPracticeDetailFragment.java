/*
 * Shows paged recommended exercises for one subject and one exercise type, both read from the
 * arguments in onViewsReady. Paging comes from BasePagingFragment. Here loadPage requests a page
 * and passes the parsed list to handleResult, and the overridden setItems, appendItems and
 * stopRefresh change the exercises list held by adapter2. Appended pages drop exercises whose
 * exerciseId is already listed. Clicking an exercise logs it and opens PracticeIntroduceActivity,
 * and a message with what 4000 updates the completed count of the matching exercise.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.fragment.BasePagingFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.RecExerciseRecyclerAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendPracticeDetailFragment extends BasePagingFragment<RecExerciseInfo> implements RecExerciseRecyclerAdapter.RecExerciseClickListener {

    /**
     * Argument key for the exercise type sent with each request; the subject is read from the
     * "KEY_SUBJECT" argument.
     */
    public static final String KEY_EXERCISE_TYPE = "KEY_EXERCISE_TYPE";

    private String exerciseType;

    private LearningSubject subject;

    protected RecyclerView recyclerView2;


    private RecExerciseRecyclerAdapter adapter2;

    /**
     * The list handed to adapter2; appendItems assigns it mergeExercises' result, which is always
     * this same list, so adapter2 keeps seeing it.
     */
    private List<RecExerciseInfo> exercises = new ArrayList<>();

    private boolean hidden = false;


    @Override
    protected void onViewsReady() {

        // Without arguments no adapter is set and no page is requested.
        Bundle arguments = getArguments();
        if (arguments != null) {
            exerciseType = arguments.getString(KEY_EXERCISE_TYPE);
            subject = (LearningSubject) arguments.getSerializable("KEY_SUBJECT");

            adapter2 = new RecExerciseRecyclerAdapter(getContext(), exercises);
            adapter2.setOnExerciseClickListener(this);
            setAdapter(adapter2);

            // The first request asks for page 1 with the base class's pageSize, as a refresh.
            loadPage(pageSize, 1, true);
        }
    }


    @Override
    protected void stopRefresh() {
        // Empties the list; setItems adds to whatever is already in exercises, so the list must be
        // cleared before a full replace.
        exercises.clear();
    }


    @Override
    protected void setItems(List<RecExerciseInfo> results) {
        exercises.addAll(results);
    }


    @Override
    protected void appendItems(List<RecExerciseInfo> results) {
        exercises = mergeExercises(exercises, results);
    }


    /**
     * When either list is null or empty, nothing is added and listOlder is returned unchanged.
     * Otherwise each new item whose exerciseId matches an existing one is dropped and the rest are
     * appended. For example, old ids [a, b] and new ids [b, c] give [a, b, c]. If every new item
     * was a duplicate, a "没有更多了" toast is shown instead.
     */
    public List<RecExerciseInfo> mergeExercises(List<RecExerciseInfo> listOlder,List<RecExerciseInfo> listNew){
        // 去掉新数据中已存在的练习，其余追加到旧列表末尾
        if(listOlder !=null && listOlder.size() >= 1 && listNew != null &&  listNew.size() >= 1){
            for(Iterator<RecExerciseInfo> iteratorNew = listNew.iterator();iteratorNew.hasNext();){
                RecExerciseInfo exerciseInfo = iteratorNew.next();
                for(int y=0;y<listOlder.size();y++){
                    if(exerciseInfo.exerciseId.equals(listOlder.get(y).exerciseId)){
                        iteratorNew.remove();
                    }
                }
            }
            if(listNew !=null && listNew.size() > 0) {
                listOlder.addAll(listNew);
            }else {
                CustomToast.showToast(getContext(),"没有更多了",Toast.LENGTH_SHORT);
            }
        }
        return listOlder;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
    }


    @Override
    public void onExerciseClick(RecExerciseInfo exercise) {
        OperateRecord.recordExerciseClick(exercise.exerciseId);
        PracticeIntroduceActivity.startWithInfo(getContext(), exercise);
    }


    @Override
    public void onPracticeClick(RecExerciseInfo exercise, int position) {
        OperateRecord.recordExerciseClick(exercise.exerciseId);
        PracticeIntroduceActivity.startWithInfo(getContext(), exercise);
    }


    @Override
    protected void loadPage(int size, final int page, final boolean refresh) {

        // Offline: the refresh indicator is ended and an error toast shown, and no request is
        // sent.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            refreshList();
            CustomToast.showToast(getContext(), R.string.exception_network_error, Toast.LENGTH_SHORT);
            return;
        }

        AppEngine.getInstance().getNetworkManager().requestRecommendExercises(getContext(),
                subject.code,
                page, size, exerciseType,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The refresh indicator is ended before the check, so it stops even when
                        // the result is then ignored.
                        refreshList();
                        // The context is cast to Activity, so the fragment is expected to be
                        // hosted directly by an activity.
                        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                            return;
                        }

                        if (null != obj) {
                            List<RecExerciseInfo> exerciseInfoList = RecExerciseInfo.getExerciseInfoListFormJson(obj.toString());
                            // The message text is what handleResult shows if the parsed list turns
                            // out empty; a null response goes straight to the empty state.
                            handleResult(exerciseInfoList, refresh, "该学科暂无推荐练习");
                        } else {
                            showEmptyState(true, "该学科暂无推荐练习");
                        }
                    }

                    @Override
                    public void onFailed(int i, String msg) {
                        if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        refreshList();


                        // The second argument to showError is true only when no exercises are
                        // listed yet.
                        if (exercises.size() < 1) {
                            showError(msg, true);
                        } else {
                            showError(msg, false);
                        }
                    }
                });
    }


    /**
     * With no exercises listed: offline gives a toast, a white list background and the
     * network-error prompt, and online gives the empty-recommendation state. With exercises
     * listed, only a toast is shown.
     */
    protected void showLoadError(String errorMsg) {

        if (exercises.size() < 1) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                CustomToast.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                recyclerView2.setBackgroundResource(R.color.white);
                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试",
                            R.drawable.excepion_network_error);
                }
            } else {
                showEmptyState(true, "该学科暂无推荐练习");
            }
        } else {
            CustomToast.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
        }

    }


    /**
     * For what 4000, msg.obj must be a RecExerciseInfo; the first listed exercise with the same
     * exerciseId takes its completedCount and the list is redrawn. Every message returns true.
     */
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 4000:
                if (msg.obj != null) {
                    RecExerciseInfo result = (RecExerciseInfo) msg.obj;
                    if (exercises != null && exercises.size() > 0) {
                        for (RecExerciseInfo exercise : exercises) {
                            if (exercise.exerciseId.equals(result.exerciseId)) {
                                exercise.completedCount = result.completedCount;
                                adapter2.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
        }

        return true;
    }
}

/*
 * Shows one option's graded subjective answer: its title, full score, the student's score once
 * corrected, optional comment audio, a flag badge and the answer images. The option arrives as a
 * Parcelable argument, is read in initData and is rendered in initView. Answer images come from
 * resources of type 3 and type 6. Each group is sorted by sortOrder, and collectResourcePaths
 * merges them so that a type 6 resource takes the place of the type 3 resource with the same
 * sortOrder. The audio view is released both on pause and on destroy.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.QuestionAdapter;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.speech.media.AudioPlayView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主观题的答案展示信息
 */
public class SubjectiveQuestionAnswerFragment extends BaseMvpFragment {

    private static final String optionListBeanKey = "optionListBean";
    private AudioPlayView audioPlayView;
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    /**
     * Scratch flag used only inside collectResourcePaths; for each stdList item it ends true only
     * when a workList item with the same sortOrder was found.
     */
    private boolean matched = false;

    public static SubjectiveQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(optionListBeanKey, optionListBean);
        SubjectiveQuestionAnswerFragment fragment = new SubjectiveQuestionAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int layoutId() {
        return R.layout.stu_fragment_subjective_question_answer;
    }

    @Override
    public void initData() {
        // Assumes the fragment was made through newInstance; with no arguments this throws.
        optionBean = getArguments().getParcelable(optionListBeanKey);
    }

    @Override
    public void initView() {
        audioPlayView = $(R.id.audio_view);
        QuestionGridView qgv_my_answer = $(R.id.qgv_my_answer);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_score = $(R.id.tv_score);
        ImageView img_score_status = $(R.id.img_score_status);
        TextView tv_question_score = $(R.id.tv_question_score);
        LinearLayout ll_right_answer = $(R.id.ll_right_answer);
        RelativeLayout rl_stu_score = $(R.id.rl_stu_score);
        TextView tvNoDo = $(R.id.tv_no_do);

        // With an empty sort title the type text keeps whatever the layout sets.
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tv_type.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // A total score of -1 is shown as "--" instead of a number.
        if(optionBean.getTotalScore() != -1){
            tv_question_score.setText("(满分"+optionBean.getTotalScore()+"分)");
        }else{
            tv_question_score.setText("(满分--分)");
        }
        //未批改或没有得分时隐藏分数
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rl_stu_score.setVisibility(View.VISIBLE);
                // formatScore drops a zero fraction, so 8.0 shows as "8分" and 7.5 as "7.5分".
                tv_score.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rl_stu_score.setVisibility(View.GONE);
            }
        } else {
            rl_stu_score.setVisibility(View.GONE);
        }

        audioPlayView.setDeleteAudioPlayViewVisible(false);
        if (!TextUtils.isEmpty(optionBean.getCommentAudio())) {
            ll_right_answer.setVisibility(View.VISIBLE);
            // A time above -1 is multiplied by 1000 before it is passed on; for example 5 becomes
            // 5000. Otherwise 0 is passed.
            if (optionBean.getCommentAudioTime() > -1) {
                audioPlayView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioPlayView.initData(0L, optionBean.getCommentAudio());
            }
        } else {
            ll_right_answer.setVisibility(View.GONE);
        }
        // Flag 1 and flag 2 pick different badge images; any other value hides the badge.
        if (optionBean.getAnswerFlag() == 1) {
            img_score_status.setVisibility(View.VISIBLE);
            img_score_status.setImageResource(R.mipmap.stu_ic_answer_typical_error);
        } else if (optionBean.getAnswerFlag() == 2) {
            img_score_status.setVisibility(View.VISIBLE);
            img_score_status.setImageResource(R.mipmap.stu_ic_answer_excellent);
        } else {
            img_score_status.setVisibility(View.GONE);
        }
        if(CommonUtils.isEmpty(optionBean.getAnswerResList())){
            tvNoDo.setVisibility(View.VISIBLE);
            qgv_my_answer.setVisibility(View.GONE);
        }else{
            tvNoDo.setVisibility(View.GONE);
            qgv_my_answer.setVisibility(View.VISIBLE);
            ArrayList<String> images = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> stdList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> workList = new ArrayList<>();
            // Only resource types 3 and 6 are kept; every other type is left out of the images.
            for (BigQuestionDetailResponse.ResultBean.QuesResListBean rb : optionBean.getAnswerResList()) {
                switch (rb.getResourceType()) {
                    case 3:
                        stdList.add(rb);
                        break;
                    case 6:
                        workList.add(rb);
                        break;
                    default:
                        break;
                }
            }
            //这里需要对stdList和workList进行排序
            Collections.sort(stdList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean obj1, BigQuestionDetailResponse.ResultBean.QuesResListBean obj2) {

                    // Sorts in ascending sortOrder.
                    return obj1.getSortOrder() - obj2.getSortOrder();
                }
            });

            Collections.sort(workList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean obj1, BigQuestionDetailResponse.ResultBean.QuesResListBean obj2) {

                    return obj1.getSortOrder() - obj2.getSortOrder();
                }
            });
            collectResourcePaths(images, stdList, workList);
            // When no paths were collected, for example when every resource has another type, the
            // grid stays visible but gets no adapter.
            if (!CommonUtils.isEmpty(images)) {
                QuestionAdapter questionImageAdapter = new QuestionAdapter(getActivity());
                questionImageAdapter.setImageUrls(images);
                qgv_my_answer.setAdapter(questionImageAdapter);
            }
        }

    }

    /**
     * 按stdList的顺序收集图片路径，workList中有相同sortOrder的资源时用它代替
     */
    private void collectResourcePaths(List<String> images, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> stdList,
                                      List<BigQuestionDetailResponse.ResultBean.QuesResListBean> workList) {
        // Example: stdList with sortOrder 1, 2, 3 and workList with sortOrder 2 gives the paths
        // std 1, work 2, std 3. Nothing is added when stdList is empty, even if workList has
        // items.
        if (CommonUtils.isEmpty(workList) && !CommonUtils.isEmpty(stdList)) {
            for (int i = 0; i < stdList.size(); i++) {
                images.add(stdList.get(i).getResourcePath());
            }
        } else if (!CommonUtils.isEmpty(workList) && !CommonUtils.isEmpty(stdList)) {
            for (int i = 0; i < stdList.size(); i++) {
                for (int j = 0; j < workList.size(); j++) {
                    if (stdList.get(i).getSortOrder() == workList.get(j).getSortOrder()) {
                        images.add(workList.get(j).getResourcePath());
                        matched = true;
                        break;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    images.add(stdList.get(i).getResourcePath());
                }
            }
        }
    }

    private String formatScore(double score) {
        // A score with no fractional part is printed as an int, so 8.0 becomes "8"; otherwise the
        // double's own text is used.
        if(score%1 == 0){
            return String.valueOf((int)score);
        }
        return String.valueOf(score);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the audio on pause as well as on destroy, so playback stops when the screen is
        // left; the null check covers a pause before initView has run.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }
}

/*
 * Shows one subjective question in wrong-answer revision mode, built from a Parcelable option bean
 * passed as an argument. initView fills the title, full score, student score, pass icon and
 * teacher audio comment. It then splits the answer resources by type into before-revision images
 * (types 3 and 6) and after-revision images (types 7 and 8), each sorted by sortOrder.
 * mergeResourcePaths puts a teacher image in place of the student image that shares its sortOrder,
 * and each result feeds its own QuestionGridView adapter. The audio player is released in onPause
 * and again in onDestroy.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.adapter.QuestionAdapter;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 主观题错题订正
 **/

public class RevisingSubjectiveQuestionFragment extends BaseMvpFragment {
    private static final String KEY_OPTION_LIST_BEAN = "optionListBean";
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private View lineView;
    private AudioPlayView audioPlayView;

    public static RevisingSubjectiveQuestionFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_OPTION_LIST_BEAN, optionListBean);
        RevisingSubjectiveQuestionFragment fragment = new RevisingSubjectiveQuestionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_revising_subjective;
    }


    @Override
    public void initData() {
        // newInstance always sets the arguments; optionBean is used without a null check in
        // initView.
        optionBean = getArguments().getParcelable(KEY_OPTION_LIST_BEAN);
    }

    @Override
    public void initView() {
        TextView tvScore = $(R.id.tv_question_score);//分数
        QuestionGridView revisingQuestion = $(R.id.qgv_revising_before);
        QuestionGridView correctAnswerQuestion = $(R.id.qgv_revising_after);

        TextView tvNoDo = $(R.id.tv_no_do);
        audioPlayView = $(R.id.audio_view);

        TextView tvStuScore = $(R.id.tv_score);
        LinearLayout llStuScore = $(R.id.rl_stu_score);
        ImageView answerImg = $(R.id.img_score_status);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);

        lineView = $(R.id.view_line);

        QuestionAdapter revisingAdapter = new QuestionAdapter(getActivity());
        revisingQuestion.setAdapter(revisingAdapter);


        QuestionAdapter correctAnswerAdapter = new QuestionAdapter(getActivity());
        correctAnswerQuestion.setAdapter(correctAnswerAdapter);

        audioPlayView.setDeleteAudioPlayViewVisible(false);//播放音频时候不可删除

        TextView tvQuestionName = $(R.id.tv_type);
        // When sortTitle is empty, the title view keeps its text from the layout.
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tvQuestionName.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // A total score of -1 shows "--" in place of a number.
        if (optionBean.getTotalScore() != -1) {
            tvScore.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tvScore.setText("(满分--分)");
        }

        //主观题分数需要数据isCorrected==true时才显示！
        if (optionBean.isCorrected()) {
            // A student score of -1 hides the score row even after correction.
            if (optionBean.getStuScore() != -1) {
                llStuScore.setVisibility(View.VISIBLE);
                tvStuScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                llStuScore.setVisibility(View.GONE);
            }
        } else {
            llStuScore.setVisibility(View.GONE);
        }

        // Adopt status 2 shows the no-pass icon and 1 the pass icon. Any other value uses
        // INVISIBLE, which keeps the icon's space in the layout.
        if (optionBean.getIsAdopt() == 2) {
            //显示未通过图标
            answerImg.setImageResource(R.mipmap.stu_ic_answer_no_pass);
            answerImg.setVisibility(View.VISIBLE);
        } else if (optionBean.getIsAdopt() == 1) {
            //显示通过图标
            answerImg.setImageResource(R.mipmap.stu_ic_answer_pass);
            answerImg.setVisibility(View.VISIBLE);
        } else {
            answerImg.setVisibility(View.INVISIBLE);
        }


        // A comment audio shows the player and the answer block. Its time is multiplied by 1000
        // before it is passed on, e.g. 12 becomes 12000, and a negative time passes 0.
        if (!TextUtils.isEmpty(optionBean.getCommentAudio())) {
            audioPlayView.setVisibility(View.VISIBLE);
            llRightAnswer.setVisibility(View.VISIBLE);
            if (optionBean.getCommentAudioTime() > -1) {
                audioPlayView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioPlayView.initData(0L, optionBean.getCommentAudio());
            }

        } else {
            // The divider is hidden only when there is no audio comment.
            lineView.setVisibility(View.GONE);
            llRightAnswer.setVisibility(View.GONE);
        }


        // With no answer resources, neither grid receives URLs and tvNoDo keeps its visibility
        // from the layout.
        if (!CommonUtils.isEmpty(optionBean.getAnswerResList())) {

            ArrayList<String> revisingList = new ArrayList<>();
            ArrayList<String> correctAnswerList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> beforeImageList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> beforeTeaImageList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> afterImageList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> afterTeaImageList = new ArrayList<>();
            // Resource types other than 3, 6, 7 and 8 are ignored.
            for (BigQuestionDetailResponse.ResultBean.QuesResListBean resListBean : optionBean.getAnswerResList()) {
                int resourceType = resListBean.getResourceType();
                switch (resourceType) {
                    case 3:
                        beforeImageList.add(resListBean);
                        break;
                    case 6:
                        beforeTeaImageList.add(resListBean);
                        break;
                    case 7:
                        afterImageList.add(resListBean);
                        break;
                    case 8:
                        afterTeaImageList.add(resListBean);
                        break;
                }
            }

            // All four lists are sorted ascending by sortOrder, so the merged paths come out in
            // sortOrder order.
            Collections.sort(beforeImageList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            Collections.sort(beforeTeaImageList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });

            Collections.sort(afterImageList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });

            Collections.sort(afterTeaImageList, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });

            // mergeResourcePaths fills and returns the list it is given, so revisingLists and
            // revisingList are the same object.
            List<String> revisingLists = mergeResourcePaths(revisingList, beforeImageList, beforeTeaImageList);

            if (!CommonUtils.isEmpty(revisingLists)) {
                revisingAdapter.setImageUrls(revisingList);
                tvNoDo.setVisibility(View.GONE);
                revisingQuestion.setVisibility(View.VISIBLE);
            } else {
                tvNoDo.setVisibility(View.VISIBLE);
                revisingQuestion.setVisibility(View.GONE);
            }

            // The after-revision grid only gets URLs when something merges. Unlike the before
            // grid, its visibility is left unchanged when empty.
            List<String> correctAnswerLists = mergeResourcePaths(correctAnswerList, afterImageList, afterTeaImageList);
            if (!CommonUtils.isEmpty(correctAnswerLists)) {
                correctAnswerAdapter.setImageUrls(correctAnswerList);
            }

        }

    }

    /**
     * Walks the student images in order. For each one it uses the path of the first teacher image
     * with an equal sortOrder, otherwise the student's own path. E.g. student orders 1, 2, 3 with
     * a teacher image at 2 give [student1, teacher2, student3]. Teacher images with no matching
     * student image are dropped. When the student list is empty, nothing is added even if teacher
     * images exist.
     */
    private List<String> mergeResourcePaths(List<String> resultPath, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> dataList, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> teaDataList) {

        if (!CommonUtils.isEmpty(teaDataList) && !CommonUtils.isEmpty(dataList)) {
            //同一sortOrder有老师插图时用老师插图，否则用原始作答插图
            for (int i = 0; i < dataList.size(); i++) {
                boolean isNotReplace = false;
                for (int j = 0; j < teaDataList.size(); j++) {
                    if (dataList.get(i).getSortOrder() == teaDataList.get(j).getSortOrder()) {
                        resultPath.add(teaDataList.get(j).getResourcePath());
                        isNotReplace = true;
                        break;
                    } else {
                        isNotReplace = false;
                    }
                }
                if (!isNotReplace) {
                    resultPath.add(dataList.get(i).getResourcePath());
                }
            }
        } else if (!CommonUtils.isEmpty(dataList) && CommonUtils.isEmpty(teaDataList)) {
            //没有老师插图时直接展示原始作答插图
            for (int i = 0; i < dataList.size(); i++) {
                resultPath.add(dataList.get(i).getResourcePath());
            }
        }

        return resultPath;
    }


    /**
     * Drops a zero fractional part, e.g. 8.0 gives "8" and 7.5 gives "7.5".
     */
    private String formatScore(double score) {

        double format = score % 1.0;
        if (format == 0.0) {
            //整数
            return String.valueOf((int) score);
        } else {
            //小数
            return String.valueOf(score);
        }
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onPause() {
        super.onPause();
        // The audio is released whenever the fragment leaves the foreground. The null check covers
        // a pause before initView has run.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released again at destroy; the null check here matches the one in onPause.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }
}

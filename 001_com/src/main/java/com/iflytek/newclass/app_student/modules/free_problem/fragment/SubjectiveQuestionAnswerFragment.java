/*
 * Shows the graded result of one subjective sub-question: its title, full score, the student's
 * score once corrected, a comment audio clip, a badge chosen by the answer flag and a grid of
 * answer images. The bean arrives as a Parcelable argument, is read in initData and drives every
 * view set in initView. Answer images of resource type 3 and type 6 are each sorted by sortOrder
 * and merged by fillResourcePaths, where a type-6 image replaces the type-3 image with the same
 * sortOrder. The audio player is released on pause and on destroy.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SubjectiveQuestionAnswerFragment extends BaseMvpFragment {
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private AudioPlayView audioView;
    private static final String KEY_OPTION_LIST_BEAN = "optionListBean";

    /**
     * Scratch flag for fillResourcePaths, meaningful only within one pass of its outer loop.
     */
    private boolean matched = false;

    public SubjectiveQuestionAnswerFragment() {
    }

    /**
     * initData reads the bean back under the same key, so instances are created here.
     */
    public static SubjectiveQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_OPTION_LIST_BEAN, optionListBean);
        SubjectiveQuestionAnswerFragment fragment = new SubjectiveQuestionAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_subjective_question_answer;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        optionBean = arguments.getParcelable(KEY_OPTION_LIST_BEAN);
    }

    @Override
    public void initView() {
        audioView = $(R.id.audio_view);
        QuestionGridView qgvMyAnswer = $(R.id.qgv_my_answer);
        TextView tvType = $(R.id.tv_type);
        TextView tvMyScore = $(R.id.tv_score);
        ImageView imgScoreStatus = $(R.id.img_score_status);
        TextView tvTotalScore = $(R.id.tv_question_score);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);
        RelativeLayout rlMyScore = $(R.id.rl_stu_score);
        TextView tvNoAnswer = $(R.id.tv_no_do);

        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // A full score of -1 is shown as "--".
        if (optionBean.getTotalScore() != -1) {
            tvTotalScore.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tvTotalScore.setText("(满分--分)");
        }

        // The student's score appears only when the answer is corrected and the score is not -1.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlMyScore.setVisibility(View.VISIBLE);
                tvMyScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlMyScore.setVisibility(View.GONE);
            }
        } else {
            rlMyScore.setVisibility(View.GONE);
        }

        audioView.setDeleteAudioPlayViewVisible(false);
        // The comment section appears only when an audio address is present. The clip length is
        // multiplied by 1000, so 5 becomes 5000, and a negative length passes 0.
        if (!TextUtils.isEmpty(optionBean.getCommentAudio())) {
            llRightAnswer.setVisibility(View.VISIBLE);
            if (optionBean.getCommentAudioTime() > -1) {
                audioView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioView.initData(0, optionBean.getCommentAudio());
            }
        } else {
            llRightAnswer.setVisibility(View.GONE);
        }

        // Flag 1 shows the typical-error badge, flag 2 the excellent badge, and any other value
        // hides it.
        if (optionBean.getAnswerFlag() == 1) {
            imgScoreStatus.setVisibility(View.VISIBLE);
            imgScoreStatus.setImageResource(R.mipmap.stu_ic_answer_typical_error);
        } else if (optionBean.getAnswerFlag() == 2) {
            imgScoreStatus.setVisibility(View.VISIBLE);
            imgScoreStatus.setImageResource(R.mipmap.stu_ic_answer_excellent);
        } else {
            imgScoreStatus.setVisibility(View.GONE);
        }

        // A missing or empty answer list shows the no-answer text instead of the grid.
        if (CommonUtils.isEmpty(optionBean.getAnswerResList())) {
            tvNoAnswer.setVisibility(View.VISIBLE);
            qgvMyAnswer.setVisibility(View.GONE);
        } else {
            tvNoAnswer.setVisibility(View.GONE);
            qgvMyAnswer.setVisibility(View.VISIBLE);
            ArrayList<String> resultAnswerList = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerResListBeans1 = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerResListBeans2 = new ArrayList<>();

            // Resources whose type is neither 3 nor 6 are ignored.
            for (BigQuestionDetailResponse.ResultBean.QuesResListBean bean : optionBean.getAnswerResList()) {
                if (bean.getResourceType() == 3) {
                    answerResListBeans1.add(bean);
                } else if (bean.getResourceType() == 6) {
                    answerResListBeans2.add(bean);
                }
            }
            // 对这些集合进行排序
            Collections.sort(answerResListBeans1, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    // Subtracting the sort orders gives ascending sortOrder.
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            Collections.sort(answerResListBeans2, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean o1, BigQuestionDetailResponse.ResultBean.QuesResListBean o2) {
                    return o1.getSortOrder() - o2.getSortOrder();
                }
            });
            fillResourcePaths(resultAnswerList, answerResListBeans1, answerResListBeans2);
            // The adapter is set only when the merge produced paths. With type-6 images but no
            // type-3 ones, the grid stays visible without an adapter.
            if (!CommonUtils.isEmpty(resultAnswerList)) {
                QuestionAdapter questionAdapter = new QuestionAdapter(getActivity());
                questionAdapter.setImageUrls(resultAnswerList);
                qgvMyAnswer.setAdapter(questionAdapter);
            }
        }
    }

    /**
     * @param resultResourcePathList 合并新老图片时需要的 resourceType 相同的图片路径集合
     */
    private void fillResourcePaths(List<String> resultResourcePathList, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerResListBeansForResourceType3, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> answerResListBeansForResourceType6) {
        if (!CommonUtils.isEmpty(answerResListBeansForResourceType6) && !CommonUtils.isEmpty(answerResListBeansForResourceType3)) {
            for (int i = 0; i < answerResListBeansForResourceType3.size(); i++) {
                for (int j = 0; j < answerResListBeansForResourceType6.size(); j++) {
                    if (answerResListBeansForResourceType3.get(i).getSortOrder() == answerResListBeansForResourceType6.get(j).getSortOrder()) {
                        resultResourcePathList.add(answerResListBeansForResourceType6.get(j).getResourcePath());
                        // After the inner loop, matched is true exactly when a break happened.
                        // Every miss sets it false, and the inner list is known to be non-empty.
                        matched = true;
                        break;
                    } else {
                        matched = false;
                    }
                }
                if (!matched) {
                    resultResourcePathList.add(answerResListBeansForResourceType3.get(i).getResourcePath());
                }
            }
        } else if (CommonUtils.isEmpty(answerResListBeansForResourceType6) && !CommonUtils.isEmpty(answerResListBeansForResourceType3)){//注意有些题目没有老师留的新的图片，所以需要特殊处理
            // With no type-6 images, the type-3 paths are used as they are.
            for (int i = 0; i < answerResListBeansForResourceType3.size(); i++) {
                resultResourcePathList.add(answerResListBeansForResourceType3.get(i).getResourcePath());
            }
        }
    }


    private String formatScore(double score) {
        // Whole numbers lose the decimal: 8.0 gives "8", while 7.5 stays "7.5".
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // audioView is still null if initView never ran. The player is released whenever the page
        // pauses, not only when it is destroyed.
        if (audioView != null) {
            audioView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioView != null) {
            audioView.releaseAudio();
        }
    }
}

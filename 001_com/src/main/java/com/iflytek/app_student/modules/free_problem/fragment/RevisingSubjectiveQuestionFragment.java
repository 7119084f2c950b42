/*
 * Shows a graded subjective item: the header and full marks, the score once corrected, a pass or
 * fail stamp, an optional spoken comment played through AudioPlayView, and two image grids built
 * from the answer resources. Resources are split by resourceType and each group is sorted by
 * sortOrder. collectResourcePaths then merges images with comment entries for the before grid, and
 * audio with video entries for the after grid. newInstance stores the bean, initData reads it, and
 * initView builds the page; the audio view stays in a field so onPause and onDestroy can release
 * its playback.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RevisingSubjectiveQuestionFragment extends BaseMvpFragment {

    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    /**
     * Kept as a field, unlike the other views, so the lifecycle methods can release its audio.
     */
    private AudioPlayView audioPlayView;
    private View lineView;

    private static final String OPTION_LIST_BEAN_KEY = "optionListBean";

    public static RevisingSubjectiveQuestionFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean
            .OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(OPTION_LIST_BEAN_KEY, optionListBean);
        RevisingSubjectiveQuestionFragment choiceQuestionAnswerFragment = new RevisingSubjectiveQuestionFragment();
        choiceQuestionAnswerFragment.setArguments(bundle);
        return choiceQuestionAnswerFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_revising_subjective;
    }

    @Override
    public void initData() {
        // Reads the bean stored by newInstance; initView uses it without a null check.
        optionBean = getArguments().getParcelable(OPTION_LIST_BEAN_KEY);
    }

    @Override
    public void initView() {

        TextView tvQuestionScore = $(R.id.tv_question_score);
        QuestionGridView qgvRevisingAfter = $(R.id.qgv_revising_after);
        QuestionGridView qgvRevisingBefore = $(R.id.qgv_revising_before);
        TextView tvNoDo = $(R.id.tv_no_do);
        audioPlayView = $(R.id.audio_view);
        TextView tvScore = $(R.id.tv_score);
        LinearLayout rlStuScore = $(R.id.rl_stu_score);
        ImageView imgScoreStatus = $(R.id.img_score_status);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);
        lineView = $(R.id.view_line);

        // Adapters are attached before any URLs exist and are filled later only when the merged
        // lists are non-empty.
        final QuestionAdapter afterAdapter = new QuestionAdapter(getActivity());
        final QuestionAdapter beforeAdapter = new QuestionAdapter(getActivity());
        qgvRevisingBefore.setAdapter(beforeAdapter);
        qgvRevisingAfter.setAdapter(afterAdapter);

        // Hides the view's delete control, since the audio is only played back here.
        audioPlayView.setDeleteAudioPlayViewVisible(false);
        TextView tvType = $(R.id.tv_type);

        /* 标头 */
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // -1 means the full score is unknown and prints dashes.
        if (optionBean.getTotalScore() != -1) {
            String totalScore = "(满分" + optionBean.getTotalScore() + "分)";
            tvQuestionScore.setText(totalScore);
        } else {
            tvQuestionScore.setText("(满分--分)");
        }

        // The score row appears only when the item is corrected and the score is not -1.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlStuScore.setVisibility(View.VISIBLE);
                tvScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlStuScore.setVisibility(View.GONE);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }

        // isAdopt 2 shows the not-passed stamp and 1 the passed stamp; any other value makes the
        // stamp INVISIBLE, which keeps its space.
        if (optionBean.getIsAdopt() == 2) {
            imgScoreStatus.setImageResource(R.mipmap.stu_ic_answer_no_pass);
            imgScoreStatus.setVisibility(View.VISIBLE);
        } else if (optionBean.getIsAdopt() == 1) {
            imgScoreStatus.setImageResource(R.mipmap.stu_ic_answer_pass);
            imgScoreStatus.setVisibility(View.VISIBLE);
        } else {
            imgScoreStatus.setVisibility(View.INVISIBLE);
        }

        // Without a comment audio path the divider and the comment row are hidden; with one, the
        // player is shown and loaded.
        if (TextUtils.isEmpty(optionBean.getCommentAudio())) {
            lineView.setVisibility(View.GONE);
            llRightAnswer.setVisibility(View.GONE);
        } else {
            audioPlayView.setVisibility(View.VISIBLE);
            llRightAnswer.setVisibility(View.VISIBLE);
            // A duration of 0 or more is multiplied by 1000 before initData, so 12 becomes 12000;
            // a negative duration passes 0.
            if (optionBean.getCommentAudioTime() > -1) {
                audioPlayView.initData(optionBean.getCommentAudioTime() * 1000, optionBean.getCommentAudio());
            } else {
                audioPlayView.initData(0L, optionBean.getCommentAudio());
            }
        }

        // With no answer resources nothing below runs, so neither grid gets URLs and the not-done
        // text keeps the layout's state.
        if (!CommonUtils.isEmpty(optionBean.getAnswerResList())) {
            List<String> beforeUrlList = new ArrayList<>();
            List<String> afterUrlList = new ArrayList<>();

            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> imgRes = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> commentRes = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> audioRes = new ArrayList<>();
            List<BigQuestionDetailResponse.ResultBean.QuesResListBean> videoRes = new ArrayList<>();

            int resourceType = 0;
            for (BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean : optionBean.getAnswerResList())
            {
                resourceType = quesResListBean.getResourceType();
                // Types 3, 6, 7 and 8 go to the image, comment, audio and video groups; entries of
                // any other type are dropped.
                switch (resourceType) {
                    case 3:
                        imgRes.add(quesResListBean);
                        break;
                    case 6:
                        commentRes.add(quesResListBean);
                        break;
                    case 7:
                        audioRes.add(quesResListBean);
                        break;
                    case 8:
                        videoRes.add(quesResListBean);
                        break;
                }
            }

            // Each group is put in ascending sortOrder, which fixes the order of the paths
            // collectResourcePaths emits.
            Collections.sort(imgRes, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });
            Collections.sort(commentRes, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });
            Collections.sort(audioRes, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });
            Collections.sort(videoRes, new Comparator<BigQuestionDetailResponse.ResultBean.QuesResListBean>() {
                @Override
                public int compare(BigQuestionDetailResponse.ResultBean.QuesResListBean quesResListBean, BigQuestionDetailResponse.ResultBean.QuesResListBean t1) {
                    return quesResListBean.getSortOrder() - t1.getSortOrder();
                }
            });

            // In each merge, an entry of the second group replaces the entry of the first group
            // that has the same sortOrder.
            beforeUrlList = collectResourcePaths(beforeUrlList, imgRes, commentRes);
            afterUrlList = collectResourcePaths(afterUrlList, audioRes, videoRes);

            // An empty before list shows the not-done text in place of the grid.
            if (CommonUtils.isEmpty(beforeUrlList)) {
                tvNoDo.setVisibility(View.VISIBLE);
                qgvRevisingBefore.setVisibility(View.GONE);
            } else {
                beforeAdapter.setImageUrls(beforeUrlList);
                tvNoDo.setVisibility(View.GONE);
                qgvRevisingBefore.setVisibility(View.VISIBLE);
            }

            // The after grid gets URLs only when some exist; its visibility is never changed here.
            if (!CommonUtils.isEmpty(afterUrlList)) {
                afterAdapter.setImageUrls(afterUrlList);
            }
        }

    }

    /**
     * Appends one path per primaryList entry to resultList and returns that same list. For each
     * primary entry, the first vicePrimaryList entry with an equal sortOrder supplies the path;
     * otherwise the primary path is used. Images with sortOrder 1, 2, 3 and a comment with
     * sortOrder 2 give [image 1, comment 2, image 3]. Vice entries that match no sortOrder are
     * dropped, and an empty primaryList adds nothing even when vicePrimaryList has entries.
     */
    private List<String> collectResourcePaths(List<String> resultList, List<BigQuestionDetailResponse.ResultBean
            .QuesResListBean> primaryList, List<BigQuestionDetailResponse.ResultBean.QuesResListBean> vicePrimaryList) {

        boolean isSame = false;
        if (!CommonUtils.isEmpty(vicePrimaryList) && !CommonUtils.isEmpty(primaryList)) {
            for (int i = 0; i < primaryList.size(); i++) {
                // Reset for each primary entry, so a match found for an earlier entry does not
                // suppress this entry's own path.
                isSame = false;
                for (int j = 0; j < vicePrimaryList.size(); j++) {
                    if (primaryList.get(i).getSortOrder() == vicePrimaryList.get(j).getSortOrder()) {
                        resultList.add(vicePrimaryList.get(j).getResourcePath());
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    resultList.add(primaryList.get(i).getResourcePath());
                }
            }
        } else if (CommonUtils.isEmpty(vicePrimaryList) && !CommonUtils.isEmpty(primaryList)) {
            for (int i = 0; i < primaryList.size(); i++) {
                resultList.add(primaryList.get(i).getResourcePath());
            }
        }

        return resultList;
    }

    /**
     * 4.0 prints as "4" through the int cast, and 4.5 prints unchanged.
     */
    private String formatScore(double score) {
        String stuScore;
        if (score % 1 == 0){
            stuScore = String.valueOf((int)score);
        } else {
            stuScore = String.valueOf(score);
        }
        return stuScore;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when the view was never created, because only initView assigns the field.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same release as in onPause, behind the same null check.
        if (audioPlayView != null) {
            audioPlayView.releaseAudio();
        }
    }
}

package com.iflytek.elpmobile.smartlearning.composition;

/** One essay as the composition screen shows it: the controller's EssayDetail. */
public class CompositionDetail extends EssayDetail {

    static CompositionDetail of(EssayDetail detail) {
        CompositionDetail result = new CompositionDetail();
        result.setId(detail.getId());
        result.setTitle(detail.getTitle());
        result.setContent(detail.getContent());
        result.setGrade(detail.getGrade());
        result.setForm(detail.getForm());
        result.setTheme(detail.getTheme());
        result.setClickCount(detail.getClickCount());
        result.setLikeCount(detail.getLikeCount());
        result.setDislikeCount(detail.getDislikeCount());
        result.setLike(detail.isLike());
        result.setDislike(detail.isDislike());
        return result;
    }
}

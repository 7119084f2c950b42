package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

/**
 * Loads the frequently missed topics of a subject through TopicExaminationModel and shows them.
 */
public class HighFrequencyTopicPresenter extends HighFrequencyTopicContract.IPresenter {

    private final ITopicExaminationModel model = new TopicExaminationModel(PracticeActivity.ExerciseType.FREQ);

    @Override
    public void loadExercises(String subjectCode) {
        model.getExaminationFromServer(subjectCode, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    if (model.getExaminationList() != null) {
                        getView().showExercises(model.getExaminationList());
                    } else {
                        getView().showLoadFailed();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (isViewAttached()) {
                    getView().showLoadFailed();
                }
            }
        });
    }
}

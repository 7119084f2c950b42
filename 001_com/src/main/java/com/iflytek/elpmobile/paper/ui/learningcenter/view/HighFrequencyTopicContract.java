package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;

import java.util.List;

/**
 * View and presenter of the learning-centre block of frequently missed topics.
 */
public class HighFrequencyTopicContract {

    public interface IView extends IServerConfigView {
        void showExercises(List<RecExerciseInfo> exercises);

        void showLoadFailed();
    }

    public static abstract class IPresenter extends MvpPresenter<IView> {
        public abstract void loadExercises(String subjectCode);
    }
}

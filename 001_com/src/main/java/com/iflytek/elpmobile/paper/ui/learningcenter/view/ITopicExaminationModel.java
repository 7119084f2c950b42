/*
 * Describes a topic exercise model that fetches a topic's exercises by id, reports through a
 * config listener, and then hands back the loaded list.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

/**
 * { 专题Model 接口}
 */
public interface ITopicExaminationModel {
    public void getExaminationFromServer(String id, ConfigGetter.BaseConfigListener listener);
    public List<RecExerciseInfo> getExaminationList();
}

/*
 * Callbacks the answer presenter uses to pass back a loaded topic, a submit status or a failure.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.answer;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTTopicInfoObject;

public interface KDKTAnswerView {

    void render(KDKTTopicInfoObject object);

    void submitSuccess(int status);

    void onError();
}

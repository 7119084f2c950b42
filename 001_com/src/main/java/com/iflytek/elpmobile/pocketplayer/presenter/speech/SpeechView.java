/*
 * Screen contract for showing a loaded speech question's text and type.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.speech;

import com.iflytek.elpmobile.pocketplayer.domain.TopicInfo;

public interface SpeechView {
    void render(TopicInfo info);
}

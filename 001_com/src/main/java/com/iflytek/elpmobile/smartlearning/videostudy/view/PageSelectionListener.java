package com.iflytek.elpmobile.smartlearning.videostudy.view;

/**
 * Asked to play a part of a stage: stage index, part index, part name, whether to start playing,
 * and whether the part list may keep its scroll position.
 */
public interface PageSelectionListener {

    void onPlayRequest(int stageIndex, int partIndex, String partName, boolean autoplay, boolean scrollEnabled);

    default void onPartSelected(int stageIndex, int partIndex, String partName, boolean autoplay,
                                boolean scrollEnabled) {
        onPlayRequest(stageIndex, partIndex, partName, autoplay, scrollEnabled);
    }
}

package com.iflytek.elpmobile.study.common.study.view.control;

import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

/**
 * Either method may return null. SlotViewBuilder then falls back to SlotViewCreator or to the
 * default flags.
 */
public interface SlotViewProvider {

    /**
     * Create slot view implementation.
     */
    BaseSlotView createSlotView(int flag, CommonTopic topic);


    /**
     * Get slot config for create slot view.
     */
    CustomSlotConfig getSlotConfig();

}

/*
 * Fills a SlotViewGroup with slot views for one topic. setData must run before inflateSlots,
 * because each slot is built from the stored topic, configs, activity type and callback.
 * inflateSlots uses the provider's custom flags if there are any, otherwise the defaults. During
 * STUDY it drops any flag found in studySkipFlags, and it adds one view per remaining flag, in
 * list order.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;

import java.util.Arrays;
import java.util.HashMap;

public class SlotViewBuilder {

    protected StudyUtils.ActivityType activityType ;

    protected HashMap<String, CommonHomeworkConfig> homeworkConfigs ;

    protected CommonTopic topic ;

    protected QuestionStemView.QuestionCallback listener ;

    private SlotViewGroup slotContainer;

    private SlotViewProvider slotViewProvider;

    private CustomSlotConfig slotConfig;

    public SlotViewBuilder(SlotViewGroup container, SlotViewProvider provider){

        this.slotContainer = container;
        this.slotViewProvider = provider;
        // With no provider or no provider config, an empty config makes inflateSlots fall back to
        // defaultSlotFlags.
        if(slotViewProvider != null && slotViewProvider.getSlotConfig() != null){
            slotConfig = slotViewProvider.getSlotConfig();
        }else {
            slotConfig = new CustomSlotConfig();
        }
    }
    /**
     * The order in which slots are stacked, top to bottom, when no custom flags are given.
     */
    private int[] defaultSlotFlags = {
            SlotFlags.FLAG_SUBJECTIVE
            , SlotFlags.FLAG_CHOICE
            , SlotFlags.FLAG_CORRECTION
            , SlotFlags.FLAG_MULTI_CHOICE
    };

    // sorted, searched with Arrays.binarySearch
    private int[] studySkipFlags = {
            SlotFlags.FLAG_CHOICE, SlotFlags.FLAG_CORRECTION, SlotFlags.FLAG_MULTI_CHOICE,
    };

    public void setData( StudyUtils.ActivityType type, CommonTopic topic, HashMap<String, CommonHomeworkConfig> allConfigs, QuestionStemView.QuestionCallback listener){
        this.topic = topic;
        this.homeworkConfigs = allConfigs;
        this.activityType = type;
        this.listener = listener;
    }

    public void inflateSlots(){

        if(slotConfig.getmCustomSlotViewFlag() != null && slotConfig.getmCustomSlotViewFlag().length > 0){
            addSlotsForFlags(slotConfig.getmCustomSlotViewFlag());
        }else{
            addSlotsForFlags(defaultSlotFlags);
        }

    }

    private void addSlotsForFlags(int[] slotFlags){
        for(int i = 0 ; i< slotFlags.length ; i++){
            if(activityType == StudyUtils.ActivityType.STUDY){
                // binarySearch needs studySkipFlags in ascending order, and the filter applies to
                // custom flags as well. Example: in STUDY the default list yields only the
                // FLAG_SUBJECTIVE slot.
                if(Arrays.binarySearch(studySkipFlags, slotFlags[i]) >= 0){
                    continue;
                }
            }
            addSlotView(slotFlags[i]);
        }
    }

    /**
     * A view from the provider wins. SlotViewCreator is used only when there is no provider or it
     * returns null.
     */
    private void addSlotView(int flag){
        BaseSlotView slotView = createOrFetchSlotView(flag);
        if ( slotView != null){
            slotContainer.addSlotView(slotView);
        }else{
            slotContainer.addSlotView(SlotViewCreator.createSlotView(slotContainer.getHostContext() , flag ,activityType , topic  ,homeworkConfigs  ,listener ));
        }

    }

    private BaseSlotView createOrFetchSlotView(int flag){
        BaseSlotView newSlotView = null;

        // Without a provider this returns null, and addSlotView then falls back to
        // SlotViewCreator.
        if (slotViewProvider != null) {
            newSlotView = slotViewProvider.createSlotView(flag, topic);
        }

        if (newSlotView != null) {
            // Gives provider views the same flag tag that SlotViewCreator sets on its own views.
            newSlotView.setTag(flag);
        }

        return newSlotView;
    }

}

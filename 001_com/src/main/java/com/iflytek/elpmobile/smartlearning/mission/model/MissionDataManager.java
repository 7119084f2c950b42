package com.iflytek.elpmobile.smartlearning.mission.model;

import com.iflytek.elpmobile.study.mission.model.MissionKnowledgeCardInfo;
import com.iflytek.elpmobile.study.mission.model.MissionStudyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mission's study page data: the videos and the knowledge cards of its knowledge point, asked of the study
 * part's mission data (the newer copy of this page asks it the same way, and it keeps the answers). The page
 * registers where failures go first (load with a KnowledgeErrorListener), then asks for the data (load with a
 * KnowledgeDataListener); each failure goes to the error listener registered for that knowledge point.
 */
public class MissionDataManager {
    private static final MissionDataManager INSTANCE = new MissionDataManager();

    private final Map<String, KnowledgeErrorListener> errorListeners = new HashMap<String, KnowledgeErrorListener>();

    public static MissionDataManager getInstance() {
        return INSTANCE;
    }

    private MissionDataManager() {
    }

    public void load(String knowledgeCode, KnowledgeErrorListener listener) {
        errorListeners.put(knowledgeCode, listener);
    }

    public void load(final String knowledgeCode, final KnowledgeDataListener listener) {
        MissionStudyData.getInstance().getLeleVideos(knowledgeCode, new MissionStudyData.IQueryLeleVideosListener() {
            @Override
            public void onQueryLeleVideosSuccess(List<com.iflytek.elpmobile.study.mission.model.LeleVideoDetailInfo> list) {
                List<LeleVideoDetailInfo> videos = new ArrayList<LeleVideoDetailInfo>();
                for (com.iflytek.elpmobile.study.mission.model.LeleVideoDetailInfo found : list) {
                    LeleVideoDetailInfo video = new LeleVideoDetailInfo();
                    video.setId(found.getId());
                    video.setTitle(found.getTitle());
                    video.setVideoUrl(found.getVideoUrl());
                    video.setThumbnailUrl(found.getThumbnailUrl());
                    video.setLength(found.getLength() * 1000); // the answer's seconds; this page's player works in ms
                    videos.add(video);
                }
                listener.onVideoLoaded(videos);
            }

            @Override
            public void onQueryLeleVideosFailed(int errCode, String error) {
                KnowledgeErrorListener errorListener = errorListeners.get(knowledgeCode);
                if (errorListener != null) {
                    errorListener.onVideoLoadFailed();
                }
            }
        });
        MissionStudyData.getInstance().getKnowledgeCards(knowledgeCode, new MissionStudyData.IQueryKnowledgeCardsListener() {
            @Override
            public void onQueryKnowledgeCardsSuccess(List<MissionKnowledgeCardInfo> list) {
                List<StudyCardData> cards = new ArrayList<StudyCardData>();
                for (MissionKnowledgeCardInfo card : list) {
                    cards.add(new StudyCardData(card.getTitle(), card.getContent()));
                }
                listener.onCardsLoaded(cards);
            }

            @Override
            public void onQueryKnowledgeCardsFailed(int errCode, String error) {
                KnowledgeErrorListener errorListener = errorListeners.get(knowledgeCode);
                if (errorListener != null) {
                    errorListener.onCardsLoadFailed();
                }
            }
        });
    }
}

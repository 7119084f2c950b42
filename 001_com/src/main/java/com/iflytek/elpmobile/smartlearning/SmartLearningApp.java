package com.iflytek.elpmobile.smartlearning;

/** The app's services as the community screens reach them (see CommunityService). */
public class SmartLearningApp {

    private static final SmartLearningApp INSTANCE = new SmartLearningApp();

    private final CommunityService communityService = new CommunityService();

    public static SmartLearningApp getInstance() {
        return INSTANCE;
    }

    public CommunityService getCommunityService() {
        return communityService;
    }
}

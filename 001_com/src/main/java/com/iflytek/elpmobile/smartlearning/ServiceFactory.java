package com.iflytek.elpmobile.smartlearning;

import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

/**
 * The services of the older talk bar, notice, error-book and user-centre screens, by number:
 * 0 the message engine (messages by activity id), 1 the network engine, 2 the database. They are
 * the engines of EngineManager (and so the managers of AppEngine); the named getters are the
 * network engine under the names those screens use.
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private ServiceFactory() {
    }

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public Object getService(byte type) {
        return EngineManager.getInstance().getEngine(type);
    }

    private StudyEngine studyEngine() {
        return (StudyEngine) getService((byte) 1);
    }

    public StudyEngine getCommunityService() {
        return studyEngine();
    }

    public StudyEngine getWalletService() {
        return studyEngine();
    }

    public StudyEngine getRequestManager() {
        return studyEngine();
    }

    public StudyEngine getNoticeService() {
        return studyEngine();
    }
}

package com.iflytek.elpmobile.smartlearning.engine;

import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;

/**
 * Engine registry of the older screens. Engine 0 is the message engine that dispatches messages
 * by activity id; engines 1 (network) and 2 (database) are the managers of the same numbers in
 * AppEngine, so old and new screens share one network and one database manager.
 * getEngine, getService, getApi and getHandler are the names the older screens use for the same
 * lookup.
 */
public final class EngineManager {

    private static volatile EngineManager instance;

    private MessageEngine messageEngine;

    private EngineManager() {
    }

    public static EngineManager getInstance() {
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }
        return instance;
    }

    public synchronized Object getEngine(byte type) {
        switch (type) {
            case 0:
                if (messageEngine == null) {
                    messageEngine = new MessageEngine();
                }
                return messageEngine;
            case 1:
                return AppEngine.getInstance().getNetworkManager();
            case 2:
                return AppEngine.getInstance().getDbManager();
            default:
                return null;
        }
    }

    public Object getService(byte type) {
        return getEngine(type);
    }

    public Object getApi(byte type) {
        return getEngine(type);
    }

    public Object getHandler(byte type) {
        return getEngine(type);
    }
}

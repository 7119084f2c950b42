/*
 * Names the JSON keys that the network code reads from server answers, such as errorCode,
 * errorInfo and result, plus keys for analysis data.
 */
package com.iflytek.elpmobile.framework.network;

public interface NetworkKeys {


    interface ResponseKeys {
        String ERROR_CODE = "errorCode";
        String ERROR_INFO = "errorInfo";
        String RESULT     = "result";
        String TOKEN      = "token";
    }

    interface AnalysisKeys {
        String TOPIC_MAP = "topicMap";

        String KNOWLEDGE_CODE = "knowledgeCode";

        String CURRENT_LEVEL = "currentLevel";
    }
}

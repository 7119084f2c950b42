package com.iflytek.elpmobile.smartlearning.ui.community.helper;

import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

/** Reads a thread's content text (JSON) into its mixed text-and-picture content. */
public class ContentParser {
    private static final ContentParser INSTANCE = new ContentParser();

    public static ContentParser getInstance() {
        return INSTANCE;
    }

    /** The content, or null when the text is not such JSON. */
    public ThreadInfo.Content parse(String json) {
        return ThreadInfo.getContentFormJson(json);
    }
}

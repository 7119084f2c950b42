/*
 * Holds the videos and knowledge cards returned for an anchor; getAnchorResFormJson parses them
 * from JSON into the nested Video and Card types.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class AnchorRes implements Serializable {

    public List<Video> videos;
    public List<Card> cards;

    public static class Video implements Serializable {

        public String id;
        public String name;
        public String imageURL;
        public String videoURL;
        public String extraLink;
        public int videoLength;
    }

    public static class Card implements Serializable {

        public String knowledgeCardId;
        public String knowledgeCardTitle;
        public String knowledgeCardContent;
        public String knowledgeCode;
        public String knowledgeName;
        public boolean hasHonor;
        public int likeCount;
        public int nlikeCount;
    }

    public static AnchorRes getAnchorResFormJson(String json) {
        // Null input returns null without any parsing.
        if (json == null) {
            return null;
        }

        // Transient, final and static fields are skipped when mapping; serializeNulls only matters
        // when writing JSON, not for this read.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT,
                        Modifier.FINAL, Modifier.STATIC).serializeNulls()
                .create();
        AnchorRes anchorRes = null;
        try {
            // Malformed JSON or a type mismatch is swallowed and yields null, so callers treat a
            // null input and a failed parse alike.
            anchorRes = gson.fromJson(json, AnchorRes.class);
        } catch (Exception e) {
        }

        return anchorRes;
    }
}

/*
 * Holds one recommended item: title, thumbnail, an int video length, and an AnchorRes video and
 * card.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;

public class RecommendInfo implements Serializable {

    public String title;
    public String thumbnail;
    public int videoLength;
    public AnchorRes.Video video;
    public AnchorRes.Card card;
}

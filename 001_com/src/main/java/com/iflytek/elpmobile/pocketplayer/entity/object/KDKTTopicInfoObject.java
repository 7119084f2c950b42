package com.iflytek.elpmobile.pocketplayer.entity.object;

public class KDKTTopicInfoObject {
    public String contentImg;
    public String contentHtml;
    public String categoryCode;
    public int optionCount;
}

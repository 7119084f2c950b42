/*
 * Serializable bean describing one knowledge card: its id, title, knowledge code and name, body
 * content, an honor flag, two counters and a like type string. The flag and counters start at
 * false and 0, and the like type starts as the four-letter text "null" instead of a null
 * reference, so a fresh card never returns null from getKnowledgeCardLikeType.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.io.Serializable;

public class CardDetails  implements Serializable {

    /**
     * 知识点卡片标识
     */
    private String knowledgeCardId;
    /**
     * 知识点卡片主视图标题
     */
    private String knowledgeCardTitle;
    /**
     * 知识点编码
     */
    private String knowledgeCode;
    /**
     * 具体知识点卡片详情内容
     */
    private String knowledgeCardContent;

    private String knowledgeName;

    private boolean hasHonor = false;

    /**
     * Starts at 0; the setter accepts any int, negative values included.
     */
    private int likeCount = 0;

    /**
     * Kept separately from likeCount; changing one never updates the other.
     */
    private int nlikeCount = 0;

    /**
     * 知识卡片点赞类型
     */
    private String knowledgeCardLikeType = "null";

    public boolean getHasHonor() {
        return hasHonor;
    }

    public void setHasHonor(boolean hasHonor) {
        this.hasHonor = hasHonor;
    }

    public String getKnowledgeCardId() {
        return knowledgeCardId;
    }

    public void setKnowledgeCardId(String knowledgeCardId) {
        this.knowledgeCardId = knowledgeCardId;
    }

    public String getKnowledgeCardTitle() {
        return knowledgeCardTitle;
    }

    public void setKnowledgeCardTitle(String knowledgeCardTitle) {
        this.knowledgeCardTitle = knowledgeCardTitle;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public String getKnowledgeCardContent() {
        return knowledgeCardContent;
    }

    public void setKnowledgeCardContent(String knowledgeCardContent) {
        this.knowledgeCardContent = knowledgeCardContent;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getNlikeCount() {
        return nlikeCount;
    }

    public void setNlikeCount(int nlikeCount) {
        this.nlikeCount = nlikeCount;
    }

    /**
     * Returns the literal string "null" until set, so callers testing for a missing type must
     * compare the text as well as check for a null reference.
     */
    public String getKnowledgeCardLikeType() {
        return knowledgeCardLikeType;
    }

    public void setKnowledgeCardLikeType(String knowledgeCardLikeType) {
        this.knowledgeCardLikeType = knowledgeCardLikeType;
    }
}

/*
 * Models a practice paper row in a grouped list by extending Paper. itemType tells a section
 * header from an ordinary item, and the group fields carry a group id, a display tag, title,
 * indication and description resource ids, and a flag for the last row of a group.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 举一反三
 */
public class DailyQuestion extends Paper {

    /**
     * These two values share 0 and 1 with SECTION and ITEM but describe a different thing, the
     * kind of paper.
     */
    public static final int ELITE_EXAMINATION = 0;      //精英试卷测试
    public static final int DAILY_QUESTION = 1;         //那些天天课商品归属的试题

	/**
	 * New rows are ordinary items unless set to SECTION.
	 */
	public int itemType = ITEM;
	
	public static final int SECTION = 0;
	public static final int ITEM = 1;
	
	private int groupId;
	private String displayTag;
	
	/**
	 * The resource id fields stay 0 when never set, which is not a valid resource id.
	 */
	private int groupTitleResId;
	
	/**
	 * Lets the list mark the final row of a group, for instance to draw it differently; it starts
	 * false.
	 */
	private boolean isLastInSection =  false;	//同一组别数据最后一个标示
	private int groupIndicationResId;
	
	private int groupDesResId;
	public String path;

    public int getGroupTitleResId() {
        return groupTitleResId;
    }

    public void setGroupTitleResId(int groupTitleResId) {
        this.groupTitleResId = groupTitleResId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isLastInSection(){
		return isLastInSection;
	}

    public void setLastInSection(boolean isLastInSection) {
        this.isLastInSection = isLastInSection;
    }

    public int getGroupIndicationResId() {
        return groupIndicationResId;
    }

    public void setGroupIndicationResId(int groupIndicationResId) {
        this.groupIndicationResId = groupIndicationResId;
    }

    public int getGroupDesResId() {
        return groupDesResId;
    }

    public void setGroupDesResId(int groupDesResId) {
        this.groupDesResId = groupDesResId;
    }

    public String getDisplayTag() {
        return displayTag;
    }

    public void setDisplayTag(String displayTag) {
        this.displayTag = displayTag;
    }
}

/*
 * Mutable description of one block of choice questions: where the first option box sits, how many
 * questions and options there are, the row and column spacing, the question-number offsets and
 * whether answers are single or multiple. ObjItem.parseObjItemListFromJson fills every field
 * except answerOptionDetMode and converts lengths to int pixels on the way in.
 */
package com.iflytek.zxuesdk.asp;

public class ObjectiveItemInfo {
    /**
     * Rectangle of the first option, in the same pixel units as the offsets.
     */
    public ASP_Rect firstOption;
    /**
     * The parser keeps this equal to numList.length; setting it separately does not resize
     * numList.
     */
    public int itemNumber;
    //选项个数
    public int optionNumber;
    //行间距
    public int intraRowOffset;
    //列间距
    public int intraColOffset;
    //是否为单项选择题
    public boolean IsSigleChoice;
    //排列类型
    public int arrangeModel;
    //选项检测模式
    public int answerOptionDetMode;
    //题号偏移 choiceTitleDistX 和 choiceTitleDistY，int像素坐标系下
    public int choiceTitleDistX;
    public int choiceTitleDistY;
    //数字列表，其长度即为 itemNumber
    public int[] numList;


    public ASP_Rect getFirstOption() {
        return firstOption;
    }

    public void setFirstOption(ASP_Rect firstOption) {
        this.firstOption = firstOption;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getOptionNumber() {
        return optionNumber;
    }

    public void setOptionNumber(int optionNumber) {
        this.optionNumber = optionNumber;
    }

    public int getIntraRowOffset() {
        return intraRowOffset;
    }

    public void setIntraRowOffset(int intraRowOffset) {
        this.intraRowOffset = intraRowOffset;
    }

    public int getIntraColOffset() {
        return intraColOffset;
    }

    public void setIntraColOffset(int intraColOffset) {
        this.intraColOffset = intraColOffset;
    }

    /**
     * Returns true for every parsed type other than "MultiChoice", including a missing type.
     */
    public boolean isIsSigleChoice() {
        return IsSigleChoice;
    }

    public void setIsSigleChoice(boolean isSigleChoice) {
        IsSigleChoice = isSigleChoice;
    }

    public int getArrangeModel() {
        return arrangeModel;
    }

    public void setArrangeModel(int arrangeModel) {
        this.arrangeModel = arrangeModel;
    }

    /**
     * parseObjItemListFromJson never assigns this, so it stays 0 unless a caller sets it.
     */
    public int getAnswerOptionDetMode() {
        return answerOptionDetMode;
    }

    public void setAnswerOptionDetMode(int answerOptionDetMode) {
        this.answerOptionDetMode = answerOptionDetMode;
    }

    public int getChoiceTitleDistX() {
        return choiceTitleDistX;
    }

    public void setChoiceTitleDistX(int choiceTitleDistX) {
        this.choiceTitleDistX = choiceTitleDistX;
    }

    public int getChoiceTitleDistY() {
        return choiceTitleDistY;
    }

    public void setChoiceTitleDistY(int choiceTitleDistY) {
        this.choiceTitleDistY = choiceTitleDistY;
    }
}

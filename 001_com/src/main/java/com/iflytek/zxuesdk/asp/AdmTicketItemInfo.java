/*
 * Describes the admission-ticket bubble grid passed to native detection: digit count, options per
 * digit, row and column spacing, the first option's rectangle and an arrangement mode. AdmItem
 * fills it from JSON, with the spacing and the rectangle already passed through mm2Pixel.
 */
package com.iflytek.zxuesdk.asp;

public class AdmTicketItemInfo {
    /**
     * Fields are package-private, so code outside the package reaches them only through the
     * accessors; AdmItem sets itemNumber from the length of numList.
     */
    int itemNumber; // 准考证号位数
    int optionNumber; // 准考证每一位数字有多少个选项
    int intraRowOffset; // 准考证选项行间距
    int intraColOffset; // 准考证选项列间距
    ASP_Rect firstOption;//第一行第一列位置
    int arrangeModel; //选项排列模式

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

    public int getArrangeModel() {
        return arrangeModel;
    }

    public void setArrangeModel(int arrangeModel) {
        this.arrangeModel = arrangeModel;
    }

}

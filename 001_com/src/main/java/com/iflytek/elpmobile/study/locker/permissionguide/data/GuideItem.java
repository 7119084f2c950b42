/*
 * Holds one step of the permission guide: its display order, main, sub and button texts, an Intent
 * that opens the matching settings screen, a GuideItemHandleType naming the setting, two status
 * flags and an optional list of PopItem pictures. InitGuideDataManager builds items with the
 * no-argument constructor and setters. The flags start false and change only through setSetted and
 * setSetSuc.
 */
package com.iflytek.elpmobile.study.locker.permissionguide.data;

import android.content.Intent;

import com.iflytek.elpmobile.study.locker.inittialsetting.data.PopItem;

import java.util.List;

/**
 * 默认权限项
 */
public class GuideItem
{

    /** 顺序 **/
    private int          order;

    /** 主描述 **/
    private String       mainDes;

    /** 子描述 **/
    private String       subDes;

    /** 按钮描述 **/
    private String       btnDes;

    /** 是否设置 **/
    private boolean      isSetted;

    /** 是否设置成功 **/
    private boolean      isSetSuc;

    /** intent跳转 **/
    private Intent       intent;

    /**
     * Tells which setting this step targets. It is null until setHandleType is called, including
     * after either constructor.
     */
    private GuideItemHandleType handleType;

    /** pop图列表 **/
    private List<PopItem> popList;

    /**
     * 构造函数
     * 
     */
    public GuideItem()
    {
        super();
    }

    /**
     * Fills everything except the two flags, which stay false, and handleType, which stays null.
     * Callers must call setHandleType themselves.
     */
    public GuideItem(int order, String mainDes, String subDes,
            String btnDes, Intent intent, List<PopItem> popList)
    {
        super();
        this.order = order;
        this.mainDes = mainDes;
        this.subDes = subDes;
        this.btnDes = btnDes;
        this.intent = intent;
        this.popList = popList;
    }

    /**
     * @return 返回 order
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * @param 对order进行赋值
     */
    public void setOrder(int order)
    {
        this.order = order;
    }

    /**
     * @return 返回 mainDes
     */
    public String getMainDes()
    {
        return mainDes;
    }

    /**
     * @param 对mainDes进行赋值
     */
    public void setMainDes(String mainDes)
    {
        this.mainDes = mainDes;
    }

    /**
     * @return 返回 subDes
     */
    public String getSubDes()
    {
        return subDes;
    }

    /**
     * @param 对subDes进行赋值
     */
    public void setSubDes(String subDes)
    {
        this.subDes = subDes;
    }

    /**
     * @return 返回 btnDes
     */
    public String getBtnDes()
    {
        return btnDes;
    }

    /**
     * @param 对btnDes进行赋值
     */
    public void setBtnDes(String btnDes)
    {
        this.btnDes = btnDes;
    }

    /**
     * @return 返回 isSetted
     */
    public boolean isSetted()
    {
        return isSetted;
    }

    /**
     * @param 对isSetted进行赋值
     */
    public void setSetted(boolean isSetted)
    {
        this.isSetted = isSetted;
    }

    /**
     * @return 返回 intent
     */
    public Intent getIntent()
    {
        return intent;
    }

    /**
     * @param 对intent进行赋值
     */
    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    /**
     * @return 返回 isSetSuc
     */
    public boolean isSetSuc()
    {
        return isSetSuc;
    }

    /**
     * @param 对isSetSuc进行赋值
     */
    public void setSetSuc(boolean isSetSuc)
    {
        this.isSetSuc = isSetSuc;
    }

    /**
     * @return 返回 popList
     */
    public List<PopItem> getPopList()
    {
        // Returns the stored list itself, so a caller that edits it also changes this item's
        // pictures.
        return popList;
    }

    /**
     * @param 对popList进行赋值
     */
    public void setPopList(List<PopItem> popList)
    {
        this.popList = popList;
    }

    /**
     * @return 返回 handleType
     */
    public GuideItemHandleType getHandleType()
    {
        return handleType;
    }

    /**
     * @param 对handleType进行赋值
     */
    public void setHandleType(GuideItemHandleType handleType)
    {
        this.handleType = handleType;
    }

    /**
     * Prints only order, the three texts and isSetted. Intent, isSetSuc, handleType and popList
     * are left out.
     */
    @Override
    public String toString()
    {
        return "GuideItem [order=" + order + ", mainDes=" + mainDes
                + ", subDes=" + subDes + ", btnDes=" + btnDes + ", isSetted="
                + isSetted + "]";
    }

}

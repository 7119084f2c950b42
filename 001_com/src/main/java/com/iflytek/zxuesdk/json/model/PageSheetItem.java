package com.iflytek.zxuesdk.json.model;

import com.iflytek.zxuesdk.asp.LocationInfo;
import com.iflytek.zxuesdk.asp.ObjItem;

import java.util.List;

/**
 *
 * JSON解析第一层集合实例
 */
public class PageSheetItem {
    /**
     * 矫正后的pattern区域信息，即标准图像包含的东西
     */
    private LocationInfo mLocationInfo;
    /**
     * 所有ObjItem的汇总，internal use
     */
    private List<ObjItem>mObjItems;

    /**
     * 获取信息LocationInfo.
     * @return the m location info
     */
    public LocationInfo getmLocationInfo() {
        return mLocationInfo;
    }

    /**
     *设置LocationInfo.
     * @param mLocationInfo the m location info
     */
    public void setmLocationInfo(LocationInfo mLocationInfo) {
        this.mLocationInfo = mLocationInfo;
    }

    /**
     * 获取objItems.
     * @return the m obj items
     */
    public List<ObjItem> getmObjItems() {
        // Returns the stored list itself, so changes made by a caller show up in this page.
        return mObjItems;
    }

    /**
     *设置objItems.
     * @param mObjItems the m obj items
     */
    public void setmObjItems(List<ObjItem> mObjItems) {
        // TemplateParser always sets a list here, and it is empty when the page has no sections.
        this.mObjItems = mObjItems;
    }
}

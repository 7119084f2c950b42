/*
 * Builds the admission-ticket detection input for ASPLib.DetectAdmTicket from a layout JSON
 * object: a bounding rectangle plus an AdmTicketItemInfo describing the bubble grid. Every
 * position, size and offset is converted through the ScaleConverter singleton's mm2Pixel before it
 * is stored as an int. A null input, a missing or empty branch array, or any JSONException ends in
 * a null return, so callers must check for null.
 */
package com.iflytek.zxuesdk.asp;

import com.iflytek.zxuesdk.json.ScaleConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmItem {
    public CV_Rect r;
    public AdmTicketItemInfo info;

    public CV_Rect getR() {
        return r;
    }

    public void setR(CV_Rect r) {
        this.r = r;
    }

    public AdmTicketItemInfo getInfo() {
        return info;
    }

    public void setInfo(AdmTicketItemInfo info) {
        this.info = info;
    }

    /**
     * @param jsonObject
     * @return AdmItem 信息
     * @description 解析准考证信息 json
     */
    public static AdmItem parseAdmItemFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            AdmItem admItem = new AdmItem();
            ScaleConverter scaleConverter = ScaleConverter.getInstance();
            try {
                JSONObject contentsObject = jsonObject.optJSONObject("contents");
                JSONArray branchArray = contentsObject.optJSONArray("branch");
                if (branchArray == null || branchArray.length() == 0) {
                    return null;
                }
                // Only the first branch is read; any further branches are ignored.
                JSONObject admObject = branchArray.getJSONObject(0);
                JSONObject positionObject = admObject.optJSONObject("position");
                CV_Rect r = new CV_Rect();
                r.rect_x = scaleConverter.mm2Pixel(positionObject.optDouble("left"));
                r.rect_y = scaleConverter.mm2Pixel(positionObject.optDouble("top"));
                r.rect_width = scaleConverter.mm2Pixel(positionObject.optDouble("width"));
                r.rect_height = scaleConverter.mm2Pixel(positionObject.optDouble("height"));
                AdmTicketItemInfo info = new AdmTicketItemInfo();
                // optInt yields 0 when the key is absent, so a missing chooseCount or arrangeType
                // silently becomes 0 rather than failing.
                info.setOptionNumber(admObject.optInt("chooseCount"));//每一位的选项数
                info.setArrangeModel(admObject.optInt("arrangeType"));
                info.setIntraRowOffset(scaleConverter.mm2Pixel(admObject.optDouble("rowOffset")));
                info.setIntraColOffset(scaleConverter.mm2Pixel(admObject.optDouble("colOffset")));
                JSONObject firstOptionObject = admObject.optJSONObject("firstOption");
                ASP_Rect firstOption = new ASP_Rect();
                firstOption.rect_x = scaleConverter.mm2Pixel(firstOptionObject.optDouble("left"));
                firstOption.rect_y = scaleConverter.mm2Pixel(firstOptionObject.optDouble("top"));
                firstOption.rect_width = scaleConverter.mm2Pixel(firstOptionObject.optDouble("width"));
                firstOption.rect_height = scaleConverter.mm2Pixel(firstOptionObject.optDouble("height"));
                info.setFirstOption(firstOption);
                // The digit count is the length of numList, not its contents; getJSONArray throws
                // when numList is absent, and the catch below turns that into a null result.
                info.setItemNumber(admObject.getJSONArray("numList").length());
                admItem.setR(r);
                admItem.setInfo(info);
                return admItem;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Turns a JSON layout description of choice questions into ObjItem entries, each pairing a
 * bounding CV_Rect with an ObjectiveItemInfo that describes the option grid.
 * parseObjItemListFromJson walks the "branch" array under "contents" and passes every measured
 * length through ScaleConverter's mm2Pixel. It reads the question kind once from the root "type"
 * and applies it to every branch. Any parse failure discards the whole list rather than returning
 * part of it.
 */
package com.iflytek.zxuesdk.asp;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.zxuesdk.json.ScaleConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain holder for one parsed branch: r is the branch's overall position, and info is the option
 * layout inside it.
 */
public class ObjItem {
    public CV_Rect r;
    public ObjectiveItemInfo info;

    public CV_Rect getR() {
        return r;
    }

    public void setR(CV_Rect r) {
        this.r = r;
    }

    public ObjectiveItemInfo getInfo() {
        return info;
    }

    public void setInfo(ObjectiveItemInfo info) {
        this.info = info;
    }

    /**
     * Returns null when root is null, when "contents" is absent, when "branch" is missing or
     * empty, or when any JSONException occurs; otherwise it returns one ObjItem per branch in
     * array order. Each branch must have "position", "firstOption" and "numList". The other keys
     * use opt getters, so a missing count reads as 0 and a missing length reads as NaN before
     * conversion.
     */
    public static List<ObjItem> parseObjItemListFromJson(JSONObject root) {
        if (root == null) {
            return null;
        }
        List<ObjItem> result = null;
        ScaleConverter converter = ScaleConverter.getInstance();

        try {
            result = new ArrayList<ObjItem>();
            JSONObject contents = root.getJSONObject("contents");
            // A missing "type" reads as empty, so every branch is then marked single choice.
            String type = root.optString("type");
            JSONArray branchArray = contents.optJSONArray("branch");
            if (branchArray == null || branchArray.length() == 0)
                result = null;
            else {
                for (int i = 0; i < branchArray.length(); i++) {
                    ObjItem item = new ObjItem();

                    JSONObject branchInner = branchArray.getJSONObject(i);

                    JSONObject position = branchInner.getJSONObject("position");
                    CV_Rect r = new CV_Rect();
                    r.rect_x = converter.mm2Pixel(position.optDouble("left"));
                    r.rect_y = converter.mm2Pixel(position.optDouble("top"));
                    r.rect_width = converter.mm2Pixel(position.optDouble("width"));
                    r.rect_height = converter.mm2Pixel(position.optDouble("height"));

                    ObjectiveItemInfo info = new ObjectiveItemInfo();
                    // chooseCount maps onto optionNumber; when the key is absent, optInt gives 0.
                    info.setOptionNumber(branchInner.optInt("chooseCount"));

                    // 排列类型
                    info.setArrangeModel(branchInner.optInt("arrangeType"));
                    info.setIntraRowOffset(converter.mm2Pixel(branchInner.optDouble("rowOffset")));
                    info.setIntraColOffset(converter.mm2Pixel(branchInner.optDouble("colOffset")));
                    info.setChoiceTitleDistX(converter.mm2Pixel(branchInner.optDouble("firstNoXOffset")));
                    info.setChoiceTitleDistY(converter.mm2Pixel(branchInner.optDouble("firstNoYOffset")));

                    JSONObject firstOption = branchInner.getJSONObject("firstOption");
                    ASP_Rect firstOptionRect = new ASP_Rect();
                    firstOptionRect.rect_x = converter.mm2Pixel(firstOption.optDouble("left"));
                    firstOptionRect.rect_y = converter.mm2Pixel(firstOption.optDouble("top"));
                    firstOptionRect.rect_width = converter.mm2Pixel(firstOption.optDouble("width"));
                    firstOptionRect.rect_height = converter.mm2Pixel(firstOption.optDouble("height"));

                    info.setFirstOption(firstOptionRect);

                    // 数字列表，其长度即为 itemNumber
                    JSONArray jsonArray = branchInner.getJSONArray("numList");
                    // numList has no setter, so the array is written directly, and itemNumber is
                    // kept equal to its length; for example, [11,12,13] gives itemNumber 3.
                    info.numList = new int[jsonArray.length()];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        info.numList[j] = jsonArray.getInt(j);
                    }
                    info.setItemNumber(jsonArray.length());

                    // 是否为多选
                    if ("MultiChoice".equals(type))
                        info.setIsSigleChoice(false);
                    else
                        info.setIsSigleChoice(true);

                    item.setR(r);
                    item.setInfo(info);

                    result.add(item);
                }
            }
        } catch (JSONException e) {
            result = null;
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }
}

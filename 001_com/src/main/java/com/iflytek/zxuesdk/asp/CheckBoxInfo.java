/*
 * Holds the layout of one handwritten check-box group for ASPLib.recognizeHWCheckBox, and parses
 * every group from a layout JSON. For each entry of contents.branch the parser builds one
 * instance: three optional anchor rectangles, grid counts, spacing and the list of question
 * numbers. Results are collected in a map keyed by the first number of each branch's numList. Any
 * JSONException discards the whole map and returns null, as do a null input and a missing or empty
 * branch array.
 */
package com.iflytek.zxuesdk.asp;

import com.iflytek.zxuesdk.json.ScaleConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckBoxInfo {
    private ASP_Rect firstOption;
    private ASP_Rect firstNO;
    private ASP_Rect firstBlank;
    private int colNum;
    private int rowNum;
    private int colOffset;
    private int rowOffset;
    private int totalNum;
    /**
     * Question numbers in JSON order, filled by the parser; the first element is also this
     * instance's map key.
     */
    private List<Integer> numList;
    private boolean isHorizontal = true;
    private boolean needEraseCheckBox = true;

    public ASP_Rect getFirstOption() {
        return firstOption;
    }

    public void setFirstOption(ASP_Rect firstOption) {
        this.firstOption = firstOption;
    }

    public ASP_Rect getFirstNO() {
        return firstNO;
    }

    public void setFirstNO(ASP_Rect firstNO) {
        this.firstNO = firstNO;
    }

    public ASP_Rect getFirstBlank() {
        return firstBlank;
    }

    public void setFirstBlank(ASP_Rect firstBlank) {
        this.firstBlank = firstBlank;
    }

    public int getColOffset() {
        return colOffset;
    }

    public void setColOffset(int colOffset) {
        this.colOffset = colOffset;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<Integer> getNumList() {
        return numList;
    }

    public void setNumList(List<Integer> numList) {
        this.numList = numList;
    }

    /**
     * 解析选修框信息（选修部分有多个）
     *
     * @param jsonObject
     * @return
     */
    public static HashMap<Integer, CheckBoxInfo> parseCheckBoxInfoFromJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            ScaleConverter scaleConverter = ScaleConverter.getInstance();
            HashMap<Integer, CheckBoxInfo> map = new HashMap<>();
            try {
                JSONObject contentsObject = jsonObject.optJSONObject("contents");
                JSONArray branchArray = contentsObject.optJSONArray("branch");
                // An empty branch array returns null, not an empty map, so callers cannot tell it
                // apart from a parse failure.
                if (branchArray == null || branchArray.length() == 0) {
                    return null;
                }
                for (int i = 0; i < branchArray.length(); i++) {
                    JSONObject branchObject = branchArray.getJSONObject(i);
                    CheckBoxInfo checkBoxInfo = new CheckBoxInfo();
                    JSONObject firstOptionObject = branchObject.optJSONObject("firstOption");
                    // Each anchor rectangle is optional: when its object is missing the field
                    // stays null instead of becoming a zero rectangle.
                    if (firstOptionObject != null) {
                        ASP_Rect firstOption = new ASP_Rect();
                        firstOption.rect_x = scaleConverter.mm2Pixel(firstOptionObject.optDouble("left"));
                        firstOption.rect_y = scaleConverter.mm2Pixel(firstOptionObject.optDouble("top"));
                        firstOption.rect_width = scaleConverter.mm2Pixel(firstOptionObject.optDouble("width"));
                        firstOption.rect_height = scaleConverter.mm2Pixel(firstOptionObject.optDouble("height"));
                        checkBoxInfo.setFirstOption(firstOption);
                    }
                    JSONObject firstNoObject = branchObject.optJSONObject("firstNo");
                    if (firstNoObject != null) {
                        ASP_Rect firstNO = new ASP_Rect();
                        firstNO.rect_x = scaleConverter.mm2Pixel(firstNoObject.optDouble("left"));
                        firstNO.rect_y = scaleConverter.mm2Pixel(firstNoObject.optDouble("top"));
                        firstNO.rect_width = scaleConverter.mm2Pixel(firstNoObject.optDouble("width"));
                        firstNO.rect_height = scaleConverter.mm2Pixel(firstNoObject.optDouble("height"));
                        checkBoxInfo.setFirstNO(firstNO);
                    }
                    JSONObject firstBlankObject = branchObject.optJSONObject("firstBlank");
                    if (firstBlankObject != null) {
                        ASP_Rect firstBlank = new ASP_Rect();
                        firstBlank.rect_x = scaleConverter.mm2Pixel(firstBlankObject.optDouble("left"));
                        firstBlank.rect_y = scaleConverter.mm2Pixel(firstBlankObject.optDouble("top"));
                        firstBlank.rect_width = scaleConverter.mm2Pixel(firstBlankObject.optDouble("width"));
                        firstBlank.rect_height = scaleConverter.mm2Pixel(firstBlankObject.optDouble("height"));
                        checkBoxInfo.setFirstBlank(firstBlank);
                    }
                    // optInt and optDouble do not throw on missing keys, so absent counts become
                    // 0; the offsets come from the intraColOffset and intraRowOffset keys and go
                    // through mm2Pixel like the rectangles.
                    checkBoxInfo.setColNum(branchObject.optInt("colNum"));
                    checkBoxInfo.setRowNum(branchObject.optInt("rowNum"));
                    checkBoxInfo.setTotalNum(branchObject.optInt("totalNum"));
                    checkBoxInfo.setColOffset(scaleConverter.mm2Pixel(branchObject.optDouble("intraColOffset")));
                    checkBoxInfo.setRowOffset(scaleConverter.mm2Pixel(branchObject.optDouble("intraRowOffset")));
                    // numList is required: getJSONArray throws when it is missing and getInt
                    // throws on a non-numeric entry, and either one drops every branch parsed so
                    // far.
                    JSONArray numListArray = branchObject.getJSONArray("numList");
                    List<Integer> numList = new ArrayList<>();
                    for (int j = 0; j < numListArray.length(); j++) {
                        // Index j equals the list size at each step, so add(j, ...) appends in
                        // JSON order.
                        numList.add(j, numListArray.getInt(j));
                    }
                    // For numList [21, 22, 23] the entry goes under 21; an empty numList makes
                    // getInt(0) throw, which nulls the whole result, and a later branch with the
                    // same first number replaces the earlier one.
                    checkBoxInfo.setNumList(numList);
                    // keyed by the first number of the branch
                    map.put(numListArray.getInt(0), checkBoxInfo);
                }
                // HashMap gives no iteration order, so look entries up by key rather than relying
                // on branch order.
                return map;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Carries the paper-location data for ASPLib.checkPaperValid and imageCorrection: four corner
 * points of the paper area, left and right assist blocks, a QR code region and a template size.
 * The constructor fills every point and rectangle with a zero-valued instance, so getters return
 * null only after a setter is given null. parserInfoFromJson fills the corners, blocks, QR region
 * and template size from a layout JSON, converting each position value through the ScaleConverter
 * singleton's mm2Pixel. The parser leaves the assist center points alone, so they stay at (0, 0)
 * from the constructor.
 */
package com.iflytek.zxuesdk.asp;

import com.iflytek.zxuesdk.json.ScaleConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    /**
     * m_LTBox through m_RBBox hold the four corners the parser derives from one rectangle, so
     * after parsing they form an axis-aligned box.
     */
    private ASP_Point m_LTBox;
    private ASP_Point m_RTBox;
    private ASP_Point m_LBBox;
    private ASP_Point m_RBBox;
    private ASP_Point assistLeftCenter;
    private ASP_Point assistRightCenter;
    private ASP_Rect assistLeftBlock;
    private ASP_Rect assistRightBlock;
    private ASP_Rect m_QRCodeRegion;
    private int m_templateWidth;
    private int m_templateHeight;

    /**
     * Pre-filling means any field the parser skips, such as the QR region when qrCode is absent,
     * is a zero value rather than null.
     */
    public LocationInfo(){
        m_LTBox = new ASP_Point();
        m_RTBox = new ASP_Point();
        m_LBBox = new ASP_Point();
        m_RBBox = new ASP_Point();
        assistLeftCenter = new ASP_Point();
        assistRightCenter = new ASP_Point();
        assistLeftBlock = new ASP_Rect();
        assistRightBlock = new ASP_Rect();
        m_QRCodeRegion = new ASP_Rect();
    }

    public ASP_Point getM_LTBox() {
        return m_LTBox;
    }

    public void setM_LTBox(ASP_Point m_LTBox) {
        this.m_LTBox = m_LTBox;
    }

    public ASP_Point getM_RTBox() {
        return m_RTBox;
    }

    public void setM_RTBox(ASP_Point m_RTBox) {
        this.m_RTBox = m_RTBox;
    }

    public ASP_Point getM_LBBox() {
        return m_LBBox;
    }

    public void setM_LBBox(ASP_Point m_LBBox) {
        this.m_LBBox = m_LBBox;
    }

    public ASP_Point getM_RBBox() {
        return m_RBBox;
    }

    public void setM_RBBox(ASP_Point m_RBBox) {
        this.m_RBBox = m_RBBox;
    }

    public ASP_Point getAssistLeftCenter() {
        return assistLeftCenter;
    }

    public void setAssistLeftCenter(ASP_Point assistLeftCenter) {
        this.assistLeftCenter = assistLeftCenter;
    }

    public ASP_Point getAssistRightCenter() {
        return assistRightCenter;
    }

    public void setAssistRightCenter(ASP_Point assistRightCenter) {
        this.assistRightCenter = assistRightCenter;
    }

    public ASP_Rect getAssistLeftBlock() {
        return assistLeftBlock;
    }

    public void setAssistLeftBlock(ASP_Rect assistLeftBlock) {
        this.assistLeftBlock = assistLeftBlock;
    }

    public ASP_Rect getAssistRightBlock() {
        return assistRightBlock;
    }

    public void setAssistRightBlock(ASP_Rect assistRightBlock) {
        this.assistRightBlock = assistRightBlock;
    }

    public ASP_Rect getM_QRCodeRegion() {
        return m_QRCodeRegion;
    }

    public void setM_QRCodeRegion(ASP_Rect m_QRCodeRegion) {
        this.m_QRCodeRegion = m_QRCodeRegion;
    }

    public int getM_templateWidth() {
        return m_templateWidth;
    }

    public void setM_templateWidth(int m_templateWidth) {
        this.m_templateWidth = m_templateWidth;
    }

    public int getM_templateHeight() {
        return m_templateHeight;
    }

    public void setM_templateHeight(int m_templateHeight) {
        this.m_templateHeight = m_templateHeight;
    }

    @Override
    public String toString() {
        return "LocationInfo [m_LTBox=" + m_LTBox + ", m_RTBox=" + m_RTBox + ", m_LBBox=" + m_LBBox + ", m_RBBox="
                + m_RBBox + ", assistLeftCenter=" + assistLeftCenter + ", assistRightCenter=" + assistRightCenter
                + ", assistLeftBlock=" + assistLeftBlock + ", assistRightBlock=" + assistRightBlock
                + ", m_QRCodeRegion=" + m_QRCodeRegion + ", m_templateWidth=" + m_templateWidth + ", m_templateHeight="
                + m_templateHeight + "]";
    }

    /**
     * @param jsonObject
     * @return LocationInfo 试卷定位点位置信息
     * @description 解析试卷定位点位置信息
     */
    public static LocationInfo parserInfoFromJson(JSONObject jsonObject) {
        // Null input returns null without creating anything.
        if (jsonObject != null) {
            ScaleConverter scaleConverter = ScaleConverter.getInstance();
            LocationInfo locationInfo = new LocationInfo();
            try {
                // Without a position object there is no paper rectangle to derive the corners
                // from, so the parser returns null.
                JSONObject positionObject = jsonObject.optJSONObject("position");
                if (positionObject == null) {
                    return null;
                }
                // paperRect is local and is not stored; it survives only through the four corner
                // points built from it.
                ASP_Rect paperRect = new ASP_Rect();
                paperRect.rect_x = scaleConverter.mm2Pixel(positionObject.optDouble("left"));
                paperRect.rect_y = scaleConverter.mm2Pixel(positionObject.optDouble("top"));
                paperRect.rect_width = scaleConverter.mm2Pixel(positionObject.optDouble("width"));
                paperRect.rect_height = scaleConverter.mm2Pixel(positionObject.optDouble("height"));
                // Template size is fixed at 2480 by 3508 whatever the JSON holds; only the
                // corners, blocks and QR region come from the input.
                locationInfo.setM_templateWidth(2480);//纸的宽度
                locationInfo.setM_templateHeight(3508);//纸的高度
                // Corners come from the converted rectangle: with x 100, y 200, width 2000 and
                // height 3000 the points are LT (100, 200), RT (2100, 200), LB (100, 3200) and RB
                // (2100, 3200).
                ASP_Point m_LTBox = new ASP_Point();
                m_LTBox.point_x = paperRect.rect_x;
                m_LTBox.point_y = paperRect.rect_y;
                ASP_Point m_RTBox = new ASP_Point();
                m_RTBox.point_x = paperRect.rect_x + paperRect.rect_width;
                m_RTBox.point_y = paperRect.rect_y;
                ASP_Point m_LBBox = new ASP_Point();
                m_LBBox.point_x = paperRect.rect_x;
                m_LBBox.point_y = paperRect.rect_y + paperRect.rect_height;
                ASP_Point m_RBBox = new ASP_Point();
                m_RBBox.point_x = paperRect.rect_x + paperRect.rect_width;
                m_RBBox.point_y = paperRect.rect_y + paperRect.rect_height;
                locationInfo.setM_LTBox(m_LTBox);
                locationInfo.setM_RTBox(m_RTBox);
                locationInfo.setM_LBBox(m_LBBox);
                locationInfo.setM_RBBox(m_RBBox);
                // locatePoint is required and must hold at least two entries: index 0 becomes the
                // left assist block and index 1 the right; a missing array or fewer entries throws
                // JSONException, and the method returns null.
                JSONArray locatePointArray = jsonObject.getJSONArray("locatePoint");
                JSONObject leftPointObject = locatePointArray.getJSONObject(0);
                ASP_Rect leftPoint = new ASP_Rect();
                // Each block keeps its full rectangle; no center point is computed from it.
                leftPoint.rect_x = scaleConverter.mm2Pixel(leftPointObject.optDouble("left"));
                leftPoint.rect_y = scaleConverter.mm2Pixel(leftPointObject.optDouble("top"));
                leftPoint.rect_width = scaleConverter.mm2Pixel(leftPointObject.optDouble("width"));
                leftPoint.rect_height = scaleConverter.mm2Pixel(leftPointObject.optDouble("height"));
                JSONObject rightPointObject = locatePointArray.getJSONObject(1);
                ASP_Rect rightPoint = new ASP_Rect();
                rightPoint.rect_x = scaleConverter.mm2Pixel(rightPointObject.optDouble("left"));
                rightPoint.rect_y = scaleConverter.mm2Pixel(rightPointObject.optDouble("top"));
                rightPoint.rect_width = scaleConverter.mm2Pixel(rightPointObject.optDouble("width"));
                rightPoint.rect_height = scaleConverter.mm2Pixel(rightPointObject.optDouble("height"));
                locationInfo.setAssistLeftBlock(leftPoint);
                locationInfo.setAssistRightBlock(rightPoint);
                // The QR code is optional; without it the region stays the zero rectangle set by
                // the constructor.
                JSONObject qrCodeObject = jsonObject.optJSONObject("qrCode");
                if (qrCodeObject != null) {
                    JSONObject qrCodePositionObject = qrCodeObject.optJSONObject("position");
                    ASP_Rect qrCodeRect = new ASP_Rect();
                    qrCodeRect.rect_x = scaleConverter.mm2Pixel(qrCodePositionObject.optDouble("left"));
                    qrCodeRect.rect_y = scaleConverter.mm2Pixel(qrCodePositionObject.optDouble("top"));
                    qrCodeRect.rect_width = scaleConverter.mm2Pixel(qrCodePositionObject.optDouble("width"));
                    qrCodeRect.rect_height = scaleConverter.mm2Pixel(qrCodePositionObject.optDouble("height"));
                    locationInfo.setM_QRCodeRegion(qrCodeRect);
                }
                return locationInfo;
            } catch (JSONException e) {
                // Any JSON failure is printed and swallowed, so callers see only a null result.
                e.printStackTrace();
            }
        }
        return null;
    }

}

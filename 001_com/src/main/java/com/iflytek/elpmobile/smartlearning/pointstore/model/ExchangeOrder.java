/*
 * Holds one points-store exchange order and turns a history JSON response into a list of them.
 * parseHistoryFromJson reads the "list" array and builds an order from each element's status,
 * creation time, image, name and id. It then takes price and count from the first "details" entry
 * and derives the unit price from them. A parse, null or division failure discards the whole list
 * and returns null, while an order without details is left out. getStatusString maps the stored
 * numeric status to a display label.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换历史vo类
 *
 */
public class ExchangeOrder implements Serializable {

    private static final long serialVersionUID = -6417716234127259050L;

    private String imageDownloadUrl;            //兑换商品图片下载URL
    private String commodityName;               //兑换商品名称
    /**
     * Derived during parsing as total price divided by count, using integer division: a total of
     * 10 for 3 items gives 3.
     */
    private int commodityPrice;                 //兑换商品单价
    private int exchangeNum;                    //兑换商品数量
    private int exchangeTotalPrice;             //兑换商品总价
    /**
     * Already formatted as yy-MM-dd text by getDateStr, not kept as a timestamp.
     */
    private String exchangeDate;                //订单生成时间
    private String orderId;                     //订单ID
    /**
     * Read only through getStatusString; it is 0 until set, which maps to the unknown label.
     */
    private int orderStatus;                    //订单状态

    public String getImageDownloadUrl() {
        return imageDownloadUrl;
    }

    public void setImageDownloadUrl(String imageDownloadUrl) {
        this.imageDownloadUrl = imageDownloadUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public int getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(int commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getExchangeTotalPrice() {
        return exchangeTotalPrice;
    }

    public void setExchangeTotalPrice(int exchangeTotalPrice) {
        this.exchangeTotalPrice = exchangeTotalPrice;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Codes 1 to 5 map to completed, failed, cancelled, waiting and processing. Any other value,
     * such as the default 0, falls through to the unknown label.
     */
    public String getStatusString(){
        if(orderStatus == 1){
            return "已完成";
        }else if(orderStatus == 2){
            return "兑换失败";
        }else if(orderStatus == 3){
            return "已取消";
        }else if(orderStatus == 4){
            return "等待处理";
        }else if(orderStatus == 5){
            return "处理中";
        }

        return "未知状态";
    }

    /**
     * 解析兑换历史列表，解析出错时返回null
     * @param jsonStr
     * @return
     */
    public static ArrayList<ExchangeOrder> parseHistoryFromJson(String jsonStr){
        // Starts empty, so a response with a missing or empty "list" array yields an empty list
        // rather than null.
        ArrayList<ExchangeOrder> orderList  = new ArrayList<ExchangeOrder>();
        ExchangeOrder exchangeOrder = null;
        JSONObject jsonObject;

        try{
            JSONObject historyFullJson = new JSONObject(jsonStr);
            JSONArray historyArray = historyFullJson.optJSONArray("list");

            if(null != historyArray && historyArray.length() > 0){
                for(int i = 0; i < historyArray.length(); i++){
                    jsonObject = historyArray.getJSONObject(i);

                    exchangeOrder = new ExchangeOrder();
                    // Unlike the opt calls, getInt throws when status is missing or not numeric,
                    // which makes the whole method return null.
                    exchangeOrder.setOrderStatus(jsonObject.getInt("status"));
                    // optLong yields 0 when createTime is absent, so the date falls back to the
                    // epoch day.
                    exchangeOrder.setExchangeDate(getDateStr(jsonObject.optLong("createTime")));
                    exchangeOrder.setImageDownloadUrl(jsonObject.optString("imgUrl"));
                    exchangeOrder.setCommodityName(jsonObject.optString("name"));
                    exchangeOrder.setOrderId(jsonObject.optString("id"));

                    //解析details数组
                    JSONArray detailsArray = jsonObject.optJSONArray("details");
                    // The order is already built but is not added, so entries without details are
                    // dropped from the result.
                    if(detailsArray == null || detailsArray.length() == 0){
                        continue;
                    }

                    JSONObject tempDetails = detailsArray.getJSONObject(0);

                    // Only the first details entry is read, and its price is treated as the order
                    // total.
                    exchangeOrder.setExchangeTotalPrice(tempDetails.optInt("price"));
                    exchangeOrder.setExchangeNum(tempDetails.optInt("count"));
                    // A count of 0, including a missing one, throws ArithmeticException here, and
                    // the catch below turns the whole result into null.
                    exchangeOrder.setCommodityPrice(exchangeOrder.getExchangeTotalPrice() / exchangeOrder.getExchangeNum());

                    orderList.add(exchangeOrder);
                }




            }


        }catch(JSONException e){
            // Each failure path discards the orders parsed so far, so callers can tell a failed
            // parse (null) from an empty history (empty list).
            orderList = null;
            e.printStackTrace();
        }catch(NullPointerException e){
            orderList = null;
            e.printStackTrace();
        }catch(ArithmeticException e){
            orderList = null;
            e.printStackTrace();
        }

        return orderList;
    }

    private static String getDateStr(long millisTime){
        // A new formatter is made on each call. The two-digit year pattern drops the century, and
        // the default time zone decides the calendar day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
        String timeStr =  "";
        timeStr = dateFormat.format(new Date(millisTime));

        return timeStr;
    }
}

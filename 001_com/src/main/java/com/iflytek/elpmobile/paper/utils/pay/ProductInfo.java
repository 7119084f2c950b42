/*
 * Serializable description of a purchasable product: ids, name, detail, prices, pay material,
 * area, duration and an optional EffectInfo. parseProductListFromJson turns a JSON array into a
 * list, delegating each element to JsonToInfo.parseProductInfo. The remaining methods only read or
 * write single fields.
 */
package com.iflytek.elpmobile.paper.utils.pay;

import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购买商品信息
 * 
 */
public class ProductInfo implements Serializable {

	private String mProductId;
	
	private String mProductItemId;
	
	private String mProductName;
	
	private String mProductDetail;
	
	private String mProductPrice;
	
	private String mProductExPrice;
	
	private String mProductPayMaterial;
	
	private String mAreaId;
	
	/**
	 * Null until set, unlike the string fields.
	 */
	private EffectInfo effectInfo;
	
	/**
	 * Starts at 0, since the constructor leaves it unset.
	 */
	private int mDurationNum;
	
	private String mDurationUnit;
	
	/**
	 * Every string field starts as an empty string rather than null, so getters return empty text
	 * for unset fields.
	 */
	public ProductInfo(){
		mProductId = "";
		mProductItemId = "";
		mProductName = "";
		mProductDetail = "";
		mProductPrice = "";
		mProductExPrice = "";
		mProductPayMaterial = "";
		mAreaId = "";
		effectInfo = null;
		mDurationUnit = "";
	}

	public String getmProductItemId() {
		return mProductItemId;
	}

	public void setmProductItemId(String mProductItemId) {
		this.mProductItemId = mProductItemId;
	}

	public String getId() {
		return mProductId;
	}

	public String getName() {
		return mProductName;
	}

	public String getPrice() {
		return mProductPrice;
	}
	
	public String getExPrice(){
		return mProductExPrice;
	}

	public String getDetail() {
		return mProductDetail;
	}

	public String getMaterial() {
		return mProductPayMaterial;
	}

	public String getAreaId(){
		return mAreaId;
	}
	public EffectInfo getEffectInfo(){
		return effectInfo;
	}
	public void setId(String id) {
		this.mProductId = id;
	}

	public void setName(String name) {
		this.mProductName = name;
	}

	public void setPrice(String price) {
		this.mProductPrice = price;
	}
	
	public void setExPrice(String exPrice){
		this.mProductExPrice = exPrice;
	}

	public void setDetail(String detail) {
		this.mProductDetail = detail;
	}

	public void setMaterial(String material) {
		this.mProductPayMaterial = material;
	}
	
	public void setAreaId(String areaId){
		this.mAreaId = areaId;
	}
	public void setEffectInfo(EffectInfo effect){
		this.effectInfo = effect;
	}
	public int getDurationNum(){
		return mDurationNum;
	}
	public void setDurationNum(int durationNum){
		this.mDurationNum = durationNum;
	}
	public String getDurationUnit(){
		return mDurationUnit;
	}
	public void setDurationUnit(String durationUnit){
		this.mDurationUnit = durationUnit;
	}
	/**
	 * An empty array gives an empty list; malformed text or an element that is not an object
	 * throws JSONException to the caller.
	 */
	public static ArrayList<ProductInfo> parseProductListFromJson(String json) throws JSONException{
		JSONArray jsonarray = new JSONArray(json);
		// Capacity is sized to the array length.
		ArrayList<ProductInfo> products = new ArrayList<ProductInfo>(jsonarray.length());
		for(int i = 0; i < jsonarray.length(); i++){
			// The new ProductInfo is replaced at once by the parser's result, so each list entry
			// is whatever parseProductInfo returns.
			ProductInfo info = new ProductInfo();
			info = JsonToInfo.parseProductInfo(jsonarray.getJSONObject(i));
			products.add(info);
		}
		return products;
	}
}

/*
 * Parses a template JSON string into static per-page state. That state holds each page's location
 * info and recognition items, one admission-ticket item per page, the first page's pagination
 * item, and a map of check-box templates keyed by number. The getters only read what the last
 * parseRecognizeArea call built, so that call has to come first, and each new call replaces the
 * earlier template. The class also reads the local OMR config text from the app assets.
 */
package com.iflytek.zxuesdk.json;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.zxuesdk.asp.AdmItem;
import com.iflytek.zxuesdk.asp.CheckBoxInfo;
import com.iflytek.zxuesdk.asp.LocationInfo;
import com.iflytek.zxuesdk.asp.ObjItem;
import com.iflytek.zxuesdk.json.model.PageSheetItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板解析工具类.
 */
public final class TemplateParser {


    /**
     * Indexed by page in JSON order. mAdmission gains one entry per page in the same order, which
     * getAdmissionAreaOfPage depends on.
     */
    private static List<PageSheetItem> mPageSheetItems ;
    /**
     * 页眉 的存放页码的项，没有就为null
     */
    private static ObjItem mPagination ;

    /**
     * 准考证项存放列表
     */
    private static List<AdmItem> mAdmission;

    //手写框模板
    private static HashMap<Integer, CheckBoxInfo> mCheckBoxItems;


    public static void parseRecognizeArea(String jsonString){
    	
    	 // All state is reset before parsing. Empty or missing pageSheets therefore leave empty
    	 // collections, and a JSON error leaves only the pages parsed before it.
    	 mPagination = null;
         mPageSheetItems = new ArrayList<PageSheetItem>();
         mAdmission = new ArrayList<AdmItem>();
         mCheckBoxItems = new HashMap<Integer, CheckBoxInfo>();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			/*
			 * 每一页对应一个item
			 */
			JSONArray jsonArray = jsonObject.optJSONArray("pageSheets");
			if(jsonArray == null || jsonArray.length() == 0){
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pageSheet = jsonArray.getJSONObject(i);
				PageSheetItem item = new PageSheetItem();
				List<ObjItem> objItems = new ArrayList<ObjItem>();
				/*
				 * 获取定位信息
				 */
				LocationInfo info = LocationInfo.parserInfoFromJson(pageSheet);
				item.setmLocationInfo(info);
				/*
				 * 页码项只取第一页的
				 */
				if(mPagination == null) {
					// Once set, the pagination entries of later pages are ignored; a page whose
					// pagination does not parse leaves it null.
					List<ObjItem> pagination = ObjItem.parseObjItemListFromJson(pageSheet.optJSONObject("pagination"));
					mPagination = pagination == null ? null : pagination.get(0);
				}				
				/*
				 * 获取准考证相关信息
				 */
				mAdmission.add(AdmItem.parseAdmItemFromJson(pageSheet.optJSONObject("admissionTicket")));
				/*
				 * 获取sections中的信息
				 */
				JSONArray jsonArrayPaperList = pageSheet.optJSONArray("sections");
				/*
				 * 判空
				 */
				if(jsonArrayPaperList == null || jsonArrayPaperList.length() == 0){
					// A page without sections still gets an entry with an empty item list, which
					// keeps page indexes consistent.
					item.setmObjItems(objItems);
					mPageSheetItems.add(item);
					continue;
				}
				for(int j = 0;j<jsonArrayPaperList.length() ; j++){
					JSONObject paperOmr = jsonArrayPaperList.getJSONObject(j);
					String type = paperOmr.optString("type");
					// Only these three section types produce ObjItems, FillBlank sections feed the
					// check-box map, and any other type is ignored.
					if("SingleChoice".equals(type) ||  "FillBlankCount".equals(type) || "CompositionScore".equals(type)){
						// A section that does not parse adds no items.
						List<ObjItem> sectionItems = ObjItem.parseObjItemListFromJson(paperOmr);
						if(sectionItems != null){
							objItems.addAll(sectionItems);
						}
					}
					
					else if("FillBlank".equals(type)){
						// All pages share one map, so a later entry with the same number replaces
						// an earlier one.
						mCheckBoxItems.putAll(CheckBoxInfo.parseCheckBoxInfoFromJSON(paperOmr));
					}
				}
				item.setmObjItems(objItems);
				mPageSheetItems.add(item);
			}
		} catch (JSONException e) {
			// A parse error stops the loop, and the pages added so far stay readable.
			ThrowableExtension.printStackTrace(e);
		}
    }
    
    /**
	  * 获取页码项
	  */
    public static ObjItem getPagination(){
    	return mPagination;
    }
    
    public static AdmItem getAdmissionAreaOfPage(int pageIndex) {
        // The bounds are checked against mPageSheetItems, whose size matches mAdmission after a
        // complete parse.
        if (pageIndex >= mPageSheetItems.size() || pageIndex < 0) {
            throw new IndexOutOfBoundsException(String.format("pageIndex %d out of mPageSheetItems size(%d)", pageIndex, mPageSheetItems.size()));
        }
        return mAdmission.get(pageIndex);
    }

	  /**
	  * 获取第pageIndex页的版式
	  * @param pageIndex
	  * @return
	  */
    public static PageSheetItem getPageSheetItemsOfPage(int pageIndex) {
        if (pageIndex >= mPageSheetItems.size() || pageIndex < 0) {
            throw new IndexOutOfBoundsException(String.format("pageIndex %d out of mPageSheetItems size(%d)", pageIndex, mPageSheetItems.size()));
        }
        return mPageSheetItems.get(pageIndex);
    }

    //根据空格的编号得到手写框的模板信息
    public static CheckBoxInfo getCheckBoxInfo(int index){
    	// HashMap.get returns null for a number that no FillBlank section defined.
    	return mCheckBoxItems.get(index);
    }

	public final static String getOmrConfig(Context context){
		//从assets中读取本地omr_photo配置文件
		InputStream is = null;
		byte[] buffer = null;
		try {
			is = context.getAssets().open("omr_photo.json");
			// The buffer is sized from available() and filled with a single read.
			buffer = new byte[is.available()];
			is.read(buffer);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		} finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		// The bytes are decoded with the platform default charset.
		String configStr = new String(buffer);
		return configStr;
	}
}

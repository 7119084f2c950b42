/*
 * Groups the knowledge-point cards of one subject under the subject's name, code and paper ID.
 * parserInfoFromJson reads those three strings and passes the same JSON object to
 * KnowledgePointCardItem's list parser, which reads its "missions" array.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 知识点过关实体，包含科目集合等信息
 */
public class KnowledgePointListItem implements Serializable {
	
	private static final long serialVersionUID = -8273916077492108738L;
	
	private String mSubjectName;//科目名称
	private String mSubjectCode;//科目代号
	private String mPaperId;//试卷id
	/**
	 * May be null even after parsing, because the card parser returns null for a missing or empty
	 * missions array.
	 */
	private List<KnowledgePointCardItem> mCardItemList;
	
	public String getmSubjectName() {
		return mSubjectName;
	}
	public void setmSubjectName(String mSubjectName) {
		this.mSubjectName = mSubjectName;
	}
	public List<KnowledgePointCardItem> getmCardItemList() {
		return mCardItemList;
	}
	public void setmCardItemList(List<KnowledgePointCardItem> mCardItemList) {
		this.mCardItemList = mCardItemList;
	}
	public String getmPaperId() {
		return mPaperId;
	}
	public void setmPaperId(String mPaperId) {
		this.mPaperId = mPaperId;
	}
	public String getmSubjectCode() {
		return mSubjectCode;
	}
	public void setmSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}
	
	/**
	 * Returns null only for a null object. Missing string keys become "" through optString. The
	 * card list is taken from the "missions" key of this same object, so subject fields and
	 * missions sit side by side in one JSON level.
	 */
	public static KnowledgePointListItem parserInfoFromJson(JSONObject json) {
        KnowledgePointListItem model = null;
        if (json != null) {
            model = new KnowledgePointListItem();
            model.setmSubjectName(json.optString("subjectName"));
            model.setmSubjectCode(json.optString("subjectCode"));
            model.setmPaperId(json.optString("paperId"));
            model.setmCardItemList(KnowledgePointCardItem.parserListFormJson(json));
        }
        return model;
    }
}

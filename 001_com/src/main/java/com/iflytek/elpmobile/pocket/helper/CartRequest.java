/*
 * Sends cart changes for a set of courses, with the request mode picking the operation: mode 200
 * adds to the cart and mode 201 deletes cart items. execute builds the parameters for the mode and
 * getApiPath returns the matching endpoint. Any other mode sends empty parameters and getApiPath
 * returns null.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.loopj.android.http.RequestParams;

import java.util.Set;

public class CartRequest extends BaseRequest {
	
	private Set<SpecialCourseInfo> courseInfos;
	
	public Set<SpecialCourseInfo> getCourseInfos() {
		return courseInfos;
	}

	public void setCourseInfos(Set<SpecialCourseInfo> courseInfos) {
		this.courseInfos = courseInfos;
	}

	@Override
	public void execute() {
		RequestParams params = new RequestParams();
		switch (getRequestMode()) {
		case 200: { // 加入购物车
			if (!CommonUtils.isEmptySet(courseInfos)) {
				for (SpecialCourseInfo info : courseInfos) {
					params.put("goodId", info.getId());
				}
			}
			break;
		}
		case 201: { // 删除购物车条目
			if (!CommonUtils.isEmptySet(courseInfos)) {
				StringBuilder sb = new StringBuilder();
				for (SpecialCourseInfo info : courseInfos) {
					if (info instanceof TrolleyInfo.CourseGood) {
						TrolleyInfo.CourseGood cg = (TrolleyInfo.CourseGood)info;
						sb.append(cg.getCourseId()).append(",");
					}
				}
				// Only TrolleyInfo.CourseGood entries add a course id, each followed by a comma
				// that is cut off here: for ids 7 and 9 the builder holds "7,9," and the parameter
				// is "7,9". If no entry was a CourseGood, the parameter is left out.
				if (sb.length() > 0) {
					params.put("courseId", sb.substring(0, sb.length() - 1));
				}
			}
			break;
		}
		}
		super.execute(params);
	}

	@Override
	protected String getApiPath() {
		switch (getRequestMode()) {
		case 200:
			return "https://www.edu-portal.example/apppocket/shopping/user/addToCart";
		case 201:
			return "https://www.edu-portal.example/apppocket/shopping/user/deleteCartItem";

		default:
			break;
		}
		return null;
	}

}

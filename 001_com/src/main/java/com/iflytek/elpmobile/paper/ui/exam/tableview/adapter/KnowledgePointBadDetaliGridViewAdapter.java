/*
 * Builds the cells of a three-column asymmetric grid in which each item's runtime type picks a
 * layout: plain text cells, paired percentage bars for class and city rates, or a title cell for
 * the two rate columns. A fresh view is inflated on every call and convertView is ignored, so
 * nothing carries over between cells. The row layout comes only from the position arithmetic:
 * positions 0 to 2 are the header row, and every multiple of 3 from 3 on starts a body row. The
 * textColor and backColor fields come from the base adapter, and 0 in either means no override.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointMasterRateAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointMasterRateTitleAsymmetricItem;

import java.util.List;

/**
 * 考情分析薄弱知识点详情页面的Adapter
 */
public class KnowledgePointBadDetaliGridViewAdapter extends
		BaseKnowledgePointGridViewAdapter {

	public KnowledgePointBadDetaliGridViewAdapter(Context context) {
		super(context);
	}

	public KnowledgePointBadDetaliGridViewAdapter(Context context,
			List<AsymmetricItem> listData) {
		super(context, listData);
	}

	@Override
	public AsymmetricItem getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("position:" + position);

		View view = null;
		// Items of any other type fall through every branch, and null is returned for them.
		AsymmetricItem item = getItem(position);
		if (item instanceof KnowledgePointAsymmetricItem) {
			view = layoutInflater.inflate(
					AppResources.LayoutIds.knowledge_point_grid_item,
					parent, false);

			// 设置内容
			TextView textView = (TextView) view
					.findViewById(AppResources.IdRes.item_text);
			textView.setSingleLine(false);
			textView.setText(((KnowledgePointAsymmetricItem) item).getContent());
			// With three columns, positions 3, 6, 9 and so on are the first cell of each body row,
			// and they get left padding and left alignment; position 0 is the first header cell
			// and stays as the layout sets it.
			if (position % 3 == 0 && position >= 3) { // 表头以下每行第一列靠左显示
				textView.setPadding(getContext().getResources()
						.getDimensionPixelSize(AppResources.DimenIds.item_padding_left),
						0, 0, 0);
				textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}

			if (textColor != 0) {
				textView.setTextColor(textColor);
			}

			// Header cells always get the fixed light grey and body cells get backColor, but only
			// when a background colour has been set at all.
			if (backColor != 0) {
				if (position < 3) {
					textView.setBackgroundColor(Color.parseColor("#f4f4f4"));
				} else {
					textView.setBackgroundColor(backColor);
				}
			}
		} else if (item instanceof KnowledgePointMasterRateAsymmetricItem) {
			view = layoutInflater.inflate(
					AppResources.LayoutIds.knowledge_point_master_rate_item,
					parent, false);

			// 设置内容
			TextView textView = (TextView) view
					.findViewById(AppResources.IdRes.item_text);

			// The cast truncates the rate, so 67.8 shows as "67%" and sizes the bar as 67.
			int masterRate = (int) ((KnowledgePointMasterRateAsymmetricItem) item).getMasterRate();
			textView.setText(String.valueOf(masterRate) + "%");
			// 设置显示得分率图片的weight
			int useMasterRate = Math.max(masterRate, 2);
			// 1.设置class的得分率图片
			ImageView iv_classRate = (ImageView) view
					.findViewById(AppResources.IdRes.class_rate_image);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, useMasterRate);
			iv_classRate.setLayoutParams(layoutParams);
			// 2.设置class的得分率图片marginLeft
			ImageView iv_marginLeft_score_rate = (ImageView) view
					.findViewById(AppResources.IdRes.class_rate_margin_image);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - useMasterRate);
			iv_marginLeft_score_rate.setLayoutParams(layoutParams2);
			// 3.根据weight设置对应的背景图片
			if (useMasterRate == 0 || useMasterRate == 100) {
				iv_classRate
						.setImageResource(AppResources.DrawableIds.class_rate_bar_full);
			} else {
				iv_classRate
						.setImageResource(AppResources.DrawableIds.class_rate_bar);
			}

			// 设置地市均分的得分率图片的weight
			TextView textView1 = (TextView) view
					.findViewById(AppResources.IdRes.city_rate_text);
			// City rate uses the same truncation, the 2 minimum and the 100-weight split as the
			// class bar above.
			int cityMasterRate = (int) ((KnowledgePointMasterRateAsymmetricItem) item).getCityMasterRate();
			textView1.setText(String.valueOf(cityMasterRate) + "%");

			int useCityMasterRate = Math.max(cityMasterRate, 2);

			// 1.设置地市得分率图片
			ImageView iv_cityRate = (ImageView) view
					.findViewById(AppResources.IdRes.city_rate_image);
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, useCityMasterRate);
			iv_cityRate.setLayoutParams(layoutParams3);

			// 2.设置地市得分率图片marginLeft
			ImageView iv_marginLeft_city_rate = (ImageView) view
					.findViewById(AppResources.IdRes.city_rate_margin_image);
			LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - useCityMasterRate);
			iv_marginLeft_city_rate.setLayoutParams(layoutParams4);

			// 根据weight设置对应的背景图片
			if (useCityMasterRate == 0 || useCityMasterRate == 100) {
				iv_cityRate
						.setImageResource(AppResources.DrawableIds.city_rate_bar_full);
			} else {
				iv_cityRate
						.setImageResource(AppResources.DrawableIds.city_rate_bar);
			}

		} else if (item instanceof KnowledgePointMasterRateTitleAsymmetricItem) {
			view = layoutInflater.inflate(
					AppResources.LayoutIds.knowledge_point_master_rate_title_item,
					parent, false);
			TextView textView1 = (TextView) view
					.findViewById(AppResources.IdRes.score_ratio_title_text);
			textView1
					.setText(((KnowledgePointMasterRateTitleAsymmetricItem) item)
							.getScoreRatioTitle());
			TextView textView2 = (TextView) view
					.findViewById(AppResources.IdRes.city_score_ratio_title_text);
			textView2
					.setText(((KnowledgePointMasterRateTitleAsymmetricItem) item)
							.getCityScoreRatioTitle());

			// Unlike the text cells, the title cell colours the whole inflated view, using the
			// same header-grey or backColor rule.
			if (backColor != 0) {
				if (position < 3) {
					view.setBackgroundColor(Color.parseColor("#f4f4f4"));
				} else {
					view.setBackgroundColor(backColor);
				}
			}
		}
		return view;
	}

}

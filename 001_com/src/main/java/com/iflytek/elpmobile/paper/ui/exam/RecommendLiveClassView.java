/*
 * Shows a titled panel of recommended live classes and fills it from the network as soon as the
 * view is built. The constructor inflates the layout and applies the XML attributes through the
 * public setters. It then requests recommendations for the current student. A parsed success is
 * kept in mLiveClassRecommend, and initDatas then fills the header, the optional "more" link, the
 * subtitle and the list, while a failure hides the whole view. Clicking the link or a row opens
 * the entry's internal link when it has one, and otherwise its web URL. The inner adapter renders
 * the rows and colors each status through the Status lookup.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.ResponseKeys;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.LiveClassRecommend;

import java.util.ArrayList;
import java.util.List;

public class RecommendLiveClassView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Fallback icon for the left of the title when the drawableLeft attribute is absent.
	 */
	private static final int DEFAULT_DRAWABLE_LEFT = R.drawable.ic_title_left;

	/**
	 * Replaced in the constructor by the titleText attribute, which is null when the attribute is
	 * not set.
	 */
	private String mTitle = "";
	private NoScrollListView mListView;
	/**
	 * Set only by a successful, parsable response; the link click listener and the list item
	 * listener both read it and are attached only after it is set.
	 */
	private LiveClassRecommend mLiveClassRecommend;

	public RecommendLiveClassView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// Inflating with attachToRoot true makes the layout's children children of this view, so
		// every findViewById below depends on this running first.
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_recommend_live_class, this, true);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RecommendLiveClassView);
		String detailTextStr = a.getString(R.styleable.RecommendLiveClassView_detailText);
		mTitle = a.getString(R.styleable.RecommendLiveClassView_titleText);
		int resId = a.getResourceId(R.styleable.RecommendLiveClassView_drawableLeft, DEFAULT_DRAWABLE_LEFT);
		boolean detailTextGone = a.getBoolean(R.styleable.RecommendLiveClassView_detailTextGone, false);

		// tip图标相关
		boolean showTip = a.getBoolean(R.styleable.RecommendLiveClassView_tipShow, false);
		int tipResId = a.getResourceId(R.styleable.RecommendLiveClassView_tipIcon, R.drawable.ic_tip);

		// Recycling must come after the last attribute read, since the TypedArray cannot be used
		// afterwards.
		a.recycle();

		setDetailText(detailTextStr);
		setDetailTextGone(detailTextGone);
		setTitleText(mTitle);
		setDrawableLeft(resId);
		setTipShow(showTip, tipResId);

		// Looked up before getDatas because initDatas writes the adapter to this field.
		mListView = (NoScrollListView) findViewById(R.id.recommend_list);

		// Every instance, including ones inflated from XML, issues this request from its
		// constructor.
		getDatas();

	}

	public RecommendLiveClassView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendLiveClassView(Context context) {
		this(context, null);
	}

	/**
	 * 获取直播课推荐
	 */
	private void getDatas() {

		PaperEngine.getInstance().getRecommendManager().getLiveClassRecommend(UserManager.getInstance().getStudentUserId(), new ResponseKeys.ResponseHandler() {
			@Override
			public void onSuccess(Object result) {
				// A null result leaves the header as configured from the XML attributes.
				if (result == null) {
					return;
				}
				// When parsing yields null, the view keeps its current state and no list is shown.
				LiveClassRecommend object = LiveClassRecommend.getThreadInfoFormJson(result.toString());
				if (object != null) {
					mLiveClassRecommend = object;
					initDatas();
				}
			}

			@Override
			public void onFailed(int errorCode, String msg) {
				// Any failure hides the whole panel, header included.
				setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void initDatas() {

		// The server title replaces the attribute title only when it is non-empty.
		if (!TextUtils.isEmpty(mLiveClassRecommend.mainTitle)) {
			setTitleText(mLiveClassRecommend.mainTitle);
		}

		// 更多
		if (!TextUtils.isEmpty(mLiveClassRecommend.linkTitle)) {
			// A link title shows the detail text and icon and makes the text clickable; with no
			// link title they are hidden below.
			setDetailTextGone(false);
			setDetailText(mLiveClassRecommend.linkTitle);
			findViewById(R.id.detail_text).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The internal link is checked at click time and takes priority over
							// linkUrl.
							if (!TextUtils
									.isEmpty(mLiveClassRecommend.internalLink)) {
								PlugActivator.getInstance().openInternalLink(
										getContext(),
										mLiveClassRecommend.internalLink);
							} else {
								startWebActivity("",
										mLiveClassRecommend.linkUrl);
							}
						}
					});
		} else {
			setDetailTextGone(true);
		}

		// 副标题
		if (!TextUtils.isEmpty(mLiveClassRecommend.subTitle)) {
			setSubTitleText(mLiveClassRecommend.subTitle);
		}

		// 推荐课程列表
		if ((mLiveClassRecommend.recomends != null)
				&& (mLiveClassRecommend.recomends.size() > 0)) {
			mListView.setAdapter(new RecommendAdapter(getContext(),
					mLiveClassRecommend.recomends));
			mListView.setOnItemClickListener(this);
			setVisibility(View.VISIBLE);
		}

	}

	public void startWebActivity(String title, String url) {
		// A null or empty URL does nothing, so a click with neither link set has no effect.
		if (!TextUtils.isEmpty(url)) {
			WebDetailActivity.launch(getContext(), url, title);
		}
	}

	/**
	 * 设置右侧文字
	 * 
	 * @param detailText
	 */
	public void setDetailText(String detailText) {
		TextView detailTextView = (TextView) findViewById(R.id.detail_text);
		detailTextView.setText(detailText);

	}

	/**
	 * 隐藏右侧文字
	 * 
	 * @param gone
	 */
	public void setDetailTextGone(boolean gone) {
		// Passing true hides the detail text and icon, and passing false shows them again.
		if (gone) {
			findViewById(R.id.detail_text)
					.setVisibility(View.GONE);
			findViewById(R.id.detail_icon).setVisibility(View.GONE);
		} else {
			findViewById(R.id.detail_text)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.detail_icon).setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String titleText) {
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(titleText);
	}

	/**
	 * 设置副标题
	 * 
	 * @param subTitle
	 */
	public void setSubTitleText(String subTitle) {
		((TextView) findViewById(R.id.sub_title_text)).setText(subTitle);
	}

	/**
	 * 设置左边的icon
	 * 
	 * @param leftId
	 */
	public void setDrawableLeft(int leftId) {
		TextView titleTextView = (TextView) findViewById(R.id.title_text);
		// The drawable is drawn at its intrinsic size to the left of the title; an id that does
		// not resolve makes getDrawable throw Resources.NotFoundException.
		titleTextView.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(leftId), null, null, null);
	}

	/**
	 * tip图标显示与否
	 * 
	 * @param if_tip_show
	 * @param resId
	 */
	public void setTipShow(boolean if_tip_show, int resId) {
		// resId is used only when the tip is shown.
		ImageView tip = (ImageView) findViewById(R.id.tip_image);
		if (if_tip_show) {
			tip.setImageResource(resId);
			tip.setVisibility(View.VISIBLE);
		} else {
			tip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions index the same list handed to the adapter, so each row maps to one entry.
		LiveClassRecommend.Recomend recomend = mLiveClassRecommend.recomends
				.get(position);
		if (!TextUtils.isEmpty(recomend.internalLink)) {
			PlugActivator.getInstance().openInternalLink(getContext(),
					recomend.internalLink);
		} else {
			startWebActivity("", recomend.linkUrl);
		}
	}

	class RecommendAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * The empty list is replaced in the constructor by the caller's list reference.
		 */
		private List<LiveClassRecommend.Recomend> mInfos = new ArrayList<LiveClassRecommend.Recomend>();
		/**
		 * Shared across rows: getView points it at the current row's holder right before
		 * setViewContext writes through it, so those two steps must stay in that order.
		 */
		private RecommendHolder mHolder;

		public RecommendAdapter(Context context,
				List<LiveClassRecommend.Recomend> infos) {
			this.mContext = context;
			this.mInfos = infos;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row inflates the item layout once and caches its child views in the tag, while
			// a recycled row reuses them.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_recommend_live_class, null);
				mHolder = new RecommendHolder();
				mHolder.mPreTitleTxt = (TextView) convertView
						.findViewById(R.id.pre_title_text);
				mHolder.mMainTitleTxt = (TextView) convertView
						.findViewById(R.id.main_title_text);
				mHolder.mDateTxt = (TextView) convertView
						.findViewById(R.id.date_text);
				mHolder.mStatusTxt = (TextView) convertView
						.findViewById(R.id.status_text);
				convertView.setTag(mHolder);
			} else {
				mHolder = (RecommendHolder) convertView.getTag();
			}
			mHolder.position = position;
			setViewContext(position);

			return convertView;

		}

		/**
		 * A field is written only when it is non-empty, and a null entry is skipped entirely.
		 */
		private void setViewContext(int position) {
			LiveClassRecommend.Recomend recomend = mInfos.get(position);
			if (recomend != null) {
				if (!TextUtils.isEmpty(recomend.preTitle)) {
					mHolder.mPreTitleTxt.setText(recomend.preTitle);
				}
				if (!TextUtils.isEmpty(recomend.mainTitle)) {
					// Adds a separator after the pre-title, so preTitle "Math" and mainTitle
					// "Functions" read as "Math | Functions".
					mHolder.mMainTitleTxt.setText(" | " + recomend.mainTitle);
				}
				if (!TextUtils.isEmpty(recomend.dateStr)) {
					mHolder.mDateTxt.setText(recomend.dateStr);
				}
				if (!TextUtils.isEmpty(recomend.statusName)) {
					mHolder.mStatusTxt.setText(recomend.statusName);
				}

				// 未知状态不改变颜色
				Status status = Status.getStatusByDefine(recomend.status);
				if (status != null) {
					switch (status) {
					case BEFORE:
						mHolder.mStatusTxt.setTextColor(Color.parseColor("#C5C9CE"));
						break;
					case ING:
						mHolder.mStatusTxt.setTextColor(Color.parseColor("#FF673E"));
						break;
					case FINISH:
						mHolder.mStatusTxt.setTextColor(Color.parseColor("#05C1AE"));
						break;

					default:
						break;
					}
				}
			}
		}

		class RecommendHolder {
			public int position;
			public TextView mPreTitleTxt;
			public TextView mMainTitleTxt;
			public TextView mDateTxt;
			public TextView mStatusTxt;
		}

	}

	/**
	 * Each constant pairs a string with a numeric code, and lookups use only the numeric code.
	 */
	enum Status {
		BEFORE("before", 0), ING("ing", 1), FINISH("finish", 2);
		Status(String s, int i) {
			this.value = s;
			this.define = i;
		}

		private String value;
		private int define;

		public String getValue() {
			return value;
		}

		public int getDefine() {
			return define;
		}

		public void setValue(String value) {
			this.value = value;
		}

		/**
		 * Scans the three constants and returns the first whose code matches, or null when none
		 * does, for example for 3.
		 */
		public static Status getStatusByDefine(int define) {
			for (Status status : Status.values()) {
				if (status.getDefine() == define) {
					return status;
				}
			}
			return null;
		}
	}

}

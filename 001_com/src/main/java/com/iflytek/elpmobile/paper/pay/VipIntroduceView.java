/*
 * A RelativeLayout that builds the VIP introduction page and keeps it in step with the signed-in
 * account. initView inflates the layout, binds the child views and makes this object the click
 * listener for the payment buttons and feature images. It then sizes the banner, intro and benefit
 * images from the screen width at fixed aspect ratios and ends by calling refreshView. refreshView
 * sets titles, badges, visibility and button labels from the private helpers, which read plan
 * support, VIP state and graduating grade from the UserManager singleton for either a student or a
 * parent's current child. onClick sends payment clicks to a payment screen and feature clicks to a
 * detail screen.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.OpaqueBitmapImageView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.analytics.tracker.EventLogger;

/**
 *	功能：VIP介绍页面
 */
public class VipIntroduceView extends RelativeLayout implements View.OnClickListener{

	// 到期时间默认值
	public static final long DEFAULT_VALUE = 0;
	// 支付来源
	private String source = "FROM_VIP_INTRODUCTION";
	//头部
	private ImageView headerImage;
	//广告栏
	private ImageView promoImage;
	//vip到期布局
	private LinearLayout vipExpireLayout;
	//支付历史
	private TextView payHistoryText;	
	//用户名
	private TextView studentNameText;
	//Vip标识
	private ImageView vipBadgeImage;
	//到期时间
	private TextView expireDateText;
	//主要支付按钮
	private Button primaryPayButton;
	//次要支付按钮
	private Button secondaryPayButton;
	//银卡特色
	private RelativeLayout silverPlanLayout;
	/**
	 * Given a silver card background only when the school supports both silver and gold plans.
	 */
	private ImageView silverCardImage;
	//考试报告
	private ImageView examReportImage;
	//考试报告角标
	private ImageView examReportCornerImage;
	//试题解析
	private ImageView analysisImage;
	//试题解析角标
	private ImageView analysisCornerImage;
	//好友PK
	private ImageView friendPkImage;
	//好友PK角标
	private ImageView friendPkCornerImage;
	//错题导出
	private ImageView wrongExportImage;
	//错题导出角标
	private ImageView wrongExportCornerImage;
	//无限存储
	private ImageView unlimitedStorageImage;
	//无限存储角标
	private ImageView storageCornerImage;
	//精品视频
	private ImageView videoImage;
	//强化密卷
	private ImageView encryptImage;
	//备考报告
	private ImageView reportImage;
	/**
	 * Bound in initView; no other code in this class uses it.
	 */
	private RelativeLayout bannerLayout;	
	/**
	 * Background switches between the with-silver and plain plan artwork in refreshView.
	 */
	private ImageView planBgImage;
	private LinearLayout extraLayout;
	/**
	 * Hidden in the single-plan branch of refreshView; the two-plan branch leaves its visibility
	 * as the layout set it.
	 */
	private LinearLayout silverLayout;
	//基础套餐布局
	private LinearLayout normalPlanLayout;
	//主要操作按钮
	private Button primaryActionButton;
	//次要操作按钮
	private Button secondaryActionButton;
	/**
	 * Its visibility is decided once in initView, so refreshView does not update it when the
	 * account changes.
	 */
	private RelativeLayout graduateHintLayout;
	//基础套餐标题
	private TextView basicPlanTitleText;
	//套餐标题
	private TextView schoolPlanTitleText;
	/**
	 * Hidden in the single-plan branch; the two-plan branch does not touch it.
	 */
	private LinearLayout silverPriceLayout;
	private TextView silverTitleText;
	//月支付按钮
	private Button monthlyButton;
	/**
	 * Hidden only for a silver formal VIP in the two-plan branch.
	 */
	private LinearLayout renewHintLayout;
	//月卡套餐价格
	private TextView silverPriceText;
	/**
	 * Public so that owners can reach the banner widget bound from the inflated layout.
	 */
	public AdBannerView adBanner;
	//月卡支付按钮
	private Button monthlyPurchaseButton;
	//Vip介绍图片
	private OpaqueBitmapImageView bannerImage;
	/**
	 * Both are stretched to the full screen width, with heights scaled from a 720-pixel-wide
	 * design.
	 */
	private OpaqueBitmapImageView introImage1,introImage2;
	//权益
	private OpaqueBitmapImageView benefitImage;
	/**
	 * Unlike the other sized images, its background is applied through ImageLoadUtils rather than
	 * setBackgroundResource.
	 */
	private OpaqueBitmapImageView benefitDetailImage;

	/**
	 * source is read only when a payment button is clicked, so setting it after construction still
	 * affects the next PaymentActivity start and analytics event.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Both constructors run initView, so a view created in code and one inflated from XML get the
	 * same setup.
	 */
	public VipIntroduceView(Context context) {
		super(context);
		initView();
	}

	public VipIntroduceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Binds and sizes every child view, then runs refreshView once so the first frame already
	 * matches the account.
	 */
	private void initView(){
		// This preference flag affects only the graduate hint below, and it counts as off when it
		// was never stored.
		boolean bShowMonthVip = PreferenceUtils.getBoolean("KEY_SHOW_MONTH_VIP",false);

		// Inflated with attachToRoot true, so the children become children of this view and the
		// findViewById calls below can find them; binding before this line would return null.
		LayoutInflater.from(getContext()).inflate(R.layout.view_vip_introduce, this, true);

		adBanner = (AdBannerView) findViewById(R.id.ad_banner);
		basicPlanTitleText = (TextView) findViewById(R.id.basic_plan_title);
		schoolPlanTitleText = (TextView) findViewById(R.id.school_plan_title);

		vipExpireLayout = (LinearLayout) findViewById(R.id.vip_expire_layout);
		payHistoryText = (TextView) findViewById(R.id.pay_history);
		studentNameText = (TextView) findViewById(R.id.student_name);
		vipBadgeImage = (ImageView) findViewById(R.id.vip_badge);
		expireDateText = (TextView) findViewById(R.id.expire_date);

		primaryPayButton = (Button) findViewById(R.id.primary_pay_button);
		secondaryPayButton = (Button) findViewById(R.id.secondary_pay_button);

		bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
		headerImage = (ImageView) findViewById(R.id.header_image);
		silverPlanLayout = (RelativeLayout) findViewById(R.id.silver_plan_layout);
		examReportImage = (ImageView) findViewById(R.id.exam_report_image);
		analysisImage = (ImageView) findViewById(R.id.analysis_image);
		friendPkImage = (ImageView) findViewById(R.id.friend_pk_image);
		wrongExportImage = (ImageView) findViewById(R.id.wrong_export_image);
		unlimitedStorageImage = (ImageView) findViewById(R.id.unlimited_storage_image);
		silverCardImage = (ImageView) findViewById(R.id.silver_card_image);		

		examReportCornerImage = (ImageView) findViewById(R.id.exam_report_corner);
		analysisCornerImage = (ImageView) findViewById(R.id.analysis_corner);
		friendPkCornerImage = (ImageView) findViewById(R.id.friend_pk_corner);
		wrongExportCornerImage = (ImageView) findViewById(R.id.wrong_export_corner);
		storageCornerImage = (ImageView) findViewById(R.id.storage_corner);

		videoImage = (ImageView) findViewById(R.id.video_image);
		encryptImage = (ImageView) findViewById(R.id.encrypt_image);
		reportImage = (ImageView) findViewById(R.id.report_image);
		planBgImage = (ImageView) findViewById(R.id.plan_bg_image);

		extraLayout = (LinearLayout) findViewById(R.id.extra_layout);

		silverLayout = (LinearLayout) findViewById(R.id.silver_layout);
		normalPlanLayout = (LinearLayout) findViewById(R.id.normal_plan_layout);

		primaryActionButton = (Button) findViewById(R.id.primary_action_button);
		secondaryActionButton = (Button) findViewById(R.id.secondary_action_button);		

		graduateHintLayout = (RelativeLayout) findViewById(R.id.graduate_hint_layout);
		// The hint shows only when the account is a student, is not in a graduating grade and the
		// month-VIP flag is on; parents and graduating students never see it.
		if(!isGraduateGrade() && bShowMonthVip && UserManager.getInstance().isStudent()){
			graduateHintLayout.setVisibility(View.VISIBLE);
		}
		else{
			graduateHintLayout.setVisibility(View.GONE);
		}

		silverPriceLayout = (LinearLayout) findViewById(R.id.silver_price_layout);
		silverTitleText = (TextView) findViewById(R.id.silver_title);
		monthlyButton = (Button) findViewById(R.id.monthly_button);
		renewHintLayout = (LinearLayout) findViewById(R.id.renew_hint_layout);
		silverPriceText = (TextView) findViewById(R.id.silver_price);
		monthlyPurchaseButton = (Button) findViewById(R.id.monthly_purchase_button);

		promoImage = (ImageView) findViewById(R.id.promo_image);
		bannerImage = (OpaqueBitmapImageView) findViewById(R.id.banner_image);
		introImage1 = (OpaqueBitmapImageView) findViewById(R.id.intro_image_1);
		introImage2 = (OpaqueBitmapImageView) findViewById(R.id.intro_image_2);
		benefitImage = (OpaqueBitmapImageView) findViewById(R.id.benefit_image);
		benefitDetailImage = (OpaqueBitmapImageView) findViewById(R.id.benefit_detail_image);

		// Every listener points at this object, and onClick tells the views apart by resource id.
		payHistoryText.setOnClickListener(this);
		primaryPayButton.setOnClickListener(this);
		secondaryPayButton.setOnClickListener(this);
		examReportImage.setOnClickListener(this);
		analysisImage.setOnClickListener(this);
		friendPkImage.setOnClickListener(this);
		wrongExportImage.setOnClickListener(this);
		unlimitedStorageImage.setOnClickListener(this);
		examReportCornerImage.setOnClickListener(this);
		analysisCornerImage.setOnClickListener(this);
		friendPkCornerImage.setOnClickListener(this);
		wrongExportCornerImage.setOnClickListener(this);
		storageCornerImage.setOnClickListener(this);	
		videoImage.setOnClickListener(this);
		encryptImage.setOnClickListener(this);
		reportImage.setOnClickListener(this);
		planBgImage.setOnClickListener(this);
		primaryActionButton.setOnClickListener(this);
		secondaryActionButton.setOnClickListener(this);
		promoImage.setOnClickListener(this);
		monthlyButton.setOnClickListener(this);
		monthlyPurchaseButton.setOnClickListener(this);

		// Only the width feeds the size calculations below.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int nWidthPixels = dm.widthPixels;
		int nHeightPixels = dm.heightPixels;

		//头部
		headerImage.setBackgroundResource(R.drawable.vip_header_bg);

		//亮点介绍，原680*110
		LinearLayout.LayoutParams bannerImageParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
		// The width leaves a horizontal margin on each side, but the height is scaled from the
		// full screen width; on a 1080-pixel screen the height is (1080/680)*110 = 174.7,
		// truncated to 174.
		bannerImageParams.width = nWidthPixels - getResources().getDimensionPixelOffset(R.dimen.vip_image_margin_horizontal)*2;
		bannerImageParams.height = (int) ((nWidthPixels/680f)*110);
		bannerImage.setLayoutParams(bannerImageParams);
		bannerImage.setBackgroundResource(R.drawable.vip_highlight_banner);

		LinearLayout.LayoutParams introImage1Params = (LinearLayout.LayoutParams) introImage1.getLayoutParams();
		introImage1Params.width = nWidthPixels;
		// On a 1080-pixel screen this gives (1080/720)*664 = 996 pixels.
		introImage1Params.height = (int) ((nWidthPixels/720f)*664);
		introImage1.setLayoutParams(introImage1Params);
		introImage1.setBackgroundResource(R.drawable.vip_intro_first);

		LinearLayout.LayoutParams introImage2Params = (LinearLayout.LayoutParams) introImage2.getLayoutParams();
		introImage2Params.width = nWidthPixels;
		// On a 1080-pixel screen this gives (1080/720)*1190 = 1785 pixels.
		introImage2Params.height = (int) ((nWidthPixels/720f)*1190);
		introImage2.setLayoutParams(introImage2Params);
		introImage2.setBackgroundResource(R.drawable.vip_intro_second);


		//权益描述，原682*395&682*463
		LinearLayout.LayoutParams benefitImageParams = (LinearLayout.LayoutParams) benefitImage.getLayoutParams();
		benefitImageParams.width = nWidthPixels - getResources().getDimensionPixelOffset(R.dimen.vip_image_margin_horizontal)*2;
		// Same margin rule as the banner; on a 1080-pixel screen the height is (1080/682)*395 =
		// 625.5, truncated to 625.
		benefitImageParams.height = (int) ((nWidthPixels/682f)*395);
		benefitImage.setLayoutParams(benefitImageParams);
		benefitImage.setBackgroundResource(R.drawable.vip_benefit);

		LinearLayout.LayoutParams benefitDetailImageParams = (LinearLayout.LayoutParams) benefitDetailImage.getLayoutParams();
		benefitDetailImageParams.width = nWidthPixels - getResources().getDimensionPixelOffset(R.dimen.vip_image_margin_horizontal)*2;
		// On a 1080-pixel screen this gives (1080/682)*463 = 733.2, truncated to 733.
		benefitDetailImageParams.height = (int) ((nWidthPixels/682f)*463);
		benefitDetailImage.setLayoutParams(benefitDetailImageParams);
		ImageLoadUtils.setBackground(getContext(), (View) benefitDetailImage, R.drawable.vip_benefit_detail);

		// Must come after all bindings, because refreshView writes to most of the fields set
		// above.
		refreshView();
	}

	/**
	 * Public so the page can be refreshed after the account's VIP state changes; each call reads
	 * everything again through the helper methods instead of caching it.
	 */
	public void refreshView(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int nWidthPixels = dm.widthPixels;
		int nHeightPixels = dm.heightPixels;

		//隐藏/显示，头部、可能发生变化的按钮
		//毕业
		if(isGraduateGrade()){
			// The graduate artwork is applied only in this branch; no branch sets the non-graduate
			// backgrounds back.
			headerImage.setBackgroundResource(R.drawable.vip_header_graduate_bg);
			primaryPayButton.setBackgroundResource(R.drawable.vip_pay_button_graduate_bg);
			secondaryPayButton.setBackgroundResource(R.drawable.vip_pay_button_graduate_bg);
			primaryActionButton.setBackgroundResource(R.drawable.vip_pay_button_graduate_bg);
			secondaryActionButton.setBackgroundResource(R.drawable.vip_pay_button_graduate_bg);
		}

		// Only a school that supports both silver and gold gets the two-plan page; every other
		// case falls to the single-plan layout.
		if (hasSilverSchool() && hasGoldSchool()){
			//标题
			if(isGraduateGrade()){
				basicPlanTitleText.setText("基础套餐");
				schoolPlanTitleText.setText("学霸套餐");
			}
			silverPlanLayout.setVisibility(View.VISIBLE);
			silverCardImage.setBackgroundResource(R.drawable.vip_silver_card_bg);
			planBgImage.setBackgroundResource(R.drawable.vip_plan_bg_with_silver);

			videoImage.setImageResource(R.drawable.vip_video_with_silver);
			encryptImage.setImageResource(R.drawable.vip_encrypt_paper_with_silver);
			reportImage.setImageResource(R.drawable.vip_exam_prep_report_with_silver);

			// Formal VIPs see their name and end date; the date comes from getVipEndTime and is
			// formatted as year-month-day with a suffix appended.
			if (hasFormalVip()) {
				vipExpireLayout.setVisibility(View.VISIBLE);

				studentNameText.setText(UserManager.getInstance().getStudentInfo().getName());
				String expireDate = DateTimeUtils.format("yyyy-MM-dd", getVipEndTime());
				expireDateText.setText(expireDate+"到期");

				// A gold member hides the primary pay button and disables the primary action, so
				// the remaining offers are renewal of gold by year or month.
				if (hasGoldVip()) {
					vipBadgeImage.setImageResource(R.drawable.vip_badge_gold);

					primaryPayButton.setVisibility(View.GONE);
					secondaryPayButton.setVisibility(View.VISIBLE);
					// Disabled yet relabelled, so it shows the open-now text but cannot start a
					// payment.
					primaryActionButton.setEnabled(false);
					primaryActionButton.setText("立即开通");

					if(isGraduateGrade()){
						secondaryPayButton.setText("续费");
						primaryActionButton.setText("续费");
					}
					else{
						secondaryPayButton.setText("再开通1年");
						secondaryActionButton.setText("再开通1年");
					}

					// The monthly button is disabled for gold members in the same way.
					monthlyButton.setEnabled(false);
					monthlyButton.setText("立即开通");

					monthlyPurchaseButton.setText("再开通一个月");	
				}
				else{
					// A silver member keeps both pay buttons visible: primary renews the silver
					// plan and secondary offers the upgrade.
					vipBadgeImage.setImageResource(R.drawable.vip_badge_silver);

					primaryPayButton.setVisibility(View.VISIBLE);
					secondaryPayButton.setVisibility(View.VISIBLE);
					secondaryPayButton.setText("升级为学霸");
					primaryActionButton.setEnabled(true);
					secondaryActionButton.setText("升级为学霸");
					if(isGraduateGrade()){
						primaryPayButton.setText("续费");
						primaryActionButton.setText("续费");
					}
					else{
						primaryPayButton.setText("再开通1年");
						primaryActionButton.setText("再开通1年");
					}

					monthlyButton.setEnabled(true);
					monthlyButton.setText("再开通一个月");

					renewHintLayout.setVisibility(View.GONE);
				}
			}
			else{
				// A non-VIP account hides the expiry row and sees open-now text on every action
				// button.
				vipExpireLayout.setVisibility(View.GONE);
				primaryActionButton.setText("立即开通");
				primaryActionButton.setEnabled(true);
				secondaryActionButton.setText("立即开通");

				monthlyButton.setText("立即开通");
				monthlyPurchaseButton.setText("立即开通");
			}
		}
		else{
			//标题
			if(isGraduateGrade()){
				// Graduating grades see the title without the yearly price.
				schoolPlanTitleText.setText("知学宝套餐");
			}
			else{
				schoolPlanTitleText.setText("知学宝套餐 365元/年");
			}

			// The single-plan page hides the silver plan block and uses the plain feature artwork.
			silverPlanLayout.setVisibility(View.GONE);
			planBgImage.setBackgroundResource(R.drawable.vip_plan_bg);

			videoImage.setImageResource(R.drawable.vip_video);
			encryptImage.setImageResource(R.drawable.vip_encrypt_paper);
			reportImage.setImageResource(R.drawable.vip_exam_prep_report);

			normalPlanLayout.setVisibility(View.VISIBLE);
			silverLayout.setVisibility(View.GONE);

			// In the single-plan page only gold membership counts as VIP; the formal-VIP check is
			// not consulted here.
			if (hasGoldVip()) {
				vipExpireLayout.setVisibility(View.VISIBLE);

				studentNameText.setText(UserManager.getInstance().getStudentInfo().getName());
				String expireDate = DateTimeUtils.format("yyyy-MM-dd", getVipEndTime());
				expireDateText.setText(expireDate+"到期");

				vipBadgeImage.setImageResource(R.drawable.vip_badge_gold_single);

				primaryPayButton.setVisibility(View.GONE);
				secondaryPayButton.setVisibility(View.VISIBLE);
				if(isGraduateGrade()){
					secondaryPayButton.setText("续费");
					secondaryActionButton.setText("续费");
				}
				else{
					secondaryPayButton.setText("再开通1年");
					secondaryActionButton.setText("再开通1年");
				}

				// The silver price row is hidden for every account in this branch, while its text
				// is still set.
				silverPriceLayout.setVisibility(View.GONE);
				silverPriceText.setText("知学宝套餐 35元/月");
				monthlyPurchaseButton.setText("再开通一个月");
			}
			else{
				// Accounts without gold see no expiry row and open-now labels.
				vipExpireLayout.setVisibility(View.GONE);
				secondaryActionButton.setText("立即开通");

				silverPriceLayout.setVisibility(View.GONE);
				silverPriceText.setText("知学宝套餐 35元/月");
				monthlyPurchaseButton.setText("立即开通");
			}
		}
	}

	/**
	 * Clicks fall into payment (primary or secondary), promotion, pay history and feature-detail
	 * groups, chosen by the clicked view's id; an id matched by no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.primary_action_button || id == R.id.primary_pay_button || id == R.id.monthly_button) {
			//主要支付操作
			if(!UserConfig.getInstance().isActuallyGraduated()){
				// Plan index 0 goes to PaymentActivity with the current source, and analytics
				// records the basic plan; this check uses UserConfig's graduation flag, not the
				// grade test used for styling.
				PaymentActivity.start(getContext(), source,
						0);
				EventLogger.onVipPackageClick(getContext(),"基础套餐",source);
			}
			else{
				// Accounts marked as graduated go to GraduatePayActivity instead, without the
				// source or plan index.
				Intent intent = new Intent(getContext(),GraduatePayActivity.class);
				getContext().startActivity(intent);
			}
		} else if (id == R.id.secondary_action_button || id == R.id.secondary_pay_button || id == R.id.monthly_purchase_button) {
			//次要支付操作
			if(!UserConfig.getInstance().isActuallyGraduated()){
				// Plan index 1 is the secondary plan; the analytics label is the upgrade label
				// when the student info reports a silver VIP and the top plan label otherwise.
				PaymentActivity.start(getContext(), source,
						1);
				EventLogger.onVipPackageClick(getContext(), (UserManager.getInstance().getStudentInfo().isSilverVip())?"升级":"学霸套餐", source);
			}
			else{
				Intent intent = new Intent(getContext(),GraduatePayActivity.class);
				getContext().startActivity(intent);
			}
		} else if (id == R.id.promo_image) {
			// The click is logged before the promotion page opens.
			EventLogger.onValuePropagandaClick(getContext());
			//广告		
			openPromoPage();
		} else if (id == R.id.pay_history) {
			//支付历史
			Intent intent = new Intent();
			intent.setClass(getContext(), PayHistoryActivity.class);
			getContext().startActivity(intent);
		} else if (id == R.id.exam_report_image || id == R.id.exam_report_corner) {
			//考试报告
			Intent intent = new Intent();
			// Each feature passes a "tag" extra from 0 to 7 to VipIntroduceDetailActivity, which
			// selects the feature shown; a feature image and its corner badge share one tag.
			intent.putExtra("tag", 0);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "考试报告");
		} else if (id == R.id.analysis_image || id == R.id.analysis_corner) {
			//试题解析
			Intent intent = new Intent();
			intent.putExtra("tag", 1);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "试题解析");
		} else if (id == R.id.friend_pk_image || id == R.id.friend_pk_corner) {
			//好友PK
			Intent intent = new Intent();
			intent.putExtra("tag", 2);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "好友PK");
		} else if (id == R.id.wrong_export_image || id == R.id.wrong_export_corner) {
			//错题导出
			Intent intent = new Intent();
			intent.putExtra("tag", 3);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "错题导出");
		} else if (id == R.id.unlimited_storage_image || id == R.id.storage_corner) {
			//无限存储
			Intent intent = new Intent();
			intent.putExtra("tag", 4);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "无限存储");
		} else if (id == R.id.video_image) {
			//精品视频
			Intent intent = new Intent();
			// Tags 5 to 7 have no corner badge, so only the main image matches.
			intent.putExtra("tag", 5);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "精品视频");
		} else if (id == R.id.encrypt_image) {
			//强化密卷
			Intent intent = new Intent();
			intent.putExtra("tag", 6);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "强化密卷");
		} else if (id == R.id.report_image) {
			//备考报告
			Intent intent = new Intent();
			intent.putExtra("tag", 7);
			intent.setClass(getContext(), VipIntroduceDetailActivity.class);
			getContext().startActivity(intent);
			EventLogger.onVipFeatureClick(getContext(), "备考报告");
		}
	}

	/**
	 * Protected so a subclass can send the promotion click somewhere else.
	 */
	protected void openPromoPage(){
		Uri uri = Uri.parse("http://www.edu-portal.example/promo/valuePropaganda/");
		// ACTION_VIEW with a web URI hands the address to whatever app handles it, normally a
		// browser.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}

	/**
	 * 判断是否支持银卡套餐
	 */
	private boolean hasSilverSchool() {

		// Student accounts are checked on their own info; other accounts use the parent's current
		// child, and a missing info object or child counts as no support.
		if (UserManager.getInstance().isStudent()) {
			if (UserManager.getInstance().getStudentInfo() == null
					|| !UserManager.getInstance().getStudentInfo().isSilverSchool()) {
				return false;
			}
		} else {
			if (UserManager.getInstance().getParentInfo() == null
					|| UserManager.getInstance().getParentInfo().getCurrChild() == null
					|| !UserManager.getInstance().getParentInfo().getCurrChild().isSilverSchool()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断是否支持金卡套餐
	 */
	private boolean hasGoldSchool() {

		// Same null-tolerant student or current-child lookup as hasSilverSchool, testing gold
		// support instead.
		if (UserManager.getInstance().isStudent()) {
			if (UserManager.getInstance().getStudentInfo() == null
					|| !UserManager.getInstance().getStudentInfo().isGoldSchool()) {
				return false;
			}
		} else {
			if (UserManager.getInstance().getParentInfo() == null
					|| UserManager.getInstance().getParentInfo().getCurrChild() == null
					|| !UserManager.getInstance().getParentInfo().getCurrChild().isGoldSchool()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断当前账户是否正式套餐用户
	 */
	private boolean hasFormalVip() {

		// Returns false when the info needed is missing, so a missing account hides the expiry row
		// in the two-plan page.
		if (UserManager.getInstance().isStudent()) {
			if (UserManager.getInstance().getStudentInfo() == null
					|| !UserManager.getInstance().getStudentInfo().isFormalVip()) {
				return false;
			}
		} else {
			if (UserManager.getInstance().getParentInfo() == null
					|| UserManager.getInstance().getParentInfo().getCurrChild() == null
					|| !UserManager.getInstance().getParentInfo().getCurrChild().isFormalVip()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 判断当前账户是否金卡会员
	 */
	private boolean hasGoldVip() {

		// Follows the same lookup pattern; a missing child or info object means not gold.
		if (UserManager.getInstance().isStudent()) {
			if (UserManager.getInstance().getStudentInfo() == null
					|| !UserManager.getInstance().getStudentInfo().isGoldVip()) {
				return false;
			}
		} else {
			if (UserManager.getInstance().getParentInfo() == null
					|| UserManager.getInstance().getParentInfo().getCurrChild() == null
					|| !UserManager.getInstance().getParentInfo().getCurrChild().isGoldVip()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 获取vip到期时间
	 */
	private long getVipEndTime() {

		// Returns the end time of the student or the parent's current child.
		if (UserManager.getInstance().isStudent() && UserManager.getInstance().getStudentInfo() != null) {
			return UserManager.getInstance().getStudentInfo().getVipEndTime();
		} else if (!UserManager.getInstance().isStudent()
				&& UserManager.getInstance().getParentInfo() != null) {
			return UserManager.getInstance().getParentInfo().getCurrChild().getVipEndTime();
		}

		// Reached when no info object is available; the caller still formats it as a date.
		return DEFAULT_VALUE;
	}

	// 是否为毕业年级
	private boolean isGraduateGrade(){

		// A missing info object counts as not graduating, so the standard artwork and pricing text
		// are used.
		if (UserManager.getInstance().isStudent()) {
			if (UserManager.getInstance().getStudentInfo() == null
					|| !UserManager.getInstance().getStudentInfo().isGraduateGrade()) {
				return false;
			}
		} else {
			if (UserManager.getInstance().getParentInfo() == null
					|| UserManager.getInstance().getParentInfo().getCurrChild() == null
					|| !UserManager.getInstance().getParentInfo().getCurrChild().isGraduateGrade()) {
				return false;
			}
		}

		return true;
	}

}

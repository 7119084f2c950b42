/*
 * Drives the checkout screen for one or more courses: it loads the pay page, picks default
 * coupons, asks the server for the final price, collects contact details and submits the order
 * with the chosen pay type. onCreate builds the views and the pay-type list, then starts two
 * requests in parallel: the pay page (courses, deliveries, per-course vouchers) and the protocol
 * URL. When the pay page arrives, applyCoupons fills couponUsedMap and each course's used coupon,
 * and then requestOrderPrice replaces the local totals with server prices. If that request fails,
 * showPriceSummary shows the local totals instead. Coupon changes come back through
 * onActivityResult or the coupon dialog's dismiss, and both trigger a new price request. The pay
 * button leads to submitOrder, and the payment outcome returns through the Payer listener
 * callbacks and onMessage codes.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.CouponActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseDetailAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon.CouponPickView;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.coursecoupon.CourseCouponDialog;
import com.iflytek.elpmobile.pocket.ui.utils.AddressUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PocketWebViewDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the payment result listener for OrderInfo, and as the
 * course-row listener for CourseDetailAdapter, so several flows report back into the same fields
 * (courseInfos, couponUsedMap, orderInfo, the price fields).
 */
public class PocketClassPayActivity extends BaseLoadingActivity implements View.OnClickListener, Payer.PayDataResultListener, CourseDetailAdapter.CourseListener {

    private static final String TAG = "PocketClassPayActivity";

    private static final int LOCAL_MODE_ONE = 1;
    private static final int LOCAL_MODE_TWO = 2;

    public static final int PUBLIC_MODE_ONE = 1;
    public static final int PUBLIC_MODE_TWO = 2;
    public static final String PAY_CODE_17 = "17";
    public static final String PAY_CODE_14 = "14";
    public static final String PAY_CODE_7 = "7";
    public static final String PAY_CODE_6 = "6";
    public static final String PAY_CODE_10 = "10";
    public static final String PAY_CODE_11 = "11";
    public static final String FROM_WEB_TROLLEY = "web_trolley";
    public static final String FROM_DETAIL="detail";
    public static final String FROM_TROLLEY="trolley";
    public static final String UNION_PAY_TYPE="unionPay";
    public static final int PAY_REQUEST_CODE_11 = 11;
    // 用于选择优惠券
    private static final int REQUEST_COUPON_PICK = 10086;

    private HeadView headView;                      // 标头

    private PayContainer.PayType selectedPayType;   // 当前选中的支付方式

    private PriceDetailPanel priceHelper;           // 价格详情辅助类
    private TextView payAmountView;         // 支付金额
    private TextView priceTagView;          // 价格标签
    private Button payButton;                       // 支付按钮

    private ImageView shareIcon;            // 分享切换图标

    private LinearLayout addressLayout;// 收货地址布局
    private LinearLayout shareLayout;               // 分享切换布局

    private LinearLayout payTypeContainer;
    /**
     * Holds the inflated row views in the same order as payTypes, so a row's holder index also
     * indexes this list when the selection marks are reset.
     */
    private ArrayList<View> payTypeViews = new ArrayList<>();
    /**
     * Starts empty and is replaced by initPayTypes, which must run before initPayTypeList reads
     * it.
     */
    private ArrayList<PayContainer.PayTypeInfo> payTypes = new ArrayList<>();
    // 商品支付支持优惠券操作(使用了优惠券后使用新的价格支付)
    private CouponPickView couponPickView;
    private TextView totalPriceView;                // 课程价格
    private TextView reducePriceView;               // 优惠
    private LinearLayout transferLayout;            // 展示转账凭证信息
    private EditText phoneEdit;                     // 手机号
    private EditText addressEdit;                   // 地址

    private CourseDetailAdapter courseAdapter;
    private ListView courseListView;

    private LinearLayout showAllCourseLayout;       // 展示全部课程

    /**
     * Holds the comma-joined id string passed in through the start intent; it is reused for
     * reloads, logging and the success screen.
     */
    private String courseIds;

    private String receiverName;
    private String deliveryId;
    private String defaultDeliveryId;
    /**
     * Sent unchanged with the pay-page, order-price and submit requests; parseExtraParams sets it
     * from the "url" extra, and it stays empty when that extra is absent or is not a JSON object.
     */
    private String purchaseMode = "";
    private String purchaseModeExt = "";
    /**
     * Holds the raw "url" extra, which parseExtraParams reads as a JSON object rather than as a
     * link; it is also forwarded to the success screen.
     */
    private String extraUrl = "";
    private ArrayList<PayCourseInfo> courseInfos;
    private ArrayList<DeliveryInfo> deliveryList;
    private DeliveryInfo selectedDelivery;
    private OrderInfo orderInfo;
    private float payPrice; // 应支付金额(减掉优惠券抵消额度之后的金额)
    private float originPrice; // 商品原价(所有商品价格的总和)
    private float totalDiscount; // 总的优惠(优惠券金额+立减金额)
    private float voucherPrice; // 优惠券代表的总金额

    private DeliveryAddressView addressHelper; // 地址辅助类

    private ScrollView scrollView;

    /**
     * Maps a coupon id to whether some course in courseInfos currently uses it. One coupon can
     * appear under several courses, so this map keeps it from being applied twice.
     */
    private HashMap<String, Boolean> couponUsedMap = new HashMap<>();
    /**
     * Maps a course id to the non-empty voucher list the pay page returned for that course;
     * courses with no vouchers have no key.
     */
    private HashMap<String, ArrayList<CouponInfo>> courseCoupons = new HashMap<>();

    private LinearLayout courseFollowLayout;
    private PocketDirectHelper directHelper;
    private String protocolUrl;

    /**
     * Puts every argument into the intent under fixed keys that onCreate, applyCoupons and
     * paySuccess read back. pricereduce is read later as hundredths, so 500 becomes 5.00 off.
     */
    public static void start(Context context,String courseIds,float pricereduce,String from,String url) {
        Intent i = new Intent();
        i.setClass(context, PocketClassPayActivity.class);
        i.putExtra("courseIds", courseIds);
        i.putExtra("url", url);
        i.putExtra("reducePrice", pricereduce);
        i.putExtra("from", from);
        context.startActivity(i);
    }


    /**
     * Order matters here: the helpers and views must exist before loading, and parseExtraParams
     * must run before loadCourseDetail because the request sends purchaseMode and purchaseModeExt.
     * The pay-type list is built before any data arrives, so the first row starts out as the
     * selected one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_pay);
        addressHelper = new DeliveryAddressView(this);
        priceHelper = new PriceDetailPanel(this);
        initViews();
        initPayTypes();
        initPayTypeList();
        courseIds = getIntent().getStringExtra("courseIds");
        extraUrl = getIntent().getStringExtra("url");
        parseExtraParams();
        showPageLoading();
        loadCourseDetail(courseIds);
        loadProtocolUrl(courseIds);

        updatePayButton();
        EmbedLogReporter.logPayNewCourse(courseIds);
    }

    /**
     * Both flags keep their false defaults unless the pay-page JSON holds phoneMust or
     * addressMust, and they decide which fields submitOrder checks.
     */
    private boolean phoneRequired = false;
    private boolean addressRequired = false;
    private boolean hasMergeBag = false;
    /**
     * True when the course list shows every row; refreshViews sets it to false when there are more
     * than two courses, so the list starts collapsed.
     */
    private boolean showAllCourses = true;

    /**
     * Uses org.json optString, so a missing key gives an empty string; malformed JSON is swallowed
     * and both modes keep their empty defaults.
     */
    private void parseExtraParams() {
        if (!TextUtils.isEmpty(extraUrl)) {
            try {
                JSONObject object = new JSONObject(extraUrl);
                purchaseMode = object.optString("purchaseMode");
                purchaseModeExt = object.optString("purchaseModeExt");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds the pay-type list and the initial selection, and the list is shaped differently
     * depending on the eListenAndSpeaking flag.
     */
    private void initPayTypes() {
        PayContainer payContainer = new PayContainer();
        payTypes = payContainer.buildPayTypeInfos();
        if (BaseApplicationLike.eListenAndSpeaking) {
            // In this branch the selection is read before any removal, so it stays the original
            // first entry.
            selectedPayType = payTypes.get(0).getPaytype();
            // The wechat entry is dropped only when a config exists and its needWeiPay is false; a
            // missing config keeps every entry.
            if (PocketConfigManager.getInstance().getConfigInfo()!=null && !PocketConfigManager.getInstance().getConfigInfo().needWeiPay) {
                int remove = -1;
                for (int i = 0; i < payTypes.size(); i++) {
                    if (payTypes.get(i).getPaytype()==PayContainer.PayType.wechat) {
                        remove = i;
                        break;
                    }
                }
                // The removal runs only for an index above zero, so a wechat entry found at
                // position 0 stays in the list.
                if(remove>0) {
                    payTypes.remove(remove);
                }
            }
        } else {
            // Moves the first entry to just before the last one: for [A,B,C,D], add(3, A) gives
            // [A,B,C,A,D] and remove(0) leaves [B,C,A,D].
            payTypes.add(payTypes.size() - 1, payTypes.get(0));
            payTypes.remove(0);
            if(!ListUtils.isEmpty(payTypes)) {
                int remove;
                // The empty loop body only advances remove to the index of the first bank_transfer
                // entry, which the next line then drops.
                for (remove = 0; remove < payTypes.size() && payTypes.get(remove).getPaytype() != PayContainer.PayType.bank_transfer; remove++) {
                }
                payTypes.remove(remove);
            }
            // Selects the head of the list after reordering, which matches initPayTypeList marking
            // row 0 as selected.
            selectedPayType = payTypes.get(0).getPaytype();
        }
    }

    /**
     * Called once the pay page has parsed successfully; it binds the address state, prefills the
     * contact fields and rebuilds the course adapter from courseInfos.
     */
    public void refreshViews() {
        // With three or more courses the list starts collapsed and the show-all row appears; one
        // or two courses are shown in full with no toggle.
        if(courseInfos!= null && courseInfos.size()>2){
            showAllCourseLayout.setVisibility(View.VISIBLE);
            showAllCourses = false;
        }else{
            showAllCourseLayout.setVisibility(View.GONE);
            showAllCourses = true;
        }
        // The address helper receives the full list and both flags before the default delivery is
        // chosen below.
        addressHelper.bindAddressState(deliveryList, phoneRequired, addressRequired);
        // The first delivery becomes the default. defaultDeliveryId keeps it so submitOrder can
        // fall back to it when the helper has no selection.
        if (deliveryList != null && deliveryList.size() > 0) {
            selectedDelivery = deliveryList.get(0);
            phoneEdit.setText(deliveryList.get(0).getMobile());
            addressEdit.setText(deliveryList.get(0).getAddress());
            receiverName = deliveryList.get(0).getReceiver();
            deliveryId = deliveryList.get(0).getId();
            defaultDeliveryId = deliveryId;
            phoneEdit.clearFocus();
            addressEdit.clearFocus();
        } else if (UserManager.getInstance().getParentInfo() != null &&!TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
            phoneEdit.setText(UserManager.getInstance().getParentInfo().getMobile());
            phoneEdit.clearFocus();
        }


        if(addressRequired){
            addressLayout.setVisibility(View.VISIBLE);
        }else{
            addressLayout.setVisibility(View.GONE);
        }



        // The adapter is rebuilt on each refresh with the current collapsed or expanded state and
        // this activity as its listener, so tapping a course reaches onCourseSelected.
        courseAdapter = new CourseDetailAdapter(this, courseInfos, showAllCourses);
        courseAdapter.setListener(this);
        courseListView.setAdapter(courseAdapter);
        // The list sits inside a ScrollView, so its height is set explicitly from the measured
        // rows.
        fitListViewHeight(courseListView);

        // Posted rather than run directly so the scroll to the top happens after the list's new
        // height has been laid out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

    }

    /**
     * Adds through BigDecimal and converts back to float; the add is exact on the two float
     * values, and only the final conversion rounds.
     */
    private float addPrices(float priceOne, float priceTwo) {
        return new BigDecimal(priceOne).add(new BigDecimal(priceTwo)).floatValue();
    }

    private float subtractPrices(float priceOne, float priceTwo) {
        return new BigDecimal(priceOne).subtract(new BigDecimal(priceTwo)).floatValue();
    }

    /**
     * Only finds views and wires listeners; the pay-type rows are added later by initPayTypeList.
     */
    public void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        payButton = (Button) findViewById(R.id.btn_gotopay);
        transferLayout = (LinearLayout) findViewById(R.id.layout_transfer);
        payAmountView = (TextView) findViewById(R.id.pay_ammount);
        priceTagView = (TextView) findViewById(R.id.tv_price_tag);
        priceTagView.setVisibility(View.GONE);
        addressLayout =(LinearLayout) findViewById(R.id.layout_address);
        totalPriceView = (TextView) findViewById(R.id.txt_total_price);
        reducePriceView = (TextView) findViewById(R.id.txt_reduce_price);
        TextView tvContent = (TextView) findViewById(R.id.text_step1);
        SpannableString s = new SpannableString(tvContent.getText());
        // Colors characters 8 up to but not including 18 of the step text; the layout text must be
        // at least 18 characters long, or setSpan throws.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5730")), 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(s);
        phoneEdit = (EditText) findViewById(R.id.edit_tel);
        addressEdit = (EditText) findViewById(R.id.edit_address);
        shareIcon = (ImageView) findViewById(R.id.iv_spot_share);
        shareLayout = (LinearLayout) findViewById(R.id.layout_spot_share);
        courseListView = (ListView) findViewById(R.id.lv_courses_detail);
        headView.setTitle("支付");
        headView.setRightVisibility(View.GONE);
        // Both the header's back arrow and the system back key ignore presses while a local
        // loading dialog is shown, so a pending request or payment cannot be left halfway.
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View rightView, View arg1) {

            }

            @Override
            public void onLeftViewClick() {
                if (!isLocalLoading()) {
                    confirmExit();
                }

            }
        });
        payButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        findViewById(R.id.ll_pay_contract).setOnClickListener(this);

        couponPickView = (CouponPickView) findViewById(R.id.coupon_pick_view);
        showAllCourseLayout = (LinearLayout) findViewById(R.id.tv_show_all_course);
        showAllCourseLayout.setOnClickListener(this);
        courseFollowLayout = (LinearLayout) findViewById(R.id.ll_course_follow);
        courseFollowLayout.setOnClickListener(this);
    }

    /**
     * Inflates one row per pay type in payTypes order. Each row's tag is a holder whose index
     * points back into payTypes, which is how PayTypeClickListener finds the chosen type.
     */
    public void initPayTypeList() {
        payTypeContainer = (LinearLayout) findViewById(R.id.layout_paytypelist);
        if(payTypes.size()>0){
            for(int i=0 ;i <payTypes.size();i++){
                View itemView = LayoutInflater.from(this).inflate(R.layout.pay_type_item, null);
                payTypeContainer.addView(itemView);
                PayTypeViewHolder holder = new PayTypeViewHolder();
                // After the loop this field points at the last row's holder; inside the loop it is
                // simply the row being filled.
                currentPayTypeHolder = holder;
                holder.nameView = (TextView) itemView.findViewById(R.id.tv_paytype_name);
                holder.tipView = (TextView) itemView.findViewById(R.id.tv_paytype_tip);
                holder.icon = (ImageView) itemView.findViewById(R.id.iv_paytype_icon);
                holder.selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selecticon);
                holder.index = i;
                itemView.setTag(holder);
                itemView.setOnClickListener(new PayTypeClickListener());
                payTypeViews.add(itemView);

                currentPayTypeHolder.nameView.setText(payTypes.get(i).getName());
                currentPayTypeHolder.icon.setImageResource(payTypes.get(i).getIcon());
                // Row 0 gets the selected icon because initPayTypes set selectedPayType from
                // payTypes.get(0).
                if(i!=0){
                    currentPayTypeHolder.selectedIcon.setImageResource(R.drawable.p_icon_unselected);
                }else{
                    currentPayTypeHolder.selectedIcon.setImageResource(R.drawable.p_icon_selected);
                }
            }
        }
    }

    /**
     * Runs once from onCreate and only ever disables the button; later selections change the
     * button through PayTypeClickListener, which toggles clickable instead.
     */
    public void updatePayButton() {
        if (selectedPayType == PayContainer.PayType.bank_transfer) {
            payButton.setEnabled(false);
        }
    }

    /**
     * Requests the pay page and parses four parts of it: courses, deliveries, per-course vouchers
     * and the must-have flags. getJSONArray throws when "courseVouchers" is missing, and that
     * lands in the catch, which shows a toast and closes the screen.
     */
    private void loadCourseDetail(String courseIds) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.loadPayPage(this, courseIds, purchaseMode, purchaseModeExt, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                stopPageLoading();
                Gson gson = new Gson();
                String json = (String) result;
                try {
                    JSONObject object = new JSONObject(json);
                    // Gson fills courseInfos and deliveryList straight from the nested JSON
                    // strings; either can come back null if the value is the JSON null.
                    courseInfos = gson.fromJson(object.getString("toPayCourses"), new TypeToken<List<PayCourseInfo>>() {
                    }.getType());
                    deliveryList = gson.fromJson(object.getString("delivery"), new TypeToken<List<DeliveryInfo>>() {
                    }.getType());
                    JSONArray courseCoupon = object.getJSONArray("courseVouchers");
                    // The flags change only when the key is present, so a reload after a failure
                    // keeps the earlier values for any key the response omits.
                    if(object.has("phoneMust")){
                        phoneRequired = object.optBoolean("phoneMust");
                    }
                    if(object.has("addressMust")){
                        addressRequired = object.optBoolean("addressMust");
                    }
                    // A voucher entry is stored only when it has both courseId and vouchers and
                    // the vouchers list is non-empty; later entries for the same course id replace
                    // earlier ones.
                    if (courseCoupon != null && courseCoupon.length() > 0) {
                        for (int i = 0; i < courseCoupon.length(); i++) {
                            if (courseCoupon.getJSONObject(i).has("courseId") && courseCoupon.getJSONObject(i).has("vouchers")) {
                                ArrayList<CouponInfo> couponInfoList = gson.fromJson(courseCoupon.getJSONObject(i).getString("vouchers"), new TypeToken<List<CouponInfo>>() {
                                }.getType());
                                if (couponInfoList != null && couponInfoList.size() > 0) {
                                    courseCoupons.put(courseCoupon.getJSONObject(i).getString("courseId"), couponInfoList);
                                }
                            }
                        }
                    }
                    // Read with optBoolean, so a missing key gives false; the value is passed on
                    // only to the success screen.
                    hasMergeBag = object.optBoolean("hasMergeBag");
                    // An empty or null course list is treated as a broken order: the screen shows
                    // a toast and finishes instead of rendering.
                    if (courseInfos != null && courseInfos.size() > 0) {
                        applyCoupons();
                        refreshViews();
                    } else {
                        CustomToast.showToast(PocketClassPayActivity.this, "订单信息异常，请稍后再试", 1);
                        finish();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    CustomToast.showToast(PocketClassPayActivity.this, "解析课程详情出错，请稍后再试", 1);
                    finish();
                }
            }

            @Override
            public void onFailed(int i, String errorJson) {
                // Switches to the base class's error view with a refresh option, whose retry comes
                // back through onTryRefreshAgain.
                showNetworkErrorWithRefresh();
                CustomToast.showToast(PocketClassPayActivity.this, errorJson, 1);
            }
        });
    }

    /**
     * 刷新异常时重试的回调
     */
    @Override
    public void onTryRefreshAgain() {
        // Repeats only the pay-page load; the protocol URL request from onCreate is not repeated.
        loadCourseDetail(courseIds);
    }

    /**
     * 应用优惠券
     */
    private void applyCoupons() {
        // alreadyUsed collects the coupon value actually applied and throughPrice the sum of the
        // courses' discount prices; both are in yuan as floats.
        float alreadyUsed = 0.00f;
        float throughPrice = 0.00f;
        for (int i = 0; i < courseInfos.size(); i++) {
            // Every course adds to the original-price total, including courses with no coupons,
            // which skip the rest of the loop body.
            throughPrice = addPrices(throughPrice, courseInfos.get(i).getDiscountPrice());
            ArrayList<CouponInfo> couponInfoList = null;
            if (courseCoupons.containsKey(courseInfos.get(i).getCourseId())) {
                // 获取当前课程的优惠券列表信息
                couponInfoList = courseCoupons.get(courseInfos.get(i).getCourseId());
                // 如果优惠卷信息不为空，则将优惠券信息会写到原来的课程数据中
                if (couponInfoList != null && couponInfoList.size() > 0) {
                    courseInfos.get(i).setCouponList(couponInfoList);
                }
            }
            // 如果当前课程不具备优惠券，则跳过
            if (couponInfoList == null || couponInfoList.size() <= 0) {
                continue;
            }
            // 初始化优惠券的使用标记
            for (int j = 0; j < couponInfoList.size(); j++) {
                if (!couponUsedMap.containsKey(couponInfoList.get(j).getId())) {
                    couponUsedMap.put(couponInfoList.get(j).getId(), false);
                }
            }
            // 为课程选择默认优惠券
            for (int j = 0; j < couponInfoList.size(); j++) {
                // The first course takes its first available, unexpired coupon without checking
                // couponUsedMap. At this point the map has just been filled with false, so nothing
                // can be marked as used yet.
                if (i == 0) {
                    // 如果当前的优惠券可用并且没有过期，则使用之
                    if (couponInfoList.get(j).isIsAvailable() && !couponInfoList.get(j).getEffectInfo().isExpried()) {
                        // 如果当前课程没有使用优惠券，则使用之
                        if (courseInfos.get(i).getUsedCoupon() == null) {
                            courseInfos.get(i).setUsedCoupon(couponInfoList.get(j));
                            ((CouponInfo) courseInfos.get(i).getCouponList().get(j)).setSelected(true);
                            couponUsedMap.put(couponInfoList.get(j).getId(), true);
                            break;
                        } else {
                            break;
                        }
                    }
                } else {
                    // Later courses skip a coupon that an earlier course has already taken, so a
                    // coupon listed under several courses is applied once.
                    CouponInfo couponInfo = couponInfoList.get(j);
                    // 如果当前的优惠券可用并且没有过期，并且优惠券还没有使用，则使用之
                    if (couponUsedMap.containsKey(couponInfo.getId()) && !couponUsedMap.get(couponInfo.getId()) &&
                            couponInfoList.get(j).isIsAvailable() && !couponInfoList.get(j).getEffectInfo().isExpried()) {
                        courseInfos.get(i).setUsedCoupon(couponInfo);
                        ((CouponInfo) courseInfos.get(i).getCouponList().get(j)).setSelected(true);
                        couponUsedMap.put(couponInfo.getId(), true);
                        break;
                    }
                }
            }
            // 设置优惠后的费用
            if (courseInfos.get(i).getUsedCoupon() != null) {
                // A coupon never counts for more than its course's price. With a discount price of
                // 30 and a reduction of "50", the difference is -20, so 30 is added; with a
                // reduction of "10", the difference is 20, so 10 is added.
                float couponDec = courseInfos.get(i).getDiscountPrice() - Float.parseFloat(courseInfos.get(i).getUsedCoupon().getEffectInfo().getReductionPrice());
                couponDec = couponDec < 0 ? addPrices(alreadyUsed, courseInfos.get(i).getDiscountPrice()) : addPrices(alreadyUsed, Float.parseFloat(courseInfos.get(i).getUsedCoupon().getEffectInfo().getReductionPrice()));
                alreadyUsed = couponDec;
            }
        }
        // 获取商品原价
        originPrice = throughPrice;
        // 获取优惠券包含的相关总的优惠卷金额
        voucherPrice = alreadyUsed;
        // 总的优惠=优惠卷金额+原先标记了的折现金额
        totalDiscount = addPrices(alreadyUsed, getIntent().getFloatExtra("reducePrice", 0) / 100f);
        // The picker is set up before the price request so that it shows the coupon counts even if
        // the request fails.
        setupCouponPicker();
        requestOrderPrice();
    }

    /**
     * Fallback used when the order-price request fails or cannot be parsed; it derives the pay
     * amount locally from originPrice and the totals applyCoupons computed.
     */
    private void showPriceSummary(float totalPrice, float totalDiscount) {
        float reducePrice = getIntent().getFloatExtra("reducePrice", 0) / 100f;
        // When there is exactly one course and the intent gave no reduction, that course's own
        // reducePrice, also in hundredths, is added to the discount instead.
        if (!ListUtils.isEmpty(courseInfos) && courseInfos.size() == 1 && Math.abs(reducePrice) < 1e-8 && courseInfos.get(0).getReducePrice() > 0) {
            reducePrice = 1.0f * courseInfos.get(0).getReducePrice() / 100;
            totalDiscount = PocketClassPayActivity.this.addPrices(totalDiscount, reducePrice);
        }
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // payPrice comes from the originPrice field and not from the totalPrice argument; the two
        // callers pass originPrice, so they agree.
        payPrice = (float) PocketClassPayActivity.this.subtractPrices(originPrice, totalDiscount);
        if (payPrice < 0) {
            payPrice = 0;
        }
        // The discount shown is capped at the total, while payPrice is floored at zero above. With
        // an original price of 99 and a discount of 120, the screen shows 0.00 to pay and 99.00
        // off.
        if (totalDiscount > totalPrice) {
            totalDiscount = totalPrice;
        }
        priceTagView.setVisibility(View.VISIBLE);
        payAmountView.setText(decimalFormat.format(payPrice));
        totalPriceView.setText("￥" + decimalFormat.format(totalPrice));
        reducePriceView.setText("￥" + decimalFormat.format(totalDiscount));
        priceHelper.bindPrices(totalPrice, reducePrice, voucherPrice, payPrice, addressRequired);
    }

    /**
     * Shows server-computed prices. The coupon picker gets originPrice minus payPrice as the
     * overall saving, and it gets the voucher part only when any coupon exists.
     */
    private void showPrices(float payPrice, float originPrice, float reducePrice, float voucherPrice) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        payAmountView.setText(decimalFormat.format(payPrice));
        priceTagView.setVisibility(View.VISIBLE);
        totalPriceView.setText("￥" + decimalFormat.format(originPrice));
        reducePriceView.setText("￥" + decimalFormat.format(reducePrice));
        priceHelper.bindPrices(originPrice, reducePrice, voucherPrice, payPrice, addressRequired);
        // The first argument combines every reduction; for example, an original price of 199 with
        // 159 to pay gives 40.
        couponPickView.updatePrice(originPrice - payPrice, payPrice);
        if (couponUsedMap != null && couponUsedMap.size() > 0) {
            couponPickView.updateDiscount(voucherPrice);
        }
    }

    /**
     * Non-cancelable local loading blocks clicks, back presses and pay-type changes until the
     * server answers. Every path through both callbacks stops the loading.
     */
    private void requestOrderPrice() {
        setLocalLoadingCancelable(false);
        showLocalLoading("");
        // The request key is built from each course's currently used coupon, so it must run after
        // applyCoupons or recalculateCoupons has set them.
        String key = PayCouponUtils.buildCourseCouponKey(courseInfos);
        AppEngine.getInstance().getNetworkManager().loadOrderPrice(this, key, purchaseMode, purchaseModeExt, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                stopLocalLoading();
                try {
                    Gson gson = new Gson();
                    OrderPriceInfo orderPriceInfo = gson.fromJson((String) result, OrderPriceInfo.class);
                    // The server sends every amount in hundredths: price 15900, originPrice 19900
                    // and voucherPrice 3000 become 159, 199 and 30.
                    payPrice = orderPriceInfo.getPrice() / 100f;
                    originPrice = orderPriceInfo.getOriginPrice() / 100f;
                    voucherPrice = orderPriceInfo.getVoucherPrice() / 100f;

                    if (payPrice < 0) {
                        payPrice = 0;
                    }
                    // Whatever part of the reduction does not come from vouchers is shown as the
                    // remaining discount; with the numbers above, 199 - 30 - 159 gives 10.
                    float reducePrice = originPrice - voucherPrice - payPrice;

                    showPrices(payPrice, originPrice, reducePrice, voucherPrice);
                } catch (Exception e) {
                    // A malformed response falls back to the local totals, just as a failed
                    // request does.
                    showPriceSummary(originPrice, totalDiscount);
                }
            }

            @Override
            public void onFailed(int i, String errorJson) {
                stopLocalLoading();
                showPriceSummary(originPrice, totalDiscount);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a local loading dialog is up; otherwise it goes through
        // confirmExit rather than closing at once.
        if (!isLocalLoading()) {
            confirmExit();
        }
    }

    @Override
    public void onClick(final View v) {
        // Every click on this screen is ignored while local loading is shown, which also blocks a
        // second submit while an order is in flight.
        if (!isLocalLoading()) {
            if (v.getId() == R.id.btn_gotopay) {

                long current = System.currentTimeMillis();
                // A pay tap proceeds only more than 3.5 s after the last accepted one. The time is
                // recorded only when the delivery check passes, so a tap that opens the address
                // dialog does not start the wait.
                if (current - lastPayClickTime > 3500) {
                    if (isDeliveryValid()) {
                        // For example, taps at 10000 ms and 13000 ms are 3000 ms apart, so the
                        // second is ignored, while a tap at 13600 ms goes through.
                        lastPayClickTime = current;
                        submitOrder();
                        EmbedLogReporter.logPayEvent("1001");
                    }
                }
            } else if (v.getId() == R.id.layout_spot_share) {
                if (shareChecked) {
                    shareChecked = false;
                    shareIcon.setBackgroundResource(R.drawable.icon_spot_normal);

                } else {
                    shareChecked = true;
                    shareIcon.setBackgroundResource(R.drawable.icon_spot_hover);
                }
            } else if (v.getId() == R.id.edit_address) {
                // Edits the selected delivery only when the address field has text; otherwise the
                // address screen opens empty to add one.
                if (!TextUtils.isEmpty(addressEdit.getText().toString()) && selectedDelivery != null) {
                    AddressActivity.start(this, selectedDelivery);
                } else {
                    AddressActivity.start(this);
                }
            } else if (v.getId() == R.id.ll_pay_contract) {
                EmbedLogReporter.logWxPayPageJ();
                PocketPayContractActivity.launch(this);
            }else if(v.getId() == showAllCourseLayout.getId()){
                // Toggles the adapter to the opposite of the current state; fitListViewHeight then
                // re-measures, and the toggle row hides, so expanding happens at most once.
                if(courseAdapter!= null){
                    courseAdapter.setExpanded(!showAllCourses);
                }

                fitListViewHeight(courseListView);
                showAllCourses = !showAllCourses;
                showAllCourseLayout.setVisibility(View.GONE);
            }else if(v.getId() == courseFollowLayout.getId()){
                showProtocolDialog();
            }


        }
    }

    /**
     * Only blocks when both phone and address are required and the helper has no selection; in
     * that case it opens the address dialog and reports false.
     */
    public boolean isDeliveryValid() {
        if (phoneRequired && addressRequired){
            if(addressHelper.getSelectedDelivery() == null) {
                addressHelper.showAddressDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Takes contact data from the helper's selected delivery if there is one, and otherwise from
     * the two edit fields with the default delivery id. It then validates the data, shows loading
     * and hands everything to OrderInfo.
     */
    public void submitOrder() {
        String mobile;
        String address;
        DeliveryInfo localDelivery = addressHelper.getSelectedDelivery();
        if (localDelivery != null) {
            deliveryId = localDelivery.getId();
            mobile = localDelivery.getMobile();
            address = localDelivery.getAddress();
        } else {
            deliveryId = defaultDeliveryId;
            mobile = phoneEdit.getText().toString();
            address = addressEdit.getText().toString();
        }
        if(phoneRequired) {
            if (TextUtils.isEmpty(mobile)) {
                EmbedLogReporter.logWxPayPageK(courseIds);
                CustomToast.showToast(PocketClassPayActivity.this, "请输入手机号", 1);
                return;
            }
        }

        if (addressRequired && TextUtils.isEmpty(address)) {
            CustomToast.showToast(PocketClassPayActivity.this, "请输入收货地址", 1);
            return;
        }

        // A non-empty phone must be exactly 11 digits starting with 1, so "13800000000" passes
        // while "2380000000" or a 10-digit number shows the error box. When the phone is not
        // required, it may be left empty.
        if (!TextUtils.isEmpty(mobile) && (mobile.length() != 11 || !matchesPattern(mobile, "^[1][0-9]{10}$"))) {
            EmbedLogReporter.logWxPayPageK(courseIds);
            MessageBox.showMessage(this, getString(R.string.str_tel_error));
            return;
        }

        // OrderInfo is created fresh for each submit with this activity as both context and
        // listener, so its pay results arrive in paySuccess, payFailed and onPayDataResult.
        setLocalLoadingCancelable(false);
        orderInfo = new OrderInfo(this, this);
        orderInfo.setPayType(selectedPayType);
        // For helppay, the WX share platform must be available, or a toast is shown and nothing is
        // submitted; loading is shown only when there is something to pay.
        if (selectedPayType == PayContainer.PayType.helppay) {
            if (!UmengShareHelpler.getInstance().isPlatformAvailable(this, UmengShareHelpler.ShareType.WX)) {
                Toast.makeText(this, "请安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            // 付费
            if (payPrice > 0) {
                showLocalLoading("正在分享...");
            }
        } else {
            showLocalLoading("正在去支付~");
        }
        // Builds the course list as comma-separated entries with an optional used coupon id: two
        // courses where only the first has coupon c9 give "id1_c9,id2".
        String courseIde = "";
        for (int i = 0; i < courseInfos.size(); i++) {
            courseIde += courseInfos.get(i).getCourseId();
            if (null != courseInfos.get(i).getUsedCoupon()) {
                courseIde += "_" + courseInfos.get(i).getUsedCoupon().getId();
            }
            if (i != courseInfos.size() - 1) {
                courseIde += ",";
            }
        }

        // A delivery id is sent only when both phone and address are required; otherwise the
        // server receives null and relies on the mobile and address strings.
        String reDeliveryId = null;
        if(addressRequired && phoneRequired){
            reDeliveryId = deliveryId;
        }
        // Sends payPrice as last shown, either the server value or the local fallback.
        orderInfo.commitPocketPayTask(courseIde, selectedPayType, mobile, address, reDeliveryId, receiverName, payPrice,purchaseMode,purchaseModeExt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: "+requestCode);
        Log.d(TAG, "onActivityResult: data == null"+ (data ==null));
        // Request code 10 carries a result whose extras hold "pay_result", which goes to OrderInfo
        // only while it reports a payment in progress.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            if (orderInfo != null && orderInfo.isPaying()) {
                orderInfo.handleUnionPayResult(data.getExtras().getString("pay_result"));
            }
        }
        // Returning from CouponActivity: the edited list replaces that course's coupons at the
        // returned position, and recalculateCoupons then rebuilds the totals and asks the server
        // again.
        if (requestCode == REQUEST_COUPON_PICK) {
            int position = data.getIntExtra("position", -1);
            if (position > -1) {
                courseInfos.get(position).setCouponList((ArrayList<CouponInfo>) data.getSerializableExtra("coupons"));
            }
            recalculateCoupons();
            courseAdapter.notifyDataSetChanged();
        }
        // Runs for every request code, so the address helper receives results from its own screens
        // as well as from the ones above.
        addressHelper.handleAddressResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the used coupons from the coupons' selected flags instead of picking defaults. Each
     * course takes the first selected coupon in its list and marks its id as used.
     */
    private void recalculateCoupons() {
        // 优惠券金额
        float alreadyUsed = 0.00f;
        // Each course first releases its old coupon in couponUsedMap, so a coupon a course drops
        // becomes free for the pass that marks used flags below.
        for (int i = 0; i < courseInfos.size(); i++) {
            // 将原来的优惠券去除使用的标记
            if (courseInfos.get(i).getUsedCoupon() != null) {
                couponUsedMap.put(courseInfos.get(i).getUsedCoupon().getId(), false);
            }
            // 将原来的优惠券设置为null
            courseInfos.get(i).setUsedCoupon(null);
            // 如果课程没有优惠券，则跳过
            if (courseInfos.get(i).getCouponList() == null || courseInfos.get(i).getCouponList().size() <= 0) {
                continue;
            }
            // 刷新后的新的优惠券数据
            for (int j = 0; j < courseInfos.get(i).getCouponList().size(); j++) {
                if (((CouponInfo) courseInfos.get(i).getCouponList().get(j)).getSelected()) {
                    courseInfos.get(i).setUsedCoupon((CouponInfo) courseInfos.get(i).getCouponList().get(j));
                    float couponDec = courseInfos.get(i).getDiscountPrice() - Float.parseFloat(courseInfos.get(i).getUsedCoupon().getEffectInfo().getReductionPrice());
                    couponDec = couponDec < 0 ? addPrices(alreadyUsed, courseInfos.get(i).getDiscountPrice()) : addPrices(alreadyUsed, Float.parseFloat(courseInfos.get(i).getUsedCoupon().getEffectInfo().getReductionPrice()));
                    alreadyUsed = couponDec;

                    couponUsedMap.put(((CouponInfo) courseInfos.get(i).getCouponList().get(j)).getId(), true);
                    break;
                }
            }
        }
        // Recomputes the local fallback totals so that showPriceSummary reflects the new choice if
        // the server request fails.
        voucherPrice = alreadyUsed;
        totalDiscount = addPrices(alreadyUsed, getIntent().getFloatExtra("reducePrice", 0) / 100f);

        // The request is asynchronous, so the used flags below are updated before any price comes
        // back.
        requestOrderPrice();
        // 刷新优惠券的使用情况
        for (int i = 0; i < courseInfos.size(); i++) {
            // A coupon is flagged as used when another course holds it: it is true in
            // couponUsedMap but not selected in this course's list, which lets the coupon screen
            // show it as taken.
            if (courseInfos.get(i).getCouponList() == null || courseInfos.get(i).getCouponList().size() <= 0) {
                continue;
            }
            for (int j = 0; j < courseInfos.get(i).getCouponList().size(); j++) {
                if (couponUsedMap.get(((CouponInfo) courseInfos.get(i).getCouponList().get(j)).getId())
                        && !((CouponInfo) courseInfos.get(i).getCouponList().get(j)).getSelected()) {
                    ((CouponInfo) courseInfos.get(i).getCouponList().get(j)).setUsed(true);
                } else {
                    ((CouponInfo) courseInfos.get(i).getCouponList().get(j)).setUsed(false);
                }
            }
        }
    }

    // 按课程类型发放支付成功的金币
    private void awardCoins() {
        // Returns after one award. If any course has density type 2 on either getter, the
        // system-course award is given; otherwise the special-course award is given once.
        for (int i = 0; i < courseInfos.size(); i++) {
            if (courseInfos.get(i).getDensityType() == 2 || courseInfos.get(i).getPDensityType() == 2) {
                CoinUtils.awardCoinSimple(CoinUtils.AddCoinType.PAY_SYSTEM_COURSE_SUCCESS);
                return;
            }
        }
        CoinUtils.awardCoinSimple(CoinUtils.AddCoinType.PYA_SPECIAL_COURSE_SUCCESS);
    }

    /**
     * Holds the time of the last accepted pay tap in milliseconds; zero lets the first tap
     * through.
     */
    private long lastPayClickTime = 0;

    /**
     * Called by the adapter when a course row is tapped; it refreshes that course's used flags the
     * same way recalculateCoupons does and then opens the coupon list for that row.
     */
    @Override
    public void onCourseSelected(int position) {
        if (courseInfos.get(position).getCouponList() != null && courseInfos.get(position).getCouponList().size() > 0) {
            for (int j = 0; j < courseInfos.get(position).getCouponList().size(); j++) {
                if (couponUsedMap.get(((CouponInfo) courseInfos.get(position).getCouponList().get(j)).getId())
                        && !((CouponInfo) courseInfos.get(position).getCouponList().get(j)).getSelected()) {
                    ((CouponInfo) courseInfos.get(position).getCouponList().get(j)).setUsed(true);
                } else {
                    ((CouponInfo) courseInfos.get(position).getCouponList().get(j)).setUsed(false);
                }
            }
        }
        ArrayList<CouponInfo> couponList = courseInfos.get(position).getCouponList();
        if (couponList!=null && couponList.size() > 0) {
            courseInfos.get(position).setCouponList(couponList);
        }
        // The position passes through CouponActivity and comes back in the result intent, which is
        // how onActivityResult knows which course to update.
        CouponActivity.start(this, courseInfos.get(position).getCouponList(), position, REQUEST_COUPON_PICK);
    }


    /**
     * Runs the success flow 200 ms later on the main thread. It leaves either for the jump URL or
     * for the success screen, then sends message 20000 to NewCourseChapterActivity and finishes
     * this screen.
     */
    @Override
    public void paySuccess() {
        // 支付成功
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLocalLoading();
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getJumpUrl())) {
                    Message message = Message.obtain();
                    message.what = 3004;
                    AppEngine.getInstance().getCoreManager().broadcast(message);

                    PocketCourseDetailActivity.launch(PocketClassPayActivity.this, "", orderInfo.getJumpUrl());
                } else {
                    String id = orderInfo == null ? "" : orderInfo.getOrderId();
                    PocketClassPaySuccessActivity.launch(PocketClassPayActivity.this, courseIds,id, courseInfos, getIntent().getStringExtra("from"), extraUrl, shareChecked, hasMergeBag);
                }
                // Cleared before finish so that the base class's finish animation flag is off when
                // this screen closes.
                mNeedFinishFinishAnim = false;
                Message message = Message.obtain();
                message.what = 20000;
                AppEngine.getInstance().getCoreManager().sendMessage(NewCourseChapterActivity.class, message);
                PocketClassPayActivity.this.finish();
            }
        }, 200);
    }



    @Override
    public void payFailed(int errorCode) {
        stopLocalLoading();
        // Only codes 2 and 3 produce a message; any other code just removes the loading dialog.
        if (errorCode == 2) {
            CustomToast.showToast(PocketClassPayActivity.this, "代金券已失效", 2000);
        } else if (errorCode == 3) {
            CustomToast.showErrorToast(PocketClassPayActivity.this, 7340033, null, 2000);
        }
    }

    /**
     * arg1 3 shows the error toast, and arg1 4 is a failure. For the alipay and wechat types, an
     * Integer obj of -2 cancels the order and shows "支付取消"; any other Integer opens the failed
     * screen, and a non-Integer obj does nothing. Other pay types always open the failed screen
     * with errMsg.
     */
    @Override
    public void onPayDataResult(int arg1, Object obj, String errMsg) {
        Logger.log(TAG, "arg1=" + arg1 + " obj = " + obj);
        stopLocalLoading();
        if (arg1 == 3) {
            CustomToast.showErrorToast(PocketClassPayActivity.this, 7340033, null, 2000);
        } else if (arg1 == 4) {
            // 支付失败
            if ((selectedPayType == PayContainer.PayType.alipay || selectedPayType == PayContainer.PayType.wechat)) {
                if (obj != null && obj instanceof Integer) {
                    // 用户取消支付
                    if ((Integer) obj == -2) {
                        // errMsg is what this call passes as the id for cancelOrder.
                        cancelOrder(errMsg);
                        CustomToast.showToast(PocketClassPayActivity.this, "支付取消", 2000);
                    } else {
                        PocketClassPayFailedActivity.start(PocketClassPayActivity.this,errMsg);
                    }
                }
            } else {
                PocketClassPayFailedActivity.start(PocketClassPayActivity.this,errMsg);//传递错误信息
            }
        }
    }

    /**
     * OrderInfo calls this when the payment flow takes over, so the loading dialog is removed
     * before the pay UI appears.
     */
    @Override
    public void startPay() {
        stopLocalLoading();
    }

    /**
     * The request's result is ignored on success; on failure only the loading dialog is removed.
     */
    @Override
    public void cancelOrder(String orderId) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.cancelOrder(orderId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailed(int i, String errorJson) {
                stopLocalLoading();
            }
        });
    }

    /**
     * Only code 25 reports the message as consumed. The other codes are acted on, but the method
     * still returns false.
     */
    @Override
    public boolean onMessage(Message message) {
        if (message == null) {
            return false;
        }
        // Code 25 carries a result code in arg1, which goes to OrderInfo's WX result handling only
        // while it reports a payment in progress.
        if (message.what == 25) {
            int code = message.arg1;
            if (orderInfo != null && orderInfo.isPaying()) {
                orderInfo.handleWXPayResult(code);
            }
            return true;
        }
        // Code 20008 carries the chosen DeliveryInfo, and the address field shows its formatted
        // full address.
        if (message.what == 20008) {
            DeliveryInfo selectDelivery = (DeliveryInfo) message.obj;
            if (selectDelivery != null) {
                receiverName = selectDelivery.getReceiver();
                addressEdit.setText(AddressUtils.formatFullAddress(selectDelivery));
            }
        } else if (20018 == message.what) {
            // 不做处理
        } else if (1012 == message.what) {
            if (message.obj != null && message.obj instanceof String) {
                cancelOrder((String) message.obj);
            }
        } else if (1016 == message.what) {
            // Code 1016 cancels the given order and then submits a fresh one, if the delivery
            // check passes.
            if (message.obj != null && message.obj instanceof String) {
                cancelOrder((String) message.obj);
            }
            if (isDeliveryValid()) {
                submitOrder();
            }
        } else if (20029 == message.what && orderInfo != null) {
            orderInfo.showPayStatusDialog();

        }
        return false;
    }


    /**
     * Compiles the pattern on every call; it is only used for the phone check in submitOrder.
     */
    public static boolean matchesPattern(String phone, String pattern) {
        return Pattern.compile(pattern).matcher(phone).matches();
    }

    /**
     * Sums the measured row heights plus the dividers between rows and sets that as the list
     * height, so the list shows all its rows inside the scroll view. For example, three rows of
     * 120 px with a 2 px divider give 364 px.
     */
    public void fitListViewHeight(ListView listView) {
        ListAdapter courseAdapter = listView.getAdapter();
        if (null != courseAdapter) {
            int totalHeight = 0;
            for (int i = 0, len = courseAdapter.getCount(); i < len; i++) {
                View item = courseAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified measure specs, so each row reports its natural
                // height.
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (courseAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Reads the row's holder tag to find the pay type. Re-tapping the current type does nothing,
     * and taps during local loading are ignored.
     */
    public class PayTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isLocalLoading()) {
                PayTypeViewHolder holder = (PayTypeViewHolder)v.getTag();
                // 如果是当前选中项，则直接跳过
                if (selectedPayType == payTypes.get(holder.index).getPaytype()) {
                    return;
                }
                // 选中支付类型
                selectedPayType = payTypes.get(holder.index).getPaytype();
                // Bank transfer turns the pay button off by making it unclickable and greyed out,
                // shows the transfer instructions, and posts a scroll to the bottom so that they
                // come into view after layout.
                if (selectedPayType == PayContainer.PayType.bank_transfer) {
                    payButton.setClickable(false);
                    payButton.setBackgroundResource(R.drawable.bg_pay_unclickable);
                    transferLayout.setVisibility(View.VISIBLE);
                    scrollView.post(scrollToBottomTask);
                } else {
                    payButton.setClickable(true);
                    payButton.setBackgroundResource(R.drawable.btn_dialog_right_selector);
                    transferLayout.setVisibility(View.GONE);
                }
                holder.selectedIcon.setImageResource(R.drawable.p_icon_selected);

                // Each other row goes back to the unselected icon; this relies on payTypeViews
                // having the same order as the holders' indexes.
                for(int i =0;i<payTypeViews.size();i++){
                    if(holder.index!=i){
                        ((PayTypeViewHolder)(payTypeViews.get(i).getTag())).selectedIcon.setImageResource(R.drawable.p_icon_unselected);;
                    }
                }
                EmbedLogReporter.logPayTypeSelected(courseIds, selectedPayType);

            }
        }
    }

    /**
     * Kept as a field so the same task can be posted to the scroll view each time bank transfer is
     * chosen.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
    };

    /**
     * Flipped by the share row and passed to the success screen when payment succeeds.
     */
    private boolean shareChecked = false;


    /**
     * Closes at once while the page is still loading; otherwise it asks for confirmation. The
     * cancel button logs "2" and stays, and the confirm button logs "1" and finishes.
     */
    private void confirmExit() {
        EmbedLogReporter.logWxPayPageA(courseIds);
        if (isPageLoading()) {
            finish();
        } else {
            String content = "报名尚未完成，确认离开？";
            String leftText = "取消";
            String rightText = "确定";
            MessageBox.createDialog(this, null, leftText, rightText, content, new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    EmbedLogReporter.logWxPayPageB(courseIds, "2");
                }
            }, new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    EmbedLogReporter.logWxPayPageB(courseIds, "1");
                    finish();
                }
            });

        }
    }


    /**
     * The available count is the number of distinct coupon ids across all courses, not the number
     * of courses with coupons.
     */
    private void setupCouponPicker() {
        if (couponUsedMap != null && couponUsedMap.size() > 0) {
            couponPickView.updateAvailableCount(couponUsedMap.size());
        }
        couponPickView.updateCourseCount(courseInfos == null ? 0 : courseInfos.size());
        couponPickView.setOnCouponClickListener(new CouponPickView.OnCouponClickListener() {
            @Override
            public void onCouponClick() {
                if (courseInfos == null || couponUsedMap == null) {
                    return;
                }
                // The dialog receives the same courseInfos list and couponUsedMap objects this
                // screen uses; when it closes, only a new server price is requested, and the local
                // fallback totals are not recomputed.
                couponDialog = new CourseCouponDialog(PocketClassPayActivity.this, courseInfos, couponUsedMap);
                couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        requestOrderPrice();
                    }
                });
                couponDialog.show();
            }
        });
    }
    /**
     * Holds the coupon dialog that is currently or was last shown; a new one is created on each
     * picker tap.
     */
    private CourseCouponDialog couponDialog;


    /**
     * Fields for one pay-type row; index is the row's position in both payTypes and payTypeViews.
     */
    public static class PayTypeViewHolder {

        ImageView icon;
        TextView nameView;
        TextView tipView;
        ImageView selectedIcon;
        int index;


    }

    /**
     * Set while initPayTypeList fills rows and left pointing at the last row.
     */
    private PayTypeViewHolder currentPayTypeHolder = null;

    /**
     * Does nothing until loadProtocolUrl has stored a non-empty URL, and the row that calls it is
     * only made visible in that case.
     */
    private void showProtocolDialog(){
        EmbedLogReporter.logWxPayPageF(courseIds);
        if(!TextUtils.isEmpty(protocolUrl)){
            PocketWebViewDialog dialog = new PocketWebViewDialog(this,protocolUrl);
            dialog.setCourseIds(courseIds);
            dialog.show();
        }
    }

    /**
     * Fetches the protocol URL in parallel with the pay page; a failure or a missing "url" key
     * leaves the follow row hidden.
     */
    private void loadProtocolUrl(String courseIds){
        NetworkManager mNetworkManager = (NetworkManager) AppEngine
                .getInstance().getManager((byte) 1);
        if(mNetworkManager!= null){
            mNetworkManager.loadPayPagePresentUrl(this, courseIds, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object obj) {
                    if(obj instanceof  String){
                        String result = (String)obj;
                        if(!TextUtils.isEmpty(result)){
                            try{
                                JSONObject json = new JSONObject(result);
                                protocolUrl = json.optString("url");
                            }catch (Exception e){

                            }
                            if(!TextUtils.isEmpty(protocolUrl)){
                                courseFollowLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int errId, String errorMsg) {

                }
            });
        }
    }

    /**
     * Orders coupons for display as follows: selected first, then not used, then not expired, then
     * available; ties go to the larger reduction and then the earlier end time.
     */
    private class CouponSortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // The reductions are parsed up front, so a coupon whose reduction is not a number
            // throws before any comparison.
            CouponInfo c1 = (CouponInfo) o1;
            CouponInfo c2 = (CouponInfo) o2;
            float re1 = Float.parseFloat(c1.getEffectInfo().getReductionPrice());
            float re2 = Float.parseFloat(c2.getEffectInfo().getReductionPrice());
            // When c1 is selected, the final else returns -1 without looking at c2. When only c2
            // is selected, c1 sorts after it.
            if (!(c1.getSelected())) {
                if (c2.getSelected()) {
                    return 1;
                } else if (c1.getUsed() || c2.getUsed()) {
                    // A used c1 always sorts after c2 here, and an unused c1 sorts before a used
                    // c2.
                    if (c1.getUsed()) {
                        if (!c2.getUsed()) {
                            return 1;
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                } else if (c1.getEffectInfo().isExpried() || c2.getEffectInfo().isExpried()) {
                    // An expired coupon sorts after a non-expired one; when both are expired, the
                    // tie-breaks below apply.
                    if (c1.getEffectInfo().isExpried() && !c2.getEffectInfo().isExpried()) {
                        return 1;
                    } else if (!c1.getEffectInfo().isExpried() && c2.getEffectInfo().isExpried()) {
                        return -1;
                    } else {
                        // Equal reductions are ordered by end time in yyyy-MM-dd HH:mm:ss form,
                        // earlier first; an unparsable time makes them compare equal.
                        if (re1 == re2) {
                            // 使用时间比较
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date e1 = formatter.parse(c1.getEffectInfo().getEndTime());
                                Date e2 = formatter.parse(c2.getEffectInfo().getEndTime());
                                if (e1.after(e2)) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            } catch (Exception e) {
                                return 0;
                            }
                        } else {
                            // The difference is truncated to int, so a larger reduction sorts
                            // first: re1 5 and re2 20 give 15, putting c1 after c2. Reductions of
                            // 10.5 and 10.2 give 0 and compare as equal.
                            return (int) (re2 - re1);
                        }
                    }
                } else if (!c1.isIsAvailable() || !c2.isIsAvailable()) {
                    // An unavailable c1 sorts after c2, and an unavailable c2 sorts after an
                    // available c1.
                    if (!c1.isIsAvailable()) {
                        if (c2.isIsAvailable()) {
                            return 1;
                        } else {
                            return 1;
                        }
                    } else {
                        return -1;
                    }
                } else {
                    // When both coupons are otherwise equal, reductions within 1e-8 count as equal
                    // and fall back to the end-time order, earlier first.
                    if (Math.abs(re1 - re2) < 1e-8) {
                        // 使用时间比较
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date e1 = formatter.parse(c1.getEffectInfo().getEndTime());
                            Date e2 = formatter.parse(c2.getEffectInfo().getEndTime());
                            if (e1.after(e2)) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            return 0;
                        }
                    } else {
                        return (int) (re2 - re1);
                    }
                }
            } else {
                // Reached only when c1 is selected, so it sorts ahead of c2.
                return -1;
            }
        }
    }

}

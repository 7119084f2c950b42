/*
 * Builds the VIP introduction screen. It shows the user's name and avatar, the VIP status and end
 * date, and one or two pay buttons whose labels and targets depend on membership flags. It also
 * shows two long introduction images decoded off the main thread and an ad banner fetched through
 * ExamDataProvider. onFragmentCreate reads the arguments. onCreateFragmentView inflates the layout
 * and calls makeLruCache, which builds the bitmap cache and then setUpViews to look up views,
 * start the image task and request banners. Each onResume re-reads the CommonUserInfo flags and
 * redraws status and buttons. The pay click handlers read roleIntent, jumpFrom and fragmentIndex
 * when clicked.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper;
import com.iflytek.elpmobile.paper.ui.exam.HomePageTitleView;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamDataProvider;
import com.iflytek.elpmobile.paper.utils.SampleBitmapUtils;
import com.iflytek.elpmobile.paper.widget.RoundImageView;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

import java.util.List;

public class VipIntroduceFragment extends BaseFragment implements AdBannerView.AdBannerClickListener, ExamDataProvider.IQueryExamDataListener {
    private AdBannerView mAdBannerView;
    private ExamDataProvider mDataProvider;
    /* 获取头像 */
    private RoundImageView riv_avatar;

    /* Vip主标题 */
    private TextView tv_vip;
    /* Vip副标题 */
    private ImageView iv_vip;
    /* 获取用户名字 */
    private TextView tv_name;
    /* 动态变化的付款按钮,根据用户有无VIP,显示己方的按钮和文字 */
    private TextView tv_pay_1;
    /**
     * Second pay button; only isCoexistSilverVip makes it visible, and singlePayBtn hides it
     * again.
     */
    private TextView tv_pay_2;
    /* 记录用户VIP到期时间 */
    private TextView tv_time;
    /* 长图介绍 */
    private ImageView iv_long_vip_introduce_0;
    private ImageView iv_long_vip_introduce_1;

    /* 变化的VIP信息 */
    private boolean isCoexist;
    /**
     * These flags and the end time are refreshed from CommonUserInfo on every onResume and drive
     * showVipInfo and showPayBtn.
     */
    private boolean isFormalVip;
    private boolean isGoldVip;
    private boolean isGraduateGrade;
    private long vipEndTime;

    // 是否是从主页进入
    public static final String FROM_MAIN = "MainTabVip";
    /**
     * True only when the FROM_MAIN argument equals "mainTabVip"; it makes setUpViews show the
     * hidden title view.
     */
    private boolean isFormMain = false;
    // 从哪里跳转至支付的
    public static final String JUMP_FROM = "Jump_From";
    // 角色意向
    private String roleIntent;
    // 从哪个界面点击的支付
    private String jumpFrom;
    /**
     * Index the first pay button passes to PaymentActivity.launch: 0 for a coexisting non-VIP
     * user, 1 in every other branch of showPayBtn.
     */
    private int fragmentIndex;

    /**
     * Keyed by drawable resource id as a string, with sizes counted in kilobytes.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private View parentView;

    private VipIntroduceIconView vipIntroduceIconView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String flag = null;
        if (bundle != null && bundle.containsKey(FROM_MAIN)) {
            flag = bundle.getString(FROM_MAIN);
        }

        if (flag != null && "mainTabVip".equals(flag)) {
            isFormMain = true;
            ToastHelper.instance.onMainTabVipCreate(getActivity());
        }
        /* 从哪个界面点击的跳转需求 */
        if (bundle != null && bundle.containsKey(JUMP_FROM))
            jumpFrom = bundle.getString(JUMP_FROM);
        else{
            // Default source passed to analytics and PaymentActivity when the arguments carry no
            // JUMP_FROM.
            jumpFrom = "FROM_VIP_INTRODUCTION";
        }
        ToastHelper.instance.onVipIntroduceCreate(getActivity());
    }

    @RequiresApi(api = 12)
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(AppResources.LayoutRes.paper_layout_fragment_vip_introduce, container, false);
        // makeLruCache ends by calling setUpViews, so views are wired only after mMemoryCache
        // exists; BitmapWorkerTask reads the cache and would fail if it were still null.
        makeLruCache();
        return parentView;
    }

    private void setUpViews() {
        /* 背后藏着的假标题 */
        if (isFormMain) {
            ((HomePageTitleView) parentView.findViewById(AppResources.IdRes.home_page_view)).setVisibility(View.VISIBLE);
        }

        /* 头像 */
        riv_avatar = (RoundImageView) parentView.findViewById(AppResources.IdRes.riv_avatar);
        /* Vip主标题 */
        tv_vip = (TextView) parentView.findViewById(AppResources.IdRes.tv_vip);
        /* Vip副标题 */
        iv_vip = (ImageView) parentView.findViewById(AppResources.IdRes.iv_vip);
        /* 用户名称,需要获取用户名  */
        tv_name = (TextView) parentView.findViewById(AppResources.IdRes.tv_name);

        /* 动态变化的按钮 */
        tv_pay_1 = (TextView) parentView.findViewById(AppResources.IdRes.tv_pay_1);
        tv_pay_2 = (TextView) parentView.findViewById(AppResources.IdRes.tv_pay_2);
        tv_time = (TextView) parentView.findViewById(AppResources.IdRes.tv_time);

        vipIntroduceIconView = (VipIntroduceIconView) parentView.findViewById(AppResources.IdRes.mVipIntroduceIconView);

        // Name and avatar are read once at view creation, unlike the VIP state, which is redrawn
        // on each resume.
        loadName();
        loadAvatar();

        /* 长图介绍 */
        iv_long_vip_introduce_0 = (ImageView) parentView.findViewById(AppResources.IdRes.iv_long_vip_introduce_0);
        iv_long_vip_introduce_1 = (ImageView) parentView.findViewById(AppResources.IdRes.iv_long_vip_introduce_1);
        try{
            // The task stores results by position in this array, so the first id fills
            // iv_long_vip_introduce_0 and the second fills iv_long_vip_introduce_1.
            new BitmapWorkerTask().execute(new Integer[]{AppResources.drawable.vip_introduce_long_image_0, AppResources.drawable.vip_introduce_long_image_1});
        } catch (Exception e){
        }
        mAdBannerView = (AdBannerView)parentView.findViewById(AppResources.IdRes.banner_view);
        mAdBannerView.refresh();
        // The banner stays hidden until onQueryBannerSuccess fills and shows it; on failure it
        // remains gone.
        mAdBannerView.setVisibility(View.GONE);
        mDataProvider = new ExamDataProvider();
        mDataProvider.setQueryExamtDataListener(this);
        // Results come back through the IQueryExamDataListener callbacks below, since this
        // fragment registered itself as the listener.
        mDataProvider.getBannerList("ZXB");
        parentView.findViewById(AppResources.IdRes.rl_pay_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(),PayHistoryActivity.class);
                getContext().startActivity(intent);
            }
        });
        parentView.findViewById(AppResources.IdRes.ll_card_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardPayActivity.launch(getContext());
            }
        });
        parentView.findViewById(AppResources.IdRes.iv_btn_zxbd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_VIEW hands the page to whatever app handles the URI; the catch covers
                    // the case where no activity can handle it.
                    Uri uri = Uri.parse("http://www.study.example/app/valuePropaganda/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the view has been created, so the fields set in setUpViews are assigned by
        // this point.
        changeViewsByCommonUserInfo();
    }

    private void changeViewsByCommonUserInfo() {
        isCoexist = CommonUserInfo.isCoexist();
        isFormalVip = CommonUserInfo.isFormalVip();
        isGoldVip = CommonUserInfo.isGoldVip();
        isGraduateGrade = CommonUserInfo.isGraduateGrade();
        vipEndTime = CommonUserInfo.getVipEndTime();

        showVipInfo();
        showPayBtn();

        // Called after the flags are refreshed, so the icon view redraws on every resume too.
        vipIntroduceIconView.ruleChangeUi();
    }


    /**
     * If CommonUserInfo throws UserInfoException, the name field is set to an empty string.
     */
    private void loadName() {
        String userName = "";
        try{
            userName = CommonUserInfo.getInstance().getUserName();
        }catch(CommonUserInfo.UserInfoException e){
        }
        tv_name.setText(userName);
    }

    public void loadAvatar(){
        String headImgUrl = CommonUserInfo.getAvatarUrl();
        // A null or empty URL shows the default user drawable; otherwise the same drawable serves
        // as the loader's placeholder.
        if (TextUtils.isEmpty(headImgUrl)) {
            riv_avatar.setImageResource(AppResources.drawable.user);
        } else {
            ImageLoader2.displayImage(headImgUrl, riv_avatar,
                    ImageLoader2.buildOptions(AppResources.drawable.user, true, true));
        }
    }

    /**
     * Chooses the status title: a formal VIP in the coexist area gets the gold or silver label and
     * icon, a formal VIP outside it gets the single-package label, and everyone else gets the
     * not-opened label. iv_vip is made visible only in the coexist branch.
     */
    private void showVipInfo(){
        if (isFormalVip) {
            showEndTime();
            if (isCoexist) {
                iv_vip.setVisibility(View.VISIBLE);
                if (isGoldVip) {
                    tv_vip.setText("学霸套餐");
                    iv_vip.setImageResource(AppResources.drawable.paper_ic_vip_introduce_head_god);
                } else {
                    tv_vip.setText("基础套餐");
                    iv_vip.setImageResource(AppResources.drawable.paper_ic_vip_introduce_head_silver);
                }
            } else {
                tv_vip.setText("知学宝套餐");
            }
        } else {
            tv_vip.setText("未开通");
        }
    }

    /**
     * Sets the button labels, roleIntent and fragmentIndex from the same flags. For example, a
     * formal, coexisting, non-gold user goes through isCoexistSilverVip: two buttons, the first
     * offering an upgrade, index 1. A non-VIP coexisting user gets one button and index 0.
     */
    private void showPayBtn(){
        if (isFormalVip) {
            showEndTime();

            if (isCoexist) {
                if (isGoldVip) {
                    isCoexistGoldVip();
                } else {
                    isCoexistSilverVip();
                }
            } else {
                singlePayBtn();
                fragmentIndex = 1;
                if (isGraduateGrade) {
                    tv_pay_1.setText("续费");
                    roleIntent = "非兼容区 知学宝套餐 毕业生 想续费";
                }else{
                    tv_pay_1.setText("再开通一年");
                    roleIntent = "非兼容区 知学宝套餐 非毕业生 想再开通一年";
                }
            }
        } else {
            // 如果是兼容区用户，只能显示开通一个轨道的Vip
            if(isCoexist) {
                singlePayBtn();
                tv_pay_1.setText("立即开通");
                roleIntent = "兼容区 非VIP 想开通银牌或金牌套餐";
                fragmentIndex = 0;
            }else{
                singlePayBtn();
                fragmentIndex = 1;
                tv_pay_1.setText("立即开通");
                roleIntent = "非兼容区 非VIP 想立即开通";
            }
        }

        // New listeners are set on each resume. Because they read roleIntent, jumpFrom and
        // fragmentIndex only when clicked, they use the values from the latest showPayBtn.
        tv_pay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AnalyticsTracker.PayEventReporter.reportPayClick(getContext(), roleIntent, jumpFrom);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Users whose config says they have actually graduated go to GraduatePayActivity,
                // and fragmentIndex is ignored.
                if(!UserConfig.getInstance().isActuallyGraduated()) {
                    PaymentActivity.launch(getContext(), jumpFrom, fragmentIndex);
                }else{
                    Intent intent = new Intent(getContext(), GraduatePayActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
        tv_pay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The second button always reports this fixed label and launches index 0,
                    // whatever roleIntent holds.
                    AnalyticsTracker.PayEventReporter.reportPayClick(getContext(), "120用户再开通一年", jumpFrom);
                }catch(Exception e){
                    e.printStackTrace();
                }

                if(!UserConfig.getInstance().isActuallyGraduated()) {
                    PaymentActivity.launch(getContext(), jumpFrom, 0);
                }else{
                    Intent intent = new Intent(getContext(), GraduatePayActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }



    /**
     * Gold VIP in the coexist area: one button, with the renew label for the graduate grade and
     * the one-more-year label otherwise.
     */
    private void isCoexistGoldVip() {
        singlePayBtn();
        if (isGraduateGrade) {
            tv_pay_1.setText("续费");
            roleIntent = "兼容区 学霸套餐 毕业生 想续费";
        } else {
            tv_pay_1.setText("再开通一年");
            roleIntent = "兼容区 学霸套餐 非毕业生 再开通一年";
        }
        fragmentIndex = 1;
    }

    /**
     * Silver VIP in the coexist area keeps both buttons: the first offers an upgrade and the
     * second a renewal. singlePayBtn is not called, so tv_pay_1 keeps its current size.
     */
    private void isCoexistSilverVip() {
        tv_pay_1.setText("升级为学霸");
        tv_pay_2.setVisibility(View.VISIBLE);
        if (isGraduateGrade) {
            tv_pay_2.setText("续费");
            roleIntent = "兼容区 基础套餐 毕业生 想续费";
        } else {
            tv_pay_2.setText("再开通一年");
            roleIntent = "兼容区 基础套餐 非毕业生 再开通一年";
        }
        fragmentIndex = 1;
    }

    /**
     * Formats vipEndTime with the yyyy-MM-dd pattern and appends the expiry suffix.
     */
    private void showEndTime() {
        tv_time.setVisibility(View.VISIBLE);
        String vipEndDay = DateTimeUtils.formatTime("yyyy-MM-dd", vipEndTime);
        tv_time.setText(vipEndDay + " 到期");
    }

    /**
     * Hides the second button and sizes the first from the px180 and px74 dimension resources.
     */
    private void singlePayBtn() {
        tv_pay_2.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = tv_pay_1.getLayoutParams();
        lp.width = getResources().getDimensionPixelSize(AppResources.dimen.px180);
        lp.height = getResources().getDimensionPixelSize(AppResources.dimen.px74);
        tv_pay_1.setLayoutParams(lp);
    }



    @Override
    public void onFragmentResume() {
        // Banner playback follows the fragment's resume and pause hooks.
        mAdBannerView.resume();
    }

    @Override
    public void onFragmentPause() {
        mAdBannerView.pause();
    }

    @Override
    public View onFragmentDestroyView() {
        // Clears the provider, releases the banner and drops the reference once the view goes
        // away.
        mDataProvider.clear();
        if(mAdBannerView != null) {
            mAdBannerView.release();
        }
        mAdBannerView = null;
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        boolean needToCallGC = false;
        if (iv_long_vip_introduce_0 != null) {
            // The cast assumes the drawable set by setImageBitmap; if the task never delivered an
            // image, getDrawable returns null, which the next check handles.
            final BitmapDrawable drawable = (BitmapDrawable) iv_long_vip_introduce_0.getDrawable();
            iv_long_vip_introduce_0.setBackgroundResource(0);
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                drawable.setCallback(null);
                drawable.getBitmap().recycle();
                needToCallGC = true;
            }
        }

        if (iv_long_vip_introduce_1 != null) {
            final BitmapDrawable drawable = (BitmapDrawable) iv_long_vip_introduce_1.getDrawable();
            iv_long_vip_introduce_1.setBackgroundResource(0);
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()) {
                drawable.setCallback(null);
                drawable.getBitmap().recycle();
                needToCallGC = true;
            }
        }

        // Requests a collection only when at least one bitmap was recycled.
        if (needToCallGC) {
            System.gc();
        }

    }

    @Override
    public void onQueryBannerSuccess(List<AdInfo> banners) {
        // The click listener is attached only when banner data arrives.
        mAdBannerView.setOnBannerClickListener(this);
        mAdBannerView.setAdInfos(banners);
        mAdBannerView.refresh();
        mAdBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryBannerFailed(int maskId, String error) {

    }

    @Override
    public void onSignSuccess(String sign) {

    }

    @Override
    public void onSignFailed(String sign, int maskId, String message) {

    }

    @Override
    public void onBannerClick(int position, AdInfo adInfo) {
        // A non-empty ad type takes precedence over the link; if both are empty the click does
        // nothing.
        String link = adInfo.getLinkUrl();
        String adType = adInfo.getAdType();
        if(!TextUtils.isEmpty(adType)) {
            mAdBannerView.handleAdType(adType);
        }else if(!TextUtils.isEmpty(link)) {
            mAdBannerView.openLink(adInfo.getTitle(), link);
        }
    }

    /**
     * Decodes the long images on a worker thread and applies them on the main thread in
     * onPostExecute.
     */
    private class BitmapWorkerTask extends AsyncTask<Integer, Void, SparseArray<Bitmap>> {
        @Override
        protected SparseArray<Bitmap> doInBackground(Integer... params) {
            // 720 is the fallback width when the display metrics cannot be read, for example if
            // getActivity() is null.
            int width = 720;
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                        .getMetrics(dm);
                width = dm.widthPixels;
            } catch (Exception e) {
            }

            SparseArray<Bitmap> mSparseArrbitmap = new SparseArray<>();
            for (int i = 0; i < params.length; i++) {
                int drawResId = params[i];
                // A cache hit skips decoding; the cache outlives a single task run but not the
                // fragment.
                Bitmap mBitmap = getBitmapFromMemCache(String.valueOf(drawResId));
                if (mBitmap == null) {
                    try {
                        mBitmap = SampleBitmapUtils.decodeSampledBitmapFromResource(getActivity(), drawResId, width, 0);
                    } catch (SampleBitmapUtils.DecodeSampledBitmapException e) {
                        e.printStackTrace();
                    }
                    // A failed decode leaves mBitmap null, which addBitmapToMemoryCache ignores.
                    addBitmapToMemoryCache(String.valueOf(drawResId), mBitmap);
                }
                if (mBitmap != null) {
                    // Results are keyed by position in params, not by resource id, so
                    // onPostExecute can fetch entries 0 and 1.
                    mSparseArrbitmap.put(i, mBitmap);
                }
            }
            return mSparseArrbitmap;
        }

        @Override
        protected void onPostExecute(SparseArray<Bitmap> bitmap) {
            // Results are applied only if the task was not cancelled; a missing entry leaves its
            // ImageView empty.
            if (!isCancelled()) {
                if (bitmap != null) {
                    Bitmap map = bitmap.get(0);
                    if (map != null) {
                        iv_long_vip_introduce_0.setImageBitmap(map);
                    }
                    Bitmap map1 = bitmap.get(1);
                    if (map1 != null) {
                        iv_long_vip_introduce_1.setImageBitmap(map1);
                    }
                }
            }
        }

    }

    /**
     * 构建LruCache缓存
     */
    @RequiresApi(api = 12)
    private void makeLruCache() {
        // 获取应用程序最大可用内存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 设置图片缓存大小为程序最大可用内存的1/8
        final int cacheSize = maxMemory / 8;
        // Capacity and sizeOf both use kilobytes. With a 256 MB heap limit, maxMemory is 262144 KB
        // and the cache holds 32768 KB. A 720×3000 ARGB_8888 bitmap has 8640000 bytes and counts
        // as 8437 KB.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // 重写此方法来衡量每张图片的大小，默认返回图片数量。
                return value.getByteCount() / 1024;
            }

            // Only delegates to super; evicted bitmaps are dropped from the cache without being
            // recycled.
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
        setUpViews();
    }

    /**
     * 添加一张图片到缓存
     *
     * @param key   图片资源id
     * @param value 图片
     */
    public void addBitmapToMemoryCache(String key, Bitmap value) {
        // Keeps the first bitmap stored for a key and ignores later ones; null keys or values are
        // skipped because LruCache.put rejects them.
        if (key != null && value != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, value);
        }
    }

    /**
     * 通过key，拿到一张图片
     *
     * @param key 图片资源id
     * @return 缓存中的图片
     */
    public Bitmap getBitmapFromMemCache(String key) {
        // LruCache.get marks the entry as most recently used; it rejects a null key.
        return mMemoryCache.get(key);
    }


}

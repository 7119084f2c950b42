/*
 * Shows the result screen after a course purchase. `onCreate` reads the extras written by `launch`
 * and hands trolley purchases to `TrolleyManager`. It then builds views whose optional sections
 * start hidden and requests the pay-success info; the request callback reveals the teacher WeChat,
 * QQ group, voucher and banner sections. Each `onPause` broadcasts message 3004 so other screens
 * can react. Message 8000 arriving through `onMessage` may award share coins for the first
 * purchased course.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.VoucherAdapter;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketMainFragment;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PaySucceedInfo;
import com.iflytek.elpmobile.pocket.ui.model.PaySuccessVoucher;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class PocketClassPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    TextView successPromptText;
    ImageView bannerImageView;
    private ImageView placeholderImage;
    private HeadView headView;
    private ArrayList<PayCourseInfo> courses;
    private String fromSource;
    private String courseIds;
    private String orderId;
    private String redirectUrl;
    private boolean shareEnabled = true;
    //当前课程是否转发过
    private boolean courseShared = false;
    //是否来自购物车
    private boolean fromTrolley = false;
    private VoucherAdapter voucherAdapter;
    private RecyclerView voucherList;
    private LinearLayout voucherContainer;

    private QQInfo qqGroupInfo;
    /**
     * Id of the first purchased course; `awardShareCoin` only awards coins when the shared course
     * id equals this value, so it stays null when `courses` is empty.
     */
    private String lastCourseId;

    private LinearLayout teacherWxInfoLayout;
    private TextView teacherWxInfoText;
    private TextView copyButton;
    // 是否合并了课程
    private boolean hasMergeCourse;
    private JoinQQGroupDialog joinQqDialog;

    TextView joinQqText;

    /**
     * Filled only when the pay-success response has a non-empty banner list; both the image load
     * and the banner click use only the first entry.
     */
    private List<Banner> banners;

    /**
     * Extra keys written here must match the keys `onCreate` reads ("courseIDs", "orderId",
     * "from", "courses", "url", "share", "hasMergeCourse"); `courses` travels as a Serializable
     * extra.
     */
    public static void launch(Activity context, String courseIds, String orderId, ArrayList<PayCourseInfo> courses, String fromSource, String redirectUrl, boolean shareEnabled, boolean hasMergeCourse) {
        Intent intent = new Intent(context, PocketClassPaySuccessActivity.class);
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", fromSource);
        intent.putExtra("courses", courses);
        intent.putExtra("url", redirectUrl);
        intent.putExtra("share", shareEnabled);
        intent.putExtra("hasMergeCourse", hasMergeCourse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_paysuccess);
        // Any exception here stops the remaining reads and leaves later fields at their defaults.
        // For example, a failed cast of "courses" leaves `courseIds` and `orderId` null and
        // `fromTrolley` false, yet the screen still builds and requests its info.
        try {
            Intent intent = getIntent();
            courses = (ArrayList<PayCourseInfo>) intent.getSerializableExtra("courses");
            fromSource = intent.getStringExtra("from");   //回调源
            courseIds = intent.getStringExtra("courseIDs");
            orderId = intent.getStringExtra("orderId");
            // 购物车来源
            if ("trolley".equals(fromSource) || "web_trolley".equals(fromSource)) {
                // Both trolley sources pass the raw `courseIds` string to the trolley manager
                // before the flag is set.
                TrolleyManager.getInstance().buyByCourseIds(courseIds);
                fromTrolley = true;
            } else {
                fromTrolley = false;
            }
            redirectUrl = intent.getStringExtra("url"); // 跳转url
            shareEnabled = intent.getBooleanExtra("share", true); // 是否分享
            hasMergeCourse = intent.getBooleanExtra("hasMergeCourse", false); // 是否合并了课程
            // An empty list or a null first entry leaves `lastCourseId` null, so no later share
            // message can match it.
            if (!ListUtils.isEmpty(courses) && courses.get(0) != null) {
                lastCourseId = courses.get(0).getCourseId();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // `initViews` must run before the request, because the request callback writes to the
        // views it assigns.
        initViews();

        // 请求支付成功信息
        requestPaySuccessInfo();

        // 记录支付
        EmbedLogReporter.logPayOrderSubmit(courseIds, orderId, fromTrolley);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, not only when leaving. `obj` carries the first course id only when
        // the source was "detail" and courses exist; otherwise it stays null. The same message
        // goes both to the core manager broadcast and directly to `PocketMainFragment`.
        Message msg = Message.obtain();
        if (("detail").equals(getIntent().getStringExtra("from"))) {
            if (!ListUtils.isEmpty(courses)) {
                msg.obj = courses.get(0).getCourseId();
            }
        }
        msg.what = 3004;
        AppEngine.getInstance().getCoreManager().broadcast(msg);
        MessageDispatcher.getInstance().dispatchMessageTo(msg, PocketMainFragment.class);
    }

    /**
     * Binds the views and hides the voucher, teacher WeChat and QQ sections. Only the pay-success
     * callback makes them visible again.
     */
    public void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        joinQqText = (TextView) findViewById(R.id.tv_join_qq);
        // 默认隐藏加入QQ群按钮
        joinQqText.setVisibility(View.GONE);

        headView.setTitle("支付结果");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View view, View clickedView) {
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });
        findViewById(R.id.txt_my_course).setOnClickListener(this);
        voucherContainer = (LinearLayout) findViewById(R.id.ll_voucher_container);
        // 默认隐藏优惠券
        voucherContainer.setVisibility(View.GONE);

        // 优惠券列表
        voucherList = (RecyclerView) findViewById(R.id.rv_course_vouchers);
        // 创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(voucherList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        voucherList.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; `setVouchers` in the request callback fills it when the
        // response contains vouchers.
        voucherAdapter = new VoucherAdapter(this, null);
        // Tapping a voucher logs its id against the order and opens the pocket main screen.
        voucherAdapter.setOnVoucherClickListener(new VoucherAdapter.VoucherClickListener() {
            @Override
            public void onClick(String voucherId) {
                // 优惠券使用记录
                EmbedLogReporter.logPayTicket(orderId, voucherId);

                // 跳到首页
                PocketMainActivity.start(PocketClassPaySuccessActivity.this);
            }
        });
        voucherList.setAdapter(voucherAdapter);

        //老师微信号信息
        teacherWxInfoLayout = (LinearLayout) findViewById(R.id.ll_teacher_wx_info);
        teacherWxInfoLayout.setVisibility(View.GONE);

        teacherWxInfoText = (TextView) findViewById(R.id.tv_wx_info);
        copyButton = (TextView) findViewById(R.id.tv_copy);

        successPromptText = (TextView) findViewById(R.id.tv_success_prompt);
        // 根据使用场景提示课程购买成功后去向
        if (CommonUtils.isPocketApp()) {
            successPromptText.setText(getResources().getString(R.string.str_pocket_app_pay_success_prompt));
        } else {
            successPromptText.setText(getResources().getString(R.string.str_pocket_pay_success_prompt));
        }

        bannerImageView = (ImageView) findViewById(R.id.iv_banner);
        // Clicks go to `onClick`, which acts only once `banners` has been filled by the response.
        bannerImageView.setOnClickListener(this);
    }

    /**
     * Sends `courseIds` and `orderId` to the server. A Gson parse error is swallowed and a request
     * failure does nothing; in both cases every optional section stays hidden.
     */
    private void requestPaySuccessInfo() {
        CourseApi.getPaySucceedInfo(courseIds, orderId, this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                Gson gson = new Gson();
                PaySucceedInfo paySucceedInfo = null;
                try {
                    paySucceedInfo = gson.fromJson(result, PaySucceedInfo.class);
                } catch (Exception e) {

                }
                if (paySucceedInfo != null) {
                    List<PaySuccessVoucher> vouchers = paySucceedInfo.getUserVouchers();
                    final WxInfo wxInfo = paySucceedInfo.getWeChatInfo();
                    final QQInfo qqInfo = paySucceedInfo.getQqInfo();
                    // WeChat info is shown only when both the code and the teacher name are
                    // non-empty. The format string receives the name first, then the code.
                    if (wxInfo != null && !TextUtils.isEmpty(wxInfo.getCode()) && !TextUtils.isEmpty(wxInfo.getTeacherName())) {
                        teacherWxInfoLayout.setVisibility(View.VISIBLE);
                        String text = String.format(getResources().getString(R.string.teacher_wx_info), wxInfo.getTeacherName(), wxInfo.getCode());
                        teacherWxInfoText.setText(text);
                        copyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EmbedLogReporter.logPayOrderStatus(orderId);
                                // Only the WeChat code, not the formatted sentence, is copied to
                                // the clipboard.
                                ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("text", wxInfo.getCode());
                                systemService.setPrimaryClip(clip);
                                CustomToast.showToast(PocketClassPaySuccessActivity.this, getResources().getString(R.string.copy_success), 2000);
                            }
                        });
                    } else {
                        teacherWxInfoLayout.setVisibility(View.GONE);

                    }

                    // The QQ entry requires a non-empty adKey and code, and is shown only when the
                    // WeChat section is not visible. When both are present, WeChat wins.
                    if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getAdKey()) && !TextUtils.isEmpty(qqInfo.getCode()) && teacherWxInfoLayout.getVisibility() != View.VISIBLE) {
                        joinQqText.setVisibility(View.VISIBLE);
                        joinQqText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EmbedLogReporter.logPayCourseA(courseIds);
                                showJoinQqDialog(qqInfo);
                            }
                        });
                        // 自动弹出加群对话框
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    try {
                                        showJoinQqDialog(qqInfo);
                                    } catch (Exception e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        });
                    } else {
                        joinQqText.setVisibility(View.GONE);
                    }

                    if (!ListUtils.isEmpty(vouchers)) {
                        voucherContainer.setVisibility(View.VISIBLE);
                        if (voucherAdapter != null) {
                            voucherAdapter.setVouchers(vouchers);
                        }
                    } else {
                        voucherContainer.setVisibility(View.GONE);
                    }

                    // 是否有banner配置
                    if (!ListUtils.isEmpty(paySucceedInfo.getBanners())) {
                        banners = paySucceedInfo.getBanners();
                        bannerImageView.setVisibility(View.VISIBLE);
                        Glide.with(bannerImageView.getContext()).load(banners.get(0).getImage()).placeholder(R.drawable.img_blank_default).into(bannerImageView);
                    }
                }

            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.txt_my_course) {
            // 查看课程，单个课程使用跳转到课程主页
            EmbedLogReporter.logWxPayoffA();
            // A single unmerged, non-null course opens its course homepage and returns. Otherwise,
            // e.g. with two courses, the course list opens, but only while a `PocketMainFragment`
            // listener is registered; if none is registered, the click does nothing.
            if (!ListUtils.isEmpty(courses) && courses.size() == 1 && !hasMergeCourse) {
                PayCourseInfo mergeCourse = courses.get(0);
                if (mergeCourse != null) {
                    CourseHomepageActivity.start(this, mergeCourse.getCourseId());
                    return;
                }
            }
            PocketMainFragment instance = (PocketMainFragment) MessageDispatcher.getInstance().findListener(PocketMainFragment.class);
            if (instance != null) {
                MyCourseListActivity.launch(this);
            }
        } else if (id == bannerImageView.getId() && !ListUtils.isEmpty(banners)) {
            Banner banner = banners.get(0);
            CommonUtils.handleBannerClick((Context) this, banner);
            EmbedLogReporter.logWxPayoffB(banner == null ? "" : banner.getId());
        }
    }

    /**
     * Awards coins only while no award has succeeded and the shared id equals `lastCourseId`.
     * `courseShared` changes only inside the asynchronous callback.
     */
    private void awardShareCoin(String courseId) {
        // 转发时增加学点
        if (!courseShared) {
            if (TextUtils.equals(lastCourseId, courseId)) {
                CoinUtils.awardCoin(CoinUtils.AddCoinType.SHARE_COURSE, new CoinUtils.CoinTaskCallback() {
                    @Override
                    public void onSuccess() {
                        courseShared = true;
                    }

                    @Override
                    public void onFailure() {
                        courseShared = false;
                    }
                });
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null)
            return false;
        switch (msg.what) {
            case 8000:
                // 增加分享学点
                awardShareCoin(msg.obj.toString());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing QQ dialog so it is not left attached to the destroyed activity
        // window.
        super.onDestroy();
        if (joinQqDialog != null && joinQqDialog.isShowing()) {
            joinQqDialog.dismiss();
        }
    }

    /**
     * The first call creates the dialog and attaches the join logger. Later calls re-show that
     * same instance, so the `qqInfo` passed on later calls is not applied.
     */
    private void showJoinQqDialog(QQInfo qqInfo) {
        if (joinQqDialog == null) {
            joinQqDialog = JoinQQGroupDialog.showJoinQQGroupDialog(this, qqInfo);

            // 加群对话框接口监听
            if (joinQqDialog != null) {
                joinQqDialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {
                        EmbedLogReporter.logJoinQqGroup(courseIds);
                    }
                });
            }
        } else {
            joinQqDialog.show();
        }
    }
}

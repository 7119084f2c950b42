/*
 * Shows the user's vouchers and experience tickets and lets the user redeem a code. On create, the
 * header and code input are set up and vouchers are requested; experiences are requested next
 * whether that request succeeds or fails, so refreshLists runs only after both answers are in.
 * refreshLists shows an empty-state prompt when both lists are empty, and otherwise inflates the
 * content stub once and turns on the sections that have data. The voucher grid shows four items
 * until show all is tapped. A successful redemption clears the input, cancels open requests and
 * reloads both lists.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.ExperienceInfo;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.VoucherInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包界面
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for inflating rows and for network calls.
     */
    private Context context;
    private ExceptionalSituationPromptView promptView;
    private EditText exchangeEdit;
    private TextView exchangeButton;
    /**
     * Null until the stub is inflated; every view looked up from it stays null while both lists
     * are empty.
     */
    private View contentView;
    /**
     * 优惠券总数文本
     */
    private TextView voucherCountText;
    /**
     * 体验券总数文本
     */
    private TextView experienceCountText;
    private LinearLayout voucherLayout;
    private LinearLayout noVoucherLayout;
    private LinearLayout experienceLayout;
    private LinearLayout noExperienceLayout;
    private TextView noVoucherHint;
    /**
     * 优惠券Grid
     */
    private GridView voucherGrid;
    private VoucherAdapter voucherAdapter;
    private TextView showAllButton;
    /**
     * Replaced as a whole by each successful parse, and the adapters read this field directly;
     * refreshLists treats null the same as empty.
     */
    private List<VoucherInfo> vouchers = new ArrayList<VoucherInfo>();
    private List<ExperienceInfo> experiences = new ArrayList<ExperienceInfo>();
    /**
     * Nothing in this class sets it back to false; once true, it lifts the four-item cap in
     * VoucherAdapter.
     */
    private boolean showAll = false;
    private GridView experienceGrid;
    private ExperienceAdapter experienceAdapter;
    private LinearLayout voucherRoot;
    private LinearLayout experienceRoot;

    /**
     * A null context is ignored and nothing is started.
     */
    public static final void start(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, WalletActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = WalletActivity.this;
        setContentView(R.layout.wallet_activity);
        initHeadAndInput();
    }

    private void initHeadAndInput() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setRightViewVisibility(View.GONE);
        headView.setCenterTitle(getString(R.string.str_ucenter_menu_voucher));
        headView.setHeadViewListener(new HeadView.HeadViewListener() {

            @Override
            public void onRightViewClick(View rightLeftView, View rightRightView) {

            }

            @Override
            public void onLeftViewClick() {
                finish();
            }
        });
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);

        exchangeButton = (TextView) findViewById(R.id.btn_exchange_voucher);
        exchangeEdit = (EditText) findViewById(R.id.edit_exchange_voucher);
        // The exchange button gains or loses its click listener only here, so it responds only
        // while the field holds text; clearing the field from code disables it too.
        exchangeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    exchangeButton.setOnClickListener(null);
                    exchangeButton.setBackgroundResource(R.drawable.bg_voucher_exchange_disable);
                } else {
                    exchangeButton.setOnClickListener(WalletActivity.this);
                    exchangeButton.setBackgroundResource(R.drawable.bg_voucher_exchange);
                }
            }
        });
        loadVouchers();
    }

    private void initInflatedViews() {
        // Guards against inflating twice: an inflated ViewStub is replaced in the hierarchy, so a
        // second lookup of its id would return null.
        if (null == contentView) {
            contentView = ((ViewStub) findViewById(R.id.wallet_view_stup)).inflate();
            showAllButton = (TextView) contentView.findViewById(R.id.btn_show_all);
            showAllButton.setOnClickListener(this);
            voucherLayout = (LinearLayout) contentView.findViewById(R.id.layout_voucher_view);
            noVoucherLayout = (LinearLayout) contentView.findViewById(R.id.layout_no_voucher_view);
            experienceLayout = (LinearLayout) contentView.findViewById(R.id.layout_experience_view);
            noExperienceLayout = (LinearLayout) contentView.findViewById(R.id.layout_no_experience_view);
            voucherCountText = (TextView) contentView.findViewById(R.id.txt_voucher_num);
            experienceCountText = (TextView) contentView.findViewById(R.id.txt_experience_num);
            noVoucherHint = (TextView) contentView.findViewById(R.id.txt_no_voucher_hint);
            voucherGrid = (GridView) contentView.findViewById(R.id.voucher_gridview);
            experienceGrid = (GridView) contentView.findViewById(R.id.experience_gridview);
            voucherRoot = (LinearLayout) contentView.findViewById(R.id.layout_voucher_root);
            experienceRoot = (LinearLayout) contentView.findViewById(R.id.layout_experience_root);
        }
    }

    private void loadVouchers() {
        // The loading prompt stays up until refreshLists hides it after both requests have
        // answered.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppEngine.getInstance().getNetworkManager().getVoucherList(this, new NetworkCallbacks.RequestCallback() {

            @Override
            public void onSuccess(Object successObject) {
                if (null != successObject) {
                    try {
                        JSONObject json = new JSONObject(successObject.toString());
                        // A response without a list key leaves the previous vouchers in place, and
                        // a malformed body is logged and keeps them too.
                        if (null != json
                                && json.has("list")) {
                            String result = json.optString("list", "[]");
                            Gson gson = new Gson();
                            vouchers = gson.fromJson(result, new TypeToken<List<VoucherInfo>>() {
                            }
                                    .getType());
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // Chaining the second request here, on success and on failure alike, is what makes
                // refreshLists see both results.
                loadExperiences();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadExperiences();
            }
        });
    }

    private void loadExperiences() {
        AppEngine.getInstance().getNetworkManager().getExperienceList(this, new NetworkCallbacks.RequestCallback() {

            @Override
            public void onSuccess(Object successObject) {
                try {
                    JSONObject json = new JSONObject(successObject.toString());
                    // Same parsing rules as vouchers: a missing key or bad JSON keeps the
                    // experiences held before, which is the initial empty list on the first load.
                    if (null != json && json.has("list")) {
                        String result = json.optString("list", "[]");
                        Gson gson = new Gson();
                        experiences = gson.fromJson(result, new TypeToken<List<ExperienceInfo>>() {
                        }
                                .getType());
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                refreshLists();
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request still refreshes, so the screen leaves the loading state using
                // whatever lists are held.
                refreshLists();
            }
        });
    }

    private void exchangeVoucher() {
        // Empty input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(exchangeEdit.getText())) {
            CustomToast.showToast(this, "请输入兑换码/优惠码", 1);
        } else {
            mLoadingDialog.showLoading("正在兑换...");
            AppEngine.getInstance().getNetworkManager().exchangeVoucher(context, exchangeEdit.getText().toString(), null, new NetworkCallbacks.RequestCallback() {

                @Override
                public void onSuccess(Object successObject) {
                    mLoadingDialog.dismissLoading();
                    CustomToast.showToast(WalletActivity.this,
                            "兑换成功", 1);
                    // Clearing the text fires afterTextChanged, which removes the button's
                    // listener until new text is typed.
                    exchangeEdit.setText("");
                    exchangeEdit.clearFocus();
                    // Cancels the requests still open for this context before the reload;
                    // loadVouchers shows the loading prompt again and chains to experiences as on
                    // create.
                    AppEngine.getInstance().getNetworkManager().cancelRequests(context, false, CancelReason.CANCEL_REASON_USER);
                    loadVouchers();

                    Message msg = Message.obtain();
                    // The message carries only its what code, 10006, and no payload.
                    msg.what = 10006;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                }

                @Override
                public void onFailed(int code, String msg) {
                    mLoadingDialog.dismissLoading();
                    CustomToast.showToast(WalletActivity.this,
                            msg, 1);
                }
            });
        }
    }

    /**
     * Picks the sections from the two lists. If both are empty, it shows the no-ticket prompt and
     * skips inflating. If only experiences have data, it shows that section. If only vouchers have
     * data, it shows the voucher section. If both have data, it shows both. Sections are only made
     * visible here.
     */
    private void refreshLists() {
        promptView.hidePrompt();
        if ((null == experiences || experiences.size() <= 0)
                && (null == vouchers || vouchers.size() <= 0)) {
            promptView.showTextResWithImage(R.string.str_no_ticket_hint, R.drawable.bg_no_voucher);
        } else {
            initInflatedViews();
            if (null != experiences && experiences.size() > 0) {
                if (null != vouchers && vouchers.size() > 0) {
                    showVoucherSection();
                    showExperienceSection();
                } else {
                    showExperienceSection();
                }
            } else {
                showVoucherSection();
            }
        }
    }

    /**
     * The show-all button appears only while collapsed and with five or more vouchers, that is,
     * when the four-item cap hides some. For example, 5 vouchers show 4 plus the button, while 4
     * vouchers show all 4 and no button.
     */
    private void showVoucherSection() {
        voucherRoot.setVisibility(View.VISIBLE);
        // The count string's digits are recolored and resized by colorDigits.
        voucherCountText.setText(colorDigits(getString(R.string.str_voucher_hint, vouchers.size()), getResources()
                .getColor(R.color.color_06c1ae),
                getResources().getDimensionPixelSize(R.dimen.px36)));
        if (showAll || vouchers.size() < 5) {
            showAllButton.setVisibility(View.GONE);
        } else {
            showAllButton.setVisibility(View.VISIBLE);
        }
        voucherLayout.setVisibility(View.VISIBLE);
        updateVoucherAdapter();
    }

    private void showExperienceSection() {
        experienceRoot.setVisibility(View.VISIBLE);
        experienceCountText.setText(colorDigits(getString(R.string.str_experience_hint, experiences.size()),
                getResources().getColor(R.color.color_06c1ae),
                getResources().getDimensionPixelSize(R.dimen.px36)));
        experienceLayout.setVisibility(View.VISIBLE);
        updateExperienceAdapter();
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify, because the
     * adapter reads the activity's current vouchers field, even after it has been reassigned.
     */
    private void updateVoucherAdapter() {
        if (null == voucherAdapter) {
            voucherAdapter = new VoucherAdapter();
            voucherGrid.setAdapter(voucherAdapter);
        } else {
            voucherAdapter.notifyDataSetChanged();
        }
    }

    private void updateExperienceAdapter() {
        if (null == experienceAdapter) {
            experienceAdapter = new ExperienceAdapter();
            experienceGrid.setAdapter(experienceAdapter);
        } else {
            experienceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect only while collapsed: it hides the button, sets showAll and expands the grid,
     * and later calls do nothing.
     */
    private void toggleShowAll() {
        if (!showAll) {
            showAllButton.setVisibility(View.GONE);
            showAll = !showAll;
            updateVoucherAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exchange_voucher:
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    exchangeEdit.clearFocus();
                }
                //执行兑换操作
                exchangeVoucher();
                break;
            case R.id.btn_show_all:
                toggleShowAll();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels this activity's pending requests only while the prompt view reports that it is
        // animating.
        if (promptView.isAnimating()) {
            AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
        }
        super.onDestroy();
    }

    /**
     * Walks the text one char at a time and gives each ASCII digit its own color span and
     * absolute-size span. For "12 left", positions 0 and 1 are styled and the other characters
     * keep the default style.
     */
    private static SpannableStringBuilder colorDigits(String text, int color, int textSize) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        char valueChar;
        for (int i = 0; i < text.length(); i++) {
            valueChar = text.charAt(i);
            if (valueChar >= '0' && valueChar <= '9') {
                spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(textSize), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Description：体验券Adapter
     */
    private class ExperienceAdapter extends BaseAdapter {

        /**
         * Points at the holder of the row bound most recently; each row's own holder lives in its
         * view tag.
         */
        private ExperienceHolder holder;

        @Override
        public int getCount() {
            // Reads the activity's experiences field on each call, so a reloaded list shows up
            // without a new adapter.
            return experiences.size();
        }

        public ExperienceInfo getExperience(int position) {
            return experiences.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getExperience(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // New rows are inflated without a parent and get a holder stored as their tag;
            // recycled rows reuse the holder from the tag.
            if (null == view) {
                holder = new ExperienceHolder();
                view = View.inflate(context, R.layout.wallet_experience_item, null);
                holder.dueDateText = (TextView) view.findViewById(R.id.txt_date_due);
                view.setTag(holder);
            } else {
                holder = (ExperienceHolder) view.getTag();
            }

            holder.bind(getExperience(position));
            return view;
        }
    }

    /**
     * Description：体验券ViewHolder
     */
    private class ExperienceHolder {

        /**
         * 到期日期
         */
        TextView dueDateText;

        public void bind(ExperienceInfo experience) {
            if (null != experience) {
                dueDateText.setText(DateTimeUtils.formatMillisWithPattern(experience.getEndTime(),
                        DateTimeUtils.DateFormater.DD.getValue()));
            }
        }
    }

    /**
     * Description：优惠券Adapter
     */
    private class VoucherAdapter extends BaseAdapter {

        private VoucherHolder holder;

        @Override
        public int getCount() {
            // Caps the grid at four while collapsed and shows all once showAll is set. For
            // example, 7 vouchers give 4 rows collapsed and 7 expanded, while 3 give 3 either way.
            int count = 4;
            if (showAll) {
                count = vouchers.size();
            } else {
                if (vouchers.size() <= 4) {
                    count = vouchers.size();
                }
            }
            return count;
        }

        public VoucherInfo getVoucher(int position) {
            return vouchers.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getVoucher(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Same holder-in-tag pattern as the experience rows, with five views looked up once
            // per new row.
            if (null == view) {
                holder = new VoucherHolder();
                view = View.inflate(context, R.layout.wallet_voucher_item, null);
                holder.rootLayout = (RelativeLayout) view.findViewById(R.id.layout_voucher_root);
                holder.faceValueText = (TextView) view.findViewById(R.id.txt_face_value);
                holder.productText = (TextView) view.findViewById(R.id.txt_product);
                holder.dueDateText = (TextView) view.findViewById(R.id.txt_date_due);
                holder.dueHintText = (TextView) view.findViewById(R.id.txt_hint_date_due);
                view.setTag(holder);
            } else {
                holder = (VoucherHolder) view.getTag();
            }

            holder.bind(getVoucher(position));
            return view;
        }
    }

    /**
     * Description：优惠券ViewHolder
     */
    private class VoucherHolder {

        /**
         * 布局根
         */
        RelativeLayout rootLayout;
        /**
         * 优惠金额
         */
        TextView faceValueText;
        /**
         * 适用产品
         */
        TextView productText;
        /**
         * 到期日期
         */
        TextView dueDateText;
        /**
         * 到期提示
         */
        TextView dueHintText;

        public void bind(VoucherInfo voucher) {
            if (null != voucher) {
                // The product label prefers categoryName from the extra JSON. It falls back to the
                // voucher name when extra is empty, is not valid JSON, or lacks the key, since
                // optString then yields an empty string.
                String category = null;
                if (!TextUtils.isEmpty(voucher.getExtra())) {
                    try {
                        JSONObject extraJson = new JSONObject(voucher.getExtra());
                        category = extraJson.optString("categoryName");
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (TextUtils.isEmpty(category)) {
                    productText.setText(voucher.getName());
                } else {
                    productText.setText(category);
                }
                dueDateText.setText(
                        DateTimeUtils.formatMillisWithPattern(voucher.getEndTime(), DateTimeUtils.DateFormater.DD.getValue()));
                faceValueText.setText(voucher.getReductionPrice());
                // The default color and background apply to any type other than the two matched
                // below; a null type also gets the default, because equals is called on the
                // literal.
                int textColorId = R.color.hint_end_time_by_zxb;
                int backgroundId = R.drawable.bg_wallet_voucher;
                if ("pocket_vouchers_ztk".equals(voucher.getType())) {
                    textColorId = R.color.color_a75454;
                    backgroundId = R.drawable.bg_wallet_voucher_ztk;
                } else if ("pocket_vouchers_bk".equals(voucher.getType())) {
                    textColorId = R.color.hint_end_time_by_kdkt;
                    backgroundId = R.drawable.bg_wallet_voucher_bk;
                }
                dueHintText.setTextColor(getResources().getColor(textColorId));
                rootLayout.setBackgroundResource(backgroundId);
            }
        }
    }
}

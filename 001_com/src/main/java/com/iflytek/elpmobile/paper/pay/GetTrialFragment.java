/*
 * Shows the user's VIP trial coupons as a single-choice list and activates the chosen one. The
 * root view is built once in onCreateFragmentView. Its init step either shows an already-VIP
 * message or opens a loading dialog and fetches the coupon list. A non-empty result preselects the
 * first coupon in mTrildinfo and builds one row per coupon. Row taps move the selection, and the
 * pay button sends the selected coupon to activateTrial. On success the local VIP level is raised,
 * the expiry is parsed, PaymentActivity is launched and the host activity finishes.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.model.paper.ChildTrialInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.NetworkErrorMessages;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetTrialFragment extends XZXWebBaseFragment implements View.OnClickListener{

    private static final String TAG = "GetTrialFragment";

    private View mRootView;
    private TrialListViewHolder mTrialHolder = null;
    private ArrayList<View> mTrialItemList = new ArrayList<>();
    private ArrayList<ChildTrialInfo> mTrialList=new ArrayList<>();
    private ChildTrialInfo mTrildinfo;
    private ImageView mExceptionImg;
    private TextView mExceptionHint;
    private LinearLayout mExceptionLl;
    private long mLastClick=0;
    private LoadingDialog mLoadingDialog;


    /**
     * These lifecycle hooks are empty; all setup happens in onCreateFragmentView.
     */
    @Override
    protected void initUpperContainer() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and reused when the fragment view is recreated, so init
        // and its network request run only on the first pass.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_get_trial_fragment, null);
            // The dialog must exist before init, because init may call show on it straight away.
            mLoadingDialog=new LoadingDialog(getActivity());
            init();
        }
        // A reused view may still be attached to its old container, and adding a child that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup p = (ViewGroup) mRootView.getParent();
        if (p != null) {
            p.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {

        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    private void requestData4UI() {

        // Students send an empty child id; other roles send the parent's current child id.
        String childId = "";
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            childId = "";
        } else {
            childId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }
        // Both numeric arguments go as strings, for example Integer.MAX_VALUE becomes
        // "2147483647".
        AppEngine.getInstance().getNetworkManager().requestTrialList(
                getContext(),
                childId,
                String.valueOf(1),
                String.valueOf(Integer.MAX_VALUE),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The dialog is dismissed before parsing, so it closes whether the result
                        // is shown, empty or unparsable.
                        mLoadingDialog.dismiss();
                        try {
                            // This replaces the list that refreshTrialList and the row click
                            // listener index into.
                            mTrialList = ChildTrialInfo.parseTrialListFromJson(result.toString());
                            if (mTrialList != null && mTrialList.size() > 0) {
                                // The first coupon starts selected, matching the checked first row
                                // drawn by refreshTrialList.
                                mTrildinfo=mTrialList.get(0);
                                refreshTrialList();
                            }else {
                                mExceptionLl.setVisibility(View.VISIBLE);
                                mExceptionImg.setVisibility(View.VISIBLE);
                                mExceptionHint.setVisibility(View.VISIBLE);
                                mExceptionHint.setText("您当前没有知学宝VIP体验劵");
                            }
                        } catch (Exception e) {
                            // 解析失败时按请求失败处理
                            onFailed(7340033, NetworkErrorMessages.getMessage(-1));
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        mLoadingDialog.dismiss();
                        initNoNetUI();
                    }
                });
    }

    /**
     * Reuses the shared exception container with a no-network image, the extra no_net_text view
     * and a retry hint.
     */
    private void initNoNetUI() {
        mExceptionLl.setVisibility(View.VISIBLE);
        mExceptionImg.setVisibility(View.VISIBLE);
        mExceptionHint.setVisibility(View.VISIBLE);
        mExceptionImg.setBackground(getResources().getDrawable(R.drawable.paper_score_analysis_no_net));
        mRootView.findViewById(R.id.no_net_text).setVisibility(View.VISIBLE);
        mExceptionHint.setText("请稍后重试哦～");
    }

    /**
     * Needs mRootView and mLoadingDialog to be set, since both are used here.
     */
    private void init(){
        HeadView headView = (HeadView) mRootView.findViewById(R.id.head_view);
        headView.setTitle("使用VIP体验券开通");
        mExceptionLl=(LinearLayout) mRootView.findViewById(R.id.ll_trial_exception);
        mExceptionImg=(ImageView) mRootView.findViewById(R.id.img_exception);
        mExceptionHint=(TextView) mRootView.findViewById(R.id.exception_hint);
        // An account that is already VIP skips the request and only shows the message.
        if(isTrialVip()){
            mExceptionLl.setVisibility(View.VISIBLE);
            mExceptionImg.setVisibility(View.VISIBLE);
            mExceptionHint.setVisibility(View.VISIBLE);
            mExceptionHint.setText("您当前已开通知学宝套餐,无法使用知学宝VIP体验劵");
        }else {
            mLoadingDialog.show("正在请求网络~");
            requestData4UI();
        }
    }

    /**
     * Rebuilds all rows from scratch. Clearing mTrialItemList keeps its indices aligned with
     * mTrialList, which the row click listener relies on.
     */
    private void refreshTrialList() {

        mRootView.findViewById(R.id.normal_scroll).setVisibility(View.VISIBLE);
        LinearLayout mTrialLayout=(LinearLayout) mRootView.findViewById(R.id.layout_trial_list);
        Button mGoToPay=(Button) mRootView.findViewById(R.id.btn_gotopay);
        mTrialLayout.setVisibility(View.VISIBLE);
        mGoToPay.setVisibility(View.VISIBLE);
        // Only this method wires and shows the pay button, so it cannot be pressed before
        // mTrildinfo has been set.
        mGoToPay.setOnClickListener(this);
        mGoToPay.setClickable(true);
        mGoToPay.setBackgroundResource(R.drawable.friends_apply_add_friend_selector);
        mTrialLayout.removeAllViews();
        mTrialItemList.clear();
        for (int i=0;i<mTrialList.size();i++){
            View mtrialItemView= LayoutInflater.from(mContext).inflate(R.layout.paper_pay_trial_coupon_item,null);
            mTrialLayout.addView(mtrialItemView);
            mTrialHolder=new TrialListViewHolder();
            mTrialHolder.iv_icon=(ImageView) mtrialItemView.findViewById(R.id.iv_trial_icon);
            mTrialHolder.iv_select=(ImageView)mtrialItemView.findViewById(R.id.iv_selecticon);
            mTrialHolder.tv_name=(TextView) mtrialItemView.findViewById(R.id.tv_trial_name);
            mTrialHolder.tv_time=(TextView) mtrialItemView.findViewById(R.id.tv_trial_time);
            // The position maps a tapped row back into mTrialList and mTrialItemList.
            mTrialHolder.position = i;
            mtrialItemView.setTag(mTrialHolder);
            mtrialItemView.setOnClickListener(new OnTrialListClickListener());
            mTrialItemList.add(mtrialItemView);

            mTrialHolder.tv_name.setText("VIP体验券");
            String time=String.valueOf(mTrialList.get(i).mTrialTime);
            // Keeps the text before the last space, so a "yyyy-MM-dd HH:mm:ss" value shows only
            // its date. A value with no space, including null turned into "null", gives -1 here
            // and makes substring throw.
            time=time.substring(0,time.lastIndexOf(" "));
            mTrialHolder.tv_time.setText(time);
            // Only the first row gets the checked image; the others keep the layout's default.
            if(i==0){
                mTrialHolder.is_selected=true;
                mTrialHolder.iv_select.setImageResource(R.drawable.bg_checkbox_hit);
            }else {
                mTrialHolder.is_selected=false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_gotopay:
                // Presses within 1500 ms of the last accepted one are ignored. For example,
                // presses at t and t+1000 ms send one activation, while t+1600 ms sends another.
                // With mLastClick starting at 0, the first press always passes.
                if(System.currentTimeMillis() - mLastClick > 1500){
                    EventReporter.PaymentEvents.sendPayment1003(mContext);
                    mLastClick = System.currentTimeMillis();
                    // mTrildinfo holds the row currently selected, set by the list result or by
                    // OnTrialListClickListener.
                    goPay(mTrildinfo);
                }
                break;
        }
    }
//请求网络，激活
    public void goPay(ChildTrialInfo childTrialInfo){
        Logger.log(TAG,"goPay | childTrialInfo: "+childTrialInfo);
        String childId;
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            childId = "";
        } else {
            childId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }
        // Dismissing before showing lets the same dialog be reused with the activation text.
        mLoadingDialog.dismiss();
        mLoadingDialog.show("正在激活~");
        AppEngine.getInstance().getNetworkManager().activateTrial(
                mContext,
                childId,
                childTrialInfo.mTrialID,
                childTrialInfo.mProductID,
                childTrialInfo.mAreaID,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.dismiss();
                        paySuccess();
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        // On failure the error shows for 2000 ms and the user stays on the list to
                        // retry.
                        CustomToast.showErrorToast(mContext,errorType,errorMsg,2000);
                        mLoadingDialog.dismiss();
                    }
                }
        );
    }
//激活成功后的界面处理
    private void paySuccess() {
        VipInfo vipinfo=UserConfig.getInstance().getVipInfo();
        if(vipinfo!=null){
            vipinfo.setVipLevel(1);
        }
        VipInfoHelper.getInstance().getVipInfo(mContext, true, null);
        // With no expiry text it returns before launching anything, so the activity is not
        // finished.
        if(mTrildinfo.mTrialTime==null||"".equals(mTrildinfo.mTrialTime)){
            return;
        }
        // The pattern must match mTrialTime, the same string whose date part refreshTrialList
        // displays.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long time = 0;
        try {
            date = mFormat.parse(mTrildinfo.mTrialTime);
            time = date.getTime();
        } catch (ParseException e) {
            // If parsing fails, time stays 0 and the success screen is still launched with 0.
            ThrowableExtension.printStackTrace(e);
        }
        PaymentActivity.launch4TrialSuccess(
                mContext, "FROM_TRIAL_FRAGMENT", time);
        // The host activity is finished after launching, so back navigation skips this page.
        getActivity().finish();
    }

    /**
     * True for any positive VIP level. paySuccess sets level 1, so a later init takes the
     * already-VIP branch.
     */
    private boolean isTrialVip(){
        if(UserConfig.getInstance().getVipInfo().getVipLevel()>0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Keeps a single selection. Tapping the selected row does nothing; tapping another row checks
     * it, makes it mTrildinfo and unchecks every other row by walking mTrialItemList.
     */
    public class OnTrialListClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            TrialListViewHolder tempholder=(TrialListViewHolder) v.getTag();
            if(!tempholder.is_selected){
                tempholder.is_selected=true;
                tempholder.iv_select.setImageResource(R.drawable.bg_checkbox_hit);
                mTrildinfo=mTrialList.get(tempholder.position);
                for(int i=0;i<mTrialItemList.size();i++){
                    if(tempholder.position!=i){
                        TrialListViewHolder holder=(TrialListViewHolder) mTrialItemList.get(i).getTag();
                        holder.iv_select.setImageResource(R.drawable.bg_checkbox);
                        holder.is_selected=false;
                    }
                }
            }


        }
    }

    /**
     * Per-row state stored as the row view's tag. is_selected mirrors the checkbox image, and
     * position indexes both mTrialList and mTrialItemList.
     */
    public static class TrialListViewHolder{
        ImageView iv_icon;
        ImageView iv_select;
        TextView  tv_name;
        TextView  tv_time;
        boolean is_selected;
        int position;
    }



}

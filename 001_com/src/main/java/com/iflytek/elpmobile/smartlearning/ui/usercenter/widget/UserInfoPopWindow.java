/*
 * Popup menu with entries for personal settings, account binding, system settings, a survey and
 * logout. The overridden hooks give the base class the inflated content view, the base offsets and
 * the click wiring, and every entry is routed to onClick on this object. Most entries close the
 * popup and start another screen. The survey entry may first fetch VIP configuration. Logout asks
 * for confirmation, then clears the session, removes third-party authorizations and returns to the
 * login screen.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.BasePopupWindow;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.BindOtherAccountActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.syssetting.SysSettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.UserInfoSettingActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UserInfoPopWindow extends BasePopupWindow implements android.view.View.OnClickListener{


    private boolean isStudent = true;

    public UserInfoPopWindow(Context context,Boolean student, View parent) {
        super(context,parent);

        isStudent = student;
    }

    @Override
    protected View loadContentView() {
        return View.inflate(mContext, R.layout.user_info_more_pop_window, null);
    }

    @Override
    protected void initBasePixels(){
        // mBaseX is fixed. mBaseY drops from px375 to px305 only for a parent whose login type is
        // not ZX, which is the same case where handleClickView hides the personal-settings entry.
        mBaseX = (int) mContext.getResources().getDimension(R.dimen.px220);
        if(UserManager.getInstance().isParent()){
            if(LoginType.ZX.getValue().equals(UserManager.getInstance().getCurrentloginType())){
                mBaseY = (int) mContext.getResources().getDimension(R.dimen.px375);
            }else{
                mBaseY = (int) mContext.getResources().getDimension(R.dimen.px305);
            }
        }else{
            mBaseY = (int) mContext.getResources().getDimension(R.dimen.px375);
        }
    }

    @Override
    protected void handleClickView() {
        LinearLayout personSetting = (LinearLayout)mView.findViewById(R.id.userinfo_pop_setting);
        LinearLayout logout = (LinearLayout)mView.findViewById(R.id.userinfo_pop_exit);
        LinearLayout bind = (LinearLayout)mView.findViewById(R.id.main_pop_bind);
        LinearLayout sysSetting = (LinearLayout)mView.findViewById(R.id.main_pop_sys_setting);
        LinearLayout investigationSetting = (LinearLayout)mView.findViewById(R.id.main_pop_investigation_setting);
        // Parents logged in with any type other than ZX lose the personal-settings entry. It is
        // hidden but still gets the click listener below.
        if(UserManager.getInstance().isParent()&& !LoginType.ZX.getValue().equals(UserManager.getInstance().getCurrentloginType())){
            personSetting.setVisibility(View.GONE);
        }
        bind.setOnClickListener(this);
        sysSetting.setOnClickListener(this);
        investigationSetting.setOnClickListener(this);
        personSetting.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userinfo_pop_setting:
                // Each navigation entry closes the popup before starting the next activity.
                close();
                Intent intentPersonInfoSet = new Intent(mContext, UserInfoSettingActivity.class);
                mContext.startActivity(intentPersonInfoSet);
                break;
            case R.id.userinfo_pop_exit:
                // The popup is not closed here; both dialog commands close it themselves.
                logout();
                break;
            case R.id.main_pop_bind:
                close();
                bindAccount();
                break;
            case R.id.main_pop_sys_setting:
                close();
                Intent intentSysSet = new Intent(mContext, SysSettingActivity.class);
                mContext.startActivity(intentSysSet);
                break;

            case R.id.main_pop_investigation_setting:
                close();
                // If VIP info is already present, the survey opens at once. Otherwise the config
                // is fetched first and the survey opens only on success; a failed fetch does
                // nothing, and any exception from doInvestigation inside the callback is
                // swallowed.
                if(UserConfig.getInstance().checkVipInfoExist()){
                    doInvestigation();

                }else{
                    ConfigGetter.getVipConfig(mContext, new ConfigGetter.BaseConfigListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                doInvestigation();
                            }catch (Exception e){

                            }

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                break;

            default:
                break;
        }
    }

    /**
     * Builds a VIEW intent for one of two fixed survey pages, chosen by whether the user is a
     * formal VIP. It is only reached after checkVipInfoExist passed or the VIP config fetch
     * reported success.
     */
    private void doInvestigation(){
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        if(UserConfig.getInstance().getVipInfo().isFormalVip()){
            i.setData(Uri.parse("http://www.sojump.com/jq/6738006.aspx"));
        }else {
            i.setData(Uri.parse("http://www.sojump.com/jq/6809043.aspx"));
        }
        // startActivity throws when no app can handle the VIEW intent. The exception is swallowed,
        // so the tap simply does nothing.
        try{
            mContext.startActivity(i);
        }catch (Exception e){

        }
    }

    private void bindAccount(){
        BindOtherAccountActivity.launch(mContext);
    }

    /**
     * Shows a two-button dialog; only confirmCmd performs the logout, and cancelCmd just closes
     * the popup.
     */
    private void logout() {
        MessageBox.Command confirmCmd = new MessageBox.Command() {

            @Override
            public void commandHandler() {
                close();
                Intent i = new Intent();
                i.setClass(mContext, LoginActivity.class);
                UserManager.getInstance().clearUserInfo();

                // tell MainActivity that the user has logged out
                Message msg = Message.obtain();
                msg.what = 22;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);

                // The CY login type resets the saved account with empty strings. Every other type
                // first removes any QQ, WeChat (all three share targets) or Weibo authorization,
                // then resets the saved account with nulls.
                if (LoginType.CY.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                    UserManager.getInstance().saveUserAccountInfo(false, "", "", UserManager.getInstance().getCurrentloginType());
                } else {
                    if (LoginType.QQ.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        // Requires mContext to be an Activity, as does the finish call after
                        // startActivity.
                        UmengShareHelpler.getInstance().deleteAuth((Activity) mContext, SHARE_MEDIA.QQ);
                    } else if (LoginType.WECHAT.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteAuth((Activity) mContext, SHARE_MEDIA.WEIXIN);
                        UmengShareHelpler.getInstance().deleteAuth((Activity) mContext, SHARE_MEDIA.WEIXIN_CIRCLE);
                        UmengShareHelpler.getInstance().deleteAuth((Activity) mContext, SHARE_MEDIA.WEIXIN_FAVORITE);
                    } else if (LoginType.WEIBO.getValue().equals(UserManager.getInstance().getCurrentloginType())) {
                        UmengShareHelpler.getInstance().deleteAuth((Activity) mContext, SHARE_MEDIA.SINA);
                    }
                    UserManager.getInstance().saveUserAccountInfo(false, null, null, UserManager.getInstance().getCurrentloginType());
                }
                // CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity in the task
                // and removes the activities above it, instead of stacking a new instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(i);
                ((Activity) mContext).finish();
            }
        };

        MessageBox.Command cancelCmd = new MessageBox.Command() {

            @Override
            public void commandHandler() {
                close();
            }
        };

        // cancelCmd is passed before confirmCmd, in the same order as the cancel and confirm
        // button labels that precede the message text.
        MessageBox.createDialog(mContext, "提示", "取消", "确定",
                "您真的确定退出吗？", cancelCmd, confirmCmd);
    }



    /**
     * Anchors below the given view, shifted left by px180 and down by px20. It stores the anchor
     * in mParent so that show() can reuse it later.
     */
    public void show(View parent) {
        int baseMargin = (int) mContext.getResources().getDimension(R.dimen.px20);
        int specialMargin = (int) mContext.getResources().getDimension(R.dimen.px180);
        mParent = parent;

        mWindow.showAsDropDown(mParent, -specialMargin, baseMargin);
    }

    /**
     * Reuses the anchor held in mParent with a smaller left shift (px140) and the same px20 drop,
     * so mParent must already be set.
     */
    @Override
    public void show() {
        int baseMargin = (int) mContext.getResources().getDimension(R.dimen.px20);
        int specialMargin = (int) mContext.getResources().getDimension(R.dimen.px140);
        mWindow.showAsDropDown(mParent, -specialMargin, baseMargin);
    }

}

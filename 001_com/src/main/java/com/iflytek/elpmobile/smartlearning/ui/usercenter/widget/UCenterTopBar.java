/*
 * Custom FrameLayout that inflates the user-centre header and lets callers fill in the avatar,
 * name, school and class lines and a VIP badge. Construction inflates the layout into this view
 * and caches the child views, so every setter can be called right after construction. Taps on the
 * info area go through one shared click listener, which acts only after a TopBarListener has been
 * registered with setListener or setTopBarListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.usercenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.PersonInfoActivity;

public class UCenterTopBar extends FrameLayout {

    public interface TopBarListener {
        void onInfoClick();

        void onAvatarClick();
    }

    private ViewGroup container;
    private ImageView avatarView;
    private RelativeLayout infoLayout;
    private TextView nameView;
    private TextView schoolView;
    private TextView classInfoView;
    private ImageView vipLogoView;
    /**
     * Kept from initViews so the click listener can launch the person-info screen with it.
     */
    private Context context;

    public UCenterTopBar(Context context) {
        super(context);
        initViews(context);
    }

    private TopBarListener listener;

    public UCenterTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this view and the
        // returned container is this view itself.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_ucenter_top_bar, this, true);
        avatarView = (ImageView) container.findViewById(R.id.user_info_top_bar_avatar);
        nameView = (TextView) container.findViewById(R.id.user_info_top_bar_name);
        schoolView = (TextView) container.findViewById(R.id.txt_user_school);
        classInfoView = (TextView) container.findViewById(R.id.txt_user_cls_info);
        vipLogoView = (ImageView) findViewById(R.id.usr_info_vip_logo);
        infoLayout = (RelativeLayout) findViewById(R.id.user_info_cnm);
        // In this method only infoLayout is registered with clickListener.
        infoLayout.setOnClickListener(clickListener);
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }

    /** The click listener (see setListener). */
    public void setTopBarListener(TopBarListener listener) {
        setListener(listener);
    }

    public void handleFlag(Boolean flag) {
        if (flag) {
        }
    }

    public void setHint(String hint) {
    }

    public void loadAvatar(String avatarUrl) {
        // Hands the URL to ImageLoader2 to fill avatarView, with display options built from
        // R.drawable.user.
        ImageLoader2.displayImage(avatarUrl, avatarView, ImageLoader2.getDisplayOptions(R.drawable.user, true, true));
    }

    public void setAvatarBitmap(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    public void setAvatarResource(int resId) {
        avatarView.setImageResource(resId);
    }

    public void setPlaceholder(int resId) {
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    /**
     * An empty or null schoolName hides the school line instead of showing it blank, and a later
     * non-empty name shows it again. The class line is always set. Example: clsName "Class 3" with
     * stuId "1024" gives "Class 3", the vertical-bar separator, a student-number label, then
     * "1024". With an empty stuId the line is just "Class 3".
     */
    public void setUserDetails(String schoolName, String clsName, String stuId) {

        if (TextUtils.isEmpty(schoolName)) {
            schoolView.setVisibility(View.GONE);
        } else {
            schoolView.setVisibility(View.VISIBLE);
            schoolView.setText(schoolName);
        }

        if (TextUtils.isEmpty(stuId)) {
            classInfoView.setText(clsName);
        } else {
            classInfoView.setText(clsName + "│" + "学号: " + stuId);
        }

    }

    /**
     * Blanks both texts but leaves visibility unchanged, so a school line hidden by setUserDetails
     * stays hidden.
     */
    public void clearDetails() {
        schoolView.setText("");
        classInfoView.setText("");
    }

    public void setBadgeCount(int count) {
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden badge takes no layout space.
     */
    public void setVipVisible(boolean isVip) {
        if (isVip) {
            vipLogoView.setVisibility(VISIBLE);
        } else {
            vipLogoView.setVisibility(GONE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // While no listener is registered, every tap is ignored. This includes the info-area
            // tap, even though that branch never calls the listener.
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.user_info_cnm:
                        // Opens the person-info screen directly and reports a usage event under
                        // the APPMINE module with code "1003".
                        PersonInfoActivity.launch(context);
                        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1003", null);
                        break;
                    case R.id.user_info_top_bar_avatar:
                        listener.onAvatarClick();
                        break;
                    default:
                        break;
                }
            }
        }
    };

}

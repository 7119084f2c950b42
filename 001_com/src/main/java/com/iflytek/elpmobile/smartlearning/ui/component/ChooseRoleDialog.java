/*
 * Activity presented as a role-choice dialog with three image buttons, all routed to one click
 * handler that compares the clicked view against the stored fields. Close just finishes. The
 * student button opens the VIP introduction for the student role and then finishes. The skip
 * button flips a stored preference and swaps its own icon without closing.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceUtil;
import com.iflytek.elpmobile.smartlearning.pay.VipIntroduceActivity;

public class ChooseRoleDialog extends Activity implements View.OnClickListener {
    private ImageView studentButton;
    private ImageView closeButton;
    private ImageView skipParentButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_chooserole_dialog);
        this.studentButton = ((ImageView) findViewById(R.id.vip_choose_role_student_btn));
        this.closeButton = ((ImageView) findViewById(R.id.vip_choose_role_dialog_close_btn));
        this.skipParentButton = ((ImageView) findViewById(R.id.vip_choose_skip_btn));
        this.studentButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.skipParentButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            finish();
        } else if (view == this.studentButton) {
            // The role is sent as the enum ordinal, so reordering the EnterRole constants changes
            // what the launched screen receives; the VIP flag is read at click time.
            VipIntroduceActivity.launch(this, VipIntroduceActivity.EnterRole.Student.ordinal(), UserInfo.getInstance().isVip());
            finish();
        } else if (view == this.skipParentButton) {
            // Toggle whether the parent role choice is skipped
            boolean isSkip = false; if (!PreferenceUtil.getBoolean("SKIP_CHOOSE_PARENT"))
            {
                // isSkip ends as the negation of the stored flag: stored false gives true and the
                // pressed icon, stored true gives false and the normal icon.
                isSkip = true;
            }
            PreferenceUtil.putBoolean("SKIP_CHOOSE_PARENT", isSkip);
            skipParentButton.setImageResource(isSkip ? R.drawable.vip_choose_skip_pressed
                    : R.drawable.vip_choose_skip_normal);
        }
    }
}

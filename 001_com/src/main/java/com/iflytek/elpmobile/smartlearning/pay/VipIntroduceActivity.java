package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.smartlearning.ui.fragment.VipIntroduceFragment;

/**
 * The VIP introduction as a screen of its own: hosts the VipIntroduceFragment with the role that
 * opened it, whether the user is already VIP, and where it was opened from.
 */
public class VipIntroduceActivity extends FragmentActivity implements VipIntroduceRoles {

    private static final int CONTAINER_ID = 0x7f7f0201;

    public static void launch(Context context, int enterRole, boolean isVip) {
        launch(context, enterRole, isVip, "FROM_VIP_INTRODUCTION");
    }

    public static void launch(Context context, int enterRole, boolean isVip, String enterFrom) {
        Intent intent = new Intent(context, VipIntroduceActivity.class);
        intent.putExtra("EnterRole", enterRole);
        intent.putExtra("IsVip", isVip);
        intent.putExtra("EnterFrom", enterFrom);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            VipIntroduceFragment fragment = new VipIntroduceFragment();
            Bundle args = new Bundle();
            args.putInt("EnterRole", getIntent().getIntExtra("EnterRole", EnterRole.Student.ordinal()));
            args.putBoolean("IsVip", getIntent().getBooleanExtra("IsVip", false));
            args.putString("EnterFrom", getIntent().getStringExtra("EnterFrom"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}

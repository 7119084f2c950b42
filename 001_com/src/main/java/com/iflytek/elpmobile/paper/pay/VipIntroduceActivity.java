package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * Shows the VIP introduction (VipIntroduceFragment) as a page of its own. The caller names where
 * it came from; the fragment sends that label with its pay analytics.
 */
public class VipIntroduceActivity extends FragmentActivity {

    public static final String EXTRA_IS_VIP = "is_vip";

    private static final int CONTAINER_ID = 0x7f7f0101;

    public static void launch(Context context, String jumpFrom) {
        Intent intent = new Intent(context, VipIntroduceActivity.class);
        intent.putExtra(VipIntroduceFragment.JUMP_FROM, jumpFrom);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The name the old error book (smartlearning ErrorbookView) opens it by. */
    public static void start(Context context, boolean isVip, String jumpFrom) {
        launch(context, isVip, jumpFrom);
    }

    public static void launch(Context context, boolean isVip, String jumpFrom) {
        Intent intent = new Intent(context, VipIntroduceActivity.class);
        intent.putExtra(VipIntroduceFragment.JUMP_FROM, jumpFrom);
        intent.putExtra(EXTRA_IS_VIP, isVip);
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
            args.putString(VipIntroduceFragment.JUMP_FROM, getIntent().getStringExtra(VipIntroduceFragment.JUMP_FROM));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}

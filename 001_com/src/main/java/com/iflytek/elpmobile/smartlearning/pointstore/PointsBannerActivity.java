/*
 * Shows a page whose three marked entries each open the second page of PointStoreActivity. The
 * layout is inflated in loadContentView, and onCreate then sets up the header and click handlers
 * after super.onCreate.
 */
package com.iflytek.elpmobile.smartlearning.pointstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewClickListener;

public class PointsBannerActivity extends BaseActivitywithTitle implements
        OnClickListener, HeadViewClickListener {

    @Override
    public byte activityId() {
        return 41;
    }

    @Override
    protected View loadContentView() {

        return LayoutInflater.from(this).inflate(
                2130903189, null);
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setTitle("玩转积分");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewClickListener(this);
        // Only these three ids get this listener, so the switch in onClick covers every view it
        // can receive.
        findViewById(R.id.play_points_1).setOnClickListener(this);
        findViewById(R.id.play_points_3).setOnClickListener(this);
        findViewById(R.id.play_points_5).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.play_points_1:
            case R.id.play_points_3:
            case R.id.play_points_5: {
                Intent intent = new Intent(PointsBannerActivity.this,
                        PointStoreActivity.class);
                // The flag pair reuses an existing PointStoreActivity through its onNewIntent;
                // this screen then finishes so Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("fragmentIndex", 1);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View v, View onOppositeSideView) {
    }
}

/*
 * Shows two error-book fragments in a FragmentTabHost whose own tab strip is hidden, so two text
 * buttons act as the tab bar. Every click goes through onClick: the back view closes the screen,
 * and each button calls switchTab, which restyles the button container and text colours before
 * changing the current tab. Results from started activities go to the image fragment, found by its
 * tab tag. Most hooks from the base activity are left empty.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.imgerrorbook.ImageErrorFragment;

public class ErrorBookActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These strings are the tab spec tags, and onActivityResult uses IMG_TAG to find the image
     * fragment.
     */
    private final String ZHIXUE_TAG = "0";
    private final String IMG_TAG = "1";

    private FragmentTabHost tabHost;
    private TextView zhixueButton;
    private TextView imgButton;
    private LinearLayout tabContainer;

    public ErrorBookActivity() {

    }

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 84;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {

        setContentView(R.layout.activity_error_book);

        initViews();
    }

    private void initViews() {

        findViewById(R.id.head_left_view).setOnClickListener(this);

        tabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);

        zhixueButton = (TextView) findViewById(R.id.btn_zhixue_errorbook);
        zhixueButton.setOnClickListener(this);
        imgButton = (TextView) findViewById(R.id.btn_img_errorbook);
        imgButton.setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(R.id.erroe_book_tabhost);
        // setup must run before addTab, and tab content is placed in tab_content_layout.
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);

        {
            // Hiding the built-in tab widget means the two buttons are the only way to switch
            // tabs.
            tabHost.getTabWidget().setVisibility(View.GONE);
            tabHost.getTabWidget().setDividerDrawable(null);
        }

        // The order in which tabs are added sets their indexes: 0 is the zhixue fragment and 1 is
        // the image fragment, which matches the values onClick passes to switchTab.
        tabHost.addTab(tabHost.newTabSpec(ZHIXUE_TAG).setIndicator("zhixue_errorbook"), ZhixueErrorFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(IMG_TAG).setIndicator("img_errorbook"), ImageErrorFragment.class, null);
    }

    public void onInitData() {

    }

    public void onInitListener() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int result, Object... outArgs) {

    }

    // Lifecycle hooks of the base activity; this screen needs none of them.
    @Override public void onResumeActivity() {}
    @Override public void onPauseActivity() {}

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_left_view:
                finish();
                break;
            case R.id.btn_zhixue_errorbook:
                switchTab(0);
                break;
            case R.id.btn_img_errorbook:
                switchTab(1);
                break;
            default:
                break;
        }
    }

    /**
     * Clicking the tab that is already selected does nothing. For index 1, the container gets the
     * right-selected background, the zhixue text gets the tab colour and the image text turns
     * white. For index 0 it is the other way round: left-selected background, zhixue text white,
     * image text in the tab colour.
     */
    private void switchTab(int index) {
        if (index != tabHost.getCurrentTab()) {
            int left = index == 1 ? R.drawable.bg_error_tab_sel_right
                    : R.drawable.bg_error_tab_sel_left;
            int right = left == R.drawable.bg_error_tab_sel_left ? R.color.white
                    : R.color.txt_errorbook_tab_sel_color;
            int left2 = right == R.color.white ? R.color.txt_errorbook_tab_sel_color
                : R.color.white;

            tabContainer.setBackgroundResource(left);
            zhixueButton.setTextColor(getResources().getColor(right));
            imgButton.setTextColor(getResources().getColor(left2));

            tabHost.setCurrentTab(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 0 stop here; any other code is passed to the fragment
        // registered under IMG_TAG.
        if (0 != requestCode) {
            getSupportFragmentManager().findFragmentByTag(IMG_TAG).onActivityResult(requestCode, resultCode, data);
        }
    }
}

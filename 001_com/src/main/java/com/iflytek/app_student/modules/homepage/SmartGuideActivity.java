/*
 * Shows a four-page swipeable picture guide, with a hint line for each page, and reveals a button
 * on the last page whose action depends on the launch type. One of the two static starters packs
 * the extras; initData unpacks them, initView builds the pages and initEvent wires the button and
 * the page listener. The button either opens the web answer page, with the homework values in the
 * query string, and closes the guide, or it only closes the guide. The image array, the indicator
 * count and the hint texts all share the index range 0 to 3.
 */
package com.iflytek.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.SmartGuideAdapter;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 智批模式指引页面
 */
public class SmartGuideActivity extends BaseMvpActivity {

    /**
     * Launch types read in the button handler: TYPE_RESPONDENCE opens the web answer page and
     * TYPE_CLOSE only finishes; any other value makes the tap do nothing.
     */
    public static final int TYPE_RESPONDENCE = 0;
    public static final int TYPE_CLOSE = 1;

    private ViewPager guideViewPager;
    /**
     * Shown only while the last page is selected; onPageSelected toggles it on every page change.
     */
    private TextView guideButton;
    private CirClePageIndicator pageIndicator;
    private int[] guideImages;
    private List<View> guideViews;
    private TextView hintText;
    //作业相关
    private String hwId;
    private String stuHwId;
    private int hwStateCode;
    private int type;
    private static String KEY_HW_ID = "HwId";
    private static String KEY_STU_HW_ID = "stuHwId";
    private static String KEY_HW_STATE_CODE = "hwStateCode";
    private static String KEY_TYPE = "type";
    private static String KEY_IS_HAS_LOCK_REPORT = "isHasLockReport";
    private static String KEY_SMART_MARK_ENTITY = "smartMarkEntity";
    private boolean hasLockReport;

    /**
     * Puts only the type, so initData reads hwId and stuHwId as null, hwStateCode as 0 and
     * hasLockReport as false, which are the Bundle defaults for absent keys.
     */
    public static void startWithType(Context context, int type) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, SmartGuideActivity.class);
        bundle.putInt(KEY_TYPE, type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Carries every homework value that the TYPE_RESPONDENCE button needs to build its URL.
     */
    public static void startWithDetails(Context context, String hwId, String stuHwId, int hwStateCode
            , boolean hasLockReport, int type) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, SmartGuideActivity.class);
        bundle.putString(KEY_HW_ID, hwId);
        bundle.putString(KEY_STU_HW_ID, stuHwId);
        bundle.putInt(KEY_HW_STATE_CODE, hwStateCode);
        bundle.putInt(KEY_TYPE, type);
        bundle.putBoolean(KEY_IS_HAS_LOCK_REPORT, hasLockReport);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_smart_guide;
    }

    @Override
    public void initData() {
        // Both starters always attach a bundle holding at least the type, so this activity expects
        // to be opened through one of them.
        Bundle bundle = getIntent().getExtras();
        hwId = bundle.getString(KEY_HW_ID);
        stuHwId = bundle.getString(KEY_STU_HW_ID);
        hwStateCode = bundle.getInt(KEY_HW_STATE_CODE);
        type = bundle.getInt(KEY_TYPE);
        hasLockReport = bundle.getBoolean(KEY_IS_HAS_LOCK_REPORT);
    }

    @Override
    public void initView() {
        guideViewPager = (ViewPager) $(R.id.vp_smart_guide);
        guideButton = (TextView) $(R.id.tv_guide);
        pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
        hintText = (TextView) $(R.id.tv_hint);
        setupPages();
        // Sets the first page's hint here because the page listener fires only when the user
        // changes page, not for the page shown at start.
        hintText.setText("在一张纸内，写完一篇作文");
    }

    @Override
    public void initEvent() {
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case TYPE_RESPONDENCE:
                        // Builds the answer page URL from the H5 host plus the homework id,
                        // student homework id, state code and lock-report flag, and passes the
                        // constants 7 and 1 unchanged; the guide then finishes so it does not stay
                        // behind the web page.
                        StudentJSWebActivity.start(
                                SmartGuideActivity.this,
                                H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId=" + hwId + "&stuHwId=" + stuHwId + "&hwStateCode=" + hwStateCode + "&isAlreadyHaveReport=" + hasLockReport,
                                7,
                                1);
                        finish();
                        break;
                    case TYPE_CLOSE:
                        finish();
                        break;
                }
            }
        });

        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
                // With four images the last index is 3, so the button appears only on page 3 and
                // hides again if the user swipes back.
                if (position == guideImages.length - 1) {
                    guideButton.setVisibility(View.VISIBLE);
                } else {
                    guideButton.setVisibility(View.GONE);
                }
                // Cases 0 to 3 match the four images; the default blanks the text for any page
                // index without a hint.
                switch (position) {
                    case 0:
                        hintText.setText("在一张纸内，写完一篇作文");
                        break;
                    case 1:
                        hintText.setText("单词书写紧凑\n一个单词不要分成两行写");
                        break;
                    case 2:
                        hintText.setText("单词写错，完全涂黑\n不允许在两行之间添加单词");
                        break;
                    case 3:
                        hintText.setText("正对纸张，竖屏清晰拍摄\n把作文内容放入拍摄框内");
                        break;
                    default:
                        hintText.setText("");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupPages() {
        // The order of this array is the page order, and its length drives the indicator count,
        // the last-page check and the loop below.
        guideImages = new int[]{R.mipmap.stu_ic_stu_smart_guide1, R.mipmap.stu_ic_stu_smart_guide2, R.mipmap.stu_ic_stu_smart_guide3, R.mipmap.stu_ic_stu_smart_guide4};
        guideViews = new ArrayList<>();
        ImageView guidePage;
        // One params object is shared by all pages, and each page fills the whole pager.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            guidePage = new ImageView(this);
            guidePage.setLayoutParams(layoutParams);
            guidePage.setImageResource(guideImages[i]);
            guidePage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            guideViews.add(guidePage);
        }
        pageIndicator.setPageCount(guideImages.length, true);
        // With only one page the indicator is made INVISIBLE, which keeps its space in the layout.
        pageIndicator.setVisibility(guideImages.length > 1 ? View.VISIBLE : View.INVISIBLE);
        guideViewPager.setAdapter(new SmartGuideAdapter(guideViews));
    }
}

/*
 * Welcome screen that shows three full-size images in a ViewPager with a row of dot indicators,
 * and a start button on the last page. init builds the pages, then wires up the pager, the
 * indicators and the buttons in that order, and marks page 0; every page change calls
 * updateIndicators. Pressing start or ignore saves the current version in preferences, opens the
 * activity chosen by target and finishes the hosting Activity, so the context must be an Activity
 * and setTarget should be called before the user can tap.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.FrameworkConfig;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.AuthActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SoftEnterPage extends RelativeLayout implements View.OnClickListener {

    /** 欢迎界面大图片索引 */
    private static final int[] WELCOME_IMAGES = {
            R.drawable.welcome0, R.drawable.welcome1,
            R.drawable.welcome2
    };
    /** 焦点图片索引   0-选中状态，1-未选中状态 */
    private static final int[] INDICATOR_IMAGES = {
            R.drawable.indicator_sel, R.drawable.indicator_nor
    };
    /** ViewPager控件 */
    private ViewPager viewPager;
    /** ViewPager适配器 */
    private ViewListPagerAdapter pagerAdapter;
    /** 页面列表 */
    private List<View> pages = new ArrayList<View>();
    /** 页面指示器容器 */
    private LinearLayout tipsContainer;
    /** 页面指示器图片 */
    private ImageView[] indicators;
    /** 开始按钮 */
    private TextView startButton;
    /** 忽略按钮 */
    private ImageView ignoreButton;
    /** 目标对象 0-主页，1-登录，2-认证 */
    private int target = 0;
    /**
     * Values accepted by setTarget; onClick maps each one to an activity.
     */
    private static final int TARGET_MAIN = 0;
    private static final int TARGET_LOGIN = 1;
    private static final int TARGET_AUTH = 2;

    public SoftEnterPage(Context context) {
        this(context, null);
    }

    public SoftEnterPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The order matters: pages must exist before the adapter is built, and updateIndicators needs
     * the indicator container and the start button to be looked up first.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.soft_enter_page, this);
        createPages();

        setupViewPager();
        setupIndicators();
        setupStartButton();
        setupIgnoreButton();

        updateIndicators(0);
    }

    /** 构建启动页面视图 */
    private void createPages() {
        // Clearing first keeps one view per welcome image if the pages are built again.
        pages.clear();

        ImageView v = null;
        for (int i = 0; i < WELCOME_IMAGES.length; i++) {
            v = new ImageView(getContext());
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageResource(WELCOME_IMAGES[i]);
            pages.add(v);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        viewPager = (ViewPager)findViewById(R.id.enter_viewpager);
        pagerAdapter = new ViewListPagerAdapter(getContext(), pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /** 创建页面指示器 */
    private void setupIndicators() {
        final int pageSize = WELCOME_IMAGES.length;
        // With a single page no dots are created and indicators stays null, which updateIndicators
        // checks for.
        if (pageSize > 1) {
            tipsContainer = (LinearLayout)findViewById(R.id.enter_tips_container);
            indicators = new ImageView[pageSize];

            // Each dot is a square sized by the selected drawable's intrinsic width, and every dot
            // after the first is spaced 20 dp from the one before it.
            int width = getResources().getDrawable(R.drawable.indicator_sel).getIntrinsicWidth();
            for (int i = 0; i < pageSize; i++) {
                ImageView img = new ImageView(getContext());
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, width);
                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(param);
                flp.leftMargin = i == 0 ? 0 : DensityUtils.dipToPx(getContext(), 20.0F);
                img.setScaleType(ImageView.ScaleType.CENTER);
                // All dots start unselected, and updateIndicators(0) in init marks the first one.
                img.setImageResource(INDICATOR_IMAGES[1]);
                tipsContainer.addView(img, flp);
                indicators[i] = img;
            }
        }
    }

    /** 创建启动按钮 */
    private void setupStartButton() {
        startButton = (TextView)findViewById(R.id.enter_tips_start);
        startButton.setOnClickListener(this);
    }

    /** 创建忽略按钮 */
    private void setupIgnoreButton() {
        ignoreButton = (ImageView)findViewById(R.id.enter_tips_ignore);
        ignoreButton.setOnClickListener(this);
    }

    /**
     * 更新页面指示器状态
     */
    private void updateIndicators(int position) {
        // On the last page the dots are hidden and the start button is shown, and on every other
        // page it is the reverse. Example: with 3 pages, position 2 counts as last.
        final boolean last = position == (pages.size() - 1);
        tipsContainer.setVisibility(last ? View.GONE : View.VISIBLE);
        startButton.setVisibility(last ? View.VISIBLE : View.GONE);

        if (indicators != null && indicators.length != 0) {
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setImageResource(i == position ? INDICATOR_IMAGES[0] : INDICATOR_IMAGES[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startButton || v == ignoreButton) {
            // The version is stored under key_Version before leaving, whichever of the two buttons
            // was pressed.
            PreferenceUtils.put("key_Version", FrameworkConfig.VERSION);

            Intent intent = null;
            switch (target) {
                case TARGET_MAIN :
                    intent = new Intent(getContext(), MainActivity.class);
                    break;
                case TARGET_LOGIN :
                    intent = new Intent(getContext(), LoginActivity.class);
                    intent.putExtra("showType", 0);
                    break;
                case TARGET_AUTH :
                    intent = new Intent(getContext(), AuthActivity.class);
                    break;
            }
            // The cast requires this view to sit in an Activity context, and finishing that
            // Activity takes the welcome screen off the back stack.
            getContext().startActivity(intent);
            ((Activity)getContext()).finish();
        }
    }

    /** 设置目标页面，进入时判断跳转哪个页面 */
    public void setTarget(int target) {
        this.target = target;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            updateIndicators(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the leftmost visible page, so the highlighted dot and the
            // start button follow it before the page settles.
            updateIndicators(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}

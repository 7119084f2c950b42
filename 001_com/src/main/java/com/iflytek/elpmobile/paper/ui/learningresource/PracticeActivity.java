/*
 * Shows practice exercises in a FragmentTabHost whose own tab widget is hidden; the show-type
 * extra chooses between two layouts. In recommend mode there is a single RecommendPracticeFragment
 * that receives the exercise-type code as an argument, with a title showing that mode's label. In
 * all mode a recommend tab and a second tab (KnowledgePointPracticeFragment for students,
 * GuideSpecialPraticeFragment otherwise) are switched by two buttons drawn as a segmented control.
 * Fragments are found again by tag, both to forward the header right button and activity results
 * to the second tab and to pass handler message 4000 to the recommend tab. Pending network
 * requests keyed to the activity's hashCode are cancelled on destroy.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.GuideSpecialPraticeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.KnowledgePointPracticeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.RecommendPracticeFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

/**
 * 推荐练习页
 *
 */
public class PracticeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys. KEY_EXERCISE_TYPE also serves as the argument key in the bundle given to
     * the recommend fragment.
     */
    private static final String KEY_SHOW_TYPE = "KEY_SHOW_TYPE";
    private static final String KEY_EXERCISE_TYPE = "KEY_EXERCISE_TYPE";

    private static final String SHOW_TYPE_RECOMMEND = "SHOW_TYPE_RECOMMEND";
    private static final String SHOW_TYPE_ALL = "SHOW_TYPE_ALL";

    /**
     * Tags let fragments be found with findFragmentByTag. The indicator texts are never visible,
     * because the tab widget is set to GONE.
     */
    private final String tabTagForKnowledge = "TAB_TAG_FOR_KNOWLEDGE";
    private final String tabTagForRecommend = "TAB_TAG_FOR_RECOMMEND";
    private final String tabIndicatorForKnowledge = "TAB_INDICATOR_FOR_KNOWLEDGE";
    private final String tabIndicatorForRecommend = "TAB_INDICATOR_FOR_RECOMMEND";

    private FragmentTabHost tabHost;
    /**
     * initViews overwrites this with the extra. A missing extra yields null, which fails the
     * recommend check and so selects the all layout.
     */
    private String showType = SHOW_TYPE_ALL;
    /**
     * The two buttons and their container are used for switching only in all mode; the buttons
     * stay null in recommend mode.
     */
    private TextView recommendButton;
    private TextView knowledgeButton;
    private LinearLayout tabContainer;
    /**
     * Set only in recommend mode, from the intent's exercise-type extra.
     */
    private PracticeMode exerciseType = null;

    public PracticeActivity() {
    }

    /**
     * The raw string is stored; PracticeMode.fromCode normalises it when the activity builds its
     * views.
     */
    public static void startRecommend(Context context, String exerciseType) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, SHOW_TYPE_RECOMMEND);
        intent.putExtra(KEY_EXERCISE_TYPE, exerciseType);
        context.startActivity(intent);
    }

    /**
     * Opened from a learning-centre block: the recommend tab of that block's exercise type. The
     * block's subject is not needed here; the tab lists the exercises of every subject.
     */
    public static void start(Context context, String exerciseType, String subjectCode) {
        startRecommend(context, exerciseType);
    }

    public static void startAll(Context context) {
        Intent intent = new Intent(context, PracticeActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, SHOW_TYPE_ALL);
        context.startActivity(intent);
    }

    @Override
    public void onFragmentMessage(int i, Object... objects) {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_practice_layout);
        initViews();
    }

    private void initViews() {

        // For example, an intent started by startAll carries SHOW_TYPE_ALL, while one with no
        // extra gives null; both take the else branch below.
        showType = getIntent().getStringExtra(KEY_SHOW_TYPE);

        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.head_right_view).setOnClickListener(this);

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup must come before any addTab; the fragments are placed in tab_content_layout.
        tabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        // The built-in tabs are hidden, so only the custom buttons and setCurrentTab switch pages.
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.getTabWidget().setDividerDrawable(null);

        tabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);

        if (TextUtils.equals(showType, SHOW_TYPE_RECOMMEND)) {
            String exerciseTypeStr = getIntent().getStringExtra(KEY_EXERCISE_TYPE);
            // "FREQ" maps to FREQ, while null or any unknown code maps to HOT. So exerciseType is
            // never null and its code and label can be read directly.
            exerciseType = PracticeMode.fromCode(exerciseTypeStr);
            Bundle bundle = new Bundle();
            // The argument carries the normalised code, so an unknown extra such as "xyz" reaches
            // the fragment as "HOT".
            bundle.putString(KEY_EXERCISE_TYPE, exerciseType.code);
            tabHost.addTab(tabHost.newTabSpec(tabTagForRecommend).setIndicator(tabIndicatorForRecommend), RecommendPracticeFragment.class, bundle);

            // With only one tab there is nothing to switch, so the segmented buttons are hidden.
            tabContainer.setVisibility(View.GONE);

            TextView single = (TextView) findViewById(R.id.single_title);
            single.setVisibility(View.VISIBLE);
            single.setText(exerciseType.label);

        } else {
            recommendButton = (TextView) findViewById(R.id.btn_recommend);
            recommendButton.setOnClickListener(this);

            knowledgeButton = (TextView) findViewById(R.id.btn_knowledgepoint);
            knowledgeButton.setOnClickListener(this);


            // The order of addTab fixes the indices: recommend is 0 and the second tab is 1,
            // matching switchTab(0) and switchTab(1). The first tab added is the one shown at
            // start.
            tabHost.addTab(tabHost.newTabSpec(tabTagForRecommend).setIndicator(tabIndicatorForRecommend), RecommendPracticeFragment.class, null);
            // Both variants are registered under the same knowledge tag, so lookups by that tag
            // return whichever one was added.
            if (UserManager.getInstance().isStudent()) {
                tabHost.addTab(tabHost.newTabSpec(tabTagForKnowledge).setIndicator(tabIndicatorForKnowledge), KnowledgePointPracticeFragment.class, null);
            } else {
                tabHost.addTab(tabHost.newTabSpec(tabTagForKnowledge).setIndicator(tabIndicatorForKnowledge), GuideSpecialPraticeFragment.class, null);
            }
        }

        // Reported once per creation in both modes, since the recommend tab is always the first
        // one shown.
        OperateRecord.reportTab1016("推荐练习");

    }

    @Override
    public void onDestroyActivity() {
        AppEngine.getInstance().getNetworkManager().cancelRequest(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left_view) {
            finish();
        } else if (id == R.id.btn_recommend) {
            switchTab(0);
            OperateRecord.reportTab1016("推荐练习");

            // On the recommend tab the right header button is hidden; on tab 1 only students see
            // it.
            findViewById(R.id.head_right_view).setVisibility(View.GONE);

        } else if (id == R.id.btn_knowledgepoint) {
            switchTab(1);
            OperateRecord.reportTab1016("教材巩固");
            if (UserManager.getInstance().isStudent()) {
                findViewById(R.id.head_right_view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.head_right_view).setVisibility(View.GONE);
            }

        } else if (id == R.id.head_right_view) {
            // Acts only when the knowledge tag resolves to a KnowledgePointPracticeFragment. The
            // guide fragment under the same tag, or no fragment at all, leads to nothing.
            Fragment destagfrag = null;
            if ((destagfrag = getSupportFragmentManager().findFragmentByTag(tabTagForKnowledge)) != null) {
                if (destagfrag instanceof KnowledgePointPracticeFragment) {
                    ((KnowledgePointPracticeFragment) destagfrag).onRightButtonClick();
                }
            }
        }
    }

    /**
     * Choosing the current tab again skips the restyle, although onClick still reports the click.
     * Index 0 uses the left background with white recommend text; index 1 uses the right
     * background and swaps the two text colours.
     */
    private void switchTab(int index) {
        if (index != tabHost.getCurrentTab()) {
            int leftResId = R.drawable.bg_error_tab_sel_left;
            int leftColorResId = R.color.white;
            int rightColorResId = R.color.txt_paper_errorbook_tab_sel_color;
            if (index == 1) {
                leftResId = R.drawable.bg_error_tab_sel_right;
                leftColorResId = R.color.txt_paper_errorbook_tab_sel_color;
                rightColorResId = R.color.white;
            }
            tabContainer.setBackgroundResource(leftResId);
            recommendButton.setTextColor(getResources().getColor(leftColorResId));
            knowledgeButton.setTextColor(getResources().getColor(rightColorResId));

            tabHost.setCurrentTab(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 0 are dropped; every other result goes to the fragment under
        // the knowledge tag.
        if (requestCode != 0) {
            getSupportFragmentManager().findFragmentByTag(tabTagForKnowledge).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Only 4000 is handled, yet true is returned for every message.
        switch (msg.what) {
            case 4000:
                // The recommend tag holds a RecommendPracticeFragment in both modes, so the cast
                // matches. The lookup is null until that fragment has been added.
                final RecommendPracticeFragment frag1 = (RecommendPracticeFragment) getSupportFragmentManager().findFragmentByTag(tabTagForRecommend);
                if (frag1 != null) {
                    frag1.handleMessage(msg);
                }
                break;
        }
        return true;
    }

    /**
     * The practice modes under the name the learning-centre blocks use; getType is the code.
     */
    public enum ExerciseType {
        /**
         * Each constant wraps one PracticeMode, which keeps PracticeMode itself private.
         */
        HOT(PracticeMode.HOT),
        FREQ(PracticeMode.FREQ);

        private final PracticeMode mode;

        ExerciseType(PracticeMode mode) {
            this.mode = mode;
        }

        /**
         * For example, FREQ.getType() returns "FREQ", which fromCode maps back to the FREQ mode.
         */
        public String getType() {
            return mode.code;
        }
    }

    /**
     * Pairs the code carried in the intent with the title label shown in recommend mode.
     */
    private enum PracticeMode {
        HOT("HOT", "热门考题"),
        FREQ("FREQ", "高频错题");

        String code;
        String label;

        PracticeMode(String code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Scans the values in declaration order and returns the first whose code matches. With no
         * match the result falls back to HOT rather than null.
         */
        public static PracticeMode fromCode(String code) {
            for (PracticeMode item : values()) {
                if (StringUtils.equalsText(code, item.code)) {
                    return item;
                }
            }
            return HOT;
        }
    }
}

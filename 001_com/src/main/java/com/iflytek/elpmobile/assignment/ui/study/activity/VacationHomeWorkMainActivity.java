/*
 * Shows a student's vacation homework. It fetches the list of schools that set assignments and
 * picks one. It derives the branches (task types) that school offers, then fetches and shows the
 * paper packages of the selected branch. Data flows from loadSchools into currentSchool and
 * branches, then loadPapers fills paperPackages, which showPapers hands to the VacationMainView
 * page at currentBranchIndex. Network callbacks, click handlers and onResume all read that shared
 * state, so branches and pages are rebuilt together whenever the school changes. Failures replace
 * the content with panels that repeat the failed request when tapped.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.pay.VacationHomeWorkPayActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationPaperPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationSchoolInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.OnMeasureViewPager;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationMainView;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationSchoolPopWindow;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view and as the callback for the school
 * drop-down, so a single instance drives all user actions.
 */
public class VacationHomeWorkMainActivity extends BaseActivity implements View.OnClickListener, VacationSchoolPopWindow.SchoolSelectListener {
    private TextView btnGoHomework;
    private LinearLayout btnBack;

    private Button btnGoPay;
    private ScrollView scrollView;
    private TextView txtSubjTitle;
    private LinearLayout layoutBranch;
    private TextView btnLike;
    private TextView btnWenke;
    private OnMeasureViewPager viewPager;
    /**
     * One VacationMainView per task type of currentSchool, rebuilt by setupViewPager and handed to
     * the pager adapter as the same list.
     */
    private List<VacationMainView> pages;
    private RelativeLayout layoutPay;

    private LinearLayout layoutNoData;
    private LinearLayout layoutSchoolNoData;
    private TextView txtNoData;
    private TextView txtSchoolNoData;
    private LinearLayout layoutDrop;
    private ImageView imgDrop;
    private TextView txtContent;

    private View rootView;

    /**
     * Parsed school list from the server; set to null at the start of each loadSchools call.
     */
    private ArrayList<VacationSchoolInfo> schoolInfos;
    /**
     * Created only when more than one school is returned; onClick checks it for null before
     * toggling it.
     */
    private VacationSchoolPopWindow schoolDropdown;

    private VacationSchoolInfo currentSchool;
    private ArrayList<VacationPaperPackageInfo> paperPackages;
    /**
     * Rebuilt from currentSchool's task types; its order decides which index the LIKE and WENKE
     * buttons select.
     */
    private ArrayList<VacationBranchInfo> branches = new ArrayList<>();
    /**
     * Index into both branches and pages; switchBranch and onSchoolSelected keep the pager page
     * and the loaded papers pointing at the same entry.
     */
    private int currentBranchIndex = 0;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VacationHomeWorkMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras are read back when the go-to-homework button is tapped: "mode" picks the target
     * screen and "personalizedhomework" is forwarded unchanged.
     */
    public static void start(Context context, String mode,String personalizedhomework) {
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("personalizedhomework",personalizedhomework);
        intent.setClass(context, VacationHomeWorkMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so it can be handed to the school pop-window.
        rootView = LayoutInflater.from(this).inflate(R.layout.assignment_activity_vacationhomework_main, null, false);
        setContentView(rootView);

        // Views must be bound before initData starts the school request, because that request's
        // callbacks write to them.
        initViews();
        initData();
    }

    private void initViews() {
        btnGoHomework = (TextView) findViewById(R.id.btn_gotohomework);
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnGoPay = (Button) findViewById(R.id.btn_gopay);
        txtSubjTitle = (TextView) findViewById(R.id.subj_title);
        layoutBranch = (LinearLayout) findViewById(R.id.layout_branch);
        viewPager = (OnMeasureViewPager) findViewById(R.id.vacation_viewpager);
        btnLike = (TextView) findViewById(R.id.btn_like);
        btnWenke = (TextView) findViewById(R.id.btn_wenke);
        layoutDrop = (LinearLayout) findViewById(R.id.layout_drop);
        imgDrop = (ImageView) findViewById(R.id.img_drop);
        txtContent = (TextView) findViewById(R.id.txt_content);
        layoutPay = (RelativeLayout) findViewById(R.id.layout_pay);
        layoutNoData = (LinearLayout) findViewById(R.id.layout_nodata);
        layoutSchoolNoData = (LinearLayout) findViewById(R.id.layout_schoolnodata);
        txtNoData = (TextView) findViewById(R.id.txt_nodata);
        txtSchoolNoData = (TextView) findViewById(R.id.txt_schoolnodata);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        layoutNoData.setOnClickListener(this);
        layoutSchoolNoData.setOnClickListener(this);
        layoutDrop.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnGoPay.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnWenke.setOnClickListener(this);
        btnGoHomework.setOnClickListener(this);
        // Swiping is off, so the page changes only through switchBranch and stays in step with the
        // branch whose papers were loaded.
        viewPager.setSwipeEnabled(false);
    }

    private void initData() {
        loadSchools();
    }

    /**
     * Requires currentSchool and branches to be set already; it replaces the pages list and
     * installs a new adapter each time.
     */
    private void setupViewPager(){
        txtSubjTitle.setText(currentSchool.getSchoolName());
        // The LIKE/WENKE switch is shown only when there are at least two branches to choose
        // between.
        if (branches.size() > 1) {
            layoutBranch.setVisibility(View.VISIBLE);
        } else {
            layoutBranch.setVisibility(View.GONE);
        }

        pages = new ArrayList<VacationMainView>();

        //添加页卡
        for (int i = 0; i < currentSchool.getTaskTypes().size(); ++i) {
            // The page count follows getTaskTypes().size(), not branches.size().
            VacationMainView page = new VacationMainView(VacationHomeWorkMainActivity.this);
            pages.add(page);
        }
        VacationHomeworkPageAdapter adapter = new VacationHomeworkPageAdapter(this, pages);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays attached and keeps the data set on
        // it.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setCurrentItem(currentBranchIndex);
    }

    /**
     * Runs only from loadPapers' success path after a non-empty list arrives, and it indexes
     * pages, so setupViewPager must have built them by then.
     */
    private void showPapers(){
        scrollView.scrollTo(0,0);
        pages.get(currentBranchIndex).setData(paperPackages, branches.get(currentBranchIndex), false);

        // The pay bar shows if at least one package has isIsbuy() false. For example, with bought,
        // not bought, bought the loop stops at index 1 with the bar visible; if all are bought it
        // stays hidden.
        this.layoutPay.setVisibility(View.GONE);
        for (int i = 0; i < paperPackages.size(); ++i) {
            if (!paperPackages.get(i).isIsbuy()) {
                this.layoutPay.setVisibility(View.VISIBLE);
                break;
            }
        }
        scrollView.scrollTo(0, 0);
    }

    private void addBranch(String branchType) {
        VacationBranchInfo branch = new VacationBranchInfo();
        branch.setBranchType(branchType);
        // The branch task id is the value mapped to this type key in the school's task-type map;
        // it is the id later passed to loadPapers.
        branch.setBranchTaskId(currentSchool.getTaskTypes().get(branchType));
        branch.setSchoolName(currentSchool.getSchoolName());
        branches.add(branch);
    }

    private void loadSchools() {
        mLoadingDialog.show("\u6b63\u5728\u83b7\u53d6\u8bd5\u5377\u6765\u6e90\u4fe1\u606f");
        // Cleared so that a failed or unparsable response does not leave the previous list in
        // place.
        schoolInfos = null;
        String token = UserManager.getInstance().getToken();
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getVacationSchoolInfo(token,new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean success, String errorMsg) {
                if (success) {
                    loadSchools();
                }
            }

            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    String content = (String) object;
                    // The response object is cast to String and parsed as a JSON array of schools;
                    // a cast or parse error lands in the catch below.
                    schoolInfos = gson.fromJson(content, new TypeToken<List<VacationSchoolInfo>>() {
                    }.getType());

                    if (schoolInfos != null && schoolInfos.size() > 0) {
                        // With several schools the drop-down is enabled; with exactly one, its
                        // arrow is hidden and the drop area is not clickable.
                        if (schoolInfos.size() > 1) {
                            schoolDropdown = new VacationSchoolPopWindow(VacationHomeWorkMainActivity.this, schoolInfos, rootView);
                            schoolDropdown.setListener(VacationHomeWorkMainActivity.this);

                            // When there is no student info the code stays empty, so the loop
                            // below matches only a school whose code is empty.
                            String studentSchoolCode = "";
                            if (UserManager.getInstance().getStudentInfo() != null) {
                                studentSchoolCode = UserManager.getInstance().getStudentInfo().getClassInfo().getSchoolId();
                            }
                            // default to the first school unless the student's own school is listed
                            currentSchool = schoolInfos.get(0);
                            // For example, with codes A, B, C and a student code of B,
                            // currentSchool becomes the second entry; with no match it stays the
                            // first.
                            for (int i = 0; i < schoolInfos.size(); ++i) {
                                if (schoolInfos.get(i).getSchoolCode().equals(studentSchoolCode)) {
                                    currentSchool = schoolInfos.get(i);
                                    break;
                                }
                            }

                            imgDrop.setVisibility(View.VISIBLE);
                            layoutDrop.setClickable(true);
                        } else {
                            currentSchool = schoolInfos.get(0);

                            imgDrop.setVisibility(View.GONE);
                            layoutDrop.setClickable(false);
                        }

                        // With more than one task type, only LIKE and WENKE become branches, in
                        // that order, so LIKE is index 0 and WENKE is index 1, matching the two
                        // buttons. With a single type, that one type becomes the only branch if it
                        // is NORMAL, LIKE or WENKE. An empty map leaves branches empty, so
                        // branches.get(0) below throws and the catch shows the error panel.
                        branches.clear();
                        if (currentSchool.getTaskTypes().size() > 1) {
                            if (currentSchool.getTaskTypes().containsKey("LIKE")) {
                                addBranch("LIKE");
                            }

                            if (currentSchool.getTaskTypes().containsKey("WENKE")) {
                                addBranch("WENKE");
                            }
                        } else {
                            if (currentSchool.getTaskTypes().containsKey("NORMAL")) {
                                addBranch("NORMAL");
                            }

                            if (currentSchool.getTaskTypes().containsKey("LIKE")) {
                                addBranch("LIKE");
                            }

                            if (currentSchool.getTaskTypes().containsKey("WENKE")) {
                                addBranch("WENKE");
                            }
                        }
                        // The paper request goes out before setupViewPager builds the pages.
                        // showPapers, which uses them, runs only from that request's success
                        // callback.
                        loadPapers(branches.get(0).getBranchTaskId());
                        setupViewPager();
                        layoutSchoolNoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    } else {
                        // If the list is missing or empty, the school no-data panel replaces the
                        // content.
                        txtSchoolNoData.setText("\u8001\u5e08\u6682\u672a\u5e03\u7f6e\u6691\u5047\u4f5c\u4e1a");
                        layoutSchoolNoData.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse or setup failures show the same panel with a refresh message; tapping
                    // it calls loadSchools again.
                    ThrowableExtension.printStackTrace(e);
                    txtSchoolNoData.setText("\u6570\u636e\u89e3\u6790\u6709\u8bef\uff0c\u70b9\u51fb\u5237\u65b0~");
                    layoutSchoolNoData.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                mLoadingDialog.dismiss();

                // For code 513 the server's own description is shown; any other code gets a fixed
                // message.
                if (errorCode == 513) {
                    txtSchoolNoData.setText(errorDesc + "\n\u70b9\u51fb\u5237\u65b0~");
                } else {
                    txtSchoolNoData.setText("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002\n\u70b9\u51fb\u5237\u65b0~");
                }
                layoutSchoolNoData.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the paper packages for one branch task id. Success fills paperPackages and the price
     * text; errors show the no-data panel, which reloads the current branch when tapped.
     */
    private void loadPapers(final String branchTaskId) {
        mLoadingDialog.show("\u6b63\u5728\u83b7\u53d6\u8bd5\u5377\u4fe1\u606f");
        String token = UserManager.getInstance().getToken();
        // Reset so that an error does not leave a previous branch's packages in place.
        paperPackages = null;
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.getVacationSubjectList(token, branchTaskId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean success, String errorMsg) {
                if (success) {
                    loadPapers(branchTaskId);
                }
            }

            @Override
            public void onSuccess(Object object) {
                mLoadingDialog.dismiss();
                try {
                    Gson gson = new Gson();
                    String content = object.toString();
                    JSONObject contentObj = new JSONObject(content);
                    // The response is a JSON object whose "subjects" field holds the package
                    // array, which is passed to Gson as a string.
                    paperPackages = gson.fromJson(contentObj.getString("subjects"), new TypeToken<List<VacationPaperPackageInfo>>() {
                    }.getType());

                    if (paperPackages != null && paperPackages.size() > 0) {
                        showPapers();
                        layoutNoData.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                    } else {
                        layoutNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText("\u8001\u5e08\u6682\u672a\u5e03\u7f6e\u6691\u5047\u4f5c\u4e1a");
                        viewPager.setVisibility(View.GONE);
                        layoutPay.setVisibility(View.GONE);
                    }

                    // The price arrives as an integer in hundredths. For example, prices 1990
                    // gives 1990/100f = 19.9, formatted as "19.90". The text is a two-character
                    // prefix, the price and a one-character suffix, so the span [2,
                    // price.length()+3) covers the price plus the suffix. For "19.90" that is 2 to
                    // 8, the full string length.
                    if (contentObj.has("prices")) {
                        // The pattern always gives two decimals and at least one integer digit;
                        // for example, prices 5 becomes "0.05".
                        DecimalFormat df = new DecimalFormat("##0.00");
                        String price = df.format(contentObj.getInt("prices") / 100f);
                        String content2 = "\u4ec5\u9700" + price + "\u5143";
                        SpannableString spannableString = new SpannableString(content2);
                        spannableString.setSpan(new ForegroundColorSpan(0xFFFF7A3F), 2, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtContent.setText(spannableString);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    layoutNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText("\u6570\u636e\u89e3\u6790\u6709\u8bef\uff0c\u70b9\u51fb\u5237\u65b0~");
                    viewPager.setVisibility(View.GONE);
                    layoutPay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                mLoadingDialog.dismiss();

                // Same error wording rule as the school request: the server's text only for 513.
                if (errorCode == 513) {
                    txtNoData.setText(errorDesc + "\n\u70b9\u51fb\u5237\u65b0~");
                } else {
                    txtNoData.setText("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002\n\u70b9\u51fb\u5237\u65b0~");
                }
                layoutNoData.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                layoutPay.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The ids are distinct, so at most one of these checks acts on a given tap.
     */
    @Override
    public void onClick(View v) {
        // Passes the branch currently shown to the pay screen.
        if (v.getId() == R.id.btn_gopay) {
            VacationHomeWorkPayActivity.start4(this, branches.get(currentBranchIndex));
        }
        if (v.getId() == R.id.btn_back) {
            this.finish();
        }

        // With only one school no drop-down exists, so the tap does nothing.
        if (v.getId() == R.id.layout_drop && schoolDropdown != null) {
            if (schoolDropdown.isShowing()) {
                schoolDropdown.hide();
            } else {
                schoolDropdown.show();
            }
        }

        // The buttons map to fixed indices, like to 0 and wenke to 1, matching the LIKE-then-WENKE
        // order built when a school has more than one task type.
        if (v.getId() == R.id.btn_like) {
            switchBranch(0);
        }

        if (v.getId() == R.id.btn_wenke) {
            switchBranch(1);
        }

        if(v.getId() == R.id.layout_schoolnodata){
            loadSchools();
        }

        // The retry for the paper request reuses the current branch's task id.
        if(v.getId() == R.id.layout_nodata){
            loadPapers(branches.get(currentBranchIndex).getBranchTaskId());
        }

        if(v.getId() == R.id.btn_gotohomework){
            // A mode of "web" opens HomewrokHtmlActivity; "native" or any other value opens
            // HomeworkCentersActivity. The personalizedhomework extra is forwarded in both cases
            // and is null if it was never set.
            if(getIntent().hasExtra("mode")){
                Intent intent = new Intent();
                if("native".equals(getIntent().getStringExtra("mode"))){
                    intent.setClass(this, HomeworkCentersActivity.class);
                }else if("web".equals(getIntent().getStringExtra("mode"))){
                    intent.setClass(this, HomewrokHtmlActivity.class);
                }else {
                    intent.setClass(this, HomeworkCentersActivity.class);
                }
                intent.putExtra("personalizedhomework",getIntent().getStringExtra("personalizedhomework"));
                this.startActivity(intent);
            }else {
                // Used when the activity was started by the one-argument start, which sets no
                // extras.
                startActivity(new Intent(VacationHomeWorkMainActivity.this, HomeworkCentersActivity.class));
            }

        }
    }

    /**
     * Does nothing when the index is already current, so no repeat request is sent. Otherwise it
     * reloads papers, moves the pager and restyles the switch.
     */
    private void switchBranch(int index) {
        if (index != currentBranchIndex) {
            currentBranchIndex = index;
            loadPapers(branches.get(currentBranchIndex).getBranchTaskId());
            viewPager.setCurrentItem(currentBranchIndex);

            // Styling is defined only for indices 1 and 0.
            if(currentBranchIndex == 1){
                layoutBranch.setBackgroundResource(R.drawable.assignment_vacation_btn_wenke);
                btnWenke.setTextColor(0xFFFFFFFF);
                btnLike.setTextColor(0xFF999999);
            }

            if(currentBranchIndex == 0){
                layoutBranch.setBackgroundResource(R.drawable.assignment_vacation_btn_like);
                btnWenke.setTextColor(0xFF999999);
                btnLike.setTextColor(0xFFFFFFFF);
            }
        }


    }

    /**
     * Reselecting the current school (same code) is ignored. A new school rebuilds branches and
     * pages and loads its first branch.
     */
    @Override
    public void onSchoolSelected(VacationSchoolInfo school) {
        if (!school.getSchoolCode().equals(currentSchool.getSchoolCode())) {
            currentSchool = school;

            // The content stays hidden until the new paper request answers.
            layoutNoData.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);

            // Same branch rules as in loadSchools, so the LIKE and WENKE indices keep their
            // meaning after a school change.
            branches.clear();
            if (currentSchool.getTaskTypes().size() > 1) {
                if (currentSchool.getTaskTypes().containsKey("LIKE")) {
                    addBranch("LIKE");
                }

                if (currentSchool.getTaskTypes().containsKey("WENKE")) {
                    addBranch("WENKE");
                }
            } else {
                if (currentSchool.getTaskTypes().containsKey("NORMAL")) {
                    addBranch("NORMAL");
                }

                if (currentSchool.getTaskTypes().containsKey("LIKE")) {
                    addBranch("LIKE");
                }

                if (currentSchool.getTaskTypes().containsKey("WENKE")) {
                    addBranch("WENKE");
                }
            }

            // Reset before setupViewPager so that it moves the pager to page 0.
            currentBranchIndex = 0;
            setupViewPager();

            // The switch is styled for index 0, the same look switchBranch(0) applies.
            currentBranchIndex = 0;
            layoutBranch.setBackgroundResource(R.drawable.assignment_vacation_btn_like);
            btnWenke.setTextColor(0xFF999999);
            btnLike.setTextColor(0xFFFFFFFF);

            // The request for the new school's first branch; its callbacks reveal the pager or the
            // no-data panel again.
            loadPapers(branches.get(currentBranchIndex).getBranchTaskId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Branches stay empty until the school request succeeds, so the first resume after
        // onCreate does nothing. Later resumes re-fetch the current branch's packages, which
        // refreshes the page data and the pay bar.
        if (branches != null && branches.size() > 0) {
            loadPapers(branches.get(currentBranchIndex).getBranchTaskId());
        }
    }

    /**
     * 充当viewPager  适配器
     */
    public class VacationHomeworkPageAdapter extends PagerAdapter {

        /**
         * Replaced by the list given to the constructor; the context argument is not stored.
         */
        private List<VacationMainView> pages = new ArrayList<>();

        public VacationHomeworkPageAdapter(Context context, List<VacationMainView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * instantiateItem returns the page view itself, so identity is the test for a match.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Delegates to the PagerAdapter default, which reports every position as unchanged; the
         * activity installs a new adapter rather than notifying this one.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the page view that instantiateItem added at the same position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // The page view is returned as the key object, which isViewFromObject compares by
            // identity.
            return pages.get(position);
        }
    }
}

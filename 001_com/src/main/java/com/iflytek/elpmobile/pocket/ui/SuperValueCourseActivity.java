/*
 * Shows one course list screen in either of two modes chosen by the "type" intent extra. Mode 1
 * loads super-value courses and mode 2 loads unpaid audition lessons. Each mode fetches JSON for
 * the user's grade code and parses it with Gson. It then feeds the result into the adapter that
 * initCourseList created. The loading prompt, content area and footer banner are toggled along the
 * way. A clicked footer opens either a course detail page or the main pocket page, depending on
 * superValueCid.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.UserDisplayName;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.NotPayCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.SuperValueCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.AuditionLessions;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseNotPayInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperValueCourse;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridLayoutManager;

import java.util.ArrayList;

public class SuperValueCourseActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_SUPER_VALUE  = 1;
    public static final int TYPE_NOT_PAY_COURSE  = 2;

    /**
     * One of TYPE_SUPER_VALUE or TYPE_NOT_PAY_COURSE, or -1 when the extra is missing. With -1 no
     * adapter is made and nothing is loaded.
     */
    private int pageType;

    private String pageTitle;
    private RelativeLayout headLeftView;
    private TextView headTitle;
    private TextView listTitleText;
    private ExceptionalSituationPromptView promptView;

    private RelativeLayout contentView;
    private RecyclerView courseListView;
    private RecyclerView.Adapter adapter;
    private LinearLayout footMessageLayout;
    private TextView footMessageText;

    /**
     * Sent with both list requests, so loadGradeCode must run before either load starts.
     */
    private String gradeCode;

    private String greeting;
    private String copywriting;

    private ArrayList<SpecialCourseInfo> courseList;
    private ArrayList<AuditionLessions>  auditionLessons;
    private String listTitle;

    private SuperValueCourse superValueCourse;

    private MyCourseNotPayInfo notPayCourseInfo;

    /**
     * Set only by parseNotPayCourse. Empty or null makes the footer click open the main page
     * instead of a course detail.
     */
    private String superValueCid;

    /**
     * The extra keys "pageTittle" and "listTittle" must match the spelling read back in
     * readIntentExtras, or the titles arrive null.
     */
    public static void launch(Context context, String pageTitle, String listTitle, int type){
        Intent intent = new Intent(context, SuperValueCourseActivity.class);
        intent.putExtra("pageTittle", pageTitle);
        intent.putExtra("listTittle", listTitle);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_value_course);
        // Extras must be read before initViews, which uses pageTitle for the header and pageType
        // to pick the adapter.
        readIntentExtras();
        initViews();


        if(pageType==TYPE_SUPER_VALUE){
            EmbedLogReporter.logActivityEvent("1011");
            loadSuperValueCourse();
        }else if(pageType==TYPE_NOT_PAY_COURSE){
            EmbedLogReporter.logActivityEvent("1015");
            loadNotPayCourse();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if(intent != null){
            pageTitle = intent.getStringExtra("pageTittle");
            listTitle = intent.getStringExtra("listTittle");
            pageType = intent.getIntExtra("type",-1);
        }
    }

    /**
     * Besides binding views, this builds the greeting and resolves gradeCode, which the load
     * started next in onCreate depends on.
     */
    private void initViews() {
        headLeftView = (RelativeLayout) findViewById(R.id.head_left_view);
        headLeftView.setOnClickListener(this);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

        contentView = (RelativeLayout) findViewById(R.id.content_view);

        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(pageTitle);

        footMessageLayout = (LinearLayout) findViewById(R.id.foot_message_ll);
        // The footer stays hidden until onMessage receives message 20027.
        footMessageLayout.setVisibility(View.GONE);
        footMessageLayout.setOnClickListener(this);
        footMessageText = (TextView) findViewById(R.id.foot_message_tv);

        initCourseList();

        greeting = "Hi, "+ UserDisplayName.getDisplayName(false);

        loadGradeCode();
    }

    /**
     * The adapter is built while courseList and auditionLessons are still null. The parse methods
     * later hand it real data through initFields, so adapter identity must not change in between.
     */
    private void initCourseList() {
        courseListView = (RecyclerView)findViewById(R.id.course_list_rv);
        if(pageType==TYPE_SUPER_VALUE){
            adapter = new SuperValueCourseAdapter(this,"", "", null, courseList);
        }else if(pageType==TYPE_NOT_PAY_COURSE){
            adapter = new NotPayCourseAdapter(this,"", "", null, auditionLessons);
        }

        // A single-column grid with scrolling switched back on makes the list behave like a
        // vertical list.
        NoScrollGridLayoutManager layoutManager = new NoScrollGridLayoutManager(this, 1);
        layoutManager.setScrollEnabled(true);
        courseListView.setLayoutManager(layoutManager);
        courseListView.setAdapter(adapter);
    }

    /**
     * Colors every character from index 2 to the end of listTitle. For a six-character title,
     * characters 2 through 5 get #363636 and the first two keep the default color.
     */
    private SpannableString buildHighlightedTitle() {
        SpannableString str = new SpannableString(listTitle);
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#363636"));
        str.setSpan(styleSpan, 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }


    /**
     * The retry button calls this method again, so every retry shows the loading prompt and
     * resends the request with the same gradeCode.
     */
    private void loadSuperValueCourse() {
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppEngine.getInstance().getNetworkManager().loadSuperValuCourses(this, gradeCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                promptView.hidePrompt();
                // A non-String result only hides the prompt. Neither content nor the empty prompt
                // is shown.
                if(result!=null && result instanceof String){
                    parseSuperValueCourse(result.toString());
                }
            }

            @Override
            public void onFailed(int errno, String strMsg) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "刷新",
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadSuperValueCourse();
                            }
                        });
            }
        });
    }

    /**
     * A parent uses the current child's grade and a student uses their own. Any exception is only
     * logged, so the fixed fallback below still applies.
     */
    private void loadGradeCode(){
        try{
            if(UserManager.getInstance().isParent()){
                ParentInfo info = UserManager.getInstance().getParentInfo();
                if(info!=null && !ListUtils.isEmpty(info.getChildrens())){
                    ChildInfo currentStu = info.getCurrChild();
                    if(currentStu!=null){
                        gradeCode = currentStu.getGradeCode();
                    }
                }
            }else if(UserManager.getInstance().isStudent()){
                ChildInfo currentStu = UserManager.getInstance().getStudentInfo();
                if(currentStu!=null){
                    gradeCode = currentStu.getGradeCode();
                }
            }

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        // Covers every path that left gradeCode null or empty: no user type matched, no children,
        // no current child, or an exception.
        if(TextUtils.isEmpty(gradeCode)){
            gradeCode = "07";
        }
    }

    /**
     * An empty json string does nothing at all, so showContent is never called and the screen is
     * left with the prompt hidden.
     */
    private void parseSuperValueCourse(String json){
        if(!TextUtils.isEmpty(json)){
            Gson gson = new Gson();
            try{
                superValueCourse = gson.fromJson(json, new TypeToken<SuperValueCourse>() {
                }.getType());

                if(superValueCourse!=null){
                    // The two ideographic spaces (U+3000) indent the first line of the copy.
                    copywriting = "\u3000\u3000" + superValueCourse.getCopywriting();
                    courseList = superValueCourse.getCourseList();
                    if(adapter!=null && adapter instanceof SuperValueCourseAdapter){
                        ((SuperValueCourseAdapter)adapter).initFields(this,greeting,copywriting,buildHighlightedTitle(),courseList);
                    }
                }
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }finally {
                // Runs even after a parse failure. courseList then keeps its previous value, null
                // at first, so the empty-data prompt shows instead of the list.
                showContent(ListUtils.isEmpty(courseList) ? false : true);
            }
        }
    }

    /**
     * Same flow as loadSuperValueCourse, except the failure branch calls showTextWithButton
     * without first calling showType.
     */
    private void loadNotPayCourse(){
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        AppEngine.getInstance().getNetworkManager().loadCourses(this, gradeCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                promptView.hidePrompt();
                if(result!=null && result instanceof String){
                    parseNotPayCourse(result.toString());
                }
            }

            @Override
            public void onFailed(int errno, String strMsg) {
                promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "刷新",
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadNotPayCourse();
                            }
                        });
            }
        });
    }

    /**
     * Unlike parseSuperValueCourse, this has no empty-string check and no empty-list check.
     */
    private void parseNotPayCourse(String json){
        Gson gson = new Gson();
        try{
            notPayCourseInfo = gson.fromJson(json, new TypeToken<MyCourseNotPayInfo>() {
            }.getType());

            if(notPayCourseInfo!=null){
                copywriting = "\u3000\u3000" + notPayCourseInfo.getCopywritingHead();
                superValueCid = notPayCourseInfo.getSuperValuCid();
                // The footer text is filled here, but the footer only becomes visible through
                // onMessage.
                footMessageText.setText(notPayCourseInfo.getCopywritingFoot());

                auditionLessons = notPayCourseInfo.getAuditionLessions();
                if(adapter!=null && adapter instanceof NotPayCourseAdapter){
                    ((NotPayCourseAdapter)adapter).initFields(this,greeting,copywriting,buildHighlightedTitle(),auditionLessons);
                }
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally {
            // Always shows the content area, even when parsing threw or auditionLessons is empty.
            showContent(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what){
            case 20027:
                footMessageLayout.setVisibility(View.VISIBLE);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.head_left_view){
            finish();
        }else if(v.getId()==R.id.foot_message_ll){
            // Log 1017 is sent with a last argument of "0" when a course id is available and "1"
            // when it falls back to the main page.
            if(!TextUtils.isEmpty(superValueCid)){
                EmbedLogReporter.logActivityType("1017","2","0");
                PocketCourseDetailActivity.launch(this, superValueCid,"");
            }else{
                EmbedLogReporter.logActivityType("1017","2","1");
                PocketMainActivity.start(this);
            }
        }

    }

    /**
     * true reveals the list area. false shows the empty-message prompt and hides the list area.
     */
    private void showContent(boolean flag){
        if(flag){
            contentView.setVisibility(View.VISIBLE);
        }else{
            promptView.showTextWithImage(getResources().getString(R.string.exception_empty_message), R.drawable.excepion_empty_message);
            contentView.setVisibility(View.GONE);
        }
    }
}

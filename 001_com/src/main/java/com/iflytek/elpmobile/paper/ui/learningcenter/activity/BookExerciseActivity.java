/*
 * Shows a swipeable pager of exercises for a book, either as a stage check when no section code is
 * given or as a section check for one section. onCreate reads the intent, records entry, sets up
 * the pager and calls loadExercises. Its callback parses the response into PeriodExerciseInfo and
 * passes it to showExercises, or shows the empty or error prompt. The single button starts the
 * current page's exercise or opens its report, and remembers that exercise so the next
 * showExercises, reached through the retry button or message 20004, returns the pager to it. The
 * alive flag and the hashCode request tag tie network callbacks to this activity's lifetime.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.BookExercisePagerAdapter;
import com.iflytek.elpmobile.paper.ui.learningcenter.adapter.ItemScalePagerTransformer;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeriodExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeroidCourseItem;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeroidExerciseItem;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;

import java.lang.reflect.Type;

import org.json.JSONArray;

public class BookExerciseActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,View.OnClickListener{

    private BookExercisePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View viewPagerContainer;
    private View container;
    private ExceptionalSituationPromptView promptView;
    private HeadView headView;
    private TextView exerciseButton;

    /**
     * Read from the launching intent; sectionCode stays null for stage checks and is passed on
     * both to loading and to the screens launched from onClick.
     */
    private String subjectCode,bookCode,sectionCode;
    private boolean alive=false;
    // 试卷类型：阶段检测试卷和章节检测试卷
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_STAGE = 2;
    /**
     * Comes from the intent, defaulting to 0 when absent; any value other than TYPE_STAGE gives
     * the section title.
     */
    private int type; // 检测类型：TYPE_SECTION 或 TYPE_STAGE

    /**
     * 启动书同步刷题
     */
    public static void start(Context context, String subjectCode, String bookCode){
        startExercise(context,subjectCode,bookCode,null);
    }

    /**
     * 启动刷题
     * @param sectionCode 若为空，则表示打开阶段，否则打开章节
     */
    public static void startExercise(Context context, String subjectCode,String bookCode,
            String sectionCode){
        // Nothing starts without a book code. Whether sectionCode is present alone decides the
        // type: empty means a stage check, otherwise a section check that carries that code.
        if(TextUtils.isEmpty(bookCode)){
            return;
        }
        Intent intent = new Intent(context,BookExerciseActivity.class);
        intent.putExtra("bookCode",bookCode);
        intent.putExtra("subjectCode",subjectCode);
        if(TextUtils.isEmpty(sectionCode))
            intent.putExtra("type",TYPE_STAGE);
        else{
            intent.putExtra("sectionCode",sectionCode);
            intent.putExtra("type",TYPE_SECTION);

        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_exercise);
        alive=true;
        Intent intent=getIntent();
        if(intent!=null){
            subjectCode = intent.getStringExtra("subjectCode");
            bookCode=intent.getStringExtra("bookCode");
            sectionCode = intent.getStringExtra("sectionCode");
            type = intent.getIntExtra("type",0);
        }
        // Recorded before the views are set up, using whatever subject and type the intent
        // supplied, or null and 0 when it supplied none.
        OperateRecord.recordEnterExercise(subjectCode,type);
        headView = (HeadView)findViewById(R.id.head_view);
        headView.setTitle(type == TYPE_STAGE ? "阶段检测" : "章节检测");

        container = findViewById(R.id.ll_container);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        exerciseButton = (TextView)findViewById(R.id.tv_exercise);
        exerciseButton.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPagerContainer = findViewById(R.id.view_pager_container);
        // Touches on the surrounding container are fed to the pager, so drags outside the pager's
        // own bounds still move it; the dispatch result tells whether the pager consumed the
        // event.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.onTouchEvent(event);
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.setPageMargin((int)getResources().getDimension(R.dimen.px10));
        // Three pages on each side of the current one stay built, so the scale transformer has
        // neighbouring pages to act on.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false,new ItemScalePagerTransformer(),0);
        pagerAdapter = new BookExercisePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        loadExercises();
    }


    /**
     * 加载单元列表
     */
    private void loadExercises(){
        // The exercise container is hidden and the loading prompt shown on every load, including
        // reloads from the retry button and onMessage, until showExercises or a prompt replaces
        // them.
        container.setVisibility(View.GONE);

        promptView.show(ExceptionalSituationPromptView.ExceptionType.LOADING);
        PaperEngine.getInstance().getNetworkApi().fetchExercises(bookCode, sectionCode, type,
                new HttpCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if(alive) {
                            if (response != null&&!TextUtils.isEmpty(response.toString())) {
                                Gson gson=new Gson();
                                // Inside this callback the local Type named type shadows the
                                // activity's type field; the field was already passed to
                                // fetchExercises above.
                                Type type=new TypeToken<PeriodExerciseInfo>(){}.getType();
                                PeriodExerciseInfo ePeriodExcercise=gson.fromJson(response.toString(), type);
                                showExercises(ePeriodExcercise);
                            } else {
                                showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errNO, String failMsg) {
                        if(alive) {
                            showErrorView();
                        }
                    }
                }, String.valueOf(hashCode()));
    }


    @Override
    protected void onDestroy() {
        // alive is cleared before cancelling so any callback still delivered skips its views; the
        // cancel tag matches the one sent with the request.
        viewPager.removeOnPageChangeListener(this);
        alive = false;
        PaperEngine.getInstance().getNetworkApi().cancelRequest(String.valueOf(hashCode()), false,
                CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    /**
     * 显示暂无资源图
     */
    private void showEmptyView(){
        promptView.showMessage("资源正在加紧制作中，即将上线",R.drawable.pic_no_resource);
    }

    private void showErrorView(){
        promptView.showMessageWithAction("智学小子正忙，请稍后重试~",
                R.drawable.excepion_network_error, "重新加载", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        // Retry reloads only when the network is available; otherwise it shows a
                        // toast and leaves the error prompt in place.
                        if(OSUtils.isNetworkAvailable(BookExerciseActivity.this)){
                            loadExercises();
                        }else{
                            CustomToast.show(BookExerciseActivity.this,"网络不可用",0);
                        }
                    }
                });
    }

    /**
     * Name and package id of the exercise last opened from onClick; together they pick the page to
     * reselect after a reload. Both stay null until the first tap.
     */
    private String lastTopicPackageName;
    private String lastPeriodPackageId;
    /**
     * 显示刷题列表
     */
    private void showExercises(PeriodExerciseInfo info){
        if(!hasTopicPackages(info)){
            showEmptyView();
            return;
        }
        promptView.hide();
        container.setVisibility(View.VISIBLE);
        // The adapter is set again after new data so the pager rebuilds its pages for the new list
        // instead of keeping the old ones.
        pagerAdapter.setData(info);
        viewPager.setAdapter(pagerAdapter);

        // The remembered page is found by matching both name and package id, and the first match
        // wins. If none matches, or nothing is remembered, the pager stays where setAdapter left
        // it and only the button text is refreshed.
        if(!TextUtils.isEmpty(lastTopicPackageName)&&!TextUtils.isEmpty(lastPeriodPackageId)){
            int position=-1;
            for(int i=0;i<pagerAdapter.getExercises().size();i++){
                PeroidExerciseItem exerciseItem=pagerAdapter.getExercise(i);
                if(TextUtils.equals(exerciseItem.getTopicPackageName(),lastTopicPackageName)&&TextUtils
                        .equals(exerciseItem.getPeriodPackageId(),lastPeriodPackageId)){
                    position=i;
                    break;
                }
            }
            if(position!=-1){
                viewPager.setCurrentItem(position,true);
            }else{
                // onPageSelected ignores its argument and reads the pager's current item, so
                // passing 0 only labels the button for the page now shown.
                onPageSelected(0);
            }
        }else{
            onPageSelected(0);
        }

    }

    /**
     * 判断课时是否有包包含刷题题包
     */
    private boolean hasTopicPackages(PeriodExerciseInfo model){
        // Returns true as soon as one class package has a non-empty topic package list; a null
        // model, no class packages or all-empty lists mean there is nothing to show.
        if(model == null)
            return false;
        if(CollectionUtils.isEmpty(model.getClassPackages()))
            return false;
        for(PeroidCourseItem classPackage : model.getClassPackages()){
            if(!CollectionUtils.isEmpty(classPackage.getTopicPackages())){
                return true;
            }
        }
        return  false;
    }

    @Override
    public void onClick(View v) {
       int position= viewPager.getCurrentItem();
       // getExercise may return null for the current position, and then a tap does nothing.
       PeroidExerciseItem exerciseModel=pagerAdapter.getExercise(position);
       if(exerciseModel!=null){
           if(CollectionUtils.isEmpty(exerciseModel.getTopicPackageCodes())){
               CustomToast.show(BookExerciseActivity.this,"资源正在准备中",2000);
           }else{
               // The topic package codes are copied into a JSONArray, and its string form is what
               // the report and study screens receive.
               JSONArray questionPackageCodes = new JSONArray();
               for(String code : exerciseModel.getTopicPackageCodes()){
                   questionPackageCodes.put(code);
               }

               // Stored before launching, so a later reload selects this exercise again.
               lastTopicPackageName=exerciseModel.getTopicPackageName();
               lastPeriodPackageId=exerciseModel.getPeriodPackageId();
               if(exerciseModel.isBeFinish()){
                   // 已经做过，进入报告页
                   ChapterCheckReportActivity.launch(this,subjectCode,exerciseModel.getPeriodPackageId
                                   (),questionPackageCodes.toString(),bookCode,sectionCode,
                           exerciseModel.getPeriodPackageType(),exerciseModel.getPracticeType());
               }else{
                   // 没有做过，进入练习页
                   ChapterCheckStudyActivity.launch(this,subjectCode,exerciseModel.getPeriodPackageId(),questionPackageCodes.toString(),
                           bookCode,sectionCode,
                           exerciseModel.getPeriodPackageType(),exerciseModel.getPracticeType());
               }

               OperateRecord.recordStartExercise(subjectCode,type,exerciseModel.getPracticeType());

           }
       }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The button reads "view report" for a finished exercise and "start answering" otherwise;
        // a null exercise leaves the previous text in place.
        int position= viewPager.getCurrentItem();
        PeroidExerciseItem exerciseModel=pagerAdapter.getExercise(position);
        if(exerciseModel!=null){
            if(exerciseModel.isBeFinish()){
                exerciseButton.setText("查看报告");
            }else{
                exerciseButton.setText("开始答题");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onMessage(Message msg) {
        if(msg!=null){
            // Message code 20004 reloads the exercise list; every message, handled or not, returns
            // true.
            switch (msg.what){
                case 20004:
                    loadExercises();
                    break;
            }
        }
        return true;
    }
}

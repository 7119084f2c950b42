/*
 * Shows a horizontal card of practice content for one subject at a time, letting the user cycle
 * through subjects. After inflation it requests brushing data for the remembered or current
 * subject code. ConfigLoadTask hands the raw response to parseAndShow, which fills subjectModels
 * in order, and refreshView then binds the current subject's model to the adapter. Later updates
 * arrive through handleMessage: cached question objects replace a subject's model, and subject
 * objects are persisted for the next launch. The loading flag is shared by the request, the task
 * and the failure callback so that only one request runs at a time.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.RightSpaceDecoration;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives onSwitch callbacks from BrushingAdapter and keeps the subject-to-model map that the
 * adapter's single item is drawn from.
 */
public class BrushingStudyView extends LinearLayout implements BrushingAdapter.SwitchListener {

    private static final String SEPARATOR = ",";
    /**
     * Wraps brushAdapter with header and footer spacer views, so the content item sits at position
     * getHeaderCount().
     */
    protected HeaderFooterAdapter wrapperAdapter;
    private BrushingAdapter brushAdapter;

    // models
    private LinkedHashMap<SubjectBean, BrushingModel> subjectModels = new LinkedHashMap<>();
    /**
     * True means a new request may start; it is cleared when a request is sent and set again on
     * failure or after the response is applied.
     */
    private boolean loading = true;  // 处理在加载前切换科目导致的加载问题，主动切换和自动切换问题
    private SubjectBean currentSubject; // 当前科目

    // view
    private LinearLayout brushContainer;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Set by parseAndShow and passed to the adapter on every refresh.
     */
    private HashMap<String, CommonHomeworkConfig> configMap;//获取配置文件


    public BrushingStudyView(Context context) {
        this(context, null);
    }

    public BrushingStudyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushingStudyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // 读取当前科目信息
        String codeName = PrefsStore.getString3("key_show_brushing_subject_code_name" + UserManager.getInstance().getStudentUserId(), "");
        if (!TextUtils.isEmpty(codeName)) {
            String[] cns = codeName.split(SEPARATOR);
            // Only an exact two-part split is accepted, so a name containing a comma (three parts)
            // leaves currentSubject null and the first subject is picked later.
            if (cns != null && cns.length == 2) {
                currentSubject = new SubjectBean();
                currentSubject.setCode(cns[0]);
                currentSubject.setName(cns[1]);
            }
        }

        inflate(context, R.layout.home_brushing_study_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        context = getContext();

        brushContainer = (LinearLayout) findViewById(R.id.home_brush_view);
        // Stays hidden until refreshView finds at least one subject.
        brushContainer.setVisibility(GONE);

        recyclerView = (RecyclerView) findViewById(R.id.brush_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Cards scroll only horizontally; turning off vertical scrolling keeps the list from
        // taking vertical gestures from the parent.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RightSpaceDecoration(-(int) getResources().getDimension(R.dimen.px20)));

        // The first request runs only after the views exist, because its callbacks touch
        // brushContainer and recyclerView.
        requestBrushingData();
    }

    /**
     * Calls made while a request is in flight are dropped by the loading check. Sends null when no
     * subject is chosen yet.
     */
    private void requestBrushingData() {
        if (loading) {
            loading = false;
            AppEngine.getInstance().getNetworkManager().requestBrushingData(currentSubject == null ? null : currentSubject.getCode(), new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object target) {

                    // A String response is handed to ConfigLoadTask, whose onLoaded parses it,
                    // re-enables loading and refreshes.
                    if (target instanceof String) {
                        new ConfigLoadTask().execute((String) target);
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    // Redraws from whatever is already in subjectModels; with an empty map the
                    // view stays hidden.
                    refreshView();
                    loading = true;
                    Logger.logError("Fly", msg);
                }
            });
        }
    }

    /**
     * Advances currentSubject in insertion order and wraps around. With keys A, B, C: current B
     * gives C; current C gives A; a current subject not in the map (or null) also gives A; an
     * empty map gives null. Matching uses SubjectBean.equals.
     */
    public void selectNextSubject() {

        Iterator<SubjectBean> maps = subjectModels.keySet().iterator();
        SubjectBean first = null;
        while (maps.hasNext()) {
            SubjectBean next = maps.next();

            if (first == null) {
                first = next;
            }

            if (next != null && next.equals(currentSubject) && maps.hasNext()) {
                currentSubject = maps.next();
                return;
            }
        }

        currentSubject = first;
    }

    /**
     * 解析化精准提分配置文件
     */

    private void parseAndShow(String result) {
        try {
            // The config map is parsed first because buildBrushingModels needs it to parse each
            // subject's questions.
            configMap = TopicPackageQuestionParser.parseCustomTagConfig(result);
            // The "allSubject" list is read only on a first or reset load; its keys go in first,
            // so they set the display order and the built models then fill them in.
            if (subjectModels.isEmpty()) {
                parseSubjects(result);
            }
            putAllModels(TopicPackageConverter.buildBrushingModels(TopicPackageConverter.parseTopicPackageMap(result),configMap));
        } catch (Exception e) {
            Logger.logError("Fly", "Brushing exception" + e.getMessage());
        }
    }

    private void pickFirstSubject(LinkedHashMap<SubjectBean, BrushingModel> models) {
        Iterator<SubjectBean> maps = models.keySet().iterator();
        if (maps.hasNext()) {
            currentSubject = maps.next();
        }
    }

    /**
     * Each listed subject is added with a null placeholder model; equal subjects collapse to one
     * key.
     */
    private void parseSubjects(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Gson gson = new Gson();
            if (jsonObject.has("allSubject")) {
                List<SubjectBean> homeShoppingBeans = gson.fromJson(jsonObject.getString("allSubject"),
                        new TypeToken<List<SubjectBean>>() {
                        }.getType());
                if (!CollectionUtils.isEmpty(homeShoppingBeans)) {
                    for (SubjectBean subjectBean : homeShoppingBeans) {
                        subjectModels.put(subjectBean, null);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void putAllModels(LinkedHashMap<SubjectBean, BrushingModel> models) {
        // 如果subjectModels中的Model为空，则使用网络请求过来的models数据，
        // 否则覆盖，subjectModels中不为空的数据

        subjectModels.putAll(models);
    }

    private void refreshView() {
        // Skips all view work once the hosting activity is finishing or destroyed, which can
        // happen before an async callback arrives.
        if (isActivityAlive()) {

            if (!subjectModels.isEmpty()) {

                brushContainer.setVisibility(VISIBLE);

                if (currentSubject == null) {
                    pickFirstSubject(subjectModels);
                }

                // showing data
                ArrayList<BrushingModel> models = new ArrayList<>(1);

                // currentSubject may be a placeholder key or one restored from preferences that
                // the map lacks; either way a bare model with only code and name is shown.
                BrushingModel model = subjectModels.get(currentSubject);
                if (model == null) {
                    model = new BrushingModel();
                    model.setmSubjectCode(currentSubject.getCode());
                    model.setmSubjectName(currentSubject.getName());
                }
                models.add(model);

                // The adapter and spacer views are created once; later refreshes swap the single
                // model and redraw the item that follows the header views.
                if (brushAdapter == null) {
                    brushAdapter = new BrushingAdapter(context, models, this,configMap);
                    wrapperAdapter = new HeaderFooterAdapter(brushAdapter);
                    addSpacerViews();
                    recyclerView.setAdapter(wrapperAdapter);
                } else {
                    brushAdapter.setHomeworkConfigs(configMap);
                    brushAdapter.setModels(models);
                    wrapperAdapter.notifyItemChanged(wrapperAdapter.getHeaderCount());
                }
            } else {
                brushContainer.setVisibility(GONE);
            }
        }
    }

    private boolean isActivityAlive() {
        Activity activity = (Activity) context;
        // Activity.isDestroyed exists only from API 17, so older devices check only isFinishing.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                activity != null && !activity.isFinishing() :
                activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    private void addSpacerViews() {
        View spacerLeft = new View(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.px40)), LayoutParams.MATCH_PARENT);
        spacerLeft.setLayoutParams(layoutParams2);

        View spacerRight = new View(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.px36)), LayoutParams.MATCH_PARENT);
        spacerRight.setLayoutParams(layoutParams1);

        wrapperAdapter.addFooterView(spacerLeft);
        wrapperAdapter.addHeaderView(spacerRight);
    }

    /**
     * Message 34 clears and reloads subjects; 20000 and 20002 pass their object to
     * handleCacheObject.
     */
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 34:
                //重置科目
                resetSubjects();
                break;
            case 20000:
            case 20002:
                handleCacheObject(msg.obj);
                break;
        }
    }

    /**
     * 重置科目
     */
    public void resetSubjects() {
        // Emptying the map makes the next parse read "allSubject" again.
        subjectModels.clear();
        requestBrushingData();
    }

    public void handleCacheObject(Object target) {
        // The subject key comes from the first topic package, so the question must contain at
        // least one package.
        if (target instanceof CommonTopicPackageQuestion && !subjectModels.isEmpty()) {
            CommonTopicPackageQuestion topicPackageQuestion = (CommonTopicPackageQuestion) target;

            SubjectBean key = new SubjectBean();
            key.setCode(topicPackageQuestion.getTopicPackagesList().get(0).getSubject().code);
            key.setName(topicPackageQuestion.getTopicPackagesList().get(0).getSubject().name);
            BrushingModel model = subjectModels.get(key);
            if (model != null) {
                model.setmCommonTopicPackageQuestion(topicPackageQuestion);
            } else {
                model = new BrushingModel();
                model.setmSubjectName(key.getName());
                model.setmSubjectCode(key.getCode());
                model.setmCommonTopicPackageQuestion(topicPackageQuestion);
                subjectModels.put(key, model);
            }

            // showing data
            ArrayList<BrushingModel> models = new ArrayList<>(1);
            models.add(model);
            // The view switches to this subject only once the adapter exists; before that the
            // model is just stored.
            if (wrapperAdapter != null && brushAdapter != null) {
                brushAdapter.setModels(models);
                currentSubject = key;
                wrapperAdapter.notifyItemChanged(wrapperAdapter.getHeaderCount());
            }
        } else if (target instanceof CommonTopicPackage.Subject) {
            // Saves "code,name" for this student so the constructor can restore the subject on the
            // next creation.
            PrefsStore.putString2("key_show_brushing_subject_code_name" + UserManager.getInstance().getStudentUserId(), ((CommonTopicPackage.Subject) target).code + SEPARATOR + ((CommonTopicPackage.Subject) target).name);
        }
    }

    @Override
    public void onSwitch(BrushingModel model) {
        OperateRecord.reportBrushing1001(model);
        // With one subject or none there is nothing to switch to, so a toast is shown instead.
        if (subjectModels.keySet().size() <= 1) {
            CustomToast.showToast(getContext(), "没有更多科目啦，当前仅支持数理化~", 2000);
            return;
        }
        selectNextSubject();
        BrushingModel found = subjectModels.get(currentSubject);
        // A subject with no built model yet (a placeholder) triggers a request for its code;
        // otherwise the stored model is shown without a network call.
        if (found == null) {
            requestBrushingData();
        } else {
            refreshView();
        }
    }

    /**
     * onPostExecute parses the response, restores the flag and refreshes on the main thread; the
     * returned String is the raw response passed through.
     */
    private class ConfigLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... s) {

            return loadInBackground(s);
        }

        @Override
        protected void onPostExecute(String s) {
            onLoaded(s);
        }

        /**
         * Returns the response unchanged, so all parsing in onLoaded runs on the main thread.
         */
        protected String loadInBackground(String... args) {

            return args[0];
        }

        protected void onLoaded(String result) {
            // The map must be filled before refreshView reads it, and loading is re-enabled so
            // later switches can request again.
            parseAndShow(result);
            loading = true;
            refreshView();
        }
    }
}

/*
 * Grid of subjects for weak-point practice that loads each subject's question set and opens
 * BrushingStudyActivity for it. The first load asks for all subjects and parses the response on an
 * AsyncTask. That parse fills homeworkConfigs and subjectModels, an ordered map from subject to
 * model; a subject whose topics have not loaded maps to null. Tapping a subject with a model
 * starts study at once. Tapping one without a model fetches that subject, then starts study if
 * topics arrived. Message 20000 from the study page replaces a subject's question package. Message
 * 20002 saves the last subject in prefs for the current student.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingModel;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.TopicPackageConverter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SubjectsGridView;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class BrushingSubjectListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    private SubjectsGridView subjectGridView;
    private ExceptionalSituationPromptView promptView;
    private HeadView headView;

    /**
     * Insertion order sets the grid order. A null value marks a subject whose topics have not
     * loaded, and lookups rely on SubjectBean equality.
     */
    private LinkedHashMap<SubjectBean, BrushingModel> subjectModels = new LinkedHashMap<SubjectBean, BrushingModel>();

    private static final String TITLE_EXTRA_KEY = "key_title";

    /**
     * A null context does nothing. An empty title is left out, so initViews falls back to the
     * default title.
     */
    public static void start(Context context, String title) {
        if (context != null) {
            Intent intent = new Intent(context, BrushingSubjectListActivity.class);
            if(!TextUtils.isEmpty(title)) {
                intent.putExtra(TITLE_EXTRA_KEY, title);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Replaced by the tag config of each parsed response. TopicPackageConverter receives it when
     * building models.
     */
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_subject_list);
        initViews();
        // A null subject with no auto-start loads every subject, with progress shown in the prompt
        // view.
        loadSubjectTopics(null, false);
    }

    private void initViews() {
        subjectGridView = (SubjectsGridView) findViewById(R.id.subject_grid_view);
        subjectGridView.setOnItemClickListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);
        headView = (HeadView)findViewById(R.id.head_view);
        String title = null;
        Intent intent = getIntent();
        if(intent != null){
            title = intent.getStringExtra(TITLE_EXTRA_KEY);
        }
        headView.setTitle(TextUtils.isEmpty(title)?"薄弱点巩固":title);
    }

    @Override
    public void promptClick() {
        // Retrying from the prompt repeats the full first load.
        loadSubjectTopics(null, false);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 20000: // 做题页传来的题目数据
            case 20002: // 当前科目
                updateSubjectModel(message.obj);
                break;
        }

        return super.onMessage(message);
    }

    public void updateSubjectModel(Object obj) {
        // Package updates are ignored until the subject list exists. The key is rebuilt from the
        // first topic package's subject code and name, so an existing entry is found only through
        // SubjectBean equality.
        if (obj instanceof CommonTopicPackageQuestion && !subjectModels.isEmpty()) {
            CommonTopicPackageQuestion questionPackage = (CommonTopicPackageQuestion) obj;
            SubjectBean subject = new SubjectBean();
            subject.setCode(questionPackage.getTopicPackagesList().get(0).getSubject().code);
            subject.setName(questionPackage.getTopicPackagesList().get(0).getSubject().name);

            BrushingModel model = subjectModels.get(subject);
            if (model != null) {
                model.setmCommonTopicPackageQuestion(questionPackage);
            } else {
                model = new BrushingModel();
                model.setmSubjectName(subject.getName());
                model.setmSubjectCode(subject.getCode());
                model.setmCommonTopicPackageQuestion(questionPackage);
                subjectModels.put(subject, model);
            }
        } else if (obj instanceof CommonTopicPackage.Subject) {
            // The prefs key ends with the student user id. The value is the code and name joined
            // by SEPARATOR, so code c and name n are stored as "c,n".
            PrefsStore.putString2("key_show_brushing_subject_code_name" +
                    UserManager.getInstance().getStudentUserId(),
                    ((CommonTopicPackage.Subject)obj).code + SEPARATOR +
                    ((CommonTopicPackage.Subject)obj).name);
        }
    }

    private final static String SEPARATOR = ",";

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // A null model covers both a subject that was never added and one whose topics are still
        // unloaded. Either way, only that subject's topics are fetched, and study starts once they
        // arrive.
        SubjectBean subjectBean = (SubjectBean) arg0.getItemAtPosition(position);
        BrushingModel model = subjectModels.get(subjectBean);
        if (model == null) {
            loadSubjectTopics(subjectBean, true);
        } else {
            startStudy(model);
        }
    }

    private void showLoadingState(boolean loading, String msg) {
        // While loading, msg is ignored and a fixed text is shown; otherwise the prompt shows load
        // failed with msg, which may be null.
        if (loading) {
            promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在加载");
        } else {
            promptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, msg);
        }
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoading() {
        mLoadingDialog.dismiss();
        promptView.hidePrompt();
    }

    private void loadSubjectTopics(final SubjectBean subjectBean, final boolean startAfterLoad) {
        // A subject tap uses the blocking loading dialog; the first load and retries use the
        // prompt view.
        if (startAfterLoad) {
            mLoadingDialog.show("正在获取试题...", false);
        } else {
            showLoadingState(true, null);
        }
        // A null bean sends a null code, which the first load uses to fetch all subjects.
        AppEngine.getInstance().getNetworkManager().getBrushingTopics(subjectBean == null ? null : subjectBean.getCode(),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Only a String response starts the parse task; any other success object
                        // leaves the loading state as it is.
                        if (obj instanceof String) {
                            (new LoadSubjectTopicsTask(subjectBean, startAfterLoad)).execute((String) obj);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Failure always shows the load-failed state in the prompt view with no
                        // text, even for a subject tap.
                        showLoadingState(false, null);
                        Logger.e("Fly", message);
                    }
                });
    }

    private boolean isActivityAlive() {
        // isDestroyed exists only from JELLY_BEAN_MR1, so older systems check isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? !isFinishing() : !isDestroyed() && !isFinishing();
    }

    private void startStudy(BrushingModel model) {
        // With a saved index, the list is rotated so the saved topic comes first. For five topics
        // A to E and index 2, the list becomes C, D, E, A, B. The index is then reset to 0, so the
        // rotation is not applied twice, and study always opens at position 0. The index must lie
        // between 0 and the list size for subList to succeed.
        List<CommonTopic> topics = model.getmCommonTopicPackageQuestion().getTopicList();
        if (model.getmIndex() != 0) { // 从上次的位置开始重新排列题目
            ArrayList<CommonTopic> newTopics = new ArrayList<CommonTopic>();
            newTopics.addAll(topics.subList(model.getmIndex(), topics.size()));
            newTopics.addAll(topics.subList(0, model.getmIndex()));
            model.getmCommonTopicPackageQuestion().setTopicList(newTopics);
            model.setmIndex(0);
        }
        OperateRecord.recordStudyStart(model);

        BrushingStudyActivity.start(this, model.getmCommonTopicPackageQuestion(), 0,
                BrushingStudyActivity.MODE_STUDY);
    }

    /**
     * Parsing runs on the background thread, and the grid and study start run on the UI thread
     * afterward. The String result is always null.
     */
    private class LoadSubjectTopicsTask extends AsyncTask<String, Void, String> {

        private SubjectBean subbjectBean;
        private boolean startAfterLoad;

        private LoadSubjectTopicsTask(SubjectBean subbjectBean, boolean startAfterLoad) {
            this.subbjectBean = subbjectBean;
            this.startAfterLoad = startAfterLoad;
        }

        @Override
        protected String doInBackground(String... arg) {
            parseResponse(arg);
            return null;
        }

        @Override
        protected void onPostExecute(String obj) {
            onLoadFinished(obj);
        }

        protected String parseResponse(String... arg) {
            parseBrushingData(arg[0]);
            return null;
        }

        protected void onLoadFinished(String obj) {
            // A page that is finishing or destroyed gets no UI update and no study start.
            if (isActivityAlive()) {
                refreshSubjects();
                // Only a tap on a subject carries a bean with startAfterLoad. The first load only
                // refreshes the grid.
                if (subbjectBean != null && startAfterLoad) {
                    BrushingModel model = subjectModels.get(subbjectBean);
                    // The toast is shown when the fetched subject has no model, no package or an
                    // empty topic list.
                    if (model != null && model.getmCommonTopicPackageQuestion() != null &&
                            !CollectionUtils.isEmpty(model.getmCommonTopicPackageQuestion().getTopicList())) {
                        startStudy(model);
                    } else {
                        CustomToast.showToast(BrushingSubjectListActivity.this, "没有更多试题！", 2000);
                    }
                }
            }
        }
    }

    /**
     * Called from doInBackground, so subjectModels is changed off the UI thread. The subject list
     * from allSubject is added only when the map is empty, which makes the first response set the
     * grid order. putAll then replaces null entries with built models. An exception is only
     * logged, and whatever was added before it stays.
     */
    private void parseBrushingData(String response) {
        try {
            homeworkConfigs = TopicPackageQuestionParser.parseCustomTagConfig(response);
            if (subjectModels.isEmpty()) {
                parseAllSubjects(response);
            }
            LinkedHashMap<SubjectBean, BrushingModel> bf = TopicPackageConverter.buildBrushingModels(TopicPackageConverter.parseTopicPackageMap(response), homeworkConfigs);
            subjectModels.putAll(bf);
        } catch (Exception e) {
            Logger.e("Fly", "Brushing exception" + e.getMessage());
        }
    }

    private void parseAllSubjects(String response) {
        try {
            JSONObject dataObj = new JSONObject(response);
            Gson gson = new Gson();
            // A response without allSubject adds no placeholders, and only subjects with built
            // models are listed.
            if (dataObj.has("allSubject")) {
                List<SubjectBean> list = gson.fromJson(dataObj.getString("allSubject"), new TypeToken<List<SubjectBean>>() {
                }.getType());
                if (!CollectionUtils.isEmpty(list)) {
                    for (SubjectBean subject : list) {
                        // Each subject starts with a null model, so tapping it fetches its topics.
                        subjectModels.put(subject, null);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void refreshSubjects() {
        // An empty map after parsing shows the failure prompt with an empty-subject-list message.
        // Otherwise the grid shows the keys in map order.
        if (!subjectModels.isEmpty()) {
            hideLoading();
            ArrayList<SubjectBean> subjects = new ArrayList<SubjectBean>(subjectModels.keySet());
            subjectGridView.setSubjects(subjects);
        } else {
            showLoadingState(false, "学科列表为空");
        }
    }
}

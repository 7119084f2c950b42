/*
 * Shows the signed-in user's collected-question subjects as a three-column grid and opens the
 * question list for the subject that is tapped. onCreate builds a name-to-icon map and then
 * requests the subject list with the user's token. A successful response is parsed into the
 * subjects list, and only then are the adapter and click listener installed on the grid. A failed
 * or unparsable response shows an error and closes the screen. A positive token callback repeats
 * the whole load. The inner adapter reads the activity's subjects list and icon map directly.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.util.HashMap;
import java.util.List;

public class CollectChooseSubjectActivity extends BaseActivitywithTitle implements AdapterView.OnItemClickListener, HeadView.HeadViewListener
{
    private GridView gridView;

    private SubjectAdapter subjectAdapter;

    /**
     * Stays null until a response parses successfully; the adapter reads it without a null check,
     * so it must be assigned before the adapter is created.
     */
    private List<CustomBookInfo> subjects;

    /**
     * Keys are the subject names exactly as the server returns them, and values are drawable
     * resource ids; a name that is not in the map gets no icon.
     */
    private HashMap<String, Integer> subjectIconMap;

    public static final void launch(Context context)
    {
        launch(context, new Intent());
    }

    /**
     * A null context is ignored silently. The caller's intent is changed in place by setClass, so
     * any extras it already carries are kept.
     */
    public static final void launch(Context context, Intent intent)
    {
        if (context != null)
        {
            intent.setClass(context, CollectChooseSubjectActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadDataBeforeView()
    {

    }

    @Override
    protected View loadContentView()
    {
        headView.setTitle("我的收藏");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(this);

        gridView = new GridView(this);
        // The same px56 size is used for the left, top and right padding and for the gap between
        // columns; the bottom padding is 0 so the last row can scroll to the edge.
        int horizontalPadding = getResources().getDimensionPixelSize(AppResources.dimen.px56);
        gridView.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, 0);
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(AppResources.dimen.px94));
        gridView.setHorizontalSpacing(horizontalPadding);
        gridView.setBackgroundColor(Color.WHITE);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The icon map is built before the request starts, so it is ready by the time the adapter
        // draws its first cell.
        initSubjectIcons();
        loadSubjects();
    }

    private void initSubjectIcons()
    {
        subjectIconMap = new HashMap<String, Integer>();
        subjectIconMap.put("语文", AppResources.drawable.collect_subject_chinese);
        subjectIconMap.put("数学", AppResources.drawable.collect_subject_mathematics);
        subjectIconMap.put("英语", AppResources.drawable.collect_subject_english);
        subjectIconMap.put("物理", AppResources.drawable.collect_subject_physics);
        subjectIconMap.put("化学", AppResources.drawable.collect_subject_chemistry);
        subjectIconMap.put("生物", AppResources.drawable.collect_subject_biology);
        subjectIconMap.put("历史", AppResources.drawable.collect_subject_history);
        subjectIconMap.put("地理", AppResources.drawable.collect_subject_geography);
        subjectIconMap.put("政治", AppResources.drawable.collect_subject_politics);
    }

    private void loadSubjects()
    {
        // Both onSuccess and onFailed stop this dialog. Because onSuccess falls back to onFailed
        // when parsing fails, each path stops it.
        mLoadingDialog.startLoading("正在加载科目信息");
        // manager type 1 is the study network manager
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1))
                .getCollectSubjects(UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2()
                {

                    @Override
                    public void onFailed(int arg0, String arg1)
                    {
                        mLoadingDialog.stopLoading();
                        CustomToast.showError(CollectChooseSubjectActivity.this, arg0, arg1, 2000);
                        // With no subjects there is nothing to show, so a failure closes the
                        // screen.
                        finish();
                    }

                    @Override
                    public void onSuccess(Object arg0)
                    {
                        mLoadingDialog.stopLoading();
                        subjects = CustomBookInfo.getAllPressFromJson((String) arg0);
                        if (subjects != null)
                        {
                            // The adapter and click listener are set only after subjects is
                            // non-null, so onItemClick and getCount never see an empty field.
                            subjectAdapter = new SubjectAdapter();
                            gridView.setAdapter(subjectAdapter);
                            gridView.setOnItemClickListener(CollectChooseSubjectActivity.this);
                        }
                        else
                        {
                            // unparsable response is reported as a failure
                            this.onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onTokenAccess(boolean arg0, String arg1)
                    {
                        // Only a true flag retries. The retry repeats the full load, including the
                        // loading message.
                        if (arg0)
                        {
                            loadSubjects();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // The grid position is used directly as an index into subjects, and the subject code is
        // what is passed on as the subjectId extra.
        openQuestionCollect(subjectAdapter.getSubject(arg2).getSubjectCode());
    }

    private void openQuestionCollect(String subjectId)
    {
        Intent intent = new Intent(this, QuestionCollectActivity.class);
        intent.putExtra("subjectId", subjectId);
        startActivity(intent);
    }

    @Override
    public void onLeftViewClick()
    {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView)
    {

    }

    /**
     * A non-static inner class, so it can read the activity's subjects and subjectIconMap fields
     * without holding its own copies.
     */
    class SubjectAdapter extends BaseAdapter
    {

        @Override
        public Object getItem(int arg0)
        {
            return getSubject(arg0);
        }

        @Override
        public int getCount()
        {
            return subjects.size();
        }

        public CustomBookInfo getSubject(int position)
        {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int arg0)
        {
            // Positions double as ids, because the list has no stable keys of its own.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2)
        {
            if (arg1 == null)
            {
                // A view is inflated only when there is none to recycle; it is inflated without a
                // parent.
                arg1 = LayoutInflater.from(CollectChooseSubjectActivity.this).inflate(AppResources.layout.study_lib_collection_subject_item, null);
            }
            ImageView img = (ImageView) arg1.findViewById(AppResources.id.collection_subject_img);
            TextView name = (TextView) arg1.findViewById(AppResources.id.collection_subject_name);

            CustomBookInfo tmp = getSubject(arg0);
            name.setText(tmp.getSubjectName());
            if (subjectIconMap.containsKey(tmp.getSubjectName()))
            {
                img.setImageResource(subjectIconMap.get(tmp.getSubjectName()));
            }
            else
            {
                // The image is cleared explicitly so that a recycled cell does not keep the
                // previous subject's icon.
                img.setImageDrawable(null);
            }
            return arg1;
        }
    }

}

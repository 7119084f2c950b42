/*
 * Shows one unit's mastery summary and its chapters, and opens the web knowledge map for the unit
 * or for a chosen chapter. newInstance packs the identifying codes and the unit bean into fragment
 * arguments. initData reads them back and fills the adapter with one model per chapter, initView
 * binds the header and a two-column grid, and initEvent wires the clicks. Both click paths build a
 * MapModel from the stored codes plus the current user's id and token. They append its reflected
 * query string to the same web page and differ only in queryType and queryCode.
 */
package com.iflytek.app_student.modules.knowledge_map;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.adapter.KnowledgeMapAdapter;
import com.iflytek.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;

/**
 *         desc : 知识图谱Fragment
 */
public class KnowledgeMapFragment extends BaseMvpFragment {
    /**
     * Codes copied from the arguments in initData and passed unchanged into every MapModel built
     * for a click.
     */
    private String bookCode;
    private String pressCode;
    private String pressName;
    private String subjectCode;
    private String schoolId;
    private String clazzId;
    private String phaseCode;
    private String gradeCode;
    /**
     * Argument keys: newInstance writes each value under one of these and initData reads it back
     * under the same key, so the pairs must match.
     */
    public static final String KEY_BOOK = "KEY_BOOK";
    public static final String KEY_PRESS = "KEY_PRESS";
    public static final String KEY_PRESS_NAME = "KEY_PRESS_NAME";
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    public static final String KEY_CLASSID = "KEY_CLASSID";
    public static final String KEY_PHASECODE = "KEY_PHASECODE";
    public static final String KEY_SCHOOLID = "KEY_SCHOOLID";
    public static final String KEY_GRADECODE = "KEY_GRADECODE";
    public static final String KEY_BEAN = "KEY_BEAN";
    /**
     * Unit being shown. initView and buildUnitMapModel read its fields without a null check, while
     * initData only skips the chapter list when it is null.
     */
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean unitBean;
    private EasyRecyclerView recyclerView;
    private KnowledgeMapAdapter adapter;
    private ColorArcProgressBar progressBar;
    private TextView unitNameView;
    private TextView progressView;

    /**
     * Values go into the arguments Bundle rather than straight into fields, so they are restored
     * when the framework re-creates the fragment. The unit bean travels as a Parcelable.
     */
    public static KnowledgeMapFragment newInstance(String bookCode, String pressCode, String subjectCode, String pressName, String clazzId, String phaseCode, String schoolId, String gradeCode, KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean unitBean) {
        Bundle args = new Bundle();
        args.putString(KEY_BOOK, bookCode);
        args.putString(KEY_PRESS, pressCode);
        args.putString(KEY_PRESS_NAME, pressName);
        args.putString(KEY_SUBJECT, subjectCode);
        args.putString(KEY_CLASSID, clazzId);
        args.putString(KEY_PHASECODE, phaseCode);
        args.putString(KEY_SCHOOLID, schoolId);
        args.putString(KEY_GRADECODE, gradeCode);
        args.putParcelable(KEY_BEAN, unitBean);
        KnowledgeMapFragment fragment = new KnowledgeMapFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.stu_fragment_knowledge_map;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        bookCode = bundle.getString(KEY_BOOK);
        pressCode = bundle.getString(KEY_PRESS);
        pressName = bundle.getString(KEY_PRESS_NAME);
        subjectCode = bundle.getString(KEY_SUBJECT);
        schoolId = bundle.getString(KEY_SCHOOLID);
        phaseCode = bundle.getString(KEY_PHASECODE);
        clazzId = bundle.getString(KEY_CLASSID);
        gradeCode = bundle.getString(KEY_GRADECODE);
        unitBean = bundle.getParcelable(KEY_BEAN);
        // initView attaches this adapter and initEvent sets its click listener, so it must exist
        // before either of them runs.
        adapter = new KnowledgeMapAdapter(mActivity);
        if (unitBean != null) {
            List<KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean> chapterMastryDetail = unitBean.chapterMastryDetail;
            // A null or empty chapter list leaves the adapter empty. Otherwise each chapter
            // becomes one model in list order, carrying its code, name, mastery rate, improvement
            // and float rate.
            if (!CommonUtils.isEmpty(chapterMastryDetail)) {
                for (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean chapterMastryDetailBean : chapterMastryDetail) {
                    adapter.add(new KnowledgeMapBookMastryModel(chapterMastryDetailBean.codeX
                            , chapterMastryDetailBean.name
                            , chapterMastryDetailBean.anchorMastryRate
                            , chapterMastryDetailBean.masteryImprove
                            , chapterMastryDetailBean.anchorMastryFloatRate));
                }
            }
        }
    }

    @Override
    public void initView() {
        unitNameView = $(R.id.tv_unit_name);
        progressBar = $(R.id.bar);
        progressView = $(R.id.tv_progress);
        recyclerView = $(R.id.recycler_view);
        // Two columns, so even adapter positions land in the left column and odd ones in the
        // right.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Left-column items get a right gap and a bottom gap of dimen_40, while
                // right-column items get only the bottom gap. A position of -1, which is returned
                // for a view that is no longer bound, gives -1 % 2 = -1 and so takes the
                // right-column branch.
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 != 0) {
                    outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_40));
                } else {
                    outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_40), getResources().getDimensionPixelSize(R.dimen.dimen_40));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The rate is scaled to a whole percentage and the int cast truncates, e.g. 0.5 becomes
        // 50.
        progressBar.setCurrentValues((int) (CommonUtils.getNumber(unitBean.doAnchorRate, 2) * 100));
        unitNameView.setText(unitBean.name);
        // A mastery rate of -1 is shown as grey dashes instead of a percentage.
        if (CommonUtils.getNumber(unitBean.anchorMastryRate, 2) == -1) {
            progressView.setText("----");
            progressView.setTextColor(Color.parseColor("#999999"));
        } else {
            // The 0% pattern multiplies by 100 and rounds to a whole percent, e.g. 0.756 shows as
            // 76%.
            DecimalFormat decimalFormat = new DecimalFormat("0%");
            progressView.setText(decimalFormat.format(CommonUtils.getNumber(unitBean.anchorMastryRate, 2)));
            progressView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void initEvent() {
        // Opens the map scoped to the whole unit.
        $(R.id.tv_look_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapModel mapModel = buildUnitMapModel();
                StudentJSWebActivity.start(mActivity, H5RouterUrls.STU_HOST + "/views/knowledgemap/my-knowledgemap.html" + "?" + mapModel.getParam(), 0, 0);
            }
        });
        // Opens the map scoped to the tapped chapter, using the code of the model at that adapter
        // position.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MapModel mapModel = buildChapterMapModel(adapter.getItem(position).code);
                StudentJSWebActivity.start(mActivity, H5RouterUrls.STU_HOST + "/views/knowledgemap/my-knowledgemap.html" +
                        "?" + mapModel.getParam(), 0, 0);
            }
        });
    }

    /**
     * Scopes the query to this unit through its code and queryType unit. The student id and token
     * are read from UserManager when the click happens, so they belong to whoever is signed in at
     * that moment.
     */
    private MapModel buildUnitMapModel() {
        MapModel mapModel = new MapModel();
        mapModel.bookCode = bookCode;
        mapModel.clazzId = clazzId;
        mapModel.gradeCode = gradeCode;
        mapModel.pressCode = pressCode;
        mapModel.pressName = pressName;
        mapModel.phaseCode = phaseCode;
        mapModel.queryCode = unitBean.codeX;
        mapModel.queryType = "unit";
        mapModel.raphType = "student";
        mapModel.schoolId = schoolId;
        mapModel.stage = "1";
        mapModel.subjectCode = subjectCode;
        Log.d(TAG, "onClick: 测试");
        mapModel.studentId = UserManager.INSTANCE.getUserId();
        mapModel.token = UserManager.INSTANCE.getToken();
        return mapModel;
    }

    /**
     * Same as buildUnitMapModel, except that the scope is the given chapter code with queryType
     * chapter.
     */
    private MapModel buildChapterMapModel(String queryCode) {
        MapModel mapModel = new MapModel();
        mapModel.bookCode = bookCode;
        mapModel.clazzId = clazzId;
        mapModel.gradeCode = gradeCode;
        mapModel.pressCode = pressCode;
        mapModel.pressName = pressName;
        mapModel.phaseCode = phaseCode;
        mapModel.queryCode = queryCode;
        mapModel.queryType = "chapter";
        mapModel.raphType = "student";
        mapModel.schoolId = schoolId;
        mapModel.stage = "1";
        mapModel.subjectCode = subjectCode;
        Log.d(TAG, "onClick: 测试");
        mapModel.studentId = UserManager.INSTANCE.getUserId();
        mapModel.token = UserManager.INSTANCE.getToken();
        return mapModel;
    }

    /**
     * As an inner class it holds a hidden synthetic reference to the enclosing fragment. getParam
     * skips that reference so it never ends up in the query.
     */
    class MapModel {
        public String bookCode;
        public String clazzId;
        public String gradeCode;
        public String phaseCode;
        public String pressCode;
        public String pressName;
        public String queryCode;
        public String queryType;
        public String schoolId;
        public String stage;
        public String studentId;
        public String subjectCode;
        public String token;
        public String raphType = "student";

        /**
         * Builds a query string from all declared fields via reflection.
         */
        public String getParam() {
            StringBuilder sb = new StringBuilder();
            // Each declared field becomes name=value. Names are used as they are, values are
            // URI-encoded, and a null value yields an empty value such as token=.
            // getDeclaredFields gives no fixed order, so the parameter order is not guaranteed.
            for (Field field : getClass().getDeclaredFields()) {
                if (field.isSynthetic()) {
                    continue;
                }
                try {
                    String name = field.getName();
                    // setAccessible lets the read succeed whatever the field's visibility. If a
                    // read fails, the error is logged and that field is left out of the query.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    sb.append(name).append("=").append(value == null ? "" : Uri.encode(String.valueOf(value))).append("&");
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Drops the trailing ampersand, e.g. queryType=unit&stage=1& becomes
            // queryType=unit&stage=1. MapModel declares fields, so at least one pair has been
            // appended and an ampersand is always present.
            return sb.substring(0, sb.lastIndexOf("&"));
        }
    }
}

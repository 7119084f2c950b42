/*
 * Shows one textbook unit's mastery figures and its chapters in a two-column list, and opens a
 * knowledge-map web page for the whole unit or for a tapped chapter. newInstance packs the book,
 * press, subject, class, phase, school and grade codes plus the unit bean into the fragment's
 * arguments. initData unpacks them into fields and turns each chapter of the unit into an adapter
 * row. initView binds the header views and the list, and initEvent wires the clicks. Each click
 * builds a MapModel from the stored fields and the current user's id and token, and
 * MapModel.getParam turns it into the query string of the page URL.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.knowledge_map.adapter.KnowledgeMapAdapter;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.KnowledgeMapBookMastryModel;
import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.ColorArcProgressBar;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;

public class KnowledgeMapFragment extends BaseMvpFragment {


    /**
     * Carries the query parameters of the knowledge-map page: each field becomes one key=value
     * pair named after the field, so renaming, adding or removing a field changes the URL the web
     * page receives.
     */
    class MapModel {
        // Builds a query string from all declared fields of this model
        public String getParam() {
            // Pairs come out in the order getDeclaredFields returns them, and Java does not
            // promise that this matches declaration order. Example: subjectCode "02" and a null
            // gradeCode give "subjectCode=02&gradeCode=&...".
            StringBuilder sb = new StringBuilder();
            Class<? extends MapModel> aClass = this.getClass();
            Field[] declaredFields = aClass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                // Skips the synthetic reference to the enclosing fragment that a non-static inner
                // class carries, which would otherwise be emitted as a parameter.
                if (declaredField.isSynthetic()) {
                    continue;
                }
                try {
                    String key = declaredField.getName();
                    declaredField.setAccessible(true);
                    Object o = declaredField.get(this);
                    // A null value becomes an empty value rather than the text "null". Other
                    // values are percent-encoded with Uri.encode, so a space or '&' in, say,
                    // pressName cannot split the query.
                    String value = o == null? "":Uri.encode(String.valueOf(o));
                    sb.append(key).append("=").append(value).append("&");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Cuts off the trailing '&' that the loop leaves after the last pair.
            return sb.substring(0,sb.lastIndexOf("&"));
        }
        public String subjectCode;
        public String gradeCode;
        public String pressCode;
        public String pressName;
        public String phaseCode;
        public String queryType;
        public String stage;
        public String clazzId;
        public String queryCode;
        public String bookCode;
        public String schoolId;
        public String studentId;
        public String token;
        /**
         * Defaults to "student"; both builder methods below also set it explicitly.
         */
        public String raphType = "student";


    }
    private EasyRecyclerView recyclerView;
    // 课程编码
    private String subjectCode;
    // 学校编码
    private String schoolId;
    // 出版社编码
    private String pressCode;
    // 出版社名称
    private String pressName;
    // 教材编码
    private String bookCode;
    // 班级id
    private String clazzId;
    // 阶段
    private String phaseCode;
    private KnowledgeMapAdapter adapter;
    private String gradeCode;
    private KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean unitDetail;
    public static final String BOOK_KEY = "KEY_BOOK";
    public static final String PRESS_KEY = "KEY_PRESS";
    public static final String PRESS_NAME_KEY = "KEY_PRESS_NAME";
    public static final String SUBJECT_KEY = "KEY_SUBJECT";
    public static final String CLASSID_KEY = "KEY_CLASSID";
    public static final String PHASECODE_KEY = "KEY_PHASECODE";
    public static final String SCHOOLID_KEY = "KEY_SCHOOLID";
    public static final String GRADECODE_KEY = "KEY_GRADECODE";
    public static final String BEAN_KEY = "KEY_BEAN";

    /**
     * The unit bean travels as a Parcelable and later supplies both the header values and the
     * chapter rows; every other argument is a plain string under the matching key constant.
     */
    public static KnowledgeMapFragment newInstance(String bookCode, String pressCode, String subjectCode, String pressName, String classId, String phaseCode, String schoolId, String gradeCode, KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean bean) {

        Bundle args = new Bundle();
        args.putString(BOOK_KEY, bookCode);
        args.putString(PRESS_KEY, pressCode);
        args.putString(PRESS_NAME_KEY,pressName);
        args.putString(SUBJECT_KEY, subjectCode);
        args.putString(CLASSID_KEY,classId);
        args.putString(PHASECODE_KEY,phaseCode);
        args.putString(SCHOOLID_KEY, schoolId);
        args.putString(GRADECODE_KEY,gradeCode);
        args.putParcelable(BEAN_KEY, bean);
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
        Bundle arguments = getArguments();
        bookCode = arguments.getString(BOOK_KEY);
        pressCode = arguments.getString(PRESS_KEY);
        pressName = arguments.getString(PRESS_NAME_KEY);
        subjectCode = arguments.getString(SUBJECT_KEY);
        schoolId = arguments.getString(SCHOOLID_KEY);
        phaseCode = arguments.getString(PHASECODE_KEY);
        clazzId = arguments.getString(CLASSID_KEY);
        gradeCode = arguments.getString(GRADECODE_KEY);
        unitDetail = arguments.getParcelable(BEAN_KEY);
        adapter = new KnowledgeMapAdapter(mActivity);
        // With no unit bean the adapter stays empty. With a bean, each chapter's code, name,
        // mastery rate, improvement and float rate become one row, and that code is later the
        // chapter click's queryCode.
        if (unitDetail!= null) {

            List<KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean> chapterDetails = unitDetail
                    .chapterMastryDetail;
            if (!CommonUtils.isEmpty(chapterDetails)) {
                for (KnowledgeMapBookMastryResponse.ResultBean.BookMastyDetailBean.UnitMastyDetailBean.ChapterMastryDetailBean chapterMastryDetailBean : chapterDetails) {
                    KnowledgeMapBookMastryModel bookMastryEntity = new KnowledgeMapBookMastryModel(chapterMastryDetailBean
                            .codeX, chapterMastryDetailBean.name,chapterMastryDetailBean.anchorMastryRate,
                            chapterMastryDetailBean.masteryImprove,
                            chapterMastryDetailBean.anchorMastryFloatRate);
                    adapter.add(bookMastryEntity);
                }
            }
        }


    }

    private TextView unitNameView,progressView;
    @Override
    public void initView() {
        unitNameView = $(R.id.tv_unit_name);
        bar = $(R.id.bar);
        progressView = $(R.id.tv_progress);
        recyclerView = $(R.id.recycler_view);
        // Two columns: even adapter positions fall in the left column and odd positions in the
        // right.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Left items (positions 0, 2, …) get a dimen_40 gap to their right and below;
                // right items (1, 3, …) get one only below, so the gap between the columns appears
                // once.
                int i = parent.getChildAdapterPosition(view);
                if(i % 2 != 0){
                    outRect.set(0,0,0,getResources().getDimensionPixelSize(R.dimen.dimen_40));
                }else {
                    outRect.set(0,0,getResources().getDimensionPixelSize(R.dimen.dimen_40),getResources().getDimensionPixelSize(R.dimen.dimen_40));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The arc bar takes an int: the doAnchorRate number times 100, truncated by the cast, so
        // 0.456 becomes 45.
        bar.setCurrentValues((int)(CommonUtils.getNumber(unitDetail.doAnchorRate,2) * 100));
        unitNameView.setText(unitDetail.name);
        double progress = CommonUtils.getNumber(unitDetail.anchorMastryRate,2);
        // A value of -1 is shown as the placeholder "----" in grey instead of a percentage.
        if (progress == -1){
            progressView.setText("----");
            progressView.setTextColor(Color.parseColor("#999999"));
        }else {
            // The "0%" pattern multiplies by 100 and rounds to a whole percent, so 0.456 prints as
            // "46%".
            DecimalFormat decimalFormat=new DecimalFormat("0%");
            progressView.setText(decimalFormat.format(CommonUtils.getNumber(unitDetail.anchorMastryRate,2)));
            progressView.setTextColor(Color.parseColor("#333333"));
        }
    }

    private ColorArcProgressBar bar;

    @Override
    public void initEvent() {
        // Whole-unit map: the query uses the unit's own code with queryType "unit".
        $(R.id.tv_look_map).setOnClickListener(v -> {
            MapModel model = buildUnitMapModel();
            String web = AppRouter.WEB_BASE_URL + "/views/knowledgemap/my-knowledgemap.html?" + model.getParam();
            StudentJSWebActivity.start(mActivity, web, 0, 0);
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Chapter map: the tapped row's code becomes queryCode with queryType "chapter";
                // apart from that, the URL is built the same way as the unit one.
                KnowledgeMapBookMastryModel item = adapter.getItem(position);
                MapModel model = buildChapterMapModel(item.code);

                String web = AppRouter.WEB_BASE_URL + "/views/knowledgemap/my-knowledgemap.html?" + model.getParam();
                StudentJSWebActivity.start(mActivity, web, 0, 0);
            }
        });
    }

    /**
     * Both builders copy the same context fields and differ only in queryCode and queryType; stage
     * is fixed at "1". The user id and token are read from UserManager at click time, so they
     * reflect the login at that moment rather than when the fragment was created.
     */
    private MapModel buildUnitMapModel(){
        MapModel mapModel = new MapModel();
        mapModel.bookCode = bookCode;
        mapModel.clazzId = clazzId;
        mapModel.gradeCode = gradeCode;
        mapModel.pressCode = pressCode;
        mapModel.pressName = pressName;
        mapModel.phaseCode = phaseCode;
        mapModel.queryCode = unitDetail.codeX;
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

    private MapModel buildChapterMapModel(String itemCode){
        MapModel mapModel = new MapModel();
        mapModel.bookCode = bookCode;
        mapModel.clazzId = clazzId;
        mapModel.gradeCode = gradeCode;
        mapModel.pressCode = pressCode;
        mapModel.pressName = pressName;
        mapModel.phaseCode = phaseCode;
        mapModel.queryCode = itemCode;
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
}

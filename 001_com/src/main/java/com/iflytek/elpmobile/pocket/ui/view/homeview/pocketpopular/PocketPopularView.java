/*
 * Renders the popular-course block on the pocket home screen. initView inflates the layout and
 * starts hidden. initData, and onRefresh through it, lazily creates a PocketPopularPresenter and
 * requests data. The presenter then calls showPocketPopularCourse, which stores the payload in
 * mPopularInfo and shows or hides the picture strip and the course list independently. The click
 * handlers read mPopularInfo when they fire to get links and log ids. onDestory destroys the
 * presenter so a late response is dropped, and a later initData builds a new one.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.elpmobile.pocket.storage.PocketPlugin;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketLogUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.view.homeview.PopularPocketPictureAdapter;
import com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular.adapter.PocketPopularCourseAdapter;

/**
 * 口袋首页精品好课
 */
public class PocketPopularView extends PocketHomeHeaderBaseView implements View.OnClickListener, IPocketPopularContract.IPocketPopularView {

    private TextView mTvTitle;
    private TextView mTvCourseDesc;
    private LinearLayout mLlMoreCourse;
    private RecyclerView mRvCourse;
    private RecyclerView mRvPic;
    /**
     * Last payload passed to showPocketPopularCourse, possibly null. Each click handler reads it
     * when the click happens, not when the adapter was bound.
     */
    private PocketPopularInfo mPopularInfo;
    private PopularPocketPictureAdapter mPicAdapter;
    private PocketPopularCourseAdapter mCourseAdapter;

    private IPocketPopularContract.IPocketPopularPresenter mPopularPresenter;

    public PocketPopularView(Context context, String key) {
        super(context, key);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.head_home_pocket_popular_course, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCourseDesc = findViewById(R.id.tv_course_desc);
        mLlMoreCourse = findViewById(R.id.ll_more_course);
        mLlMoreCourse.setOnClickListener(this);
        mRvCourse = findViewById(R.id.rv_course_list);
        mRvCourse.setHasFixedSize(true);
        // Scrolling is disabled in both directions, so the course list never scrolls by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvCourse.setLayoutManager(linearLayoutManager);

        mRvPic = findViewById(R.id.rv_picture);
        mRvPic.setHasFixedSize(true);
        // The picture strip can scroll horizontally only.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        mRvPic.setLayoutManager(linearLayoutManager2);

        // Stays hidden until showPocketPopularCourse receives pictures or courses.
        setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Creates and attaches the presenter only once. After onDestory sets it to null, the next
        // call builds a new one.
        if (mPopularPresenter == null) {
            mPopularPresenter = new PocketPopularPresenter();
            mPopularPresenter.attachView(this);
        }
        if (mPopularPresenter != null) {
            mPopularPresenter.getPocketPopularCourse(mContext);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDestory() {
        if (mPopularPresenter != null){
            mPopularPresenter.destroy();
            mPopularPresenter = null;
        }
        super.onDestory();
    }

    @Override
    public void onRefresh() {
        // A refresh re-requests the data with the existing presenter.
        initData();
    }

    @Override
    public void showPocketPopularCourse(PocketPopularInfo data) {
        mPopularInfo = data;
        // Hides the whole block when parsing failed or the payload has neither pictures nor
        // courses. For example, a payload with two pictures and no courses still shows, with only
        // the picture strip.
        if (data == null ||  (CollectionUtils.isEmpty(data.pictures) && CollectionUtils.isEmpty(data.courses))) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Falls back to a fixed title when moduleName is empty.
        mTvTitle.setText(!TextUtils.isEmpty(data.moduleName) ? data.moduleName : "精品好课");
        if(!CollectionUtils.isEmpty(data.pictures)){
            mRvPic.setVisibility(VISIBLE);
            // A new adapter is built on each call instead of updating the previous one.
            mPicAdapter = new PopularPocketPictureAdapter(getContext(), data.pictures);
            mPicAdapter.setOnItemClickListener(new PopularPocketPictureAdapter.OnPictureItemListener() {
                @Override
                public void onPictureClick(HomeCourseInfo.Picture picture) {
                    // The logged position is the picture's index in the current payload, or -1
                    // when there is no payload; indexOf also gives -1 if the current list does not
                    // contain that object.
                    int position = mPopularInfo == null || mPopularInfo.pictures == null ? -1 : mPopularInfo.pictures.indexOf(picture);
                    PocketLogUtils.onPopularPictureClick(position, mPopularInfo == null ? "" : mPopularInfo.containerConfigCrowId);
                    if (picture != null) {
                        PlugActivatorManager.getInstance().openUrl(mContext, picture.linkUrl);
                    }
                }
            });
            mRvPic.setAdapter(mPicAdapter);
        } else {
            mRvPic.setVisibility(GONE);
        }
        if (!CollectionUtils.isEmpty(data.courses)) {
            mLlMoreCourse.setVisibility(VISIBLE);
            mRvCourse.setVisibility(VISIBLE);
            // Uses a fixed description when content is empty.
            mTvCourseDesc.setText(!TextUtils.isEmpty(data.content) ? data.content : "名师技巧课等你来听");
            mCourseAdapter = new PocketPopularCourseAdapter(data.courses, data.courseFormatInfos);
            // mPopularInfo is the same object as data here, because it was assigned at the top of
            // this method.
            mCourseAdapter.setFreeForZeroCourse(mPopularInfo.freeForZeroCourse);
            mCourseAdapter.setOnCourseClickListener(new PocketPopularCourseAdapter.OnCourseClickListener() {
                @Override
                public void onClickCourse(SpecialCourseInfo data, int position) {
                    if (data != null) {
                        // Opens the course detail through plugin 5 as a PocketPlugin. If that
                        // plugin is not available, the open is skipped but the click is still
                        // logged.
                        PocketPlugin courseService = PlugActivatorManager.getInstance().getPluginAs(5, PocketPlugin.class);
                        if (courseService != null) {
                            courseService.openCourseDetail(mContext, data.getId());
                        }
                    }
                    // Stores jpcard as course_pay_source in the user cache, even when the clicked
                    // course is null.
                    UserCacheUtils.putString("course_pay_source", "jpcard");
                    PocketLogUtils.onPopularCourseClick(position, data == null ? "" : data.getId(), mPopularInfo == null ? "" : mPopularInfo.containerConfigCrowId);
                }
            });
            mRvCourse.setAdapter(mCourseAdapter);
        } else {
            mLlMoreCourse.setVisibility(GONE);
            mRvCourse.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The more link opens moreUrl when the payload has one, and otherwise opens the course
        // list of plugin 5. The pay source is set to jpbutton in both cases.
        if (v.getId() == mLlMoreCourse.getId()) {
            UserCacheUtils.putString("course_pay_source", "jpbutton");
            if (mPopularInfo != null && !TextUtils.isEmpty(mPopularInfo.moreUrl)) {
                PlugActivatorManager.getInstance().openUrl(mContext, mPopularInfo.moreUrl);
            } else {
                PocketPlugin courseService = (PocketPlugin) PlugActivatorManager.getInstance().getPlugin(5);
                courseService.openCourseList(mContext, "");
            }
            PocketLogUtils.onPopularMoreClick(mPopularInfo == null ? "" : mPopularInfo.containerConfigCrowId);
        }
    }
}

/*
 * Pocket layout with a banner, a fixed vertical list of courses and a horizontal strip of
 * pictures. initView inflates the layout and finds the views. The base constructor then binds each
 * section from courseInfo. Course rows and picture items report clicks to the base class through
 * listeners, and the banner and "more" layout use the base onClick. This layout has no marquee, so
 * the base's empty scroll methods stay in force.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ListUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

/**
 * 口袋霸屏展位B，包括课程列表以及底部的公告类(图片)
 */
public class PopularPocketViewB extends PocketBaseView {

    // 课程列表
    private RecyclerView courseRecycler;
    // 推广图ImageView
    private ImageView bannerImage;
    // 带图标题
    private TextView titleText;
    // 课程适配器
    private CourseAdapter courseAdapter;
    // 课程布局
    private RelativeLayout courseLayout;
    // 图标Recycler控件
    private RecyclerView pictureRecycler;
    // 图标适配器
    private PictureAdapter pictureAdapter;

    public PopularPocketViewB(Context context) {
        super(context);
    }

    public PopularPocketViewB(Context context, HomeCourseInfo courseInfo) {
        super(context, courseInfo);
    }

    @Override
    public void initView() {
        // The inflated layout is attached to this view, so rootView is this view and the lookups
        // search its children.
        rootView = inflater.inflate(R.layout.head_home_pocket_layout_b, this);
        bindViews();
    }

    private void bindViews() {
        bannerImage = (ImageView) rootView.findViewById(R.id.pocket_banner_img);
        // There is no single picture image here; pictures are shown in pictureRecycler instead.
        bannerImage.setOnClickListener(this);

        rootView.findViewById(R.id.pocket_more_layout).setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.pocket_title_tag);

        courseLayout = (RelativeLayout) rootView.findViewById(R.id.pocket_course_layout);
        courseRecycler = (RecyclerView) rootView.findViewById(R.id.course_recycler_view);

        pictureRecycler = (RecyclerView) rootView.findViewById(R.id.picture_recycler_view);
    }

    @Override
    public void bindBanner() {
        if (TextUtils.isEmpty(courseInfo.banner)||TextUtils.isEmpty(courseInfo.bannerUrl)) {
            bannerImage.setVisibility(GONE);
            return;
        }
        bannerImage.setVisibility(VISIBLE);
        ImageLoader2.display(courseInfo.banner, bannerImage, ImageLoader2.optionsFor(R.drawable.img_blank_default));
    }

    @Override
    public void bindPicture() {
        // With no pictures the strip is left as inflated, with no adapter and no visibility
        // change.
        if (ListUtils.isEmpty(courseInfo.pictures)) {
            return;
        }

        this.pictureAdapter = new PictureAdapter(getContext(), courseInfo.pictures);
        this.pictureRecycler.setHasFixedSize(true);
        // Vertical scrolling is off and horizontal is on, so the strip can be swiped sideways
        // without taking vertical gestures from the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.pictureRecycler.setLayoutManager(layoutManager);

        // The px20 dimension is negated, so a value of 20 pixels becomes an offset of -20 for
        // OffsetDecoration.
        int minusMargin = (int) (-getResources().getDimension(R.dimen.px20));
        this.pictureRecycler.addItemDecoration(new OffsetDecoration(minusMargin));
        // Picture taps go to the base onPictureClicked, which opens the tapped picture's own link.
        this.pictureAdapter.setPictureClickListener(this);
        this.pictureRecycler.setAdapter(pictureAdapter);
    }

    @Override
    public void bindCourses() {
        // A null or empty list hides the course section, so no adapter is attached.
        if (ListUtils.isEmpty(courseInfo.courses)) {
            courseLayout.setVisibility(GONE);
            return;
        }

        courseLayout.setVisibility(VISIBLE);
        this.courseAdapter = new CourseAdapter(getContext(), courseInfo.courses);
        // Row taps go to the base onCourseClicked.
        this.courseAdapter.setCourseClickListener(this);
        this.courseRecycler.setHasFixedSize(true);
        // Both directions are disabled, so the list never scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.courseRecycler.setLayoutManager(layoutManager);

        // 每行间距
        int spaceMargin = 1;
        // A decoration is added each time this method runs on the same RecyclerView.
        this.courseRecycler.addItemDecoration(new SpaceDecoration(spaceMargin));
        this.courseRecycler.setItemAnimator(new DefaultItemAnimator());
        this.courseRecycler.setAdapter(courseAdapter);
        // An empty content string keeps the title that the layout defines.
        if (!TextUtils.isEmpty(courseInfo.content)) {
            titleText.setText(courseInfo.content);
        }
    }
}

/*
 * Adds a ListView header that shows system course folders in a two-column grid, plus section
 * titles for system and special courses. The constructor inflates the layout, wraps it in a
 * FrameLayout added as a list header, and hides it until data arrives. setData copies the folders
 * and lets updateVisibility decide which parts show. Unless the whole header was hidden, it then
 * binds the titles and rebuilds the grid, and each cell opens a course screen when tapped.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemClassHeader {
    // 屏幕宽
    private static int screenWidth = 0;

    private View sysHeadTitleContainer;
    private View specHeadTitleContainer;
    private View systemClassView;
    private GridLayout sysClassGrid;
    private View middleSplitView;
    private final List<CourseFolders> courseFolders = new ArrayList<CourseFolders>();

    public SystemClassHeader(ListView lv) {

        if (screenWidth == 0) {
            screenWidth = lv.getResources().getDisplayMetrics().widthPixels;
        }

        // The FrameLayout carries AbsListView layout params for the list, while the inflated view
        // inside it uses FrameLayout params.
        FrameLayout container = new FrameLayout(lv.getContext());
        systemClassView = View.inflate(lv.getContext(), R.layout.view_pocket_show_system_class, null);
        sysHeadTitleContainer = systemClassView.findViewById(R.id.ll_sys_head_title_container);
        specHeadTitleContainer = systemClassView.findViewById(R.id.ll_spec_head_title_container);
        sysClassGrid = (GridLayout) systemClassView.findViewById(R.id.gl_sys_class);
        middleSplitView = systemClassView.findViewById(R.id.v_middle_split_view);

        systemClassView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(systemClassView);
        lv.addHeaderView(container);
        systemClassView.setVisibility(View.GONE);
    }

    /**
     * 设置系统课。
     */
    public void setData(List<CourseFolders> folders, List<HomeTitle> titles, boolean lastPurchaseOneOff) {
        // courseFolders is a separate copy of the list. fillSystemGrid removes the head item from
        // the list it gets, so it is handed a fresh copy and neither list is affected.
        courseFolders.clear();
        if (!ListUtils.isEmpty(folders)) {
            courseFolders.addAll(folders);
        }
        // When updateVisibility hid the whole header, the titles and grid are not rebound.
        if (!updateVisibility(lastPurchaseOneOff)) {
            fillSpecialTitles(titles, lastPurchaseOneOff);
            fillSystemGrid(new ArrayList<CourseFolders>(courseFolders));
        }
    }
    
	/**
	 * Returns true only when there are no folders and lastPurchaseOneOff is set, after hiding the
	 * whole header. Otherwise the header shows, the system title, grid and split line follow
	 * whether folders exist, and the special title shows only when lastPurchaseOneOff is false.
	 */
	private boolean updateVisibility(boolean lastPurchaseOneOff) {
    	boolean hidden = false;
        if (ListUtils.isEmpty(courseFolders) && lastPurchaseOneOff) {
        	systemClassView.setVisibility(View.GONE);
        	hidden = true;
        } else {
        	systemClassView.setVisibility(View.VISIBLE);
        	int sysVisibility = ListUtils.isEmpty(courseFolders) ? View.GONE : View.VISIBLE;
        	sysHeadTitleContainer.setVisibility(sysVisibility);
        	sysClassGrid.setVisibility(sysVisibility);
        	middleSplitView.setVisibility(sysVisibility);
        	int specVisibility = !lastPurchaseOneOff ? View.VISIBLE : View.GONE;
        	specHeadTitleContainer.setVisibility(specVisibility);
        }
    	return hidden;
    }

	private void fillSystemGrid(List<CourseFolders> folders) {
        Context ctx = sysClassGrid.getContext();

        // An odd count puts the first folder in a head cell spanning both columns and pairs the
        // rest. For 5 folders the row count is 3: the head takes row 0 and the other four fill
        // rows 1 and 2. An empty list leaves the grid with no cells and zero rows.
        boolean hasHeader = folders.size() % 2 == 1;

        sysClassGrid.removeAllViews();
        sysClassGrid.setOrientation(GridLayout.HORIZONTAL);
        View headView = null;
        if (hasHeader) { // 有head view.
            sysClassGrid.setRowCount(folders.size() / 2 + 1);
            headView = View.inflate(ctx, R.layout.view_pocket_show_system_class_head, null);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(0, 2);
            layoutParams.setGravity(Gravity.FILL);
            sysClassGrid.addView(createItemView(folders.get(0), headView, true, 0), layoutParams);
            folders.remove(0);
        } else {
            sysClassGrid.setRowCount(folders.size() / 2);
        }
        for (int i = 0; i < folders.size(); i++) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // After a head, the paired indexes i = 0..3 map to rows 1, 1, 2, 2 and columns 0, 1,
            // 0, 1.
            int position = hasHeader ? i / 2 + 1 : i / 2;
            int column = i % 2;
            layoutParams.rowSpec = GridLayout.spec(position, 1);
            layoutParams.columnSpec = GridLayout.spec(column, 1);
            layoutParams.setGravity(Gravity.FILL);
            if (column == 0) {
                // Left cells get a right margin and right cells a left margin of the same size,
                // which forms the gap between the columns.
                layoutParams.setMargins(0, 0, ctx.getResources().getDimensionPixelSize(R.dimen.px17), 0);
            } else {
                layoutParams.setMargins(ctx.getResources().getDimensionPixelSize(R.dimen.px17), 0, 0, 0);
            }
            //每列的宽度
            int layoutWidth = (screenWidth -
                    ctx.getResources().getDimensionPixelSize(R.dimen.px80) -
                    ctx.getResources().getDimensionPixelSize(R.dimen.px34)) / 2;
            // Each cell gets half of the screen width left after subtracting px80 and px34. With a
            // width of 1080 and those dimensions resolving to 80 and 34 pixels, each cell is 483
            // pixels wide.
            layoutParams.width = layoutWidth;

            View itemView = View.inflate(ctx, R.layout.item_pocket_sys_class_layout, null);
            // order counts from the list setData received: 0 for the head, then i + 1 for paired
            // cells when a head exists, so it matches the folder's original place.
            sysClassGrid.addView(createItemView(folders.get(i), itemView, false, hasHeader ? i + 1 : i), layoutParams);
        }
    }

    private void fillSpecialTitles(List<HomeTitle> titles, boolean lastPurchaseOneOff) {
    	specHeadTitleContainer.setVisibility(lastPurchaseOneOff ? View.GONE : View.VISIBLE);
        // Titles are used only when exactly two are given: the first goes to the system section
        // and the second to the special section, which is skipped when lastPurchaseOneOff is set.
        // Otherwise, if the special section is shown, it gets default text from resources and the
        // system title keeps its old text.
        if (!ListUtils.isEmpty(titles) && titles.size() == 2) {
            this.bindTitle(titles.get(0), sysHeadTitleContainer);
            if (!lastPurchaseOneOff) {
            	this.bindTitle(titles.get(1), specHeadTitleContainer);
            }
        } else if (!lastPurchaseOneOff) {
        	HomeTitle title = new HomeTitle();
        	title.setTitle(specHeadTitleContainer.getContext().getString(R.string.special_course));
        	title.setSubTitle(specHeadTitleContainer.getContext().getString(R.string.special_course_subtitle));
        	this.bindTitle(title, specHeadTitleContainer);
        }
    }

    /**
     * Hides the whole header when the last data had no folders, regardless of lastPurchaseOneOff.
     */
    public void hideIfEmpty() {
        if (ListUtils.isEmpty(this.courseFolders)) {
            systemClassView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建一个item的view
     */
    private View createItemView(final CourseFolders folders, View view, boolean head, final int order) {
        TextView title = (TextView) view.findViewById(R.id.text_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_course);
        TextView subtitle = (TextView) view.findViewById(R.id.text_subtitle);
        TextView price = (TextView) view.findViewById(R.id.text_price);

        title.setText(folders.getTitle());
        bindSubtitle(subtitle, folders);
        price.setText(CommonUtils.formatCents(folders.getStartPrice()));

        // A folder needs exactly two image urls: the head cell uses the first and grid cells use
        // the second. Any other count shows the blank default image.
        if (ListUtils.isEmpty(folders.getImgs()) || folders.getImgs().size() != 2) {
            ViewBitmapUtils.setImageResource(imageView.getContext(), imageView, R.drawable.img_blank_default);
        } else {
            if (head) {
                PocketImageUtils.displayImage(imageView, folders.getImgs().get(0), R.drawable.img_blank_default);
            } else {
                PocketImageUtils.displayImage(imageView, folders.getImgs().get(1), R.drawable.img_blank_default);
            }
        }
        // The folder is kept in the tag and read back on click, while the logged density type and
        // order come from the captured values.
        view.setTag(folders);
        //设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCourse(v.getContext(), (CourseFolders) v.getTag());
                //打点
                EmbedLogReporter.logYuekeOrderFolder("" + folders.getDensityType(), String.valueOf(order));
            }
        });

        return view;
    }

    private void bindTitle(HomeTitle hTitle, View container) {
        TextView title = (TextView) container.findViewById(R.id.text_title);
        TextView subtitle = (TextView) container.findViewById(R.id.text_subtitle);
        title.setText(hTitle.getTitle());
        subtitle.setText(hTitle.getSubTitle());
    }

    /**
     * 绑定副标题。有开售时间时显示预售日期；否则显示起止时间。
     */
    private void bindSubtitle(TextView v, CourseFolders item) {
        if (item == null || v == null) return;
        String subTitle;
        // A positive sale time means presale, so the subtitle shows that date in the short format.
        // Zero or a negative value falls back to the begin-to-end range.
        if (item.getSaleTime() > 0) {
            Context ctx = v.getContext();
            String dateStr = PocketDateUtils.formatMillis(ctx.getString(R.string.str_short_date_format), item.getSaleTime());
            subTitle = ctx.getString(R.string.str_p_pres_sale, dateStr);
        } else {
            subTitle = PocketDateUtils.formatDateRange(item.getBeginTime(), item.getEndTime());
        }
        v.setText(subTitle);
    }

    private void openCourse(Context ctx, CourseFolders folders) {
        if (folders == null) return;
        // The course type is looked up from the folder's density type, and that raw code is also
        // stored as the origin type. The name is used as the screen title, falling back to the
        // title when the name is empty.
        CourseType ct = CourseType.codeToCourseType(folders.getDensityType(), true);
        ct.setOriginType(folders.getDensityType());
        String title = TextUtils.isEmpty(folders.getName()) ? folders.getTitle() : folders.getName();
        SpecialCourseActivity.startByType(ctx, ct, CourseDataCache.getInstance(ctx).getCurrentPhaseCode(),
                CourseDataCache.getInstance(ctx).getCurrentGradeCode(), title);

    }
}

/*
 * Vertical white card that offers follow-up study material for a subject: the first pocket course
 * and the first secret paper. loadContent starts both requests independently. Each success
 * callback with a non-empty list makes this layout visible, inflates one card into its own
 * container and wires a click. A course click launches through PlugManager, and a paper click
 * opens the volume detail screen. Empty or unusable responses and failures leave the containers
 * untouched, and a click on the header opens the learning-resource screen.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.PaperRouterImpl;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.lang.reflect.Modifier;

public class BrushingReportQualityResource extends LinearLayout implements ImproveStudyItemView.OnItemClickListener {
    private ImproveStudyItemView headView;
    private FrameLayout pocketCourseContainer;
    private FrameLayout enhanceVolumeContainer;
    private View emptyView;

    public BrushingReportQualityResource(Context context) {
        this(context, null);
    }

    public BrushingReportQualityResource(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is built whether the view is created in
     * code or from XML.
     */
    public BrushingReportQualityResource(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The two requests run concurrently and may finish in either order. The containers are not
     * cleared, so each call can add another card to each one.
     */
    public void loadContent(String subjectCode) {
        loadPocketCourse(subjectCode);
        loadSecretPapers(subjectCode);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Attached to this layout, so the returned parent is this view itself.
        View parent = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.brushing_report_quality_resource, this, true);
        headView = (ImproveStudyItemView) parent.findViewById(R.id.head_quality_resource);
        headView.setOnItemClickListener(this);
        // In the student-only app type the header's detail is hidden.
        if (AppConstants.appType == AppType.STUDENT_ONLY) {
            headView.setDetailHidden(true);
        }
        pocketCourseContainer = (FrameLayout) parent.findViewById(R.id.pocket_course_container);
        enhanceVolumeContainer = (FrameLayout) parent.findViewById(R.id.enhance_volume_container);
        emptyView = parent.findViewById(R.id.empty_view);
    }

    private void loadSecretPapers(final String subjectCode){
        AppEngine.getInstance().getNetworkManager().requestSecretPapers(getContext(), subjectCode, 1 , 1, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                final Context context = getContext();
                // Stops when there is no context to inflate the card with.
                if (context == null){
                    return;
                }
                if (response != null) {
                    final VolumeInfos volumeInfos = parseVolumeInfos(response.toString());
                    // A null parse, a missing paper section or an empty list leaves the section as
                    // it was.
                    if (volumeInfos == null
                            || volumeInfos.getSecretPapers() == null
                            || CollectionUtils.isEmpty(volumeInfos.getSecretPapers().getList())){
                        return;
                    }else {
                        setVisibility(VISIBLE);
                        // The empty view is made visible only on this paper path, never on the
                        // pocket-course path.
                        emptyView.setVisibility(VISIBLE);
                    }
                    // Only the first paper is shown.
                    final VolumeInfo volume = volumeInfos.getSecretPapers().getList().get(0);
                    // Inflated without a parent, so the item layout's root layout params are not
                    // applied before addView.
                    final View itemView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_card_list_detail, null);
                    CardHolder holder = new CardHolder(itemView);
                    // Paper cards hide both the play icon and the duration, while the course card
                    // hides only the duration.
                    holder.playIcon.setVisibility(GONE);
                    holder.durationText.setVisibility(GONE);
                    holder.titleText.setText(volume.getTitle());
                    holder.thumbnail.setImageResource(R.drawable.enhance_volume_bg);
                    enhanceVolumeContainer.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the paper id and its subject code, or an empty code when the
                            // subject is missing, then opens the detail screen with the parsed
                            // VolumeInfo.
                            OperateRecord.reportStudyTestpaper1009(volume.getId(),
                                    volume.getSubject() == null ? "" : volume.getSubject().getCode());
                            VolumeDetailActivity.start(getContext(), volume);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int i, String s) {}
        });
    }

    /**
     * Holds the four views that both card kinds fill in, looked up once for each inflated card.
     */
    private static class CardHolder {
        ImageView thumbnail;
        ImageView playIcon;
        TextView durationText;
        TextView titleText;
        View itemView;

        public CardHolder(View view) {
            this.itemView = view;
            thumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);
            playIcon = (ImageView) view.findViewById(R.id.iv_video_play);
            durationText = (TextView) view.findViewById(R.id.tv_video_sum_time);
            titleText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    private void loadPocketCourse(final String subjectCode) {
        // Sends the current user's token together with the subject code.
        AppEngine.getInstance().getNetworkManager().requestPocketCourses(getContext(), UserManager.getInstance().getToken(), subjectCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                if (response != null) {
                    PocketSpecialCourseInfo pocketSpecialCourseInfo = new Gson().fromJson(response.toString(), PocketSpecialCourseInfo.class);
                    if (pocketSpecialCourseInfo == null
                            || CollectionUtils.isEmpty(pocketSpecialCourseInfo.getCourseList())) {
                        return;
                    } else {
                        setVisibility(VISIBLE);
                    }
                    // Only the first course is shown.
                    PocketSpecialCourseInfo.CourseListBean courseListBean = pocketSpecialCourseInfo.getCourseList().get(0);
                    final View itemView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_card_list_detail, null);
                    CardHolder holder = new CardHolder(itemView);
                    holder.durationText.setVisibility(GONE);
                    holder.thumbnail.setImageResource(R.drawable.pocket_special_course_bg);
                    holder.titleText.setText(courseListBean.getName());
                    pocketCourseContainer.addView(itemView);
                    // The id and subject code are copied into final locals so the click listener
                    // can capture them.
                    final String courseId = courseListBean.getId();
                    final String courseSubjectCode = courseListBean.getSubjectCode();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launches the course detail through PlugManager with a JSON payload
                            // built around this course id, then records the click.
                            PlugManager.getInstance().launchProduct(getContext(),
                                    "{\"productTag\":\"kdkt\",\"productParams\":{\"module\":\"kdkt_course_detail\",\"from\":\"zhixuebao\"," +
                                            "\"source\":\"zxb_rq_kx\",\"courseId\":\"" + courseId + "\"}}");
                            OperateRecord.reportStudyCourse1008(courseSubjectCode, courseId);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int i, String s) {
            }
        }, false);
    }

    /**
     * Only String responses are parsed. Anything else, or a JsonParseException, gives null. Final,
     * transient and static fields are skipped when mapping. serializeNulls affects only output,
     * not this parse.
     */
    private VolumeInfos parseVolumeInfos(Object response){
        VolumeInfos volumeInfos = null;
        if (response != null && response instanceof String){
            try {
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .serializeNulls().create();
                volumeInfos = gson.fromJson(response.toString(), VolumeInfos.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return volumeInfos;
    }

    @Override
    public void onItemClick(String actionTag) {
        // actionTag is not read, so any header click opens the learning-resource screen through
        // the PaperRouterImpl plug.
        PlugManager.getInstance().getPlug(4, PaperRouterImpl.class).openLearningResource(getContext());
    }
}

/*
 * Turns the server's menu entries into Android views for the learning center, one view per
 * recognised category, in the order the server sent them. Entries with an empty or unknown
 * category produce no view and are dropped, so the returned list can be shorter than the input.
 * Status value 1 marks a section as usable. The banner, recommendation and topic-course views
 * receive it as a flag, while the resource section also applies it to each child entry.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse.PocketSpecialCourseView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.LearningCenterBannerView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MoreResourceView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.RecommendResourceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuViewBuilder implements LearningCenterMvpContract.ViewBuilder {


    @Override
    public List<View> buildViews(Context context, List<ServerConfigMenu> menus) {
        List<View> views = new ArrayList<>();
        // The menus list must be non-null; an empty list gives an empty result.
        for (ServerConfigMenu menu : menus) {
            final View view = buildViewForMenu(context, menu);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    private View buildViewForMenu(Context context, ServerConfigMenu menu) {
        String category = menu.getCategory();
        // Any status other than 1, including 0 or negative values, is treated as unusable.
        int status = menu.getStatus();
        View result = null;
        if (!TextUtils.isEmpty(category)) {
            switch (category) {
                case "StudyMaterialTopicCourse":
                    result = buildTopicCourseView(context, status == 1);
                    break;
                case "StudyMaterialIR":
                    result = buildRecommendView(context, status == 1);
                    break;
                case "StudyMaterialBanner":
                    result = buildBannerView(context, status == 1);
                    break;
                case "StudyMaterialResource":
                    result = buildMoreResourceView(context, menu);
                    break;
            }
        }
        return result;
    }

    //轮播图
    private View buildBannerView(Context context, boolean visible) {
        LearningCenterBannerView bannerView = new LearningCenterBannerView(context);
        bannerView.setUseStatus(visible);
        return bannerView;
    }

    //更多资料
    private View buildMoreResourceView(Context context, ServerConfigMenu menu) {
        // The view is returned even when there is no sub-list; in that case it receives no items.
        MoreResourceView moreResourceView = new MoreResourceView(context);

        if (menu != null && menu.getSubList() != null) {
            ArrayList<LearningCenterMenu> menuList = new ArrayList<>();
            ArrayList<ServerConfigMenu> list = menu.getSubList();

            int parentStatus = menu.getStatus();

            for (ServerConfigMenu listBean : list) {
                LearningCenterMenu item = new LearningCenterMenu();
                item.title = listBean.getName();
                item.icon = listBean.getIcon();
                item.otherInfo = listBean.getOtherInfo();
                // A child is usable only when both it and its parent have status 1. For example,
                // parent 1 with child 0, or parent 0 with child 1, both give false.
                boolean earlyJudge = parentStatus == 1;
                item.useStatus = earlyJudge ? listBean.getStatus() == 1 : false;
                // otherInfo is read as a JSON object. When it holds a non-empty productTag, that
                // value becomes the item name; otherwise the name keeps its default. A malformed
                // object only prints the stack trace, and the item is still added.
                try {
                    JSONObject otherInfo = new JSONObject(
                            listBean.getOtherInfo());
                    String productTag = otherInfo
                            .optString("productTag");
                    if (!TextUtils.isEmpty(productTag)) {
                        item.name = productTag;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                menuList.add(item);
            }
            // All items are passed in one call after the loop, keeping the sub-list order.
            moreResourceView
        .requestDetailConfigSuccess(menuList);
        }
        return moreResourceView;
    }

    //精推
    private View buildRecommendView(Context context, boolean visible) {
        RecommendResourceView recommendResourceView = new RecommendResourceView(context);
        recommendResourceView.setUseStatus(visible);
        return recommendResourceView;
    }

    //专题课
    private View buildTopicCourseView(Context context, boolean visible) {
        PocketSpecialCourseView pocketSpecialCourseView = new PocketSpecialCourseView(context);
        pocketSpecialCourseView.setMoreText("全部");
        pocketSpecialCourseView.setTitle("专题课");
        pocketSpecialCourseView.setUseStatus(visible);
        return pocketSpecialCourseView;
    }

}

/*
 * Builds and refreshes the home screen's head area from a list of product-tag and view-tag pairs.
 * getHeadView first fills the view with a local banner and app menu, then requests the section
 * list for the user's role. On success the list is rebuilt with banner, app menu and popular
 * banner, plus one entry for each usable remote section, and the view is rebuilt from it.
 * sectionProducts is shared by the local pass and the network callback, and each pass clears it
 * first, so the view shows whichever pass ran last. Results, and whether the hot-thread head and
 * class reminder should show, reach the host through SectionCallback.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.home;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.homeview.HomeViewProductInfo;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.model.HomeHeadViewSectionInfo;
import com.iflytek.elpmobile.smartlearning.ui.navigation.HomeHeadView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeHeadController {

    private final String appSectionKey = "APP_HOME_SECTION";
    private final String studentSectionKey = "STU_HOME_SECTION";
    private final String parentSectionKey = "PAR_HOME_SECTION";
    /**
     * Created on the first refresh and cleared at the start of every pass; populateHeadView reads
     * whatever it holds at that moment.
     */
    private List<HomeViewProductInfo> sectionProducts;
    private List<HomeViewProductInfo> cachedProducts = new ArrayList<HomeViewProductInfo>();
    private List<HomeViewProductInfo> staticProducts = new ArrayList<HomeViewProductInfo>();
    private Context context;
    private HomeHeadView headView;
    private SectionCallback callback;

    public HomeHeadController(Context context,SectionCallback cb) {
        this.context = context;
        this.callback = cb;
        headView = new HomeHeadView(this.context);
    }

    /**
     * Each call restarts the local pass and sends a new network request, even if one is still
     * pending; the returned view is filled again later, when the response arrives.
     */
    public HomeHeadView getHeadView(){
        refreshSections();
        return headView;
    }


    private void refreshSections() {
        if (null == sectionProducts) {
            sectionProducts = new ArrayList<HomeViewProductInfo>();
        }
        sectionProducts.clear();
        sectionProducts.add(new HomeViewProductInfo(ProductTag.RQ.getValue(), ViewTag.BANNER.getValues()));
        sectionProducts.add(new HomeViewProductInfo(ProductTag.RQ.getValue(), ViewTag.APP_MENU.getValues()));
        // Passing true skips onSectionsLoaded, so the host hears about completion only after the
        // remote pass.
        populateHeadView(true);
        if (UserManager.getInstance().isParent()) {
            loadRemoteSections(parentSectionKey);
        } else {
            loadRemoteSections(studentSectionKey);
        }
    }



    private void loadRemoteSections(String sectionKey) {
        AppEngine.getInstance().getNetworkManager().requestHomeSections(context, sectionKey, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    sectionProducts.clear();
                    sectionProducts.add(new HomeViewProductInfo(ProductTag.RQ.getValue(), ViewTag.BANNER.getValues()));
                    sectionProducts.add(new HomeViewProductInfo(ProductTag.RQ.getValue(), ViewTag.APP_MENU.getValues()));
                    sectionProducts.add(new HomeViewProductInfo(ProductTag.KDKT.getValue(), ViewTag.POPULAR_BANNER.getValues()));
                    // The TypeToken keeps the generic element type, so Gson builds
                    // HomeHeadViewSectionInfo objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<HomeHeadViewSectionInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<HomeHeadViewSectionInfo> secs = gson.fromJson(obj.toString(), type);
                    if (!CollectionUtils.isEmpty(secs)) {
                        for (HomeHeadViewSectionInfo info : secs) {
                            String others = info.getOtherInfo();
                            // A section is kept only when otherInfo is JSON holding a
                            // productParams object with a non-empty sectionKey; that key becomes
                            // the view tag and the section's name becomes the product tag.
                            if (!TextUtils.isEmpty(others)) {
                                JSONObject obj2;
                                try {
                                    obj2 = new JSONObject(others);
                                } catch (JSONException e) {
                                    // A malformed otherInfo skips only this section; without this
                                    // inner catch, the outer handler would abort the whole load
                                    // and report failure.
                                    continue;
                                }
                                if (null != obj2) {
                                    JSONObject ojobj = obj2.optJSONObject("productParams");
                                    if (null != ojobj) {
                                        String sectionKey = ojobj.optString("sectionKey");
                                        if (!TextUtils.isEmpty(sectionKey)) {
                                            sectionProducts.add(new HomeViewProductInfo(info.getName(), sectionKey));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    populateHeadView(false);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if(callback!=null){
                    callback.onLoadFailed();
                }
            }
        });
    }

    private void populateHeadView(boolean isLocal) {
        // The whole view is rebuilt on each pass, so views from an earlier pass do not remain.
        headView.removeAllViews();
        boolean isShowHotThreadHead = false;
        boolean isHasCLassRemind = false;
        for (HomeViewProductInfo info : sectionProducts) {
            BaseHomeView view = PlugManager.getInstance().createHomeView(context, info.getProductTag(), info.getViewTag());
            if (view != null) {
                // When PlugManager returns null, nothing is added, but the tag checks below still
                // run, so the host can be told to show the hot-thread head or class reminder even
                // when no view was created for it.
                headView.addHomeView(view,info.getViewTag());
            }
            if (ViewTag.HOT_THREAD_HEAD.getValues().equals(info.getViewTag())) {
                if (callback != null){
                    callback.setHotThreadHeadVisible(true);
                }
                isShowHotThreadHead = true;
            }
            if (ViewTag.CLASS_REMIND.getValues().equals(info.getViewTag())) {
                if (callback != null) {
                    callback.setClassRemindVisible(true);
                }
                isHasCLassRemind = true;
            }
        }
        // The true calls happen inside the loop; a single false is sent only when no entry
        // matched. For the local list of BANNER and APP_MENU, both flags stay false and both
        // setters receive false.
        if(!isShowHotThreadHead && callback!=null){
            callback.setHotThreadHeadVisible(isShowHotThreadHead);
        }
        if(!isHasCLassRemind && callback!=null){
            callback.setClassRemindVisible(isHasCLassRemind);
        }
        if(!isLocal){
            if(callback!=null){
                callback.onSectionsLoaded();
            }
        }
    }

    private boolean isPhaseFourClass(){
        // Starts as true, so a user with no organisation counts as phase "04". Otherwise it is
        // true only when the student's class, or a parent's current child's class, has phase "04",
        // and any null along that chain gives false.
        boolean isFourClass = true;
        if(UserManager.getInstance().isHasOrg()) {
            if (UserManager.getInstance().isStudent()) {
                if (UserManager.getInstance().getStudentInfo() != null
                        && UserManager.getInstance().getStudentInfo().getClassInfo() != null
                        && "04".equals(UserManager.getInstance().getStudentInfo().getClassInfo().getPhase())) {
                } else {
                    isFourClass = false;
                }
            } else {
                if (UserManager.getInstance().getParentInfo() != null
                        && UserManager.getInstance().getParentInfo().getCurrChild() != null
                        && UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo() != null
                        && "04".equals(UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getPhase())) {
                } else {
                    isFourClass = false;
                }
            }
        }
        return isFourClass;
    }

    public void onViewTagUpdate(ViewTag tag){
    }

    public void onViewTagMessage(ViewTag tag, Message msg){
    }

    /**
     * These lifecycle calls forward to the head view, so its sections follow the host's lifecycle.
     */
    public void onResume() {
        if(headView!=null){
            headView.onResume();
        }
    }

    public void onStop() {
        if(headView!=null){
            headView.onStop();
        }
    }

    public void onDestroy() {
        if(headView!=null){
            headView.onDestroy();
        }
    }

    public void onRefresh() {
        if(headView!=null){
            headView.onRefresh();
        }
    }

    /**
     * Implemented by the host. onSectionsLoaded comes only after a successful remote pass,
     * onLoadFailed comes on a network error or a parsing exception, and the two visibility setters
     * are called after every pass.
     */
    public interface SectionCallback {
        public void onSectionsLoaded();
        public void onLoadFailed();
        public void setHotThreadHeadVisible(boolean isVisible);
        public void setClassRemindVisible(boolean isVisible);
    }
}

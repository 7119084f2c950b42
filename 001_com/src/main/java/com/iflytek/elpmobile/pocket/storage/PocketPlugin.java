package com.iflytek.elpmobile.pocket.storage;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.iflytek.elpmobile.framework.plugactivator.Plug;
import com.iflytek.elpmobile.framework.plugactivator.PlugLifecycle;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketMainFragment;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketSchemeRouter;
import com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular.PocketPopularView;

/**
 * Entry of the course module: the host hands it the application context, which the module's
 * AppEngine and caches then use. It is also the module's plug (plug 5, "kdkt"): the other modules
 * open course pages through it, as a Plug (product schemes), as the MainPageListener of the
 * course main page and as the CourseNavigator.
 */
public class PocketPlugin extends CourseNavigator implements PlugLifecycle, MainPageListener {

    /** Message the course pages reload on. */
    private static final int MSG_REFRESH = 20003;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        PocketPlugin.context = context.getApplicationContext();
        AppEngine.getInstance().setContext(PocketPlugin.context);
        PlugManager plugManager = PlugManager.getInstance();
        plugManager.registerPlug(Plug.PLUG_TYPE_5, this);
        if (plugManager.getModuleHandler() == null) {
            plugManager.setModuleHandler(new PocketModuleHandler());
        }
    }

    @Override
    public boolean onAppCreate(Application application) {
        setContext(application);
        return true;
    }

    @Override
    public void onPlugInit() {
    }

    /** Drops the context when the host application goes away. */
    public void destroy() {
        context = null;
    }

    // ---- Plug: product schemes of the course module ----

    @Override
    public void startProduct(Context ctx, String code, String param) {
        PocketSchemeRouter.launchScheme(ctx, code, param);
    }

    @Override
    public void startWithExtras(Context ctx, String code, String param, String extras) {
        PocketSchemeRouter.routeScheme(ctx, code, param, extras);
    }

    /** The host's course tab; the module's settings (PocketConfigManager) are loaded for the signed-in user. */
    @Override
    public Fragment createFragment(Context ctx, String code, String param, String extras) {
        PocketConfigManager.getInstance().init();
        return new PocketMainFragment();
    }

    /** The host home page's course card; like createFragment, it loads the module's settings. */
    @Override
    public BaseHomeView createHomeView(Context ctx, String code, String param) {
        PocketConfigManager.getInstance().init();
        return new PocketPopularView(ctx, code);
    }

    // ---- MainPageListener ----

    @Override
    public void onMainCreate(Context ctx) {
        if (context == null) {
            setContext(ctx);
        }
        PocketConfigManager.getInstance().init();
    }

    /**
     * A product scheme (JSON) is routed, a web link opens in the course web page, anything else
     * opens the course main page with it as the "from" value.
     */
    @Override
    public void onMainOpen(Context ctx, String obj) {
        if (!TextUtils.isEmpty(obj) && obj.trim().startsWith("{")) {
            PocketSchemeRouter.launchScheme(ctx, PocketSchemeRouter.kdktTag, obj);
        } else if (URLUtil.isNetworkUrl(obj)) {
            PocketWebDetailActivity.launch(ctx, obj, null);
        } else {
            openCourseList(ctx, obj);
        }
    }

    /** Like onMainOpen; arg2 is the scheme's fromType, or the title of a web link. */
    @Override
    public void onMainOpenWithArgs(Context ctx, String arg1, String arg2) {
        if (!TextUtils.isEmpty(arg1) && arg1.trim().startsWith("{")) {
            PocketSchemeRouter.routeScheme(ctx, PocketSchemeRouter.kdktTag, arg1, arg2);
        } else if (URLUtil.isNetworkUrl(arg1)) {
            PocketWebDetailActivity.launch(ctx, arg1, arg2);
        } else {
            openCourseList(ctx, arg1);
        }
    }

    /** Hands a host message to the course module's pages. */
    @Override
    public void handleMessage(Message msg) {
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    /**
     * Something the course pages show changed outside the module (a homework opened from a
     * course was handed in; the event is its id): the course pages reload.
     */
    @Override
    public void onMainEvent(String event) {
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH;
        msg.obj = event;
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    @Override
    public void onMainShow(Context ctx) {
    }

    @Override
    public void onMainUpdate(Context ctx, String arg) {
        onMainEvent(arg);
    }

    /** The host's "shipping address" entry: the course module keeps the delivery addresses. */
    @Override
    public void onMainHide(Context ctx) {
        MyDeliveryAddressActivity.start(ctx);
    }

    @Override
    public void onMainRemove(Context ctx, String obj) {
    }

    /** Host message for the course pages (the host's name for handleMessage). */
    public void sendMessage(Message msg) {
        handleMessage(msg);
    }

    /** Opens a PDF (a daily question paper) in the course module's PDF page. */
    public void previewPdf(Context ctx, String url) {
        DailyQuestion question = new DailyQuestion();
        question.setId(url);
        question.setUrl(url);
        question.setGradeCode(CommonUtils.getSelectedGradeCode());
        DailyQuestionDetailActivity.start(ctx, question);
    }

    // ---- CourseNavigator ----

    @Override
    public void openCourse(Context ctx, String courseId, String source) {
        PocketCourseDetailActivity.launch(ctx, courseId, null, false, source);
    }

    public void openCourseDetail(Context ctx, String courseId) {
        PocketCourseDetailActivity.launch(ctx, courseId, null);
    }

    @Override
    public void openCourseList(Context ctx, String from) {
        if (TextUtils.isEmpty(from)) {
            PocketMainActivity.start(ctx);
        } else {
            PocketMainActivity.start(ctx, from);
        }
    }
}

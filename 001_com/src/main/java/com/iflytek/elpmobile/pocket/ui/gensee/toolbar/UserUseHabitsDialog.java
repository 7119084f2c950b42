/*
 * Presents a right-side settings panel with three on/off switches (screen, area, teacher video), a
 * grid of selectable network circuits and a log upload action, and reports changes through a
 * HabitsListener. Each switch is stored per user in SharedPreferences and defaults to on. A tap
 * flips and saves the value, while refreshSettings only replays the stored values to the listener.
 * The area and video switches are linked: on a tap, a video change is forwarded only when video is
 * turned off or when area is on, and enabling area also replays the video value. Choosing a
 * circuit marks it, logs its description with the room number and forwards its id.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.PingEntity;
import com.gensee.utils.GenseeLog;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.WorkerThreadManager;
import com.iflytek.elpmobile.pocket.ui.adapter.CircuitAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置对话框
 *
 */
public class UserUseHabitsDialog extends Dialog implements View.OnClickListener, CircuitAdapter.OnCircuitClickListener {

    private static final String KEY_SCREEN = "screen";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_AREA = "area";
    private static final String PREF_NAME = "gensee_user_set";
    private SharedPreferences prefs = null;

    private ImageView screenIcon;
    private ImageView areaIcon;
    private ImageView videoIcon;
    private RecyclerView circuitList;
    private TextView circuitNameView;
    private String roomNumber;

    private HabitsListener listener;

    private List<PingEntity> circuits = new ArrayList<>();
    private CircuitAdapter circuitAdapter;

    private Dialog uploadLogDialog;

    private Context context;
    /**
     * The context must be an Activity, since it is cast to read the roomNumber extra from its
     * intent. Icons start at level 1, matching the stored default of on before refreshSettings
     * runs.
     */
    public UserUseHabitsDialog(@NonNull Context context) {
        super(context, R.style.PFullTransparentDialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_user_use_habits_layout);
        prefs = context.getApplicationContext().getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PRightPopAnimation);
        window.setGravity(Gravity.RIGHT);
        // The panel is a fixed-width column on the right edge that fills the full height; show()
        // applies the same size again.
        window.setLayout(context.getResources().getDimensionPixelOffset(R.dimen.px360), WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);

        screenIcon = (ImageView) findViewById(R.id.img_screen);
        areaIcon = (ImageView) findViewById(R.id.img_area);
        videoIcon = (ImageView) findViewById(R.id.img_tea_video);
        findViewById(R.id.txt_upload_log).setOnClickListener(this);
        circuitList=(RecyclerView)findViewById(R.id.circuit_rv);
        circuitNameView=(TextView)findViewById(R.id.circuit_name_tv);
        circuitList.addItemDecoration(new GridSpacingDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.px20)));

        screenIcon.setImageLevel(1);
        areaIcon.setImageLevel(1);
        videoIcon.setImageLevel(1);
        screenIcon.setOnClickListener(this);
        areaIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);

        Activity activity=(Activity)context;
        roomNumber=activity.getIntent().getStringExtra("roomNumber");
    }

    /**
     * Builds a new adapter and a two-column grid layout on every call, replacing the previous
     * ones.
     */
    private void showCircuits(List<PingEntity> pingEntities){
        if(circuitList!=null){
            circuitNameView.setVisibility(View.VISIBLE);
            circuitList.setVisibility(View.VISIBLE);
            circuitAdapter = new CircuitAdapter(getContext(),pingEntities);
            circuitAdapter.setOnCircuitClickListener(this);
            NoScrollGridLayoutManager layoutManager=new NoScrollGridLayoutManager(getContext(),2);
            layoutManager.setScrollEnabled(true);
            circuitList.setLayoutManager(layoutManager);
            circuitList.setAdapter(circuitAdapter);
        }

    }

    /**
     * Also reveals the upload-log entry; the new list replaces the one used by selectCircuit and
     * onCircuitClick.
     */
    public void updateCircuits(List<PingEntity> circuits){
        findViewById(R.id.txt_upload_log).setVisibility(View.VISIBLE);
        this.circuits=circuits;
        showCircuits(circuits);
    }

    /**
     * Marks and logs the first circuit whose id matches. Nothing happens when the list is empty,
     * when no id matches, or when no adapter has been built yet.
     */
    public void selectCircuit(String idcId){
        if(ListUtils.isEmpty(circuits)){
            return;
        }
        for(int i=0;i<circuits.size();i++){
            if(circuits.get(i).getIdcId().equals(idcId)){
                if(circuitAdapter!=null){
                    circuitAdapter.setSelectedPosition(i);
                    EmbedLogReporter.logLiveRoute(roomNumber,circuits.get(i).getDescription());
                    break;
                }
            }
        }
    }

    /**
     * The position range check guards only the log lookup; the adapter selection and the listener
     * call happen regardless.
     */
    @Override
    public void onCircuitClick(String idcId,int position) {
        circuitAdapter.setSelectedPosition(position);

        if(ListUtils.isNotEmpty(circuits) && position>=0 && position<circuits.size()){
            PingEntity c=circuits.get(position);
            EmbedLogReporter.logLiveRoute(roomNumber,c.getDescription());
        }

        if(null!=listener){
            listener.onCircuitChanged(idcId);
        }
    }

    /**
     * Closes the upload confirmation first, if one exists and is showing, then this panel.
     */
    public void dismissDialogs(){
        if(null!=uploadLogDialog&&uploadLogDialog.isShowing()){
            uploadLogDialog.dismiss();
        }

        if(isShowing()){
            dismiss();
        }
    }


    public static interface HabitsListener{
        void onCircuitChanged(String idcId);

        void onScreenToggled(boolean isFullScreen);
        void onAreaToggled(boolean toggle);
        void onVideoToggled(boolean toggle);

    }

    public void setListener(HabitsListener habitsListener){
        this.listener = habitsListener;
    }

    /**
     * Calls each toggle without flipping, so each stored value is pushed to the listener. When
     * area is on, onVideoToggled is reported twice, once by toggleVideo and again by toggleArea.
     */
    public void refreshSettings() {
        toggleScreen(false);
        toggleVideo(false);
        toggleArea(false);
    }

    /**
     * A tap flips the stored value and saves it before the icon and listener are updated;
     * otherwise the stored value is just reapplied. Level 1 means full screen.
     */
    private void toggleScreen(boolean isClick){
        boolean isFullScreen = loadSetting(KEY_SCREEN);
        if(isClick){
            isFullScreen = !isFullScreen;
            saveSetting(KEY_SCREEN, isFullScreen);
        }

        int level = isFullScreen ? 1 : 0;
        screenIcon.setImageLevel(level);

        if(null!=listener){
            listener.onScreenToggled(isFullScreen);
        }
    }

    private void toggleArea(boolean isClick){
        boolean isVideoEnabled = loadSetting(KEY_AREA);
        if(isClick){
            isVideoEnabled = !isVideoEnabled;
            saveSetting(KEY_AREA, isVideoEnabled);
        }

        int level = isVideoEnabled ? 1 : 0;
        areaIcon.setImageLevel(level);

        if(null!=listener){
            listener.onAreaToggled(isVideoEnabled);

            // Turning area on, or refreshing with area on, also replays the saved video value.
            if(isVideoEnabled){
                boolean isRemotePreviewShow= loadSetting(KEY_VIDEO);
                listener.onVideoToggled(isRemotePreviewShow);
            }
        }
    }

    private void toggleVideo(boolean isClick){
        boolean tvEnabled = loadSetting(KEY_VIDEO);
        if(isClick){
            tvEnabled = !tvEnabled;
            saveSetting(KEY_VIDEO, tvEnabled);
        }

        int level = tvEnabled ? 1 : 0;
        videoIcon.setImageLevel(level);

        // On refresh the value is always reported. On a tap it is reported when video is turned
        // off, or when it is turned on while area is on. Example: with area off and video off, a
        // tap saves video as on and lights the icon but sends nothing, and turning area on later
        // replays it.
        if(null!=listener&&(!isClick||!tvEnabled||loadSetting(KEY_AREA))){
            listener.onVideoToggled(tvEnabled);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.img_screen == id){
            toggleScreen(true);
        }
        else if(R.id.img_area==id){
            toggleArea(true);
        }
        else if(R.id.img_tea_video==id){
            toggleVideo(true);
        }
        else if(R.id.txt_upload_log==id){
            // The log name is "log_" followed by the current time formatted with the SS pattern.
            String format = String.format("%s_%s", "log", DateTimeUtils.formatMillisWithPattern(System.currentTimeMillis(), DateTimeUtils.DateFormater.SS.getValue()));
            confirmUploadLog(format);
        }
    }

    /**
     * Sets the width, full height and right gravity again once shown, and removes the decor view
     * padding so the content reaches the window edges.
     */
    @Override
    public void show() {
        super.show();
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.px360);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        if(null!=getWindow().getDecorView()) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }
        dialogWindow.setAttributes(lp);
    }

    /**
     * Spacing for the two-column grid: every item gets bottom spacing, and only the second column
     * gets left spacing. With spacing 20, position 0 gets left 0 and bottom 20, and position 1
     * gets left 20 and bottom 20.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing=spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left=spacing;
            outRect.bottom=spacing;
            if(parent.getChildLayoutPosition(view)%2==0){
                outRect.left=0;
            }
        }
    }

    //上传日志
    private void confirmUploadLog(final String logName){
        // Closes the settings panel before building the confirmation; the confirmation is kept in
        // uploadLogDialog so that dismissDialogs can close it.
        dismiss();
        uploadLogDialog = MessageBox.createDialog(context,
                null,
                getContext().getString(R.string.str_p_cancel), getContext().getString(R.string.str_p_send),
                getContext().getString(R.string.str_p_sure_upload_log_file),
                null, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        // The upload runs on the worker thread. A non-empty returned value counts
                        // as success: it shows a toast and is logged with the room number.
                        WorkerThreadManager.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                String reportDiagonse = GenseeLog.reportDiagonse(UserUseHabitsDialog.this.getContext().getApplicationContext(), logName, ServiceType.TRAINING, true);
                                if(!TextUtils.isEmpty(reportDiagonse)){
                                    CommonUtils.showToastRes(UserUseHabitsDialog.this.getContext(), R.string.str_p_upload_success);

                                    EmbedLogReporter.logLiveDownload(roomNumber,reportDiagonse);
                                }
                            }
                        });
                    }
                });
    }

    //保存配置
    private void saveSetting(String key, boolean isFullScreen) {
        // Keys combine the setting name and the user id, so "screen" for user 42 is stored as
        // screen_42; commit writes synchronously.
        String groupKey = String.format("%s_%s",
                key, UserManager.getInstance().getUserId());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(groupKey, isFullScreen);
        editor.commit();
    }

    /**
     * Unset values read as true, so every switch starts on for a new user.
     */
    private boolean loadSetting(String key){
        String groupKey = String.format("%s_%s",
                key, UserManager.getInstance().getUserId());
        return prefs.getBoolean(groupKey, true);
    }

}

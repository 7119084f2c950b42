/*
 * Shows recent analytics events in a floating debug overlay. The constructor decides whether the
 * overlay is enabled using a build-mode check and a showlog.txt flag file on external storage.
 * Enabling it builds the floating view, a RecyclerView list and the FloatWindow. showLogEntity
 * posts each event to the main thread, where the adapter keeps the newest 20 entries as JSON text
 * and the list scrolls to the end. A button in the overlay switches it between a wide panel and a
 * small square.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.yhao.floatwindow.FloatView;
import com.yhao.floatwindow.FloatWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShowLogInfoHelper {

    /**
     * Computed when the class is first loaded, so ManagerRegistry must already hold the
     * Application by then. The result has the form <sdcard>/iflytek/<package>/showlog.txt.
     */
    private static final String APP_PATH = new StringBuilder(AppInfo.getSdCardDirectory()).append("/").append("iflytek/").append(ManagerRegistry.getInstance().getApplication().getPackageName()).append("/").append("showlog.txt").toString();

    private Context mContext;
    private View mFloatView;
    private RecyclerView mRecyclerView;
    private ShowLogEntityInfoAdapter mAdapter;

    /**
     * Guards showLogEntity. mHandler, mFloatView and mAdapter are set only when setNeedShow
     * receives true.
     */
    private boolean needShow = true;

    private Handler mHandler;


    /**
     * Starts with the overlay off. It is turned on only if the build-mode check passes,
     * eListenAndSpeaking is false and the flag file exists with the content true.
     */
    public ShowLogInfoHelper(Context context) {
        mContext = context;
        boolean isNeedShowLog = false;
        //TEST 模式
        if ("RELEASE".equals("TEST")) {
            if (!BaseApplicationLike.eListenAndSpeaking) {
                isNeedShowLog = true;
            }
        }
        if (isNeedShowLog) {
            //检测sdurd/iflytek/packname/目录下是否存在一个showlog.txt文件并且以字符串true写入,true表示需要出现悬浮按钮,false表示不需要
            if (FileUtils.exists(APP_PATH)) {
                StringBuffer mFileStrBuffer = FileUtils.readFile(APP_PATH, "UTF-8");
                String showVal = mFileStrBuffer == null ? "" : mFileStrBuffer.toString();
                // Boolean.valueOf is true only for the text "true" ignoring case, so an empty
                // file, a trailing newline or any other content gives false.
                setNeedShow(Boolean.valueOf(showVal));
            } else {
                setNeedShow(false);
            }
        } else {
            setNeedShow(false);
        }
    }

    /**
     * true creates the handler and builds a new overlay on every call. false only stops later
     * events from showing; it does not remove an overlay that was already built.
     */
    public void setNeedShow(boolean need) {
        needShow = need;
        if (needShow) {
            // Bound to the main looper so adapter updates from any reporting thread run on the UI
            // thread.
            mHandler = new Handler(Looper.getMainLooper());
            init();
        }
    }

    private void init() {
        mFloatView = View.inflate(mContext, R.layout.view_show_loginfo_layout, null);
        mRecyclerView = (RecyclerView) mFloatView.findViewById(R.id.rec);
        final ImageView img_show_hide = (ImageView) mFloatView.findViewById(R.id.img_show_hide);
        // Hidden to shown enlarges the window to the limited width and 30% of the limited height.
        // Shown to hidden shrinks it to a px100-by-px100 square. Either way the window moves to x
        // 0 and keeps its y.
        img_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FloatView floatView = FloatWindow.get().getFloatView();
                final boolean isShowRec = mRecyclerView.getVisibility() == View.VISIBLE;
                mRecyclerView.setVisibility(isShowRec ? View.GONE : View.VISIBLE);
                if (!isShowRec) {
                    floatView.setSize(OSUtils.getLimitedWidth(), (int) (OSUtils.getLimitedHeight() * 0.3));
                } else {
                    final int btnWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.px100);
                    floatView.setSize(btnWidth, btnWidth);
                }
                FloatWindow.get().updateX(0, floatView.getY());
            }
        });
        final LinearLayoutManager llm = new LinearLayoutManager(mContext);
        // Fills from the bottom so the newest entries sit at the end, where showLogEntity scrolls.
        llm.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        // Adds a 3 px gap under each row, painted light grey by MyItemDecoration.
        mRecyclerView.addItemDecoration(new MyItemDecoration(3));
        mAdapter = new ShowLogEntityInfoAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // The width and height ratios, 1 and 0.3, match the expanded size the toggle sets, so the
        // overlay starts with the list shown.
        FloatWindow.with(mContext).setView(mFloatView).setMoveView(img_show_hide)
                .setWidth(0, 1f).setHeight(1, 0.3f).setX(0, 0)
                .setY(1, 0).setMoveType(3, 0, 0).setMoveStyle(500, new BounceInterpolator())
                .setDesktopShow(false).build();
    }

    /**
     * Does nothing while disabled or before the view is built. The work is posted to the main
     * thread, and the entity is read only when the post runs, so changes made to its map before
     * then are the ones shown.
     */
    public void showLogEntity(final LogEntity logEntity) {
        if (!needShow) return;
        if (mFloatView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addToList(logEntity);
                    // Keeps the newest entry in view after each insert.
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            });
        }
    }


    /**
     * Bounded list of display copies. It is driven only through mHandler, so every change happens
     * on the main thread.
     */
    private static class ShowLogEntityInfoAdapter extends RecyclerView.Adapter<ShowLogEntityInfoAdapter.MyViewHolder> {

        static class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Casts the row's root view, so item_show_loginfo_layout must have a TextView as
                // its root.
                textView = (TextView) itemView;
            }
        }

        /**
         * Display copy of LogEntity with the time as a Date, so Gson prints it formatted. jsonStr
         * is transient, so Gson skips it and the text does not nest into itself.
         */
        public static class MyLogEntity implements Serializable {
            public String opCode;

            public String module;

            public String userId;

            public String sessionId;

            public Date createTime;

            public Map<String, String> otherInfos;

            public transient String jsonStr;

            public MyLogEntity(String sessionId, String userId, String module, String opCode, Map<String, String> otherInfos, long time) {
                this.module = module;
                this.opCode = opCode;
                this.sessionId = sessionId;
                this.userId = userId;
                this.otherInfos = otherInfos;
                this.createTime = new Date(time);
                // Serialized once, when the copy is built, with dates written as yyyy-MM-dd
                // HH:mm:ss in the device's default time zone.
                jsonStr = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(this);
            }
        }

        private static final int MAX_SIZE = 20;
        private final List<MyLogEntity> mList = new ArrayList<>();
        private Context mContext;

        ShowLogEntityInfoAdapter(Context context) {
            this.mContext = context;
        }

        public void addToList(LogEntity logEntity) {
            try {
                // sessionId and userId are blanked here, so the overlay never shows the token or
                // the user id.
                MyLogEntity myLogEntity = new MyLogEntity("", "", logEntity.module, logEntity.opCode, logEntity.otherInfos, logEntity.createTime);
                // At 20 items the oldest is dropped first; the 21st event removes item 0, so the
                // list stays at 20. Removal is signalled before the insert so RecyclerView
                // positions stay consistent.
                if (mList.size() >= MAX_SIZE) {
                    mList.remove(0);
                    notifyItemRemoved(0);
                }
                mList.add(myLogEntity);
                notifyItemInserted(mList.size() - 1);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_show_loginfo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final MyLogEntity entity = getItem(position);
            holder.textView.setText(entity.jsonStr);
        }

        /**
         * Returns null for positions outside 0 to size-1 instead of throwing.
         */
        public MyLogEntity getItem(int position) {
            if (position < 0 || position >= getItemCount()) {
                return null;
            }
            return mList.get(position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Draws a filled band of space pixels under each visible child and reserves the same height
     * through getItemOffsets, so the band falls in the gap rather than over a row.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private Paint paint;

        public MyItemDecoration(int space) {
            this.space = space;

            paint = new Paint();
            // Opaque light grey, with alpha ff.
            paint.setColor(0xfff1f1f1);
            paint.setStyle(Paint.Style.FILL);
            //抗锯齿
            paint.setAntiAlias(true);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawVertical(c, parent);
        }

        /**
         * Spans the parent's width minus its side padding, and draws only for children that are
         * currently attached.
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                c.drawRect(left, child.getBottom(), right, child.getBottom() + space, paint);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }


}

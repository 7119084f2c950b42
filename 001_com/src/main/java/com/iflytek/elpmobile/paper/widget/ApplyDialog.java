/*
 * Shows a score-appeal form for one question: the user picks a topic, types a claimed score, picks
 * reasons and possibly a subject, and submits. setApplyInfo resets the topic state, calls show()
 * and binds the scores at once. show() only opens the window once the reason list exists. Until
 * then it fetches reasons under complainKey, caches them per user, parses them, and posts MSG_SHOW
 * to call show() again. Confirm opens the loading dialog and then runs submit(). Every submit path
 * dismisses the loading dialog, and a sent request closes the dialog whether it succeeds or fails.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 申请窗口
 */
public class ApplyDialog extends Dialog implements View.OnClickListener,
        LoadingDialog.OnDismissListener, TopicPopupWindow.OnTopicSelectListener {

    /**
     * Reset to "0" by every bindScores. submit parses it and truncates it to three decimals.
     */
    private EditText scoreInput;
    private TextView cancelButton;
    private TextView confirmButton;
    private Context context;
    private View contentView;
    private LoadingDialog loadingDialog;
    private RecyclerView reasonList;
    private AppealReasonAdapter reasonAdapter;
    /**
     * Holds "无" at index 0, added by setReasons. show() treats a non-null, non-empty list as proof
     * that the reasons are loaded and reasonAdapter exists.
     */
    private ArrayList<String> reasons;
    private ApplySucceedListener listener;
    /**
     * Editable only when applyInfo has more than one topic score entry.
     */
    private SelView topicView;
    private TextView userScoreView;
    private TextView standScoreView;
    private ApplyInfo applyInfo;

    private NoScrollGridView subjectGrid;
    private LinearLayout subjectArea;
    private ApplySubjectAdapter subjectAdapter;

    /**
     * Message codes for handler: MSG_TOAST shows msg.obj as a toast, and MSG_SHOW re-enters
     * show().
     */
    private final int MSG_TOAST = 1001;
    private final int MSG_SHOW = 1002;
    /**
     * Built without a Looper argument, so it runs messages on the thread that constructed the
     * dialog. Network callbacks use it to toast and show.
     */
    private Handler handler;

    /**
     * Index into getTopicScoreDTOs. onTopicSelected sets it and setApplyInfo resets it to 0.
     */
    private int topicIndex = 0;
    /**
     * Full marks of the topic on screen. submit rejects input above it.
     */
    private float standScore = 0;

    /**
     * Menu key for getHomeMenu and the prefix of the per-user cache key.
     */
    private final String complainKey = "ZXB_ALS_COMPLAIN";

    /**
     * Cleared only in setApplyInfo, so bindScores builds the titles once per ApplyInfo. For
     * example, display titles "1" and "2" become "第1题" and "第2题".
     */
    private ArrayList<String> topicTitles = new ArrayList<>();
    /**
     * Replaced from the ApplyInfo and may be null. When it is non-empty, the user must pick a
     * subject before submitting.
     */
    private ArrayList<ApplySubject> subjects = new ArrayList<>();

    public ApplyDialog(Context context) {
        super(context, R.style.MyDialog);

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_TOAST:

                        CustomToast.show(ApplyDialog.this.context, (String) msg.obj, 2000);

                        break;
                    case MSG_SHOW:

                        ApplyDialog.this.show();

                        break;
                }

                super.handleMessage(msg);
            }
        };

        // Must be set before initViews, which inflates and builds the adapters with it.
        this.context = context;

        // Android requires window features to be requested before setContentView runs inside
        // initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    private void initViews() {

        contentView = LayoutInflater.from(context).inflate(R.layout.paper_apply_dialog_new, null);
        this.setContentView(contentView);
        // Only cancel or a finished submission closes the dialog; an outside touch does not.
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog sizes itself to the layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        scoreInput = (EditText) contentView.findViewById(R.id.input_score);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        userScoreView = (TextView) contentView.findViewById(R.id.txt_user_score);
        standScoreView = (TextView) contentView.findViewById(R.id.txt_standscore);
        reasonList = (RecyclerView) contentView.findViewById(R.id.recycler_view_appeal_reason);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // onClick shows it before submit(), and every submit exit path dismisses it. Its dismiss
        // events come back to onDismiss.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDismissListener(this);

        // Dialog.findViewById searches the content view, so this works only after setContentView
        // above.
        topicView = (SelView) findViewById(R.id.sel_topic_view);
        topicView.setOnSelectListener(this);

        subjectGrid = (NoScrollGridView) findViewById(R.id.choice_subject_gridview);
        subjectArea = (LinearLayout) findViewById(R.id.subject_area);

    }

    public void setApplySucceedListener(ApplySucceedListener listener) {

        this.listener = listener;

    }

    /**
     * show() may start an asynchronous reason load, but bindScores still fills the views right
     * away so they are ready when MSG_SHOW arrives.
     */
    public void setApplyInfo(final ApplyInfo info) {

        topicTitles.clear();
        subjects = info.getSubjectDtos();
        topicIndex = 0;

        applyInfo = info;

        show();

        bindScores();

    }

    /**
     * A null list becomes the four default string resources. Index 0 is then always "无", which
     * changes the caller's list. The four defaults yield five items.
     */
    private void setReasons(ArrayList<String> reasons) {

        if (reasons == null) {
            this.reasons = new ArrayList<String>();
            this.reasons.add(context.getString(R.string.appeal_default_reason_1));
            this.reasons.add(context.getString(R.string.appeal_default_reason_2));
            this.reasons.add(context.getString(R.string.appeal_default_reason_3));
            this.reasons.add(context.getString(R.string.appeal_default_reason_4));
        } else {
            this.reasons = reasons;
        }

        this.reasons.add(0, "无");

        reasonAdapter = new AppealReasonAdapter(context, this.reasons);

        reasonList.setAdapter(reasonAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Entries longer than 9 characters take both grid columns. A 12-character reason
                // fills a row, while "无" shares one.
                int len = ApplyDialog.this.reasons.get(position).length();

                if (len > 9) {
                    return 2;
                } else {
                    return 1;
                }

            }
        });

        reasonList.setLayoutManager(gridLayoutManager);

    }

    private void bindScores() {

        scoreInput.setText("0");

        if (applyInfo.getTopicScoreDTOs() != null && applyInfo.getTopicScoreDTOs().size() > 1) {

            topicView.setEditable(true);

            // The titles are built only once, so selecting another topic just moves the standard
            // score and does not reset the options.
            if (topicTitles.size() == 0) {
                for (ApplyInfo.TopicScoreDTO s : applyInfo.getTopicScoreDTOs()) {
                    topicTitles.add("第" + s.getDispTitle() + "题");
                }

                topicView.setOptions(topicTitles);

            }
            // topicIndex comes from the picker, so it indexes a list of the same length as
            // topicTitles.
            standScore = applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
            standScoreView.setText(standScore + "");
        } else {

            topicView.setEditable(false);
            topicView.setValueText("第" + applyInfo.getDispTitle() + "题");

            standScore = applyInfo.getStandardScore();
            standScoreView.setText(standScore + "");
        }

        // The adapter is rebuilt on every bind with a fresh subjects list, and the subject area is
        // hidden when there are none.
        if (!CollectionUtils.isEmpty(subjects)) {
            subjectArea.setVisibility(View.VISIBLE);
            subjectAdapter = new ApplySubjectAdapter(context, subjects);
            subjectGrid.setAdapter(subjectAdapter);
        } else {
            subjectArea.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the ApplyInfo-level score, full marks and topic number. The entry at topicIndex
     * overrides these when the list has one.
     */
    private void submit() {

        float score = applyInfo.getScore();

        float standardScore = applyInfo.getStandardScore();

        int topicNo = applyInfo.getTopicNumber();

        if (!CollectionUtils.isEmpty(applyInfo.getTopicScoreDTOs())) {
            if (applyInfo.getTopicScoreDTOs().size() > topicIndex) {
                score = applyInfo.getTopicScoreDTOs().get(topicIndex).getScore();

                topicNo = applyInfo.getTopicScoreDTOs().get(topicIndex).getTopicNumber();

                standardScore = applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
            }
        }

        if (scoreInput.getText().toString().trim().length() > 0) {

            final float inputScore;
            double canulateScore;

            try {
                // 保留三位小数，多余部分舍去
                canulateScore = Math.floor(Float.parseFloat(scoreInput.getText().toString().trim()) * 1000.0F);
                inputScore = (float) canulateScore / 1000;

            } catch (Exception e) {
                this.showToast("请输入正确的得分");
                loadingDialog.dismiss();
                return;
            }

            // Compared with the field standScore from bindScores, which is the topic currently on
            // screen.
            if (inputScore < 0 || inputScore > standScore) {
                this.showToast("请输入正确的得分");
                loadingDialog.dismiss();
                return;
            }

            if (!CollectionUtils.isEmpty(subjects)) {
                boolean selected = false;

                // The loop does not stop at the first match, so with several selected subjects the
                // last one's code is sent.
                for (ApplySubject s : subjects) {
                    if (s.isSelected()) {
                        selected = true;

                        applyInfo.setSubjectCode(s.getCode());
                    }
                }

                if (!selected) {
                    this.showToast("请选择学科");
                    loadingDialog.dismiss();
                    return;
                }
            }

            // An empty selection is sent as "无".
            String reason = ((AppealReasonAdapter) reasonList.getAdapter()).getSelectedReasons();
            if (reason.length() == 0) {
                reason = "无";
            }

            // Made final so the success callback can pass it to the listener.
            final String topicNumberText = topicNo + "";

            // Students send an empty appealed-user id; other roles send the parent's current child
            // id.
            String appealedUserId = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ?
                    "" : UserManager.getInstance().getParentInfo().getCurrChildId();

            // Sends the original score, the claimed inputScore, the reasons, ids, subject code and
            // full marks.
            AppEngine.getInstance().getNetworkManager().applyComplain(context, appealedUserId, score, inputScore, reason
                    , topicNo, applyInfo.getTopicId(), applyInfo.getTopicSetId(), applyInfo.getSubjectCode(), standardScore, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object o) {

                    if (listener != null) {
                        listener.onApplySucceed(topicNumberText);
                    }

                    loadingDialog.dismiss();
                    CustomToast.show(context, "提交成功", 2000);
                    close();

                }

                @Override
                public void onFailed(int errorId, String errorMsg) {

                    // A failure also closes the dialog before the error toast.
                    loadingDialog.dismiss();
                    close();
                    CustomToast.showError(context, errorId, errorMsg, 2000);

                }
            });

        } else {
            this.showToast("请输入正确的得分");
            loadingDialog.dismiss();
        }
    }

    /**
     * Goes through handler so the toast is shown on the handler's thread for 2000 ms.
     */
    private void showToast(String msg) {

        Message msgToast = Message.obtain();
        msgToast.what = MSG_TOAST;
        msgToast.obj = msg;

        handler.sendMessage(msgToast);

    }

    /**
     * Success caches the raw response under getComplainKey with lifetime 60*60*24 = 86400 and
     * parses it. Failure falls back to the cached copy. Without a cache it toasts the error, and
     * the dialog never opens.
     */
    private void loadReasons() {

        AppEngine.getInstance().getNetworkManager().getHomeMenu(context, complainKey, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {

                if (o instanceof String && !TextUtils.isEmpty(o.toString())) {

                    CacheManager.getInstance(context).put(getComplainKey(), o.toString(), 60 * 60 * 24);

                    //解析数据
                    parseReasons(o.toString());
                }
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {

                String cacheReasons = CacheManager.getInstance(context).get(getComplainKey());
                if (!TextUtils.isEmpty(cacheReasons)) {
                    parseReasons(cacheReasons);
                } else {
                    CustomToast.showError(context, errorId, errorMsg, 2000);
                }

            }
        });

    }

    /**
     * Expects a JSON array of objects whose "otherInfo" string is itself JSON with a
     * comma-separated "category". Each part becomes one reason, so {"category":"a,b"} yields "a"
     * and "b". Any parse exception is only printed, and the dialog stays hidden.
     */
    private void parseReasons(String data) {
        try {
            JSONArray labelJson = new JSONArray(data);

            // An empty array leaves reasons unset, so nothing is shown.
            if (labelJson != null && labelJson.length() > 0) {
                ArrayList<String> categoryArr = new ArrayList<>();

                for (int i = 0; i < labelJson.length(); i++) {
                    JSONObject labelObj = labelJson.optJSONObject(i);

                    if (labelObj != null) {
                        ReasonInfo ri = new ReasonInfo();
                        ri.otherInfo = labelObj.optString("otherInfo");

                        if (!TextUtils.isEmpty(ri.otherInfo)) {
                            JSONObject categoryJson = new JSONObject(ri.otherInfo);

                            String categoryStr = categoryJson.getString("category");
                            String[] categoryList = categoryStr.split(",");

                            for (String category : categoryList) {
                                categoryArr.add(category);
                            }
                        }
                    }
                }

                // Even if no object has otherInfo, setReasons adds "无", so the list size is 1 and
                // show() can open the dialog.
                setReasons(categoryArr);

                // Re-enters show(), which now finds reasons and calls super.show().
                handler.sendEmptyMessage(MSG_SHOW);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The cache key is scoped to the user: the student user id when isHasOrg, otherwise the parent
     * id when parent info exists.
     */
    private String getComplainKey() {

        String myKey = "";
        if (UserManager.getInstance().isHasOrg()) {
            myKey = complainKey + UserManager.getInstance().getStudentUserId();
        } else {
            if (UserManager.getInstance().getParentInfo() != null) {
                myKey = complainKey + UserManager.getInstance().getParentInfo().getId();
            }
        }

        return myKey;
    }

    /**
     * Dismisses both windows, because callbacks may run while the loading dialog is up.
     */
    private void close() {
        this.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_confirm) {

            // Shown before submit(), which dismisses it on every validation failure.
            loadingDialog.show("正在提交...");

            submit();

        } else if (id == R.id.btn_cancel) {

            this.dismiss();

        }
    }

    /**
     * Rebinding also resets the score input to "0" for the newly chosen topic.
     */
    @Override
    public void onTopicSelected(int index, String data) {
        topicIndex = index;
        bindScores();
    }

    @Override
    public void onDismiss(int fromCode) {

        if (fromCode == 2 || fromCode == 1) {
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.cancelAll(fromCode);
        }

    }

    @Override
    public void show() {

        if (reasons != null && reasons.size() > 0) {
            reasonAdapter.onResetRequested();
            super.show();
        } else {
            loadReasons();
        }

    }

    /**
     * Receives the submitted topic number as text after a successful request.
     */
    public interface ApplySucceedListener {
        void onApplySucceed(String topicNumber);
    }

    /**
     * parseReasons fills only otherInfo, yet equals compares key.
     */
    private class ReasonInfo {
        public String key;
        public String label;
        public String name;
        public String otherInfo;

        @Override
        public boolean equals(Object o) {

            if (o instanceof ReasonInfo) {
                ReasonInfo ri = (ReasonInfo) o;

                return ri.key.equals(key);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

}

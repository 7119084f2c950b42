/*
 * Shows the list of video packages for one vacation homework, using the id and title passed in the
 * launching Intent. onCreate binds the views, reads the extras and starts a network request. Its
 * callback either fills the ListView through VacationVideoPackageAdapter or shows a placeholder
 * view. The placeholder acts as a retry button only after a failed request, where a tap calls
 * loadVideoList again with the stored homeworkId. The header's left view finishes the activity.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoPackageAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VacationHomeWorkVideoListActivity extends BaseActivity implements View.OnClickListener {


    private BaseAdapter adapter;
    private NetworkManager networkManager;
    private ListView listView;
    private String title;
    /**
     * Thin spacer row that is added above the list items only when a non-empty video list arrives.
     */
    private View headerView;
    private TextView titleView;
    private View headLeftView;
    private View headRightView;
    private View noDataView;
    /**
     * Read from the Intent in initData and kept so that the placeholder's retry tap can reload the
     * same list.
     */
    private String homeworkId;

    /**
     * Starts the screen only when both id and title are non-empty; otherwise the call does
     * nothing. initData reads the extras back under the same "id" and "title" keys.
     */
    public static void start(Context context, String title, String id) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
            Intent intent = new Intent();
            intent.setClass(context, VacationHomeWorkVideoListActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_homework_list);
        // The views are bound first because initData writes to the title and header views and
        // starts the request straight away.
        initViews();
        initData();
        initListeners();
    }


    private void initViews() {
        noDataView = findViewById(R.id.no_data_view);
        headLeftView = findViewById(R.id.head_left_view);
        headRightView = findViewById(R.id.head_right_view);
        titleView = (TextView) findViewById(R.id.head_title);
        listView = (ListView) findViewById(R.id.lv_list);
        headerView = new View(this);
        // The spacer's height comes from the px20 dimension. AbsListView.LayoutParams is used
        // because the view becomes a ListView header.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px20)));
        headerView.setBackgroundColor(Color.parseColor("#F6F6F6"));
    }

    private void initData() {
        Intent intent =getIntent();
        homeworkId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // The right header slot is hidden. The title stays on one line and is cut with an ellipsis
        // at the end when it is too long.
        headRightView.setVisibility(View.GONE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setText("" + title);
        // The network manager is looked up from the app engine by a byte key and cast. It must be
        // set before loadVideoList runs.
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        loadVideoList(homeworkId);
    }

    private void initListeners() {
        headLeftView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == headLeftView.getId()) {
            finish();
        }
    }

    private void loadVideoList(final String id) {
        // The dialog is shown before every request, retries included, and is dismissed in both
        // onFailed and onSuccess.
        mLoadingDialog.showLoading("正在获取视频信息");
        String token = UserManager.getInstance().getToken();
        networkManager.getVideos(id, token, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean success, String token) {
                if (success) {
                    loadVideoList(id);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // Passing the retry string is what makes showNoDataView attach the retry click
                // listener.
                showNoDataView(true, getString(R.string.assignment_vacation_homework_request_error_retry));
                mLoadingDialog.dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                mLoadingDialog.dismissLoading();
                List<VacationVideoPackageInfo> vacationVideoPackageInfos = null;
                try {
                    // The response text is parsed as a JSON object, and its videoInfo field is
                    // read as a list. A missing field defaults to "[]", which gives an empty list
                    // and the no-video message. A JSONException leaves the list null, with the
                    // same result.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    vacationVideoPackageInfos = new Gson().fromJson(jsonObject.optString("videoInfo", "[]"), new TypeToken<List<VacationVideoPackageInfo>>() {
                    }.getType());
                } catch (JSONException e) {
                    // 解析失败时按无视频处理
                }
                if (vacationVideoPackageInfos != null && vacationVideoPackageInfos.size() > 0) {
                    adapter = new VacationVideoPackageAdapter(VacationHomeWorkVideoListActivity.this, vacationVideoPackageInfos);
                    listView.addHeaderView(headerView);
                    listView.setAdapter(adapter);
                    showNoDataView(false, null);
                } else {
                    showNoDataView(true, getString(R.string.assignment_vacation_homework_request_no_video));
                }
            }
        });
    }

    /**
     * Shows or hides the placeholder. When shown, it sets the message, a grey text colour, the
     * no-video image and an icon size from the px232 and px240 dimensions. The size is applied
     * only when the image already has layout params.
     */
    private void showNoDataView(boolean isShow, String message) {
        if (isShow) {
            noDataView.setVisibility(View.VISIBLE);
            TextView noDataTxt = (TextView) noDataView.findViewById(R.id.no_data_txt);
            noDataTxt.setText(message);
            noDataTxt.setTextColor(Color.parseColor("#B2B2B2"));
            ImageView noDataImg = (ImageView) noDataView.findViewById(R.id.no_data_img);
            noDataImg.setImageResource(R.drawable.assignment_no_data_video);
            int iconWidth = (int) getResources().getDimension(R.dimen.px232);
            int iconHeight = (int) getResources().getDimension(R.dimen.px240);
            ViewGroup.LayoutParams para = noDataImg.getLayoutParams();
            if (para != null) {
                para.width = iconWidth;
                para.height = iconHeight;
                noDataImg.setLayoutParams(para);
            }
            // The message decides the tap behaviour. For the error-retry message, a tap reloads
            // homeworkId. For any other message the listener is cleared, so an earlier retry
            // handler cannot linger.
            if (getString(R.string.assignment_vacation_homework_request_error_retry).equals(message)) {
                noDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVideoList(homeworkId);
                    }
                });
            } else {
                noDataView.setOnClickListener(null);
            }
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

}

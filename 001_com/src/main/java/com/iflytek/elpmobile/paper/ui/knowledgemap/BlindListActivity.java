/*
 * Shows the list of AnchorPoint items fetched for a book code and a section code that start passes
 * in the launching intent. onCreate binds the views, then loadData shows a loading prompt and
 * requests the list under BLIND_LIST_TAG, and onDestroy cancels by the same tag. A string response
 * is parsed as JSON, and Gson turns its "anchorMap" field into the list for a new
 * BlindListAdapter. An empty list or a failed request goes to showState with a message.
 */
package com.iflytek.elpmobile.paper.ui.knowledgemap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorPoint;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：盲点详情页面
 */
public class BlindListActivity extends BaseActivity {

    private static final String BLIND_LIST_TAG = "blind_list_tag";

    private final static String EXTRA_BOOK_CODE = "KEY_BOOK_CODE_VALUE";

    private final static String EXTRA_SECTION_CODE = "KEY_SCETION_CODE_VALUE";

    private ExceptionalSituationPromptView promptView;
    private RecyclerView recyclerView;

    private HeadView headView;
    private BlindListAdapter adapter;

    /**
     * Both codes travel as intent extras under the constant keys that loadData reads back.
     */
    public static void start(Context context, String bookCode, String sectionCode) {
        Intent intent = new Intent(context, BlindListActivity.class);
        intent.putExtra(EXTRA_BOOK_CODE, bookCode);
        intent.putExtra(EXTRA_SECTION_CODE, sectionCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_blind_list);

        initViews();
        loadData();
    }

    private void loadData() {
        String sectionCode = getIntent().getStringExtra(EXTRA_SECTION_CODE);
        String bookCode = getIntent().getStringExtra(EXTRA_BOOK_CODE);
        showState(true, null);

        // 请求盲点列表数据
        PaperEngine.getInstance().getNetworkHelper().requestBlindList(sectionCode, bookCode, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // A result that is not a String is ignored, and a parse exception below is only
                // printed; in both cases the loading prompt remains.
                if (result instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        Gson gson = new Gson();

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds AnchorPoint objects instead of maps.
                        final ArrayList<AnchorPoint> anchorPoints = gson.fromJson(jsonObject.optString("anchorMap"), new TypeToken<ArrayList<AnchorPoint>>() {
                        }.getType());

                        // An empty list is shown as a load failure with the message "暂无数据", not as
                        // an empty list.
                        if (CollectionUtils.isEmpty(anchorPoints)) {
                            showState(false, "暂无数据");
                        } else {
                            showContent();
                            // Each successful load creates a new adapter over the parsed list.
                            adapter = new BlindListAdapter(anchorPoints);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                showState(false, errorMessage);
            }
        }, BLIND_LIST_TAG);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("盲点详情");
        headView.setListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                BlindListActivity.this.finish();
            }

            @Override
            public void onRightViewClick(View v1, View v2) {
            }
        });
    }

    /**
     * The list is made INVISIBLE in every case, which keeps its layout space. Example:
     * showState(true, null) shows the loading prompt with its message, showState(false, "timeout")
     * shows LOAD_FAILED with that text, and showState(false, null) or an empty message shows
     * LOAD_FAILED alone.
     */
    private void showState(boolean isLoading, String errMsg) {
        recyclerView.setVisibility(View.INVISIBLE);
        if (isLoading) {
            promptView.showTypeWithMessage(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取盲点信息");
        } else if (!TextUtils.isEmpty(errMsg)) {
            promptView.showTypeWithMessage(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, errMsg);
        } else {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        promptView.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request issued by loadData, matched by BLIND_LIST_TAG.
        PaperEngine.getInstance().getNetworkHelper().cancelRequest(BLIND_LIST_TAG, false, CancelReason.CANCEL_REASON_USER);
    }
}

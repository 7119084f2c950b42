/*
 * Shows the user's own top-student records as a paged list. PagedListController calls onRefresh
 * and onLoadMore, which ask a TopStudentRequest in my-data mode for that page. The requestListener
 * field sends results to parseScholars. That method reads the top-level "list" string and maps it
 * with Gson into SuperScholarInfo items for CommonUtils.loadPagedList.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TopStudentRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MySuperScholarAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity only implements the page callbacks. Request results arrive through the
 * requestListener field instead.
 */
public class PocketMySuperScholarActivity extends BaseActivity implements
        PagedListController.PageLoadListener {
    /**
     * Stays null until onCreate assigns it, and it is used by every request callback.
     */
    private PagedListController listController = null;
    private MySuperScholarAdapter adapter = null;
    private TopStudentRequest scholarHelper = null;

    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketMySuperScholarActivity.class);
            context.startActivity(intent);

            // The event is logged only when a non-null context actually launches the screen.
            EmbedLogReporter.logXuebaExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_super_scholar);
        TextView title = (TextView) findViewById(R.id.txt_head_title);
        title.setText(R.string.p_str_my_super_scholar_record);
        View backBtn = findViewById(R.id.img_head_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listController = new PagedListController(this);
        listController.setPageLoadListener(this);
        // Clearing the list background lets the layout's own background show through.
        listController.getListView().setBackgroundColor(Color.TRANSPARENT);

        listController.setEmptyPromptRes(
                R.string.str_p_no_super_scholar_record, R.string.str_request_data_failure);
        adapter = new MySuperScholarAdapter(this);
        listController.setListAdapter(adapter);

        scholarHelper = new TopStudentRequest(this);
        // My-data mode is set before the first reloadPage, so the initial request already uses it.
        scholarHelper.setMyDataMode(true);
        // requestListener is declared lower down, but field initializers run when the activity is
        // constructed. It is therefore non-null here.
        scholarHelper.setListener(requestListener);

        listController.reloadPage();
    }

    @Override
    public void onRefresh(int page) {
        scholarHelper.loadPage(page);
    }

    @Override
    public void onLoadMore(int page) {
        scholarHelper.loadPage(page);
    }

    /**
     * Always finishes the request in the controller, either as a failure or through loadPagedList.
     */
    private void parseScholars(String data) {
        List<SuperScholarInfo> list = null;
        try {
            JSONObject root = new JSONObject(data);
            Gson gson = new Gson();
            // A missing "list" key makes optString return "", which Gson maps to null. That path
            // ends in the parse-error toast.
            list = gson.fromJson(root.optString("list"),
                    new TypeToken<List<SuperScholarInfo>>() {
                    }.getType());
        }catch (JsonSyntaxException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A null list covers malformed JSON and a missing or empty list string. Both produce a
            // toast and a zero-item failure.
            if (list == null) {
                CommonUtils.showParseErrorToast(this);
                listController.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, list, adapter, listController);
            }
        }
    }

    /**
     * The anonymous listener sends success to parseScholars and failure straight to the
     * controller.
     */
    private BaseRequest.RequestListener requestListener = new BaseRequest.RequestListener() {
        @Override
        public void onRequestSuccess(BaseRequest request, String body) {
            parseScholars(body);
        }

        @Override
        public void onRequestFailure(BaseRequest request, int statusCode,
                                     String errorBody) {
            // A failed request is reported with zero items and no toast.
            listController.onRequestFinished(false, 0);
        }
    };
}

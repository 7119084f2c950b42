/*
 * Shows the user's photo-marking records as a paged list. PagedListController owns the list view,
 * the empty view and the paging. It calls onRefresh or onLoadMore with a page number, and both
 * pass that page to UserPhotoMarkingsRequest. The request reports back to this activity as its
 * listener. parseRecords takes the "list" array from the response and passes it to
 * CommonUtils.loadPagedList, or tells the controller the request failed.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.UserPhotoMarkingsRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MarkingRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkingRecordActivity extends BaseActivity implements BaseRequest.RequestListener, PagedListController.PageLoadListener {

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MarkingRecordActivity.class);
            context.startActivity(intent);
        }
    }

    private PagedListController listManager;

    private MarkingRecordAdapter recordAdapter;

    private UserPhotoMarkingsRequest requestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pocket_marking_record);

        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_photo_marking_title);

        // The page listener, adapter and request helper are all set up before reloadPage() at the
        // end, because the first refresh calls into requestHelper.
        listManager = new PagedListController(this);
        ListView listDailyPaper = listManager.getListView();
        listDailyPaper.setDivider(getResources().getDrawable(R.drawable.pocket_paper_download_list_divider));
        listDailyPaper.setDividerHeight(OSUtils.dpToPx(1));
        listManager.setPageLoadListener(this);
        // The two strings are the prompt for an empty result and the prompt for a failed request.
        listManager.setEmptyPromptRes(R.string.str_pocket_no_marking_record, R.string.str_request_data_failure);
        View emptyView = listManager.getEmptyView();
        emptyView.setBackgroundColor(getResources().getColor(R.color.subject_gray_bg_color));
        emptyView.setPadding(0, OSUtils.dpToPx(20), 0, 0);
        recordAdapter = new MarkingRecordAdapter(this);
        listManager.setListAdapter(recordAdapter);

        requestHelper = new UserPhotoMarkingsRequest(this);
        requestHelper.setListener(this);

        listManager.reloadPage();
    }

    @Override
    public void onRefresh(int curPage) {
        requestHelper.loadPage(curPage);
    }

    @Override
    public void onLoadMore(int curPage) {
        requestHelper.loadPage(curPage);
    }

    private void parseRecords(String result) {
        List<MarkingRecord> resList = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObj = new JSONObject(result);
            // optString returns "" when "list" is missing, and Gson returns null for empty input,
            // so that case takes the parse-error path below.
            resList = gson.fromJson(
                    jsonObj.optString("list"),
                    new TypeToken<List<MarkingRecord>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs in finally, so JSON errors of either type and a missing list all end as a
            // failed request with 0 items, after a toast.
            if (resList == null) {
                CommonUtils.showParseErrorToast(this);
                listManager.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, resList, recordAdapter, listManager);
            }
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        parseRecords(result);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorType, String failureMessage) {
        // A request failure is reported the same way as a parse failure, but without the toast.
        listManager.onRequestFinished(false, 0);
    }

}

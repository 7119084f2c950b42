/*
 * Shows the user's coin transaction records as a paged list. PagedListController calls onRefresh
 * and onLoadMore, which ask a MyCoinRequest in home mode for that page. Its callbacks go to
 * parseRecords, which hands each list to CommonUtils.loadPagedList. The response is read with
 * org.json to reach userAccountRecord, and Gson then maps that object's "list" string into
 * CoinInfo items.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.MyCoinRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MyCoinRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学币记录页面
 */
public class PocketMyCoinRecordActivity extends BaseActivity implements
        BaseRequest.RequestListener, PagedListController.PageLoadListener {

    private PagedListController listController;

    private MyCoinRecordAdapter adapter;
    private MyCoinRequest coinHelper;

    /**
     * A null context is ignored and nothing is launched.
     */
    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketMyCoinRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_coin_record);
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_coin_record);

        listController = new PagedListController(this);
        listController.setPageLoadListener(this);
        listController.setEmptyPromptRes(R.string.str_p_no_coin_record, R.string.str_request_data_failure);
        listController.setEmptyImageRes(R.drawable.p_pocket_empty_data_pic);

        ListView lv = listController.getListView();
        lv.setDivider(getResources().getDrawable(R.drawable.pocket_my_coin_record_left_right_padding_list_divider));
        lv.setHeaderDividersEnabled(false);
        // The spacer header is added before setListAdapter below, which ListView requires before
        // API 19.
        addSpacerHeader();

        adapter = new MyCoinRecordAdapter(this);
        listController.setListAdapter(adapter);

        coinHelper = new MyCoinRequest(this);
        coinHelper.setListener(this);

        // Home mode is set before reloadPage, so the very first request already uses it.
        coinHelper.setHomeMode(true);

        listController.reloadPage();
    }

    private void addSpacerHeader() {
        // A 20dp colored strip used as a header, so it scrolls with the records and is not counted
        // as data.
        View spacer = new View(this);
        spacer.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(20.0F)));
        spacer.setBackgroundResource(R.color.pocket_split_view_line_color);
        listController.getListView().addHeaderView(spacer);
    }

    /**
     * Always ends by reporting to the controller, either as a failure or through loadPagedList.
     */
    private void parseRecords(String body) {
        List<CoinInfo> list = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(body);
            // optJSONObject gives null when the key is missing or is not an object. list then
            // stays null, and the page counts as a parse failure.
            JSONObject accountRecord = jsonObject.optJSONObject("userAccountRecord");

            if(accountRecord != null){
                // optString returns "" when "list" is absent, and Gson turns "" into null. So
                // {"userAccountRecord":{}} also ends in the error toast.
                list = gson.fromJson(accountRecord.optString("list"),
                        new TypeToken<List<CoinInfo>>() {}.getType());
            }
        } catch (JsonSyntaxException je) {
            ThrowableExtension.printStackTrace(je);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // A null list covers malformed JSON, a missing userAccountRecord and a missing list.
            // All three give a toast plus a zero-item failure.
            if (list == null) {
                CommonUtils.showParseErrorToast(this);
                listController.onRequestFinished(false, 0);
            } else {
                CommonUtils.loadPagedList(this, list, adapter, listController);
            }
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String body) {
        parseRecords(body);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int statusCode,
            String errorBody) {
        // A network failure is reported like a parse failure, but without the toast.
        listController.onRequestFinished(false, 0);
    }

    @Override
    public void onRefresh(int page) {
        // Refresh and load-more issue the same request, and only the page number passed in by the
        // controller differs.
        coinHelper.loadPage(page);
    }

    @Override
    public void onLoadMore(int page) {
        coinHelper.loadPage(page);
    }
}

/*
 * Lists the knowledge cards of one book or knowledge point, fetched from the server as JSON, with
 * a finished/total counter and a button that opens the study screen. Tapping a row records its
 * position in selectedIndex and opens CardDetailsActivity with the card and the shared extras.
 * That screen reports back through onMessage: message 12 marks the selected card finished and
 * raises the counter, and message 14 copies its new like state, both acting on the card at
 * selectedIndex. The adapter reads the cards list set by bindCards, so anything that touches the
 * adapter depends on a successful load.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.iflytek.elpmobile.study.entities.CustomKnowledgeCard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int categoryType = 0;
    private CustomKnowledgeCard card;
    private ArrayList<CardDetails> cards;
    private CardListAdapter adapter;
    private Context context;
    /**
     * Position of the most recently opened row. The messages from CardDetailsActivity carry no
     * card id, so this index is how they find their card.
     */
    private int selectedIndex = 0;
    private String bookOrKnowledgeId;
    private String subjectId;
    private String topicSetName;

    /**
     * Sets the target class on an intent the caller builds, keeping its extras. Nothing happens
     * when either argument is null.
     */
    public static final void start(Context context, Intent intent){
        if (context != null && intent != null){
            intent.setClass(context, CardListActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_lib_card_list_activity);
        initViews();
    }

    private void initViews(){
        context = this;
        Intent intent = getIntent();
        // Each extra is read only when present, otherwise the field keeps its default of 0 or
        // null. The key spelling bookOrKonwLedgeId must match what callers put in the intent.
        if (intent.hasExtra("categoryType"))
            categoryType = intent.getIntExtra("categoryType", 0);
        if (intent.hasExtra("bookOrKonwLedgeId"))
            bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
        if (intent.hasExtra("subjectId"))
            subjectId = intent.getStringExtra("subjectId");
        if (getIntent().hasExtra("topicSetName"))
            topicSetName = getIntent().getStringExtra("topicSetName");
        rootLayout = (LinearLayout) findViewById(R.id.card_list_activity_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        finishedCountView = (TextView) findViewById(R.id.txt_finish_num);
        totalCountView = (TextView) findViewById(R.id.txt_card_total);
        titleView = (TextView) findViewById(R.id.txt_konwlledge_name);
        titleView.setText(topicSetName);
        cardList = (ListView) findViewById(R.id.card_list);
        cardList.setOnItemClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        studyButton = (Button) findViewById(R.id.btn_to_study);
        studyButton.setOnClickListener(this);
        // The loading dialog is shown before the request and dismissed in both onSuccess and
        // onFailed.
        mLoadingDialog.show("正在获取卡片……");
        loadCards();
    }

    @SuppressLint("NewApi")
    private void applyTheme(boolean isDayMode){
        if (isDayMode){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            toolLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            cardList.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            bottomLayout.setBackgroundColor(0xfff8f8f8);
            studyButton.getBackground().setAlpha(255);
            backButton.setAlpha(1.0f);
            finishedCountView.setAlpha(1.0f);
        }else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            toolLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            cardList.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            studyButton.getBackground().setAlpha(128);
            backButton.setAlpha(0.5f);
            finishedCountView.setAlpha(0.5f);
        }
    }

    private void loadCards(){
        // Passes this activity to the request; onDestroy cancels outstanding requests keyed by
        // this activity's hash code.
        StudyEngine.getInstance().getNetworkManager().getKnowledgeCards(this, bookOrKnowledgeId,
                new NetworkCallbacks.ResponseCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        mLoadingDialog.dismiss();
                        // Only a String body is parsed. Any other response type just dismisses the
                        // dialog and shows nothing, and a parse or binding exception ends in a
                        // short toast.
                        if (response instanceof String) {
                            try {
                                Gson gson = new Gson();
                                card = gson.fromJson((String) response,
                                        CustomKnowledgeCard.class);
                                bindCards();
                            } catch (Exception e) {
                                Toast.makeText(CardListActivity.this, "获取卡片失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        // On failure the dialog is dismissed with no message and the list stays
                        // empty.
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void bindCards(){
        // Returns without binding if parsing gave null or no card list. The adapter then stays
        // null, which onResume checks for.
        if (card == null || card.getKnowledgesCards() == null)
            return;
        finishedCountView.setText("" + card.getFinishCount());
        totalCountView.setText("/" + card.getTotalCount());
        cards = card.getKnowledgesCards();
        adapter = new CardListAdapter();
        // The adapter is created only after cards is set because its getCount reads cards.size().
        cardList.setAdapter(adapter);
    }

    private void openCard(int index){
        CardDetails selected = cards.get(index);
        // Subject, book-or-knowledge id and topic name are forwarded so the details screen can
        // start the study screen with the same values. No from extra is added, so the details
        // screen reads 0.
        Intent intent = new Intent(this, CardDetailsActivity.class);
        intent.putExtra("cardDetails", selected);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
        intent.putExtra("topicSetName", topicSetName);
        startActivity(intent);
    }

    private void startStudy(){
        // Unlike CardDetailsActivity.startStudy, no card id is passed; the third argument is an
        // empty string.
        BookConsolidationStudyActivity.startBySubject(context, subjectId,
                bookOrKnowledgeId, "");
    }

    private void markCardFinished(){
        // Adds one finished card but never beyond the total: finish 4 of 5 becomes 5, and 5 of 5
        // stays 5. The selected card also gets its honor flag, so its row shows the pass icon
        // after notifyDataSetChanged.
        CardDetails selected = adapter.getCard(selectedIndex);
        int finish = card.getFinishCount();
        finish += 1;
        if (finish > card.getTotalCount())
            finish = card.getTotalCount();
        card.setFinishCount(finish);
        selected.setHasHonor(true);
        finishedCountView.setText("" + card.getFinishCount());
        adapter.notifyDataSetChanged();
    }

    private RelativeLayout bottomLayout;
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private RelativeLayout backButton;
    private TextView finishedCountView;
    private TextView totalCountView;
    private TextView titleView;
    private ListView cardList;
    private Button studyButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_to_study:
                startStudy();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        selectedIndex = position;
        openCard(position);
    }

    @Override
    public void onResume(){
        super.onResume();
        applyTheme(PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true));
        // Redraws the rows on return so honor and theme changes made while the details screen was
        // open show up. This is skipped until the cards have loaded.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        MobclickAgent.onPageStart("CardListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("CardListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests keyed by this activity's hash code as a string, marked as a
        // user cancellation.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false,
                CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public boolean onMessage(Message message){
        // Both cases use adapter and selectedIndex, so they assume the cards have loaded and a row
        // was opened.
        switch (message.what){
            // 12: a card has been finished
            case 12:
                markCardFinished();
                break;
            // 14: like state of the selected card changed
            case 14:
            {
                // obj is the like type string, arg1 the like count and arg2 the dislike count, as
                // packed by CardDetailsActivity.updateLikeState. No redraw happens here because
                // the rows show no like data.
                CardDetails selected = adapter.getCard(selectedIndex);
                selected.setKnowledgeCardLikeType(message.obj.toString());
                selected.setLikeCount(message.arg1);
                selected.setNlikeCount(message.arg2);
                break;
            }
        }
        return true;
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    private class CardListViewHolder{
        TextView titleView;
        ImageView medalView;
        RelativeLayout layout;
        View leftLine;
    }

    private class CardListAdapter extends BaseAdapter {
        public int indexOfCard(String cardId){
            int i;
            int count = getCount();
            for (i = 0; i < count; ++i){
                if (getCard(i).getKnowledgeCardId().equals(cardId))
                    return i;
            }
            return 0;
        }

        public CardDetails getCard(int index){
            return cards.get(index);
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Holds the row being bound. getView sets it just before calling bindItem, which reads it,
         * so the two must stay in that order.
         */
        private CardListViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.study_lib_card_list_item, parent, false);
                holder = new CardListViewHolder();
                holder.titleView = (TextView)convertView.findViewById(R.id.txt_card_item_name);
                holder.medalView = (ImageView)convertView.findViewById(R.id.img_card_item_medal);
                holder.leftLine = convertView.findViewById(R.id.card_item_left_line);
                holder.layout = (RelativeLayout)convertView.findViewById(R.id.card_item_main_layout);
                convertView.setTag(holder);
            }else {
                holder = (CardListViewHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        @SuppressLint("NewApi")
        private void bindItem(int position){
            CardDetails details = getCard(position);
            holder.titleView.setText(details.getKnowledgeCardTitle());
            // The day or night preference is read for each row, so a theme change shows once the
            // list is redrawn.
            boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
            if (isDayMode){
                holder.layout.setBackgroundResource(R.drawable.bg_card_item_selector);
            }else {
                holder.layout.setBackgroundResource(R.drawable.bg_card_item_black_selector);
            }
            // Honored cards get icon_pass and the bai_di_tou_bu line, set to half opacity at
            // night. The others get icon_passdefault and the bai_di_hui_se line.
            if (details.getHasHonor()){
                holder.medalView.setImageResource(R.drawable.icon_pass);
                holder.leftLine.setBackgroundResource(R.drawable.bai_di_tou_bu);
                if (isDayMode){
                    holder.medalView.setAlpha(1.0f);
                    holder.leftLine.setAlpha(1.0f);
                }else {
                    holder.medalView.setAlpha(0.5f);
                    holder.leftLine.setAlpha(0.5f);
                }
            }else {
                holder.medalView.setImageResource(R.drawable.icon_passdefault);
                holder.leftLine.setBackgroundResource(R.drawable.bai_di_hui_se);
            }
        }
    }
}

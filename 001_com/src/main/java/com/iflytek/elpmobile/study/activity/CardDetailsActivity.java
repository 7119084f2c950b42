/*
 * Displays one knowledge card passed in as a serializable extra: its title, HTML content, honor
 * badge, like and dislike counts, and a study button, with the theme read from preferences on each
 * resume. Tapping like or dislike updates the card object, redraws both buttons, sends the new
 * choice to the server and posts message 14 so CardListActivity can update its own entry for the
 * card. Message 12 arriving through onMessage sets the card's honor flag and swaps the badge.
 * initViews binds every view field before bindCard runs, and onResume, which applies the theme,
 * only follows onCreate, so the views are always set before either touches them.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.umeng.analytics.MobclickAgent;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The study button is hidden for this launch source. Any other from value, including the
     * default 0 used when the extra is missing, leaves the decision to the grade check.
     */
    public final static int REQUEST_FROM_HOME = 1001;
    private CardDetails cardDetails;
    private int from;
    private String bookOrKnowledgeId;
    /**
     * Passed on to the study screen. It stays "05" when the intent has no subjectId extra, as with
     * start(), which supplies only the card and from.
     */
    protected String subjectId = "05";
    private int currentIndex = 0;
    private String[] contents;
    private CardDetailsPagerAdapter adapter;
    private Context context;
    private String topicSetName;

    /**
     * This launch path sets only the card and the source, so bookOrKnowledgeId and topicSetName
     * stay null and startStudy passes a null book-or-knowledge id.
     */
    public static void start(Context context, CardDetails cardDetails, int from){
        Intent intent = new Intent(context, CardDetailsActivity.class);
        intent.putExtra("cardDetails", cardDetails);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.study_lib_card_detail_activity);
        initViews();
    }

    private void initViews(){
        context = this;
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        if (intent.hasExtra("cardDetails"))
            cardDetails = (CardDetails)intent.getSerializableExtra("cardDetails");
        // These extra keys, including the spelling bookOrKonwLedgeId, must match the keys
        // CardListActivity.openCard puts in the intent.
        if (intent.hasExtra("bookOrKonwLedgeId"))
            bookOrKnowledgeId = intent.getStringExtra("bookOrKonwLedgeId");
        if (intent.hasExtra("subjectId"))
            subjectId = intent.getStringExtra("subjectId");
        if (intent.hasExtra("topicSetName"))
            topicSetName = intent.getStringExtra("topicSetName");
        rootLayout = (LinearLayout) findViewById(R.id.card_detail_root);
        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        honorImage = (ImageView) findViewById(R.id.img_honor);
        titleView = (TextView) findViewById(R.id.txt_card_name);
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        studyButton = (Button) findViewById(R.id.btn_card_study);
        // The study button is hidden for grade codes 10, 11 and 12 and for launches from home. Its
        // click listener is attached only when the button is shown, so onClick never receives it
        // otherwise.
        if(!isSeniorGrade() && from != REQUEST_FROM_HOME) {
            studyButton.setBackgroundResource(R.drawable.btn_card_study_seletor);
            studyButton.setOnClickListener(this);
        }else {
            studyButton.setVisibility(View.GONE);
        }
        likeButton = (LinearLayout) findViewById(R.id.btn_like);
        likeButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        disdainButton = (LinearLayout) findViewById(R.id.btn_disdain);
        disdainButton.setOnClickListener(this);
        contentView = (HtmlTextView) findViewById(R.id.txt_card_content);
        // bindCard runs last because it writes to the title, content, like and honor views found
        // above.
        bindCard();
    }

    /**
     * Compares the student's grade code as a string. Null or any value other than the three listed
     * gives false.
     */
    private boolean isSeniorGrade(){
        boolean isSeniorGrade = false;
        String gradeStr = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        if(gradeStr != null && ( gradeStr.equals("10") || gradeStr.equals("11")|| gradeStr.equals("12") )){
            isSeniorGrade = true;
        }
        return isSeniorGrade;
    }

    @SuppressLint("NewApi")
    private void applyTheme(boolean isDayMode){
        // Day mode uses full opacity. Night mode switches the backgrounds to the night color,
        // drops the like, dislike and back buttons to 0.5 alpha, and sets the study button
        // background to 128 of 255.
        if (isDayMode){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
            toolLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            likeButton.setAlpha(1.0f);
            disdainButton.setAlpha(1.0f);
            bottomLayout.setBackgroundColor(0xfff8f8f8);
            studyButton.getBackground().setAlpha(255);
            backButton.setAlpha(1.0f);
        }else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            toolLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            likeButton.setAlpha(0.5f);
            disdainButton.setAlpha(0.5f);
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
            studyButton.getBackground().setAlpha(128);
            backButton.setAlpha(0.5f);
        }
    }

    private void bindCard(){
        // Without a card extra nothing is bound, and the views keep their layout defaults.
        if (cardDetails != null){
            String cardContent = cardDetails.getKnowledgeCardContent();
            titleView.setText(cardDetails.getKnowledgeCardTitle());
            contentView.setHtml(cardContent);
            refreshLikeButtons();
            updateHonor();
        }
    }

    private void startStudy(){
        // Passes the current card's id, so cardDetails must be non-null by the time the study
        // button is tapped.
        BookConsolidationStudyActivity.startBySubject(context, subjectId, bookOrKnowledgeId,
                cardDetails.getKnowledgeCardId());
    }

    private void goBack(){
        finish();
    }

    /**
     * Does nothing if the card is already liked. Otherwise it adds one like and, when switching
     * from a dislike, removes that dislike. For example, type nlike with like=3 and nlike=5
     * becomes type like with like=4 and nlike=4. The current type must be non-null, since equals
     * is called on it.
     */
    private void likeCard(){
        String current = cardDetails.getKnowledgeCardLikeType();
        if (!current.equals("like")){
            int likeCount = cardDetails.getLikeCount();
            int nLikeCount = cardDetails.getNlikeCount();
            ++likeCount;
            if (current.equals("nlike"))
                --nLikeCount;
            updateLikeState("like", likeCount, nLikeCount);
        }
    }

    /**
     * Mirror of likeCard. Type like with like=4 and nlike=2 becomes type nlike with like=3 and
     * nlike=3; an existing dislike is left as it is.
     */
    private void disdainCard(){
        String current = cardDetails.getKnowledgeCardLikeType();
        if (!current.equals("nlike")){
            int likeCount = cardDetails.getLikeCount();
            int nLikeCount = cardDetails.getNlikeCount();
            ++nLikeCount;
            if (current.equals("like"))
                --likeCount;
            updateLikeState("nlike", likeCount, nLikeCount);
        }
    }

    private void updateHonor(){
        // The same pair of drawables, icon_pass and icon_passdefault, marks honored and unhonored
        // cards in CardListActivity's rows.
        if(cardDetails.getHasHonor()){
            honorImage.setImageResource(R.drawable.icon_pass);
        }else{
            honorImage.setImageResource(R.drawable.icon_passdefault);
        }
    }

    private void updateLikeState(String likeType, int likeCount, int nLikeCount){
        // Local state changes and the buttons are redrawn before the server request, and no
        // callback is passed, so the request's result is not observed here.
        cardDetails.setKnowledgeCardLikeType(likeType);
        cardDetails.setLikeCount(likeCount);
        cardDetails.setNlikeCount(nLikeCount);
        refreshLikeButtons();
        StudyEngine.getInstance().getNetworkManager().saveKnowledgeCardLike(
                cardDetails.getKnowledgeCardId(), likeType, null);
        // The message carries the new type in obj and the like and dislike counts in arg1 and
        // arg2. CardListActivity's case 14 copies these into the card at its selectedIndex, which
        // is the row that opened this screen.
        Message msg = Message.obtain();
        // 14: like state of the selected card changed
        msg.what = 14;
        msg.obj = likeType;
        msg.arg1 = likeCount;
        msg.arg2 = nLikeCount;
        MessageDispatcher dispatcher = (MessageDispatcher)StudyEngine.getInstance().getPlugin((byte) 0);
        dispatcher.sendMessage(CardListActivity.class, msg);
    }

    /**
     * Both buttons start in their normal look with teal text, then at most one is highlighted:
     * like for type like, dislike for type nlike. Any other type leaves both normal.
     */
    private void refreshLikeButtons(){
        String type = cardDetails.getKnowledgeCardLikeType();
        String disdainColor = "#56d0ba";
        String likeColor = "#56d0ba";
        int likeSrc = R.drawable.bg_like_nor;
        int disdainSrc = R.drawable.bg_like_nor;
        int likeIconSrc = R.drawable.icon_like_nor;
        int disdainIconSrc = R.drawable.icon_disdain_nor;
        if (type.equals("like")){
            likeSrc = R.drawable.bg_like_pre;
            likeIconSrc = R.drawable.icon_like_pre;
            likeColor = "#ffffff";
        }else if (type.equals("nlike")){
            disdainSrc = R.drawable.bg_like_pre;
            disdainIconSrc = R.drawable.icon_disdain_pre;
            disdainColor = "#ffffff";
        }
        styleLikeButton(likeButton, likeSrc, likeIconSrc, likeColor,
                cardDetails.getLikeCount());
        styleLikeButton(disdainButton, disdainSrc, disdainIconSrc, disdainColor,
                cardDetails.getNlikeCount());
    }

    /**
     * Expects the button layout to hold an ImageView at child 0 and a TextView at child 1. The
     * count is shown as plain decimal text.
     */
    private void styleLikeButton(LinearLayout button, int resid, int iconResid, String textColor,
                                 int likeCount){
        button.setBackgroundResource(resid);
        ImageView icon = (ImageView)button.getChildAt(0);
        icon.setImageResource(iconResid);
        TextView text = (TextView)button.getChildAt(1);
        text.setText("" + likeCount);
        text.setTextColor(Color.parseColor(textColor));
    }

    private class CardDetailsPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HtmlTextView html = new HtmlTextView(context);
            html.setHtml(contents[position]);
            container.addView(html);
            return html;
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        // The theme preference is read on every resume, defaulting to day mode, so a changed
        // setting takes effect when returning to this screen.
        applyTheme(PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true));
        // The page start and end calls are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("CardDetailsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("CardDetailsActivity");
        MobclickAgent.onPause(this);
    }

    private LinearLayout rootLayout;
    private RelativeLayout toolLayout;
    private RelativeLayout backButton;
    private TextView titleView;
    private Button studyButton;
    private HtmlTextView contentView;
    private LinearLayout likeButton;
    private LinearLayout disdainButton;
    private LinearLayout bottomLayout;
    private ImageView honorImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_card_study:
                startStudy();
                break;
            case R.id.btn_like:
                likeCard();
                break;
            case R.id.btn_disdain:
                disdainCard();
            default:
                break;
        }
    }

    @Override
    public boolean onMessage(Message message){
        switch (message.what){
            // 12: a card has been finished
            case 12:
                cardDetails.setHasHonor(true);
                updateHonor();
                break;
        }
        // Every message, handled or not, returns true.
        return true;
    }

}

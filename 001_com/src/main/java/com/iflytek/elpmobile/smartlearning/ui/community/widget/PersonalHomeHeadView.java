/*
 * Builds the header of a user's personal home page from a PersonalHomePageInfo: the constructor
 * inflates the layout, caches its child views, then fills them from the info object. That info
 * object is the shared state for all later calls. Its flowers count goes up both when this view's
 * own gift request succeeds and when onFlowerGiven reports a gift to the same user, and the gift
 * button label is refreshed from it each time. A prompt area inside the header can be shown or
 * hidden by whoever owns the view.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PersonalHomePageInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomeHeadView extends LinearLayout implements View.OnClickListener {

    private TextView userNameText;
    private CCircleImageView headPortrait;
    private TextView descText;
    private TextView levelText;
    private Button backButton;
    private Button giftButton;

    private View promptLayout;
    private TextView promptText;
    private ImageView promptImage;

    private ImageView bigVIcon;
    private Boolean bigV;

    /**
     * Default icon options from DisplayOptions, used when loading the head portrait.
     */
    private DisplayImageOptions imageOptions = DisplayOptions.defaultIconOptions();

    private PersonalHomePageInfo info;

    public PersonalHomeHeadView(Context context, PersonalHomePageInfo info) {
        super(context);
        this.info = info;

        // initViews must run first, because bindData writes into the view fields it assigns, and
        // those are null until then.
        initViews();
        bindData();
    }

    public void initViews() {
        // Inflates the layout with this view as parent, so the child views sit inside this
        // LinearLayout and findViewById below can reach them.
        inflate(getContext(), R.layout.community_personal_homepage_headview_layout, this);

        headPortrait = (CCircleImageView) findViewById(R.id.personal_homepage_head_portrait);
        userNameText = (TextView) findViewById(R.id.personal_homepage_user_name);
        bigVIcon = (ImageView) findViewById(R.id.personal_homepage_head_bigV);
        descText = (TextView) findViewById(R.id.personal_homepage_desc);

        levelText = (TextView) findViewById(R.id.personal_homepage_head_level_button);
        backButton = (Button) findViewById(R.id.bt_back_personal_homepage);

        promptLayout = findViewById(R.id.layout_prompt_view);
        promptImage = (ImageView) findViewById(R.id.prompt_image);
        promptText = (TextView) findViewById(R.id.prompt_text);

        giftButton = (Button) findViewById(R.id.personal_homepage_gift);
        // Only the gift button is routed to this view's onClick; the back button gets its own
        // listener in bindData.
        giftButton.setOnClickListener(this);
    }

    public void bindData() {
        // Nothing is bound when no context is attached, and the views keep the layout's defaults.
        if (getContext() != null) {
            userNameText.setText(info.userName);

            ImageLoader.getInstance().displayImage(info.headImgUrl, headPortrait, imageOptions);

            descText.setText(info.desc);

            bigV = info.bigV;

            // The badge is only ever made visible here; otherwise its visibility is left as the
            // layout set it.
            if (bigV) {
                bigVIcon.setVisibility(VISIBLE);
            }

            // For a scoreLevel of 5 the label reads Lv.5.
            levelText.setText("Lv." + info.scoreLevel);
            // Back closes the hosting screen, so the cast requires the view's context to be an
            // Activity.
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)getContext()).finish();
                }
            });

            //赠花只对家长,并且接口通知赠花可用
            if (info.sendFlower == 1 && UserManager.getInstance().isParent()) {
                giftButton.setVisibility(VISIBLE);
                // The label shows the current flower count through CountFormatter and is refreshed
                // from the same field after each gift.
                giftButton.setText(CountFormatter.format(info.flowers));
            } else {
                //否则隐藏
                giftButton.setVisibility(GONE);
            }
        }
    }

    public void hidePrompt() {
        promptLayout.setVisibility(GONE);
    }

    public void showPrompt(String prompt, int promptImage) {
        // A null or empty prompt keeps whatever text the prompt view had before, while the image
        // and visibility are still updated.
        if (!TextUtils.isEmpty(prompt)) {
            promptText.setText(prompt);
        }
        this.promptImage.setImageResource(promptImage);
        promptLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == giftButton) {
            // The request is only started here, and the analytics event is reported without
            // waiting for its result.
            sendFlower();

            Map<String,String> map = new HashMap<String,String>();
            map.put("boardName","个人主页");
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1035", map);
        }
    }

    /**
     * 赠送鲜花
     * @param thread
     */
    public void onFlowerGiven(ThreadInfo thread) {
        // Only a thread whose author id equals this page's user id raises the count. A null thread
        // leaves it unchanged, and so does a null info.userId, since equals with a null argument
        // returns false.
        if (thread != null) {
            String userId = "";
            if (thread.user != null) {
                userId = TextUtils.isEmpty(thread.user.userId) ? "" : thread.user.userId;
            }

            if (userId.equals(info.userId)) {
                info.flowers++;
                giftButton.setText(CountFormatter.format(info.flowers));
            }

        }
    }

    private void sendFlower() {
        // A null userId is sent as an empty string.
        String userId = TextUtils.isEmpty(info.userId) ? "" : info.userId;

        AppEngine.getInstance().getNetworkManager().sendFlower(userId, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                String toast = "";
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        if (json.has("toast")) {
                            toast = json.optString("toast");
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                // The count rises on any success, whether or not the reply held a toast. A reply
                // that fails to parse still increments it and shows an empty toast text.
                info.flowers++;
                giftButton.setText(CountFormatter.format(info.flowers));

                CustomToast.showToast(getContext(), toast, 0);
            }

            @Override
            public void onFailed(int reason, String msg) {
                // On failure the count stays unchanged, and the server message is shown with the
                // duration argument 2000 instead of the 0 used on success.
                CustomToast.showToast(getContext(), msg, 2000);
            }
        });
    }

}

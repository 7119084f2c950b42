/*
 * Lists the user's community messages in a RecyclerView with pull-to-refresh and load-more, and
 * lets the user reply to one message from an inline input area. Initial and header loads fetch the
 * whole list from the network into messages; load-more never hits the network and only widens the
 * slice of that cached list shown through displayedMessages, twenty items per page. Tapping reply
 * on an item stores it in replyTarget and opens the input, whose confirm button sends the reply
 * and then hides the area again. A prompt view covers the loading, empty and failure states and
 * reloads on click.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.MessageAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.core.ComMessageRepository;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CommunityConstants;
import com.iflytek.elpmobile.smartlearning.ui.community.core.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ComMessage;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PreImeEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ComMessageListFragment extends BaseFragment implements View.OnClickListener, DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Selects which refresh indicator finishes and how showMessages treats an empty or used-up
     * list; Normal is the first load or a retry from the prompt.
     */
    private enum RefreshMode {
        Normal,
        Header,
        Footer
    }

    public static final String TAG = "ComMessageListFragment";
    private HeadView headView;

    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private RelativeLayout replyArea;
    private PreImeEditText replyInput;
    private Button confirmButton;

    private DropdownFreshView refreshLayout;
    private ComMessage replyTarget;
    private ExceptionalSituationPromptView promptView;

    /**
     * Number of PAGE_SIZE pages shown from messages; reset to 1 on each network success and moved
     * by load-more.
     */
    private int pageIndex = 1;
    /**
     * Full list from the last successful parse or the repository fallback; displayedMessages is
     * either this list or a leading sublist of it.
     */
    private List<ComMessage> messages = new ArrayList<ComMessage>();
    private List<ComMessage> displayedMessages = new ArrayList<ComMessage>();
    public static final int PAGE_SIZE = 20;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_message_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadMessages();
    }

    private void initViews(View containerView) {

        if (containerView.getRootView() != null) {
            containerView.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        }

        headView = (HeadView) containerView.findViewById(R.id.head_view);
        headView.setTitle(getResources().getString(R.string.community_message_title_str));
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                closePage();
            }

            @Override
            public void onRightViewClick(View v, View view2) {

            }
        });

        refreshLayout = (DropdownFreshView) containerView.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshLayout.setFooterRefreshListener(this);
        refreshLayout.setHeaderRefreshListener(this);

        recyclerView = (RecyclerView) containerView.findViewById(R.id.swipe_target);
        replyArea = (RelativeLayout) containerView.findViewById(R.id.input_reply_area);

        promptView = (ExceptionalSituationPromptView) containerView.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

        replyInput = (PreImeEditText) containerView.findViewById(R.id.input_et);
        // Back while typing clears the draft and hides the reply area, so the next reply starts
        // empty.
        replyInput.setOnBackPressedListener(new PreImeEditText.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                replyInput.setText(null);
                replyArea.setVisibility(View.GONE);
            }
        });
        // Text passes the app's input filter and is capped at 300 characters.
        InputFilter[] filters = {
                com.iflytek.elpmobile.smartlearning.utils.TextFilters.INPUT_FILTER,
                new android.text.InputFilter.LengthFilter(300)
        };
        replyInput.setFilters(filters);
        replyInput.addTextChangedListener(new ReplyTextWatcher());
        confirmButton = (Button) containerView.findViewById(R.id.confirm_reply);
        confirmButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty displayedMessages list; showMessages later hands it
        // the current slice through setMessages.
        messageAdapter = new MessageAdapter(getActivity(), displayedMessages);
        messageAdapter.setListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onMessageClick(ComMessage message) {
                replyInput.setText(null);
                replyArea.setVisibility(View.GONE);
                ThreadInfo info = new ThreadInfo();
                info.id = message.getMessageId();
                // Score-change messages open nothing; every other type opens the post detail page
                // for the message id.
                if (message.getType() != CommunityConstants.MESSAGE_TYPE_SCORE_CHANGE) {
                    PostDetailActivty.start(mContext, info);
                }

            }

            @Override
            public void onReplyClick(final ComMessage message, int position) {

                replyArea.setVisibility(View.VISIBLE);
                KeyboardUtils.toggleKeyboard(mContext);
                replyInput.setHint(getString(R.string.community_message_reply_hint, message.getName()));
                replyInput.requestFocus();
                // sendReply reads this message's message and notify ids, so it must be set before
                // the confirm button is used.
                replyTarget = message;

            }
        });
        recyclerView.setAdapter(messageAdapter);
    }

    private void sendReply() {
        // Disabled while the request runs so one reply is not sent twice; the failure callback and
        // the attached success path enable it again.
        confirmButton.setEnabled(false);

        AppEngine.getInstance().getNetworkManager().replyMessage(
                replyTarget.getMessageId(), replyTarget.getNotifyId(),
                replyInput.getText().toString(),
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        Map<String, String> map = new HashMap();
                        map.put("comment", "");
                        // The analytics event is reported before the attachment check, so it is
                        // sent even if the page has gone.
                        LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1003", map);
                        if (getActivity() == null || isDetached()) {
                            return;
                        }

                        int addScore = 0;
                        String addScoreInfo = "";
                        // addScore and addScoreInfo are optional; if they are absent or parsing
                        // fails, addScore stays 0 and the plain success toast shows, while a
                        // positive addScore shows addScoreInfo instead.
                        if (responseObject != null) {
                            try {
                                JSONObject object = new JSONObject(responseObject.toString());
                                if (object.has("addScore")) {
                                    addScore = object.getInt("addScore");
                                }
                                if (object.has("addScoreInfo")) {
                                    addScoreInfo = object.getString("addScoreInfo");
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        //加分的吐司
                        if (addScore > 0) {
                            CustomToast.showToast(mContext, addScoreInfo, Toast.LENGTH_SHORT);
                        } else {
                            CustomToast.showToast(mContext, getString(R.string.community_post_content_reply_success_str), Toast.LENGTH_SHORT);
                        }

                        confirmButton.setEnabled(true);
                        replyArea.setVisibility(View.GONE);
                        replyInput.setText(null);
                        // Toggles the keyboard again to close the one opened by onReplyClick.
                        KeyboardUtils.toggleKeyboard(mContext);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        confirmButton.setEnabled(true);
                        CustomToast.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }
                }
        );
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        getActivity().finish();
    }

    private void loadMessages() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
        }
        requestMessages(RefreshMode.Normal);
    }

    private void requestMessages(final RefreshMode mode) {
        // Pulling is disabled while a request runs; only the non-empty branch of showMessages
        // turns it back on, so with an empty list the prompt's refresh button is the way to
        // reload.
        refreshLayout.setDropMode(DropdownFreshView.DropMode.DISABLE);
        if (mode == RefreshMode.Footer) {
            // 加载更多
            pageIndex += 1;
            showMessages(mode, false);
        } else if (mode == RefreshMode.Header || mode == RefreshMode.Normal) {
            // 刷新
            AppEngine.getInstance().getNetworkManager().requestMessageList(UserManager.getInstance().getToken(),
                    new NetworkCallbacks.SuccessListener() {

                        @Override
                        public void onSuccess(Object responseObject) {
                            // Any successful response starts paging from the first page again,
                            // even when the cached list is kept.
                            pageIndex = 1;
                            if (getActivity() != null && !isDetached()) {
                                boolean parseFailed = false;
                                try {
                                    String json = (String) responseObject;
                                    List<ComMessage> newMessages = ComMessageRepository.getInstance().parseMessages(getActivity(), json);
                                    // An empty new result replaces the list only when nothing is
                                    // cached yet, so a refresh returning no items keeps the old
                                    // ones.
                                    if (messages.size() == 0 || newMessages.size() > 0) {
                                        messages = ComMessageRepository.getInstance().loadMessages(newMessages);
                                    }
                                } catch (Exception e) {
                                    // Any parse or cast failure leaves messages unchanged and is
                                    // passed to showMessages as a failure.
                                    parseFailed = true;
                                }

                                showMessages(mode, parseFailed);

                                // Posts what 1000, arg1 0 to MainActivity through the framework
                                // manager after each successful load.
                                Message message = new Message();
                                message.what = 1000;
                                message.arg1 = 0;
                                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, message);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            if (getActivity() != null && !isDetached()) {
                                if (messages.size() == 0) {
                                    // With no network result and nothing cached, the list falls
                                    // back to the repository's loadMessages with no new items.
                                    messages = ComMessageRepository.getInstance().loadMessages(null);
                                }
                                showMessages(mode, true);
                            }
                        }
                    });
        }
    }

    /**
     * Chooses what to show from messages and pageIndex. Empty: a retry prompt only for a failed
     * Normal load, otherwise the empty prompt. Fewer than PAGE_SIZE: show all. Otherwise show
     * pageIndex pages, or all once the end is reached. Example with 45 messages: the first load
     * shows 20; load-more sets pageIndex 2 and shows 40; the next sets 3, 45 ≤ 60 and 40 ≠ 45, so
     * all 45 show and pageIndex drops back to 2; another load-more reaches 3 again, finds all 45
     * already shown and only toasts.
     */
    private void showMessages(RefreshMode mode, boolean failed) {
        if (messages.size() == 0) {
            if (mode == RefreshMode.Normal && failed) {
                promptView.showTextWithButton(getString(R.string.community_fail_load_str), R.drawable.excepion_network_error,
                        "刷新", this);
            } else {
                promptView.showTextWithImage(getString(R.string.community_empty_message_str), R.drawable.excepion_empty_message);
            }
            finishRefresh(mode);
        } else {
            promptView.hidePrompt();
            if (messages.size() < PAGE_SIZE) {
                displayedMessages = messages;

                if (mode == RefreshMode.Footer) {
                    // Undo the load-more increment, since every message is already shown.
                    pageIndex--;
                    CustomToast.showToast(getActivity(), getString(R.string.community_downloading_none_more_str), Toast.LENGTH_LONG);
                }
            } else {
                if (messages.size() <= pageIndex * PAGE_SIZE) {
                    if (mode == RefreshMode.Footer && displayedMessages.size() == messages.size()) {
                        CustomToast.showToast(getActivity(), getString(R.string.community_downloading_none_more_str), Toast.LENGTH_LONG);
                    } else {
                        displayedMessages = messages;
                        pageIndex--;
                    }
                } else {
                    // subList returns a view backed by messages, so displayedMessages reflects
                    // in-place changes to messages.
                    displayedMessages = messages.subList(0, pageIndex * PAGE_SIZE);
                }
            }
            messageAdapter.setMessages(displayedMessages);
            finishRefresh(mode);
            refreshLayout.setDropMode(DropdownFreshView.DropMode.ALL);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestMessages(RefreshMode.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestMessages(RefreshMode.Footer);
    }

    /**
     * Normal loads use the header indicator, so only Footer finishes the footer one.
     */
    private void finishRefresh(RefreshMode mode) {
        switch (mode) {
            case Normal:
            case Header:
                refreshLayout.completeHeaderRefresh();
                break;
            case Footer:
                refreshLayout.completeFooterRefresh();
                break;
        }
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (messages != null) {
            messages.clear();
            messages = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_reply:

                // The raw text is checked here, while the watcher below already disables the
                // button for whitespace-only text; emoji content is refused before any request.
                if (TextUtils.isEmpty(replyInput.getText().toString())) {
                    CustomToast.showToast(mContext, getString(R.string.community_post_content_reply_hint), Toast.LENGTH_SHORT);
                } else if (KeyboardUtils.containsEmoji(replyInput.getText().toString())) {
                    CustomToast.showToast(getActivity(), getString(R.string.community_post_emoji_not_support_str), Toast.LENGTH_LONG);
                } else {
                    sendReply();
                }
                break;
            default:
                break;
        }
    }

    class ReplyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Whitespace-only input such as two spaces and a newline strips to empty and disables
            // confirm.
            if (TextUtils.isEmpty(stripWhitespace(s.toString()))) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    }

    public String stripWhitespace(String input) {
        String output = "";
        if (input != null) {
            // \s* also matches empty runs, which replaceAll turns into nothing, so every
            // whitespace character is removed: " a b\n" becomes "ab". A null input gives an empty
            // string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(input);
            output = m.replaceAll("");
        }
        return output;
    }

    @Override
    public void promptClick() {
        // A retry from the prompt takes the Normal path, so a second failure shows the retry
        // prompt again.
        loadMessages();
    }
}

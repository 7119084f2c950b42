/*
 * Coordinates the dialogs shown for Gensee live-class votes, as a plain controller registered as
 * the GenseeVoteManager's update listener. It keeps the latest group list and the current special
 * group, and decides whether to show the pager dialog of all groups, a result dialog for one
 * group, or the answer card. Both update callbacks pass through isStatusChanged, which compares
 * the group id and a flag against one "id|flag" pair cached in UserCacheUtils, so a repeated
 * identical update opens nothing. The nested MyShowVoteDialogFragment hosts a ViewPager with one
 * page per group, and DialogActionListener lets the host react when a card or special group
 * appears. setContext must be called before a card or answer toast is shown, because both build
 * views from that context.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：锁题中转控制器
 */

public class MyVoteDialogFragment implements GenseeVoteManager.VoteUpdateListener {

    public static final String VOTE_TAG = "vote";

    /**
     * Null until setContext; showAnswerToast reads resources from it and MyVoteCardDialog is built
     * with it.
     */
    private Context context;

    /**
     * Created on the constructing thread, so the delayed result dialog runs there; resetDialogs
     * clears its queue so a pending show cannot fire after a reset.
     */
    private Handler handler;

    /**
     * Receives the Player's vote callbacks and is handed to every dialog and page as the object
     * that submits answers.
     */
    private GenseeVoteManager voteManager;

    /**
     * Refilled in place by onGroupUpdated, so an open group dialog can be refreshed from the same
     * data.
     */
    private List<VotePlayerGroup> groups;

    private MyShowVoteDialogFragment groupDialog;

    private MyShowVoteDialogFragment resultDialog;

    private MyVoteCardDialog cardDialog;

    private DialogActionListener listener;

    /**
     * Last group passed to onSpecialGroupUpdated; while null, showCurrentCard only toasts and
     * showCurrentGroup does nothing.
     */
    private VotePlayerGroup currentGroup;


    /**
     * Registering as the manager's listener is what routes onGroupUpdated and
     * onSpecialGroupUpdated into this object.
     */
    public MyVoteDialogFragment(Player player) {
        handler = new Handler();
        voteManager = new GenseeVoteManager(player);
        voteManager.setListener(this);
        groups = new ArrayList<>();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first onGroupUpdated the list is empty, so the user gets a "no questions" toast
     * instead of an empty pager.
     */
    public void showGroups(FragmentManager manager, String tag) {
        if (ListUtils.isEmpty(groups)) {
            CommonUtils.showToastRes(AppEngine.getInstance().getApplication(),R.string.str_p_has_no_ques_txt);
        } else {
            showGroupList(manager, tag);
        }
    }

    public void showCurrentGroup(FragmentManager manager, String tag) {
        showGroupDialog(manager, tag, currentGroup);
    }

    /**
     * The card opens only for a card-type group whose results are not yet published; in every
     * other case, including a null group, the user gets the toast.
     */
    public void showCurrentCard() {
        if (GenseeUtils.isCardGroup(currentGroup) && !GenseeUtils.isPublishResult(currentGroup)) {
            showCard(currentGroup);
        } else {
            CommonUtils.showToastRes(AppEngine.getInstance().getApplication(),R.string.str_p_has_no_ques_txt);
        }
    }

    /**
     * A null token removes every pending runnable, including a result dialog still waiting out its
     * 3000 ms delay.
     */
    public void resetDialogs() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissGroupDialog();
        dismissCard();
        dismissResultDialog();
    }

    /**
     * A null group is ignored. All three dialogs are closed first so only one vote view is up, and
     * the single group is wrapped in a list with isHide true, which hides the tab strip.
     */
    private void showGroupDialog(final FragmentManager manager, final String tag, VotePlayerGroup group) {
        if (null != group) {
            dismissCard();
            dismissGroupDialog();
            dismissResultDialog();
            List<VotePlayerGroup> list = new ArrayList<>();
            list.add(group);
            resultDialog = new MyShowVoteDialogFragment(list, voteManager, true);
            // Only the first question is judged. Its right or wrong image shows for 2000 ms, and
            // the result dialog follows after 3000 ms so the two don't overlap.
            if (!ListUtils.isEmpty(group.getM_questions()) && !ListUtils.isEmpty(group.getM_questions().get(0).getM_answers())) {
                showAnswerToast(allAnswersCorrect(group.getM_questions().get(0).getM_answers()));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != resultDialog) {
                            // show can throw once the host's instance state has been saved; the
                            // exception is printed instead of crashing the delayed runnable.
                            try {
                                resultDialog.show(manager, tag);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }
                }, 3000);
            } else {
                // With no answers to judge, there is no toast and the result dialog opens at once.
                resultDialog.show(manager, tag);
            }
        }
    }

    /**
     * Builds a square image sized to the px300 dimension, using the right or wrong drawable, and
     * hands it to CustomToast for 2000 ms.
     */
    private void showAnswerToast(boolean isRight) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px300), context.getResources().getDimensionPixelOffset(R.dimen.px300)));
        if (isRight) {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.img_answer_rigthr));
        } else {
            view.setImageDrawable(context.getResources().getDrawable(R.drawable.img_answer_wrong));
        }
        CustomToast.showViewToast(context, view, 2000);
    }

    /**
     * The result is false only if some answer marked correct was not chosen, so extra wrong
     * choices don't count. Example: correct {A,C}, chosen {A,B,C} gives true; chosen {A} gives
     * false. An empty list gives true.
     */
    private boolean allAnswersCorrect(List<VotePlayerAnswer> answers) {
        boolean result = true;
        for (VotePlayerAnswer answer : answers) {
            if (answer.isM_bCorrect() && !answer.isM_bChoose()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Non-card groups are ignored. resetDialogs closes the other dialogs and drops pending delayed
     * shows; the card dialog is created once and reused for later groups.
     */
    private void showCard(VotePlayerGroup group) {
        if (GenseeUtils.isCardGroup(group)) {
            resetDialogs();
            if (null == cardDialog) {
                cardDialog = new MyVoteCardDialog(context);
                cardDialog.setAnswerProvider(voteManager);
            }
            cardDialog.showGroup(group);
            if (null != listener) {
                listener.onCardShown();
            }
        }
    }

    /**
     * A new pager fragment is built over the current groups each time; the card and result dialogs
     * are closed first.
     */
    private void showGroupList(FragmentManager manager, String tag) {
        dismissCard();
        dismissResultDialog();
        groupDialog = new MyShowVoteDialogFragment(groups, voteManager);
        groupDialog.show(manager, tag);
    }

    private void dismissCard() {
        if (null != cardDialog && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
    }

    private void dismissGroupDialog() {
        if (isGroupDialogShowing()) {
            groupDialog.dismissAllowingStateLoss();
        }
    }

    private void dismissResultDialog() {
        if (isResultDialogShowing()) {
            resultDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A fragment can exist without being added, or have no Dialog yet, so all four checks are
     * needed before its dialog is treated as visible.
     */
    private boolean isGroupDialogShowing() {
        return null != groupDialog && groupDialog.isAdded() && null != groupDialog.getDialog() && groupDialog.getDialog().isShowing();
    }

    private boolean isResultDialogShowing() {
        return null != resultDialog && resultDialog.isAdded() && null != resultDialog.getDialog() && resultDialog.getDialog().isShowing();
    }

    /**
     * Returns true when nothing is cached, or when the cached id or flag differs from the group's
     * id or the given flag. A non-empty cached value that does not split into exactly two parts
     * gives false. The new pair is written before the comparison, so a second identical call
     * returns false. Example: cache "g1|true" and a call with (g1, true) gives false; a call with
     * (g1, false) gives true and the cache becomes "g1|false". The group must be non-null.
     */
    private boolean isStatusChanged(VotePlayerGroup group, boolean isShow) {
        boolean result;
        String cachedGroup = UserCacheUtils.getString("vote_player_group");
        result = TextUtils.isEmpty(cachedGroup);
        // 缓存当前题组 id 与状态，供下次比较
        UserCacheUtils.putString("vote_player_group", String.format("%s|%s", group.getM_strId(), String.valueOf(isShow)));
        String[] args = TextUtils.isEmpty(cachedGroup) ? null : cachedGroup.split("\\|");
        if (null != args && args.length == 2) {
            String oldId = args[0];
            String oldStatu = args[1];
            result = !TextUtils.equals(oldId, group.getM_strId())
                    || !TextUtils.equals(oldStatu, String.valueOf(isShow));
        }
        return result;
    }

    @Override
    public void onGroupSubmitted(VotePlayerGroup group) {
    }

    /**
     * An open pager dialog is refreshed in place. Otherwise the host is asked to show the current
     * card, but only when the id or show flag changed.
     */
    @Override
    public void onGroupUpdated(List<VotePlayerGroup> list, VotePlayerGroup group, boolean isShow, boolean isEmpty) {
        groups.clear();
        groups.addAll(list);
        boolean isChanged = isStatusChanged(group, isShow);
        if (isGroupDialogShowing()) {
            groupDialog.setGroups(groups);
        } else if (null != listener && isChanged) {
            listener.onShowCurrentCard();
        }
    }

    /**
     * Both update callbacks share one cache entry, so an onGroupUpdated call in between can make
     * this call count as changed.
     */
    @Override
    public void onSpecialGroupUpdated(List<VotePlayerGroup> list, VotePlayerGroup group, boolean isEmpty, boolean isShow) {
        // Stored even when nothing changed, so showCurrentCard and showCurrentGroup always use the
        // latest group.
        currentGroup = group;
        // isEmpty, not isShow, is the flag compared here, so the cache tracks whether the special
        // group was empty.
        boolean isChanged = isStatusChanged(group, isEmpty);
        if (!isEmpty && isChanged) {
            showCard(group);
        } else if (isEmpty && isChanged){
            if (null!= listener){
                listener.onSpecialGroupShown();
            }
        }
        // This fires on every empty update, whether or not isStatusChanged reported a change.
        if (isEmpty){
            if (null!= listener){
                listener.onGroupStatusChanged();
            }
        }
    }


    /**
     * <p/>
     * 描述：显示答题dialog
     */
    public static class MyShowVoteDialogFragment extends DialogFragment {

        private PagerSlidingTabStrip tabStrip;
        private ViewPager viewPager;
        private List<VotePlayerGroup> groups;
        private VotePlayerGroupPagerAdapter pagerAdapter;
        /**
         * Passed on to the pager adapter and each page for submitting; null when the framework
         * re-creates the fragment through the empty constructor.
         */
        private GenseeVoteManager groupListener;
        private View rootView;
        /**
         * True only for the single-group result dialog; it hides the tab strip.
         */
        private boolean isHide = false;

        /**
         * Used when the framework re-creates the fragment; there are no groups and no manager
         * then, so the pager stays empty.
         */
        public MyShowVoteDialogFragment() {
            groups = new ArrayList<>();

        }

        @SuppressLint("ValidFragment")
        public MyShowVoteDialogFragment(List<VotePlayerGroup> list, GenseeVoteManager listener) {
            groups = new ArrayList<>();
            groups.clear();
            groups.addAll(list);
            groupListener = listener;
        }


        @SuppressLint("ValidFragment")
        public MyShowVoteDialogFragment(List<VotePlayerGroup> list, GenseeVoteManager listener, boolean isHide) {
            groups = new ArrayList<>();
            groups.clear();
            groups.addAll(list);
            groupListener = listener;
            this.isHide = isHide;
        }

        /**
         * Before the fragment is added, the list is only stored; onCreateView builds the pager
         * from it later.
         */
        public void setGroups(List<VotePlayerGroup> list) {
            groups.clear();
            groups.addAll(list);
            refreshPager();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The dialog has no title, a transparent background and cannot be cancelled by back or
            // an outside touch, so the close image is the only way out.
            Dialog dialog = getDialog();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            rootView = inflater.inflate(R.layout.dialog_pocket_my_vote_dialog_layout, null);
            initViews();
            refreshPager();
            return rootView;
        }

        /**
         * When isHide is set, the tab container is removed and the pager gets a px40 top margin
         * instead. The margin is applied only if the pager's layout params are LinearLayout ones.
         */
        private void initViews() {
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pst_tab);
            CommonUtils.styleTabStrip(tabStrip);
            viewPager = (ViewPager) rootView.findViewById(R.id.vp_sub_content);

            rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            View tabContainer = rootView.findViewById(R.id.fl_tab_container);
            if (isHide) {
                tabContainer.setVisibility(View.GONE);
                ViewGroup.LayoutParams vpLayoutParams = viewPager.getLayoutParams();
                if (vpLayoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vpLayoutParams;
                    params.setMargins(0,viewPager.getContext().getResources().getDimensionPixelOffset(R.dimen.px40) ,0 , 0);
                    viewPager.setLayoutParams(params);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            Dialog dialog = getDialog();
            // The larger of the two sizes is used as width and the smaller as height, so the
            // dialog is landscape-shaped either way. Example: 1080 and 1920 give a window of 1728
            // by 864.
            int width = Math.max(OSUtils.getLimitedWidth(),OSUtils.getScreenHeight());
            int height = Math.min(OSUtils.getLimitedWidth(),OSUtils.getScreenHeight());
            dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.8));
        }


        private void refreshPager() {
            // Skipped until the fragment is added, since the views and child fragment manager
            // exist only then. The first call creates the adapter and binds the tab strip; later
            // calls rebuild the pages through notifyDataSetChanged.
            if (isAdded()) {
                if (null == pagerAdapter) {
                    pagerAdapter = new VotePlayerGroupPagerAdapter(getContext(), getChildFragmentManager());
                    pagerAdapter.setListener(groupListener);
                    pagerAdapter.setGroups(groups);
                    viewPager.setAdapter(pagerAdapter);
                    tabStrip.setViewPager(viewPager);
                } else {
                    pagerAdapter.setGroups(groups);
                    pagerAdapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                }
            }
        }

    }

    public interface DialogActionListener {

        /**
         * Called from onGroupUpdated when no group dialog is open and the cached status changed.
         */
        void onShowCurrentCard();

        /**
         * Called when a special group update is empty and its status changed.
         */
        void onSpecialGroupShown();

        /**
         * Called after the card dialog has been given a group.
         */
        void onCardShown();

        /**
         * Called on every special group update whose isEmpty flag is true.
         */
        void onGroupStatusChanged();
    }
}

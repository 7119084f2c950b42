/*
 * Receives vote callbacks from the live player and keeps two lists of vote groups. One holds
 * ordinary groups; the other holds at most one group that GenseeUtils.isCardGroup flags. Every
 * change posts the current list to the VoteUpdateListener through the handler, so the UI works on
 * the thread that built the manager. Publish and result callbacks change the lists and the pending
 * flag under the shared static LOCK. submitGroup checks the user's answers before sending them
 * back through the player.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.os.Handler;
import android.text.TextUtils;

import com.gensee.player.Player;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GenseeVoteManager implements OnVoteListener{
	
	/**
	 * Static, so every manager instance shares one monitor.
	 */
	protected static final Object LOCK = new Object();
	
	/**
	 * isResult comes from GenseeUtils.isPublishResult on the latest group, and hasPendding mirrors
	 * hasPendingUpdate at the moment the posted runnable runs.
	 */
	public interface VoteUpdateListener {
		public void onGroupUpdated(List<VotePlayerGroup> groups, VotePlayerGroup latest, boolean isResult, boolean hasPendding);
		public void onSpecialGroupUpdated(List<VotePlayerGroup> groups, VotePlayerGroup latest, boolean isResult, boolean hasPendding);
		public void onGroupSubmitted(VotePlayerGroup group);
	}
	
	private VoteUpdateListener listener;
	
	/**
	 * Ordinary groups in arrival order; onVotePublishResult swaps in a rebuilt list rather than
	 * editing this one.
	 */
	protected List<VotePlayerGroup> groups;
	
	protected Player player;
	
	/**
	 * Set true when a group arrives with no earlier copy, and false once a result has been merged
	 * into an existing list.
	 */
	private boolean hasPendingUpdate = false;
	
	private int pendingMessageId;
	
	/**
	 * Holds zero or one group: a publish replaces its contents, and a result for a known group
	 * leaves it empty.
	 */
	private List<VotePlayerGroup> specialGroups;
	
	protected Handler handler;

	public GenseeVoteManager(Player player) {
		this.player = player;
		// Registers this object with the player, so the player's vote events reach the callbacks
		// below from the moment of construction.
		this.player.setOnVoteListener(this);
		groups = new ArrayList<VotePlayerGroup>();
		specialGroups = new ArrayList<VotePlayerGroup>();
		// A no-argument Handler binds to the looper of the constructing thread, so the manager
		// must be created on a looper thread such as the main thread.
		handler = new Handler();
	}
	
	public void setListener(VoteUpdateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns true only when the group is actually sent. A forced group needs every question
	 * answered, and any other group needs at least one answer; otherwise a toast is shown and
	 * nothing is sent.
	 */
	public boolean submitGroup(VotePlayerGroup group) {
		if (group != null && !group.isM_bSubmited()) {
			if (group.isM_bForce()) {
				if (!group.haveAllAnswer()) {
					CommonUtils.showToastRes(AppEngine.getInstance().getApplication(), R.string.vote_please_dawan_all);
					return false;
				}
			} else {
				if (!group.haveAnswer()) {
					CommonUtils.showToastRes(AppEngine.getInstance().getApplication(), R.string.vote_please_dawan);
					return false;
				}
			}
			
			if (group.isM_bSubmited()) {
				CommonUtils.showToastRes(AppEngine.getInstance().getApplication(), R.string.str_p_already_submit_txt);
			} else {
				// The group is marked submitted before it is sent, so a repeated call for the same
				// group fails the first check and returns false.
				group.setM_bSubmited(true);
				player.voteSubmit(group);
				if (listener != null) {
					listener.onGroupSubmitted(group);
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Copies each answer's chosen flag from the second argument's questions into the first
	 * argument's. Nothing is copied unless both question lists are non-empty and equal in size,
	 * and a question is skipped unless both answer lists are non-empty and equal in size.
	 */
	private void copyChosenAnswers(VotePlayerGroup source, VotePlayerGroup target) {
		List<VotePlayerQuestion> sourceQuestions = target.getM_questions();
		List<VotePlayerQuestion> targetQuestions = source.getM_questions();
		
		if (ListUtils.isEmpty(sourceQuestions) || ListUtils.isEmpty(targetQuestions)
				|| sourceQuestions.size() != targetQuestions.size()) {
			return;
		}
		
		for (int i = 0, sqsize = sourceQuestions.size(); i < sqsize; i++) {
			List<VotePlayerAnswer> answers = sourceQuestions.get(i).getM_answers();
			List<VotePlayerAnswer> answer1 = targetQuestions.get(i).getM_answers();
			if (ListUtils.isEmpty(answers) || ListUtils.isEmpty(answer1)
					|| answers.size() != answer1.size()) {
				continue;
			}
			
			for (int j = 0, size = answers.size(); j < size; j++) {
				answer1.get(j).setM_bChoose(answers.get(j).isM_bChoose());
			}
		}
	}
	
	
	@Override
	public void onVotePublish(VotePlayerGroup group) {
		if (group == null) {
			return;
		}
		
		synchronized (LOCK) {
			hasPendingUpdate = true;
			if (group != null) {
				// A card group replaces whatever special group was held, so only the newest one is
				// shown.
				if (GenseeUtils.isCardGroup(group)) {
					specialGroups.clear();
					specialGroups.add(group);
					
					if (listener != null) {
						handler.post(new Runnable() {
	
							@Override
							public void run() {
								// The runnable reads specialGroups and hasPendingUpdate when it
								// runs, not when it was posted.
								listener.onSpecialGroupUpdated(specialGroups, group, GenseeUtils.isPublishResult(group), hasPendingUpdate);
							}
						});
					}
					
				} else {
					groups.add(group);
					if (listener != null) {
						handler.post(new Runnable() {
	
							@Override
							public void run() {
								listener.onGroupUpdated(groups, group, GenseeUtils.isPublishResult(group), hasPendingUpdate);
							}
						});
					}
				}
			}
		}
	}

	@Override
	public void onVotePublishResult(VotePlayerGroup group) {
		synchronized (LOCK) {
			if (group != null) {
				// For a card result: with no held group, the result is stored and marked pending.
				// Otherwise the held group's choices are copied into the result when the ids
				// match, and the special list becomes empty.
				if (GenseeUtils.isCardGroup(group)) {
					List<VotePlayerGroup> source = new ArrayList<VotePlayerGroup>();
					
					if (ListUtils.isEmpty(specialGroups)) {
						specialGroups.add(group);
						hasPendingUpdate = true;
					} else {
						VotePlayerGroup target = specialGroups.get(0);
						if (TextUtils.equals(target.getM_strId(), group.getM_strId())) {
							copyChosenAnswers(group, target);
						}
						hasPendingUpdate = false;
						specialGroups = source;
					}
					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								listener.onSpecialGroupUpdated(specialGroups, group, GenseeUtils.isPublishResult(group), hasPendingUpdate);
							}
							
						});	
					}
					
				} else {
					
					List<VotePlayerGroup> source = new ArrayList<VotePlayerGroup>();
					// Rebuilds the list, putting the result in place of the group with the same id
					// after copying that group's choices into it. A result with no match is
					// appended. Example: with [A, B], a result B2 with B's id gives [A, B2]; a
					// result C gives [A, B, C].
					if (ListUtils.isEmpty(groups)) {
						groups.add(group);
						hasPendingUpdate = true;
					} else {
						boolean find = false;
						for (VotePlayerGroup g : groups) {
							if (TextUtils.equals(g.getM_strId(), group.getM_strId())) {
								copyChosenAnswers(group, g);
								source.add(group);
								find = true;
							} else {
								source.add(g);
							}
						}
						if (!find) {
							source.add(group);
						}
						hasPendingUpdate = false;
						groups = source;
					}
					
					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								listener.onGroupUpdated(groups, group, GenseeUtils.isPublishResult(group), hasPendingUpdate);
							}
							
						});	
					}
				}
			}
		}
	}

	@Override
	public void onVotePostUrl(String arg0, long arg1) {
		
	}

	@Override
	public void onVoteSubmitRet(int code) {
		synchronized (LOCK) {
			pendingMessageId = 0;
	        switch (code) {
	        case 0:
	            break;
	        case 1:
	        	pendingMessageId = R.string.vote_please_dawan_all;
	            break;
	        case 2:
	        	pendingMessageId = R.string.vote_please_dawan;
	            break;
	        }
	        if (pendingMessageId != 0) {
	        	// The id is copied to a final local so the posted runnable shows this call's
	        	// message even if a later call changes the field.
	        	final int messageId = pendingMessageId;
	        	handler.post(new Runnable() {

					@Override
					public void run() {
						CommonUtils.showToastRes(AppEngine.getInstance().getApplication(), messageId);
					}
	        		
	        	});
	        }
		}
	}
}

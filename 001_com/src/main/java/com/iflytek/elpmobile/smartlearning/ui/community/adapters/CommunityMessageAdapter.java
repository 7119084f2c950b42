/*
 * Shows a list of community replies in recycled rows with author, time, content, an optional
 * quoted admin reply, like and report controls, dividers, a pinned icon and a level badge. getView
 * inflates or reuses a row and stores its holder in the shared holder field; bindItem then reads
 * that field, so getView must set it first. One adapter instance handles every row click. Like
 * taps go through toggleLike, which calls the network layer and refreshes the list on success.
 * Content and reply taps open the shared input popup, report taps start the accuse screen, and
 * replies sent from the popup are passed on to the OnReplyListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CircularImage;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.AccuseActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostReply;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.CommunityDetailInputPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMessageAdapter extends BaseAdapter implements OnClickListener,
		CommunityDetailInputPop.ReplyListener {

	private Context context;
	private List<PostReply> replies = new ArrayList<PostReply>();

	/**
	 * One-based position of the row that swaps its bottom divider for a top one. The default of 0
	 * matches no row, because position + 1 is at least 1.
	 */
	private int dividerPosition = 0;// 分割线的位子
	/**
	 * Holder of the row bound most recently. getView sets it just before bindItem, which reads it
	 * instead of taking a parameter.
	 */
	private CommunityMessageViewHolder holder;

	/**
	 * A single popup shared by all rows; the constructor creates it and registers this adapter as
	 * its ReplyListener.
	 */
	private CommunityDetailInputPop inputPop;
	private View anchorView;

	private DisplayImageOptions imageOptions = DisplayOptions.defaultIconOptions();
	private String replyFormat = "<font color='#333333'>%s//</font> <font color='#0288D1'>@%s</font><font color='#333333'>  %s</font>";
	/**
	 * May stay null, in which case submitted replies are dropped in onReplySubmitted.
	 */
	private OnReplyListener replyListener;

	/**
	 * 加载回复成功后的回调
	 */
	public interface OnReplyListener {
		/**
		 * Receives the reply handed over by the input popup through onReplySubmitted.
		 */
		void onReply(PostReply reply);
	}

	/**
	 * Keeps the caller's list reference instead of the initial ArrayList, so later changes to that
	 * list appear after notifyDataSetChanged.
	 */
	public CommunityMessageAdapter(Context context, List<PostReply> list, View anchor) {
		this.context = context;
		this.replies = list;
		this.anchorView = anchor;
		inputPop = new CommunityDetailInputPop(context);
		inputPop.setAnimationStyle(R.style.BottomPopAnimationForShare);
		inputPop.setListener(this);
	}

	public int getCount() {
		return replies.size();
	}

	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a row is first inflated; recycled rows keep them and
		// only get new tags in bindItem.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.community_my_message_item_v2, null);
			holder = new CommunityMessageViewHolder();
			holder.avatar = (CircularImage) convertView.findViewById(R.id.post_person_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.post_person_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.post_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.comment_post_content);

			holder.likeArea = (LinearLayout) convertView.findViewById(R.id.like_area);
			holder.likeArea.setOnClickListener(this);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.post_like_action);
			holder.likeCountText = (TextView) convertView.findViewById(R.id.like_num);

			holder.contentArea = convertView.findViewById(R.id.post_content_area);
			holder.contentArea.setOnClickListener(this);
			holder.replyActionLayout = (LinearLayout) convertView.findViewById(R.id.post_reply_action_Layout);
			holder.replyIcon = (ImageView) convertView.findViewById(R.id.post_reply_action);
			holder.replyActionLayout.setOnClickListener(this);

			holder.accuseLayout = (LinearLayout) convertView.findViewById(R.id.post_accuse_action_layout);
			holder.accuseLayout.setOnClickListener(this);
			holder.accuseIcon = (ImageView) convertView.findViewById(R.id.post_accuse_icon);
			holder.accuseText = (TextView) convertView.findViewById(R.id.post_accuse_text);

			holder.dividerBottom = convertView.findViewById(R.id.divider_nor);
			holder.dividerTop = convertView.findViewById(R.id.divider_top);

			holder.topIcon = (ImageView) convertView.findViewById(R.id.reply_list_item_top);
			holder.levelText = (TextView) convertView.findViewById(R.id.thread_list_item_head_level);

			holder.replyContentArea = (LinearLayout) convertView.findViewById(R.id.reply_content_area);
			holder.replyContentText = (TextView) convertView.findViewById(R.id.comment_reply_content);
			convertView.setTag(holder);
		} else {
			holder = (CommunityMessageViewHolder) convertView.getTag();
		}
		// onClick and toggleLike later read this index through the holder stored on the like area.
		holder.position = position;
		bindItem(position);
		return convertView;
	}

	public void setDividerPosition(int pos) {
		this.dividerPosition = pos;
	}

	/**
	 * 设置评论对象的ID, 表示那篇帖子。
	 */
	public void setInputHint(String inputHint) {
		if (inputHint != null) {
			inputPop.setPostId(inputHint);
		}
	}

	private void bindItem(int position) {
		// The row shows the post when there is one and otherwise the reply. If neither exists or
		// it has no user, nothing is bound for this position.
		PostReply reply = replies.get(position);
		ThreadInfo info = null;
		if (reply != null) {
			info = (reply.post != null) ? reply.post : reply.reply;
		}

		if (info != null && info.user != null) {

			info.pos = position;

			// These three tags carry the PostReply for onClick. The like area instead carries the
			// holder, so the click can look up the current position.
			holder.contentArea.setTag(reply);
			holder.replyActionLayout.setTag(reply);
			holder.accuseLayout.setTag(reply);

			// 帖子赞
			holder.likeArea.setTag(holder);

			String showAvatarUrl = null;
			// The avatar tag holds the id of the item whose image was last loaded into this view.
			// A recycled view tagged "a1" that binds item "a1" again skips displayImage.
			if (holder.avatar.getTag() == null || !holder.avatar.getTag().equals(info.id)) {
				showAvatarUrl = info.user.avatar;
				String tmp = info.id;
				ImageLoader.getInstance().displayImage(showAvatarUrl, holder.avatar,
						imageOptions);
				holder.avatar.setTag(tmp);
			}
			// Opens the homepage of the replying user (reply.reply), not of the shown item's user;
			// it does nothing when that user or its id is missing.
			holder.avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (reply.reply != null && reply.reply.user != null
							&& !TextUtils.isEmpty(reply.reply.user.userId)) {
						PersonalHomepageActivity.start(context,
								reply.reply.user.userId);
					}
				}
			});

			// A date that fails to reformat is printed and skipped, so the rest of the row still
			// binds.
			try {
				holder.timeText.setText(DateTimeUtils.reformatDate(info.createTime,
						DateTimeUtils.DateFormater.DD.getValue()));
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			holder.nameText.setText(info.user.userName);
			// Counts below 1 show as "0", so -1 and 0 both read "0", while 7 reads "7".
			holder.likeCountText.setText(info.likeCount < 1 ? "0" : info.likeCount + "");
			holder.likeArea.setVisibility(View.VISIBLE);

			// 按钮显示状态
			if (info.like) {
				holder.likeCountText.setTextColor(Color.parseColor("#ff6d51"));
				holder.likeIcon.setImageResource(R.drawable.icon_smallzan_pressed);
			} else {
				holder.likeCountText.setTextColor(Color.parseColor("#c5c9ce"));
				holder.likeIcon.setImageResource(R.drawable.icon_smallzan_normal);
			}

			if (info.report) {
				holder.accuseIcon.setImageResource(R.drawable.icon_jubao_hover);
				holder.accuseText.setTextColor(Color.parseColor("#ff6d51"));
			} else {
				holder.accuseIcon.setImageResource(R.drawable.icon_jubao_normal);
				holder.accuseText.setTextColor(Color.parseColor("#c5c9ce"));
			}

			// 内容显示...

			ThreadInfo.Content content = ThreadInfo.getContentFormJson(info.content);
			// When the parsed content is null, the raw string is shown as is. When it parses but
			// its content field is empty, tContent stays "" and the text is not set.
			String tContent = "";
			if (content == null) {
				tContent = info.content;
			} else if (!TextUtils.isEmpty(content.content)) {
				tContent = content.content;
			}
			if (!TextUtils.isEmpty(tContent)) {
				holder.contentText.setText(tContent);
				holder.contentText.setVisibility(View.VISIBLE);
			}
			// The quoted block appears only when a row has both a post and a reply; the reply is
			// formatted as "[管理员]name：text".
			if (reply.post != null && reply.reply != null) {
				holder.replyContentArea.setVisibility(View.VISIBLE);
				content = ThreadInfo.getContentFormJson(reply.reply.content);
				String tReply = "";
				if (content == null) {
					tReply = reply.reply.content;
				} else if (!TextUtils.isEmpty(content.content)) {
					tReply = content.content;
				}
				if (!TextUtils.isEmpty(tReply)) {

					SpannableStringBuilder span = new SpannableStringBuilder();
					String userName = reply.reply.user.userName;
					if (TextUtils.isEmpty(userName)) {
						// A fixed fallback name keeps the prefix and the colored span well formed
						// when the reply has no user name.
						userName = "小智";
					}

					String result = String.format("[管理员]%s：%s", userName, tReply);
					span.append(result);
					int start = 0;
					// The span covers the prefix plus the name. For the name "Tom" that is 5 + 3 =
					// 8 characters, so the full-width colon at index 8 stays uncolored.
					int end = userName.length() + "[管理员]".length();
					span.setSpan(
							new ForegroundColorSpan(Color.parseColor("#2675d8")), start,
							end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.replyContentText.setText(span);
					holder.replyContentText.setVisibility(View.VISIBLE);
				}

			} else {
				holder.replyContentArea.setVisibility(View.GONE);
			}

			// With dividerPosition 3, the row at index 2 shows the top divider and hides the
			// bottom one; every other row does the opposite.
			if ((position + 1) == dividerPosition) {
				holder.dividerBottom.setVisibility(View.GONE);
				holder.dividerTop.setVisibility(View.VISIBLE);
			} else {
				holder.dividerBottom.setVisibility(View.VISIBLE);
				holder.dividerTop.setVisibility(View.GONE);
			}

			if (info.isTop) {
				holder.topIcon.setVisibility(View.VISIBLE);
			} else {
				holder.topIcon.setVisibility(View.GONE);
			}

			if (info.extraData != null) {

				if (!TextUtils.isEmpty(info.extraData.scoreLevel)) {
					holder.levelText.setVisibility(View.VISIBLE);
					// A scoreLevel of "5" displays as "Lv.5".
					holder.levelText.setText("Lv." + info.extraData.scoreLevel);
				} else {
					holder.levelText.setVisibility(View.GONE);
				}

			} else {
				holder.levelText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点赞
			case R.id.like_area:
				// The tag set in bindItem carries the holder (none on a row it never bound). This
				// local shadows the field, which belongs to whichever row was bound last.
				CommunityMessageViewHolder holder = (CommunityMessageViewHolder) v.getTag();
				// Only an item that is not yet liked starts a request, so a liked item cannot be
				// un-liked from this row.
				PostReply reply = (holder != null) ? replies.get(holder.position) : null;
				ThreadInfo info = null;
				if (reply != null) {
					info = (reply.post != null) ? reply.post : reply.reply;
				}
				if (info != null && !info.like) {
					toggleLike(v);
				}
				break;
			case R.id.post_reply_action_Layout:
			case R.id.post_content_area:
				reply = (PostReply) v.getTag();
				showCommentInput(reply);// 评论帖子
				break;
			case R.id.post_accuse_action_layout:
				reply = (PostReply) v.getTag();
				if (reply == null) {
					break;
				}
				// The user name falls back to "" when any link in reply.reply.user.userName is
				// missing. The reply object itself is passed on even when null.
				String userName = "";
				if (reply != null && reply.reply != null && reply.reply.user != null
						&& reply.reply.user.userName != null) {
					userName = reply.reply.user.userName;
				}
				AccuseActivity.startAccuse(context, reply.reply, userName);
				break;

			default:
				break;
		}
	}

	private void toggleLike(View v) {

		// Relies on the holder tag set in bindItem and on holder.position still pointing at the
		// tapped row.
		final CommunityMessageViewHolder holder = (CommunityMessageViewHolder) v.getTag();

		PostReply reply = replies.get(holder.position);
		HashMap<String, String> ext = new HashMap<String, String>();
		// An analytics event "1004" with an empty map is sent before the network request, whatever
		// its outcome.
		LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name,
				"1004", ext);
		ThreadInfo info = null;
		if (reply.post != null) {
			info = reply.post;
		} else {
			info = reply.reply;
		}

		final ThreadInfo thread = info;
		// The captured target state is compared against thread.like when the response arrives.
		final boolean requestedLike = !info.like;
		AppEngine.getInstance().getNetworkManager().likePost(context, info.id, requestedLike,
				new NetworkCallbacks.ResponseListener() {

					@Override
					public void onSuccess(Object obj) {
						int score = 0;
						String text = "";
						if (obj != null) {
							JSONObject json;
							try {
								json = new JSONObject(obj.toString());
								// Missing keys or a body that is not valid JSON leave score at 0
								// and text at "", which leads to the plain success toast.
								score = json.has("addScore") ? json.getInt("addScore") : 0;
								text = json.has("addScoreInfo") ? json
										.getString("addScoreInfo") : "";
							} catch (JSONException e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						// Flips only when thread.like still differs from the state that was
						// requested. The server's score text replaces the plain toast only when
						// score > 0.
						if (requestedLike == thread.like) {
							//状态已一致
						} else if (thread.like) {
							thread.like = false;
							thread.likeCount--;
							CustomToast.showToast(context, "取消点赞成功", 0);
						} else {
							// Example: likeCount 4 with like false sends true; on success the
							// count becomes 5 and like becomes true, and an addScore of 3 shows
							// the server's addScoreInfo text as the toast.
							thread.likeCount += 1;
							thread.like = true;
							if (score > 0) {
								CustomToast.showToast(context, text, 0);
							} else {
								CustomToast.showToast(context, "点赞成功", 0);
							}
						}
						// Rebinding every visible row picks up the new count, color and icon.
						CommunityMessageAdapter.this.notifyDataSetChanged();

					}

					@Override
					public void onFailed(int statusCode, String error) {

						// On failure the server's error text is shown and the like state and count
						// stay unchanged.
						CustomToast.showToast(context, error, 0);
					}
				});
	}

	private void showCommentInput(PostReply reply) {
		// The chosen reply goes to the popup before it opens. The popup is anchored at the bottom
		// center of anchorView with no offset, and a resource string toast follows every time.
		inputPop.replyToPost(reply);
		if (inputPop != null) {
			inputPop.showInput();
			inputPop.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		CustomToast.showToast(context,
				context.getString(R.string.community_nobind_pl), 1);
	}

	@Override
	public void onReplySubmitted(PostReply reply) {

		// Forwards the popup's submitted reply to the registered listener, if there is one.
		if (replyListener != null) {
			replyListener.onReply(reply);
		}
	}

	public void setReplyListener(OnReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	/**
	 * Caches a row's child views so a recycled row is not searched again with findViewById;
	 * position is refreshed on every getView call.
	 */
	class CommunityMessageViewHolder {
		public CircularImage avatar;
		public TextView nameText;
		public TextView timeText;
		public TextView contentText;

		public ImageView likeIcon;
		public TextView likeCountText;
		public LinearLayout likeArea;

		public View contentArea;

		public ImageView replyIcon;
		public LinearLayout replyActionLayout;

		public ImageView accuseIcon;
		public TextView accuseText;
		public LinearLayout accuseLayout;

		public View dividerBottom;
		public View dividerTop;

		public int position;
		public ImageView topIcon;
		public TextView levelText;

		public LinearLayout replyContentArea;
		public TextView replyContentText;

	}
}
